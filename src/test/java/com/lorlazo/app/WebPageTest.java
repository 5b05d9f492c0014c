/*
 * Checks how web pages open in MainActivity's center container. They need a network, carry the app
 * header and user-agent suffix, show a share or logout menu item once loaded, and send outside
 * links to other apps. Back moves through the page history before leaving the page. finish ends
 * the load through the page's client, waits for the loading overlay to go, and returns the options
 * menu.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.lorlazo.app731.R;

public class WebPageTest extends AppTestSupport {

    static final String EVENTS = "http://www.exampleshul.example/events.html";

    static WebView web(MainActivity a) {
        return a.findFragment(R.id.container_center).getView().findViewById(R.id.webView);
    }

    /**
     * Robolectric's web view does not load pages, so the installed client's onPageFinished is
     * called by hand with the current URL.
     */
    static Menu finish(MainActivity a) {
        WebView w = web(a);
        shadowOf(w).getWebViewClient().onPageFinished(w, w.getUrl());
        waitFor(() -> !a.findViewById(R.id.loadingOverlay).isShown());
        return shadowOf(a).getOptionsMenu();
    }

    /**
     * Asserts exactly one item and returns its id, so a page showing both share and logout fails.
     */
    static int onlyItem(Menu menu) {
        assertEquals(1, menu.size());
        return menu.getItem(0).getItemId();
    }

    @Test
    public void pageNeedsNetworkGetsAppHeaderAndShareOrLogout() {
        MainActivity a = launch();
        View tile = a.findFragment(R.id.container_center).getView().findViewById(R.id.layoutItem2);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline tap.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tile.performClick();
        // Offline, the tile leaves home in place and shows the connection alert instead.
        assertTrue(a.findFragment(R.id.container_center) instanceof HomeFragment);
        assertEquals("Please check your internet connection and try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(cm).setActiveNetworkInfo(online);
        tile.performClick();
        WebView w = web(a);
        assertEquals(EVENTS, shadowOf(w).getLastLoadedUrl());
        assertEquals("YOUR_APP_ID", shadowOf(w).getLastAdditionalHttpHeaders().get("X-SC-APP-ID"));
        assertTrue(w.getSettings().getUserAgentString().endsWith(" SCAPP"));
        // Before the page finishes loading, the menu is empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(a).getOptionsMenu().size());
        assertEquals(R.id.action_share, onlyItem(finish(a)));
        // Once the page finishes, the title is the page URL.
        assertEquals(EVENTS, a.getTitle().toString());
        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the page URL twice, separated by a space.
        assertEquals(EVENTS + " " + EVENTS, send.getStringExtra(Intent.EXTRA_TEXT));

        a.onTagClick("myaccount", null);
        // On the account page the menu stays empty until appData.flag is true. Then only logout
        // shows, and it loads the logout page in the same web view.
        assertEquals(0, finish(a).size());
        a.appData.flag = true;
        assertEquals(R.id.action_logout, onlyItem(finish(a)));
        shadowOf(a).clickMenuItem(R.id.action_logout);
        assertEquals("http://www.shul.example/logout.php", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void linkRules() {
        MainActivity a = launch();
        a.onTagClick(EVENTS, null);
        WebView w = web(a);
        WebViewClient client = shadowOf(w).getWebViewClient();
        // Payment pages, store links, PDFs, tel:, mailto: and other schemes leave the web view.
        // The client returns true and starts DIAL for tel: or VIEW otherwise, with the URL
        // unchanged as data.
        String[] outside = {"http://x.example/payment.php?a=1", "https://play.google.com/store/apps", "http://x.example/a.pdf",
                "tel:2125550123", "mailto:office@x.example", "twitter://user?id=1"};
        for (String url : outside) {
            assertTrue(url, client.shouldOverrideUrlLoading(w, url));
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, i.getAction());
            assertEquals(url, i.getDataString());
        }
        // An ordinary site page stays in the web view: false is returned and nothing new is
        // queued, which the identical peek shows.
        Intent last = shadowOf(a).peekNextStartedActivity();
        assertFalse(client.shouldOverrideUrlLoading(w, EVENTS));
        assertSame(last, shadowOf(a).peekNextStartedActivity());
        // checkActivities makes starting an intent with no matching activity fail, so these links
        // take the no-handler path. They are still consumed, and a toast reports that no app was
        // found.
        shadowOf(a.getApplication()).checkActivities(true);
        for (String url : new String[] {"tel:1", "mailto:a@x.example", "nohandler://x"})
            assertTrue(client.shouldOverrideUrlLoading(w, url));
        assertEquals("No application found to open the link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesThroughHistoryThenBackFragmentOrPreviousScreen() {
        MainActivity a = launch();
        a.onTagClick(EVENTS, null);
        WebView w = web(a);
        // Two history entries let the first back step return to the events page inside the web
        // view. The second back, with no history left, leaves the page for home.
        shadowOf(w).pushEntryToHistory(EVENTS);
        shadowOf(w).pushEntryToHistory("http://www.exampleshul.example/about");
        a.onBackPressed();
        assertEquals(EVENTS, w.getUrl());
        a.onBackPressed();
        assertTrue(a.findFragment(R.id.container_center) instanceof HomeFragment);

        // Contact opens over a page, then a deep link over both. One back returns straight to home
        // with an empty back stack, and only the next back finishes the activity.
        a.onTagClick(EVENTS, null);
        a.onTagClick("contact", null);
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://www.exampleshul.example/kiddush")));
        a.onBackPressed();
        assertTrue(a.findFragment(R.id.container_center) instanceof HomeFragment);
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
