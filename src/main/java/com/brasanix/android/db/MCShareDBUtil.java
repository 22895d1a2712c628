/*
 * Caches the site-list reply as raw JSON in a SQLite table keyed by user id, language and country.
 * A write replaces the row with the same key and stamps it with the current time. A read ignores
 * the key and returns the JSON of the row written last. Each call opens the database through the
 * helper and closes the helper in finally, so an instance holds no open connection between calls.
 */
package com.brasanix.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local copy of the share site list (the raw JSON of the last successful request), per user,
 * language and country.
 */
public class MCShareDBUtil {

	private static final String DB_NAME = "mc_share.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE_SITE = "t_share_site";
	private static final String COLUMN_USER_ID = "user_id";
	private static final String COLUMN_LAN = "lan";
	private static final String COLUMN_CTY = "cty";
	private static final String COLUMN_JSON_STR = "json_str";
	private static final String COLUMN_UPDATE_TIME = "update_time";

	/**
	 * The composite primary key lets CONFLICT_REPLACE overwrite the same user/lan/cty row instead
	 * of adding a second one.
	 */
	private static final String CREATE_TABLE_SITE = "CREATE TABLE IF NOT EXISTS " + TABLE_SITE + "("
			+ COLUMN_USER_ID + " INTEGER," + COLUMN_LAN + " TEXT," + COLUMN_CTY + " TEXT," + COLUMN_JSON_STR
			+ " TEXT," + COLUMN_UPDATE_TIME + " INTEGER," + "PRIMARY KEY(" + COLUMN_USER_ID + "," + COLUMN_LAN
			+ "," + COLUMN_CTY + "));";

	/**
	 * There is no WHERE clause, so the newest row of any user or locale is returned.
	 */
	private static final String SELECT_LAST_SITE = "SELECT " + COLUMN_JSON_STR + " FROM " + TABLE_SITE
			+ " ORDER BY " + COLUMN_UPDATE_TIME + " DESC LIMIT 1";

	private final SQLiteOpenHelper openHelper;

	private MCShareDBUtil(Context context) {
		// The application context is used when available, so the helper does not keep a reference
		// to an activity.
		openHelper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext()
				: context, DB_NAME, null, DB_VERSION) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE_TABLE_SITE);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// An upgrade drops the table and creates it again, so only cached lists are lost.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_SITE);
				onCreate(db);
			}
		};
	}

	public static MCShareDBUtil getNewInstance(Context context) {
		return new MCShareDBUtil(context);
	}

	public void addOrUpdateSite(long userId, String lan, String cty, String jsonStr) {
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_USER_ID, userId);
			// null lan and cty are stored as "" so they still take part in the key. NULL key parts
			// in SQLite never conflict, so the row would be duplicated instead of replaced.
			values.put(COLUMN_LAN, lan == null ? "" : lan);
			values.put(COLUMN_CTY, cty == null ? "" : cty);
			values.put(COLUMN_JSON_STR, jsonStr);
			values.put(COLUMN_UPDATE_TIME, System.currentTimeMillis());
			db.insertWithOnConflict(TABLE_SITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			// Closing the helper also closes the database it opened.
			openHelper.close();
		}
	}

	/** the most recently saved site list JSON, null when none is saved */
	public String getLocalSite() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = openHelper.getReadableDatabase();
			cursor = db.rawQuery(SELECT_LAST_SITE, null);
			// An empty table gives null instead of throwing.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			openHelper.close();
		}
	}
}
