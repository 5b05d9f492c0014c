/*
 * Implemented by a sign-in caller to get a token or a failure.
 */
package com.zenrirex.auth;

/**
 * The result of a sign-in: the access token, or failure.
 */
public interface AuthCallback {

	void onSuccess(String accessToken);

	void onFailure();
}
