// Stand-in for a class of the AltBeacon library under its shipped name org.altbeacon.beacon.b.a_2,
// which the application makes with its context: no effect here.
package org.altbeacon.beacon.b;

import android.content.Context;

public class a_2 {

    public a_2(Context context) {
    }
}
