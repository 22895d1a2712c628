package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public interface MentionFriendService {
	/**
	 * Fetches the users userId follows and keeps them locally as the friends to @mention.
	 */
	public void getFroumMentionFriend(long userId);

	/**
	 * Reads only the locally kept list filled by getFroumMentionFriend. The add and delete below
	 * change that list alone.
	 */
	public List<UserInfoModel> getForumMentionFriendByLocal(long userId);

	public void addLocalForumMentionFriend(long userId, UserInfoModel userInfo);

	public void deletedLocalForumMentionFriend(long currUserId, UserInfoModel userInfoModel);
}
