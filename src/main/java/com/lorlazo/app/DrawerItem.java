/*
 * Builds one drawer row from text values. Empty strings become null fields, and an image name is
 * turned into a drawable resource id of the app's own package.
 */
package com.lorlazo.app;

import android.text.TextUtils;

import com.zenrirex.util.LogUtils;

/**
 * Drawer entry whose empty title or link stays null rather than holding an empty string.
 */
public class DrawerItem {
    public String title;
    public Integer drawableId;
    public String link;
    final MainActivity activity;

    public DrawerItem(MainActivity activity, String title, String imgName, String link) {
        this.activity = activity;
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }

        // The image has three outcomes: drawableId stays null when imgName is empty, is 0 when no
        // drawable has that name, and is set back to null when the lookup throws.
        if (!TextUtils.isEmpty(imgName)) {
            String newImgName = imgName;
            // Drops a trailing ".png" so the name matches a drawable resource; "icon.png" looks up
            // "icon". getIdentifier returns 0 when nothing matches.
            int index = newImgName.endsWith(".png") ? newImgName.indexOf(".png") : -1;
            // indexOf finds the first ".png", so "a.png.png" becomes "a".
            if (index != -1) {
                newImgName = newImgName.substring(0, index);
            }
            try {
                this.drawableId = activity.getResources().getIdentifier(newImgName, "drawable", activity.getPackageName());
            } catch (Exception e) {
                // The failure is only logged and the row is still built without an icon, so a bad
                // name never stops the drawer.
                LogUtils.logException(e);
                this.drawableId = null;
            }
        }

        if (!TextUtils.isEmpty(link)) {
            this.link = link;
        }
    }
}
