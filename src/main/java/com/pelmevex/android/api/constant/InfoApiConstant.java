/*
 * String keys for info feed content: microblog post fields, a second set for the retweeted post,
 * interaction counts, looping pictures, and board or encyclopedia fields such as abstract,
 * promotion link and top flag.
 */
package com.pelmevex.android.api.constant;

public interface InfoApiConstant {
	
	String WEIBO_SOURCE = "source";
	String WEIBO_PROFILEIMAGEURL = "profile_image_url";
	String WEIBO_NAME = "name";
	String WEIBO_CREATEDAT = "created_at";
	String WEIBO_TEXT = "text";
	String WEIBO_THUMBNAILPIC = "thumbnail_pic";
	String WEIBO_BMIDDLEPIC = "bmiddle_pic";
	String WEIBO_ORIGINALPIC = "original_pic";
	String WEIBO_RETWEETED_STATUS = "retweeted_status";
	
	/**
	 * These hold the same strings as the WEIBO_ keys above, e.g. both SOURCE constants are
	 * "source"; the prefix only tells which post, outer or retweeted, a field belongs to.
	 */
	String WEIBO_RETWEETED_SOURCE = "source";
	String WEIBO_RETWEETED_PROFILEIMAGEURL = "profile_image_url";
	String WEIBO_RETWEETED_NAME = "name";
	String WEIBO_RETWEETED_CREATEDAT = "created_at";
	String WEIBO_RETWEETED_TEXT = "text";
	String WEIBO_RETWEETED_THUMBNAILPIC = "thumbnail_pic";
	String WEIBO_RETWEETED_BMIDDLEPIC = "bmiddle_pic";
	String WEIBO_RETWEETED_ORIGINALPIC = "original_pic";
	
	String OPT_COMMENT_NUM = "comment_num";
	String OPT_FAVORS_NUM = "favors_num";
	String OPT_SHARE_NUM = "share_num";
	String OPT_DOWNLOAD_NUM = "download_num";
	String BASE_URL = "baseurl";
    String WEIBO_ID = "id";    
    String WEIBO_USER = "user";    
    
    String WEIBO_RETWEETED_ID = "id";
    String WEIBO_RETWEETED_USER = "user";
    
    String PARAM_FORUMID = "forumId";
    String LOOPING_PICS = "looping_pics"; //轮播
    String LOOPING_PIC = "looping_pic";
    String IMAGE_URL = "image_url";
    String REPLIES = "replies";
   
    String BAIKE_TYPE = "baikeType"; //百科类型
    String PARAM_BOARD_CATEGORY_ID = "categoryId";
    String CONTENTABBREVIATED = "contentAbbreviated"; //摘要
    String IS_FAVORS = "is_favors";
    /**
     * Same string as OPT_SHARE_NUM; FAVOR_NUM "favor_num" differs from OPT_FAVORS_NUM "favors_num"
     * by one letter, so those two are not interchangeable.
     */
    String SHARE_NUM = "share_num";  //分享数量
    String FAVOR_NUM = "favor_num"; //赞数量
    String LINK = "link"; //推广链接
    
    String SOURCE_NAME = "source_name";
    
    String TOP= "top";
    
    String SOURCE_TYPE = "source_type";
}
