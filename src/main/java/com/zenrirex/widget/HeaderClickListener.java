/*
 * Keeps the layout it was built for and, on every click, toggles that layout with animation.
 */
package com.zenrirex.widget;

import android.view.View;

// Default click listener of an ExpandableLayout's header: a tap toggles the layout, animated.
class HeaderClickListener implements View.OnClickListener {

	private final ExpandableLayout layout;

	HeaderClickListener(ExpandableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.toggle(true);
	}
}
