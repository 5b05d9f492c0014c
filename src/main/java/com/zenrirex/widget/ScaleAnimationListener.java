/*
 * Brackets an ExpandableLayout's scale animation. At the start it saves the content's layout
 * height and makes the content visible so it can be seen scaling. At the end it restores that
 * height, resets both scales to 1 and sets visibility from the layout's expanded flag.
 */
package com.zenrirex.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

// Shows an ExpandableLayout's content while it scales, then keeps it VISIBLE (expanded) or GONE (collapsed).
class ScaleAnimationListener extends AnimatorListenerAdapter {

	private final ExpandableLayout layout;
	/**
	 * Null between animations, and left null when the content has no layout params.
	 */
	private Integer originalHeight;

	ScaleAnimationListener(ExpandableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		View content = layout.content;
		ViewGroup.LayoutParams params = content.getLayoutParams();
		if (params != null)
			originalHeight = params.height;
		content.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		View content = layout.content;
		// Undo ScaleUpdateListener's height and the scale, so the content shows full size next time
		ViewGroup.LayoutParams params = content.getLayoutParams();
		if (params != null && originalHeight != null) {
			params.height = originalHeight;
			content.setLayoutParams(params);
		}
		originalHeight = null;
		content.setScaleX(1);
		content.setScaleY(1);
		content.setVisibility(layout.expanded ? View.VISIBLE : View.GONE);
	}
}
