package com.pelmevex.android.video.db;

import android.content.Context;

import com.pelmevex.android.video.db.constant.AutogenVideoTableConstant;

/**
 * Cache of the video board tree: the JSON of the last board list read from the server, kept
 * in one row of t_board_list.
 */
public class AutogenVideoBoardDBUtil extends AutogenBaseVideoDBUtil implements AutogenVideoTableConstant {

    /** The row holding the board list. */
    private static final long BOARD_LIST_ROW = 1;

    /**
     * Lazily built by getInstance.
     */
    private static AutogenVideoBoardDBUtil autogenVideoBoardDBUtil;

    public AutogenVideoBoardDBUtil(Context context) {
        super(context);
    }

    /**
     * Synchronized so one instance is created even if threads race on the first call; only the
     * first caller's context is used.
     */
    public static synchronized AutogenVideoBoardDBUtil getInstance(Context context) {
        if (autogenVideoBoardDBUtil == null) {
            autogenVideoBoardDBUtil = new AutogenVideoBoardDBUtil(context);
        }
        return autogenVideoBoardDBUtil;
    }

    /**
     * Null when no board list is cached.
     */
    public String getBoardJsonString() {
        // Always reads BOARD_LIST_ROW; any other row in the table is never read here.
        return getJsonString(T_BOARD_LIST, BOARD_LIST_ID, BOARD_LIST_ROW, BOARD_LIST_JSON_STR);
    }

    public boolean updateBoardJsonString(String jsonStr) {
        return saveJsonString(T_BOARD_LIST, BOARD_LIST_ID, BOARD_LIST_ROW, BOARD_LIST_JSON_STR, jsonStr);
    }

    /**
     * Deletes all rows of T_BOARD_LIST.
     */
    public boolean delteBoardList() {
        return removeAllEntries(T_BOARD_LIST);
    }
}
