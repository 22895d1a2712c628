/*
 * Covers account and social calls: email or open-platform login and registration, profile edits
 * and icon upload, password reset, profile lookups, following, friend, fan, recommended and nearby
 * user lists, saving the user's location and the blacklist. Each method fills a string map and
 * hands it to the inherited doPostRequest, or uploadFile for the icon, returning the reply string
 * unchanged.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

/**
 * Accounts, profiles, follows, user lists, locations and blacklists.
 */
public class UserRestfulApiRequester extends BaseRestfulApiRequester {

	/**
	 * email and password are sent as given, with no null check or hashing here.
	 */
	public static String login(Context context, String email, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("password", password);
		return doPostRequest("user/login.do", params, context);
	}

	public static String register(Context context, String email, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("password", password);
		return doPostRequest("user/register.do", params, context);
	}

	/**
	 * icon and nickname fall back to empty strings when null, but email, password and
	 * platformUserId do not; gender and platformId are sent as decimal text.
	 */
	public static String registerByOpenPlatform(Context context, String email, String icon, String password,
			int gender, String nickname, long platformId, String platformUserId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("icon", icon == null ? "" : icon);
		params.put("password", password);
		params.put("gender", gender + "");
		params.put("nickname", nickname == null ? "" : nickname);
		params.put("platformId", platformId + "");
		params.put("platformUserId", platformUserId);
		return doPostRequest("user/platformRegister.do", params, context);
	}

	/**
	 * Sends only the platform pair, no email or password.
	 */
	public static String loginByOpenPlatform(Context context, long platformId, String platformUserId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platformId", platformId + "");
		params.put("platformUserId", platformUserId);
		return doPostRequest("user/platformLogin.do", params, context);
	}

	/**
	 * Only non-null text fields are sent, so null leaves that profile value out of the request;
	 * gender, being an int, is always sent.
	 */
	public static String updateUser(Context context, String nickname, String icon, int gender, String signature) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (nickname != null) {
			params.put("nickname", nickname);
		}
		if (icon != null) {
			params.put("icon", icon);
		}
		params.put("gender", gender + "");
		if (signature != null) {
			params.put("signature", signature);
		}
		return doPostRequest("user/update.do", params, context);
	}

	/**
	 * No extra fields; the file at path goes to the inherited uploadFile on the icon endpoint.
	 */
	public static String uploadIcon(Context context, String path) {
		return uploadFile("user/uploadIcon.do", new HashMap<String, String>(), path, context);
	}

	/**
	 * Sent with the token kept for that account on this device.
	 */
	public static String resetPassword(Context context, long userId, String password, String accessToken,
			String accessSecret) {
		// Token and secret are put into the form explicitly under the inherited PARAM_ACCESS_TOKEN
		// and PARAM_ACCESS_SECRET keys; null values become empty strings.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_USER_ID, userId + "");
		params.put("password", password);
		params.put(PARAM_ACCESS_TOKEN, accessToken == null ? "" : accessToken);
		params.put(PARAM_ACCESS_SECRET, accessSecret == null ? "" : accessSecret);
		return doPostRequest("user/resetPassword.do", params, context);
	}

	public static String getUserInfo(Context context, long userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_USER_ID, userId + "");
		return doPostRequest("user/userInfo.do", params, context);
	}

	/**
	 * follow and unfollow send the same single field and differ only in endpoint.
	 */
	public static String followUser(Context context, long followUserId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("followUserId", followUserId + "");
		return doPostRequest("user/follow.do", params, context);
	}

	public static String unfollowUser(Context context, long followUserId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("followUserId", followUserId + "");
		return doPostRequest("user/unfollow.do", params, context);
	}

	/**
	 * Friend and fan lists both combine pageParams with PARAM_USER_ID for the user whose list is
	 * wanted.
	 */
	public static String getUserFriendList(Context context, long userId, int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put(PARAM_USER_ID, userId + "");
		return doPostRequest("user/friendList.do", params, context);
	}

	public static String getUserFanList(Context context, long userId, int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put(PARAM_USER_ID, userId + "");
		return doPostRequest("user/fanList.do", params, context);
	}

	public static String getRecommendUserList(Context context, int page, int pageSize) {
		return doPostRequest("user/recommendList.do", pageParams(page, pageSize), context);
	}

	/**
	 * Same fields as PostsRestfulApiRequester.getSurroundTopicList, sent to the user endpoint
	 * instead.
	 */
	public static String getSurroundUserList(Context context, double longitude, double latitude, int radius,
			int page, int pageSize) {
		HashMap<String, String> params = pageParams(page, pageSize);
		params.put("longitude", longitude + "");
		params.put("latitude", latitude + "");
		params.put("radius", radius + "");
		return doPostRequest("user/surroundList.do", params, context);
	}

	/**
	 * A null location text becomes empty, while the coordinates are always sent.
	 */
	public static String saveLocation(Context context, double longitude, double latitude, String location) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("longitude", longitude + "");
		params.put("latitude", latitude + "");
		params.put("location", location == null ? "" : location);
		return doPostRequest("user/saveLocation.do", params, context);
	}

	/**
	 * status 1 puts blackUserId on the caller's blacklist, 0 takes him off.
	 */
	public static String setUserBlack(Context context, int status, long blackUserId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// status is sent as its decimal text with no check, so values other than 1 and 0 reach the
		// server unchanged.
		params.put("status", status + "");
		params.put("blackUserId", blackUserId + "");
		return doPostRequest("user/setBlack.do", params, context);
	}
}
