/*
 * Parses the update server's JSON reply into an UpdateModel. It checks the "rs" status field
 * first, then reads the flag, version, version name, description, download address and size by the
 * keys declared as constants; missing optional fields take the defaults given.
 */
package com.brasanix.update.android.service.impl.helper;

import com.brasanix.update.android.model.UpdateModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateServiceImplHelper {

	public static final String RS = "rs";
	public static final String IS_UPDATE = "is_update";
	public static final String VERSION = "version";
	public static final String VERSION_NAME = "version_name";
	public static final String CONTENT = "content";
	public static final String URL = "url";
	public static final String SIZE = "size";

	/** Null when the reply reports a failure or is not JSON. */
	public static UpdateModel getUpdateInfo(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A missing "rs" reads as 0, so a reply without it counts as a failure, like any value
			// other than 1.
			if (jsonObject.optInt(RS, 0) != 1) {
				return null;
			}
			UpdateModel model = new UpdateModel();
			model.setUpdate(jsonObject.optBoolean(IS_UPDATE, false));
			// A missing or non-numeric version becomes 0.
			model.setVersion(jsonObject.optInt(VERSION));
			model.setVersionName(jsonObject.optString(VERSION_NAME, ""));
			model.setContent(jsonObject.optString(CONTENT, ""));
			model.setUrl(jsonObject.optString(URL, ""));
			model.setSize(jsonObject.optLong(SIZE, 0));
			return model;
		} catch (JSONException e) {
			return null;
		}
	}
}
