/*
 * Handles taps on drawer rows. An entry with a target view id goes to the activity helper's
 * handleClick with that id; any other entry opens its url in a new WebViewFragment in the center
 * container. The drawer closes in both cases.
 */
package com.lorlazo.app;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.lorlazo.app731.R;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final MenuFragment fragment;

    MenuItemClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuEntry item = (MenuEntry) fragment.adapter.getItem(position);
        if (item.targetViewId != null) {
            fragment.activity.helper.handleClick(view, item.targetViewId);
        } else {
            WebViewFragment webFragment = WebViewFragment.newInstance(item.url);
            fragment.activity.displayFragment(R.id.container_center, webFragment, null);
        }

        fragment.activity.drawerLayout.closeDrawer(Gravity.LEFT);
    }
}
