/*
 * Turns heartbeat and message replies into HeartMsgModel lists, and into the JSON objects that are
 * kept locally. Replies must pass PostsServiceImplHelper.succ. The kept JSON is the reply's
 * message object with the reply's icon_url added as base_url, which getMessage and getChatUser
 * read back later. All message models are built by getMessage(JSONObject, String), which the
 * heartbeat list, getMessages and the string form share.
 */
package com.brasanix.forum.android.service.impl.helper;

import com.brasanix.forum.android.model.HeartMsgModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the heartbeat (notice counts and new private messages) and the messages, kept locally
 * as their JSON: {msg_id, from_user_id, to_user_id, content, type, audio_time, create_date,
 * nickname, icon, base_url}.
 */
public class HeartMsgServiceImplHelper {

	/**
	 * Among the shown methods, only MSG_TYPE_VOICE changes how a message is parsed: it adds a
	 * SoundModel.
	 */
	public static final int MSG_TYPE_TEXT = 0;
	public static final int MSG_TYPE_VOICE = 5;

	/** The counts model first, then one model per new message; null on failure. */
	public static List<HeartMsgModel> getHeartBeatList(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		List<HeartMsgModel> list = new ArrayList<HeartMsgModel>();
		HeartMsgModel counts = new HeartMsgModel();
		// The counts model gets rs 1 because it is only built from a success reply; missing counts
		// become 0.
		counts.setRs(1);
		counts.setHbTime(jsonObject.optInt("hb_time"));
		counts.setReplyNoticeNum(jsonObject.optInt("reply_notice_num"));
		counts.setRelationalNoticeNum(jsonObject.optInt("relational_notice_num"));
		counts.setMsgTotalNum(jsonObject.optInt("msg_total_num"));
		counts.setPushMsgNum(jsonObject.optInt("push_msg_num"));
		list.add(counts);
		// The reply's icon_url is passed as the fallback base; a message carrying its own base_url
		// keeps that one inside getMessage.
		list.addAll(getMessages(jsonObject.optJSONArray("msg_list"), jsonObject.optString("icon_url", "")));
		return list;
	}

	/** The new messages of a heartbeat reply as kept locally (with base_url). */
	public static List<JSONObject> getMessageJsons(String jsonStr) {
		// A failed reply gives an empty list, not null as getHeartBeatList does.
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		JSONArray array = jsonObject == null ? null : jsonObject.optJSONArray("msg_list");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject msg = array.optJSONObject(i);
			if (msg != null) {
				try {
					// The reply's own message objects are changed in place and returned; no copies
					// are made.
					msg.put("base_url", jsonObject.optString("icon_url", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				out.add(msg);
			}
		}
		return out;
	}

	/** The message a send reply carries, as kept locally; null on failure. */
	public static JSONObject getSentMessageJson(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		JSONObject msg = jsonObject == null ? null : jsonObject.optJSONObject("msg");
		if (msg != null) {
			try {
				msg.put("base_url", jsonObject.optString("icon_url", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return msg;
	}

	public static List<HeartMsgModel> getMessages(JSONArray array, String baseUrl) {
		List<HeartMsgModel> list = new ArrayList<HeartMsgModel>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject msg = array.optJSONObject(i);
			if (msg != null) {
				list.add(getMessage(msg, baseUrl));
			}
		}
		return list;
	}

	public static HeartMsgModel getMessage(JSONObject msg, String baseUrl) {
		HeartMsgModel model = new HeartMsgModel();
		model.setMsgId(msg.optLong("msg_id"));
		model.setFormUserId(msg.optLong("from_user_id"));
		model.setToUserId(msg.optLong("to_user_id"));
		model.setContent(msg.optString("content", ""));
		model.setType(msg.optInt("type"));
		model.setCreateDate(msg.optLong("create_date"));
		// A base_url in the message wins over the argument, so kept messages, which carry one,
		// ignore the "" passed by getMessage(String).
		String base = msg.optString("base_url", baseUrl);
		model.setBaseUrl(base);
		model.setIconUrl(base);
		if (model.getType() == MSG_TYPE_VOICE) {
			SoundModel sound = new SoundModel();
			// The voice file address is base plus content, e.g. base "b/" and content "v.amr" give
			// "b/v.amr"; other types get no SoundModel.
			sound.setSoundPath(base + model.getContent());
			sound.setSoundTime(msg.optInt("audio_time"));
			model.setSoundModel(sound);
		}
		return model;
	}

	public static HeartMsgModel getMessage(String jsonStr) {
		try {
			// Any exception while parsing the text gives null.
			return getMessage(new JSONObject(jsonStr), "");
		} catch (Exception e) {
			return null;
		}
	}

	/** The other user of a kept message, seen by loginUserId, with the sender's name and icon if he sent it. */
	public static UserInfoModel getChatUser(String jsonStr, long loginUserId) {
		try {
			JSONObject msg = new JSONObject(jsonStr);
			UserInfoModel user = new UserInfoModel();
			long from = msg.optLong("from_user_id");
			// Example: with loginUserId 7, a message from 7 to 9 gives user 9 with to_nickname and
			// to_icon; a message from 9 to 7 gives user 9 with nickname and icon.
			user.setUserId(from == loginUserId ? msg.optLong("to_user_id") : from);
			if (from != loginUserId) {
				user.setNickname(msg.optString("nickname", ""));
				user.setIcon(msg.optString("icon", ""));
			} else {
				user.setNickname(msg.optString("to_nickname", ""));
				user.setIcon(msg.optString("to_icon", ""));
			}
			// The icon URL is the base alone, and the icon name stays in the icon field.
			user.setBaseUrl(msg.optString("base_url", ""));
			user.setIconUrl(user.getBaseUrl());
			return user;
		} catch (Exception e) {
			return null;
		}
	}
}
