/*
 * Builds keys by adding a fixed prefix to a name, so the library's entries share one prefix in the
 * shared preferences.
 */
package com.zenrirex.siddurlib.prefs;

/*
 * Names of the siddur library's entries in the default shared preferences.
 */
public final class PrefKeys {

	private static final String PREFIX = "siddurlib_";

	private PrefKeys() {
	}

	public static String key(String name) {
		return PREFIX + name;
	}
}
