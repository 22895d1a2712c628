/*
 * Adds or removes a topic in the logged-in user's favorites, or pages through them, through the
 * shared POST request.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

public class FavoriteRestfulApiRequester extends BaseRestfulApiRequester {

	public static String addFavoriteTopic(Context context, long topicId, long boardId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("topicId", topicId + "");
		params.put("boardId", boardId + "");
		return doPostRequest("favorite/add.do", params, context);
	}

	/**
	 * Takes the same topicId and boardId pair as addFavoriteTopic, so a delete names the topic the
	 * same way.
	 */
	public static String delFavoriteTopic(Context context, long topicId, long boardId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("topicId", topicId + "");
		params.put("boardId", boardId + "");
		return doPostRequest("favorite/delete.do", params, context);
	}

	/**
	 * Only paging params are sent; the user comes from the common parameters.
	 */
	public static String getUserFavoriteList(Context context, int page, int pageSize) {
		return doPostRequest("favorite/list.do", pageParams(page, pageSize), context);
	}
}
