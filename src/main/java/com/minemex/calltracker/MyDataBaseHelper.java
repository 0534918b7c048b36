/*
 * getInstance builds one helper per process on the application context, so no activity is held,
 * and returns it to every later caller; being synchronized, two first calls at once still build
 * only one.
 */
package com.minemex.calltracker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One helper over the "CallerTracker" database that the screens and the receiver copy from the
 * assets. The copied file already holds the mobile and isd tables, so nothing is created here.
 */
public class MyDataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "CallerTracker";
	private static final int DB_VERSION = 1;
	private static MyDataBaseHelper instance;

	private MyDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized MyDataBaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MyDataBaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * SQLiteOpenHelper calls this only when it creates a new, empty file, so opening the database
	 * before the asset copy would leave it without the mobile and isd tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
