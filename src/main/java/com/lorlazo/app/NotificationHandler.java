/*
 * Handles GCM callbacks. On registration it posts the device id to the server and reports whether
 * that succeeded. On each message it reads title, text, url, uuid and id from the data bundle,
 * reports the uuid for tracking, and posts a notification. showNotification builds that
 * notification with a pending intent that reopens MainActivity.
 */
package com.lorlazo.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenrirex.gcm.GcmHandler;
import com.zenrirex.util.LogUtils;
import com.lorlazo.app.api.ApiClient;
import com.lorlazo.app.api.ApiResponse;
import com.lorlazo.app731.R;

public class NotificationHandler implements GcmHandler {

    /**
     * Default notification id and PendingIntent request code, used when a message has no usable
     * id.
     */
    static final int NOTIFICATION_ID = 99;

    public NotificationHandler() {
    }

    @Override
    public String getSenderId(Context context) {
        return "YOUR_GCM_SENDER_ID";
    }

    @Override
    public boolean onRegistered(Context context, String deviceId, boolean registered) {
        // executeSync blocks the calling thread until the request finishes. A null response, or
        // one with an error, counts as a failed registration.
        final ApiResponse apiResponse = ApiClient.registerDevice(context, deviceId).executeSync();
        return apiResponse != null && !apiResponse.hasError();
    }

    @Override
    public void onMessage(Context context, String gcmId, Bundle dataBundle) {
        if (dataBundle != null) {
            LogUtils.log("AppGcm", dataBundle.toString());

            String title = dataBundle.getString("title");
            String text = dataBundle.getString("text");
            String url = dataBundle.getString("url");
            String type = dataBundle.getString("type");
            String image_url = dataBundle.getString("image_url");
            String uuid = dataBundle.getString("uuid");
            int id = NOTIFICATION_ID;
            // An id of "12" gives 12. A null value, or text such as "abc" whose Integer.valueOf
            // throws, falls back to 99.
            if (dataBundle.containsKey("id")) {
                try {
                    String idStr = dataBundle.getString("id");
                    id = idStr != null ? Integer.valueOf(idStr) : NOTIFICATION_ID;
                } catch (Exception e) {
                    id = NOTIFICATION_ID;
                }
            }

            if (uuid != null) {
                // Started with execute rather than executeSync, so the notification below does not
                // wait for it.
                ApiClient.trackNotification(context, uuid, null).execute(null);
            }

            showNotification(context, id, title, text, url, uuid);
        }
    }

    public static void showNotification(Context context, int id, String title, String text, String url, String uuid) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Build it and display it.
        if (title == null)
            title = context.getString(R.string.app_name);
        if (text == null)
            text = "";

        PendingIntent pendingIntent;
        // A non-empty url becomes the intent data for MainActivity; the uuid extra is attached in
        // both branches. The id keeps each notification's intent apart, and a replaced one gets
        // the new uuid.
        if (!TextUtils.isEmpty(url)) {
            Intent msgIntent = new Intent(context, MainActivity.class);
            if (uuid != null) {
                msgIntent.putExtra("uuid", uuid);
            }
            msgIntent.setData(Uri.parse(url));
            msgIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            pendingIntent = PendingIntent.getActivity(context, id, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent msgIntent = new Intent(context, MainActivity.class);
            if (uuid != null) {
                msgIntent.putExtra("uuid", uuid);
            }
            msgIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            pendingIntent = PendingIntent.getActivity(context, id, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Lollipop and later get the ic_info small icon, and older releases the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_info);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }

        builder.setContentTitle(title);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(text);
        builder.setStyle(bigText);
        builder.setContentText(text);

        // Text under 200 characters doubles as the ticker; for longer text, such as 250
        // characters, the title is used instead.
        if (text.length() < 200) {
            builder.setTicker(text);
        } else {
            builder.setTicker(title);
        }

        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);

        // The notification is keyed by both the url tag and the id. A message with the same url
        // and id replaces the earlier one, while a different url with the same id posts
        // separately. A null url is a valid tag.
        nm.notify(url, id, builder.build());
    }
}
