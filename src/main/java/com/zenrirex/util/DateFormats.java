/*
 * Holds one shared format built with the device's default locale and time zone when the class
 * loads.
 */
package com.zenrirex.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/*
 * Shared date formats.
 */
public final class DateFormats {

	/** For example "Monday, December 14, 2026". */
	public static final DateFormat FULL_DATE = new SimpleDateFormat("EEEE, MMMM d, yyyy");

	private DateFormats() {
	}
}
