/*
 * Fetches the followed users from the server and keeps them as a JSON array in ForumCacheDB under
 * a per-user key. Later reads, additions and removals all work on that array by reading it whole,
 * changing the list and writing it whole again through save.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.UserRestfulApiRequester;
import com.brasanix.forum.android.db.ForumCacheDB;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.MentionFriendService;
import com.brasanix.forum.android.service.impl.helper.UserServiceImplHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The friends a user can @mention (the users he follows), kept on the device as JSON
 * [{user_id, nickname, icon}].
 */
public class MentionFriendServiceImpl implements MentionFriendService {

	/** At most this many friends are fetched. */
	private static final int MAX_FRIENDS = 500;

	private Context context;

	public MentionFriendServiceImpl(Context context) {
		this.context = context;
	}

	private static String cacheName(long userId) {
		return "mention_friend_" + userId;
	}

	@Override
	public void getFroumMentionFriend(long userId) {
		// Only the first page, up to MAX_FRIENDS entries, is requested; a failed parse leaves the
		// kept array untouched.
		String jsonStr = UserRestfulApiRequester.getUserFriendList(context, userId, 1, MAX_FRIENDS);
		List<UserInfoModel> friends = UserServiceImplHelper.getUserList(jsonStr);
		if (friends != null) {
			save(userId, friends);
		}
	}

	@Override
	public List<UserInfoModel> getForumMentionFriendByLocal(long userId) {
		List<UserInfoModel> friends = new ArrayList<UserInfoModel>();
		String jsonStr = ForumCacheDB.getInstance(context).getJson(cacheName(userId));
		if (jsonStr == null) {
			return friends;
		}
		try {
			// An unparseable array yields an empty list, since only the constructor can throw
			// here; entries that are not objects are skipped.
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				if (json != null) {
					friends.add(UserServiceImplHelper.getUser(json, json.optString("icon_url", "")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return friends;
	}

	@Override
	public synchronized void addLocalForumMentionFriend(long userId, UserInfoModel userInfo) {
		List<UserInfoModel> friends = getForumMentionFriendByLocal(userId);
		for (UserInfoModel friend : friends) {
			if (friend.getUserId() == userInfo.getUserId()) {
				return;
			}
		}
		friends.add(0, userInfo);
		save(userId, friends);
	}

	@Override
	public synchronized void deletedLocalForumMentionFriend(long currUserId, UserInfoModel userInfoModel) {
		// Drops every entry with the given user id and writes the result back even when nothing
		// matched.
		List<UserInfoModel> friends = getForumMentionFriendByLocal(currUserId);
		List<UserInfoModel> kept = new ArrayList<UserInfoModel>();
		for (UserInfoModel friend : friends) {
			if (friend.getUserId() != userInfoModel.getUserId()) {
				kept.add(friend);
			}
		}
		save(currUserId, kept);
	}

	private void save(long userId, List<UserInfoModel> friends) {
		// Null fields become empty strings, and icon_url is written next to icon. If a put fails,
		// the entries built so far are still saved and replace the previous array.
		JSONArray array = new JSONArray();
		try {
			for (UserInfoModel friend : friends) {
				JSONObject json = new JSONObject();
				json.put(UserServiceImplHelper.USER_ID, friend.getUserId());
				json.put("nickname", friend.getNickname() == null ? "" : friend.getNickname());
				json.put("icon", friend.getIcon() == null ? "" : friend.getIcon());
				json.put("icon_url", friend.getIconUrl() == null ? "" : friend.getIconUrl());
				array.put(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ForumCacheDB.getInstance(context).saveJson(cacheName(userId), array.toString());
	}
}
