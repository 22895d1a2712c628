/*
 * Builds POST requests for encyclopedia category trees, category item lists and item details, and
 * returns the raw response strings. The list and detail calls go through the inherited
 * doPostRequest. The tree call goes straight to HttpClientUtil.
 */
package com.pelmevex.android.api;

import android.content.Context;

import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;

import java.util.HashMap;

public class EncyclApiRequester extends BaseAutogenRestfulApiRequester implements PostsApiConstant {

	private static String urlString = "";
	
	public static String getEncyclJsonStr(Context context) {
		
		 // This endpoint is sent without the base request's parameters, and assigns
		 // a shared static field.
		 urlString = AUTOGEN_REQUEST_DOMAIN_URL + "newbaike/categoryTree.do";
		HashMap<String, String> params = new HashMap<String, String>();
		// The timeout values are put into the same map as the request parameters.
		params.put("connection_timeout", BOARD_TIME_OUT);
		params.put("socket_timeout", BOARD_SOCKET_TIME_OUT);
		// The forum key comes from the brasanix SharedPreferencesDB, not the pelmevex one.
		params.put("forumKey", SharedPreferencesDB.getInstance(context).getForumKey());
		return HttpClientUtil.doPostRequest(urlString, params, context);
	}

	public static String getEncyclListModels(Context context, long categoryId, String query, int page, int pageSize) {
		
		String requestUrl = AUTOGEN_REQUEST_DOMAIN_URL + "newbaike/categoryDetail.do";
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("categoryId", categoryId + "");
		// A null query leaves out "q". An empty string is still sent.
		if (null != query) {
			params.put("q", query);
		}
		params.put("page", page + "");
		params.put("pageSize",  pageSize + "");
		return  doPostRequest(requestUrl, params, context);
	}
	
	public static String getEncyclDetailModel(Context context,long topicId) {

		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "newbaike/item.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("topicId", topicId + "");
		return  doPostRequest(urlString, params, context);
	}

}
