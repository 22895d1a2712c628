package com.brasanix.forum.android.api;

import android.content.Context;

import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;

import java.io.File;
import java.util.HashMap;

/**
 * Base of the forum requesters: paths are relative to the server address setting
 * (mc_forum_base_request_domain_url), and every request carries the forum key and, once a user
 * is logged in, his token (the server knows the user by it).
 */
public class BaseRestfulApiRequester {

	public static final String PARAM_FORUM_KEY = "forumKey";
	public static final String PARAM_USER_ID = "userId";
	public static final String PARAM_ACCESS_TOKEN = "accessToken";
	public static final String PARAM_ACCESS_SECRET = "accessSecret";
	public static final String PARAM_PAGE = "page";
	public static final String PARAM_PAGE_SIZE = "pageSize";

	/**
	 * Kept as strings because timeouts travel in the params map.
	 */
	public static final String LIST_TIME_OUT = "10000";
	public static final String LIST_SOCKET_TIME_OUT = "30000";
	public static final String UPLOAD_SOCKET_TIME_OUT = "60000";

	public static String doPostRequest(String path, HashMap<String, String> params, Context context) {
		return HttpClientUtil.doPostRequest(path, withCommonParams(params, context), context);
	}

	/**
	 * Sends the file at filePath as the part "file" with the params.
	 */
	public static String uploadFile(String path, HashMap<String, String> params, String filePath, Context context) {
		HashMap<String, String> all = withCommonParams(params, context);
		// Put after the common params, so an upload always uses this timeout even if the caller
		// passed another.
		all.put(HttpClientUtil.PARAM_SOCKET_TIMEOUT, UPLOAD_SOCKET_TIME_OUT);
		return HttpClientUtil.uploadFile(path, all, "file", new File(filePath), context);
	}

	protected static HashMap<String, String> pageParams(int page, int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_PAGE, page + "");
		params.put(PARAM_PAGE_SIZE, pageSize + "");
		return params;
	}

	/**
	 * A copy of params with the forum key, and the logged-in user's id (unless the request names
	 * a user itself), token and secret.
	 */
	protected static HashMap<String, String> withCommonParams(HashMap<String, String> params, Context context) {
		// Copied so the caller's map is never changed and can be reused.
		HashMap<String, String> all = params == null ? new HashMap<String, String>()
				: new HashMap<String, String>(params);
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		// A value the caller supplied wins; stored values only fill gaps.
		if (!all.containsKey(PARAM_FORUM_KEY)) {
			all.put(PARAM_FORUM_KEY, db.getForumKey());
		}
		// When logged out, only the forum key is added.
		if (db.isLogin()) {
			if (!all.containsKey(PARAM_USER_ID)) {
				all.put(PARAM_USER_ID, db.getUserId() + "");
			}
			// Token and secret go together: a caller passing its own token gets no stored secret
			// added.
			if (!all.containsKey(PARAM_ACCESS_TOKEN)) {
				all.put(PARAM_ACCESS_TOKEN, db.getAccessToken());
				all.put(PARAM_ACCESS_SECRET, db.getAccessSecret());
			}
		}
		return all;
	}
}
