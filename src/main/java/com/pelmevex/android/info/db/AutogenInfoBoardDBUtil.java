package com.pelmevex.android.info.db;

import android.content.Context;

import com.pelmevex.android.info.db.constant.AutogenInfoTableConstant;

/**
 * Cache of the info board tree: the JSON of the last board list read from the server, kept
 * in one row of t_board_list.
 */
public class AutogenInfoBoardDBUtil extends AutogenBaseInfoDBUtil implements AutogenInfoTableConstant {

	/** The row holding the board list. */
	private static final long BOARD_LIST_ROW = 1;

	private static AutogenInfoBoardDBUtil autogenInfoBoardDBUtil;

	public AutogenInfoBoardDBUtil(Context context) {
		super(context);
	}

	/**
	 * Synchronized so two first calls cannot build two instances; later calls ignore their context
	 * argument.
	 */
	public static synchronized AutogenInfoBoardDBUtil getInstance(Context context) {
		if (autogenInfoBoardDBUtil == null) {
			autogenInfoBoardDBUtil = new AutogenInfoBoardDBUtil(context);
		}
		return autogenInfoBoardDBUtil;
	}

	/**
	 * Null when no board list is cached.
	 */
	public String getBoardJsonString() {
		return getJsonString(T_BOARD_LIST, BOARD_LIST_ID, BOARD_LIST_ROW, BOARD_LIST_JSON_STR);
	}

	public boolean updateBoardJsonString(String jsonStr) {
		return saveJsonString(T_BOARD_LIST, BOARD_LIST_ID, BOARD_LIST_ROW, BOARD_LIST_JSON_STR, jsonStr);
	}

	/**
	 * Removes every row of T_BOARD_LIST, not only BOARD_LIST_ROW.
	 */
	public boolean delteBoardList() {
		return removeAllEntries(T_BOARD_LIST);
	}
}
