/*
 * Names the music cache tables and columns that the SQL constants build their queries from.
 */
package com.pelmevex.android.music.db.constant;

public interface AutogenMusicTableConstant {

	String T_MUSIC_LIST = "t_music_list";
	
	String T_BOARD_LIST = "t_board_list";
	
	String T_MUSIC_DOWN_LIST="t_music_down_list";

	/**
	 * 音乐列表短表字段
	 */
	String MUSIC_LIST_ID = "id";
	
	String MUSIC_LIST_JSON_STR = "jsonStr";
	
	String MUSIC_LIST_BOARD_ID = "board_id";
	
	/**
	 * Must stay spelled as the column written out in the music list create-table statement, or
	 * queries on it miss.
	 */
	String MUSIC_LIST_PAGE_TOTAL_NUM = "page_toal_num";
	
	String MUSIC_LIST_PAGE = "page";
	
	String BOARD_LIST_ID = "id";
	
	String BOARD_LIST_JSON_STR = "jsonStr";
	
	String MUSIC_DOWN_ID="music_id";
	
	String MUSIC_DOWN_SIZE = "size";
	
	String MUSIC_DOWN_STATUS = "status";
	
	String MUSIC_DOWN_JSON = "json";
	
	String MUSIC_ID = "id";
}
