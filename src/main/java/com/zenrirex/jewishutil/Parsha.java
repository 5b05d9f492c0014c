/*
 * setDate moves a copy of the date's JewishCalendar forward to Shabbos; the name getters then
 * format that day. setDate must be called first, since shabbos is null until then.
 */
package com.zenrirex.jewishutil;

import java.util.Calendar;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

/*
 * The parsha of the week of a HebrewDate: the one read on the coming Shabbos (the day itself when
 * it is Shabbos), in Israel or in the diaspora as the date says. When that Shabbos has no regular
 * parsha (a Yom Tov), the name of the day is given instead.
 */
public class Parsha {

	private JewishCalendar shabbos;

	public void setDate(HebrewDate date) {
		shabbos = date.toJewishCalendar();
		// Calendar.SATURDAY is 7. A Wednesday (4) gives (7-4+7)%7 = 3, a Sunday (1) gives 6, and a
		// Saturday gives 0.
		int daysToShabbos = (Calendar.SATURDAY - shabbos.getDayOfWeek() + 7) % 7;
		// Zero means the date is already Shabbos, so it is not moved.
		if (daysToShabbos > 0)
			shabbos.forward(Calendar.DATE, daysToShabbos);
	}

	public String getName() {
		return format(false);
	}

	public String getHebrewName() {
		return format(true);
	}

	private String format(boolean hebrew) {
		HebrewDateFormatter formatter = new HebrewDateFormatter();
		formatter.setHebrewFormat(hebrew);
		String name = formatter.formatParsha(shabbos);
		// An empty parsha name falls back to the Yom Tov name of that Shabbos.
		return name.isEmpty() ? formatter.formatYomTov(shabbos) : name;
	}
}
