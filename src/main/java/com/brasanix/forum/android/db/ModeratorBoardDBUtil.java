/*
 * Stores the JSON for the boards each user moderates in a single SQLite file, through one
 * process-wide instance. Writes stamp the current time and replace any row that clashes on a key.
 * Reads return the stored JSON or null. Every error is printed and swallowed.
 */
package com.brasanix.forum.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasanix.forum.android.db.constant.ModeratorBoardDBConstant;

/**
 * The last fetched list of the boards a user moderates, as JSON, one row per user id.
 */
public class ModeratorBoardDBUtil implements ModeratorBoardDBConstant {

	private static final String DB_NAME = "mc_forum_moderator_board.db";
	private static final int DB_VERSION = 1;

	/**
	 * SQL_SELECT_MODERATOR_BOARD must not already have a WHERE clause, because this one is
	 * appended to it.
	 */
	private static final String SELECT_BY_ID = SQL_SELECT_MODERATOR_BOARD + " WHERE " + COLUMN_ID + "=?";

	private static ModeratorBoardDBUtil moderatorBoardDBUtil;
	private final SQLiteOpenHelper openHelper;

	/**
	 * Uses the application context when there is one, so the long-lived helper does not keep the
	 * caller's screen alive.
	 */
	private ModeratorBoardDBUtil(Context context) {
		openHelper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext()
				: context, DB_NAME, null, DB_VERSION) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(SQL_CREATE_TABLE_MODERATOR_BOARD);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Changing DB_VERSION drops every stored list. They are filled again only by later
				// calls to updateModeratorBoard.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_MODERATOR_BOARD);
				onCreate(db);
			}
		};
	}

	public static synchronized ModeratorBoardDBUtil getInstance(Context context) {
		if (moderatorBoardDBUtil == null) {
			moderatorBoardDBUtil = new ModeratorBoardDBUtil(context);
		}
		return moderatorBoardDBUtil;
	}

	public synchronized void updateModeratorBoard(long userId, String jsonStr) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_ID, userId);
			values.put(COLUMN_JSON_STR, jsonStr);
			values.put(COLUMN_UPDATE_TIME, System.currentTimeMillis());
			// With CONFLICT_REPLACE, a row that clashes is deleted and the new one inserted,
			// instead of the insert failing.
			openHelper.getWritableDatabase().insertWithOnConflict(TABLE_MODERATOR_BOARD, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The kept JSON, or null. */
	public synchronized String getModeratorBoard(long userId) {
		Cursor cursor = null;
		try {
			cursor = openHelper.getReadableDatabase().rawQuery(SELECT_BY_ID, new String[] { String.valueOf(userId) });
			if (cursor.moveToFirst()) {
				// Only the first matching row is read, and the column is found by name rather than
				// by position.
				return cursor.getString(cursor.getColumnIndex(COLUMN_JSON_STR));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached both when no row matches and after an error.
		return null;
	}
}
