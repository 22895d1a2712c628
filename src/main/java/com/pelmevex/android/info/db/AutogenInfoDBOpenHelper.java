/*
 * Creates and resets the info database's three tables: read markers keyed by board and topic,
 * cached list pages per board stored as JSON text, and a board list keyed by id. SQLiteOpenHelper
 * calls onCreate for a new database file and onUpgrade when the version passed in is higher than
 * the stored one.
 */
package com.pelmevex.android.info.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AutogenInfoDBOpenHelper extends SQLiteOpenHelper {

	public AutogenInfoDBOpenHelper(Context context, String databaseName, int version) {
		super(context, databaseName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS t_info_read(board_id LONG,topic_id LONG);");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_info_list(id integer primary key autoincrement,board_id LONG,page INTEGER,page_toal_num INTEGER,jsonStr TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_board_list(id LONG PRIMARY KEY,jsonStr TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rows are deleted but tables are not dropped. The IF NOT EXISTS in onCreate then leaves
		// the existing table definitions unchanged.
		db.delete("t_info_list", null, null);
		db.delete("t_board_list", null, null);
		db.delete("t_info_read", null, null);
		onCreate(db);
	}
}
