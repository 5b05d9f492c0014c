/*
 * Shows a scrollable column of text rows with the day's zmanim for the location the host's session
 * points to. createView builds an empty padded layout, and setupView looks the location up in the
 * location table, clears the layout and adds one TextView per row. buildRows does the computing in
 * a KosherJava calendar set to the location's time zone. It picks the alos, misheyakir and tzais
 * methods by integer indexes that the preferences store as strings, and derives candle lighting
 * and havdalah as minute offsets from sunset.
 */
package com.zenrirex.siddurlib;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kosherjava.zmanim.AstronomicalCalendar;
import com.kosherjava.zmanim.ComplexZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import com.zenrirex.app.ContentFragment;
import com.zenrirex.app.SetupState;
import com.zenrirex.dao.LocationDao;
import com.zenrirex.location.LocationEntry;
import com.zenrirex.siddurlib.db.DbTable;
import com.zenrirex.siddurlib.prefs.PrefKeys;
import com.zenrirex.util.DisplayUtils;

/*
 * Today's zmanim for the siddur session's current location, by the formulas and offsets stored in
 * the preferences. The host activity must implement SiddurHost.
 */
public class ZmanimFragment extends ContentFragment {

	/**
	 * Bundle key under which newInstance stores the picker flag.
	 */
	static final String ARG_LOCATION_PICKER = "ZmanimFragment.locationPicker";

	private LinearLayout rows;

	public static ZmanimFragment newInstance(boolean showLocationPicker) {
		ZmanimFragment fragment = new ZmanimFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_LOCATION_PICKER, showLocationPicker);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getTitle(Context context) {
		return "Zmanim";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(inflater.getContext());
		rows = new LinearLayout(inflater.getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		int padding = DisplayUtils.dpToPx(16.0F, inflater.getContext());
		rows.setPadding(padding, padding, padding, padding);
		scrollView.addView(rows);
		return scrollView;
	}

	@Override
	protected void setupView(Bundle savedInstanceState, SetupState initState) {
		Context context = getActivity();
		// The cast throws ClassCastException when the activity is not a SiddurHost.
		int locationId = ((SiddurHost) getActivity()).getSiddurSession().getCurrentLocation();
		LocationEntry location = new LocationDao(DbTable.rb_location.getTableName()).get(context, locationId);
		// Clearing first keeps rows from piling up when setupView runs again on the same view.
		rows.removeAllViews();
		for (String row : buildRows(PreferenceManager.getDefaultSharedPreferences(context), location, new Date())) {
			TextView text = new TextView(context);
			text.setText(row);
			text.setTextSize(18);
			text.setPadding(0, 8, 0, 8);
			rows.addView(text);
		}
	}

	/** The rows "Name: time" of the day of when at the location. */
	static List<String> buildRows(SharedPreferences prefs, LocationEntry location, Date when) {
		List<String> result = new ArrayList<>();
		// With no location, a single message row is returned instead of times.
		if (location == null) {
			result.add("No location has been set.");
			return result;
		}
		// A null zone falls back to the device default; TimeZone.getTimeZone turns an unknown id
		// into GMT.
		TimeZone timeZone = location.timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(location.timezone);
		ComplexZmanimCalendar zc = new ComplexZmanimCalendar(
				new GeoLocation(location.name, location.latitude, location.longitude, location.elevation, timeZone));
		zc.setUseElevation(true);
		// The calendar is in the location's zone, so when falls on that place's date: 23:30 UTC is
		// already the next day in a zone at UTC+2.
		Calendar day = Calendar.getInstance(timeZone);
		day.setTime(when);
		zc.setCalendar(day);
		// Times print in the location's zone in US 12-hour form, for example 7:05 PM.
		DateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
		format.setTimeZone(timeZone);

		Date sunset = zc.getSunset();
		Date tzais = tzais(zc, intPref(prefs, "tzais_formula", 0));
		// A stored preference wins. Otherwise the location's offset is used if positive, else 18:
		// with no preference and an offset of 0, candles come 18 minutes before sunset.
		int candles = intPref(prefs, "candlelighting_offset", location.candlelightingOffset > 0 ? location.candlelightingOffset : 18);
		// Zero or less makes havdalah show the tzais time instead of an offset from sunset.
		int havdalah = intPref(prefs, "havdalah_offset", 0);

		add(result, format, "Alos", alos(zc, intPref(prefs, "zmanim_formula", 1)));
		add(result, format, "Talis", tallis(zc, intPref(prefs, "tallis_formula", 1), intPref(prefs, "tallis_mins", 0)));
		add(result, format, "Sunrise", zc.getSunrise());
		add(result, format, "Sunset", sunset);
		add(result, format, "Tzais", tzais);
		add(result, format, "Candle lighting", offset(sunset, -candles));
		add(result, format, "Havdalah", havdalah > 0 ? offset(sunset, havdalah) : tzais);
		return result;
	}

	/** 1 = alos at 16.1 degrees, 2 = 72 minutes before sunrise. */
	static Date alos(ComplexZmanimCalendar zc, int index) {
		// Any index other than 2, including a missing preference, which defaults to 1, gives the
		// 16.1 degree alos.
		return index == 2 ? zc.getAlos72() : zc.getAlosHashachar();
	}

	/**
	 * 1 = misheyakir at 10.2 degrees, 2 = 11.5 degrees, 3 = 11 degrees, 4 = 10 degrees, 5 = the given
	 * minutes before sunrise. Anything else is 1.
	 */
	static Date tallis(ComplexZmanimCalendar zc, int index, int minutes) {
		switch (index) {
		case 2:
			return zc.getMisheyakir11Point5Degrees();
		case 3:
			return zc.getMisheyakir11Degrees();
		case 4:
			// GEOMETRIC_ZENITH is 90 degrees, so this is when the sun is 10 degrees below the
			// horizon before sunrise.
			return zc.getSunriseOffsetByDegrees(AstronomicalCalendar.GEOMETRIC_ZENITH + 10);
		case 5:
			// Minutes of zero or less fall back to 10.2 degrees; 45 minutes with sunrise at 6:30
			// gives 5:45.
			return minutes > 0 ? offset(zc.getSunrise(), -minutes) : zc.getMisheyakir10Point2Degrees();
		default:
			return zc.getMisheyakir10Point2Degrees();
		}
	}

	/**
	 * 0 = 8.5 degrees, 1 to 6 = 36, 42, 45, 50, 60 and 95 minutes after sunset, 7 = about 6 degrees
	 * (5.95), 8 = 72 minutes. Anything else is 0.
	 */
	static Date tzais(ComplexZmanimCalendar zc, int index) {
		switch (index) {
		case 1:
			// The fixed-minute cases go through offset, so a null sunset stays null.
			return offset(zc.getSunset(), 36);
		case 2:
			return offset(zc.getSunset(), 42);
		case 3:
			return offset(zc.getSunset(), 45);
		case 4:
			return zc.getTzais50();
		case 5:
			return zc.getTzais60();
		case 6:
			return offset(zc.getSunset(), 95);
		case 7:
			return zc.getTzaisGeonim5Point95Degrees();
		case 8:
			return zc.getTzais72();
		default:
			return zc.getTzais();
		}
	}

	private static Date offset(Date time, int minutes) {
		// Null in gives null out, so a missing time prints as dashes. The long constant keeps
		// minutes times 60000 from overflowing int.
		return time == null ? null : new Date(time.getTime() + minutes * 60000L);
	}

	private static int intPref(SharedPreferences prefs, String name, int defaultValue) {
		try {
			// Missing keys take the default as text; values are trimmed, and any unparsable value
			// also returns the default.
			return Integer.parseInt(prefs.getString(PrefKeys.key(name), Integer.toString(defaultValue)).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private static void add(List<String> rows, DateFormat format, String name, Date time) {
		rows.add(name + ": " + (time == null ? "--" : format.format(time)));
	}
}
