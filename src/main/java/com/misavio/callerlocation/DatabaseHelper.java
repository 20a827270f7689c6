/*
 * Opens the version-1 database named by DatabaseCopier.DB_NAME without creating any tables, so its
 * contents come from the copied asset file.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {

	Context context = null;

	public DatabaseHelper(Context context) {
		super(context, DatabaseCopier.DB_NAME, null, 1); // calling superclass
		// constructor

		this.context = context;
	}

	// override the default onCreate()
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onCreate is empty, so an upgrade only writes this warning and leaves the data as it is.
		Log.w("DBHelper", "Upgrading database from version " + oldVersion
				+ " to " + newVersion + ", which will destroy all old data");
		onCreate(db);

	}

}
