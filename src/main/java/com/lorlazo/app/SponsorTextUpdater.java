/*
 * Fills the home screen's sponsor line once app data is loaded. A non-empty sponsorText wins;
 * otherwise a non-empty sponsorName becomes "Sponsored By: " plus the name; otherwise the line is
 * blank. It also hides the loading indicator and sets the third tile's overlay text.
 */
package com.lorlazo.app;

import android.text.TextUtils;

class SponsorTextUpdater implements Runnable {

    final HomeFragment homeFragment;

    SponsorTextUpdater(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        homeFragment.activity.hideLoading();

        String sponsorText = homeFragment.activity.appData.info.sponsorText;

        if (!TextUtils.isEmpty(sponsorText)) {
            homeFragment.sponsorView.setText(sponsorText);
        } else {
            String sponsorName = homeFragment.activity.appData.info.sponsorName;

            if (TextUtils.isEmpty(sponsorName)) {
                homeFragment.sponsorView.setText("");
            } else {
                homeFragment.sponsorView.setText("Sponsored By: " + sponsorName);
            }
        }

        homeFragment.item3Overlay.setText(homeFragment.activity.appData.info.donateOverlayText);
    }
}
