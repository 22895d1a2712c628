/*
 * Holds the file name and version number used to open the gallery board SQLite database, on top of
 * the base database constants.
 */
package com.pelmevex.android.gallery.board.db.constant;

import com.pelmevex.android.base.db.constant.AutogenBaseDBConstant;

public interface AutogenBaseGalleryBoardDBConstant extends AutogenBaseDBConstant {

    /**
     * 数据库名
     */
    public static final String GALLERY_BOARD_DATABASE_NAME     = "mc_autogen_gallery_board.db";
    
    /**
     * 数据库版本号
     */
    public static final int GALLERY_DB_VERSION = 1;
    
}
