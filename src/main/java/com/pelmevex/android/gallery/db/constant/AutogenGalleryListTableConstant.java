/*
 * Table and column names for the gallery list cache, plus a schema version; the SQL constants
 * build their statements from these strings.
 */
package com.pelmevex.android.gallery.db.constant;

public interface AutogenGalleryListTableConstant {

	static final int DATABASES_VERSION = 1;
	
	static final String T_GALLERY_LIST = "t_gallery_list";
	
	static final String GALLERY_LIST_ID = "id";
	
	static final String GALLERY_LIST_BOARD_ID = "board_id";
	
	static final String GALLERY_LIST_PAGE = "page";
	
	/**
	 * This exact column name goes into the created table, so existing databases depend on it.
	 */
	static final String GALLERY_LIST_PAGE_TOTAL_NUM = "page_toal_num";
	
	static final String GALLERY_LIST_JSON_STR = "jsonStr";
	
}
