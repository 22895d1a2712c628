package com.pelmevex.android.encycl.db;

import android.content.Context;

import com.pelmevex.android.encycl.db.constant.AutogenEncyclTableConstant;

/**
 * Cache of the encyclopedia board tree: the JSON of the last board list read from the server, kept
 * in one row of t_board_list.
 */
public class AutogenEncyclBoardBoardDBUtil extends AutogenBaseEncyclBoardDBUtil implements AutogenEncyclTableConstant {

    /** The row holding the board list. */
    private static final long BOARD_LIST_ROW = 1;

    /**
     * One instance per process, built from the first context passed. Later contexts are ignored.
     */
    private static AutogenEncyclBoardBoardDBUtil autogenEncyclBoardBoardDBUtil;

    public AutogenEncyclBoardBoardDBUtil(Context context) {
        super(context);
    }

    public static synchronized AutogenEncyclBoardBoardDBUtil getInstance(Context context) {
        if (autogenEncyclBoardBoardDBUtil == null) {
            autogenEncyclBoardBoardDBUtil = new AutogenEncyclBoardBoardDBUtil(context);
        }
        return autogenEncyclBoardBoardDBUtil;
    }

    /**
     * Null when no board list is cached.
     */
    public String getBoardJsonString() {
        // Always row 1, so saving replaces the cached list instead of adding rows.
        return getJsonString(T_BOARD_LIST, BOARD_LIST_ID, BOARD_LIST_ROW, BOARD_LIST_JSON_STR);
    }

    public boolean updateBoardJsonString(String jsonStr) {
        return saveJsonString(T_BOARD_LIST, BOARD_LIST_ID, BOARD_LIST_ROW, BOARD_LIST_JSON_STR, jsonStr);
    }

    /**
     * Clears the whole table, not only row 1.
     */
    public boolean delteBoardList() {
        return removeAllEntries(T_BOARD_LIST);
    }
}
