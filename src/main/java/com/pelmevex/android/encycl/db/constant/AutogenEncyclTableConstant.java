/*
 * Names the board list table and its two columns, an id and a JSON string, for the encyclopedia
 * database.
 */
package com.pelmevex.android.encycl.db.constant;

public interface AutogenEncyclTableConstant {
    
    /**
     * 版块表
     */
    public static final String T_BOARD_LIST              = "t_board_list";
    public static final String BOARD_LIST_ID             = "id";
    public static final String BOARD_LIST_JSON_STR       = "jsonStr";

}
