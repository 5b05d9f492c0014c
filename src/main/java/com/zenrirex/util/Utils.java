/*
 * isConnected returns false when there is no active network or it is not connected. stringEquals
 * treats two nulls as equal and a null and a non-null as different.
 */
package com.zenrirex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and null-safe string equality.
 */
public class Utils {

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean stringEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
