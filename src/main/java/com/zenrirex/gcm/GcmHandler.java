/*
 * The contract between the push classes and the app. GcmRegistrar asks for the sender id and
 * reports tokens, and GcmMessageService delivers messages.
 */
package com.zenrirex.gcm;

import android.content.Context;
import android.os.Bundle;

/**
 * The app's side of push messaging: its sender id, what to do with a new token, and with a
 * message.
 */
public interface GcmHandler {

	String getSenderId(Context context);

	/**
	 * Called off the main thread with a new push token; returns whether the app registered it.
	 */
	boolean onRegistered(Context context, String deviceId, boolean registered);

	/**
	 * gcmId is the from value of the incoming message.
	 */
	void onMessage(Context context, String gcmId, Bundle dataBundle);
}
