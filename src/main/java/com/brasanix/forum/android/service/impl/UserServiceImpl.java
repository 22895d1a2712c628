/*
 * Logs users in and registers them, keeps the session and the device's account list, and fetches
 * user data and user lists, all with the Context given at construction. Every log-in or
 * registration path ends in startSession. startSession stores access and profile in
 * SharedPreferencesDB, rewrites the "accounts" JSON in ForumCacheDB and refreshes the moderated
 * boards. Session reads such as id, role and nickname go to SharedPreferencesDB. Some user lists
 * are also written to ForumCacheDB, and read back from it, under keys made of list kind, user id
 * and page.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.ModeratorRestfulApiRequester;
import com.brasanix.forum.android.api.UserRestfulApiRequester;
import com.brasanix.forum.android.db.ForumCacheDB;
import com.brasanix.forum.android.db.ModeratorBoardDBUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.db.UserJsonDBUtil;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.helper.PostsServiceImplHelper;
import com.brasanix.forum.android.service.impl.helper.UserServiceImplHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Accounts and users. A log-in keeps the user's id, token and role (SharedPreferencesDB), which
 * every later request sends, and adds the account to the ones used on this device (email,
 * password MD5 and token, the last one first).
 */
public class UserServiceImpl implements UserService {

	/**
	 * Key of the ForumCacheDB entry holding the accounts JSON; startSession, getResetPassword and
	 * getAllUsers read it, and the first two rewrite it.
	 */
	private static final String CACHE_ACCOUNTS = "accounts";
	private static final int ROLE_ADMIN = 8;

	private Context context;

	public UserServiceImpl(Context context) {
		this.context = context;
	}

	// ----- accounts

	@Override
	public UserInfoModel loginUser(String email, String password) {
		return startSession(UserRestfulApiRequester.login(context, email, password), email, password);
	}

	@Override
	public UserInfoModel regUser(String email, String password) {
		return startSession(UserRestfulApiRequester.register(context, email, password), email, password);
	}

	@Override
	public UserInfoModel regUserByOpenPlatform(String email, String icon, String pwd, int gender, String nickname,
			long platformId, String platformUserId) {
		return startSession(UserRestfulApiRequester.registerByOpenPlatform(context, email, icon, pwd, gender,
				nickname, platformId, platformUserId), email, pwd);
	}

	@Override
	public UserInfoModel loginByOpenPlatform(long platformId, String platformUserId) {
		// No email or password exists for this log-in, so nulls are passed. startSession then
		// keeps the email parsed from the reply and sets a null password.
		return startSession(UserRestfulApiRequester.loginByOpenPlatform(context, platformId, platformUserId), null,
				null);
	}

	/**
	 * Keeps the session a log-in or registration reply starts, with the boards the user
	 * moderates; the user, or a model carrying the error code.
	 */
	private UserInfoModel startSession(String jsonStr, String email, String password) {
		// Both the success object (for token and secret) and the parsed user are needed. If either
		// is missing, a fresh model holding only the error code is returned and nothing is stored.
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		UserInfoModel user = UserServiceImplHelper.getUserInfo(jsonStr);
		if (jsonObject == null || user == null) {
			UserInfoModel model = new UserInfoModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			return model;
		}
		String token = jsonObject.optString(UserServiceImplHelper.TOKEN, "");
		String secret = jsonObject.optString(UserServiceImplHelper.SECRET, "");
		if (email != null) {
			user.setEmail(email);
		}
		// The password is set even when null, so putAccount receives a user without one after an
		// open-platform log-in.
		user.setPwd(password);
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		db.saveUserAccess(user.getUserId(), token, secret);
		db.saveUserInfo(user.getNickname(), user.getIcon(), user.getRoleNum());
		ForumCacheDB cache = ForumCacheDB.getInstance(context);
		cache.saveJson(CACHE_ACCOUNTS,
				UserServiceImplHelper.putAccount(cache.getJson(CACHE_ACCOUNTS), user, token, secret));
		// A failed moderator-board request does not fail the log-in: the stored board list is left
		// as it was and the user is still returned.
		String boardsJson = ModeratorRestfulApiRequester.getModeratorBoardList(context, user.getUserId());
		if (PostsServiceImplHelper.isSucc(boardsJson)) {
			ModeratorBoardDBUtil.getInstance(context).updateModeratorBoard(user.getUserId(), boardsJson);
		}
		return user;
	}

	/** Forgets the session on this device; the account stays in the list of its accounts. */
	@Override
	public boolean logout() {
		// The result is true whatever removeUserAccess does.
		SharedPreferencesDB.getInstance(context).removeUserAccess();
		return true;
	}

	@Override
	public String updateUser(String nickname, String icon, int gender, String signature, long userId) {
		// Returns null when the reply parses into a user, else the reply's error code. On success,
		// the saved nickname, icon and role come from the server's reply, not from the arguments.
		String jsonStr = UserRestfulApiRequester.updateUser(context, nickname, icon, gender, signature);
		UserInfoModel user = UserServiceImplHelper.getUserInfo(jsonStr);
		if (user == null) {
			return PostsServiceImplHelper.errorCode(jsonStr);
		}
		SharedPreferencesDB.getInstance(context).saveUserInfo(user.getNickname(), user.getIcon(), user.getRoleNum());
		return null;
	}

	@Override
	public String uploadIcon(String path) {
		String jsonStr = UserRestfulApiRequester.uploadIcon(context, path);
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		if (jsonObject == null) {
			// A failure returns the error code behind a "#", which sets it apart from the icon
			// address returned on success.
			return "#" + PostsServiceImplHelper.errorCode(jsonStr);
		}
		String icon = jsonObject.optString("icon", "");
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		// Only the icon changes; nickname and role are read back from SharedPreferencesDB, so they
		// are saved as they were.
		db.saveUserInfo(db.getNickName(), icon, db.getRoleNum());
		return icon;
	}

	/**
	 * Sets a new password (MD5) for an account of this device, sending the token kept for it.
	 */
	@Override
	public String getResetPassword(long userId, String password) {
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		ForumCacheDB cache = ForumCacheDB.getInstance(context);
		// Access comes from the kept account first. When that account is the one logged in, the
		// live session's token and secret replace it. With neither available, both are sent as "".
		String[] access = UserServiceImplHelper.getAccountAccess(cache.getJson(CACHE_ACCOUNTS), userId);
		if (db.isLogin() && db.getUserId() == userId) {
			access = new String[] { db.getAccessToken(), db.getAccessSecret() };
		}
		String jsonStr = UserRestfulApiRequester.resetPassword(context, userId, password,
				access == null ? "" : access[0], access == null ? "" : access[1]);
		String result = PostsServiceImplHelper.writeResult(jsonStr);
		// The kept account's password is rewritten only when writeResult gives null.
		if (result == null) {
			cache.saveJson(CACHE_ACCOUNTS,
					UserServiceImplHelper.setAccountPwd(cache.getJson(CACHE_ACCOUNTS), userId, password));
		}
		return result;
	}

	// ----- users

	@Override
	public UserInfoModel getUserInfo(long userId) {
		// Never returns null: a failed reply yields a model holding only the error code.
		String jsonStr = UserRestfulApiRequester.getUserInfo(context, userId);
		UserInfoModel user = UserServiceImplHelper.getUserInfo(jsonStr);
		if (user == null) {
			user = new UserInfoModel();
			user.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
		}
		return user;
	}

	/**
	 * The logged-in user from the server, else as last kept on this device; null when nobody is
	 * logged in.
	 */
	@Override
	public UserInfoModel getUser() {
		if (!isLogin()) {
			return null;
		}
		long userId = getLoginUserId();
		// Whichever source supplies the user, its nickname, icon and role overwrite the saved
		// ones. When neither source has a user, nothing is saved and null is returned.
		UserInfoModel user = UserServiceImplHelper.getUserInfo(UserRestfulApiRequester.getUserInfo(context, userId));
		if (user == null) {
			user = UserJsonDBUtil.getInstance(context).getPersonalInfo(userId);
		}
		if (user != null) {
			SharedPreferencesDB.getInstance(context).saveUserInfo(user.getNickname(), user.getIcon(),
					user.getRoleNum());
		}
		return user;
	}

	/** The account last logged in on this device (with its email and password MD5), or null. */
	@Override
	public UserInfoModel getCurrUser() {
		List<UserInfoModel> users = getAllUsers();
		// An empty account list gives null; otherwise the first entry counts as the current
		// account.
		return users.isEmpty() ? null : users.get(0);
	}

	@Override
	public List<UserInfoModel> getAllUsers() {
		return UserServiceImplHelper.getAccounts(ForumCacheDB.getInstance(context).getJson(CACHE_ACCOUNTS));
	}

	/** 0 when nobody is logged in. */
	@Override
	public long getLoginUserId() {
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		return db.isLogin() ? db.getUserId() : 0;
	}

	@Override
	public String getNickname() {
		return SharedPreferencesDB.getInstance(context).getNickName();
	}

	@Override
	public int getRoleNum() {
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		// Gives 0 when logged out, whatever role is still saved, so currentUserIsAdmin is false
		// then.
		return db.isLogin() ? db.getRoleNum() : 0;
	}

	@Override
	public boolean isLogin() {
		return SharedPreferencesDB.getInstance(context).isLogin();
	}

	/** Admins (8) and super admins (16). */
	@Override
	public boolean currentUserIsAdmin() {
		return getRoleNum() >= ROLE_ADMIN;
	}

	@Override
	public String followUser(long userId, long followUserId) {
		return PostsServiceImplHelper.writeResult(UserRestfulApiRequester.followUser(context, followUserId));
	}

	@Override
	public String unfollowUser(long currentUserId, long focusId) {
		return PostsServiceImplHelper.writeResult(UserRestfulApiRequester.unfollowUser(context, focusId));
	}

	// ----- user lists; isLocal answers from the copy of that page when there is one

	@Override
	public List<UserInfoModel> getUserFriendList(long userId, int page, int pageSize, boolean isLocal) {
		// One cache key per user and page, e.g. user 7, page 2 gives "friends_7_2". With isLocal
		// false the copy is not read, but a readable reply is still stored under the key.
		String name = "friends_" + userId + "_" + page;
		List<UserInfoModel> local = isLocal ? localList(name) : null;
		return local != null ? local
				: userList(UserRestfulApiRequester.getUserFriendList(context, userId, page, pageSize), name);
	}

	@Override
	public List<UserInfoModel> getUserFanList(long userId, int page, int pageSize) {
		// No cache name is given, so fan lists are neither stored nor read locally.
		return userList(UserRestfulApiRequester.getUserFanList(context, userId, page, pageSize), null);
	}

	@Override
	public List<UserInfoModel> getRecommendUser(long userId, int page, int pageSize, boolean isLocal) {
		// The key includes userId although the request sends only page and size.
		String name = "recommend_" + userId + "_" + page;
		List<UserInfoModel> local = isLocal ? localList(name) : null;
		return local != null ? local
				: userList(UserRestfulApiRequester.getRecommendUserList(context, page, pageSize), name);
	}

	@Override
	public List<UserInfoModel> getSurroudUser(long userId, double longitude, double latitude, int radius, int page,
			int pageSize) {
		// Always fetched, and on success stored under the key getLocalSurroudUser reads, e.g.
		// "surround_user_7_1". The key holds no position, so a kept page is returned whatever the
		// coordinates.
		return userList(UserRestfulApiRequester.getSurroundUserList(context, longitude, latitude, radius, page,
				pageSize), "surround_user_" + userId + "_" + page);
	}

	/** The page as last fetched; null when there is no copy (the screen then locates first). */
	@Override
	public List<UserInfoModel> getLocalSurroudUser(long userId, int page, int pageSize) {
		return localList("surround_user_" + userId + "_" + page);
	}

	private List<UserInfoModel> localList(String name) {
		String jsonStr = ForumCacheDB.getInstance(context).getJson(name);
		// Null when no entry is kept, which makes the list methods fall through to the server.
		return jsonStr == null ? null : UserServiceImplHelper.getUserList(jsonStr);
	}

	/**
	 * Only a reply that parses is written to the cache, so a failed request never overwrites a
	 * kept copy. A failed request yields instead a one-element list holding the error code.
	 */
	private List<UserInfoModel> userList(String jsonStr, String cacheName) {
		List<UserInfoModel> list = UserServiceImplHelper.getUserList(jsonStr);
		if (list == null) {
			list = new ArrayList<UserInfoModel>();
			UserInfoModel model = new UserInfoModel();
			model.setErrorCode(PostsServiceImplHelper.errorCode(jsonStr));
			list.add(model);
		} else if (cacheName != null) {
			ForumCacheDB.getInstance(context).saveJson(cacheName, jsonStr);
		}
		return list;
	}
}
