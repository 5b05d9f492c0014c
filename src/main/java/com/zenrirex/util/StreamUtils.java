/*
 * Null streams are skipped and an IOException from close is logged, not thrown, so close can be
 * called from finally blocks.
 */
package com.zenrirex.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams, ignoring null and errors.
 */
public class StreamUtils {

	public static void close(Closeable stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			LogUtils.logException(e);
		}
	}
}
