/*
 * Robolectric tests of how MainActivity loads app data from ApiServer. They check what one fetch
 * fills in: the home texts, the cached JSON in preferences, the location row, the zmanim
 * preferences and the menu size. A second test checks how refetching maps formula names to stored
 * indexes. A third checks how a failed fetch uses the cache or else shows an error dialog that
 * finishes the activity. fetch edits and rewrites the served data file, then makes the activity
 * reload.
 */
package com.lorlazo.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.zenrirex.dao.LocationDao;
import com.zenrirex.siddurlib.db.DbTable;
import com.zenrirex.siddurlib.prefs.PrefKeys;
import com.lorlazo.app731.R;

public class AppDataTest extends AppTestSupport {

    private static final String SPONSOR = "Today's learning is sponsored by the Cohen family";

    @Before
    public void restoreDataFile() throws Exception {
        // Tests rewrite the served file, so it is reset before each one to keep tests independent.
        Files.copy(Paths.get("stubs/server/data.json"), dataFile, StandardCopyOption.REPLACE_EXISTING);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Joins the six zmanim preferences in a fixed order, writing null for any missing, into one
     * string to compare.
     */
    private static String zmanimPrefs() {
        String s = "";
        for (String name : "tzais_formula zmanim_formula tallis_formula tallis_mins candlelighting_offset havdalah_offset".split(" "))
            s += " " + prefs().getString(PrefKeys.key(name), null);
        return s.trim();
    }

    private static void fetch(MainActivity activity, String... info) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), UTF_8));
        // info holds name and value pairs; each pair is put into the data's info object, where a
        // null value removes that name.
        for (int i = 0; i < info.length; i += 2)
            data.getJSONObject("info").put(info[i], info[i + 1]);
        Files.write(dataFile, data.toString().getBytes(UTF_8));
        activity.runWithBeacons(null);
        // The cache matching the edited JSON shows the activity has finished this fetch.
        waitFor(() -> data.toString().equals(prefs().getString("PREF_KEY_DATA_CACHE", null)));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findFragment(R.id.container_center).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void fetchFillsHomeCacheLocationPrefsAndMenu() throws Exception {
        MainActivity activity = launch();
        assertEquals(SPONSOR, text(activity, R.id.tvSponsor));
        assertEquals("Support Example Shul", text(activity, R.id.tvItem3Overlay));
        assertEquals(new JSONObject(new String(Files.readAllBytes(dataFile), UTF_8)).toString(), prefs().getString("PREF_KEY_DATA_CACHE", null));
        var l = new LocationDao(DbTable.rb_location.getTableName()).get(activity, 1);
        assertEquals("Example Shul New York America/New_York -74.006 18", l.name + " " + l.city + " " + l.timezone + " " + l.longitude + " " + l.candlelightingOffset);
        // The order is tzais, alos and tallis indexes, tallis minutes, candle lighting, havdalah.
        assertEquals("8 2 2 null 18 42", zmanimPrefs());
        assertEquals(7, ((MenuFragment) activity.findFragment(R.id.container_leftDrawer)).adapter.getCount());
    }

    @Test
    public void refetchMapsFormulasKeepsZeroOffsetsAndLocationChoice() throws Exception {
        MainActivity activity = launch();
        assertEquals(1, activity.siddurSession.getCurrentLocation());
        activity.siddurSession.setCurrentLocation(5);
        for (String c : new String[] { "getTzais getAlosHashachar 0 0 1 1", "getTzais95 x 110 6 1 3", "getTzais6 getAlos72 100 7 2 4",
                "getTzais36 x 0 1 1 1", "getTzais42 x 0 2 1 1", "getTzais45 x 0 3 1 1", "getTzais50 x 0 4 1 1", "x x 0 0 1 1" }) {
            String[] v = c.split(" "); // tzais, alos, tallis and their stored indexes
            fetch(activity, "tzaisFormula", v[0], "alosFormula", v[1], "tallisFormula", v[2]);
            // Expects the case's three indexes, no tallis minutes and the offsets unchanged; the
            // case string labels a failing row.
            assertEquals(c, v[3] + " " + v[4] + " " + v[5] + " null 18 42", zmanimPrefs());
        }
        fetch(activity, "tallisFormula", "20", "candlelightingOffset", null, "havdalahOffset", "0");
        // A null candle-lighting offset and a zero havdalah offset leave 18 and 42, while tallis
        // 20 maps to index 5 with 20 minutes.
        assertEquals("0 1 5 20 18 42", zmanimPrefs());
        assertEquals(0, new LocationDao(DbTable.rb_location.getTableName()).get(activity, 1).candlelightingOffset);
        // The chosen location survives every refetch.
        assertEquals(5, activity.siddurSession.getCurrentLocation());
    }

    private static void assertErrorClosesApp(String message) {
        // Built without waiting for appData, because here the fetch fails.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The one-element array lets the lambda keep the dialog it found.
        AlertDialog[] dialog = new AlertDialog[1];
        waitFor(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing());
        assertEquals(message, shadowOf(dialog[0]).getMessage().toString());
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void failedFetchUsesCacheElseErrorClosesApp() throws Exception {
        Files.delete(dataFile);
        // With the data file deleted, the expected message names that file.
        assertErrorClosesApp("App data unavailable: cannot read " + dataFile.getFileName());
        restoreDataFile();
        // A successful launch fills the cache for the offline checks below.
        launch();
        AppTestSupport.stopServer();
        try {
            assertEquals(SPONSOR, text(launch(), R.id.tvSponsor));
            prefs().edit().remove("PREF_KEY_DATA_CACHE").commit();
            // With neither server nor cache, the no-connection string is shown.
            assertErrorClosesApp(RuntimeEnvironment.getApplication().getString(R.string.no_internet_connection_found));
        } finally {
            // Restarts the server so later tests in the class still have it.
            AppTestSupport.startServer();
        }
    }
}
