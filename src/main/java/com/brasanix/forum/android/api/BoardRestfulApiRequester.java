/*
 * Fetches the forum's boards through the shared POST request. Each call adds its own
 * connection_timeout and socket_timeout entries to the params before the forum key and user token
 * are added.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

public class BoardRestfulApiRequester extends BaseRestfulApiRequester {

	/**
	 * Sent as string values in the params map, not applied locally.
	 */
	public static final String BOARD_TIME_OUT = "10000";
	public static final String BOARD_SOCKET_TIME_OUT = "20000";

	/**
	 * The boards by category, with the forum's online and visitor counts.
	 */
	public static String getForumInfo(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("connection_timeout", BOARD_TIME_OUT);
		params.put("socket_timeout", BOARD_SOCKET_TIME_OUT);
		return doPostRequest("forum/forumInfo.do", params, context);
	}

	/**
	 * Same params as getForumInfo, only the path differs.
	 */
	public static String getBoardList(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("connection_timeout", BOARD_TIME_OUT);
		params.put("socket_timeout", BOARD_SOCKET_TIME_OUT);
		return doPostRequest("forum/boardList.do", params, context);
	}
}
