/*
 * Built by callers and read by BaseActivity.displayFragment, which copies the back screen into the
 * new fragment's arguments.
 */
package com.zenrirex.app;

import android.os.Bundle;

/**
 * Options for {@link BaseActivity#displayFragment}: the fragment that back leads to.
 */
public class FragmentOptions {

	String backFragmentClass;
	Bundle backFragmentArgs;

	/**
	 * Returns this so that calls chain. args may be null.
	 */
	public FragmentOptions setBackFragment(String className, Bundle args) {
		this.backFragmentClass = className;
		this.backFragmentArgs = args;
		return this;
	}
}
