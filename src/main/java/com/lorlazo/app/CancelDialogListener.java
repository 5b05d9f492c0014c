/*
 * Dialog button listener that cancels the clicked dialog for any button, which fires that dialog's
 * cancel listener if one is set.
 */
package com.lorlazo.app;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
