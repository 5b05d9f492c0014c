/*
 * Runs when the launching activity is built. A background thread gets the token from
 * GoogleCloudMessaging for the handler's sender id. The token is then compared with the last
 * registered one in the default preferences, and only a new token reaches onRegistered.
 */
package com.zenrirex.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Gets the push token on a fresh start and hands it, off the main thread, to the application's
 * {@link GcmHandler}; a token the handler registered once is not handed on again.
 */
public class GcmRegistrar {

	static final String PREF_KEY_REGISTERED_TOKEN = "PREF_KEY_GCM_REGISTERED_TOKEN";

	public GcmRegistrar(Activity activity, Bundle savedInstanceState) {
		// A restored activity has state, so registration runs only on a fresh start and not on
		// rotation.
		if (savedInstanceState != null)
			return;
		// The thread keeps the application context and not the activity.
		final Context context = activity.getApplicationContext();
		final GcmHandler handler = ((GcmHandlerProvider) activity.getApplication()).getGcmHandler();
		new Thread(() -> register(context, handler)).start();
	}

	static void register(Context context, GcmHandler handler) {
		String token = GoogleCloudMessaging.getInstance(context).register(handler.getSenderId(context));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The same token as the saved one means it was already registered, so there is nothing to
		// do.
		if (token.equals(prefs.getString(PREF_KEY_REGISTERED_TOKEN, null)))
			return;
		// The token is saved only when the handler says it registered it, so a failed attempt is
		// tried again on the next fresh start.
		if (handler.onRegistered(context, token, true))
			prefs.edit().putString(PREF_KEY_REGISTERED_TOKEN, token).apply();
	}
}
