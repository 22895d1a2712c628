/*
 * Converts a UserInfoModel to a JSON object string and back, one field at a time, using the
 * sixteen key names below. buildPersonalInfo writes each getter's value under its key.
 * parsePersonalInfo reads the same keys into a new model, so any key that is added or renamed must
 * be changed in both methods. Both methods return null instead of throwing when the input is null
 * or empty, or when the JSON step fails.
 */
package com.brasanix.forum.android.db.helper;

import com.brasanix.forum.android.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile JSON that UserJsonDBUtil stores (never the password).
 */
public class UserJsonDBHelper {

	/**
	 * Both methods share these keys. Renaming one changes the stored format, and strings written
	 * earlier will then parse that field as its default value.
	 */
	private static final String USER_ID = "userId";
	private static final String NICKNAME = "nickname";
	private static final String EMAIL = "email";
	private static final String ICON = "icon";
	private static final String BASE_URL = "baseUrl";
	private static final String GENDER = "gender";
	private static final String SIGNATURE = "signature";
	private static final String LEVEL = "level";
	private static final String ROLE_NUM = "roleNum";
	private static final String STATUS = "status";
	private static final String FOLLOW_NUM = "followNum";
	private static final String USER_FRIENDS_NUM = "userFriendsNum";
	private static final String TOPIC_NUM = "topicNum";
	private static final String REPLY_POSTS_NUM = "replyPostsNum";
	private static final String REG_SOURCE = "regSource";
	private static final String PLATFORM_USER_ID = "platformUserId";

	/**
	 * A null model gives null. A null String from a getter leaves that key out of the object,
	 * because JSONObject.put with a null value removes the mapping.
	 */
	public static String buildPersonalInfo(UserInfoModel model) {
		if (model == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put(USER_ID, model.getUserId());
			obj.put(NICKNAME, model.getNickname());
			obj.put(EMAIL, model.getEmail());
			obj.put(ICON, model.getIcon());
			obj.put(BASE_URL, model.getBaseUrl());
			obj.put(GENDER, model.getGender());
			obj.put(SIGNATURE, model.getSignature());
			obj.put(LEVEL, model.getLevel());
			obj.put(ROLE_NUM, model.getRoleNum());
			obj.put(STATUS, model.getStatus());
			obj.put(FOLLOW_NUM, model.getFollowNum());
			obj.put(USER_FRIENDS_NUM, model.getUserFriendsNum());
			obj.put(TOPIC_NUM, model.getTopicNum());
			obj.put(REPLY_POSTS_NUM, model.getReplyPostsNum());
			obj.put(REG_SOURCE, model.getRegSource());
			obj.put(PLATFORM_USER_ID, model.getPlatformUserId());
			return obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Missing keys fall back to defaults: optLong and optInt give 0, and optString with a null
	 * fallback gives null. For example, {"userId":5} yields a model with userId 5, nickname null
	 * and level 0. Malformed text is caught and returns null.
	 */
	public static UserInfoModel parsePersonalInfo(String jsonStr) {
		if (jsonStr == null || jsonStr.length() == 0) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(jsonStr);
			UserInfoModel model = new UserInfoModel();
			model.setUserId(obj.optLong(USER_ID));
			model.setNickname(obj.optString(NICKNAME, null));
			model.setEmail(obj.optString(EMAIL, null));
			model.setIcon(obj.optString(ICON, null));
			model.setBaseUrl(obj.optString(BASE_URL, null));
			model.setGender(obj.optInt(GENDER));
			model.setSignature(obj.optString(SIGNATURE, null));
			model.setLevel(obj.optInt(LEVEL));
			model.setRoleNum(obj.optInt(ROLE_NUM));
			model.setStatus(obj.optInt(STATUS));
			model.setFollowNum(obj.optInt(FOLLOW_NUM));
			model.setUserFriendsNum(obj.optInt(USER_FRIENDS_NUM));
			model.setTopicNum(obj.optInt(TOPIC_NUM));
			model.setReplyPostsNum(obj.optInt(REPLY_POSTS_NUM));
			model.setRegSource(obj.optInt(REG_SOURCE));
			model.setPlatformUserId(obj.optString(PLATFORM_USER_ID, null));
			return model;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
