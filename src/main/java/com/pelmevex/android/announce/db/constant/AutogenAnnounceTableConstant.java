package com.pelmevex.android.announce.db.constant;

/**
 * 
 * 功能：各数据库表的ID和列名
 *
 */
public interface AutogenAnnounceTableConstant {

	//board_list表名
	public static final String T_BOARD_LIST = "t_board_list";
	
	//board_list表主键 
	public static final String BOARD_LIST_ID = "id";
	
	//board_list表板块信息Json字符串
	public static final String BOARD_LIST_JSON_STR = "jsonStr";
	
	//announce_list表名
	public static final String T_ANNOUNCE_LIST = "t_announce_list";
	
	//announce_list表主键 
	public static final String _ID = "id";
	
	//announce_list表版块id
	public static final String BOARD_ID = "baordId";
	
	//announce_list 表page分页索引
	public static final String PAGE = "page";
	
	//announce_list 表totalNum总共的信息条数
	public static final String TOTAL_NUM = "totalNum";
	
	//announce_list 表jsonStr分页数据字符串
	public static final String JSONSTR = "jsonStr";

}
