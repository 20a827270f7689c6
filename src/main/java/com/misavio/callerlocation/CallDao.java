/*
 * Stores blocked contacts and call log entries in a local SQLite database. The constructor builds
 * the open helper, which reads the two create statements from this object when the database is
 * first created. open() must be called before any insert, delete or query, because each of them
 * uses the database field that open() sets.
 */
package com.misavio.callerlocation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CallDao {

	CallDbHelper helper;
	Context context;

	/**
	 * rowid is an autoincrement integer key, and deleteBlockedContact matches rows on it.
	 */
	String createBlockTableSql = "create table callblocktable(rowid integer primary key autoincrement,"
			+ "personname text not null,"
			+ "mobilenumber text not null)";

	String createLogTableSql = "create table calllogtable("
			+ "contactname text not null," + "contactnumber text not null,"
			+ "time text not null)";

	SQLiteDatabase database;

	public CallDao(Context context) {

		this.context = context;

		this.helper = new CallDbHelper(this, this.context);
	}

	long insertBlockedContact(String name, String number) {

		ContentValues initialValues = new ContentValues();

		initialValues.put("personname", name);

		initialValues.put("mobilenumber", number);

		// Returns the new row's id, or -1 if the insert fails, as SQLiteDatabase.insert does.
		return this.database.insert("callblocktable", null, initialValues);

	}

	long insertCallLog(String name, String number, String time) {

		ContentValues initialValues = new ContentValues();

		initialValues.put("contactname", name);

		initialValues.put("contactnumber", number);

		initialValues.put("time", time);

		return this.database.insert("calllogtable", null, initialValues);
	}

	CallDao open() {

		this.database = this.helper.getWritableDatabase();

		return this;
	}

	void deleteBlockedContact(String id) {

		// The id is bound as a selection argument, so an id that matches no row deletes nothing.
		this.database
				.delete("callblocktable", "rowid=?", new String[]{String.valueOf(id)});

		return;

	}

	/**
	 * Returns every row with no filter or ordering; the caller owns the returned cursor.
	 */
	Cursor queryBlockedContacts() {

		return this.database.query("callblocktable", new String[]{
						"rowid", "personname", "mobilenumber" }, null, null, null, null,
				null);

	}

	Cursor queryCallLogs() {

		return this.database.query("calllogtable", new String[]{
						"contactname", "contactnumber", "time" }, null, null, null, null,
				null);

	}


}
