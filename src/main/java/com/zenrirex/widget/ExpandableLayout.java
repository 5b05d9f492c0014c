/*
 * Shows or hides its content child, optionally with a scale animation, and lets a header child
 * toggle it. The first onMeasure resolves the children, records the content's natural height,
 * attaches the header click listener and applies the expanded flag as visibility. Until that first
 * measure, drawing is skipped and setExpanded only stores the flag. After it, setExpanded either
 * switches visibility or animates scale from the start edge, then notifies the
 * ExpandableLayoutListener.
 */
package com.zenrirex.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/*
 * With two children, the first is the header that expands and collapses the second, the content.
 * With a single child there is no header and the content is only toggled from code.
 * Any other number of children throws an exception while measuring.
 */
public class ExpandableLayout extends LinearLayout {

	private View header;
	View content;
	/**
	 * Null until the first measure. Later measures replace it only with a positive height, so a
	 * zero result keeps the last known value.
	 */
	Integer measuredHeight;

	private ScaleAnimationListener animationListener;
	private ScaleUpdateListener updateListener;

	/**
	 * Starts false, so the content is hidden after the first measure unless setExpanded ran before
	 * it.
	 */
	boolean expanded = false;

	private boolean measured;

	private ExpandableLayoutListener expandableLayoutListener;

	private View.OnClickListener headerClickListener;

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		measured = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (measured)
			super.onDraw(canvas);
	}

	private void throwChildCountError() {
		throw new IllegalStateException("ExpandableLayout must have two children, the first is the header to expand and collapse. The second is the content");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (!measured) {
			int childCount = getChildCount();
			if (childCount != 1 && childCount != 2)
				throwChildCountError();

			if (getChildCount() == 2) {
				header = getChildAt(0);
				content = getChildAt(1);

				// A listener passed to setHandleClickListener before the first measure is kept and
				// attached here; otherwise a HeaderClickListener is created.
				if (headerClickListener == null)
					headerClickListener = new HeaderClickListener(this);
				setHandleClickListener(headerClickListener);

			} else {
				content = getChildAt(0);
				header = null;
			}
			if (measuredHeight == null) {
				// The content is made visible before measuring so its natural height is recorded
				// with the parent's specs, even if it is hidden right after.
				content.setVisibility(View.VISIBLE);
				content.measure(widthMeasureSpec, heightMeasureSpec);
				measuredHeight = content.getMeasuredHeight();
			}
			if (expanded) {
				content.setVisibility(View.VISIBLE);
			} else {
				content.setVisibility(View.GONE);
			}

			measured = true;

			// measured is now true, so this redraw request lets onDraw draw for the first time.
			invalidate();
		} else {
			// Keep the content height up to date after the first measurement
			if (content != null) {
				content.measure(widthMeasureSpec, heightMeasureSpec);
				int measuredHeight = content.getMeasuredHeight();
				if (measuredHeight > 0) {
					this.measuredHeight = content.getMeasuredHeight();
				}
			}
		}
	}

	/**
	 * Sets the click listener of the header. If none is set before the first
	 * {@link #onMeasure(int, int)}, a default listener is installed then.
	 */
	public void setHandleClickListener(View.OnClickListener listener) {
		headerClickListener = listener;
		if (header != null) {
			header.setOnClickListener(listener);
		}
	}

	/**
	 * Before the first measure, only the flag changes and no listener is called; onMeasure applies
	 * the flag later. The animated path needs API 12 and scales from pivot 0, so the content grows
	 * from its top or left edge, and it does not change visibility itself. The listener receives
	 * the new value even when it equals the old one.
	 */
	@SuppressLint("NewApi")
	public void setExpanded(boolean expanded, boolean animate) {
		this.expanded = expanded;

		if (measured) {
			if (animate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				if (animationListener == null)
					animationListener = new ScaleAnimationListener(this);
				if (updateListener == null)
					updateListener = new ScaleUpdateListener(this);

				if (this.expanded) {
					if (getOrientation() == HORIZONTAL) {
						content.setScaleX(0);
						content.setPivotX(0);
						content.animate().scaleX(1).setListener(animationListener);
					} else {
						content.setScaleY(0);
						content.setPivotY(0);
						// The animator's setUpdateListener exists from KitKat on, so older
						// versions animate without per-frame updates. The horizontal branch never
						// sets an update listener.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
							content.animate().scaleY(1).setListener(animationListener).setUpdateListener(updateListener);
						else
							content.animate().scaleY(1).setListener(animationListener);
					}
				} else {
					if (getOrientation() == HORIZONTAL) {
						content.setScaleX(1);
						content.setPivotX(0);
						content.animate().scaleX(0).setListener(animationListener);
					} else {
						content.setScaleY(1);
						content.setPivotY(0);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
							content.animate().scaleY(0).setListener(animationListener).setUpdateListener(updateListener);
						else
							content.animate().scaleY(0).setListener(animationListener);
					}
				}
			} else {
				if (this.expanded) {
					content.setVisibility(View.VISIBLE);
				} else {
					content.setVisibility(View.GONE);
				}
			}

			if (expandableLayoutListener != null)
				expandableLayoutListener.onExpandedChanged(this, expanded);
		}
	}

	/**
	 * Before the first measure, this only flips the stored flag.
	 */
	public void toggle(boolean animate) {
		setExpanded(!expanded, animate);
	}

	/*
	 * Public Getters / Setters
	 */

	public ExpandableLayoutListener getExpandableLayoutListener() {
		return expandableLayoutListener;
	}

	public void setExpandableLayoutListener(ExpandableLayoutListener expandableLayoutListener) {
		this.expandableLayoutListener = expandableLayoutListener;
	}

}
