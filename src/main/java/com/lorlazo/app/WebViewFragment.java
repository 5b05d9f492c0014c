/*
 * Shows one web page in a WebView. newInstance stores the url in the arguments, and each setupView
 * enables JavaScript, marks the user agent, attaches the two clients, and loads that url with an
 * extra app-id header. PageWebViewClient writes pageTitle and reads needsRefresh, so the title,
 * the share or logout menu and a post-logout refresh all follow page loads. Back presses walk the
 * WebView history first.
 */
package com.lorlazo.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import com.zenrirex.app.SetupState;
import com.zenrirex.util.IntentUtils;
import com.lorlazo.app731.R;

public class WebViewFragment extends BaseFragment {

    public static abstract class Args {
        public static final String ARG_KEY_URL = "ARG_KEY_URL";
        public static final String ARG_KEY_LOGIN_FOR_CHAT = "ARG_KEY_LOGIN_FOR_CHAT";
    }

    public static WebViewFragment newInstance(String url) {
        return newInstance(url, false);
    }

    public static WebViewFragment newInstance(String url, boolean loginForChat) {
        WebViewFragment f = new WebViewFragment();

        Bundle b = new Bundle();
        b.putString(Args.ARG_KEY_URL, url);
        b.putBoolean(Args.ARG_KEY_LOGIN_FOR_CHAT, loginForChat);
        f.setArguments(b);
        return f;
    }

    private WebView webView;

    /**
     * Null until the first page finishes loading. While it is null, getTitle falls back to the
     * base title and no options menu is added.
     */
    String pageTitle;

    /** Since some events in the WebView need to refresh app data, set this to true and after the page
     * is finished reloading, the data will be refreshed from the server. */
    boolean needsRefresh;

    boolean isInternalSite;

    private boolean isAccountPage;

    private void bindViews() {
        webView = (WebView) findView(R.id.webView);
    }

    @Override
    public String getTitle(Context context) {
        return pageTitle == null ? super.getTitle(context) : pageTitle;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setupView(Bundle savedInstanceState, SetupState initState) {
        super.setupView(savedInstanceState, initState);
        // Unlike the other fragments, this setup is not guarded by alreadySetUp, so every
        // setupView call reconfigures the WebView and reloads the argument url.
        bindViews();

        webView.getSettings().setJavaScriptEnabled(true);

        // Appends a marker to the default user agent rather than replacing it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " SCAPP");

        webView.setWebChromeClient(new ConsoleLogChromeClient(this));

        webView.setWebViewClient(new PageWebViewClient(this));

        loadUrl();
    }

    final void loadUrl() {
        // Only newInstance sets the arguments, so a WebViewFragment built another way has none
        // here and throws NullPointerException.
        String url = getArguments().getString(Args.ARG_KEY_URL);
        if (url != null) {
            Map<String, String> extraHeaders = new HashMap<>();
            // The header goes only with this request; later navigations inside the page are sent
            // without it.
            extraHeaders.put("X-SC-APP-ID", "YOUR_APP_ID");

            if (url.contains("webhost.example")) {
                // Both flags are only ever set to true, never reset, and isAccountPage decides
                // which options menu is shown.
                isInternalSite = true;
            }

            if (url.contains("my-account.php")) {
                isAccountPage = true;
            }

            webView.loadUrl(url, extraHeaders);
        }
    }

    public void logout() {
        // The logout is a URL based event.
        activity.showLoading();
        // Set before loading, so PageWebViewClient refreshes app data once the logout page
        // finishes.
        needsRefresh = true;
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("X-SC-APP-ID", "YOUR_APP_ID");

        webView.loadUrl("http://www.shul.example/logout.php", extraHeaders);
    }

    public void share() {
        String title = pageTitle;
        String url = webView.getUrl();

        // A null pageTitle is joined in as the text "null".
        IntentUtils.share(activity, null, title + " " +  url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (pageTitle != null) {
            // An account page with the flag set gets the logout menu, an account page without it
            // gets none, and any other page gets the share menu.
            if (isAccountPage && activity.isFlagSet()) {
                inflater.inflate(R.menu.menu_with_logout, menu);
            } else {
                if (!isAccountPage) {
                    inflater.inflate(R.menu.menu_with_share, menu);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout:
                logout();
                return true;
            case R.id.action_share:
                share();
                return true;
            case android.R.id.home:
                String loadedUrl = getArguments().getString(Args.ARG_KEY_URL);
                // loadedUrl must be non-null here. Paths not in this list fall through to the base
                // class handling.
                if (loadedUrl.contains("/cal.php")
                        || loadedUrl.contains("/login.php")
                        || loadedUrl.contains("/members/")) {

                    // Leave the page without going back through the WebView history
                    super.onBackPressed();
                    return true;
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        activity.hideLoading();

        // Back first steps through WebView history and leaves the fragment only when no history
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isWebPage() {
        return true;
    }


}
