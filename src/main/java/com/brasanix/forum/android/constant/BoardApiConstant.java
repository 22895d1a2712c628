/*
 * Key names used to read the board list reply. A category is found in the array under "list", and
 * its boards are in its "board_list". The two int values at the end are compared with a category's
 * board_category_type.
 */
package com.brasanix.forum.android.constant;

/**
 * JSON keys of the board list answer.
 */
public interface BoardApiConstant {

	/**
	 * The top-level array holds categories; every other key here is read inside a category or
	 * inside one of its boards.
	 */
	public static final String BOARD_CATEGORY_LIST = "list";
	public static final String BOARD_CATEGORY_ID = "board_category_id";
	public static final String BOARD_CATEGORY_NAME = "board_category_name";
	public static final String BOARD_CATEGORY_TYPE = "board_category_type";
	public static final String BOARD_LIST = "board_list";
	public static final String BOARD_ID = "board_id";
	public static final String BOARD_NAME = "board_name";
	public static final String BOARD_DESC = "board_desc";
	public static final String BOARD_PERMISSION = "board_permission";
	/**
	 * pic_path and img_url are two different keys, so a board's picture can come from either one.
	 */
	public static final String BOARD_PIC_PATH = "pic_path";
	public static final String LAST_POSTS_DATE = "last_posts_date";
	public static final String POSTS_TOTAL_NUM = "posts_total_num";
	public static final String TODAY_POSTS_NUM = "td_posts_num";
	public static final String TOPIC_TOTAL_NUM = "topic_total_num";
	public static final String BOARD_IMG_URL = "img_url";
	public static final String ONLINE_USER_NUM = "online_user_num";
	public static final String TODAY_VISITORS = "td_visitors";
	public static final String LAST_UPDATE_TIME = "last_update_time";

	/**
	 * board_category_type: 1 lists the boards one by one, 2 shows them two in a row.
	 */
	public static final int BOARD_CATEGORY_TYPE_LIST = 1;
	/**
	 * Any other board_category_type value matches neither constant.
	 */
	public static final int BOARD_CATEGORY_TYPE_GRID = 2;
}
