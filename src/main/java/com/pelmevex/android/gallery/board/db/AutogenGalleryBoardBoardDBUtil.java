package com.pelmevex.android.gallery.board.db;

import android.content.Context;

import com.pelmevex.android.gallery.board.db.constant.AutogenGalleryBoardTableConstant;

/**
 * Cache of the gallery board tree: the JSON of the last board list read from the server, kept
 * in one row of t_board_list.
 */
public class AutogenGalleryBoardBoardDBUtil extends AutogenBaseGalleryBoardDBUtil implements AutogenGalleryBoardTableConstant {

    /** The row holding the board list. */
    private static final long BOARD_LIST_ROW = 1;

    /**
     * One instance per process, built from the first context passed. Later contexts are ignored.
     */
    private static AutogenGalleryBoardBoardDBUtil autogenGalleryBoardBoardDBUtil;

    public AutogenGalleryBoardBoardDBUtil(Context context) {
        super(context);
    }

    public static synchronized AutogenGalleryBoardBoardDBUtil getInstance(Context context) {
        if (autogenGalleryBoardBoardDBUtil == null) {
            autogenGalleryBoardBoardDBUtil = new AutogenGalleryBoardBoardDBUtil(context);
        }
        return autogenGalleryBoardBoardDBUtil;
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
