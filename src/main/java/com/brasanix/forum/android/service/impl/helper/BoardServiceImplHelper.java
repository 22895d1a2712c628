/*
 * Parses board replies into models, using the field names of BoardApiConstant. getForumInfo builds
 * the category tree, and getBoardList flattens the same array into a plain board list. Both create
 * boards through getBoards and getBoard, so each board carries its category id and the reply's
 * image base URL. getForumInfoStrWithLastUpdateTime rewrites the reply text before it is kept. Any
 * exception while parsing, in either reader, gives null instead of propagating.
 */
package com.brasanix.forum.android.service.impl.helper;

import com.brasanix.forum.android.constant.BoardApiConstant;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ForumModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoardServiceImplHelper implements BoardApiConstant {

	/**
	 * The board tree: categories of type 1 hold their boards one by one, those of type 2 hold
	 * them in pairs (a holder BoardModel whose boards are the pair, the second null for an odd
	 * count). Null when the reply is not a board tree.
	 */
	public static ForumModel getForumInfo(String jsonStr) {
		// Any exception in here, from a malformed reply or a missing value, ends in the catch and
		// gives null.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray categories = jsonObject.optJSONArray(BOARD_CATEGORY_LIST);
			if (categories == null) {
				return null;
			}
			String baseUrl = jsonObject.optString(BOARD_IMG_URL, "");
			ForumModel forumModel = new ForumModel();
			forumModel.setOnlineUserNum(jsonObject.optInt(ONLINE_USER_NUM));
			forumModel.setTdVisitors(jsonObject.optInt(TODAY_VISITORS));
			forumModel.setLastUpdateTime(jsonObject.optLong(LAST_UPDATE_TIME, 0));
			forumModel.setBaseUrl(baseUrl);
			List<BoardCategoryModel> list = new ArrayList<BoardCategoryModel>();
			for (int i = 0; i < categories.length(); i++) {
				JSONObject categoryJson = categories.optJSONObject(i);
				if (categoryJson == null) {
					continue;
				}
				BoardCategoryModel category = new BoardCategoryModel();
				category.setBoardCategoryId(categoryJson.optLong(BOARD_CATEGORY_ID));
				category.setBoardCategoryName(categoryJson.optString(BOARD_CATEGORY_NAME, ""));
				// A category with no type counts as BOARD_CATEGORY_TYPE_LIST, so its boards are
				// not paired.
				category.setBoardCategoryType(categoryJson.optInt(BOARD_CATEGORY_TYPE, BOARD_CATEGORY_TYPE_LIST));
				List<BoardModel> boards = getBoards(categoryJson.optJSONArray(BOARD_LIST), baseUrl,
						category.getBoardCategoryId());
				if (category.getBoardCategoryType() == BOARD_CATEGORY_TYPE_GRID) {
					List<BoardModel> pairs = new ArrayList<BoardModel>();
					// Example: boards b1 to b5 give three holders, [b1, b2], [b3, b4] and [b5,
					// null]; an empty category gives no holders. The holders set no id or name of
					// their own.
					for (int k = 0; k < boards.size(); k += 2) {
						BoardModel holder = new BoardModel();
						List<BoardModel> pair = new ArrayList<BoardModel>();
						pair.add(boards.get(k));
						pair.add(k + 1 < boards.size() ? boards.get(k + 1) : null);
						holder.setBoards(pair);
						pairs.add(holder);
					}
					boards = pairs;
				}
				category.setBoardList(boards);
				list.add(category);
			}
			forumModel.setBoardCategoryList(list);
			return forumModel;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The same JSON with last_update_time set, to be kept as the local copy.
	 */
	public static String getForumInfoStrWithLastUpdateTime(String jsonStr, long lastUpdateTime) {
		// On a parse error the text is returned unchanged, so the kept copy then has no update
		// time.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			jsonObject.put(LAST_UPDATE_TIME, lastUpdateTime);
			return jsonObject.toString();
		} catch (JSONException e) {
			return jsonStr;
		}
	}

	/**
	 * Every board of a board list or board tree reply, in order; null when it has none.
	 */
	public static List<BoardModel> getBoardList(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Board list replies are read from the same top-level array as the tree.
			JSONArray list = jsonObject.optJSONArray(BOARD_CATEGORY_LIST);
			if (list == null) {
				return null;
			}
			String baseUrl = jsonObject.optString(BOARD_IMG_URL, "");
			List<BoardModel> boards = new ArrayList<BoardModel>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				if (item == null) {
					continue;
				}
				// Items holding a board list are categories and contribute all their boards. Other
				// items are taken as boards themselves, with their own category id, or 0 when
				// absent.
				if (item.has(BOARD_LIST)) {
					boards.addAll(getBoards(item.optJSONArray(BOARD_LIST), baseUrl, item.optLong(BOARD_CATEGORY_ID)));
				} else {
					boards.add(getBoard(item, baseUrl, item.optLong(BOARD_CATEGORY_ID)));
				}
			}
			return boards;
		} catch (Exception e) {
			return null;
		}
	}

	private static List<BoardModel> getBoards(JSONArray array, String baseUrl, long categoryId) {
		List<BoardModel> boards = new ArrayList<BoardModel>();
		// A missing array gives an empty list, and non-object entries are skipped, so the result
		// can have fewer boards than the reply lists.
		for (int k = 0; array != null && k < array.length(); k++) {
			JSONObject boardJson = array.optJSONObject(k);
			if (boardJson != null) {
				boards.add(getBoard(boardJson, baseUrl, categoryId));
			}
		}
		return boards;
	}

	private static BoardModel getBoard(JSONObject boardJson, String baseUrl, long categoryId) {
		BoardModel boardModel = new BoardModel();
		// Numeric fields missing from the reply become 0 and text fields become "". The picture
		// path is kept as given, with the base URL stored beside it.
		boardModel.setBoardId(boardJson.optLong(BOARD_ID));
		boardModel.setBoardName(boardJson.optString(BOARD_NAME, ""));
		boardModel.setBoardDesc(boardJson.optString(BOARD_DESC, ""));
		boardModel.setCategoryId(categoryId);
		boardModel.setLastPostsDate(boardJson.optLong(LAST_POSTS_DATE));
		boardModel.setPostsTotalNum(boardJson.optInt(POSTS_TOTAL_NUM));
		boardModel.setTodayPostsNum(boardJson.optInt(TODAY_POSTS_NUM));
		boardModel.setTopicTotalNum(boardJson.optInt(TOPIC_TOTAL_NUM));
		boardModel.setPicPath(boardJson.optString(BOARD_PIC_PATH, ""));
		boardModel.setPermission(boardJson.optInt(BOARD_PERMISSION));
		boardModel.setBaseUrl(baseUrl);
		return boardModel;
	}
}
