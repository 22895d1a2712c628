/*
 * SQLite helper for the video database: creating it runs both CREATE TABLE statements. An upgrade
 * deletes every row from both tables and then reruns onCreate. Because those statements use IF NOT
 * EXISTS, the existing tables keep their columns and are only emptied.
 */
package com.pelmevex.android.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmevex.android.video.db.constant.AutogenVideoSqlConstant;
import com.pelmevex.android.video.db.constant.AutogenVideoTableConstant;

public class AutogenVideoDBOpenHelper extends SQLiteOpenHelper {

	public AutogenVideoDBOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AutogenVideoSqlConstant.NEW_TABLE_VIDEO_LIST);
		db.execSQL(AutogenVideoSqlConstant.NEW_TABLE_BOARD_LIST);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.delete(AutogenVideoTableConstant.T_VIDEO_LIST, null, null);
		db.delete(AutogenVideoTableConstant.T_BOARD_LIST, null, null);
		onCreate(db);
	}

}
