/*
 * Builds the CREATE TABLE IF NOT EXISTS statement for the gallery board list table: a LONG primary
 * key id plus a TEXT column holding JSON.
 */
package com.pelmevex.android.gallery.board.db.constant;

public interface AutogenGalleryBoardSqlConstant extends AutogenGalleryBoardTableConstant {

    /**
     * 创建版块表
     */
    public static final String NEW_TABLE_BOARD_LIST      = "CREATE TABLE IF NOT EXISTS " + T_BOARD_LIST + "("
                                                                 + BOARD_LIST_ID + " LONG PRIMARY KEY,"
                                                                 + BOARD_LIST_JSON_STR + " TEXT);";
}
