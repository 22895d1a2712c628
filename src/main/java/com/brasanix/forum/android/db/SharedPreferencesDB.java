/*
 * Reads and writes one private SharedPreferences file through a single instance. Every setter
 * commits synchronously. Getters return fixed defaults: 0, "", false, or true for the picture
 * mode. The forum key, forum id and channel id are read from the app's manifest meta-data on every
 * call, not from the prefs file. The login methods work as a pair: saveUserAccess stores the id
 * and token, isLogin checks them, and removeUserAccess clears them together with the profile
 * fields.
 */
package com.brasanix.forum.android.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brasanix.forum.android.model.PayStateModel;

/**
 * Forum settings in "mc_forum_info.prefs": the logged-in user and its access token, list refresh
 * times, picture mode, draft audio lengths and the pay state. The forum key, forum id and channel
 * id come from the manifest meta-data mc_forum_key, mc_forum_id and mc_forum_channel_id.
 */
public class SharedPreferencesDB {

	public static final String PREFS_FILE = "mc_forum_info.prefs";

	private static final String USER_ID = "user_id";
	private static final String NICK_NAME = "nick_name";
	private static final String USER_ICON = "user_icon";
	private static final String ROLE_NUM = "role_num";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String ACCESS_SECRET = "access_secret";
	private static final String PIC_MODE_FLAG = "pic_mode_flag";
	private static final String PUSH_MSG_LIST_JSON = "push_msg_list_json";
	/**
	 * A per-list key, made by appending the name: "list_last_update_" + "board" gives
	 * "list_last_update_board".
	 */
	private static final String LIST_LAST_UPDATE = "list_last_update_";
	/**
	 * A per-file key, made by appending the audio temp file name, so each draft recording keeps
	 * its own length.
	 */
	private static final String TOPIC_DRAFT_AUDIO_TIME = "topic_draft_audio_time_";
	private static final String PAY_STATE_LOADING_PAGE = "pay_state_loading_page";
	private static final String PAY_STATE_LOADING_PAGE_IMAGE = "pay_state_loading_page_image";
	private static final String PAY_STATE_IMG_URL = "pay_state_img_url";
	private static final String PAY_STATE_POWER_BY = "pay_state_power_by";

	public static final String META_FORUM_KEY = "mc_forum_key";
	public static final String META_FORUM_ID = "mc_forum_id";
	public static final String META_CHANNEL_ID = "mc_forum_channel_id";

	private static SharedPreferencesDB sharedPreferencesDB = null;
	private SharedPreferences prefs;
	private Context context;

	private SharedPreferencesDB(Context cxt) {
		Context app = cxt.getApplicationContext();
		// The application context is kept when available, because this instance lives for the
		// whole process.
		this.context = app != null ? app : cxt;
		prefs = this.context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesDB getInstance(Context context) {
		if (sharedPreferencesDB == null) {
			sharedPreferencesDB = new SharedPreferencesDB(context);
		}
		return sharedPreferencesDB;
	}

	/**
	 * Runs a PackageManager lookup on every call. Returns null if the package cannot be found, and
	 * metaData itself is null when the manifest declares none.
	 */
	private Bundle getMetaData() {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 论坛key, "" when the manifest has none */
	public String getForumKey() {
		Bundle metaData = getMetaData();
		if (metaData == null || metaData.get(META_FORUM_KEY) == null) {
			return "";
		}
		// String.valueOf also accepts a key declared as a number, which becomes its decimal text.
		return String.valueOf(metaData.get(META_FORUM_KEY));
	}

	public int getForumid() {
		Bundle metaData = getMetaData();
		// Bundle.getInt gives 0 when the value is missing or not stored as an integer.
		return metaData == null ? 0 : metaData.getInt(META_FORUM_ID, 0);
	}

	public int getChannelId() {
		Bundle metaData = getMetaData();
		return metaData == null ? 0 : metaData.getInt(META_CHANNEL_ID, 0);
	}

	/** 保存登录用户 */
	public void saveUserAccess(long userId, String accessToken, String accessSecret) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(USER_ID, userId);
		editor.putString(ACCESS_TOKEN, accessToken);
		editor.putString(ACCESS_SECRET, accessSecret);
		// commit writes to disk on the calling thread. Its boolean result is ignored.
		editor.commit();
	}

	public void saveUserInfo(String nickName, String userIcon, int roleNum) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(NICK_NAME, nickName);
		editor.putString(USER_ICON, userIcon);
		editor.putInt(ROLE_NUM, roleNum);
		editor.commit();
	}

	/** Forgets the logged-in user and its token (logout, or the token is no longer valid). */
	public void removeUserAccess() {
		// Removes the three access fields and the three profile fields in a single commit.
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(USER_ID);
		editor.remove(ACCESS_TOKEN);
		editor.remove(ACCESS_SECRET);
		editor.remove(NICK_NAME);
		editor.remove(USER_ICON);
		editor.remove(ROLE_NUM);
		editor.commit();
	}

	/** 0 when no user is logged in */
	public long getUserId() {
		return prefs.getLong(USER_ID, 0);
	}

	public String getAccessToken() {
		return prefs.getString(ACCESS_TOKEN, "");
	}

	public String getAccessSecret() {
		return prefs.getString(ACCESS_SECRET, "");
	}

	public String getNickName() {
		return prefs.getString(NICK_NAME, "");
	}

	public String getUserIcon() {
		return prefs.getString(USER_ICON, "");
	}

	public int getRoleNum() {
		return prefs.getInt(ROLE_NUM, 0);
	}

	public boolean isLogin() {
		String token = getAccessToken();
		// Both conditions are required: a positive id and a non-empty token. An id stored without
		// a token still counts as logged out.
		return getUserId() > 0 && token != null && token.length() > 0;
	}

	/** true: pictures are loaded also on a mobile network */
	public boolean getPicModeFlag() {
		// Defaults to true, so pictures load on a fresh install until the flag is changed.
		return prefs.getBoolean(PIC_MODE_FLAG, true);
	}

	public void setPicModeFlag(boolean picModeFlag) {
		prefs.edit().putBoolean(PIC_MODE_FLAG, picModeFlag).commit();
	}

	public long getListLastUpdateDate(String name) {
		// 0 when the list has never been updated.
		return prefs.getLong(LIST_LAST_UPDATE + name, 0);
	}

	public void updateListLastUpdateDate(String name, long lastUpdateDate) {
		prefs.edit().putLong(LIST_LAST_UPDATE + name, lastUpdateDate).commit();
	}

	public int getTopicDraftAudioTime(String audioTempFileName) {
		// 0 when no length was saved for that file.
		return prefs.getInt(TOPIC_DRAFT_AUDIO_TIME + audioTempFileName, 0);
	}

	public void saveTopicDraftAudioTime(String audioTempFileName, int audioDuration) {
		prefs.edit().putInt(TOPIC_DRAFT_AUDIO_TIME + audioTempFileName, audioDuration).commit();
	}

	public String getPushMsgListJson() {
		return prefs.getString(PUSH_MSG_LIST_JSON, "");
	}

	public void setPushMsgListJson(String pushMsgListJson) {
		prefs.edit().putString(PUSH_MSG_LIST_JSON, pushMsgListJson).commit();
	}

	/** 保存付费状态 */
	public void setPayState(PayStateModel payStateModel) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PAY_STATE_LOADING_PAGE, payStateModel.isLoadingPage());
		// Null image fields are stored as "" so the matching getters never get a null from this
		// path.
		editor.putString(PAY_STATE_LOADING_PAGE_IMAGE, payStateModel.getLoadingPageImage() == null ? ""
				: payStateModel.getLoadingPageImage());
		editor.putString(PAY_STATE_IMG_URL, payStateModel.getImgUrl() == null ? "" : payStateModel.getImgUrl());
		editor.putBoolean(PAY_STATE_POWER_BY, payStateModel.isPowerBy());
		editor.commit();
	}

	public boolean getPayStateLoadingPage() {
		return prefs.getBoolean(PAY_STATE_LOADING_PAGE, false);
	}

	/** comma-separated image names under getPayStateImgUrl() */
	public String getPayStateLoadingPageImage() {
		// Returns "" when nothing is stored or the model had no image.
		return prefs.getString(PAY_STATE_LOADING_PAGE_IMAGE, "");
	}

	public String getPayStateImgUrl() {
		return prefs.getString(PAY_STATE_IMG_URL, "");
	}

	public boolean getPayStatePowerBy() {
		return prefs.getBoolean(PAY_STATE_POWER_BY, false);
	}
}
