/*
 * Runs when OK is pressed in the other-amount dialog. The typed text replaces every AMTTOPAY in
 * appData.donateUrl, so typing 50 puts 50 in its place. The url opens only while Utils.isConnected
 * is true; otherwise nothing happens.
 */
package com.lorlazo.app;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zenrirex.util.IntentUtils;
import com.zenrirex.util.Utils;

class OtherAmountConfirmListener implements DialogInterface.OnClickListener {

    final PaymentClickListener parent;

    final EditText amountField;

    OtherAmountConfirmListener(PaymentClickListener parent, EditText amountField) {
        this.parent = parent;
        this.amountField = amountField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String amt = amountField.getText().toString();

        String url = parent.owner.activity.appData.donateUrl.replace("AMTTOPAY", amt);
        if (Utils.isConnected(parent.owner.activity)) {
            IntentUtils.openUrl(parent.owner.activity, url);
        }
    }
}
