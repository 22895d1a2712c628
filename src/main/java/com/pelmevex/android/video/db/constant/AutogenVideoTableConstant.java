/*
 * Column and table names for the video list and board list tables.
 */
package com.pelmevex.android.video.db.constant;

public interface AutogenVideoTableConstant {

    /**
     * 视频列表
     */
    public static final String VIDEO_LIST_ID = "id";
    public static final String VIDEO_LIST_BOARD_ID = "board_id";
    public static final String VIDEO_LIST_PAGE = "page";
    /**
     * This exact string is the stored column name, used by the CREATE TABLE and by the SUM query.
     * Changing it stops matching tables that already exist.
     */
    public static final String VIDEO_LIST_PAGE_TOTAL_NUM = "page_toal_num";
    public static final String VIDEO_LIST_JSON_STR = "jsonStr";
    public static final String T_VIDEO_LIST = "t_video_list";

    /**
     * 版块列表
     */
    public static final String BOARD_LIST_ID = "id";
    public static final String BOARD_LIST_JSON_STR = "jsonStr";
    public static final String T_BOARD_LIST = "t_board_list";
}
