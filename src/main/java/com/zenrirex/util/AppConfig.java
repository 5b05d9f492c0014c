/*
 * Global settings copied into static fields by initialize, which does not use its context. Until
 * initialize runs, readers such as LogUtils see debug as false.
 */
package com.zenrirex.util;

import android.content.Context;

/**
 * The app's settings for the library: its link scheme, its mode and whether it logs.
 */
public class AppConfig {

	public static String scheme;
	public static int mode;
	public static boolean debug;

	public static void initialize(Context context, String scheme, int mode, boolean debug) {
		AppConfig.scheme = scheme;
		AppConfig.mode = mode;
		AppConfig.debug = debug;
	}
}
