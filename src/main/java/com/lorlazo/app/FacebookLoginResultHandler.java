/*
 * Handles the login request's result on behalf of a LoginCallback. Through the owner chain it
 * reaches MainActivity, and it reuses the logout end step to refresh the UI.
 */
package com.lorlazo.app;

import com.zenrirex.net.request.ResultCallback;
import com.lorlazo.app.api.ApiResponse;

/**
 * Receives the API's answer to a Facebook login: the spinner goes, an error is shown, and on
 * success the app data is refreshed for the logged in user.
 */
class FacebookLoginResultHandler implements ResultCallback<ApiResponse> {

    final LoginCallback owner;

    FacebookLoginResultHandler(LoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(ApiResponse result) {
        // The chain goes LoginCallback, then its PageWebViewClient, then that client's owner.
        MainActivity activity = owner.owner.owner.activity;
        activity.hideLoading();
        // A null result is also passed to showError, with its false flag.
        if (result == null || result.hasError()) {
            activity.showError(result, false);
        } else {
            // The same end step as a logout: hide the spinner and redraw the menu once the beacon
            // run is done.
            activity.runWithBeacons(new LogoutRefreshRunnable(owner.owner));
        }
    }
}
