package com.misavio.callerlocation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bundled database that Splash copies: number series (operator, state, city, icon
 * index, coordinates by prefix), STD codes and ISD codes.
 */
public class OperatorDatabase {

	DatabaseHelper helper;

	public OperatorDatabase(Context context) {
		helper = new DatabaseHelper(context);
	}

	/**
	 * The operators of a number series, e.g. "9810" for Indian numbers or "415" for an area code.
	 */
	public List findOperators(String prefix) {
		return query("select operator, state, city, icon, latitude, longitude from series where prefix = ?", prefix);
	}

	public List findByStdCode(String stdCode) {
		return query("select city from stdcodes where code = ?", stdCode);
	}

	public List findByCountry(String countryName) {
		return query("select country, code as isd from isdcodes where country = ?", countryName);
	}

	/**
	 * Every country of an ISD code; code 1 gives both USA and Canada.
	 */
	public List findByIsdCode(String isdCode) {
		return query("select country, code as isd from isdcodes where code = ?", isdCode);
	}

	public String[] getCodes() {
		return column("select code from stdcodes");
	}

	public String[] getCountryNames() {
		return column("select country from isdcodes");
	}

	public String[] getIsdCodes() {
		return column("select distinct code from isdcodes");
	}

	private List query(String sql, String value) {
		List<OperatorInfo> rows = new ArrayList<OperatorInfo>();
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, new String[]{value});
		while (cursor.moveToNext())
			rows.add(new OperatorInfo(cursor));
		cursor.close();
		database.close();
		return rows;
	}

	private String[] column(String sql) {
		List<String> values = new ArrayList<String>();
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext())
			values.add(cursor.getString(0));
		cursor.close();
		database.close();
		return values.toArray(new String[0]);
	}
}
