package com.pelmevex.android.music.db;

import android.content.Context;

import com.pelmevex.android.music.db.constant.AutogenMusicTableConstant;

/**
 * Cache of the music board tree: the JSON of the last board list read from the server, kept
 * in one row of t_board_list.
 */
public class AutogenMusicBoardDBUtil extends AutogenBaseMusicDBUtil implements AutogenMusicTableConstant {

	/** The row holding the board list. */
	private static final long BOARD_LIST_ROW = 1;

	/**
	 * Lazily built by getInstance.
	 */
	private static AutogenMusicBoardDBUtil autogenMusicBoardDBUtil;

	public AutogenMusicBoardDBUtil(Context context) {
		super(context);
	}

	/**
	 * Synchronized so concurrent first calls share one instance; the context of the first call is
	 * the one used, and later ones are ignored.
	 */
	public static synchronized AutogenMusicBoardDBUtil getInstance(Context context) {
		if (autogenMusicBoardDBUtil == null) {
			autogenMusicBoardDBUtil = new AutogenMusicBoardDBUtil(context);
		}
		return autogenMusicBoardDBUtil;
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
	 * Clears the whole T_BOARD_LIST table, not only BOARD_LIST_ROW.
	 */
	public boolean delteBoardList() {
		return removeAllEntries(T_BOARD_LIST);
	}
}
