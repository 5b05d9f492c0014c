// Stand-in for the push service (Google Cloud Messaging): issues this install's token and delivers
// messages to the app's message service on this device.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class GoogleCloudMessaging {

    /** The action of the intent that carries a push message to the message service. */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static final String PREFS = "push_stand_in";
    private static final String KEY_TOKEN = "token";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // Makes a new object on each call, unlike the library's single shared instance.
        return new GoogleCloudMessaging(context);
    }

    /** This install's token: made once, then kept, so every later call returns the same one. */
    public String register(String... senderIds) {
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                // Ignores senderIds and makes the token locally. The library's register asks the
                // servers and can throw IOException.
                token = "tok-" + UUID.randomUUID();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }

    /** Delivers a push message from the sender to this app's message service. */
    public static void deliver(Context context, String from, Bundle data) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        if (data != null)
            intent.putExtras(data);
        intent.putExtra("from", from);
        context.startService(intent);
    }
}
