/*
 * Checks that the main activity binds to the beacon manager and monitors one region taken from the
 * loaded data. Entering and leaving that region are each reported to the beacon API. The region
 * must survive a recreation that relies on saved state alone.
 */
package com.lorlazo.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BeaconsTest extends AppTestSupport {

    /**
     * Joins the three identifier fields of a reported JSON body with single spaces, the same form
     * used for the region's identifiers.
     */
    private static String ids(JSONObject report) throws Exception {
        return report.getString("id1") + " " + report.getString("id2") + " " + report.getString("id3");
    }

    @Test
    public void beaconRegionIsMonitoredReportedAndRestored() throws Exception {
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // appData is filled in asynchronously, and the beacon checks below need it loaded first.
        waitFor(() -> activity.appData != null);
        var beacons = BeaconManager.getInstanceForApplication(null);
        assertTrue(beacons.isBound(activity));
        Region region = beacons.getMonitoredRegions().iterator().next();
        String ids = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6 1 2";
        assertEquals(ids, region.getId1() + " " + region.getId2() + " " + region.getId3());
        // In the AltBeacon monitor notifier, state 1 means inside and 0 means outside. Each call
        // must produce one report whose inside flag matches.
        beacons.getMonitorNotifier().didDetermineStateForRegion(1, region);
        assertEquals(ids, ids(report("/api/beacon", "\"inside\":true")));
        beacons.getMonitorNotifier().didDetermineStateForRegion(0, region);
        assertEquals(ids, ids(report("/api/beacon", "\"inside\":false")));

        // From here the data has no UUID: only the saved state can bind the recreated activity.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), UTF_8));
        data.getJSONObject("settings").remove("beaconUuid");
        Files.write(dataFile, data.toString().getBytes(UTF_8));
        // Recreation hands the saved instance state to the new activity. The old instance must be
        // unbound and the new one bound, even though the UUID is gone from the file.
        controller.recreate();
        assertFalse(beacons.isBound(activity));
        assertTrue(beacons.isBound(controller.get()));
        // A fresh launch has no saved state, so with no UUID in the data nothing is bound.
        assertFalse(beacons.isBound(launch()));
    }
}
