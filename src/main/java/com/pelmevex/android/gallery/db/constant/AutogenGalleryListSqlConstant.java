/*
 * SQL for the gallery list cache table, built from the inherited column names: the create
 * statement, a board-and-page filter, and a per-board sum of page totals.
 */
package com.pelmevex.android.gallery.db.constant;

public interface AutogenGalleryListSqlConstant extends AutogenGalleryListTableConstant{

	static final String NEW_TABLE_GALLERY_LIST = "CREATE TABLE IF NOT EXISTS " + T_GALLERY_LIST
			+ "(id integer primary key autoincrement,"
			+ GALLERY_LIST_BOARD_ID + " LONG,"
			+ GALLERY_LIST_PAGE + " INTEGER,"
			+ GALLERY_LIST_PAGE_TOTAL_NUM + " INTEGER,"
			+ GALLERY_LIST_JSON_STR +" TEXT);";
	
	
	/**
	 * Bind the board id first and the page second, matching the order of the placeholders.
	 */
	static final String GALLERY_LIST_WHERE = GALLERY_LIST_BOARD_ID + " =? AND " + GALLERY_LIST_PAGE + " =?";
	
	static final String GALLERY_LIST_SUM = "SELECT SUM("+ GALLERY_LIST_PAGE_TOTAL_NUM + ") FROM " + T_GALLERY_LIST + " WHERE " + GALLERY_LIST_BOARD_ID + "=?";
}
