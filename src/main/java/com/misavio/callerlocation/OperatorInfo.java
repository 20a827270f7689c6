/*
 * Copies one cursor row into fields by column name, so every OperatorDatabase query can use this
 * class whatever columns it selects. When a query did not select a column, getColumnIndex returns
 * -1, and that field stays null.
 */
package com.misavio.callerlocation;

import android.database.Cursor;

/**
 * One row read by OperatorDatabase. Fields whose column the query did not select stay null
 * (iconIndex 0).
 */
public class OperatorInfo {

	String operatorName, stateName, cityName, latitude, longitude, countryName;
	String isdCode;
	int iconIndex;

	OperatorInfo(Cursor cursor) {
		operatorName = read(cursor, "operator");
		stateName = read(cursor, "state");
		cityName = read(cursor, "city");
		latitude = read(cursor, "latitude");
		longitude = read(cursor, "longitude");
		countryName = read(cursor, "country");
		isdCode = read(cursor, "isd");
		// The icon is read as an int only when the query selected it. For example, rows from the
		// isdcodes or stdcodes queries keep iconIndex at 0.
		if (cursor.getColumnIndex("icon") >= 0)
			iconIndex = cursor.getInt(cursor.getColumnIndex("icon"));
	}

	/**
	 * A column that is not in the result set gives null here, instead of an invalid column index
	 * being passed to getString.
	 */
	private static String read(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? null : cursor.getString(index);
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getStateName() {
		return stateName;
	}

	public String getCityName() {
		return cityName;
	}

	public int getIconIndex() {
		return iconIndex;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getCountryName() {
		return countryName;
	}
}
