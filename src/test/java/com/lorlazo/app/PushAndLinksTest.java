/*
 * Covers push messages and links that open the app. A registration token is reported to the device
 * API. A delivered message is shown as a notification, reported as tracked, and opens MainActivity
 * with its URL and uuid. Deep links open their page over home, while links to other hosts leave
 * the app, and NotificationHandler's fallbacks for id, title and ticker are checked directly.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenrirex.gcm.GcmMessageService;
import com.lorlazo.app731.R;

public class PushAndLinksTest extends AppTestSupport {

    /**
     * Arguments alternate key then value, so their count must be even; for example, "title",
     * "Kiddush" puts Kiddush under title.
     */
    private static Bundle message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2)
            bundle.putString(pairs[i], pairs[i + 1]);
        return bundle;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    /**
     * Builds a VIEW intent with an optional uuid extra, the same shape a notification builds, so a
     * test can start the activity as a tap would.
     */
    private static MainActivity open(String uri, String uuid) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtra("uuid", uuid);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void pushTokenRegisteredMessageTrackedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch();
        // The token returned by register() is expected in the device report.
        report("/api/device", GoogleCloudMessaging.getInstance(app).register());
        String url = "exampleapp://www.exampleshul.example/kiddush";
        GoogleCloudMessaging.deliver(app, "sender", message("title", "Kiddush", "text", "After davening", "url", url, "uuid", "u-1", "id", "7"));
        // Delivery only queues a service intent. Building the service from that intent and sending
        // one start command is what processes the message.
        Robolectric.buildService(GcmMessageService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Notifications are tagged by URL and numbered by the message id, so id 7 is looked up
        // under the URL tag.
        waitFor(() -> notifications().getNotification(url, 7) != null);
        // The tracking report carries the message uuid.
        report("/api/notification", "\"u-1\"");
        Notification n = notifications().getNotification(url, 7);
        assertEquals("Kiddush: After davening", n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName() + " " + url + " u-1", opens.getComponent().getClassName() + " " + opens.getDataString() + " " + opens.getStringExtra("uuid"));
    }

    @Test
    public void deepLinkOpensPageOverHomeOtherUrlOutside() throws Exception {
        MainActivity activity = open("exampleapp://www.exampleshul.example/x", "u-2");
        // Opening the link reports the custom-scheme URL to the open API, while the web view loads
        // the same path over http.
        assertEquals("exampleapp://www.exampleshul.example/x", report("/api/open", "\"u-2\"").getString("url"));
        WebView web = activity.findFragment(R.id.container_center).getView().findViewById(R.id.webView);
        assertEquals("http://www.exampleshul.example/x", shadowOf(web).getLastLoadedUrl());
        // Back returns to the home fragment that sits under the deep-linked page.
        activity.onBackPressed();
        assertTrue(activity.findFragment(R.id.container_center) instanceof HomeFragment);
        // A link to another host is handed to an outside VIEW activity instead of being shown as a
        // page.
        Intent started = shadowOf(open("http://other.example/", null)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://other.example/", started.getAction() + " " + started.getDataString());
    }

    @Test
    public void messageIdTitleTickerAndUuidRules() {
        Application app = RuntimeEnvironment.getApplication();
        // With no title, the title falls back to the app name and the 199-character text serves as
        // ticker. The next message has a title and 200 characters of text, and its ticker is the
        // title.
        String text = "a".repeat(199);
        // An id that is not a number ends up as 99, as the lookup below shows.
        new NotificationHandler().onMessage(app, "sender", message("text", text, "url", "http://a.example/", "id", "bad"));
        Notification n = notifications().getNotification("http://a.example/", 99);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.tickerText.toString());
        assertFalse(shadowOf(n.contentIntent).getSavedIntent().hasExtra("uuid"));
        new NotificationHandler().onMessage(app, "sender", message("title", "T", "text", text + "a", "uuid", "u-3"));
        // With no url the tag is null, and the id again defaults to 99.
        n = notifications().getNotification(null, 99);
        assertEquals("T", n.tickerText.toString());
        assertEquals("u-3", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("uuid"));
        // Two messages with the same URL and id share one notification, whose intent carries the
        // latest uuid.
        for (String uuid : new String[] {"u-4", "u-5"}) {
            new NotificationHandler().onMessage(app, "sender", message("url", "http://a.example/", "id", "5", "uuid", uuid));
            assertEquals(uuid, shadowOf(notifications().getNotification("http://a.example/", 5).contentIntent).getSavedIntent().getStringExtra("uuid"));
        }
        // The earlier notification under id 99 for the same URL still has no uuid, so a uuid stays
        // with its own notification.
        assertFalse(shadowOf(notifications().getNotification("http://a.example/", 99).contentIntent).getSavedIntent().hasExtra("uuid"));
    }
}
