/*
 * Handles taps on a DonateFragment's amounts. The other-amount row opens a dialog for a typed
 * amount. Every other view supplies its amount through its tag, which replaces AMTTOPAY in
 * appData.donateUrl before the url is opened.
 */
package com.lorlazo.app;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zenrirex.util.IntentUtils;
import com.zenrirex.util.Utils;
import com.lorlazo.app731.R;

class PaymentClickListener implements View.OnClickListener {

    final DonateFragment owner;

    PaymentClickListener(DonateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layoutOtherAmount:
                showOtherAmountDialog();
                break;
            default:
                // The tag must be a String: another type throws ClassCastException, and a null tag
                // makes replace throw NullPointerException.
                String url = owner.activity.appData.donateUrl.replace("AMTTOPAY", (String) v.getTag());
                if (Utils.isConnected(owner.activity)) {
                    IntentUtils.openUrl(owner.activity, url);
                }
                break;
        }
    }

    private void showOtherAmountDialog() {

        AlertDialog.Builder b = new AlertDialog.Builder(owner.activity);
        b.setTitle("Other Amount");

        // Inflated without a parent because the dialog supplies its own container through setView.
        View v = LayoutInflater.from(owner.activity).inflate(R.layout.dialog_other_amount, null, false);
        b.setView(v);

        final EditText etAmt = (EditText) v.findViewById(R.id.etAmt);

        b.setPositiveButton(android.R.string.ok, new OtherAmountConfirmListener(this, etAmt));
        b.setNegativeButton(android.R.string.cancel, null);

        AlertDialog dialog = b.create();
        dialog.show();

        // Posted to the field so that the keyboard request runs after show() returns and the field
        // is attached.
        etAmt.post(new ShowKeyboardRunnable(this, etAmt));
    }
}
