/*
 * Builds the statement that creates the board list table if it is absent: a LONG primary key id
 * plus a TEXT column for JSON, with names taken from the table constants it extends.
 */
package com.pelmevex.android.encycl.db.constant;

public interface AutogenEncyclSqlConstant extends AutogenEncyclTableConstant {

    /**
     * 创建版块表
     */
    public static final String NEW_TABLE_BOARD_LIST      = "CREATE TABLE IF NOT EXISTS " + T_BOARD_LIST + "("
                                                                 + BOARD_LIST_ID + " LONG PRIMARY KEY,"
                                                                 + BOARD_LIST_JSON_STR + " TEXT);";
}
