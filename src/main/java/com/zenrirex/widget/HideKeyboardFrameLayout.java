/*
 * Hides the soft keyboard when the user touches outside a focused text field, while still letting
 * every touch reach the children. All the work happens in onInterceptTouchEvent, which only looks
 * at ACTION_DOWN and always returns false.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class HideKeyboardFrameLayout extends FrameLayout {

	private Handler handler;

	public HideKeyboardFrameLayout(Context context) {
		super(context);
		initialize();
	}

	public HideKeyboardFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		// Being focusable and clickable lets the layout take focus away from a text field and
		// receive presses.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);

		handler = new Handler();
	}

	@Override
	public void setPressed(boolean pressed) {
		// super is never called, so the layout never shows a pressed state; a press only hides the
		// keyboard.
		if (pressed) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View focusedView;
			if (getRootView() != null)
				focusedView = getRootView().findFocus();
			else
				focusedView = findFocus();

			// With an EditText focused, a touch outside it posts ScrollToFocusRunnable after 100
			// ms instead of hiding the keyboard, and a touch on the field itself does nothing.
			if (focusedView != null && focusedView instanceof EditText) {
				if (!isTouchOnView(event, focusedView))
					handler.postDelayed(new ScrollToFocusRunnable(this, focusedView), 100);
			} else {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
		}

		return false;
	}

	private boolean isTouchOnView(MotionEvent event, View view) {
		return isPointInView(event.getRawX(), event.getRawY(), view);
	}

	private boolean isPointInView(float x, float y, View view) {
		Rect rect = new Rect();
		int[] containerLocation = new int[2];
		view.getHitRect(rect);
		view.getLocationOnScreen(containerLocation);

		// The hit rect is in parent coordinates. Shifting it by screen location minus left and top
		// moves it to screen coordinates so it can be compared with raw X and Y. For example, a
		// view at left 10, top 20 drawn at screen (110, 220) has its rect shifted by (100, 200).
		rect.offset(containerLocation[0] - view.getLeft(), containerLocation[1] - view.getTop());

		if (rect.contains((int) x, (int) y)) {
			containerLocation[0] = (int) (x - containerLocation[0]);
			containerLocation[1] = (int) (y - containerLocation[1]);
			return true;
		}

		return false;
	}

}
