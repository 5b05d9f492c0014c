/*
 * Passes each push message straight to the handler, on whatever thread GcmListenerService calls
 * this.
 */
package com.zenrirex.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Declared in the manifest: hands each push message to the application's {@link GcmHandler}.
 */
public class GcmMessageService extends GcmListenerService {

	/**
	 * The cast throws ClassCastException when the Application is not a GcmHandlerProvider.
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {
		((GcmHandlerProvider) getApplication()).getGcmHandler().onMessage(this, from, data);
	}
}
