/*
 * Shared numeric and string constants for video component checks, special module ids, list request
 * kinds, media play modes, info types, paging and the app notification.
 */
package com.pelmevex.activity.constant;

public interface FinalConstant {

    /**
     * Outcomes of a video component version check; -1 marks an update message from the server that
     * could not be used.
     */
    public static final int  VIDEO_NOT_FOUND_VIDEOPLAYER  = 0;             // 没有找到播放器
    public static final int  VIDEO_NEED_UPADTE            = 1;             // 版本用更新
    public static final int  VIDEO_NOT_UPDATE             = 2;             // 版本不用更新
    public static final int  VIDEO_UPDATA_MSG_FROM_SERVER = -1;            // 从服务器得到的更新信息有误
    public static final String VIDEO_PACKAGE_NAME = "com.pelmevex.video";    // 视频组件包名
    public static final int  VIDEO_DEFAULT_VERSION = 0;                     // 视频组件默认版本
    
    public static final int  SPER = 2;   //发送给平台数据的分隔符
    
    /**
     * Ids for non-board screens are negative longs, -10 to -14, one per screen.
     */
    public static final long SEARCH_ID  = -10l; // 搜索返回SearchModuleId
    public static final long REPLY_ID   = -11l; // 回复返回ReplyModuleId
    public static final long FAVOR_ID   = -12l; // 收藏返回FavorModuleId
    public static final long PUBLISH_ID = -13l; //发表返回PublishModuleId
    public static final long MESSAGE_ID = -14l; //收件箱,发件箱,消息通知,黑名单返回MessageModuleId
    
    /**
     * List request kinds are REFRESH_ID 1, MORE_ID 2 and LOAD_ID 3. This MORE_ID differs from
     * ConfigConstant.MORE_ID (-2), so code implementing both interfaces must qualify the name.
     */
    public static final int MORE_ID     = 2;
    public static final int REFRESH_ID  = 1;
    public static final int LOAD_ID     = 3;

    public static final String MEDIA_MODE1 = "media_mode1";
    public static final String MEDIA_MODE2 = "media_mode2";
    public static final int MEDIA_MODE_SEQUENCE = 1; //顺序播放
    public static final int MEDIA_MODE_RANDOM = 2;   //随机播放

    /**
     * Loop settings are a separate scale from play order: 1 off, 2 all, 3 one track.
     */
    public static final int MEDIA_MODE_LOOP_OFF = 1;
    public static final int MEDIA_MODE_LOOP_ALL = 2;
    public static final int MEDIA_MODE_LOOP_ONE = 3;
    public static final int REPEAT = 3;
    public static final int SHUFFLE = 2;

    public static final int INFO_TYPE_RSS      = 1;
    public static final int INFO_TYPE_WEIBO    = 2;

    public static final int INFO_DETAIL_TEXT   = 0;
    public static final int INFO_DETAIL_IMG    = 1;
    public static final int INFO_DETAIL_WEIBO  = 2;
    public static final long INFO_RECOMMEND_ID = -100l;
    
    public static final int DEFAULT_PAGE_SIZE = 20;
    
    public static final int AUTOGEN_STYLE1 = 1;
    
    public static final int AUTOGEN_STYLE2 = 2;
    
    public static final int AUTOGEN_STYLE3 = 3;
    
    public static final int COMMON = 0;//普通请求
    
    public static final int NORMAL = 1;//普通优先级
    
    public static final int HIGH = 1;//高优先级，给一些交互事件使用
    
    /**
     * exitApplication cancels the notification with this id before ending the process.
     */
    public static final int NOTIFICATION_ID = 9901;
    
}
