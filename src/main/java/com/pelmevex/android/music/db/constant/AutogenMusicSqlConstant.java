/*
 * Builds the music cache SQL from the inherited table and column names: create-table statements
 * for three tables, plus query fragments whose ? placeholders the caller binds in the order
 * written.
 */
package com.pelmevex.android.music.db.constant;

public interface AutogenMusicSqlConstant extends AutogenMusicTableConstant {

	/**
	 * 建表SQL语句
	 */
	String NEW_TABLE_MUSIC_LIST = "CREATE TABLE IF NOT EXISTS " + T_MUSIC_LIST
			+ "(id integer primary key autoincrement,"
			+ "board_id LONG,page INTEGER,page_toal_num INTEGER,jsonStr TEXT);";

	/**
	 * 音乐版页码查询语句
	 */
	String MUSIC_LIST_PAGE_WHERE = " AND board_id=? " 
			+ "ORDER BY " + MUSIC_LIST_PAGE + " ASC";

	/**
	 * One placeholder, the board id; the result is a single summed value.
	 */
	String MUSIC_LIST_SUM = "SELECT SUM("
			+ MUSIC_LIST_PAGE_TOTAL_NUM + ") FROM "
				+ T_MUSIC_LIST + " WHERE " + MUSIC_LIST_BOARD_ID + "=?";

	String MUSIC_LIST_WHERE = MUSIC_LIST_BOARD_ID + " =? AND " + MUSIC_LIST_PAGE
					+ " =?";

	String MUSIC_DOWN_KEY_WHERE = MUSIC_DOWN_ID + "=?";

	String NEW_TABLE_BOARD_LIST = "CREATE TABLE IF NOT EXISTS " + T_BOARD_LIST
			+ "(id LONG PRIMARY KEY,jsonStr TEXT);";

	/**
	 * The column order id, music_id, size, status, json is what the download row helper's cursor
	 * indexes 1 to 4 rely on.
	 */
	String NEW_TABLE_MUSIC_DOWN_LIST = "CREATE TABLE IF NOT EXISTS "
			+ T_MUSIC_DOWN_LIST
			+ "(id integer primary key autoincrement,"
			+ "music_id LONG,size LONG,status INTEGER,json TEXT);";
	
	String MUSIC_DOWN_STATUS_WHERE = MUSIC_DOWN_STATUS + "=? OR " 
					+ MUSIC_DOWN_STATUS + "=?";
}
