/*
 * On each frame, sets the content's layout height to the layout's measured height times the
 * current scaleY and asks the layout to lay out again: 200 px at scale 0.25 gives 50 px.
 */
package com.zenrirex.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

// While a vertical ExpandableLayout's content scales, sizes the content to its scaled height so the layout follows.
class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	private final ExpandableLayout layout;

	ScaleUpdateListener(ExpandableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		View content = layout.content;
		ViewGroup.LayoutParams params = content.getLayoutParams();
		// Without params or a measured height there is nothing to scale from, so the frame is
		// skipped.
		if (params == null || layout.measuredHeight == null)
			return;
		// ScaleAnimationListener restores the original height when the animation ends
		params.height = Math.round(layout.measuredHeight * content.getScaleY());
		content.setLayoutParams(params);
		layout.requestLayout();
	}
}
