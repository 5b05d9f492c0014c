/*
 * Stores and reads the current location id as a string under a prefixed key in the default shared
 * preferences. It keeps the application context, so the session does not hold the activity.
 */
package com.zenrirex.siddurlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zenrirex.siddurlib.prefs.PrefKeys;

/*
 * The siddur library's state for one host activity: which saved location the zmanim are shown
 * for. The choice is kept in the default shared preferences across starts.
 */
public class SiddurSession {

	static final String KEY_CURRENT_LOCATION = PrefKeys.key("current_location");

	private final Context context;

	/**
	 * Only the activity is used; the other arguments are siddur content options that this library
	 * does not act on.
	 */
	public SiddurSession(Activity activity, Bundle savedInstanceState, String option1, boolean option2, boolean option3,
			boolean option4, int option5, String siddurOption, String option7) {
		this.context = activity.getApplicationContext();
	}

	public void setCurrentLocation(int id) {
		// The id is stored as text, so getCurrentLocation must parse it back; apply updates memory
		// at once and writes to disk in the background.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_CURRENT_LOCATION, Integer.toString(id)).apply();
	}

	/** The id of the current location, or -1 when none was set. */
	public int getCurrentLocation() {
		try {
			return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CURRENT_LOCATION, "-1"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
