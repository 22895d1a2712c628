/*
 * Sends board-level ban and shield actions for a user, lifts them, and lists banned or shielded
 * users and one user's affected boards. The same numeric type code goes into every call, and each
 * returns the inherited doPostRequest result unchanged.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

/**
 * Bans and shields (type 4 / 1) per board, deleting (2) and closing (3) accounts.
 */
public class UserManageRestfulApiRequester extends BaseRestfulApiRequester {

	/**
	 * boardIds: the boards separated by commas (0 every board, empty none); endTime 0 never ends.
	 */
	public static String bannedShielded(Context context, int type, long bannedUserId, String boardIds,
			long endTime, String reason) {
		// boardIds and endTime are sent as given; only a null reason is replaced, with an empty
		// string.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		params.put("bannedUserId", bannedUserId + "");
		params.put("boardIds", boardIds);
		params.put("endTime", endTime + "");
		params.put("reason", reason == null ? "" : reason);
		return doPostRequest("manage/bannedShielded.do", params, context);
	}

	/**
	 * Lifting works on one board at a time: boardId is a single int, not a list.
	 */
	public static String cancelBannedShielded(Context context, int type, long bannedUserId, int boardId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		params.put("bannedUserId", bannedUserId + "");
		params.put("boardId", boardId + "");
		return doPostRequest("manage/cancelBannedShielded.do", params, context);
	}

	public static String getBannedShieldedUser(Context context, int type, int boardId, String keyword, int page,
			int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put("type", type + "");
		params.put("boardId", boardId + "");
		// keyword is left out of the form when null; an empty string is still sent as a field.
		if (keyword != null) {
			params.put("keyword", keyword);
		}
		return doPostRequest("manage/bannedShieldedList.do", params, context);
	}

	public static String getBannedShieldedBoardList(Context context, int type, long userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		params.put(PARAM_USER_ID, userId + "");
		return doPostRequest("manage/userBannedBoards.do", params, context);
	}
}
