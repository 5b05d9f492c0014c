/*
 * Checks the home date header against today's Gregorian, Hebrew and parsha values. It also checks
 * that the zmanim screen takes its tzais method and havdalah offset from the data file,
 * recomputing both with the zmanim library for the same location.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

import com.kosherjava.zmanim.ComplexZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import com.lorlazo.app731.R;
import com.zenrirex.jewishutil.HebrewDate;
import com.zenrirex.jewishutil.Parsha;
import com.zenrirex.util.DateFormats;

public class ZmanimScreenTest extends AppTestSupport {

    @Test
    public void homeShowsDatesAndZmanimFollowTheData() throws Exception {
        MainActivity activity = launch();
        View home = activity.findFragment(R.id.container_center).getView();
        String shown = "";
        // The texts are joined without separators in screen order, so the expected string is built
        // the same way.
        for (int id : new int[] { R.id.tvEnglishDate, R.id.tvHebrewDateEng, R.id.tvHebrewDateHeb,
                R.id.tvParsha, R.id.tvParshaHeb })
            shown += ((TextView) home.findViewById(id)).getText();
        HebrewDate today = new HebrewDate();
        Parsha parsha = new Parsha();
        parsha.setDate(today);
        assertEquals(DateFormats.FULL_DATE.format(new Date()) + today.getHebrewDateEnglish() + today.getHebrewDateHebrew()
                + parsha.getName() + parsha.getHebrewName(), shown);

        TimeZone zone = TimeZone.getTimeZone("America/New_York");
        // Location, elevation and zone must match what the app uses, or the computed times and
        // their formatted minutes would differ.
        ComplexZmanimCalendar zc = new ComplexZmanimCalendar(new GeoLocation("", 40.7128, -74.006, 10, zone));
        zc.setUseElevation(true);
        SimpleDateFormat f = new SimpleDateFormat("h:mm a", Locale.US);
        f.setTimeZone(zone);
        long sunset = zc.getSunset().getTime();
        activity.onTagClick("zmanim", null);
        // Havdalah is sunset plus the offset in minutes, here 42 * 60000 ms added to sunset.
        assertEquals("Tzais: " + f.format(zc.getTzais72()) + " Havdalah: " + f.format(sunset + 42 * 60000), rows(activity));

        // Changing the method name and offset in the file shows both are read from data: tzais
        // switches method, and havdalah moves to sunset plus 50 minutes.
        Files.writeString(dataFile, Files.readString(dataFile)
                .replace("getTzais72", "getTzais").replace("\"42\"", "\"50\""));
        // After runWithBeacons(null), the test waits until appData holds the new offset before
        // reopening the screen.
        activity.runWithBeacons(null);
        waitFor(() -> "50".equals(activity.appData.info.havdalahOffset));
        activity.onTagClick("zmanim", null);
        assertEquals("Tzais: " + f.format(zc.getTzais()) + " Havdalah: " + f.format(sunset + 50 * 60000), rows(activity));
    }

    /**
     * Reads children 4 and 6 of the zmanim view's first child, the tzais and havdalah rows in that
     * layout.
     */
    private static String rows(MainActivity activity) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findFragment(R.id.container_center).getView()).getChildAt(0);
        return ((TextView) rows.getChildAt(4)).getText() + " " + ((TextView) rows.getChildAt(6)).getText();
    }
}
