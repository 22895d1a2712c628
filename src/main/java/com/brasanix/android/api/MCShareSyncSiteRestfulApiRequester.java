/*
 * Builds and posts the share SDK's requests to the server. Each public method starts from
 * commonParams, adds its own fields with null turned into "", and posts them to domainUrl plus a
 * fixed path through HttpClientUtil. It returns the raw reply string for the JSON helpers to
 * parse. The paths are appended to domainUrl as they stand, so domainUrl needs its trailing slash.
 * uploadShareImage sends the same common fields, with the file under the part name "file".
 */
package com.brasanix.android.api;

import android.content.Context;

import com.brasanix.android.constants.MCShareBrasaNixApiConstant;
import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;

import java.io.File;
import java.util.HashMap;

/**
 * Requests of the share SDK to its server at domainUrl (the mc_share_domain_url setting). Each
 * carries the common params: appKey, packageName, platType and the user.
 */
public class MCShareSyncSiteRestfulApiRequester implements MCShareBrasaNixApiConstant {

	public static String getAllSites(String appKey, String domainUrl, String lan, String cty, Context context) {
		// Passing -1 as the user id makes commonParams fall back to the forum user stored in
		// SharedPreferencesDB.
		HashMap<String, String> params = commonParams(appKey, -1, context);
		params.put(LAN, lan == null ? "" : lan);
		params.put(COUNTRY, cty == null ? "" : cty);
		return HttpClientUtil.doPostRequest(domainUrl + "share/sites.do", params, context);
	}

	/**
	 * ids: the sites to share to, as '2','4'.
	 */
	public static String shareInfo(long userId, String content, String picPath, String ids, String shareUrl,
			String appKey, String domainUrl, Context context) {
		HashMap<String, String> params = commonParams(appKey, userId, context);
		params.put(SHARE_CONTENT, content == null ? "" : content);
		params.put(PIC_PATH, picPath == null ? "" : picPath);
		params.put(IDS, ids == null ? "" : ids);
		params.put(SHARE_URL, shareUrl == null ? "" : shareUrl);
		return HttpClientUtil.doPostRequest(domainUrl + "share/share.do", params, context);
	}

	public static String unbindSite(long userId, int siteId, String appKey, String domainUrl, Context context) {
		HashMap<String, String> params = commonParams(appKey, userId, context);
		// The site id is sent as its decimal text, so 4 becomes "4".
		params.put("siteId", siteId + "");
		return HttpClientUtil.doPostRequest(domainUrl + "share/unbind.do", params, context);
	}

	public static String uploadShareImage(long userId, String uploadFile, String appKey, String domainUrl,
			Context context) {
		HashMap<String, String> params = commonParams(appKey, userId, context);
		// new File needs a non-null path, so a null uploadFile throws a NullPointerException here
		// before any request is made.
		return HttpClientUtil.uploadFile(domainUrl + "share/uploadImage.do", params, "file", new File(uploadFile),
				context);
	}

	/**
	 * userId below 0: the user logged in to the forum, if any.
	 */
	private static HashMap<String, String> commonParams(String appKey, long userId, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APP_KEY, appKey == null ? "" : appKey);
		// context is used directly here, so every request method needs a non-null Context.
		params.put(PACKAGE_NAME, context.getPackageName());
		params.put(PLAT_TYPE, PLAT_TYPE_VALUE + "");
		// Any negative id, not only -1, is replaced by the stored id. Zero and positive ids are
		// sent unchanged.
		if (userId < 0) {
			userId = SharedPreferencesDB.getInstance(context).getUserId();
		}
		params.put(USER_ID, userId + "");
		return params;
	}
}
