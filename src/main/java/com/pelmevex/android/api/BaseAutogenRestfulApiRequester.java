package com.pelmevex.android.api;

import android.content.Context;

import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;

import java.util.HashMap;

/**
 * Base of the autogen requesters: the server address, the timeouts and the parameters every
 * request carries (forum key; user id and token once logged in).
 */
public class BaseAutogenRestfulApiRequester {

	/**
	 * Prefix of every request URL. Empty until the first request reads the server address setting
	 * (string resource mc_forum_base_request_domain_url); the paths built before that are resolved
	 * against the same setting by HttpClientUtil.
	 */
	public static String AUTOGEN_REQUEST_DOMAIN_URL = "";

	/**
	 * Each pair is sent as strings under connection_timeout and socket_timeout. The board pair has
	 * the shorter socket value of the two pairs.
	 */
	public static final String BOARD_TIME_OUT = "10000";
	public static final String BOARD_SOCKET_TIME_OUT = "20000";
	public static final String LIST_TIME_OUT = "10000";
	public static final String LIST_SOCKET_TIME_OUT = "30000";

	public static final String PARAM_FORUM_KEY = "forumKey";
	public static final String PARAM_USER_ID = "userId";
	public static final String PARAM_ACCESS_TOKEN = "accessToken";
	public static final String PARAM_ACCESS_SECRET = "accessSecret";
	/** autogenDoPostRequest sends its module type under this name. */
	public static final String PARAM_TYPE = "type";

	/**
	 * Kept from the first request that passes a non-null context. updateForumUrl reads the server
	 * address through it.
	 */
	private static Context appContext;

	public static String doPostRequest(String urlString, HashMap<String, String> params, Context context) {
		// This runs before the request. The URL of this call was already built with the prefix as
		// it stood, so only later calls get the filled prefix.
		rememberContext(context);
		// Copies the map so the caller's map never gets the common parameters. A null map stands
		// for no parameters of its own.
		HashMap<String, String> all = params == null ? new HashMap<String, String>()
				: new HashMap<String, String>(params);
		// A forum key or user id put by the caller is kept. Token and secret overwrite any caller
		// values when a user is logged in.
		addCommonParams(all, context);
		return HttpClientUtil.doPostRequest(urlString, all, context);
	}

	/**
	 * As doPostRequest, also sending the module type (ConfigConstant ids) the request is for.
	 */
	public static String autogenDoPostRequest(String urlString, HashMap<String, String> params, Context context,
			int type) {
		// Copied so that adding the type never changes the caller's map.
		HashMap<String, String> all = params == null ? new HashMap<String, String>()
				: new HashMap<String, String>(params);
		// A type already in params wins, and the argument only fills a missing one.
		if (!all.containsKey(PARAM_TYPE)) {
			all.put(PARAM_TYPE, type + "");
		}
		return doPostRequest(urlString, all, context);
	}

	/**
	 * Takes the server address again from HttpClientUtil.getBaseUrl (the setting). Before any request
	 * has given a context it only clears the prefix, so the next path is resolved against the setting.
	 */
	public static void updateForumUrl() {
		String url = HttpClientUtil.getBaseUrl(appContext);
		// A null address is stored as empty, so this call never leaves the prefix null.
		AUTOGEN_REQUEST_DOMAIN_URL = url == null ? "" : url;
	}

	/**
	 * Puts the forum key, and the user's token (with the user id, unless the request names a user
	 * itself) when a user is logged in. The server knows the user by the token.
	 */
	public static void addCommonParams(HashMap<String, String> params, Context context) {
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		String forumKey = db.getForumKey();
		if (forumKey != null && !params.containsKey(PARAM_FORUM_KEY)) {
			params.put(PARAM_FORUM_KEY, forumKey);
		}
		long userId = db.getUserId();
		String accessToken = db.getAccessToken();
		// Logged in means a positive user id and a non-empty token. Otherwise no user id, token or
		// secret is sent.
		if (userId > 0 && accessToken != null && accessToken.length() > 0) {
			if (!params.containsKey(PARAM_USER_ID)) {
				params.put(PARAM_USER_ID, userId + "");
			}
			params.put(PARAM_ACCESS_TOKEN, accessToken);
			String accessSecret = db.getAccessSecret();
			// A missing secret goes as an empty value, so the secret is always sent alongside the
			// token.
			params.put(PARAM_ACCESS_SECRET, accessSecret == null ? "" : accessSecret);
		}
	}

	private static void rememberContext(Context context) {
		// Only the first non-null context is kept. Later contexts never replace it.
		if (appContext == null && context != null) {
			// The application context outlives an activity that a caller may pass in.
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			// The address is fetched only while the prefix is empty, so a prefix set beforehand is
			// kept.
			if (AUTOGEN_REQUEST_DOMAIN_URL == null || AUTOGEN_REQUEST_DOMAIN_URL.length() == 0) {
				updateForumUrl();
			}
		}
	}
}
