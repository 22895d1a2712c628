/*
 * Caches gallery list pages as JSON text in t_gallery_list, one row per board id and page number,
 * together with a per-page count. Each method opens the base class's database, runs one query or
 * write, and closes it in finally. Failures are caught, so callers get false, null or 0 instead of
 * an exception. getInstance shares one object across callers.
 */
package com.pelmevex.android.gallery.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelmevex.android.gallery.db.constant.AutogenGalleryListTableConstant;

import java.util.ArrayList;
import java.util.List;

public class AutogenGalleryListDBUtil extends AutogenBaseGalleryListDBUtil implements AutogenGalleryListTableConstant {

    private static AutogenGalleryListDBUtil autogenGalleryListDBUtil;
    
    public AutogenGalleryListDBUtil(Context context) {
        super(context);
    }

    /**
     * Creates the single instance lazily. The context from the first call is the one kept, and
     * later arguments are ignored.
     */
    public static AutogenGalleryListDBUtil getInstance(Context context) {
        if (autogenGalleryListDBUtil == null) {
            autogenGalleryListDBUtil = new AutogenGalleryListDBUtil(context);
        }
        return autogenGalleryListDBUtil;
    }

    public boolean saveGalleryList(long boardId, int page, int pageToalNum, String jsonStr) {

        try {
            openWriteableDB();
            ContentValues values = new ContentValues();
            values.put("board_id", boardId);
            values.put("page", page);
            values.put("page_toal_num", pageToalNum);
            values.put("jsonStr", jsonStr);
            
            // Upsert keyed by board_id and page. Saving board 7, page 2 twice inserts a row the
            // first time and overwrites that same row the second time.
            if (!isRowExisted(writableDatabase, "t_gallery_list",
                    "board_id =? AND page =?",
                    new String[] { boardId + "", page + "" })) {
                writableDatabase.insertOrThrow("t_gallery_list", null, values);
            } else {
                writableDatabase.update("t_gallery_list", values,
                        "board_id =? AND page =?",
                        new String[] { boardId + "", page + "" });
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the database on every path before either return value is produced.
            closeWriteableDB();
        }
        return true;
    }
    
    public boolean cleanGalleryList() {
        return removeAllEntries("t_gallery_list");
    }
    
    public boolean cleanGalleryList(long boardId) {
        try {
            openWriteableDB();
            // Removes every cached page for one board. The id is a long, so it is placed straight
            // into the where clause.
            writableDatabase.delete("t_gallery_list", "board_id=" + boardId, null);
        } catch (Exception e) {
            return false;
        } finally {
            closeWriteableDB();
        }
        return true;
    }
    
    public String getGalleryList(long boardId, int page) {
        Cursor c = null;
        try {
            openReadableDB();
            c = readableDatabase.query("t_gallery_list", null, "board_id =? AND page =?",
                    new String[] { boardId + "", page + "" }, null, null,
                    null);
            if (c.moveToFirst()) {
                // Reads the fifth column by position, so the result depends on the table's column
                // order rather than on the name jsonStr.
                return c.getString(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

            closeReadableDB();
        }
        return null;
    }
    
    
    public List<String> getGalleryListByPages(long boardId, int pages) {
        Cursor c = null;
        List<String> jsonStrs = null;
        try {
            openReadableDB();
            c = readableDatabase.query("t_gallery_list", null, "board_id =? AND page <=?",
                    new String[] { boardId + "", pages + "" }, null, null,
                    "page");
            // Created only after the query succeeds, so a failure before this point returns null,
            // while a board with no matching pages returns an empty list. Rows come sorted by
            // page; for example, pages=3 yields every cached page up to 3 in ascending order.
            jsonStrs = new ArrayList<String>();
            while (c.moveToNext()) {
                jsonStrs.add(c.getString(4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

            closeReadableDB();
        }
        return jsonStrs;
    }
    
    /**
     * 返回图集总数
     */
    public int getGalleryListCount(long boardId) {
        Cursor c = null;
        try {
            openReadableDB();
            // Sums the counts over all cached pages of the board, so pages holding 20 and 15 give
            // 35. An aggregate without GROUP BY returns one row even when nothing matches.
            c = readableDatabase.rawQuery("SELECT SUM(page_toal_num) FROM t_gallery_list WHERE board_id=?" , new String[]{boardId + ""});
            if (c.moveToFirst()) {
                return c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

            closeReadableDB();
        }
        return 0;
    }
}
