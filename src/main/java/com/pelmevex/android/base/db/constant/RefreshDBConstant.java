/*
 * Gives the refresh cache prefs file name and a date key fragment.
 */
package com.pelmevex.android.base.db.constant;

public interface RefreshDBConstant extends BaseCacheDBCache {
    public static final String REFRESH_FILE_NAME = "autogen_refresh_cache.prefs";
    public static final String LIST_TIME_KEY = "_date_";

}
