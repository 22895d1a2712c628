/*
 * SQL text for the video database, built from the column names in AutogenVideoTableConstant.
 */
package com.pelmevex.android.video.db.constant;

public interface AutogenVideoSqlConstant extends AutogenVideoTableConstant {
    
    /* create table */
    public static final String NEW_TABLE_VIDEO_LIST = "CREATE TABLE IF NOT EXISTS t_video_list"
            + "("
            + VIDEO_LIST_ID
            + " integer primary key autoincrement,"
            + VIDEO_LIST_BOARD_ID + " LONG,"
            + VIDEO_LIST_PAGE + " INTEGER,"
            + VIDEO_LIST_PAGE_TOTAL_NUM + " INTEGER,"
            + VIDEO_LIST_JSON_STR + " TEXT);";
    
    public static final String NEW_TABLE_BOARD_LIST = "CREATE TABLE IF NOT EXISTS t_board_list"
            + "("
            + BOARD_LIST_ID
            + " LONG PRIMARY KEY,"
            + BOARD_LIST_JSON_STR + " TEXT);";

    /* video list */
    public static final String VIDEO_LIST_WHERE = VIDEO_LIST_BOARD_ID+" =? AND "+VIDEO_LIST_PAGE+" =?" ;
    
    /**
     * For boardId 12 this sums page_toal_num over every stored page of board 12. It yields NULL
     * when the board has no rows.
     */
    public static final String VIDEO_LIST_SUM = "SELECT SUM("+VIDEO_LIST_PAGE_TOTAL_NUM+") FROM "+T_VIDEO_LIST+" WHERE "+VIDEO_LIST_BOARD_ID+"=?";
    
    /**
     * Begins with " AND" and ends with ORDER BY, so it works only when appended after another
     * condition. Its single ? is the board id.
     */
    public static final String VIDEO_LIST_PAGE_WHERE = " AND "+VIDEO_LIST_BOARD_ID+"=?"+" ORDER BY "+VIDEO_LIST_PAGE+" ASC";
    
}
