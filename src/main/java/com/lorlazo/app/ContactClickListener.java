/*
 * Routes taps on the contact screen's phone, email, website and directions rows to IntentUtils
 * helpers, filling each call from the activity's appData.info. Taps on any other view id do
 * nothing.
 */
package com.lorlazo.app;

import android.view.View;

import com.zenrirex.util.IntentUtils;
import com.lorlazo.app731.R;

class ContactClickListener implements View.OnClickListener {

    /**
     * Read on every click, so the fragment's activity and its appData must already be set by then.
     */
    final ContactUsFragment fragment;

    ContactClickListener(ContactUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPhone: {
                IntentUtils.dial(fragment.activity, fragment.activity.appData.info.phone);
            }
            break;
            case R.id.tvEmail: {
                IntentUtils.sendEmail(fragment.activity, new String[]{fragment.activity.appData.info.email}, fragment.activity.appData.info.name, "");
            }
            break;
            case R.id.tvWebSite: {
                IntentUtils.openUrl(fragment.activity, fragment.activity.appData.info.website);
            }
            break;
            case R.id.tvDirections: {
                // The coordinates are passed as the stored values, unparsed, together with the
                // name, and the last argument is null.
                IntentUtils.openDirections(fragment.activity, fragment.activity.appData.info.latitude, fragment.activity.appData.info.longitude, fragment.activity.appData.info.name, null);
            }
            break;
        }
    }
}
