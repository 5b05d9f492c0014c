// Stand-in for Google Maps (UiSettings): keeps the my-location button setting.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        // The value is only stored; no button is shown.
        myLocationButtonEnabled = enabled;
    }
}
