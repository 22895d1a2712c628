/*
 * Caches announce-list pages as JSON strings in the announce database, one row per board id and
 * page. Writes and reads open a database through the inherited open methods, work on it, and close
 * it again. Callers store pages with setAnnounceList and read them back singly, as a range of
 * pages, or as a summed total count.
 */
package com.pelmevex.android.announce.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelmevex.android.announce.db.constant.AutogenAnnounceTableConstant;

import java.util.ArrayList;
import java.util.List;

public class AutogenAnnounceListDBUtil extends AutogenBaseAnnounceDBUtil implements AutogenAnnounceTableConstant {

	public AutogenAnnounceListDBUtil(Context context) {
		super(context);
	}
	
	private static AutogenAnnounceListDBUtil autogenAnnounceListDbUtil;
	/**
	 * The instance is created lazily on the first call. Later calls ignore their context argument
	 * and return the instance built with the first one.
	 */
	public static AutogenAnnounceListDBUtil getInstance(Context context) {

		if (autogenAnnounceListDbUtil == null) {
			autogenAnnounceListDbUtil = new AutogenAnnounceListDBUtil(context);
		}
		return autogenAnnounceListDbUtil;
	}
	
	/**
	 * 移除全部的公告列表缓存
	 */
	public boolean cleanAnnounceList(){
		return removeAllEntries(AutogenAnnounceTableConstant.T_ANNOUNCE_LIST);
	}
	
	/**
	 * 删除指定版块的公告列表缓存
	 */
	public void deleteAnnounceList(long boardId){
		openWriteableDB();//打开写数据库
		// The board id is bound as text, and every cached page of that board is removed.
		writableDatabase.delete(T_ANNOUNCE_LIST, BOARD_ID + " = ?", new String[] { boardId + "" });
		closeWriteableDB();
	}
	
	/**
	 * 缓存公告列表
	 */
	public boolean setAnnounceList(long baordId,int page,String jsonStr,int totalNum){
		try {
			openWriteableDB();
		    ContentValues cv = new ContentValues();
		    cv.put(BOARD_ID, baordId);
		    cv.put(PAGE, page);
		    // The caller's totalNum is stored, so getAnnounceListCount sums it for rows
		    // written here.
		    cv.put(TOTAL_NUM, totalNum);
		    cv.put(JSONSTR, jsonStr);
		    // The old row for the same board and page is deleted before the insert. When rows are
		    // written only through this method, each board and page pair therefore holds one row.
		    writableDatabase.delete(T_ANNOUNCE_LIST, BOARD_ID + " = ? and " + PAGE + " = ?", new String[] { baordId + "" , page + "" });
		    writableDatabase.insert(T_ANNOUNCE_LIST, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while opening, deleting or inserting returns false. The finally block
			// still closes the database.
			return false;
		}finally{
			closeWriteableDB();
		}
		return true;
	}
	
	/**
	 * 根据版块id和分页数来获取公告列表的缓存数据
	 * @param boardId
	 * @param page
	 * @return
	 */
	public String getAnnounceList(long boardId,int page){
		String jsonStr = null;
		Cursor cursor = null;
		openReadableDB();//打开只读数据库
		try {
			// With a null column list the cursor returns the table's columns in creation order:
			// id, baordId, page, totalNum, jsonStr. Index 4 used below is therefore the JSON text.
			cursor = readableDatabase.query(T_ANNOUNCE_LIST, null, BOARD_ID + " = ? and " + PAGE + " = ?", new String[] { boardId + "" , page + "" }, null, null, null);
			if (!cursor.moveToFirst()) {
		        // No cached row gives null. The finally block still closes the cursor and the
		        // database.
		        return null;
		    }
			jsonStr = cursor.getString(4);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
			closeReadableDB();
		}
		return jsonStr;
	}
	
	/**
	 * 根据版块id获取第1页到第pages页的公告列表缓存数据，按页排序
	 * @param boardId
	 * @param pages
	 * @return
	 */
	public List<String> getAnnounceListByPages(long boardId,int pages){
		List<String> jsonStrs = null;
		Cursor cursor = null;
		try {
			openReadableDB();//打开只读数据库
			// Rows are filtered with page <= pages and ordered by page. For example, pages = 3
			// with pages 1 and 3 cached returns two strings, in page order. Missing pages are
			// skipped rather than filled.
			cursor = readableDatabase.query(T_ANNOUNCE_LIST, null, BOARD_ID + " =? AND " + PAGE + " <=?", new String[] { boardId + "" , pages + "" }, null, null, PAGE);
			// The list is created only after the query succeeds. A failure in opening or querying
			// returns null, not an empty list.
			jsonStrs = new ArrayList<String>();
			while(cursor.moveToNext()){
				jsonStrs.add(cursor.getString(4));	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			closeReadableDB();
		}
		return jsonStrs;
	}
	
	/**
	 * 获取公告版块的信息条数
	 * @param baordId
	 * @return
	 */
	public int getAnnounceListCount(long baordId){
		Cursor cursor = null;
		int count = 0;
		try {
			openReadableDB();
			// Adds up totalNum over every cached page of the board. For example, two pages stored
			// with totalNum 20 each give 40.
			cursor = readableDatabase.rawQuery("SELECT SUM(" + TOTAL_NUM + ") FROM " + T_ANNOUNCE_LIST + " WHERE " + BOARD_ID + "=?", new String[]{ baordId + "" });
			if(!cursor.moveToFirst()){
				return 0;
			}
			count = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			
			if(cursor!=null){
			   cursor.close();
			}
			closeReadableDB();
		}
		return count;
	}
}
