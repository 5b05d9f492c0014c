// Stand-in for the AltBeacon library (BeaconParser): keeps the beacon layout it is given.
package org.altbeacon.beacon;

public class BeaconParser {

    private String layout;

    public BeaconParser setBeaconLayout(String layout) {
        // Stores the layout without the library's parsing or format check.
        this.layout = layout;
        return this;
    }
}
