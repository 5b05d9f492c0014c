/*
 * Wires a DrawerLayout's start-edge drawer to a BaseActivity. The constructor sets the shadow,
 * listens to the drawer, turns on the action bar's home button when there is an action bar, and
 * then registers itself with the host. The host can then call toggle to open or close the drawer
 * and can read getTitle. Each completed open or close makes the host refresh its title and rebuild
 * its options menu. Subclasses decide what selecting an item does.
 */
package com.zenrirex.navigation;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.zenrirex.app.BaseActivity;

/**
 * A navigation drawer with its shadow and title. The action bar's home button opens and closes it,
 * and {@link #selectItem(int)} opens one of its items.
 */
public abstract class NavigationHelper extends DrawerLayout.SimpleDrawerListener {

	protected final BaseActivity host;
	protected final DrawerLayout drawerLayout;
	private final String title;

	public NavigationHelper(BaseActivity host, Bundle savedInstanceState, DrawerLayout drawerLayout, int shadowResId, String title) {
		this.host = host;
		this.drawerLayout = drawerLayout;
		this.title = title;

		// Only the START edge is used, here and in isDrawerOpen and toggle.
		drawerLayout.setDrawerShadow(shadowResId, GravityCompat.START);
		drawerLayout.addDrawerListener(this);
		ActionBar actionBar = host.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		host.setNavigationHelper(this);
	}

	public abstract void selectItem(int position);

	public String getTitle() {
		return title;
	}

	public boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	public void toggle() {
		if (isDrawerOpen())
			drawerLayout.closeDrawer(GravityCompat.START);
		else
			drawerLayout.openDrawer(GravityCompat.START);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		host.updateTitle();
		host.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		host.updateTitle();
		host.invalidateOptionsMenu();
	}
}
