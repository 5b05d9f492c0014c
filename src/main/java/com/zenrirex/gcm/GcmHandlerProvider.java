/*
 * GcmRegistrar and GcmMessageService both cast the Application to this type.
 */
package com.zenrirex.gcm;

import android.support.annotation.NonNull;

/**
 * Implemented by the application that hands its {@link GcmHandler} to the push library.
 */
public interface GcmHandlerProvider {

	@NonNull
	GcmHandler getGcmHandler();
}
