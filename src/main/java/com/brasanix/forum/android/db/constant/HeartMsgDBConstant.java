/*
 * Defines the table names, columns and SQL for two SQLite tables, t_message and t_heart_beat, each
 * storing one JSON text per row against a user id under an autoincrement key.
 */
package com.brasanix.forum.android.db.constant;

public interface HeartMsgDBConstant {
	
	String TABLE_MESSAGE = "t_message";
	
	String COLUMN_MESSAGE_ID = "msgId";
	
	String COLUMN_MESSAGE_USER_ID = "userId";
	
	String COLUMN_MESSAGE_JSON = "jsonStr";
	
	String CREATE_TABLE_MESSAGE = "CREATE TABLE IF NOT EXISTS "+TABLE_MESSAGE+"(" +
			""+COLUMN_MESSAGE_ID+" integer primary key autoincrement,"+
			""+COLUMN_MESSAGE_USER_ID+" LONG,"+
			""+COLUMN_MESSAGE_JSON+" TEXT"+
			");";
	
	/**
	 * LIMIT ?,? is SQLite's offset,count form, so three arguments are bound: user id, offset and
	 * row count. For example, binding 7, 20, 10 skips user 7's 20 newest rows by msgId and returns
	 * the next 10.
	 */
	String SELECT_TABLE_MESSAGE = "SELECT * FROM "+TABLE_MESSAGE+" WHERE "+COLUMN_MESSAGE_USER_ID+"=? ORDER BY "+COLUMN_MESSAGE_ID+" DESC LIMIT ?,?";
			
	
	
	String TABLE_HEART_BEAT = "t_heart_beat";
	
	String COLUMN_HEART_BEAT_ID = "heatBeatId";
	
	String COLUMN_HEART_BEAT_USER_ID = "userId";
	
	String COLUMN_HEART_BEAT_JSON = "jsonStr";
	
	
	String CREATE_TABLE_HEART_BEAT = "CREATE TABLE IF NOT EXISTS "+TABLE_HEART_BEAT+"(" +
			""+COLUMN_HEART_BEAT_ID+" integer primary key autoincrement,"+
			""+COLUMN_HEART_BEAT_USER_ID+" LONG,"+
			""+COLUMN_HEART_BEAT_JSON+" TEXT"+
			");";
	
	String SELECT_SOME_HEART_BEAT = "SELECT * FROM "+TABLE_HEART_BEAT+" WHERE "+COLUMN_HEART_BEAT_USER_ID+"=?"+" ORDER BY "+COLUMN_HEART_BEAT_ID+" DESC";
	
	String SELECT_ALL_HEART_BEAT = "SELECT * FROM "+TABLE_HEART_BEAT;
	
	/**
	 * Holds only the condition, with no WHERE keyword, and takes a single user id argument.
	 */
	String DELETE_HEART_BEAT_WHERE_CASE = COLUMN_HEART_BEAT_USER_ID+" =?";

}
