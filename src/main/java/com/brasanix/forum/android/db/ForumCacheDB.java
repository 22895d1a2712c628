package com.brasanix.forum.android.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local copies of server replies, by name (board tree, list pages, the user's location, the
 * accounts used on this device...), so that the lists can be shown without the network.
 */
public class ForumCacheDB {

	public static final String PREFS_FILE = "mc_forum_cache.prefs";

	private static ForumCacheDB forumCacheDB;
	private final SharedPreferences prefs;

	private ForumCacheDB(Context context) {
		Context app = context.getApplicationContext();
		// The singleton holds the application context, so an activity passed in is not kept alive.
		prefs = (app != null ? app : context).getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	public static synchronized ForumCacheDB getInstance(Context context) {
		// Only the first caller's context is used.
		if (forumCacheDB == null) {
			forumCacheDB = new ForumCacheDB(context);
		}
		return forumCacheDB;
	}

	/** The kept copy, or null. */
	public String getJson(String name) {
		return prefs.getString(name, null);
	}

	public void saveJson(String name, String jsonStr) {
		// commit() writes the file before returning, so it blocks the calling thread.
		prefs.edit().putString(name, jsonStr).commit();
	}

	public void remove(String name) {
		prefs.edit().remove(name).commit();
	}
}
