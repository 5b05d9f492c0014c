/*
 * Holds the field that had focus before the touch. When run, it finds the current focus from the
 * root view, or from the layout when there is no root view. A different EditText is scrolled into
 * view; otherwise the keyboard is hidden.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

// Run after a touch outside the focused EditText: shows the field that took focus, else hides the soft keyboard.
class ScrollToFocusRunnable implements Runnable {

	private final HideKeyboardFrameLayout layout;
	private final View focusedView;

	ScrollToFocusRunnable(HideKeyboardFrameLayout layout, View focusedView) {
		this.layout = layout;
		this.focusedView = focusedView;
	}

	@Override
	public void run() {
		View root = layout.getRootView();
		View nowFocused = root != null ? root.findFocus() : layout.findFocus();

		// Focus moved to another field: keep the keyboard and bring that field into view
		if (nowFocused instanceof EditText && nowFocused != focusedView) {
			Rect rect = new Rect(0, 0, nowFocused.getWidth(), nowFocused.getHeight());
			nowFocused.requestRectangleOnScreen(rect);
			return;
		}

		// Reached when focus stayed on the same field, moved to a view that is not an EditText, or
		// was lost; the manager may be null, so it is checked.
		InputMethodManager imm = (InputMethodManager) layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
	}
}
