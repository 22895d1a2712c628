/*
 * Table and column names shared by the info SQL statements; the list and read tables both use the
 * column name board_id, and both list tables store their payload in jsonStr.
 */
package com.pelmevex.android.info.db.constant;

/**
 * AutogenInfoTableConstant.java
 * @TODO 新闻表常量
 *
 */
public interface AutogenInfoTableConstant {

	// 他的内容列表
	static final String T_INFO_LIST = "t_info_list";
	// 他的类目列表
	static final String T_BOARD_LIST = "t_board_list";
	
	static final String T_INFO_READ = "t_info_read";

	/************************** 他类目列表 ********************************/
	static final String BOARD_LIST_ID = "id";
	static final String BOARD_LIST_JSON_STR = "jsonStr";

	/**************************** 他内容列表 **************************************/
	static final String INFO_LIST_ID = "id";
	static final String INFO_LIST_BOARD_ID = "board_id";
	static final String INFO_LIST_PAGE = "page";
	/**
	 * The column name is spelled this way, so every query must use the same spelling.
	 */
	static final String INFO_LIST_PAGE_TOTAL_NUM = "page_toal_num";
	static final String INFO_LIST_JSON_STR = "jsonStr";
	
	static final String INFO_BOARD_ID = "board_id";
	static final String INFO_TOPIC_ID = "topic_id";
}
