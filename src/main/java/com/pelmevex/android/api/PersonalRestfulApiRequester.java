package com.pelmevex.android.api;

import android.content.Context;

import com.pelmevex.android.api.constant.PersonalApiConstant;

import java.util.HashMap;

/**
 * A user's favourites and the topics the user commented on, in the module of the given type
 * (ConfigConstant ids: 2 gallery, 3 info, 4 music, 5 video, 7 encyclopedia).
 */
public class PersonalRestfulApiRequester extends BaseAutogenRestfulApiRequester implements PersonalApiConstant {

	public static String getPersonalFavorList(Context context, int type, int page, int pageSize, long userId) {
		return getPersonalList(context, "personal/getFavorList.do", type, page, pageSize, userId);
	}

	public static String getPersonalCommentList(Context context, int type, int page, int pageSize, long userId) {
		return getPersonalList(context, "personal/getCommentList.do", type, page, pageSize, userId);
	}

	/**
	 * Shared by the favourite and comment lists, which differ only in path.
	 */
	private static String getPersonalList(Context context, String path, int type, int page, int pageSize,
			long userId) {
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + path;
		HashMap<String, String> params = new HashMap<String, String>();
		// Sent under "type", the same name PARAM_TYPE uses.
		params.put("type", type + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		// The listed user goes under OTHER_USER_ID. This keeps the logged-in userId added by
		// addCommonParams separate.
		params.put(OTHER_USER_ID, userId + "");
		return doPostRequest(urlString, params, context);
	}
}
