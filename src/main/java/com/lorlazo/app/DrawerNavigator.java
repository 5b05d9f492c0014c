/*
 * Connects NavigationHelper's drawer to the menu fragment in the left drawer container. A
 * selection by position is passed on as a click on that row, so code and taps take the same path.
 */
package com.lorlazo.app;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.zenrirex.app.BaseActivity;
import com.zenrirex.navigation.NavigationHelper;
import com.lorlazo.app731.R;

/**
 * The drawer of MainActivity. Selecting an item does what a tap on that row of the drawer menu
 * does.
 */
class DrawerNavigator extends NavigationHelper {

    final MainActivity activity;

    DrawerNavigator(MainActivity activity, BaseActivity host, Bundle savedInstanceState, DrawerLayout drawerLayout, int shadowResId, String title) {
        super(host, savedInstanceState, drawerLayout, shadowResId, title);
        this.activity = activity;
    }

    @Override
    public void selectItem(int position) {
        // Looks the fragment up at each selection rather than keeping it, so a recreated menu
        // fragment is found.
        MenuFragment menu = (MenuFragment) activity.findFragment(R.id.container_leftDrawer);
        // Before the menu fragment exists or has its adapter, the selection is ignored.
        if (menu != null && menu.adapter != null) {
            // The view and parent are null, and position is passed as both position and id, so the
            // listener may rely only on those numbers.
            new MenuItemClickListener(menu).onItemClick(null, null, position, position);
        }
    }
}
