/*
 * Handles the social login started by PageWebViewClient. On success it shows the loading indicator
 * and sends the token through ApiClient to FacebookLoginResultHandler; a failure is ignored.
 */
package com.lorlazo.app;

import com.zenrirex.auth.AuthCallback;
import com.lorlazo.app.api.ApiClient;

class LoginCallback implements AuthCallback {

    final PageWebViewClient owner;

    LoginCallback(PageWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String accessToken) {

        owner.owner.activity.showLoading();

        ApiClient.loginWithFacebook(owner.owner.activity, accessToken).execute(new FacebookLoginResultHandler(this));
    }

    @Override
    public void onFailure() {
    }
}
