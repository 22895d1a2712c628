/*
 * Account and social operations for the app's user: login and registration, directly or through a
 * third-party account, profile updates, questions about the current session, and follow, friend,
 * fan, recommend and nearby user lists. Login and registration return a UserInfoModel, while
 * profile and follow writes return a String. Methods that take no user id, such as getLoginUserId,
 * getNickname, getRoleNum, isLogin and currentUserIsAdmin, answer for the current session.
 */
package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

public interface UserService {
	public UserInfoModel loginUser(String email, String password);

	public UserInfoModel regUser(String email, String password);

	/**
	 * Pairs with loginByOpenPlatform: the same platformId and platformUserId identify the
	 * third-party account.
	 */
	public UserInfoModel regUserByOpenPlatform(String email, String icon, String pwd, int gender, String nickname,
			long platformId, String platformUserId);

	/**
	 * Logs in the account bound to this third-party account; the error code is 01010005 when none
	 * is bound yet.
	 */
	public UserInfoModel loginByOpenPlatform(long platformId, String platformUserId);

	public boolean logout();

	public String updateUser(String nickname, String icon, int gender, String signature, long userId);

	/**
	 * Uploads the picked icon; returns its path on the server, or "#" and the error code.
	 */
	public String uploadIcon(String path);

	public String getResetPassword(long userId, String password);

	public UserInfoModel getUserInfo(long userId);

	public UserInfoModel getUser();

	public UserInfoModel getCurrUser();

	public List<UserInfoModel> getAllUsers();

	public long getLoginUserId();

	public String getNickname();

	public int getRoleNum();

	public boolean isLogin();

	public boolean currentUserIsAdmin();

	public String followUser(long userId, long followUserId);

	public String unfollowUser(long currentUserId, long focusId);

	/**
	 * isLocal picks where the list is read from, as in getRecommendUser.
	 */
	public List<UserInfoModel> getUserFriendList(long userId, int page, int pageSize, boolean isLocal);

	public List<UserInfoModel> getUserFanList(long userId, int page, int pageSize);

	public List<UserInfoModel> getRecommendUser(long userId, int page, int pageSize, boolean isLocal);

	/**
	 * The counterpart of getLocalSurroudUser that takes coordinates and a radius; the local
	 * version takes only the user and the page.
	 */
	public List<UserInfoModel> getSurroudUser(long userId, double longitude, double latitude, int radius, int page,
			int pageSize);

	public List<UserInfoModel> getLocalSurroudUser(long userId, int page, int pageSize);
}
