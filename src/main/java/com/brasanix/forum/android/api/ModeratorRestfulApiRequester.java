/*
 * Wraps the moderator calls: granting and revoking board rights for a user, listing one user's
 * moderated boards or board info, and paging through all moderators. Each method fills a string
 * map of form fields and returns whatever the inherited doPostRequest returns.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

public class ModeratorRestfulApiRequester extends BaseRestfulApiRequester {

	/**
	 * boardIds is passed through untouched, so the caller must already have joined the ids into
	 * one string.
	 */
	public static String addModerator(Context context, long moderatorUserId, String boardIds) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("moderatorUserId", moderatorUserId + "");
		params.put("boardIds", boardIds);
		return doPostRequest("moderator/add.do", params, context);
	}

	public static String delModerator(Context context, long moderatorUserId, String boardIds) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("moderatorUserId", moderatorUserId + "");
		params.put("boardIds", boardIds);
		return doPostRequest("moderator/delete.do", params, context);
	}

	public static String getModeratorBoardList(Context context, long userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_USER_ID, userId + "");
		return doPostRequest("moderator/boardList.do", params, context);
	}

	/**
	 * Only the paging fields built by pageParams are sent.
	 */
	public static String getModeratorList(Context context, int page, int pageSize) {
		return doPostRequest("moderator/list.do", pageParams(page, pageSize), context);
	}

	public static String getUserBoardInfoList(Context context, long userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_USER_ID, userId + "");
		return doPostRequest("moderator/userBoardList.do", params, context);
	}
}
