/*
 * Stores user JSON in one SQLite table, keyed by user id and type. savePersonalInfo replaces the
 * row for a pair and getUserJson reads it back as a string. The getPersonalInfo methods turn that
 * string into a UserInfoModel through UserJsonDBHelper. The version without arguments first gets
 * the logged-in id from SharedPreferencesDB.
 */
package com.brasanix.forum.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasanix.forum.android.db.helper.UserJsonDBHelper;
import com.brasanix.forum.android.model.UserInfoModel;

/**
 * JSON of user data kept on the device, per user id and type (TYPE_PERSONAL_INFO: the profile as
 * UserJsonDBHelper.buildPersonalInfo writes it).
 */
public class UserJsonDBUtil {

	/**
	 * The only type defined here. getPersonalInfo always reads with it.
	 */
	public static final int TYPE_PERSONAL_INFO = 1;

	private static final String DB_NAME = "mc_forum_user_json.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE_USER_JSON = "t_user_json";
	private static final String COLUMN_USER_ID = "user_id";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_JSON_STR = "json_str";
	private static final String COLUMN_UPDATE_TIME = "update_time";

	/**
	 * The composite key (user_id, type) lets each user keep one row per type, and lets
	 * CONFLICT_REPLACE overwrite that row.
	 */
	private static final String CREATE_TABLE_USER_JSON = "CREATE TABLE IF NOT EXISTS " + TABLE_USER_JSON + "("
			+ COLUMN_USER_ID + " INTEGER," + COLUMN_TYPE + " INTEGER," + COLUMN_JSON_STR + " TEXT,"
			+ COLUMN_UPDATE_TIME + " INTEGER," + "PRIMARY KEY(" + COLUMN_USER_ID + "," + COLUMN_TYPE + "));";

	private static final String SELECT_USER_JSON = "SELECT " + COLUMN_JSON_STR + " FROM " + TABLE_USER_JSON
			+ " WHERE " + COLUMN_USER_ID + "=? AND " + COLUMN_TYPE + "=?";

	private static UserJsonDBUtil userJsonDBUtil;
	private final SQLiteOpenHelper openHelper;
	/**
	 * Kept so getPersonalInfo() can reach SharedPreferencesDB without a caller-supplied context.
	 */
	private final Context context;

	private UserJsonDBUtil(Context cxt) {
		context = cxt.getApplicationContext() != null ? cxt.getApplicationContext() : cxt;
		openHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE_TABLE_USER_JSON);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_JSON);
				onCreate(db);
			}
		};
	}

	public static synchronized UserJsonDBUtil getInstance(Context context) {
		if (userJsonDBUtil == null) {
			userJsonDBUtil = new UserJsonDBUtil(context);
		}
		return userJsonDBUtil;
	}

	/**
	 * Despite the method name, the type is stored exactly as passed.
	 */
	public synchronized void savePersonalInfo(long userId, int type, String jsonStr) {
		// Null JSON is skipped, so the copy already stored for this user and type stays.
		if (jsonStr == null) {
			return;
		}
		try {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_USER_ID, userId);
			values.put(COLUMN_TYPE, type);
			values.put(COLUMN_JSON_STR, jsonStr);
			values.put(COLUMN_UPDATE_TIME, System.currentTimeMillis());
			db.insertWithOnConflict(TABLE_USER_JSON, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized String getUserJson(long userId, int type) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = openHelper.getReadableDatabase();
			cursor = db.rawQuery(SELECT_USER_JSON, new String[] { String.valueOf(userId), String.valueOf(type) });
			// Returns null when there is no row for this user and type.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** the stored profile of the user, null when none is stored */
	public UserInfoModel getPersonalInfo(long userId) {
		// Reads the row of type TYPE_PERSONAL_INFO and passes it to the parser, including null
		// when no row exists.
		return UserJsonDBHelper.parsePersonalInfo(getUserJson(userId, TYPE_PERSONAL_INFO));
	}

	/** the stored profile of the logged-in user, null when nobody is logged in or none is stored */
	public UserInfoModel getPersonalInfo() {
		long userId = SharedPreferencesDB.getInstance(context).getUserId();
		// 0, the default returned when no user id is saved, counts as "nobody logged in", as does
		// any negative id.
		if (userId <= 0) {
			return null;
		}
		return getPersonalInfo(userId);
	}
}
