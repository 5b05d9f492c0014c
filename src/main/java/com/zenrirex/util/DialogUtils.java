/*
 * Shows an alert with one positive button; its null listener leaves the button only dismissing the
 * dialog.
 */
package com.zenrirex.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows simple dialogs.
 */
public class DialogUtils {

	public static void showAlert(Context context, String title, String message, String button) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
	}
}
