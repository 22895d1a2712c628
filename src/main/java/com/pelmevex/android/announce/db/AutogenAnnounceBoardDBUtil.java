package com.pelmevex.android.announce.db;

import android.content.Context;

import com.pelmevex.android.announce.db.constant.AutogenAnnounceTableConstant;

/**
 * Cache of the announcement board tree: the JSON of the last board list read from the server, kept
 * in one row of t_board_list.
 */
public class AutogenAnnounceBoardDBUtil extends AutogenBaseAnnounceDBUtil implements AutogenAnnounceTableConstant {

	/** The row holding the board list. */
	private static final long BOARD_LIST_ROW = 1;

	private static AutogenAnnounceBoardDBUtil autogenAnnounceBoardDBUtil;

	public AutogenAnnounceBoardDBUtil(Context context) {
		super(context);
	}

	/**
	 * Only the first call's context builds the instance. Contexts passed to later calls are not
	 * used.
	 */
	public static synchronized AutogenAnnounceBoardDBUtil getInstance(Context context) {
		if (autogenAnnounceBoardDBUtil == null) {
			autogenAnnounceBoardDBUtil = new AutogenAnnounceBoardDBUtil(context);
		}
		return autogenAnnounceBoardDBUtil;
	}

	/**
	 * Null when no board list is cached.
	 */
	public String getBoardJsonString() {
		return getJsonString(T_BOARD_LIST, BOARD_LIST_ID, BOARD_LIST_ROW, BOARD_LIST_JSON_STR);
	}

	public boolean updateBoardJsonString(String jsonStr) {
		// Stores into row BOARD_LIST_ROW, the same row getBoardJsonString reads.
		return saveJsonString(T_BOARD_LIST, BOARD_LIST_ID, BOARD_LIST_ROW, BOARD_LIST_JSON_STR, jsonStr);
	}

	/**
	 * Clears every row of t_board_list. getBoardJsonString then finds nothing cached.
	 */
	public boolean delteBoardList() {
		return removeAllEntries(T_BOARD_LIST);
	}
}
