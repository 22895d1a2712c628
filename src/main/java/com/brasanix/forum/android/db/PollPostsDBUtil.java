/*
 * Records votes in one SQLite table, with one row per user and topic pair. updatePosts inserts a
 * row or replaces it. getposts reads back that row's dead_time, or returns 0. Errors are printed
 * and swallowed. Both methods are synchronized on the single instance.
 */
package com.brasanix.forum.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The polls a user has voted in on this device: per user and topic the time until which the vote
 * counts as done (the results are shown instead of the vote button).
 */
public class PollPostsDBUtil {

	private static final String DB_NAME = "mc_forum_poll_posts.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE_POLL_POSTS = "t_poll_posts";
	private static final String COLUMN_USER_ID = "user_id";
	private static final String COLUMN_TOPIC_ID = "topic_id";
	private static final String COLUMN_DEAD_TIME = "dead_time";
	private static final String COLUMN_UPDATE_TIME = "update_time";

	/**
	 * The composite primary key (user_id, topic_id) lets updatePosts' CONFLICT_REPLACE overwrite
	 * an earlier vote in the same topic rather than add a second row.
	 */
	private static final String CREATE_TABLE_POLL_POSTS = "CREATE TABLE IF NOT EXISTS " + TABLE_POLL_POSTS + "("
			+ COLUMN_USER_ID + " INTEGER," + COLUMN_TOPIC_ID + " INTEGER," + COLUMN_DEAD_TIME + " INTEGER,"
			+ COLUMN_UPDATE_TIME + " INTEGER," + "PRIMARY KEY(" + COLUMN_USER_ID + "," + COLUMN_TOPIC_ID + "));";

	/**
	 * The placeholders are ordered user id first, then topic id.
	 */
	private static final String SELECT_DEAD_TIME = "SELECT " + COLUMN_DEAD_TIME + " FROM " + TABLE_POLL_POSTS
			+ " WHERE " + COLUMN_USER_ID + "=? AND " + COLUMN_TOPIC_ID + "=?";

	private static PollPostsDBUtil pollPostsDBUtil;
	private final SQLiteOpenHelper openHelper;

	private PollPostsDBUtil(Context context) {
		openHelper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext()
				: context, DB_NAME, null, DB_VERSION) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE_TABLE_POLL_POSTS);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_POLL_POSTS);
				onCreate(db);
			}
		};
	}

	public static synchronized PollPostsDBUtil getInstance(Context context) {
		if (pollPostsDBUtil == null) {
			pollPostsDBUtil = new PollPostsDBUtil(context);
		}
		return pollPostsDBUtil;
	}

	/** the stored dead time of the user's vote in the topic, 0 when there is none */
	public synchronized long getposts(long topicId, long userId) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = openHelper.getReadableDatabase();
			// Binds userId before topicId to match the order of the placeholders in
			// SELECT_DEAD_TIME.
			cursor = db.rawQuery(SELECT_DEAD_TIME, new String[] { String.valueOf(userId), String.valueOf(topicId) });
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			// An error also gives 0, so a failed read looks the same as "no vote stored".
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Both times are stored exactly as given. This class does not check or convert their unit.
	 */
	public synchronized void updatePosts(long userId, long topicId, long deadTime, long updateTime) {
		try {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_USER_ID, userId);
			values.put(COLUMN_TOPIC_ID, topicId);
			values.put(COLUMN_DEAD_TIME, deadTime);
			values.put(COLUMN_UPDATE_TIME, updateTime);
			db.insertWithOnConflict(TABLE_POLL_POSTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
