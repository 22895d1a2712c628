/*
 * Integer ids for ad slots on each screen. Where a list or detail screen has both a top and a
 * bottom slot, the pair share their tens digit and end in 1 and 2, e.g. info list 8001 and 8002,
 * music list 8071 and 8072.
 */
package com.pelmevex.activity.constant;

public interface AutogenAdConstant {

    public static final int AD_LIST_SPACE         = 20;
    
    //资讯顶部广告
    public static final int AD_INFO_LIST_TOP      = 8001;

    //资讯底部广告
    public static final int AD_INFO_LIST_BOTTOM   = 8002;

    //资讯顶部广告
    public static final int AD_INFO_DETAIL_TOP    = 8011;

    //资讯底部广告
    public static final int AD_INFO_DETAIL_BOTTOM = 8012;
    
    public static final int AD_GALLERY_LIST_TOP   = 8021;

    public static final int AD_GALLERY_BIG1       = 8041;

    public static final int AD_GALLERY_BIG2       = 8042;
    
    public static final int AD_VIDEO_LIST_TOP   = 8051;

    public static final int AD_VIDEO_LIST_BOTTOM   = 8052;
    
    public static final int AD_VIDEO_DETAIL_BOTTOM  = 8061;    
    
    public static final int AD_MUSIC_LIST_TOP   = 8071;
    
    public static final int AD_MUSIC_LIST_BOTTOM   = 8072;
    
    public static final int AD_COMMENT_LIST_TOP   = 8091;
    
    public static final int AD_COMMENT_LIST_BOTTOM   = 8092;
    
    public static final int AD_GALLERY_DETAIL_TOP   = 8094;
}
