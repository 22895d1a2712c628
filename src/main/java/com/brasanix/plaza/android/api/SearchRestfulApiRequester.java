package com.brasanix.plaza.android.api;

import android.content.Context;

import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.plaza.android.api.constant.SearchApiConstant;

import java.util.HashMap;

/**
 * Requests of the plaza to its search server, whose address is the
 * mc_plaza_search_base_request_url setting (the forum server's when that is absent).
 */
public class SearchRestfulApiRequester implements SearchApiConstant {

	private static final String SEARCH_BASE_URL_SETTING = "mc_plaza_search_base_request_url";

	/**
	 * The items of the app's modules whose titles or summaries hold the keyword; baikeType is the
	 * module type to search in, 0 for all of them.
	 */
	public static String getSearchList(Context context, String forumKey, long forumId, long userId,
			String keyword, int baikeType, int page, int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		// A null key or keyword is sent as an empty string. Ids, type and paging are sent as
		// decimal text.
		params.put(PARAM_FORUM_KEY, forumKey == null ? "" : forumKey);
		params.put(PARAM_FORUM_ID, forumId + "");
		params.put(PARAM_USER_ID, userId + "");
		params.put(PARAM_KEY_WORD, keyword == null ? "" : keyword);
		params.put(PARAM_BAIKE_TYPE, baikeType + "");
		params.put(PLAT_TYPE, PLAT_TYPE_VALUE);
		params.put(SDK_VERSION, SDK_VERSION_VALUE);
		params.put(PAGE, page + "");
		params.put(PAGE_SIZE, pageSize + "");
		// The path is appended as is, so the base URL must end with '/'.
		return HttpClientUtil.doPostRequest(HttpClientUtil.getSettingUrl(context, SEARCH_BASE_URL_SETTING) + "plaza/search.do", params, context);
	}
}
