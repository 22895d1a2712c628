/*
 * Builds the CREATE TABLE statements that the open helper runs for the board-list and
 * announce-list caches.
 */
package com.pelmevex.android.announce.db.constant;

public interface AutogenAnnounceSqlConstant extends AutogenAnnounceTableConstant {
	
	/**
	 * The key column uses _ID. Its value "id" is the same as BOARD_LIST_ID, so both constants name
	 * this column.
	 */
	public static final String NEW_TABLE_BOARD_LIST = "CREATE TABLE IF NOT EXISTS " + T_BOARD_LIST + "(" 
                                                      + _ID + " LONG PRIMARY KEY,"
	                                                  + BOARD_LIST_JSON_STR + " TEXT"
	                                                  + ");";
	
	/**
	 * The column order set here fixes the cursor index 4 that the list utility reads as the JSON
	 * text.
	 */
	public static final String NEW_TABLE_ANNOUNCE_LIST = "CREATE TABLE IF NOT EXISTS " + T_ANNOUNCE_LIST + "("
	                                                     + _ID + " integer primary key autoincrement,"
                                                         + BOARD_ID + " LONG,"
	                                                     + PAGE + " INTEGER,"
	                                                     + TOTAL_NUM + " INTEGER,"
	                                                     + JSONSTR + " TEXT"
	                                                     +");";
}
