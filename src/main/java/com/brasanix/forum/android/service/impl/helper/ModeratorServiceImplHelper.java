/*
 * Turns moderator replies into models. Each public reader first passes the string through
 * PostsServiceImplHelper.succ, which keeps a reply only when it parses and its rs is nonzero.
 * getModerator maps one moderator object, with the boards it moderates, and the list reader
 * applies it to each entry before setPaging copies the page data onto every model. A failed or
 * non-JSON reply gives null, while a successful reply without a list gives an empty list. Entries
 * that are not JSON objects are skipped.
 */
package com.brasanix.forum.android.service.impl.helper;

import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ModeratorModel;
import com.brasanix.forum.android.model.UserBoardInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModeratorServiceImplHelper {

	/**
	 * Builds a moderator from one JSON object; absent numbers read as 0 and absent strings as
	 * empty. The iconUrl argument is stored as both the icon URL and the base URL. Each board_list
	 * entry becomes a BoardModel holding only its id and name, and a missing board_list gives an
	 * empty list rather than null.
	 */
	public static ModeratorModel getModerator(JSONObject json, String iconUrl) {
		ModeratorModel moderator = new ModeratorModel();
		moderator.setUserId(json.optLong("user_id"));
		moderator.setNickname(json.optString("nickname", ""));
		moderator.setIcon(json.optString("icon", ""));
		moderator.setIconUrl(iconUrl);
		moderator.setBaseUrl(iconUrl);
		List<BoardModel> boards = new ArrayList<BoardModel>();
		JSONArray list = json.optJSONArray("board_list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject boardJson = list.optJSONObject(i);
			if (boardJson != null) {
				BoardModel board = new BoardModel();
				board.setBoardId(boardJson.optLong("board_id"));
				board.setBoardName(boardJson.optString("board_name", ""));
				boards.add(board);
			}
		}
		moderator.setBoardList(boards);
		return moderator;
	}

	/** The moderator of a moderator reply ({moderator: ...}), or null. */
	public static ModeratorModel getModeratorBoardList(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		JSONObject json = jsonObject == null ? null : jsonObject.optJSONObject("moderator");
		// jsonObject is non-null whenever json is, so reading icon_url here cannot dereference
		// null.
		return json == null ? null : getModerator(json, jsonObject.optString("icon_url", ""));
	}

	public static List<ModeratorModel> getModeratorList(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		List<ModeratorModel> moderators = new ArrayList<ModeratorModel>();
		JSONArray list = jsonObject.optJSONArray(PostsServiceImplHelper.LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			if (json != null) {
				// icon_url is read again for each entry, so every moderator of the page gets the
				// same value.
				moderators.add(getModerator(json, jsonObject.optString("icon_url", "")));
			}
		}
		PostsServiceImplHelper.setPaging(moderators, jsonObject);
		return moderators;
	}

	public static List<UserBoardInfoModel> getUserBoardInfoList(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		List<UserBoardInfoModel> boards = new ArrayList<UserBoardInfoModel>();
		JSONArray list = jsonObject.optJSONArray(PostsServiceImplHelper.LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			if (json != null) {
				UserBoardInfoModel board = new UserBoardInfoModel();
				board.setBoardId(json.optLong("board_id"));
				board.setBoardName(json.optString("board_name", ""));
				// is_moderator is kept as the raw int, 0 when absent.
				board.setIsModerator(json.optInt("is_moderator"));
				boards.add(board);
			}
		}
		return boards;
	}
}
