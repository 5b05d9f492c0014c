// Stand-in for the AltBeacon library (BeaconConsumer): told when the beacon service is connected.
package org.altbeacon.beacon;

public interface BeaconConsumer {

    /**
     * The library's interface also declares getApplicationContext, bindService and unbindService.
     */
    void onBeaconServiceConnect();
}
