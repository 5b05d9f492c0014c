/*
 * Multiplies by the display density and rounds, so 16 dp at density 2.0 gives 32 pixels.
 */
package com.zenrirex.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DisplayUtils {

	public static int dpToPx(float dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
