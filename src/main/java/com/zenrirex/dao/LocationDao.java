/*
 * Each call makes its own SQLiteOpenHelper on the shared database file, opens it writable, makes
 * sure this dao's table exists, runs one insert or query and closes the helper, so no connection
 * outlives a call. Several daos with different table names can share the file, because each
 * creates its table on use rather than in onCreate. Columns map one to one onto LocationEntry
 * fields.
 */
package com.zenrirex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrirex.location.LocationEntry;

/*
 * Saves and reads LocationEntry rows, keyed by id, in a table of the library's SQLite database.
 */
public class LocationDao {

	private static final String DATABASE = "zenrirex.db";

	/**
	 * Placed into SQL text as it is, so it must be a plain SQL identifier.
	 */
	private final String table;

	public LocationDao(String table) {
		this.table = table;
	}

	/** Inserts the location, or replaces the row with the same id. */
	public void save(Context context, LocationEntry location) {
		ContentValues values = new ContentValues();
		values.put("id", location.id);
		// ContentValues stores booleans as 1 or 0 integers, and get reads them back with != 0.
		values.put("use_gps", location.useGps);
		values.put("favorite", location.favorite);
		values.put("sort_order", location.sortOrder);
		values.put("auto_timezone", location.autoTimezone);
		values.put("name", location.name);
		values.put("city", location.city);
		values.put("state", location.state);
		values.put("zip", location.zip);
		values.put("country", location.country);
		values.put("timezone", location.timezone);
		values.put("latitude", location.latitude);
		values.put("longitude", location.longitude);
		values.put("elevation", location.elevation);
		values.put("in_israel", location.inIsrael);
		values.put("candlelighting_offset", location.candlelightingOffset);
		Helper helper = new Helper(context);
		try {
			// REPLACE deletes the old row with the same id and inserts the new one, so every
			// column takes the new entry's value.
			open(helper).insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			// In finally, so the database is closed even when the insert throws.
			helper.close();
		}
	}

	/** The location with this id, or null when there is none. */
	public LocationEntry get(Context context, int id) {
		Helper helper = new Helper(context);
		try {
			// The id goes in as a string argument, 7 as "7"; SQLite converts it to match the
			// INTEGER id column.
			Cursor c = open(helper).query(table, null, "id = ?", new String[] { Integer.toString(id) }, null, null, null);
			try {
				// id is the primary key, so there is at most one row, and none means null.
				if (!c.moveToFirst())
					return null;
				LocationEntry location = new LocationEntry();
				// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
				// for example from a table made with another layout.
				location.id = c.getInt(c.getColumnIndexOrThrow("id"));
				location.useGps = c.getInt(c.getColumnIndexOrThrow("use_gps")) != 0;
				location.favorite = c.getInt(c.getColumnIndexOrThrow("favorite")) != 0;
				location.sortOrder = c.getInt(c.getColumnIndexOrThrow("sort_order"));
				location.autoTimezone = c.getInt(c.getColumnIndexOrThrow("auto_timezone")) != 0;
				location.name = c.getString(c.getColumnIndexOrThrow("name"));
				location.city = c.getString(c.getColumnIndexOrThrow("city"));
				location.state = c.getString(c.getColumnIndexOrThrow("state"));
				location.zip = c.getString(c.getColumnIndexOrThrow("zip"));
				location.country = c.getString(c.getColumnIndexOrThrow("country"));
				location.timezone = c.getString(c.getColumnIndexOrThrow("timezone"));
				location.latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
				location.longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
				location.elevation = c.getDouble(c.getColumnIndexOrThrow("elevation"));
				location.inIsrael = c.getInt(c.getColumnIndexOrThrow("in_israel")) != 0;
				location.candlelightingOffset = c.getInt(c.getColumnIndexOrThrow("candlelighting_offset"));
				return location;
			} finally {
				// The cursor is closed before the helper's finally closes the database.
				c.close();
			}
		} finally {
			helper.close();
		}
	}

	/** The database, with this dao's table made if it is not there yet. */
	private SQLiteDatabase open(Helper helper) {
		// Makes the file and calls onCreate on first use; the tables come from the statement
		// below.
		SQLiteDatabase db = helper.getWritableDatabase();
		// Runs on every open. IF NOT EXISTS makes repeats harmless, which lets each dao make its
		// table on first use.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY, use_gps INTEGER, favorite INTEGER,"
				+ " sort_order INTEGER, auto_timezone INTEGER, name TEXT, city TEXT, state TEXT, zip TEXT, country TEXT,"
				+ " timezone TEXT, latitude REAL, longitude REAL, elevation REAL, in_israel INTEGER,"
				+ " candlelighting_offset INTEGER)");
		return db;
	}

	private static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, DATABASE, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Each LocationDao makes its own table when it opens the database.
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
