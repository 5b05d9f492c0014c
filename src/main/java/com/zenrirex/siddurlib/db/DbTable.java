/*
 * Each constant's name is used directly as its table name.
 */
package com.zenrirex.siddurlib.db;

/*
 * The siddur library's database tables.
 */
public enum DbTable {
	rb_location;

	public String getTableName() {
		return name();
	}
}
