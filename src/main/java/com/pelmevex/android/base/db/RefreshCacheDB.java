/*
 * Records a refresh time per list in its own private preferences file, keyed tag + "_date_" +
 * category id, through one lazily created shared instance whose Context comes from the first
 * caller.
 */
package com.pelmevex.android.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmevex.android.base.db.constant.RefreshDBConstant;

public class RefreshCacheDB implements RefreshDBConstant {

	private static RefreshCacheDB refreshCacheDB = null;
	protected Context context = null;
	private SharedPreferences prefs = null;

	protected RefreshCacheDB(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("autogen_refresh_cache.prefs",
				Context.MODE_PRIVATE);
	}

	public static RefreshCacheDB getInstance(Context context) {
		if (refreshCacheDB == null) {
			refreshCacheDB = new RefreshCacheDB(context);
		}
		return refreshCacheDB;
	}
	
	public void setRefreshTime(String lastTAG, long categoryId, long time){
		SharedPreferences.Editor editor = prefs.edit();
		String mNewCategoryId = lastTAG + "_date_" + categoryId;
		editor.putLong(mNewCategoryId, time);
		// commit() writes to disk synchronously before returning.
		editor.commit();
	}
	
	public long getRefreshTime(String lastTAG, long categoryId){
		String mNewCategoryId = lastTAG + "_date_" + categoryId;
		// Returns 0 when no time was saved for this tag and category.
		return prefs.getLong(mNewCategoryId, 0);
	}
	
}
