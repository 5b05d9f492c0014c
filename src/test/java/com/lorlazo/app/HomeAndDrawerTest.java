/*
 * Checks the home tiles, the left drawer list and MainActivity.onTagClick against what ends up in
 * the center container. shown reports the last URL loaded by the page's WebView, or the fragment
 * class for native screens, so web and native destinations compare in one loop. shared unwraps the
 * chooser to reach the inner SEND intent. The drawer test also covers the closing animation and
 * the footer row.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import com.zenrirex.siddurlib.ZmanimFragment;
import com.lorlazo.app731.R;

public class HomeAndDrawerTest extends AppTestSupport {

    static final String SITE = "http://www.exampleshul.example/";
    static final String OTHER_APPS = "http://www.appdeveloper.example/android.php#jewish";

    /**
     * On a native screen the web view lookup returns null, which is the signal to return the
     * fragment's class instead.
     */
    static Object shown(MainActivity a) {
        View v = a.findFragment(R.id.container_center).getView();
        WebView web = v.findViewById(R.id.webView);
        return web == null ? a.findFragment(R.id.container_center).getClass() : shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Sharing goes through a chooser, so the text lives on the intent stored under EXTRA_INTENT,
     * not on the started intent itself.
     */
    static String shared(MainActivity a) {
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void tilesAndHomeLinksOpenTheirPages() {
        MainActivity a = launch();
        View home = a.findFragment(R.id.container_center).getView();
        // ids and urls pair by index. Relative entries are joined to SITE, and entries that
        // already start with http are compared as they are. The third tile and the sponsor line
        // lead to the same page.
        int[] ids = {R.id.layoutItem1, R.id.layoutItem2, R.id.layoutItem3, R.id.layoutItem4, R.id.layoutItem5,
                R.id.layoutItem6, R.id.layoutItem7, R.id.tvSponsor, R.id.tvOtherJewishApps};
        String[] urls = {"cal.php?view=week", "events.html", "sponsor", "youth", "connectme",
                "members/my-account.php", "monthly", "sponsor", OTHER_APPS};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(urls[i].startsWith("http") ? urls[i] : SITE + urls[i], shown(a));
        }
        home.findViewById(R.id.tvShareAlt).performClick();
        assertEquals(Intent.ACTION_SEND + " Check out Example Shul's mobile app! " + SITE + "getapp", shared(a));
    }

    @Test
    public void onTagClickRoutesTheOtherTags() {
        MainActivity a = launch();
        String[] tags = {"contact", "donate", "zmanim", "website", "sponsor", "otherapps"};
        // The website tag opens the youth page, not the site root.
        Object[] shows = {ContactUsFragment.class, DonateFragment.class, ZmanimFragment.class, SITE + "youth",
                SITE + "sponsor", OTHER_APPS};
        for (int i = 0; i < tags.length; i++) {
            a.onTagClick(tags[i], null);
            assertEquals(shows[i], shown(a));
        }
        // Share only starts a chooser, so just its action and opening words are checked.
        a.onTagClick("share", null);
        assertTrue(shared(a).startsWith(Intent.ACTION_SEND + " Check out"));
    }

    @Test
    public void drawerListsItemsAndTapTakesTilePathAndCloses() {
        MainActivity a = launch();
        ListView list = a.findFragment(R.id.container_leftDrawer).getView().findViewById(R.id.listView1);
        String[] titles = {"Schedule", "Events", "Sponsor", "Youth", "ConnectMe", "My Account", "Monthly Giving"};
        int[] icons = {R.drawable.bulletin, R.drawable.events, R.drawable.donate2, R.drawable.youth,
                R.drawable.wedding_ring, R.drawable.my_account, R.drawable.full_calendar};
        // One extra row follows the seven titled items: the footer holding the powered-by image,
        // found at position titles.length.
        assertEquals(titles.length + 1, list.getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
            ImageView icon = row.findViewById(R.id.ivIcon);
            // Compares the resource id the drawable was created from, as Robolectric records it,
            // rather than its pixels.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        a.drawerLayout.openDrawer(GravityCompat.START, false);
        // Row 1 takes the same path as the second home tile and ends on the events page.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(SITE + "events.html", shown(a));
        // The drawer closes by animation. Idling runs its timers, computeScroll pushes one more
        // frame, and the final idle delivers the settled state; without these steps isDrawerOpen
        // would still be true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.drawerLayout.computeScroll(); // the next frame, which posts the settled state
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Only the image inside the footer opens a link; it is clicked on the view the adapter
        // returns for the footer position.
        list.getAdapter().getView(titles.length, null, list).findViewById(R.id.ivPoweredByLorlaZo).performClick();
        Intent site = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.vendor.example/", site.getAction() + " " + site.getDataString());
        // a real touch on the footer row beside the image reaches no list item
        list.setSelection(titles.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View footer = list.getAdapter().getView(titles.length, null, list);
        assertTrue(footer.getParent() == list);
        // Earlier intents are cleared, so any intent seen afterwards can only come from the touch.
        shadowOf(a).clearNextStartedActivities();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // One pixel inside the footer's top-left corner, away from the image, the touch hits
            // the row but triggers no item click.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, footer.getLeft() + 1, footer.getTop() + 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
