/*
 * Forwards to LogUtils.log under a fixed tag, so it also needs debug.
 */
package com.zenrirex.util;

/**
 * Logs a message under the library's tag.
 */
public class Logger {

	public static void log(String message) {
		LogUtils.log("Logger", message);
	}
}
