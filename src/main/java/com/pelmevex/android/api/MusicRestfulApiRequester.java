/*
 * Builds the music list and music detail requests and posts them through the inherited
 * doPostRequest, which adds the forum key and any login token.
 */
package com.pelmevex.android.api;

import android.content.Context;

import com.pelmevex.android.api.constant.MusicApiConstant;

import java.util.HashMap;

public class MusicRestfulApiRequester extends BaseAutogenRestfulApiRequester implements MusicApiConstant {

	/**
	 * Mind the argument order: page and pageSize come before boardCategoryId, unlike
	 * GalleryRestfulApiRequester.getGalleryListByBoard. A caller switching from one to the other
	 * must reorder the arguments.
	 */
	public static String getMusicList(Context context, long boardId, int page, int pageSize,
			long boardCategoryId, boolean isInitData) {
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "music/getMusicList.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		params.put("categoryId", boardCategoryId + "");
		// Only a first load sends the list timeouts, 10000 and 30000.
		if (isInitData) {
			params.put("connection_timeout", LIST_TIME_OUT);
			params.put("socket_timeout", LIST_SOCKET_TIME_OUT);
		}
		return doPostRequest(urlString, params, context);
	}

	public static String getMusicDetail(Context context, long boardId, long topicId) {
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "music/getMusicDetail.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		return doPostRequest(urlString, params, context);
	}
}
