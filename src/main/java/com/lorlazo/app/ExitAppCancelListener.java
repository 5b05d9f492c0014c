/*
 * Ends MainActivity when the dialog it is set on is cancelled, for example by back or a tap
 * outside, instead of leaving the app without a working state.
 */
package com.lorlazo.app;

import android.content.DialogInterface;

/**
 * Closes the app when the Play services dialog is cancelled.
 */
class ExitAppCancelListener implements DialogInterface.OnCancelListener {

    final MainActivity activity;

    ExitAppCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
