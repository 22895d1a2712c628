/*
 * Defines string keys for search code: camelCase keys such as forumKey sit beside snake_case keys
 * such as topic_id, and some pairs differ only in that style.
 */
package com.brasanix.plaza.android.api.constant;

/**
 * Fields in an interface are implicitly public, static and final, and any implementing class can
 * use them unqualified.
 */
public interface SearchApiConstant {

    public static final String PARAM_FORUM_KEY = "forumKey";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_KEY_WORD = "keyword";
    public static final String PARAM_BAIKE_TYPE = "baikeType";
    public static final String PARAM_SEARCH_MODE = "searchMode";

    /**
     * "forumId" differs from FORUM_ID's "forum_id", so the two constants are not interchangeable.
     */
    public static final String PARAM_FORUM_ID = "forumId";

    /**
     * Each name key is followed by its fixed value, and both values are strings, not numbers.
     */
    public static final String PLAT_TYPE = "platType";
    public static final String PLAT_TYPE_VALUE = "1";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String SDK_VERSION_VALUE = "10304";

    public final static String LIST = "list";
    public final static String TITLE = "title";
    public final static String USER_ID = "user_id";
    public final static String USER_NICK_NAME = "user_nick_name";
    public final static String BOARD_ID = "board_id";
    public final static String LAST_REPLY_DATE = "last_reply_date";
    public final static String IS_HOT = "is_hot";
    public final static String IS_ESSENCE = "is_essence";
    public final static String TOPIC_ID = "topic_id";
    public final static String FORUM_ID = "forum_id";

    public final static String RATIO = "ratio";
    public final static String IMG_URL = "img_url";
    public final static String SOURCE_TYPE = "source_type";
    public final static String SINGER = "singer";

    public final static String IMSI = "imsi";
    /**
     * PAGE and PAGE_SIZE are camelCase while HAS_NEXT is snake_case, so each must be used exactly
     * as spelled.
     */
    public final static String PAGE = "page";
    public final static String PAGE_SIZE = "pageSize";
    public final static String HAS_NEXT = "has_next";
    public final static String STATUS = "status";

    public final static String PIC_PATH = "pic_path";
    public final static String SUMMARY = "summary";
    public final static String IS_TOP = "is_top";

    public static final String IMEI = "imei";

    public final static String TOTAL_NUM = "total_num";

    /**
     * "baike_type" is a separate key from PARAM_BAIKE_TYPE's "baikeType".
     */
    public final static String BAIKE_TYPE = "baike_type";
}
