/*
 * Parses paged list responses of favorited and commented items into InfoTopicModel or
 * EncyclListModel lists. All four methods share one shape: check rs, read has_next and page once,
 * then build one model per entry of "list" and stamp each with those page values. The comment
 * variants also read last_reply_date as the reply time, and the encyclopedia variants mark each
 * entry as shown. Each returns null when rs is 0 or when parsing throws, and an empty list when
 * "list" is empty.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.api.constant.InfoApiConstant;
import com.pelmevex.android.constant.CommonFinalConstant;
import com.pelmevex.android.encycl.model.EncyclListModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalServiceImplHelper implements PostsApiConstant, InfoApiConstant,CommonFinalConstant {

	/**
	 * A missing "list" array or a non-object entry makes a call on null throw inside the try, so
	 * the catch gives null instead of a partial list.
	 */
	public static List<InfoTopicModel> getFavorList(String jsonStr) {

		List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int hasNext = jsonObject.optInt("has_next");
			int page = jsonObject.optInt("page");
			int rs = jsonObject.optInt("rs");
			// An rs of 0 stops parsing before the list is read, so a failed request gives null,
			// not an empty list.
			if (rs == 0) {
				return null;
			}
			JSONArray jsonArrayTopic = jsonObject
					.optJSONArray("list");
			int j = jsonArrayTopic.length();
			for (int i = 0; i < j; i++) {
				JSONObject jobj = jsonArrayTopic.optJSONObject(i);
				InfoTopicModel infoTopicModel = new InfoTopicModel();
				infoTopicModel.setBoardId(jobj.optLong("board_id"));
				infoTopicModel.setTopicId(jobj.optLong("topic_id"));
				infoTopicModel.setTitle(jobj.optString("title"));
				infoTopicModel.setNickName(jobj.optString("user_nick_name"));
				infoTopicModel.setSourceType(jobj.optInt("source_type"));
				// Only 1 and 0 are mapped; any other has_next value leaves setHasNext uncalled, so
				// the model keeps whatever value it starts with.
				if (hasNext == 1) {
					infoTopicModel.setHasNext(true);
				} else if (hasNext == 0) {
					infoTopicModel.setHasNext(false);
				}
				// page and rs come from the top level, so every entry of one response carries the
				// same values.
				infoTopicModel.setPage(page);
				infoTopicModel.setRs(rs);
				infoTopicList.add(infoTopicModel);
			}
		} catch (Exception e) {
			infoTopicList = null;
		}

		return infoTopicList;
	}

	/**
	 * Parses the same way as getFavorList, plus last_reply_date read as a long, which is 0 when
	 * absent.
	 */
	public static List<InfoTopicModel> getCommmentList(String jsonStr) {

		List<InfoTopicModel> infoTopicList = new ArrayList<InfoTopicModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int hasNext = jsonObject.optInt("has_next");
			int page = jsonObject.optInt("page");
			int rs = jsonObject.optInt("rs");
			if (rs == 0) {
				return null;
			}
			JSONArray jsonArrayTopic = jsonObject
					.optJSONArray("list");
			int j = jsonArrayTopic.length();
			for (int i = 0; i < j; i++) {
				JSONObject jobj = jsonArrayTopic.optJSONObject(i);
				InfoTopicModel infoTopicModel = new InfoTopicModel();
				infoTopicModel.setBoardId(jobj.optLong("board_id"));
				infoTopicModel.setTopicId(jobj.optLong("topic_id"));
				infoTopicModel.setTitle(jobj.optString("title"));
				infoTopicModel.setNickName(jobj.optString("user_nick_name"));
				infoTopicModel.setReplyTime(jobj.optLong("last_reply_date"));
				infoTopicModel.setSourceType(jobj.optInt("source_type"));
				if (hasNext == 1) {
					infoTopicModel.setHasNext(true);
				} else if (hasNext == 0) {
					infoTopicModel.setHasNext(false);
				}
				infoTopicModel.setPage(page);
				infoTopicModel.setRs(rs);
				infoTopicList.add(infoTopicModel);
			}
		} catch (Exception e) {
			infoTopicList = null;
		}

		return infoTopicList;
	}
	
	/**
	 * Parses the same way as getFavorList but builds EncyclListModel entries. Of the four methods,
	 * only this one logs a failure before returning null.
	 */
	public static List<EncyclListModel> getFavorEncyclList(String jsonStr) {

		List<EncyclListModel> encyclList = new ArrayList<EncyclListModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int hasNext = jsonObject.optInt("has_next");
			int page = jsonObject.optInt("page");
			int rs = jsonObject.optInt("rs");
			if (rs == 0) {
				return null;
			}
			JSONArray jsonArrayTopic = jsonObject
					.optJSONArray("list");
			int j = jsonArrayTopic.length();
			for (int i = 0; i < j; i++) {
				JSONObject jobj = jsonArrayTopic.optJSONObject(i);
				EncyclListModel encyclModel = new EncyclListModel();
				encyclModel.setBoardId(jobj.optLong("board_id"));
				encyclModel.setTopicId(jobj.optLong("topic_id"));
				encyclModel.setTitle(jobj.optString("title"));
				encyclModel.setNickName(jobj.optString("user_nick_name"));
    			encyclModel.setSourceType(jobj.optInt("source_type"));
				if (hasNext == 1) {
					encyclModel.setHasNext(true);
				} else if (hasNext == 0) {
					encyclModel.setHasNext(false);
				}
				// Every parsed entry starts out shown.
				encyclModel.setShow(true);
				encyclModel.setPage(page);
				encyclModel.setRs(rs);
				encyclList.add(encyclModel);
			}
		} catch (Exception e) {
		    // The log call uses an empty tag and carries only the exception text, no stack trace.
		    MCLogUtil.e("", e.toString());
			encyclList = null;
		}

		return encyclList;
	}
	
	/**
	 * Combines the comment form, with last_reply_date as the reply time, and the encyclopedia
	 * form, with entries marked shown. Failures return null without logging.
	 */
	public static List<EncyclListModel> getCommentEncyclList(String jsonStr) {

		List<EncyclListModel> encyclList = new ArrayList<EncyclListModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int hasNext = jsonObject.optInt("has_next");
			int page = jsonObject.optInt("page");
			int rs = jsonObject.optInt("rs");
			if (rs == 0) {
				return null;
			}
			JSONArray jsonArrayTopic = jsonObject
					.optJSONArray("list");
			int j = jsonArrayTopic.length();
			for (int i = 0; i < j; i++) {
				JSONObject jobj = jsonArrayTopic.optJSONObject(i);
				EncyclListModel encyclModel = new EncyclListModel();
				encyclModel.setBoardId(jobj.optLong("board_id"));
				encyclModel.setTopicId(jobj.optLong("topic_id"));
				encyclModel.setTitle(jobj.optString("title"));
				encyclModel.setNickName(jobj.optString("user_nick_name"));
				encyclModel.setReplyTime(jobj.optLong("last_reply_date"));
    			encyclModel.setSourceType(jobj.optInt("source_type"));
				if (hasNext == 1) {
					encyclModel.setHasNext(true);
				} else if (hasNext == 0) {
					encyclModel.setHasNext(false);
				}
				encyclModel.setShow(true);
				encyclModel.setPage(page);
				encyclModel.setRs(rs);
				encyclList.add(encyclModel);
			}
		} catch (Exception e) {
			encyclList = null;
		}

		return encyclList;
	}

}
