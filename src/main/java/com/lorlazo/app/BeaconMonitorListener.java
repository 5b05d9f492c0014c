/*
 * Receives AltBeacon region-monitoring callbacks for MainActivity. Entering and leaving a region
 * are only logged, with the region's three identifiers. When the library settles whether the
 * device is inside or outside a region, the identifiers are logged and also sent to the server
 * through ApiClient. Every callback ignores a null region.
 */
package com.lorlazo.app;

import android.util.Log;

import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

import com.lorlazo.app.api.ApiClient;

class BeaconMonitorListener implements MonitorNotifier {

    /**
     * Passed to ApiClient.reportBeaconState as its first argument.
     */
    final MainActivity activity;

    BeaconMonitorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void didEnterRegion(Region region) {
        if (region != null) {
            Log.i("MainActivity", "I just saw an beacon for the first time!");
            Log.i("MainActivity", "ID1: " + region.getId1());
            Log.i("MainActivity", "ID2: " + region.getId2());
            Log.i("MainActivity", "ID3: " + region.getId3());
        }
    }

    @Override
    public void didExitRegion(Region region) {
        if (region != null) {
            Log.i("MainActivity", "I no longer see an beacon");
            Log.i("MainActivity", "ID1: " + region.getId1());
            Log.i("MainActivity", "ID2: " + region.getId2());
            Log.i("MainActivity", "ID3: " + region.getId3());
        }
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        if (region != null) {
            // Each id becomes a string only when present; a missing id is sent as null.
            String id1 = region.getId1() != null ? region.getId1().toString() : null;
            String id2 = region.getId2() != null ? region.getId2().toString() : null;
            String id3 = region.getId3() != null ? region.getId3().toString() : null;
            Log.i("MainActivity", "I have just switched from seeing/not seeing beacons: " + state);
            Log.i("MainActivity", "ID1: " + id1);
            Log.i("MainActivity", "ID2: " + id2);
            Log.i("MainActivity", "ID3: " + id3);
            // The last argument is true only for MonitorNotifier.INSIDE, so OUTSIDE is reported as
            // false. execute is given null, so nothing here sees the result of the request.
            ApiClient.reportBeaconState(activity, id1, id2, id3, null, null, null, state == MonitorNotifier.INSIDE).execute(null);
        }
    }
}
