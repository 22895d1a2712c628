/*
 * Builds the version check request: the forum key, package name, platform and installed version
 * code and name are posted to update/checkVersion.do under the update server's address, and the
 * raw reply text is returned to the caller.
 */
package com.brasanix.update.android.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brasanix.forum.android.api.util.HttpClientUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;

import java.util.HashMap;

/**
 * Requests of the update notice to its server, whose address is the mc_update_domain_url setting
 * (the forum server's when that is absent).
 */
public class UpdateRestfulApiRequester {

	/**
	 * Form field names of the checkVersion request; PLAT_TYPE_VALUE is the platform value sent
	 * with them.
	 */
	public static final String FORUM_KEY = "forumKey";
	public static final String PACKAGE_NAME = "packageName";
	public static final String VERSION_CODE = "versionCode";
	public static final String VERSION_NAME = "versionName";
	public static final String PLAT_TYPE = "platType";
	public static final String PLAT_TYPE_VALUE = "1";

	private static final String UPDATE_URL_SETTING = "mc_update_domain_url";

	/**
	 * The app's newest version, asked with the installed one.
	 */
	public static String getUpdateInfo(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(FORUM_KEY, SharedPreferencesDB.getInstance(context).getForumKey());
		params.put(PACKAGE_NAME, context.getPackageName());
		params.put(PLAT_TYPE, PLAT_TYPE_VALUE);
		try {
			// Flag 0 asks for no extra package details, since only versionCode and versionName are
			// read.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			params.put(VERSION_CODE, info.versionCode + "");
			params.put(VERSION_NAME, info.versionName == null ? "" : info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found the check still goes out, with version code 0 and no
			// version name.
			params.put(VERSION_CODE, "0");
		}
		return HttpClientUtil.doPostRequest(HttpClientUtil.getSettingUrl(context, UPDATE_URL_SETTING) + "update/checkVersion.do", params, context);
	}
}
