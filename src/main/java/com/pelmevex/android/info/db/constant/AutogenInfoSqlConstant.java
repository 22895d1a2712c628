/*
 * SQL text for the info cache, built from inherited table and column names: three CREATE TABLE
 * statements plus selection and sum clauses for querying them.
 */
package com.pelmevex.android.info.db.constant;

/**
 * AutogenInfoSqlConstant.java
 * 
 * @TODO 新闻的SQL语句(建表删表)
 *
 */
public interface AutogenInfoSqlConstant extends AutogenInfoTableConstant {
	
	// 新闻内容缓存表
		String NEW_TABLE_INFO_LIST = "CREATE TABLE IF NOT EXISTS "
				+ T_INFO_LIST
				+ "(id integer primary key autoincrement,"
				+ INFO_LIST_BOARD_ID
				+ " LONG,"
				+ INFO_LIST_PAGE
				+ " INTEGER,"
				+ INFO_LIST_PAGE_TOTAL_NUM
				+ " INTEGER,"
				+ INFO_LIST_JSON_STR
				+ " TEXT);";
		
		// 新闻类目缓存表
		String NEW_TABLE_BOARD_LIST = "CREATE TABLE IF NOT EXISTS " + T_BOARD_LIST
				+ "(" + BOARD_LIST_ID + " LONG PRIMARY KEY,"
				+ BOARD_LIST_JSON_STR + " TEXT);";
		
		/**
		 * Read-record table of board and topic id pairs, with no key column.
		 */
		String INFO_READ_CACHE = "CREATE TABLE IF NOT EXISTS " + T_INFO_READ 
									+ "(" + INFO_BOARD_ID + " LONG," 
									+ INFO_TOPIC_ID + " LONG);";
		
		String INFO_LIST_WHERE = INFO_LIST_BOARD_ID + " =? AND " + INFO_LIST_PAGE + " =?";
		
		/**
		 * Starts with AND, so it must follow another condition; its embedded ORDER BY sorts pages
		 * ascending.
		 */
		String INFO_LIST_PAGE_WHERE = " AND " + INFO_LIST_BOARD_ID + "=?"
				+ " ORDER BY " + INFO_LIST_PAGE + " ASC";

		/**
		 * Adds up page_toal_num over all cached pages of one board.
		 */
		String INFO_LIST_SUM = "SELECT SUM(" + INFO_LIST_PAGE_TOTAL_NUM + ") FROM "
				+ T_INFO_LIST + " WHERE " + INFO_LIST_BOARD_ID + "=?";
		
		String INFO_READ_WHERE = INFO_BOARD_ID + " =? AND " + INFO_TOPIC_ID + " =?";
}
