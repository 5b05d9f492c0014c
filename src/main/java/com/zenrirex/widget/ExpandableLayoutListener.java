/*
 * The listener is passed the layout itself, so one listener can serve several layouts.
 */
package com.zenrirex.widget;

// Told when an ExpandableLayout is expanded or collapsed (called as the change starts, before any animation ends).
public interface ExpandableLayoutListener {

	void onExpandedChanged(ExpandableLayout layout, boolean expanded);
}
