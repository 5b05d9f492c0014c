/*
 * Passed to setupView each time a ContentFragment's view is created or reused.
 */
package com.zenrirex.app;

/**
 * Handed to {@link ContentFragment#setupView}: alreadySetUp is true when the fragment's view was
 * set up once before, as when the user comes back to the fragment.
 */
public class SetupState {

	public final boolean alreadySetUp;

	public SetupState(boolean alreadySetUp) {
		this.alreadySetUp = alreadySetUp;
	}
}
