/*
 * Checks the Hebrew date and parsha helpers around Pesach, both in and outside Israel. It also
 * checks that ZmanimFragment.buildRows picks each row's formula and minutes from stored
 * preferences and the location entry.
 */
package com.zenrirex.siddurlib;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.kosherjava.zmanim.ComplexZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import com.zenrirex.jewishutil.HebrewDate;
import com.zenrirex.jewishutil.Parsha;
import com.zenrirex.location.LocationEntry;
import com.zenrirex.siddurlib.prefs.PrefKeys;

@RunWith(RobolectricTestRunner.class)
public class ZmanimTest {

    @Test
    public void israelReadsOnWhenDiasporaKeepsYomTov() {
        // Wed 19 Nisan 5782; Shabbos 22 Nisan is Pesach only abroad.
        HebrewDate date = new HebrewDate(new GregorianCalendar(2022, 3, 20));
        Parsha parsha = new Parsha();
        parsha.setDate(date);
        assertEquals("19 Nissan 5782 Pesach", date.getHebrewDateEnglish() + " " + parsha.getName());
        date = new HebrewDate(new GregorianCalendar(2022, 3, 23));
        // setDiaspora(false) switches to the Israel reading, where the Shabbos after Pesach
        // already has a weekly parsha.
        date.setDiaspora(false);
        parsha.setDate(date);
        assertEquals("Achrei Mos אחרי מות", parsha.getName() + " " + parsha.getHebrewName());
    }

    @Test
    public void rowsFollowStoredFormulaIndexes() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Date when = new Date(1781000000000L);
        // Formula settings are stored as strings under prefixed keys. As the expected rows show,
        // index 2 gives Alos 72, 5 with 45 minutes puts talis 45 minutes before sunrise, and 7
        // gives tzais at 5.95 degrees.
        prefs.edit().putString(PrefKeys.key("zmanim_formula"), "2").putString(PrefKeys.key("tallis_formula"), "5")
                .putString(PrefKeys.key("tallis_mins"), "45").putString(PrefKeys.key("tzais_formula"), "7").commit();
        LocationEntry place = new LocationEntry();
        place.latitude = 31.778;
        place.longitude = 35.235;
        // Elevation is turned on in the reference calendar too, so sunrise and sunset agree with
        // what buildRows uses.
        place.elevation = 754;
        place.timezone = "Asia/Jerusalem";
        place.candlelightingOffset = 40;
        TimeZone zone = TimeZone.getTimeZone(place.timezone);
        ComplexZmanimCalendar zc = new ComplexZmanimCalendar(new GeoLocation("", 31.778, 35.235, 754, zone));
        zc.setUseElevation(true);
        // The calendar and the rows use the same instant, so every time falls on one date in
        // Jerusalem time.
        zc.getCalendar().setTime(when);
        SimpleDateFormat f = new SimpleDateFormat("h:mm a", Locale.US);
        f.setTimeZone(zone);
        long sunrise = zc.getSunrise().getTime(), sunset = zc.getSunset().getTime();
        String tzais = f.format(zc.getTzaisGeonim5Point95Degrees());
        // Candle lighting is sunset minus candlelightingOffset, 40 minutes here, and havdalah
        // reuses the tzais time.
        assertEquals(Arrays.asList("Alos: " + f.format(zc.getAlos72()), "Talis: " + f.format(sunrise - 45 * 60000),
                "Sunrise: " + f.format(sunrise), "Sunset: " + f.format(sunset), "Tzais: " + tzais,
                "Candle lighting: " + f.format(sunset - 40 * 60000), "Havdalah: " + tzais),
                ZmanimFragment.buildRows(prefs, place, when));
    }
}
