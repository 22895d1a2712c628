/*
 * Saves drafts in one SQLite table keyed by slot id, through a single synchronized instance.
 * updateDraft writes the whole draft, replacing whatever the slot held. getTopicDraft reads the
 * draft back into a TopicDraftModel, or returns null. deleteDraft empties the slot. Every error is
 * printed and swallowed.
 */
package com.brasanix.forum.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasanix.forum.android.model.TopicDraftModel;

/**
 * Unsent topics, replies and polls, one draft per slot id (the publishing screens use fixed ids).
 */
public class TopicDraftDBUtil {

	private static final String DB_NAME = "mc_forum_topic_draft.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE_TOPIC_DRAFT = "t_topic_draft";
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_BOARD_ID = "board_id";
	private static final String COLUMN_BOARD_NAME = "board_name";
	private static final String COLUMN_TITLE = "title";
	private static final String COLUMN_CONTENT = "content";
	private static final String COLUMN_VOTE_STRING = "vote_string";
	private static final String COLUMN_UPDATE_TIME = "update_time";

	/**
	 * Because id is the INTEGER PRIMARY KEY, a slot holds at most one row.
	 */
	private static final String CREATE_TABLE_TOPIC_DRAFT = "CREATE TABLE IF NOT EXISTS " + TABLE_TOPIC_DRAFT + "("
			+ COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_BOARD_ID + " INTEGER," + COLUMN_BOARD_NAME + " TEXT,"
			+ COLUMN_TITLE + " TEXT," + COLUMN_CONTENT + " TEXT," + COLUMN_VOTE_STRING + " TEXT,"
			+ COLUMN_UPDATE_TIME + " INTEGER);";

	/**
	 * The column order here, id, board_id, board_name, title, content, vote_string, fixes the
	 * cursor indexes 0 to 5 used in getTopicDraft. update_time is not selected.
	 */
	private static final String SELECT_TOPIC_DRAFT = "SELECT " + COLUMN_ID + "," + COLUMN_BOARD_ID + ","
			+ COLUMN_BOARD_NAME + "," + COLUMN_TITLE + "," + COLUMN_CONTENT + "," + COLUMN_VOTE_STRING + " FROM "
			+ TABLE_TOPIC_DRAFT + " WHERE " + COLUMN_ID + "=?";

	private static TopicDraftDBUtil topicDraftDBUtil;
	private final SQLiteOpenHelper openHelper;

	private TopicDraftDBUtil(Context context) {
		openHelper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext()
				: context, DB_NAME, null, DB_VERSION) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE_TABLE_TOPIC_DRAFT);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Changing DB_VERSION drops every saved draft.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPIC_DRAFT);
				onCreate(db);
			}
		};
	}

	public static synchronized TopicDraftDBUtil getInstance(Context context) {
		if (topicDraftDBUtil == null) {
			topicDraftDBUtil = new TopicDraftDBUtil(context);
		}
		return topicDraftDBUtil;
	}

	/** null when the slot holds no draft */
	public synchronized TopicDraftModel getTopicDraft(long id) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = openHelper.getReadableDatabase();
			cursor = db.rawQuery(SELECT_TOPIC_DRAFT, new String[] { String.valueOf(id) });
			if (!cursor.moveToFirst()) {
				return null;
			}
			TopicDraftModel model = new TopicDraftModel();
			// Columns are read by position. Reordering the SELECT without changing these indexes
			// would put values into the wrong fields.
			model.setId(cursor.getLong(0));
			model.setBoardId(cursor.getLong(1));
			model.setBoardName(cursor.getString(2));
			model.setTitle(cursor.getString(3));
			model.setContent(cursor.getString(4));
			model.setVoteString(cursor.getString(5));
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			// An error also gives null, so a failed read looks the same as an empty slot.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Saves the draft in its slot (model.getId()), replacing what was there. */
	public synchronized void updateDraft(TopicDraftModel model) {
		// A null model is ignored, and the slot keeps its current draft.
		if (model == null) {
			return;
		}
		try {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// The id is the primary key, so CONFLICT_REPLACE overwrites the draft already in this
			// slot.
			values.put(COLUMN_ID, model.getId());
			values.put(COLUMN_BOARD_ID, model.getBoardId());
			values.put(COLUMN_BOARD_NAME, model.getBoardName());
			values.put(COLUMN_TITLE, model.getTitle());
			values.put(COLUMN_CONTENT, model.getContent());
			values.put(COLUMN_VOTE_STRING, model.getVoteString());
			// The stored time is written but never read back by getTopicDraft.
			values.put(COLUMN_UPDATE_TIME, System.currentTimeMillis());
			db.insertWithOnConflict(TABLE_TOPIC_DRAFT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteDraft(long id) {
		try {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			// Deleting an empty slot does nothing.
			db.delete(TABLE_TOPIC_DRAFT, COLUMN_ID + "=?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
