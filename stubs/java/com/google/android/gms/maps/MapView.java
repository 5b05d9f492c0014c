// Stand-in for Google Maps (MapView): a plain view with a light background; its map keeps the
// camera and the markers it is given and draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EEF0);
    }

    /**
     * These lifecycle calls do nothing here; the library's MapView needs them to run.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public GoogleMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
