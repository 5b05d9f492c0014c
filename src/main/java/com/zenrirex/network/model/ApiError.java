/*
 * Holds a message for subclasses to set; getErrorMessage returns it unchanged and does not use the
 * context.
 */
package com.zenrirex.network.model;

import android.content.Context;

/**
 * An error reported by an API request, with the message to show to the user.
 */
public class ApiError {

	protected String message;

	public String getErrorMessage(Context context) {
		return message;
	}
}
