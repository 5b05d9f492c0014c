/*
 * Posted so that the field gets focus and the keyboard after the field is on screen. Only field is
 * used; owner is kept but not read.
 */
package com.lorlazo.app;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focuses the amount field and shows the soft keyboard for it.
 */
class ShowKeyboardRunnable implements Runnable {

    final PaymentClickListener owner;
    final EditText field;

    ShowKeyboardRunnable(PaymentClickListener owner, EditText field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void run() {
        // Focus comes first, since showSoftInput serves the view that has input focus.
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request that the system may turn down, for example when a hardware
        // keyboard is in use.
        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }
}
