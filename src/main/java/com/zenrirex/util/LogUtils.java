/*
 * Debug messages are written only when AppConfig.debug is set, while exceptions log at error level
 * regardless; null text prints as "null".
 */
package com.zenrirex.util;

import android.util.Log;

/**
 * Logging that is on only when {@link AppConfig#debug} is set.
 */
public class LogUtils {

	public static void log(String tag, String message) {
		if (AppConfig.debug)
			Log.d(tag, String.valueOf(message));
	}

	public static void logException(Throwable e) {
		Log.e("LogUtils", String.valueOf(e.getMessage()), e);
	}
}
