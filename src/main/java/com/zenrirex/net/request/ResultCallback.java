/*
 * Callback type for Request.execute, called once per execute with its result.
 */
package com.zenrirex.net.request;

/**
 * Receives the result of a request on the main thread.
 */
public interface ResultCallback<T> {

	void onComplete(T result);
}
