/*
 * Shows one ContentFragment per container through the support FragmentManager. It lets the main
 * container's fragment handle back and decide the title. It holds an optional NavigationHelper for
 * the drawer and a process-wide App. displayFragment either stacks the old screen for back or
 * stores a named back screen in the new fragment's arguments. ContentFragment.onBackPressed later
 * calls showBackFragment, which clears the stack and shows that screen.
 */
package com.zenrirex.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.zenrirex.auth.FacebookManager;
import com.zenrirex.navigation.NavigationHelper;
import com.zenrirex.network.model.ApiError;

/**
 * Activity that shows {@link ContentFragment}s in containers. The shown fragment of the main
 * container gets back presses and options items first, and gives the action bar its title.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Services shared by the app's activities.
	 */
	public static class App {
		/**
		 * One FacebookManager for the whole process, since App is held in a static field.
		 */
		public final FacebookManager facebookManager = new FacebookManager();
	}

	/**
	 * Static, so every activity's getApp returns this same instance.
	 */
	private static final App app = new App();

	/**
	 * Null until setNavigationHelper is called; until then there is no drawer title and no home
	 * toggle.
	 */
	NavigationHelper navigationHelper;

	protected abstract int getContainerId();

	public abstract void onRequestError(ApiError e);

	public App getApp() {
		return app;
	}

	public void setNavigationHelper(NavigationHelper navigationHelper) {
		this.navigationHelper = navigationHelper;
	}

	public ContentFragment findFragment(int containerId) {
		// Every fragment placed in a container must be a ContentFragment. The method gives null
		// when the container is empty.
		return (ContentFragment) getSupportFragmentManager().findFragmentById(containerId);
	}

	public ContentFragment getOptionsHandler() {
		return findFragment(getContainerId());
	}

	/**
	 * Shows the fragment in the container. The screen it replaces is kept for back, unless the
	 * options name a back fragment.
	 */
	public void displayFragment(int containerId, ContentFragment fragment, FragmentOptions options) {
		// The back screen is added to the fragment's own arguments, or to a new Bundle when it has
		// none, under the ARG_BACK keys.
		boolean hasBackFragment = options != null && options.backFragmentClass != null;
		if (hasBackFragment) {
			Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
			args.putString(ContentFragment.ARG_BACK_CLASS, options.backFragmentClass);
			args.putBundle(ContentFragment.ARG_BACK_ARGS, options.backFragmentArgs);
			fragment.setArguments(args);
		}
		// A fragment with a named back screen is not put on the back stack, since back replaces it
		// rather than popping it.
		show(containerId, fragment, !hasBackFragment);
	}

	private void show(int containerId, ContentFragment fragment, boolean keepForBack) {
		FragmentManager manager = getSupportFragmentManager();
		// Only a replaced screen is stacked: the first fragment in an empty container gets no
		// entry, so back from it finishes the activity.
		FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment);
		if (keepForBack && manager.findFragmentById(containerId) != null)
			transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
		// Runs the commit now, so that updateTitle and the options menu see the new fragment and
		// not the old one.
		manager.executePendingTransactions();
		updateTitle();
		invalidateOptionsMenu();
	}

	public void displayFragmentClass(int containerId, Class<? extends ContentFragment> clazz, Bundle args) {
		// Fragment.instantiate needs a public no-argument constructor, and args become the
		// fragment's arguments.
		displayFragment(containerId, (ContentFragment) Fragment.instantiate(this, clazz.getName(), args), null);
	}

	void showBackFragment(int containerId, String className, Bundle args) {
		// Pops every entry. After A, B, then C naming X, back shows X alone, and the next back
		// finishes.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		show(containerId, (ContentFragment) Fragment.instantiate(this, className, args), false);
	}

	/**
	 * The drawer's title while the drawer is open, else the shown fragment's title.
	 */
	public void updateTitle() {
		ContentFragment fragment = findFragment(getContainerId());
		// An open drawer overrides the fragment's title.
		if (navigationHelper != null && navigationHelper.isDrawerOpen())
			setTitle(navigationHelper.getTitle());
		else if (fragment != null)
			setTitle(fragment.getTitle(this));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Every rebuild of the options menu also refreshes the title, for example after
		// invalidateOptionsMenu.
		updateTitle();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// home is the action bar's app icon or up button. With no helper it falls through to the
		// framework.
		if (item.getItemId() == android.R.id.home && navigationHelper != null) {
			navigationHelper.toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The fragment decides what back does. The activity's own back handling only runs when the
		// container is empty.
		ContentFragment fragment = findFragment(getContainerId());
		if (fragment != null)
			fragment.onBackPressed();
		else
			super.onBackPressed();
	}
}
