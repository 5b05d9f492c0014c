/*
 * Plain fields saved and read one to one as columns by LocationDao.
 */
package com.zenrirex.location;

/*
 * A saved place for which zmanim are computed. Stored by LocationDao.
 */
public class LocationEntry {

	/**
	 * The primary key; saving another entry with the same id replaces the row.
	 */
	public int id;
	public boolean useGps;
	public boolean favorite;
	public int sortOrder;
	public boolean autoTimezone;
	public String name;
	public String city;
	public String state;
	public String zip;
	public String country;
	/** A java.util.TimeZone id such as "America/New_York". */
	public String timezone;
	public double latitude;
	public double longitude;
	/** Metres above sea level. */
	public double elevation;
	/**
	 * Stored as a 0 or 1 integer, like the other booleans.
	 */
	public boolean inIsrael;
	/** Minutes before sunset. */
	public int candlelightingOffset;
}
