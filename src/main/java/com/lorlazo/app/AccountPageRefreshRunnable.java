/*
 * Posted as the last step of a data refresh that a PageWebViewClient started. It keeps that client
 * and the WebView it loads, so that it can reach MainActivity through owner.owner.activity and
 * reload the right view.
 */
package com.lorlazo.app;

import android.webkit.WebView;

/**
 * Runs after the data refresh that an account page starts: the spinner goes, the options menu is
 * redrawn, and once the data says the user is logged in the page is loaded again to show it.
 */
class AccountPageRefreshRunnable implements Runnable {

    final PageWebViewClient owner;
    final WebView webView;

    AccountPageRefreshRunnable(PageWebViewClient owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void run() {
        owner.owner.activity.hideLoading();
        // isFlagSet is read when this step runs, after the refresh. When it is false the page is
        // left as it was.
        if (owner.owner.activity.isFlagSet()) {
            webView.reload();
        }
        owner.owner.activity.supportInvalidateOptionsMenu();
    }
}
