/*
 * Builds and shows the drawer menu. Six fixed entries point at the home tiles through their layout
 * ids. The last slot is either one see-more entry or a list of pages parsed from app data, all fed
 * into a MenuAdapter that backs the ListView. Clicks go to MenuItemClickListener, which reads rows
 * back through the adapter field.
 */
package com.lorlazo.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenrirex.app.SetupState;
import com.lorlazo.app731.R;

public class MenuFragment extends BaseFragment {

    MenuAdapter adapter;
    private ListView menuList;
    private View footerView;

    /**
     * Holds the last key read from the more-pages data, or null if none was read; getTitle returns
     * it.
     */
    private String currentTitle;

    private void bindViews() {
        menuList = (ListView) findView(R.id.listView1);
    }

    @Override
    public String getTitle(Context context) {
        return currentTitle;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_nav, container, false);
    }

    @Override
    protected void setupView(Bundle savedInstanceState, SetupState initState) {
        super.setupView(savedInstanceState, initState);
        // Building only on the first setup keeps a reshown view from rebuilding the adapter.
        if (!initState.alreadySetUp) {
            bindViews();
            buildMenu();
            menuList.setOnItemClickListener(new MenuItemClickListener(this));
        }
    }

    public void buildMenu() {
        adapter = new MenuAdapter(this);

        // Each fixed entry takes the matching drawerItems element as its overlay, so drawerItems
        // needs at least six entries. A non-null targetViewId sends the click to
        // helper.handleClick with that id.
        adapter.addItem(new MenuEntry(this, activity.getString(R.string.calendar), R.id.layoutItem1, R.drawable.calendar, activity.drawerItems[0]));
        adapter.addItem(new MenuEntry(this, activity.getString(R.string.zmanim), R.id.layoutItem2, R.drawable.zmanim, activity.drawerItems[1]));
        adapter.addItem(new MenuEntry(this, activity.getString(R.string.donate), R.id.layoutItem3, R.drawable.donate, activity.drawerItems[2]));
        adapter.addItem(new MenuEntry(this, activity.getString(R.string.my_account), R.id.layoutItem4, R.drawable.my_account, activity.drawerItems[3]));
        adapter.addItem(new MenuEntry(this, activity.getString(R.string.contact), R.id.layoutItem5, R.drawable.contact, activity.drawerItems[4]));
        adapter.addItem(new MenuEntry(this, activity.getString(R.string.share), R.id.layoutItem6, R.drawable.share, activity.drawerItems[5]));

        // drawerItems[6] must not be null. A link on it replaces the whole more-pages list with a
        // single entry.
        if (activity.drawerItems[6].link != null) {
            adapter.addItem(new MenuEntry(this, activity.getString(R.string.see_more), R.id.layoutItem7, R.drawable.full_website, activity.drawerItems[6]));
        } else {
            try {
                // morePagesJson should map each key to an array of objects with title, url and
                // optional children. appData must be non-null here.
                JSONObject object = new JSONObject(activity.appData.morePagesJson);
                Iterator<String> i = object.keys();
                adapter.addHeader("MORE PAGES");
                while (i.hasNext()) {
                    String key = i.next();

                    // Each key overwrites the title, so with several keys the last one read wins.
                    // The options menu is invalidated so that the change is picked up.
                    currentTitle = key;
                    activity.supportInvalidateOptionsMenu();

                    Object arrayObject = object.get(key);
                    if (arrayObject instanceof JSONArray) {
                        JSONArray a = (JSONArray) arrayObject;

                        for (int z=0; z<a.length(); z++) {
                            MenuEntry entry = new MenuEntry(this);

                            JSONObject o = a.getJSONObject(z);

                            // getString throws JSONException when title or url is missing, which
                            // stops all further parsing. Entries added before that point stay in
                            // the adapter.
                            entry.title = o.getString("title");
                            entry.url = o.getString("url");
                            entry.isChild = false;

                            adapter.addItem(entry);

                            // optJSONArray returns null for a missing or non-array children value,
                            // so such entries simply have no children.
                            JSONArray childItems = o.optJSONArray("children");
                            if (childItems != null) {
                                for (int x=0; x<childItems.length(); x++) {
                                    JSONObject co = childItems.getJSONObject(x);

                                    MenuEntry e = new MenuEntry(this);

                                    e.title = co.getString("title");
                                    e.url = co.getString("url");
                                    e.isChild = true;

                                    adapter.addItem(e);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The footer is inflated and added only once, and a second buildMenu call reuses it. It is
        // added before setAdapter because older Android ListViews reject footers added after an
        // adapter is set.
        if (footerView == null) {
            footerView = LayoutInflater.from(activity).inflate(R.layout.footer_menu, menuList, false);
            footerView.findViewById(R.id.ivPoweredByLorlaZo).setOnClickListener(activity.helper);
            menuList.addFooterView(footerView);
        }

        menuList.setAdapter(adapter);
    }
}
