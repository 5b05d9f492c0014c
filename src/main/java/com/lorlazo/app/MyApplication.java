/*
 * Application subclass that, in onCreate, constructs an org.altbeacon.beacon.b.a_2 with itself and
 * one NotificationHandler. getGcmHandler then hands that handler to the GCM library.
 */
package com.lorlazo.app;

import android.app.Application;
import android.support.annotation.NonNull;

import com.zenrirex.gcm.GcmHandler;
import com.zenrirex.gcm.GcmHandlerProvider;

public class MyApplication extends Application implements GcmHandlerProvider {

    private org.altbeacon.beacon.b.a_2 beaconManager;

    private NotificationHandler notificationHandler;

    @Override
    public void onCreate() {
        super.onCreate();

        this.beaconManager = new org.altbeacon.beacon.b.a_2(this);

        this.notificationHandler = new NotificationHandler();
    }

    @NonNull
    @Override
    public GcmHandler getGcmHandler() {
        // Non-null only after onCreate has run.
        return notificationHandler;
    }
}
