/*
 * Base of every screen shown by BaseActivity. It creates its root view once and hands the same
 * view back on later onCreateView calls. It also handles back through the arguments that
 * BaseActivity.displayFragment set. The defaults give the app label as title, mark the screen as
 * not a web page, and leave setup empty.
 */
package com.zenrirex.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen shown by {@link BaseActivity}. Its view is made once by {@link #createView} and kept, so
 * {@link #setupView} learns from its {@link SetupState} whether the view was set up before.
 */
public abstract class ContentFragment extends Fragment {

	/**
	 * Argument keys written by BaseActivity.displayFragment and read by onBackPressed.
	 */
	static final String ARG_BACK_CLASS = "ContentFragment.backClass";
	static final String ARG_BACK_ARGS = "ContentFragment.backArgs";

	/**
	 * Kept after onDestroyView, so a fragment coming back from the back stack shows its earlier
	 * view and state.
	 */
	private View rootView;

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected void setupView(Bundle savedInstanceState, SetupState initState) {
	}

	public String getTitle(Context context) {
		// Defaults to the application label.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public boolean isWebPage() {
		return false;
	}

	protected View findView(int id) {
		// Only valid after the first onCreateView; before that rootView is null and this throws
		// NullPointerException.
		return rootView.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's options menu callbacks are not called.
		setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		boolean alreadySetUp = rootView != null;
		if (alreadySetUp) {
			// A view can have only one parent, so the kept view is removed from its old container
			// before it is returned.
			if (rootView.getParent() != null)
				((ViewGroup) rootView.getParent()).removeView(rootView);
		} else {
			rootView = createView(inflater, container, savedInstanceState);
		}
		// Runs on each onCreateView; subclasses use alreadySetUp to skip one-time setup on a
		// reused view.
		setupView(savedInstanceState, new SetupState(alreadySetUp));
		return rootView;
	}

	/**
	 * Goes to the back fragment given in {@link FragmentOptions}, else to the previous screen, else
	 * leaves the activity.
	 */
	public void onBackPressed() {
		BaseActivity activity = (BaseActivity) getActivity();
		String backClass = getArguments() == null ? null : getArguments().getString(ARG_BACK_CLASS);
		if (backClass != null) {
			// getId is the container id that the fragment was placed in, so the back screen takes
			// its place.
			activity.showBackFragment(getId(), backClass, getArguments().getBundle(ARG_BACK_ARGS));
		} else if (getFragmentManager().getBackStackEntryCount() > 0) {
			// A pop does not pass through BaseActivity.show, so the title and menu are refreshed
			// here.
			getFragmentManager().popBackStackImmediate();
			activity.updateTitle();
			activity.invalidateOptionsMenu();
		} else {
			// Nothing to go back to, so the activity ends.
			activity.finish();
		}
	}
}
