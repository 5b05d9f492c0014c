/*
 * Each execute call runs executeSync on a new thread. When a callback is given, the result is
 * posted to the main looper; with a null callback the work still runs and the result is dropped.
 */
package com.zenrirex.net.request;

import android.os.Handler;
import android.os.Looper;

/**
 * A request that runs synchronously with {@link #executeSync()}, or in the background with
 * {@link #execute(ResultCallback)}, which hands the result to the callback on the main thread.
 */
public abstract class Request<T> {

	public abstract T executeSync();

	public void execute(final ResultCallback<T> callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			final T result = executeSync();
			if (callback != null)
				mainHandler.post(() -> callback.onComplete(result));
		}).start();
	}
}
