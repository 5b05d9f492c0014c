/*
 * Wraps one drawable in a state list whose states all show that same drawable, and gives pressed
 * and disabled their looks through color filters instead of separate images.
 */
package com.zenrirex.widget;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

class ColorFilterStateDrawable extends StateListDrawable {

	static LightingColorFilter pressedFilter, disabledFilter;

	public ColorFilterStateDrawable(Drawable curDrawable) {
		// The filters are static and shared by every instance; the first constructor call creates
		// them.
		if (disabledFilter == null || pressedFilter == null) {
			int pressedColor = Color.argb(125, 175, 175, 175);
			pressedFilter = new LightingColorFilter(pressedColor, 0);

			int disabledColor = Color.argb(85, 255, 255, 255);
			disabledFilter = new LightingColorFilter(disabledColor, 0);
		}

		addState(new int[] { android.R.attr.state_pressed }, curDrawable);
		addState(new int[] { android.R.attr.state_enabled }, curDrawable);
		addState(new int[] {}, curDrawable);
	}

	@Override
	protected boolean onStateChange(int[] states) {
		boolean enabled = false;
		boolean pressed = false;

		for (int state : states) {
			if (state == android.R.attr.state_pressed) {
				pressed = true;
			}
			if (state == android.R.attr.state_enabled) {
				enabled = true;
			}
		}

		// A state set without state_enabled counts as disabled, and disabled wins over pressed.
		// With neither, the filter is cleared.
		if (!enabled) {
			super.setColorFilter(disabledFilter);
		} else if (pressed) {
			super.setColorFilter(pressedFilter);
		} else {
			super.clearColorFilter();
		}
		return super.onStateChange(states);
	}

	@Override
	public boolean isStateful() {
		return true;
	}
}
