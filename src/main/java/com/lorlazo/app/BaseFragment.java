/*
 * Base of the app's screens. It keeps the hosting MainActivity from onAttach, and it ties the need
 * for a network connection to whether the screen is a web page.
 */
package com.lorlazo.app;

import android.content.Context;

import com.zenrirex.app.ContentFragment;

/**
 * A screen of the app, with its MainActivity. A screen that shows a web page needs the network.
 */
public abstract class BaseFragment extends ContentFragment {

    MainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other activity. Until onAttach runs,
        // activity is null.
        activity = (MainActivity) context;
    }

    public boolean requiresInternet() {
        return isWebPage();
    }
}
