/*
 * Creates the music cache schema: a board list table, a paged music list table and a download list
 * table.
 */
package com.pelmevex.android.music.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AutogenMusicDBOpenHelper extends SQLiteOpenHelper {
	public AutogenMusicDBOpenHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("CREATE TABLE IF NOT EXISTS t_board_list(id LONG PRIMARY KEY,jsonStr TEXT);");
		// Its columns are id, board_id, page, page_toal_num and jsonStr in that order; callers
		// read jsonStr by index 4.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_music_list(id integer primary key autoincrement,board_id LONG,page INTEGER,page_toal_num INTEGER,jsonStr TEXT);");		
		db.execSQL("CREATE TABLE IF NOT EXISTS t_music_down_list(id integer primary key autoincrement,music_id LONG,size LONG,status INTEGER,json TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade only clears rows; onCreate then finds the tables already present, so their
		// columns stay as they were.
		db.delete("t_board_list", null, null);
		db.delete("t_music_list", null, null);	
		db.delete("t_music_down_list", null, null);
		
		onCreate(db);
	}
	
}
