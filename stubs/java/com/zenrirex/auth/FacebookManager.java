// Stand-in for the Facebook sign-in (a sign-in service that can't be had here): every login fails.
package com.zenrirex.auth;

public class FacebookManager {

    public void login(boolean publish, boolean email, boolean friends, boolean webFallback, AuthCallback callback) {
        callback.onFailure();
    }
}
