/*
 * Finishes MainActivity when the dialog button is pressed, whichever button it is, since which is
 * not read.
 */
package com.lorlazo.app;

import android.content.DialogInterface;

/**
 * OK button of the error dialog that closes the app.
 */
class ExitAppListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
