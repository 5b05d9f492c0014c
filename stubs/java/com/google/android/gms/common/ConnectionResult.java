// Stand-in for Google Play services (ConnectionResult): the result codes of the availability check.
package com.google.android.gms.common;

public class ConnectionResult {

    /** Google Play services are present and usable. */
    public static final int SUCCESS = 0;
}
