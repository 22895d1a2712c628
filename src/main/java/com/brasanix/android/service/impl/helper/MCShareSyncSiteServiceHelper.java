/*
 * Turns the raw replies of the share requests, or the cached copy, into results: a list of site
 * models, the uploaded picture path, or an unbind flag. Each method treats null input, non-JSON
 * input and an rs other than 1 as failure. On failure it returns an empty list, null or false
 * instead of throwing.
 */
package com.brasanix.android.service.impl.helper;

import com.brasanix.android.constants.MCShareBrasaNixApiConstant;
import com.brasanix.android.model.MCShareSiteModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCShareSyncSiteServiceHelper implements MCShareBrasaNixApiConstant {

	/**
	 * The sites of a site list reply (or of its local copy); empty when it reports a failure or
	 * is not JSON.
	 */
	public static List<MCShareSiteModel> formSiteModels(String jsonStr) {
		List<MCShareSiteModel> list = new ArrayList<MCShareSiteModel>();
		if (jsonStr == null) {
			return list;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.optInt(RS, 0) != 1) {
				return list;
			}
			// The reply-level user id, domain and base URL are copied into every model. A site's
			// own user id, when present, overrides the reply-level one.
			long userId = jsonObject.optLong(USER_ID);
			String domainUrl = jsonObject.optString(DOMAIN_URL, "");
			String baseUrl = jsonObject.optString(BASE_URL, "");
			JSONArray array = jsonObject.optJSONArray(LIST);
			// A missing list gives an empty result, and entries that are not objects are skipped.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				if (json == null) {
					continue;
				}
				MCShareSiteModel model = new MCShareSiteModel();
				model.setSiteId(json.optInt(SITE_ID));
				model.setSiteName(json.optString(SITE_NAME, ""));
				model.setUserId(json.optLong(USER_ID, userId));
				// Only is_bind equal to 1 counts as bound. A value of 0 or 2, or a missing field,
				// gives false.
				model.setBind(json.optInt(IS_BIND) == 1);
				model.setBindUrl(json.optString(BIND_URL, ""));
				model.setDomainUrl(domainUrl);
				model.setBaseUrl(baseUrl);
				list.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The path of the uploaded picture (to send with the share), or null when the upload failed. */
	public static String formUploadImageJson(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String picPath = jsonObject.optString(PIC_PATH, "");
			// A success reply with an empty picture path still counts as a failed upload.
			if (jsonObject.optInt(RS, 0) != 1 || picPath.length() == 0) {
				return null;
			}
			return picPath;
		} catch (JSONException e) {
			return null;
		}
	}

	public static boolean isUnbindSucc(String jsonStr) {
		// The unbind succeeds exactly when formJsonRS sees rs 1 and returns null.
		return MCShareBaseJsonHelper.formJsonRS(jsonStr) == null;
	}
}
