/*
 * Dispatches clicks in the navigation drawer by view id. Each of the seven numbered items first
 * checks its drawerItems entry: a non-null link goes to onTagClick with the clicked view.
 * Otherwise the item falls back to a fixed MainActivity action. A few other ids map straight to
 * actions, and unknown ids are ignored.
 */
package com.lorlazo.app;

import android.view.View;

import com.zenrirex.util.IntentUtils;
import com.lorlazo.app731.R;

public class MenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    public MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        handleClick(v, v.getId());
    }

    /**
     * Public so that a caller can dispatch with an id other than the view's own; onClick just
     * passes v.getId(). Item N reads drawerItems[N - 1], so the array must hold at least N entries
     * when item N is clicked, for example seven for layoutItem7.
     */
    public void handleClick(View v, int resourceId) {
        switch (resourceId) {
            case R.id.ivPoweredByLorlaZo: {
                IntentUtils.openUrl(activity, "https://www.vendor.example/");
            }
            break;
            case R.id.tvSponsor: {
                activity.openSponsor();
            }
            break;
            // The configured link wins over the built-in action, so setting a link on any item
            // replaces that item's default screen.
            case R.id.layoutItem1: {
                if (activity.drawerItems[0].link != null) {
                    activity.onTagClick(activity.drawerItems[0].link, v);
                } else {
                    activity.openCalendar();
                }
            }
            break;
            case R.id.layoutItem2: {
                if (activity.drawerItems[1].link != null) {
                    activity.onTagClick(activity.drawerItems[1].link, v);
                } else {
                    activity.openZmanim();
                }
            }
            break;
            case R.id.layoutItem3: {
                if (activity.drawerItems[2].link != null) {
                    activity.onTagClick(activity.drawerItems[2].link, v);
                } else {
                    activity.openDonate();
                }
            }
            break;
            case R.id.layoutItem4: {
                if (activity.drawerItems[3].link != null) {
                    activity.onTagClick(activity.drawerItems[3].link, v);
                } else {
                    activity.openMyAccount();
                }
            }
            break;
            case R.id.layoutItem5: {
                if (activity.drawerItems[4].link != null) {
                    activity.onTagClick(activity.drawerItems[4].link, v);
                } else {
                    activity.openContact();
                }
            }
            break;
            case R.id.layoutItem6: {
                if (activity.drawerItems[5].link != null) {
                    activity.onTagClick(activity.drawerItems[5].link, v);
                } else {
                    activity.share();
                }
            }
            break;
            case R.id.layoutItem7: {
                if (activity.drawerItems[6].link != null) {
                    activity.onTagClick(activity.drawerItems[6].link, v);
                } else {
                    activity.openWebsite();
                }
            }
            break;
            // Ends in the same share action as the sixth item's fallback.
            case R.id.tvShareAlt: {
                activity.share();
            }
            break;
            case R.id.tvOtherJewishApps: {
                activity.openOtherApps();
            }
            break;
        }
    }
}
