/*
 * Holds a static instance that getInstance returns; stop clears it and does not use the context.
 */
package com.zenrirex.testing;

import android.content.Context;

/**
 * The maker's test session. It runs only when a test session starts it, and the app stops it when
 * it closes.
 */
public class RBAppTestService {

	private static RBAppTestService instance;

	public static RBAppTestService getInstance() {
		return instance;
	}

	public static void stop(Context context) {
		instance = null;
	}
}
