/*
 * Last step of a refresh after a login state change. Unlike the account page step, it never
 * reloads a page.
 */
package com.lorlazo.app;

/**
 * Runs after the data refresh that a logout starts: the spinner goes and the options menu is
 * redrawn for the new login state.
 */
class LogoutRefreshRunnable implements Runnable {

    final PageWebViewClient owner;

    LogoutRefreshRunnable(PageWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The spinner goes first, then the menu is rebuilt for the new login state.
        owner.owner.activity.hideLoading();
        owner.owner.activity.supportInvalidateOptionsMenu();
    }
}
