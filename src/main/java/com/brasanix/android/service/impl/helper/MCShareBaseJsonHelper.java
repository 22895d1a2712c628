package com.brasanix.android.service.impl.helper;

import com.brasanix.android.constants.MCShareBrasaNixApiConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class MCShareBaseJsonHelper implements MCShareBrasaNixApiConstant {

	/**
	 * Null when the reply reports success (rs 1), else the reason it gives, or RS_FAIL when
	 * there is no usable reply.
	 */
	public static String formJsonRS(String jsonStr) {
		if (jsonStr == null) {
			return RS_FAIL;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A missing or non-numeric rs reads as 0 and counts as failure.
			if (jsonObject.optInt(RS, 0) == 1) {
				return null;
			}
			String reason = jsonObject.optString(RS_REASON, "");
			// An empty reason becomes RS_FAIL, so a failure never returns null.
			return reason.length() > 0 ? reason : RS_FAIL;
		} catch (JSONException e) {
			return RS_FAIL;
		}
	}
}
