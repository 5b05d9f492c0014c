/*
 * Refits whenever the width or the text changes. Each refit starts from the size captured at
 * construction and steps down one pixel at a time until the measured text fits the padded width or
 * reaches 8 pixels.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/*
 * A TextView that shrinks its text size until the text fits on one line in its width. It never
 * grows the text above the size it was given in the layout.
 */
public class AutoShrinkTextView extends TextView {

	/**
	 * Floor for the loop; text still too wide at this size overflows.
	 */
	private static final float MIN_TEXT_SIZE_PX = 8f;

	private final float maxTextSize;
	private final TextPaint testPaint = new TextPaint();

	public AutoShrinkTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoShrinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Read after super, so it holds the layout's text size, the ceiling every refit starts
		// from.
		maxTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw)
			refitText(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(getWidth());
	}

	private void refitText(int width) {
		// Called by TextView's constructor before maxTextSize is set.
		if (maxTextSize == 0 || width <= 0)
			return;
		float available = width - getPaddingLeft() - getPaddingRight();
		String text = getText().toString();
		// Measuring with a copy of the paint leaves the shown size untouched while sizes are
		// tried.
		testPaint.set(getPaint());
		float size = maxTextSize;
		testPaint.setTextSize(size);
		while (size > MIN_TEXT_SIZE_PX && testPaint.measureText(text) > available) {
			// Going from 20 px to a text that first fits at 16 px takes four steps.
			size = Math.max(MIN_TEXT_SIZE_PX, size - 1f);
			testPaint.setTextSize(size);
		}
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
