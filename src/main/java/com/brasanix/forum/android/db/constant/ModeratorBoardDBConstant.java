package com.brasanix.forum.android.db.constant;

/**
 * @description:版主管理版块数据库接口
 */
public interface ModeratorBoardDBConstant extends BaseDBConstant {
	/**
	 * 版主管理版块表名
	 */
	String TABLE_MODERATOR_BOARD = "moderator_board";

	/**
	 * id
	 */
	String COLUMN_ID = "id";
	/**
	 * json数据串
	 */
	String COLUMN_JSON_STR = "jsonStr";

	/**
	 * 数据更新时间
	 */
	String COLUMN_UPDATE_TIME = "update_time";

	/**
	 * 创建版主管理版块数据库sql语句
	 */
	String SQL_CREATE_TABLE_MODERATOR_BOARD = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_MODERATOR_BOARD + "(" + COLUMN_ID + " LONG PRIMARY KEY,"
			+ COLUMN_JSON_STR + " TEXT , " + COLUMN_UPDATE_TIME + " LONG " + ");";

	/**
	 * 版主管理版块查询sql语句
	 */
	String SQL_SELECT_MODERATOR_BOARD = "SELECT * FROM "
			+ TABLE_MODERATOR_BOARD;
}
