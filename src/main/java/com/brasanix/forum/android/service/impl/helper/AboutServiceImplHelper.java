/*
 * Turns an about reply into an AboutModel. The reply must report success and contain an "about"
 * object, otherwise null is returned. Each text field missing from that object becomes "", never
 * null.
 */
package com.brasanix.forum.android.service.impl.helper;

import com.brasanix.forum.android.model.AboutModel;

import org.json.JSONObject;

public class AboutServiceImplHelper {

	/** The about data of an about reply, or null. */
	public static AboutModel getAboutInfo(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		JSONObject json = jsonObject == null ? null : jsonObject.optJSONObject("about");
		if (json == null) {
			return null;
		}
		AboutModel about = new AboutModel();
		about.setDesc(json.optString("desc", ""));
		about.setEmail(json.optString("email", ""));
		about.setQq(json.optString("qq", ""));
		about.setTel(json.optString("tel", ""));
		about.setWebsite(json.optString("website", ""));
		about.setWeibo_qq(json.optString("weibo_qq", ""));
		about.setWeibo_sina(json.optString("weibo_sina", ""));
		return about;
	}
}
