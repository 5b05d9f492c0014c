/*
 * Builds implicit intents to view a link, dial, send mail, show a map point and share text, and
 * starts each through startActivity. startActivity catches ActivityNotFoundException and shows a
 * long toast instead, so a device with no matching app does not crash the caller.
 */
package com.zenrirex.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Starts other apps: the browser, the dialer, mail, maps and the share sheet.
 */
public class IntentUtils {

	public static void openUrl(Activity activity, String url) {
		startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "No application found to open the link");
	}

	public static void dial(Activity activity, String phone) {
		// The number is URI-encoded so characters such as spaces or '#' survive inside the tel:
		// URI.
		startActivity(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone))), "No application found to dial");
	}

	public static void sendEmail(Activity activity, String[] to, String subject, String body) {
		// SENDTO with a bare mailto: URI is answered by mail apps; the recipients go in
		// EXTRA_EMAIL.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(activity, intent, "No application found to send e-mail");
	}

	/**
	 * Opens maps at lat, lon with the given label; the maps app offers the directions (mode is
	 * left to it).
	 */
	public static void openDirections(Activity activity, String lat, String lon, String label, String mode) {
		// Latitude 40.7, longitude -74.0 and the label Home give geo:0,0?q=40.7,-74.0(Home); only
		// the label is encoded, and a null label adds nothing.
		String uri = "geo:0,0?q=" + lat + "," + lon + (label == null ? "" : "(" + Uri.encode(label) + ")");
		startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), "No application found to show directions");
	}

	public static void share(Activity activity, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Wrapping in a chooser makes the picker show even when a default app exists.
		startActivity(activity, Intent.createChooser(intent, null), "No application found to share with");
	}

	public static void startActivity(Activity activity, Intent intent, String messageWhenNoApp) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, messageWhenNoApp, Toast.LENGTH_LONG).show();
		}
	}
}
