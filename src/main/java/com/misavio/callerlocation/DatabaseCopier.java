/*
 * Replaces the app's phone-number database file with the copy packaged in the assets. copyDatabase
 * first opens the database through DatabaseHelper, which creates the file if needed. It then
 * streams the asset over that file in 1 KB chunks and turns any failure into an Error.
 */
package com.misavio.callerlocation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseCopier {

	private DatabaseHelper helper;
	private SQLiteDatabase database;
	Context context;

	String databasePath = "/data/data/com.misavio.callerlocation/databases/";
	static String DB_NAME = "mobileNumberfinderdatabase";

	DatabaseCopier(Context context) {
		this.context = context;
		// The directory comes from the context's database path, with a trailing slash added so
		// DB_NAME can be appended.
		databasePath = context.getDatabasePath(DB_NAME).getParent() + "/";

		helper = new DatabaseHelper(context);

	}

	public void copyDatabase() {

		openDatabase();

		try {
			// Open your local db as the input stream
			InputStream in = context.getAssets().open(DB_NAME);

			// Path to the just created empty db
			OutputStream out = new FileOutputStream(databasePath + DB_NAME);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}

			// Close the database and the streams
			if (database.isOpen()) {

				database.close();
			}

			out.flush();
			out.close();
			in.close();

		} catch (FileNotFoundException e) {
			throw new Error("file not found --  " + e.getMessage());
		} catch (IOException e) {
			throw new Error("io exception " + e.getMessage());
		} catch (Exception e) {
			throw new Error(" exception " + e.getMessage());
		}
	}

	public DatabaseCopier openDatabase() {

		database = helper.getWritableDatabase();

		return this;

	}

}
