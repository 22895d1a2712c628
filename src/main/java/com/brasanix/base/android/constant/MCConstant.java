/*
 * Holds the forum client's shared constants: string keys for values handed between screens and
 * settings, integer codes for topic, poll, user, message, report and paging states, fixed image
 * file names, and length and page limits. Every member is a static final String or primitive, so
 * nothing here changes at run time once the interface is initialized. Integer groups reuse the
 * same numbers: 1 is TOPIC_ESSENCE, TAKE_PHOTO, GENDER_MALE and USER_FAN at once. A code therefore
 * only has meaning when compared against constants of its own group. AnnounceActivity, for one,
 * reads SHARE_CONTENT_LENGTH to cut shared text.
 */
package com.brasanix.base.android.constant;

import com.brasanix.forum.android.util.MCLibIOUtil;

public interface MCConstant {

    /**
     * 常量数据表--------创立发帖时的用户控制字段。 
     */
    public static final int TOPIC_NOT_ESSENCE = 0;
    /**
     * With TOPIC_NOT_ESSENCE this forms a 0/1 pair. ESSENCE and TOP below are key strings, a
     * separate kind of constant from these flag values.
     */
    public static final int TOPIC_ESSENCE = 1;
    public static final String ESSENCE = "topic_essence"; 
    public static final String TOP = "topic_stick"; 
        
    public static final String TAG = "tag"; 
    public static final String CLOSE = "close"; 
    
    public static final String VERSION = "1.0.1";
    
    public static final String TOPIC_ID = "topicId";
    public static final String REPORT_TYPE = "reportType"; 
    public static final String REPORT_REASON = "reason"; 
    
    /**
     * The key text is "oid"; code refers to it through the name REPOR_OBJECT_ID as spelled here.
     */
    public static final String REPOR_OBJECT_ID = "oid"; 

    /**
     * The three photo codes take 1, 2 and 3 so each can be told apart from the others. A new code
     * in this group needs a value none of them uses.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int LOCAL_PHOTO = 2;
    public static final int ZOOM_PHOTO = 3;  
    
    /**
     * These names carry no unique part, so every use of one constant yields the same file name. A
     * second write under it targets the same name as the first.
     */
    public static final String MOB_CAMERA_FILE_NAME = "brasanix_gallery_camera_img.jpg";
    public static final String MOB_ZOOM_FILE_NAME = "brasanix_pic_zoom_img.jpg"; 
    public static final String MOB_SELECTED_FILE_NAME = "brasanix_gallery_selected_img.jpg";
    public static final String MOB_COMPRESS_FILE_NAME = "brasanix_gallery_compress_img.jpg"; 
    
    /**
     * 存放网络请求地址
     */
    public static final String BASE_URL = "baseUrl";
    
    //发表帖子位置
    public static final String PUBLISH_POSITION_DIR = "publish" + MCLibIOUtil.FS;

    /**
     * 相关键值
     */

    public static final String GO_PARAM = "goParam";
    
    public static final String USER_EMAIL = "email";
    public static final String USER_ID = "userId";
    public static final String USER_NICK_NAME = "nickname";
    public static final String USER_ICON = "icon";
    public static final String USER_GENDER = "gender";
    public static final String USER_INFO_MODEL = "userInfoModel";

    public static final String POSTS_USER_LIST = "postsUserList";
    public static final String REPLY_POSTS_ID = "replyPostsId";
    public static final String MESSAGE_TAP= "messageTap";
    public static final String CHAT_USER_NICKNAME= "chatUserNickname";

    public static final String TO_REPLYID = "toReplyId";
    public static final String USER_TOPIC = "replyTopic";
    public static final String CHAT_USER_ID= "chatUserId";
    public static final String CHAT_USER_ICON= "chatUserIcon";
    
    public static final String IMAGE_URL = "imageUrl";
    public static final String THUMBNAIL_IMAGE_URL = "thumbnailImageUrl";
    public static final String IMAGE_POSTION = "position";
    
    public static final String INTENT_IMAGEURLLIST = "imageUrlList";
    public static final String INTENT_IMAGEINDEX = "imageIndex";

    public static final String INIT_SHOW_NAV = "initShowNav";
    
    public static final String ANNOUNCE_ID = "announceId";

    public static final String MSG_FRAGMENT_ID= "msgFragmentID";
    
    public static final String REPLYMODEL = "replyModel";
    public static final String TOPICMODEL = "topicModel";
    
    public static final String LOCATION_MODEL = "locationModel";

    public static final String RICH_IMAGE_LIST = "richImageList";
    
    public static final String REPOST_BOARD_ID = "repostBoardId";
    public static final String IS_QUOTE_TOPIC = "isQuoteTopic";
    
    public static final String END_TIME = "endTime";

    public static final String BANNED_TYPE = "bannedType";
    public static final String BANNED_USER_ID = "bannedUserId";
    public static final String SHIELDED_TYPE = "shieldedType";
    public static final String SHIELDED_USER_ID = "shieldedUserId";
    public static final String PAGE_SIZE = "pageSize";
    public static final String PAGE = "page";
    public static final String KEY_WORD = "keyword";

    public static final String BOARD_ID = "boardId";
    public static final String BOARD_NAME = "boardName";
    /**
     * The key text is "type", a string. It is unrelated to the integer TOPIC_TYPE_CONSTANCE
     * further down.
     */
    public static final String TOPIC_TYPE = "type";
    public static final String TOPIC_USER_ID = "topicUserId";
    
    //跳转发帖界面发帖位置
    public static final String PAGE_FROM= "pageFrom";
    
    public static final String OUT_PATH = "outPath";
    public static final String INPUT_PATH = "inputPath";
    
    public static final String PIC_GIF = "gif";
    
    /**
     * The key texts here differ from the constant names in spelling, so code that matches stored
     * keys must use the constants rather than a retyped name.
     */
    public static final String IS_STAR_HEAR_BEAT_SERVICE = "isStartHeartBeatService";
    public static final String IS_MY_FRIENDS = "my_friedns";
    
    /**
     * 常量数据 
     */
    public static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Besides the default of 20 per page, fixed sizes of 25 and 50 are offered.
     */
    public static final int PAGE_SIZE_25 = 25;
    public static final int PAGE_SIZE_50 = 50;

    public static final int TOPIC_NOT_TOP = 0;
    public static final int TOPIC_TOP = 1;
    public static final String PUBLISH_TYPE = "publish_type";

    
    /**
     * Poll state codes are 0 visible, 1 invisible and 2 not a poll. NOT_POLL's 2 is also
     * POLL_TYPE_DOUBLE's value, so a poll state and a poll type must not be compared with each
     * other.
     */
    public static final int NOT_POLL = 2;
    public static final int POLL_VISIBLE = 0;
    public static final int POLL_INVISIBLE = 1;
   
    public static final int POLL_TYPE_SINGLE = 1;
    public static final int POLL_TYPE_DOUBLE = 2;

    public static final int POLLED = 1;
    public static final int DEAD_POLL = 3;

    public static final int PUBLIC_NORMAL_TOPIC = 1;
    public static final int PUBLIC_VOTE_TOPIC = 2;

    /**
     * The product is computed in int: 1000*60*60*24 = 86,400,000 milliseconds, below the int limit
     * of 2,147,483,647, and only then widened to long. A larger factor would wrap before the
     * widening unless one operand were written as a long.
     */
    public static final long DAY_TIME= 1000*60*60*24;
    /**
     * This is not a compile-time constant, so it is computed once when the interface is
     * initialized and then stays fixed for the whole process. Reading it later does not move it
     * forward with the clock.
     */
    public static final long POLL_DEADLINE= System.currentTimeMillis()+1187194880L;
    
    public static final int MSG_USER_LIST_ID = 0;
    public static final int MSG_CHAT_ROOM_ID = 1;
    
    //数据总量
    public static final long TOTAL= 0;
    
    public static final int LEVEL_NOW = 0;
    public static final int LEVEL_NOWRAP = 1;
    
    public static final int FORUM_ID = 1;
    
    //设置加载方法类型
    public static final int REFRESH = 1;
    public static final int MORE = 2;
    
    /**
     * 性别
     */
    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;
    /**
     * -1 lies outside the 0 and 1 used for the two genders, so a test of gender >= 0 separates a
     * known gender from none.
     */
    public static final int GENDER_NONE = -1;
    
    //举报类型
    public static final int TOPIC_TYPE_CONSTANCE = 1;
    
    public static final int REPLY_TYPE_CONSTANCE = 2;
    
    public static final int USER_TYPE_CONSTANCE = 3;
    
    public static final int BANNED_TYPE_ID = 4;
    /**
     * SHIELDED_TYPE_ID shares the value 1 with TOPIC_TYPE_CONSTANCE, and BANNED_TYPE_ID's 4 sits
     * just past the three report types. Keep these out of report-type checks.
     */
    public static final int SHIELDED_TYPE_ID = 1;

    //是否回复
    public static final int TOPIC_NOT_CLOSE = 0;
    public static final int TOPIC_CLOSE = 1;

    //批量操作类型
    public static final int ACCOUNTS_CLOSE_TYPE_ID = 3;
    public static final int ACCOUNTS_DELETE_TYPE_ID = 2;
    
    //用户帖子列表类型与用户关系
    public static final int USER_REPLY_TOPIC_ID = 0;
    /**
     * USER_FAN and USER_FOLLOW reuse 1 and 2 from the topic list ids around them, so a relation
     * value and a list id cannot be told apart by number alone.
     */
    public static final int USER_PUBLISH_TOPIC_ID = 1;
    public static final int USER_FAVORITE_TOPIC_ID = 2;
    public static final int USER_FIND_SURROUND_ID = 3;
    public static final int USER_FAN = 1;
    public static final int USER_FOLLOW = 2;
    
    /**
     * Both non-success states are negative and success is 0, so status < 0 means a message is not,
     * or not yet, sent.
     */
    public static final int SEND_MESSAGE_LOADING = -1;
    public static final int SEND_MESSAGE_FAIL = -2;
    public static final int SEND_MESSAGE_SUCC  = 0;
    
    //添加好友所需参数好友类型:friedType
    public static final int FLAG_RECOMMEND_USER_STATUS = 1;
    public static final int FLAG_SURROUND_USER_STATUS = 2;
    public static final int	FLAG_USER_FRIENDS_STATUS = 0;
    public static final String	FRIEND_TYPE = "friendType";
    
    public static final int ORDINARY_NOTICE_TYPE = 1;
    public static final int UPDATE_NOTICE_TYPE = 2;   
    
    public static final int BLACK_STATE = 1;
    public static final int UN_BLACK_STATE = 0;
    public static final String BLACK_USER_STATUS = "blackUserStatus";
    
    //搜索关键词最大数量
    public static final int SEARCH_KEYWORD_MAX_NUM = 10;
    
    //条目是否回复
    public static final int REPLY_YES = 1;
    public static final int REPLY_NOT = 0;
    
    //密码最大长度和最小长度
    public static final int pwdMaxLen = 20;
    public static final int pwdMinLen = 6;
    /**
     * Email length is capped at 64 characters, separate from the 6 to 20 password range above.
     */
    public static final int emailMaxLen = 64;
    
    /**
     * 分享内容长度70位 
     */
    public static final int SHARE_CONTENT_LENGTH = 70;
    
    public static final String WEB_VIEW_URL = "webViewUrl";
    
    public static final String ZOOM_MAX_WIDTH = "max_width";
    
    public static final String IMAGE_SOURCE_TYPE= "image_source_type";
    /**
     * 0 marks a forum image and 1 any other source.
     */
    public static final int IMAGE_SOURCE_FORUM = 0;
    public static final int IMAGE_SOURCE_OTHER = 1;
    
    public static final int BOARD_SIMPLE = 0;
    public static final int BOARD_DOUBLE = 2;
    public static final int BAIKE_TYPE_TOPIC= 1;
    
    //导航栏显示状态
    public static final int NAV_SHOW = 1;
    public static final int NAV_HIDE = 0;
    
    //平台推送消息所需平台ID
    public static final String PLATFORM_ID = "platformId";
    
    public static final String LOCAL = "local";
    
}
