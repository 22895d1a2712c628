/*
 * Holds the share module's settings in one process-wide instance over a private preferences file.
 * getShareUrl prefers the stored value and otherwise looks up a string resource by name.
 * setShareUrl writes synchronously.
 */
package com.brasanix.android.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the share module in "mc_share.prefs". The share URL (the app's download page sent
 * with a share) defaults to the string resource mc_share_download_url.
 */
public class McShareSharedPreferencesDB {

	private static final String PREFS_FILE = "mc_share.prefs";
	private static final String SHARE_URL = "share_url";

	private static McShareSharedPreferencesDB sharedPreferencesDB;
	private final SharedPreferences prefs;
	private final Context context;

	private McShareSharedPreferencesDB(Context cxt) {
		// The application context is kept because the singleton outlives any activity passed to
		// getInstance.
		context = cxt.getApplicationContext() != null ? cxt.getApplicationContext() : cxt;
		prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	public static synchronized McShareSharedPreferencesDB getInstance(Context context) {
		if (sharedPreferencesDB == null) {
			sharedPreferencesDB = new McShareSharedPreferencesDB(context);
		}
		return sharedPreferencesDB;
	}

	public String getShareUrl() {
		String url = prefs.getString(SHARE_URL, null);
		// An empty stored value counts as unset, so storing "" brings back the resource default.
		if (url != null && url.length() > 0) {
			return url;
		}
		int id = context.getResources().getIdentifier("mc_share_download_url", "string", context.getPackageName());
		// getIdentifier gives 0 when no such resource exists, and then the URL is "".
		return id == 0 ? "" : context.getString(id);
	}

	public void setShareUrl(String shareUrl) {
		// commit writes to disk on the calling thread before it returns.
		prefs.edit().putString(SHARE_URL, shareUrl).commit();
	}
}
