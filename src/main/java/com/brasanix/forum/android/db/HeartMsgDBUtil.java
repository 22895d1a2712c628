/*
 * Private messages are stored in SQLite, one database file per login user id, with one cached
 * helper for each id. Every public read and write is synchronized on the instance. Each one also
 * catches its own exceptions and prints them, so a failure returns an empty list or null and is
 * never thrown. Most of the SQL text and column names come from HeartMsgDBConstant. The
 * conversation list and the unread messages are kept in two separate tables.
 */
package com.brasanix.forum.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasanix.forum.android.db.constant.HeartMsgDBConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * The private messages of one account on this device, one database per account: t_message holds
 * every conversation (userId is the other user), t_heart_beat the received messages not read
 * yet (userId is the sender). Rows keep the message JSON.
 */
public class HeartMsgDBUtil implements HeartMsgDBConstant {

	private static final int DB_VERSION = 1;

	/**
	 * Partners are ordered by the largest message id among their rows. For example, partner 7 with
	 * ids 3 and 9 and partner 5 with id 6 gives [7, 5].
	 */
	private static final String SELECT_MESSAGE_USERS = "SELECT " + COLUMN_MESSAGE_USER_ID + ", MAX("
			+ COLUMN_MESSAGE_ID + ") AS last FROM " + TABLE_MESSAGE + " GROUP BY " + COLUMN_MESSAGE_USER_ID
			+ " ORDER BY last DESC";

	/**
	 * The "last" message is the row with the highest message id for that partner, not the newest
	 * by time.
	 */
	private static final String SELECT_LAST_MESSAGE = "SELECT * FROM " + TABLE_MESSAGE + " WHERE "
			+ COLUMN_MESSAGE_USER_ID + "=? ORDER BY " + COLUMN_MESSAGE_ID + " DESC LIMIT 1";

	private final SQLiteOpenHelper openHelper;

	/**
	 * The file name includes the login id: account 42 opens mc_forum_heart_msg_42.db, so each
	 * account sees only its own messages.
	 */
	private HeartMsgDBUtil(Context context, long loginUserId) {
		openHelper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext()
				: context, "mc_forum_heart_msg_" + loginUserId + ".db", null, DB_VERSION) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE_TABLE_MESSAGE);
				db.execSQL(CREATE_TABLE_HEART_BEAT);
			}

			// A version change drops both tables, so every stored message and unread row in that
			// account's file is lost.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_HEART_BEAT);
				onCreate(db);
			}
		};
	}

	/**
	 * One helper per login id. This map is changed only inside the synchronized getInstance, and
	 * nothing in this class removes entries from it.
	 */
	private static final java.util.Map<Long, HeartMsgDBUtil> INSTANCES = new java.util.HashMap<Long, HeartMsgDBUtil>();

	public static synchronized HeartMsgDBUtil getInstance(Context context, long loginUserId) {
		// The long id is boxed to a Long to serve as the map key.
		HeartMsgDBUtil util = INSTANCES.get(loginUserId);
		if (util == null) {
			util = new HeartMsgDBUtil(context, loginUserId);
			INSTANCES.put(loginUserId, util);
		}
		return util;
	}

	/** Keeps a message of the conversation with userId. */
	public synchronized void addMessage(long userId, String jsonStr) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_MESSAGE_USER_ID, userId);
			values.put(COLUMN_MESSAGE_JSON, jsonStr);
			// insert returns -1 on failure, and that result is ignored, so the caller cannot tell
			// whether the message was stored.
			openHelper.getWritableDatabase().insert(TABLE_MESSAGE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The conversation with userId, newest first, from row start on. */
	public synchronized List<String> getMessages(long userId, int start, int count) {
		// The arguments are bound as strings in the order userId, start, count. The placeholders
		// in SELECT_TABLE_MESSAGE must appear in that same order.
		return query(SELECT_TABLE_MESSAGE, new String[] { String.valueOf(userId), String.valueOf(start),
				String.valueOf(count) }, COLUMN_MESSAGE_JSON);
	}

	/** The users this account has a conversation with, the latest conversation first. */
	public synchronized List<Long> getMessageUsers() {
		List<Long> users = new ArrayList<Long>();
		Cursor cursor = null;
		try {
			cursor = openHelper.getReadableDatabase().rawQuery(SELECT_MESSAGE_USERS, null);
			while (cursor.moveToNext()) {
				// Column 0 is the partner's user id. The "last" column is used only for ordering.
				users.add(cursor.getLong(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return users;
	}

	public synchronized String getLastMessage(long userId) {
		List<String> list = query(SELECT_LAST_MESSAGE, new String[] { String.valueOf(userId) }, COLUMN_MESSAGE_JSON);
		// Returns null when this partner has no stored message.
		return list.isEmpty() ? null : list.get(0);
	}

	/** Keeps a received message as unread. */
	public synchronized void addUnread(long fromUserId, String jsonStr) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_HEART_BEAT_USER_ID, fromUserId);
			values.put(COLUMN_HEART_BEAT_JSON, jsonStr);
			openHelper.getWritableDatabase().insert(TABLE_HEART_BEAT, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The unread messages from fromUserId, newest first. */
	public synchronized List<String> getUnread(long fromUserId) {
		// Binds a single argument, the sender id, into SELECT_SOME_HEART_BEAT.
		return query(SELECT_SOME_HEART_BEAT, new String[] { String.valueOf(fromUserId) }, COLUMN_HEART_BEAT_JSON);
	}

	public synchronized List<String> getAllUnread() {
		// The args are null because SELECT_ALL_HEART_BEAT has no placeholders to bind.
		return query(SELECT_ALL_HEART_BEAT, null, COLUMN_HEART_BEAT_JSON);
	}

	/** The messages from fromUserId are read. */
	public synchronized void deleteUnread(long fromUserId) {
		try {
			// DELETE_HEART_BEAT_WHERE_CASE gets one argument, the sender id. Deleting when no rows
			// match does nothing.
			openHelper.getWritableDatabase().delete(TABLE_HEART_BEAT, DELETE_HEART_BEAT_WHERE_CASE,
					new String[] { String.valueOf(fromUserId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared reader for the string-list queries. The column index is looked up once by name before
	 * looping. If the statement does not return that column, the index is -1, reading the first
	 * row throws, and the result is empty.
	 */
	private List<String> query(String sql, String[] args, String column) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = openHelper.getReadableDatabase().rawQuery(sql, args);
			int index = cursor.getColumnIndex(column);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(index));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Never null. After a failure the list is empty.
		return list;
	}
}
