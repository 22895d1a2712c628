/*
 * Caches music list pages as JSON text in t_music_list, one row per board and page, through a
 * lazily created shared instance. saveMusicList writes a page; the getters read one page, all
 * pages up to a given page, or the summed item count for a board; the clean methods delete rows.
 * Each method opens the inherited database handle and closes it in finally.
 */
package com.pelmevex.android.music.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelmevex.android.music.db.constant.AutogenMusicTableConstant;

import java.util.ArrayList;
import java.util.List;

public class AutogenMusicListDBUtil extends AutogenBaseMusicDBUtil
		implements AutogenMusicTableConstant {

	private static AutogenMusicListDBUtil autogenMusicListDBUtil;

	public AutogenMusicListDBUtil(Context context) {
		super(context);
	}
	
	/**
	 * Created on the first call with that context; contexts passed on later calls are ignored.
	 */
	public static AutogenMusicListDBUtil getInstance(Context context){
		if(autogenMusicListDBUtil == null){
			autogenMusicListDBUtil = new AutogenMusicListDBUtil(context);
		}
		
		return autogenMusicListDBUtil;
	}
	
	/**缓存音乐列表页面*/
	public boolean saveMusicList(long boardId, int page, int page_total_num, String jsonStr){
		try {
			openWriteableDB();

			// 内容存入缓存表
			ContentValues cv = new ContentValues();
			cv.put("board_id", boardId);
			cv.put("page", page);
			cv.put("page_toal_num", page_total_num);
			cv.put("jsonStr", jsonStr);
			// 已存在则更新，否则插入
			if (!this.isRowExisted(writableDatabase, "t_music_list",
					"board_id =? AND page =?",
					new String[] { boardId + "", page + "" })) {
				writableDatabase.insertOrThrow("t_music_list", null, cv);
			} else {
				writableDatabase.update("t_music_list", cv, "board_id =? AND page =?",
						new String[] { boardId + "", page + "" });
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including the insert throwing, returns false after printing the trace.
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;

	}

	/**清空缓存表*/
	public boolean cleanMusicList() {
		// Deletes every cached page of every board through the inherited removeAllEntries.
		return removeAllEntries("t_music_list");
	}
	
	/**清空缓存表*/
	public boolean cleanMusicList(long board_id){
		try{
			openWriteableDB();
			
			// board_id is a long, so it is inlined into the where clause without selection
			// arguments.
			writableDatabase.delete("t_music_list", "board_id" + "=" + board_id, null);
			
		} catch (Exception e) {
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}
		
	/**
	 * 获取音乐列表页面JSON内容
	 * 
	 * @param boardId
	 *            类目ID
	 * @param page
	 *            页码
	 * @return 返回内容列表里面的JSON内容
	 */
	public String getMusicList(long boardId, int page) {
		Cursor cursor = null;
		try {
			openReadableDB();
			cursor = readableDatabase.query("t_music_list", null,
					"board_id =? AND page =?",
					new String[] { boardId + "", page + "" }, null, null, null);
			if (!cursor.moveToFirst())
				return null;
			// Index 4 is jsonStr, the fifth column created by AutogenMusicDBOpenHelper.
			return cursor.getString(4);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			closeReadableDB();
		}
		return null;
	}

	/**
	 * 获取音乐列表JSON内容
	 * 
	 * @param boardId
	 *            类目ID
	 * @param page
	 *            页码
	 * @return 返回内容列表里面的JSON内容
	 */
	public List<String> getMusicLists(long boardId, int page) {
		Cursor cursor = null;
		try {
			openReadableDB();
			// For page 3 and board 7 the selection reads "page<=3 AND board_id=? ORDER BY page
			// ASC", returning every cached page of that board up to 3 in order; the ORDER BY sits
			// inside the selection because orderBy is passed as null.
			cursor = readableDatabase
					.query("t_music_list",
							null,
							getSelectionArgs("page", page)
									+ " AND board_id=? ORDER BY page ASC",
							new String[] { boardId + "" }, null, null, null);
			List<String> jsonKeyList = new ArrayList<String>();
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					jsonKeyList.add(cursor.getString(4));
				}

				return jsonKeyList;
			}
			// No rows gives null, not an empty list.
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			closeReadableDB();
		}
		return null;
	}
	
	/**
	 * 获取缓存的内容数量
	 * 
	 * @param boardId
	 *            类目ID
	 * @return 内容数量
	 */
	public int getMusicListCount(long boardId){
		Cursor cursor = null;
		try{
			openReadableDB();
			
			// SUM always returns exactly one row, even for a board with no cached pages.
			cursor = readableDatabase.rawQuery("SELECT SUM(page_toal_num) FROM t_music_list WHERE board_id=?", new String[]{boardId + ""});
			
			if (!cursor.moveToFirst())
				return 0;
			
			return cursor.getInt(0);
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			closeReadableDB();
		}
		return 0;
	}
	
}
