/*
 * Decides for a WebViewFragment which navigations leave the WebView. After each page load it
 * updates the owner's title, the loading indicator and the options menu, and starts data refreshes
 * through runWithBeacons.
 */
package com.lorlazo.app;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrirex.util.IntentUtils;
import com.zenrirex.util.Logger;

/**
 * Sends links the WebView should not handle to other apps and refreshes app data after pages finish loading.
 */
class PageWebViewClient extends WebViewClient {

    final WebViewFragment owner;

    PageWebViewClient(WebViewFragment owner) {
        this.owner = owner;
    }

    /**
     * Returning true stops the WebView from loading the url itself; returning false lets it load
     * in place.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Payment pages, store links and PDFs open outside the WebView
        if (url.contains("payment.php")
                || url.contains("play.google")
                || url.endsWith(".pdf")) {
            // These checks come first, so an http payment page or PDF opens externally instead of
            // reaching the final false.
            IntentUtils.openUrl(owner.activity, url);
            return true;
        }

        // Other Custom Schemes
        if (url.startsWith("tel:")) {
            // Each scheme branch returns true whether or not IntentUtils finds an app, so such
            // links are never loaded in the WebView.
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            IntentUtils.startActivity(owner.activity, i, "No application found to dial");
            return true;
        } else if (url.startsWith("mailto:")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            IntentUtils.startActivity(owner.activity, i, "No application found to send e-mail");
            return true;
        } else if ("0" != null && !"0".equals("0") && url.contains("https://m.facebook.com/dialog/oauth")) {
            owner.activity.getApp().facebookManager.login(true, false, false, true, new LoginCallback(this));
            return true;
        } else if (!url.startsWith("http")) {
            // This is a custom scheme, such as twitter, fb, etc.
            IntentUtils.openUrl(owner.activity, url);
            return true;
        }

        // Only urls that start with http and matched nothing above load in the WebView.
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.log("onReceivedSslError");
        // The base implementation cancels the load, so a page with a certificate error does not
        // display; this override only adds a log line.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        Logger.log("onReceivedError");
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        owner.activity.hideLoading();

        // WebViewFragment.getTitle returns this value, and a non-null title also lets its options
        // menu appear.
        owner.pageTitle = webView.getTitle();

        if (owner.needsRefresh) {
            // The flag is cleared before scheduling, so a later page finish does not start a
            // second refresh for the same logout.
            owner.needsRefresh = false;
            owner.activity.runWithBeacons(new LogoutRefreshRunnable(this));
        }

        // The account page starts a data refresh only while isFlagSet is false, and the loading
        // indicator is shown first.
        if (url.contains("my-account.php") && !owner.activity.isFlagSet()) {
            owner.activity.showLoading();
            owner.activity.runWithBeacons(new AccountPageRefreshRunnable(this, webView));
        }

        // Rebuilds the options menu so that onCreateOptionsMenu sees the new pageTitle and flag
        // state.
        owner.activity.supportInvalidateOptionsMenu();
    }



}
