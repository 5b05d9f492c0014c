/*
 * Wraps a Calendar and builds a fresh JewishCalendar from it on every call, so later changes to
 * the calendar or the diaspora flag show in the next result.
 */
package com.zenrirex.jewishutil;

import java.util.Calendar;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

/*
 * A civil day with its Hebrew date in English and in Hebrew letters. The diaspora flag is read by
 * Parsha, since Israel and the diaspora read different parshiyos in some weeks.
 */
public class HebrewDate {

	public final Calendar calendar;
	/**
	 * True by default, so dates count as diaspora until setDiaspora(false) is called.
	 */
	boolean diaspora = true;

	public HebrewDate() {
		this(Calendar.getInstance());
	}

	public HebrewDate(Calendar calendar) {
		this.calendar = calendar;
	}

	public void setDiaspora(boolean diaspora) {
		this.diaspora = diaspora;
	}

	JewishCalendar toJewishCalendar() {
		JewishCalendar jewishCalendar = new JewishCalendar(calendar);
		// The library's flag is the opposite of diaspora.
		jewishCalendar.setInIsrael(!diaspora);
		return jewishCalendar;
	}

	/** For example "23 Kislev 5787". */
	public String getHebrewDateEnglish() {
		JewishCalendar jewishCalendar = toJewishCalendar();
		return jewishCalendar.getJewishDayOfMonth() + " " + new HebrewDateFormatter().formatMonth(jewishCalendar) + " "
				+ jewishCalendar.getJewishYear();
	}

	/**
	 * Same date in Hebrew letters, formatted whole by HebrewDateFormatter.
	 */
	public String getHebrewDateHebrew() {
		HebrewDateFormatter formatter = new HebrewDateFormatter();
		formatter.setHebrewFormat(true);
		return formatter.format(toJewishCalendar());
	}
}
