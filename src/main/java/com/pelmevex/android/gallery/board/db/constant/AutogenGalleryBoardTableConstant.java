/*
 * Names the gallery board list table and its id and JSON columns, and keeps a separate version
 * number of 1.
 */
package com.pelmevex.android.gallery.board.db.constant;

public interface AutogenGalleryBoardTableConstant {
    
    /**
     * 版块表
     */
    public static final String T_BOARD_LIST              = "t_board_list";
    public static final String BOARD_LIST_ID             = "id";
    public static final String BOARD_LIST_JSON_STR       = "jsonStr";
    
    
    /**
     * 版本号
     */
    public static final int DATABASES_VERSION          = 1;

}
