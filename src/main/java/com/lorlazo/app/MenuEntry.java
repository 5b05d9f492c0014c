/*
 * Holds one drawer row. It has a title plus either a target view id and icon, which an optional
 * DrawerItem's title and icon can override, or a page url with a child flag.
 */
package com.lorlazo.app;

class MenuEntry {

    final MenuFragment owner;

    public MenuEntry(MenuFragment owner) {
        this.owner = owner;
    }

    public MenuEntry(MenuFragment owner, String title, Integer targetViewId, Integer iconResId, DrawerItem overlay) {
        this.owner = owner;

        this.title = title;
        this.targetViewId = targetViewId;
        this.iconResId = iconResId;
        this.overlay = overlay;
    }

    public String title;
    public Integer targetViewId;
    public Integer iconResId;

    DrawerItem overlay;

    public String url;

    public boolean isChild;
}
