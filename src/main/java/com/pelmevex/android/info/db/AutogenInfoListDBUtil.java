/*
 * Reads and writes the info database's cached list pages and read markers. Each method opens the
 * inherited writable or readable database, does its work, and closes it in finally, so no
 * connection is held between calls. List pages are keyed by board id and page, hold JSON text, and
 * carry a page total that getInfoListCount sums per board. Read markers are board and topic id
 * pairs. Most callers take a shared instance from getInstance, though the constructor is public
 * too.
 */
package com.pelmevex.android.info.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelmevex.android.info.db.constant.AutogenInfoTableConstant;

import java.util.ArrayList;
import java.util.List;

public class AutogenInfoListDBUtil extends AutogenBaseInfoDBUtil implements AutogenInfoTableConstant{

	private static AutogenInfoListDBUtil autogenInfoListDBUtil;
	
	public AutogenInfoListDBUtil(Context context){
		super(context);
	}
	
	/**
	 * The first call builds the instance with its context. Later calls return that instance and
	 * ignore the context they pass.
	 */
	public static AutogenInfoListDBUtil getInstance(Context context) {
		if (null == autogenInfoListDBUtil) {
			autogenInfoListDBUtil = new AutogenInfoListDBUtil(context);
		}
		return autogenInfoListDBUtil;
	}
	
	/**
	 * Acts as an upsert: it checks for a row with this board and page, then inserts or updates, so
	 * each pair keeps one row. It returns false if any step throws.
	 */
	public boolean saveInfoList(long boardId,int page,int totalNum,String jsonStr) {
		try {
			openWriteableDB();
			ContentValues cv = new ContentValues();
			cv.put("board_id", boardId);
			cv.put("page", page);
			cv.put("page_toal_num", totalNum);
			cv.put("jsonStr", jsonStr);
			boolean ret = isRowExisted(writableDatabase, "t_info_list", "board_id =? AND page =?", new String[]{boardId+"",page+""});
			if (!ret) {
				writableDatabase.insertOrThrow("t_info_list", null,cv);
			} else {
				writableDatabase.update("t_info_list", cv, "board_id =? AND page =?", new String[]{boardId+"",page+""});
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
	}
	
	public boolean cleanInfoList() {
		return removeAllEntries("t_info_list");
	}
	
	public boolean cleanInfoList(long boardId) {
		try{
			openWriteableDB();
			// Removes every cached page for the board. The board id is concatenated into the where
			// clause rather than bound.
			writableDatabase.delete("t_info_list", "board_id="+boardId, null);
			return true;
		}catch (Exception e) {
			return false;
		} finally {
			closeWriteableDB();
		}
	}
	
	public String getInfoList(long boardId,int page) {
		Cursor cursor = null;
		try {
			openReadableDB();
			cursor = readableDatabase.query("t_info_list",
					null,
					"board_id =? AND page =?",
					new String[] { boardId+"", page+""},
					null, null, null);
			if (!cursor.moveToFirst()) {
				return null;
			}
			// Index 4 is jsonStr because the query selects all columns in table order: id,
			// board_id, page, page_toal_num, jsonStr.
			return cursor.getString(4);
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
	
	public List<String> getInfoLists(long boardId,int page) {
		Cursor cursor = null;
		try {
			openReadableDB();
			// ORDER BY is appended to the selection string because the orderBy argument passed to
			// query is null. Rows come back in ascending page order.
			String where = getSelectionArgs("page",page)+" AND board_id=? ORDER BY page ASC";
			cursor = readableDatabase.query("t_info_list",
					null,
					where,
					new String[]{boardId+""},
					null, null, null);
			List<String> jsonStrs = new ArrayList<String>();
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					jsonStrs.add(cursor.getString(4));
				}
			}else {
				// With no matching rows the method returns null rather than an empty list. It also
				// returns null after an exception.
				return null;
			}
			return jsonStrs;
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
	
	public int getInfoListCount(long boardId){
		Cursor cursor = null;
		try {
			openReadableDB();
			// SUM over no rows yields one row holding NULL, which getInt reads as 0. A board with
			// no cached pages therefore returns 0, as does any exception.
			cursor = readableDatabase.rawQuery("SELECT SUM(page_toal_num) FROM t_info_list WHERE board_id=?", new String[]{boardId+""});
			if (!cursor.moveToFirst()) {
				return 0;
			}
			return cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeReadableDB();
		}
		return 0;
	}
	
	/**
	 * Uses the same check-then-insert-or-update pattern as saveInfoList. The update writes the
	 * same values, so its only effect is keeping one row per board and topic pair.
	 */
	public boolean saveInfoRead(long boardId,long topicId) {
		try {
			openWriteableDB();
			ContentValues cv = new ContentValues();
			cv.put("board_id", boardId);
			cv.put("topic_id", topicId);
			boolean ret = isRowExisted(writableDatabase, "t_info_read", "board_id =? AND topic_id =?", new String[]{boardId+"",topicId+""});
			if (!ret) {
				writableDatabase.insertOrThrow("t_info_read", null,cv);
			} else {
				writableDatabase.update("t_info_read", cv, "board_id =? AND topic_id =?", new String[]{boardId+"",topicId+""});
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
	}
	
	public boolean getInfoRead(long boardId,long topicId) {
		try {
			// Only reads, though it opens the writable database. It returns true when the marker
			// exists, and false when it does not or on an exception.
			openWriteableDB();
			return isRowExisted(writableDatabase, "t_info_read", "board_id =? AND topic_id =?", new String[]{boardId+"",topicId+""});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeWriteableDB();
		}
	}
}
