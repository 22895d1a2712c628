/*
 * Caches video list JSON in t_video_list for each board and page, and reads it back. Each method
 * opens the inherited database, runs one statement and closes it in finally, so no connection is
 * kept between calls. A row is identified by its board id and page number. Reads return the JSON
 * column, and getVideoListCount sums the stored page totals. Failures become false, null or 0.
 */
package com.pelmevex.android.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelmevex.android.video.db.constant.AutogenVideoSqlConstant;
import com.pelmevex.android.video.db.constant.AutogenVideoTableConstant;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

public class AutogenVideoListDBUtil extends AutogenBaseVideoDBUtil implements AutogenVideoTableConstant {

    /**
     * Created by the first getInstance call, so that call's context supplies the database for
     * every later caller.
     */
    private static AutogenVideoListDBUtil autogenVideoListDBUtil;

    public AutogenVideoListDBUtil(Context context) {
        super(context);
    }

    public static AutogenVideoListDBUtil getInstance(Context context) {
        if (autogenVideoListDBUtil == null) {
        	autogenVideoListDBUtil = new AutogenVideoListDBUtil(context);
        }

        return autogenVideoListDBUtil;
    }

    /**
     * 保存分页视频信息
     * @param boardId
     * @param page
     * @param pageTotalNum
     * @param jsonStr
     * @return boolean
     */
    public boolean saveVideoList(long boardId, int page, int pageTotalNum, String jsonStr) {
        try {
            openWriteableDB();
            ContentValues values = new ContentValues(); 
            values.put(VIDEO_LIST_BOARD_ID, boardId);
            values.put(VIDEO_LIST_PAGE, page);
            values.put(VIDEO_LIST_PAGE_TOTAL_NUM, pageTotalNum);
            values.put(VIDEO_LIST_JSON_STR, jsonStr);
            
            // Insert or update keyed on board id and page. For boardId 12 and page 3 the where
            // arguments are {"12","3"}. A matching row is overwritten, otherwise a new one is
            // added, so writes made through here keep one row per pair.
            if (!isRowExisted(writableDatabase, T_VIDEO_LIST, AutogenVideoSqlConstant.VIDEO_LIST_WHERE, new String[]{boardId+"", page+""})) {
                writableDatabase.insertOrThrow(T_VIDEO_LIST, null, values);
            } else {
                writableDatabase.update(T_VIDEO_LIST, values, AutogenVideoSqlConstant.VIDEO_LIST_WHERE, new String[]{boardId+"", page+""});
            }
           
            return true;
        } catch (Exception e) {
                e.printStackTrace();
            return false;
        } finally {
            closeWriteableDB();
        }
    }

    /**
     * 清空视频列表
     * @return boolean
     */
    public boolean cleanVideoList() {
        return removeAllEntries(T_VIDEO_LIST);
    }

    /**
     * 清空视频列表(指定版块)
     * @return boolean
     */
    public boolean cleanVideoList(long boardId) {
        try {
            openWriteableDB();
            // The where clause is built by concatenation: boardId 12 gives "board_id=12", so every
            // page row of that board is removed.
            writableDatabase.delete(T_VIDEO_LIST, VIDEO_LIST_BOARD_ID + "=" + boardId, null);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeWriteableDB();
        }
    }


    /**
     * 根据指定页面获取该版块的视频列表
     * @param boardId
     * @param page
     * @return
     */
    public String getVideoList(long boardId, int page) {
        Cursor cursor = null;
        String result = null;
        try {
            openReadableDB();
            cursor = readableDatabase.query(T_VIDEO_LIST, null, AutogenVideoSqlConstant.VIDEO_LIST_WHERE, new String[] { boardId+"", page+"" }, null, null,
                    null);
            if (cursor.moveToFirst()) {
                // Column 4 is jsonStr, because a query with null columns returns the columns in
                // table order: id, board_id, page, page_toal_num, jsonStr. Only the first matching
                // row is read.
                result = cursor.getString(4);
            }
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeReadableDB();
        }

        return result;
    }

    /**
     * 获取指定版块的所有页面
     * @param boardId
     * @param page
     * @return
     */
    public List<String> getVideoLists(long boardId, int page) {
        List<String> resultList = null;
        Cursor cursor = null;
        try {
            openReadableDB();
            // The selection is whatever getSelectionArgs returns for the page, followed by " AND
            // board_id=? ORDER BY page ASC". Rows therefore come back in rising page order, and
            // the board id is the only bound argument.
            cursor = readableDatabase.query(T_VIDEO_LIST, null, getSelectionArgs(VIDEO_LIST_PAGE, page)+AutogenVideoSqlConstant.VIDEO_LIST_PAGE_WHERE, new String[] { boardId + "" }, null, null, null);
            MCLogUtil.i(boardId+"", cursor.getCount()+":"+getSelectionArgs(VIDEO_LIST_PAGE, page)+AutogenVideoSqlConstant.VIDEO_LIST_PAGE_WHERE);
            resultList = new ArrayList<String>();
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    resultList.add(cursor.getString(4));
                }
            } else {
                // When no rows match, this returns null rather than an empty list, the same result
                // as on an exception.
                return null;
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeReadableDB();
        }
        return null;
    }

    /**
     * 获取指定版块下的所有帖子数
     * @param boardId
     * @return int
     */
    public int getVideoListCount(long boardId) {
        int count = 0;
        Cursor cursor = null;
        try {
            openReadableDB();
            // Adds up page_toal_num over all of the board's rows and reads the single value from
            // column 0. count stays 0 if the query throws.
            cursor = readableDatabase.rawQuery(AutogenVideoSqlConstant.VIDEO_LIST_SUM, new String[] { boardId + "" });
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeReadableDB();
        }

        return count;
    }

}
