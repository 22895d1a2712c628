/*
 * Maps user and board replies to models, and edits a device-side accounts store kept as a JSON
 * array string. The readers unwrap replies with PostsServiceImplHelper.succ and resolve icons
 * against the reply's icon_url. Each account method parses the stored string through accounts and
 * returns a new string for the caller to keep. putAccount orders the entries newest first and
 * keeps one entry for each user id.
 */
package com.brasanix.forum.android.service.impl.helper;

import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads users from the user replies, and keeps the accounts used on this device (email, password
 * MD5, token) as JSON.
 */
public class UserServiceImplHelper {

	/**
	 * Key names of the user replies; the stored account objects use the ACCOUNT_ keys further
	 * down.
	 */
	public static final String USER = "user";
	public static final String USER_ID = "user_id";
	public static final String TOKEN = "token";
	public static final String SECRET = "secret";
	public static final String ICON_URL = "icon_url";

	/**
	 * Absent numbers read as 0 and absent strings as empty, except email and platform_user_id,
	 * which stay null.
	 */
	public static UserInfoModel getUser(JSONObject json, String iconUrl) {
		UserInfoModel user = new UserInfoModel();
		user.setUserId(json.optLong(USER_ID));
		user.setNickname(json.optString("nickname", ""));
		user.setEmail(json.optString("email", null));
		String icon = json.optString("icon", "");
		// A relative icon is prefixed with iconUrl: "a.png" with "U/" gives "U/a.png". An empty
		// icon, or one starting with "http", is kept as is.
		user.setIcon(icon.length() == 0 || icon.startsWith("http") ? icon : iconUrl + icon);
		user.setGender(json.optInt("gender"));
		user.setSignature(json.optString("signature", ""));
		user.setLevel(json.optInt("level"));
		user.setRoleNum(json.optInt("role_num"));
		user.setStatus(json.optInt("status"));
		user.setBlackStatus(json.optInt("black_status"));
		user.setIsFollow(json.optInt("is_follow"));
		user.setFollowNum(json.optInt("follow_num"));
		user.setUserFriendsNum(json.optInt("user_friends_num"));
		user.setTopicNum(json.optInt("topic_num"));
		user.setReplyPostsNum(json.optInt("reply_posts_num"));
		user.setRegSource(json.optInt("reg_source"));
		user.setPlatformUserId(json.optString("platform_user_id", null));
		user.setIsDelAccounts(json.optInt("is_del_accounts"));
		user.setIsDelIp(json.optInt("is_del_ip"));
		user.setBaseUrl(iconUrl);
		user.setIconUrl(iconUrl);
		return user;
	}

	/** The user of a user reply ({user: ...}), or null. */
	public static UserInfoModel getUserInfo(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		JSONObject userJson = jsonObject == null ? null : jsonObject.optJSONObject(USER);
		return userJson == null ? null : getUser(userJson, jsonObject.optString(ICON_URL, ""));
	}

	/** A page of users; each carries hasNext 1 when more pages follow. */
	public static List<UserInfoModel> getUserList(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		String iconUrl = jsonObject.optString(ICON_URL, "");
		// has_next is kept as the raw int on each user, besides the boolean that setPaging sets.
		int hasNext = jsonObject.optInt(PostsServiceImplHelper.HAS_NEXT);
		List<UserInfoModel> users = new ArrayList<UserInfoModel>();
		JSONArray list = jsonObject.optJSONArray(PostsServiceImplHelper.LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject userJson = list.optJSONObject(i);
			if (userJson != null) {
				UserInfoModel user = getUser(userJson, iconUrl);
				user.setHasNext(hasNext);
				users.add(user);
			}
		}
		PostsServiceImplHelper.setPaging(users, jsonObject);
		return users;
	}

	/** The boards of a board list reply {list: [{board_id, board_name}]}, or null. */
	public static List<BoardModel> getBoardList(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		List<BoardModel> boards = new ArrayList<BoardModel>();
		JSONArray list = jsonObject.optJSONArray(PostsServiceImplHelper.LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			if (json != null) {
				BoardModel board = new BoardModel();
				board.setBoardId(json.optLong("board_id"));
				board.setBoardName(json.optString("board_name", ""));
				boards.add(board);
			}
		}
		return boards;
	}

	// ----- the accounts of this device

	private static final String ACCOUNT_USER_ID = "userId";
	/**
	 * Keys of the stored account objects, separate from the reply keys above.
	 */
	private static final String ACCOUNT_EMAIL = "email";
	private static final String ACCOUNT_PWD = "pwd";
	private static final String ACCOUNT_NICKNAME = "nickname";
	private static final String ACCOUNT_ICON = "icon";
	private static final String ACCOUNT_REG_SOURCE = "regSource";
	private static final String ACCOUNT_TOKEN = "token";
	private static final String ACCOUNT_SECRET = "secret";

	/**
	 * The accounts JSON with this one first (replacing an older entry of the same user).
	 */
	public static String putAccount(String accountsJson, UserInfoModel user, String token, String secret) {
		// The new entry is written first, then each older entry whose userId differs, in stored
		// order. A store that does not parse leaves only the new entry.
		JSONArray out = new JSONArray();
		try {
			out.put(new JSONObject().put(ACCOUNT_USER_ID, user.getUserId()).put(ACCOUNT_EMAIL, user.getEmail())
					.put(ACCOUNT_PWD, user.getPwd()).put(ACCOUNT_NICKNAME, user.getNickname())
					.put(ACCOUNT_ICON, user.getIcon()).put(ACCOUNT_REG_SOURCE, user.getRegSource())
					.put(ACCOUNT_TOKEN, token).put(ACCOUNT_SECRET, secret));
			JSONArray accounts = accounts(accountsJson);
			for (int i = 0; i < accounts.length(); i++) {
				JSONObject a = accounts.optJSONObject(i);
				if (a != null && a.optLong(ACCOUNT_USER_ID) != user.getUserId()) {
					out.put(a);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return out.toString();
	}

	/** The accounts JSON with the password of userId replaced. */
	public static String setAccountPwd(String accountsJson, long userId, String pwd) {
		// Every entry with that userId is updated. When none matches, the same entries come back,
		// and input that does not parse comes back as an empty array.
		JSONArray accounts = accounts(accountsJson);
		try {
			for (int i = 0; i < accounts.length(); i++) {
				JSONObject a = accounts.optJSONObject(i);
				if (a != null && a.optLong(ACCOUNT_USER_ID) == userId) {
					a.put(ACCOUNT_PWD, pwd);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accounts.toString();
	}

	public static List<UserInfoModel> getAccounts(String accountsJson) {
		List<UserInfoModel> users = new ArrayList<UserInfoModel>();
		// The token and secret are not copied onto the models; getAccountAccess reads them
		// instead.
		JSONArray accounts = accounts(accountsJson);
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.optJSONObject(i);
			if (a == null) {
				continue;
			}
			UserInfoModel user = new UserInfoModel();
			user.setUserId(a.optLong(ACCOUNT_USER_ID));
			user.setEmail(a.optString(ACCOUNT_EMAIL, null));
			user.setPwd(a.optString(ACCOUNT_PWD, null));
			user.setNickname(a.optString(ACCOUNT_NICKNAME, ""));
			user.setIcon(a.optString(ACCOUNT_ICON, ""));
			user.setRegSource(a.optInt(ACCOUNT_REG_SOURCE));
			users.add(user);
		}
		return users;
	}

	/** The token and secret kept for userId, or null. */
	public static String[] getAccountAccess(String accountsJson, long userId) {
		JSONArray accounts = accounts(accountsJson);
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.optJSONObject(i);
			if (a != null && a.optLong(ACCOUNT_USER_ID) == userId) {
				// The first matching entry wins; a missing token or secret reads as an empty
				// string.
				return new String[] { a.optString(ACCOUNT_TOKEN, ""), a.optString(ACCOUNT_SECRET, "") };
			}
		}
		return null;
	}

	private static JSONArray accounts(String accountsJson) {
		// Null, empty and unparsable input all give an empty array, so the callers need no parse
		// error handling.
		if (accountsJson == null || accountsJson.length() == 0) {
			return new JSONArray();
		}
		try {
			return new JSONArray(accountsJson);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}
}
