/*
 * Opens the version-1 SQLite database named callblocking and, on first creation, runs the two
 * create-table statements held by the owning CallDao.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CallDbHelper extends SQLiteOpenHelper {
	
	final CallDao dao;

	public CallDbHelper(CallDao dao, Context context) {

		super(context, "callblocking", null, 1);
		
		this.dao=dao;
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {

		sqliteDatabase.execSQL(dao.createBlockTableSql);
		System.out.println("databasetable created....");
		
		sqliteDatabase.execSQL(dao.createLogTableSql);
		System.out.println("databasetable created....");
		
		

	}

	/**
	 * Empty, so raising the version leaves the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion,
			int newVersion) {

	}

}
