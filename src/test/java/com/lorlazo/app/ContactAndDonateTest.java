/*
 * Drives the contact and donate screens through MainActivity's tag routing. It checks what they
 * show and which intents their taps start. The helpers open a screen by tag, read a row's text
 * with hidden rows as null, and turn a tap into an action-plus-data string. The donate test also
 * checks that payment links go out only while a network is active.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lorlazo.app731.R;

public class ContactAndDonateTest extends AppTestSupport {

    /**
     * Uses the same onTagClick path that the tiles and drawer use, then returns the view of
     * whichever fragment now sits in the center container.
     */
    static View open(MainActivity a, String tag) {
        a.onTagClick(tag, null);
        return a.findFragment(R.id.container_center).getView();
    }

    /**
     * Returns null for a row marked GONE, so a hidden row is asserted with assertNull rather than
     * by reading its leftover text.
     */
    static String text(View screen, int id) {
        TextView v = screen.findViewById(id);
        return v.getVisibility() == View.GONE ? null : v.getText().toString();
    }

    /**
     * Peeks at the queue before the click. If the intent taken afterwards is the same object, the
     * tap started nothing and null is returned. Otherwise the result reads like ACTION_DIAL, a
     * space, then the tel: data. The main looper is idled because the click's work may be posted
     * rather than run at once.
     */
    static String tap(MainActivity a, View v) {
        Intent before = shadowOf(a).peekNextStartedActivity();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == before ? null : i.getAction() + " " + i.getDataString();
    }

    @Test
    public void contactShowsDetailsMapAndActsOnTaps() {
        MainActivity a = launch();
        View s = open(a, "contact");
        assertEquals("Example Shul", text(s, R.id.tvName));
        assertEquals("123 Main Street\nSuite 2\nNew York, NY 10007 USA", text(s, R.id.tvAddress));
        assertEquals(Intent.ACTION_DIAL + " tel:212-555-0123", tap(a, s.findViewById(R.id.tvPhone)));
        // The email row is read by hand because its data is only the bare mailto: scheme; the
        // address travels in EXTRA_EMAIL.
        s.findViewById(R.id.tvEmail).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals("office@exampleshul.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(Intent.ACTION_SENDTO + " mailto:", mail.getAction() + " " + mail.getDataString());
        assertEquals(Intent.ACTION_VIEW + " http://www.exampleshul.example/", tap(a, s.findViewById(R.id.tvWebSite)));
        // Directions go through a geo: URI with the coordinates as query and the URL-encoded name
        // in parentheses, so a space becomes %20.
        assertEquals(Intent.ACTION_VIEW + " geo:0,0?q=40.7128,-74.0060(Example%20Shul)", tap(a, s.findViewById(R.id.tvDirections)));
        GoogleMap map = ((MapView) s.findViewById(R.id.mapView)).getMap();
        // The map must sit at zoom 12, centered on the same latitude as the geo query, with one
        // marker titled by the stored name.
        assertEquals(12, map.getCamera().getZoom(), 0);
        assertEquals(40.7128, map.getCamera().getTarget().latitude, 1e-9);
        MarkerOptions marker = map.getMarkers().get(0);
        assertEquals(-74.006, marker.getPosition().longitude, 1e-9);
        assertEquals("Example Shul", marker.getTitle());
    }

    @Test
    public void addressLinesAndEmptyRowsHidden() {
        MainActivity a = launch();
        // The fields are changed before the screen opens, because the screen reads appData when it
        // is built. An empty address2 drops the second address line entirely, and the code GBR
        // shows as UK at the end of the last line.
        a.appData.info.country = "GBR";
        a.appData.info.address2 = a.appData.info.name = a.appData.info.phone = a.appData.info.website = "";
        a.appData.info.email = null;
        View s = open(a, "contact");
        assertEquals("123 Main Street\nNew York, NY 10007 UK", text(s, R.id.tvAddress));
        for (int id : new int[] {R.id.tvName, R.id.tvPhone, R.id.tvEmail, R.id.tvWebSite})
            assertNull(text(s, id));
        // With no country, the last line ends at the postal code with no trailing space.
        a.appData.info.country = null;
        assertEquals("123 Main Street\nNew York, NY 10007", text(open(a, "contact"), R.id.tvAddress));
    }

    @Test
    public void donateAmountsAndOtherAmountOpenTheDonationUrlOnlyOnline() {
        MainActivity a = launch();
        // The sponsor text mixes a bare email with an HTML anchor. Both must become URLSpans, the
        // email as mailto:, in text order.
        a.appData.info.sponsorHtml = "office@cohen.example <a href=\"http://x.example/s\">The Cohens</a>";
        View s = open(a, "donate");
        Spanned sponsor = (Spanned) ((TextView) s.findViewById(R.id.tvSponsor)).getText();
        String links = "";
        for (URLSpan link : sponsor.getSpans(0, sponsor.length(), URLSpan.class))
            links += " " + sponsor.subSequence(sponsor.getSpanStart(link), sponsor.getSpanEnd(link)) + " " + link.getURL();
        assertEquals(" office@cohen.example mailto:office@cohen.example The Cohens http://x.example/s", links);
        // Each amount tile's first child holds its dollar label; ids and amounts pair by index.
        int[] ids = {R.id.layout18, R.id.layout36, R.id.layout50, R.id.layout100, R.id.layout180, R.id.layout360};
        String[] amounts = {"18", "36", "50", "100", "180", "360"};
        for (int i = 0; i < ids.length; i++)
            assertEquals("$" + amounts[i], ((TextView) ((LinearLayout) s.findViewById(ids[i])).getChildAt(0)).getText().toString());
        String url = Intent.ACTION_VIEW + " http://www.exampleshul.example/payment.php?amount=";
        // The tapped amount is appended as the payment URL's amount parameter, here 36.
        assertEquals(url + "36", tap(a, s.findViewById(R.id.layout36)));
        s.findViewById(R.id.layoutOtherAmount).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Other Amount", shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.etAmt)).setText("25");
        assertEquals(url + "25", tap(a, dialog.getButton(AlertDialog.BUTTON_POSITIVE)));

        // With no active network, neither the fixed tiles nor the dialog start anything, which tap
        // reports as null.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(a, s.findViewById(R.id.layout18)));
        s.findViewById(R.id.layoutOtherAmount).performClick();
        assertNull(tap(a, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)));
    }
}
