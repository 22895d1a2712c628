/*
 * Persists per-list paging state in a private preferences file: for each tag and category id it
 * keeps a request flag, page number and item position, each under tag + "_req_", "_page_" or
 * "_item_" + id. It also tracks the last logged-in user id.
 */
package com.pelmevex.android.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmevex.android.base.db.constant.ContentDBConstant;

public class ContentCacheDB implements ContentDBConstant {

	private static ContentCacheDB contentCacheDB = null;
	protected Context context = null;
	private SharedPreferences prefs = null;

	protected ContentCacheDB(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("autogen_content_cache.prefs",
				Context.MODE_PRIVATE);
	}

	/**
	 * Lazily creates one shared instance; the first caller's Context is kept and later callers'
	 * contexts are ignored.
	 */
	public static ContentCacheDB getInstance(Context context) {
		if (contentCacheDB == null) {
			contentCacheDB = new ContentCacheDB(context);
		}
		return contentCacheDB;
	}

	public void setListLocal(String lastTAG, long categoryId, boolean req) {
		SharedPreferences.Editor editor = prefs.edit();
		// E.g. tag "news" and category 5 give key "news_req_5".
		String mNewCategoryId = lastTAG + "_req_" + categoryId;
		editor.putBoolean(mNewCategoryId, req);
		editor.commit();
	}

	public void setListPage(String lastTAG, long categoryId, int page) {
		SharedPreferences.Editor editor = prefs.edit();
		String mNewCategoryId = lastTAG + "_page_" + categoryId;
		editor.putInt(mNewCategoryId, page);
		editor.commit();
	}

	public void setListItem(String lastTAG, long categoryId, int mCurrentNum) {
		SharedPreferences.Editor editor = prefs.edit();
		String mNewCategoryId = lastTAG + "_item_" + categoryId;
		editor.putInt(mNewCategoryId, mCurrentNum);
		editor.commit();
	}

	public boolean getListReq(String lastTAG, long categoryId) {
		String mNewCategoryId = lastTAG + "_req_" + categoryId;
		// No saved flag reads as true; an unsaved page or position reads as -1.
		return prefs.getBoolean(mNewCategoryId, true);
	}

	public int getListPage(String lastTAG, long categoryId) {
		String mNewCategoryId = lastTAG + "_page_" + categoryId;
		return prefs.getInt(mNewCategoryId, -1);
	}

	public int getListPosition(String lastTAG, long categoryId) {
		String mNewCategoryId = lastTAG + "_item_" + categoryId;
		return prefs.getInt(mNewCategoryId, -1);
	}

	public long getLoginUserId() {
		return prefs.getLong("userId", 0);
	}

	public void setLoginUserId(long userId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("userId", userId);
		editor.commit();
	}

	/**
	 * Saves the new id as a side effect when it differs, so a repeat call with the same id returns
	 * false; with nothing stored the old id reads as 0.
	 */
	public boolean isChangeUser(long userId) {
		long localUid = getLoginUserId();
		if (userId == localUid) {
			return false;
		} else {
			setLoginUserId(userId);
			return true;
		}
	}

	public void resetCache() {
		SharedPreferences.Editor edit = prefs.edit();
		// Also drops the stored user id.
		edit.clear();
		edit.commit();
	}

}
