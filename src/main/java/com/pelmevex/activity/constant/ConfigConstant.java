package com.pelmevex.activity.constant;

/**
 * Navigation, list, module and style ids; AutogenApplication implements it to use these names
 * directly.
 */
public interface ConfigConstant {
    
    /**
     * 导航类型
     */
    public static final int NONE_NAV_TYPE        = 0;           // 无导航
	public static final int MORE_NAV_TYPE        = 1;           // 更多导航
	public static final int SECOND_NAV_TYPE      = 2;           // 第一二级导航
	
    /**
     * 列表类型
     */
	public static final int NONE_LIST_TYPE       = 1;          //无列表型 
	public static final int DETAIL_LIST_TYPE     = 1;          //详情列表型
	public static final int MIX_LIST_TYPE        = 2;          //混合列表型
	/**
	 * Channel types reuse 1 and 2 and are a separate set from the list types.
	 */
	public static final int LIST_CHANNEL_TYPE    = 1;          //列表 Channel
	
	public static final int GRID_CHANNEL_TYPE    = 2;          //表格网格Channel
    
    /**
     * 业务模块ID
     */
	public static final int NONE_ID              = 0;        
	public static final int FORUM_ID             = 1;        // 论坛模块
	public static final int GALLERY_ID           = 2;        // 视图模块
	public static final int INFO_ID              = 3;        // 信息模块
	public static final int MUSIC_ID             = 4;        // 音乐模块
	public static final int VIDEO_ID             = 5;        // 视频模块
	public static final int ANNOUNCE_ID          = 6;        // 公告模块
	public static final int ENCYCL_ID            = 7;        // 百科模块
	public static final int PERSONAL_ID          = 8;        // 个人模块
	public static final int SQUARE_ID            = 9;        // 广场模块
	public static final int RECOMMEND_ID         = 10;       // 推荐模块
	public static final int ABOUT_ID             = 11;       // 关于模块
	/**
	 * A weather module only sets the weather flag; getModuleList leaves it out of the groups.
	 */
	public static final int WEATHER_ID           = 12;		 // 天气模块
	public static final int CUSTOM_ID            = 13;       // 不区分模块
	/**
	 * BOARD_FIRST and LIST_FIRST are a separate pair and overlap the module ids 1 and 2.
	 */
	public static final int BOARD_FIRST          = 2;        // 以版块Id优先
	public static final int LIST_FIRST           = 1;        // 以列表优先
	/**
	 * Negative values, so they can never clash with the module ids from 0 to 13.
	 */
	public final static int MORE_ID              = -2;
	public static final int SECOND_ID            = -1;
    
    /**
     * 风格ID
     */
	public static final int SLIDING_STYLE        = 3;        // SLIDING 风格
	/**
	 * isControlBack returns false for this style and for SLIDING_STYLE.
	 */
	public static final int METRO_STYLE          = 2;        //metro 风格
	public static final int BOTTOM_NAV_STYLE     = 1;        // 底部导航风格
	public static final int PUBLISH_NAV_STYLE    = 99;       // 带发布的风格
	public static final int EXPAND_MENU_STYLE    = 4;        // EXPAND_MENU 风格
	public final static int POP_WINDOW_STYLE     = 5;        // POP_WINDOW  样式
    
    /**
     * ActivityHelper start
     */
    public final static int START_ACTIVITY = 1; 
    
    /**
     * ActivityHelper close
     */
    public final static int CLOSE_ACTIVITY = 0; 
}
