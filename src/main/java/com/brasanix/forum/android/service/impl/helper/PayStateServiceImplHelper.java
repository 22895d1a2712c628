/*
 * Reads the pay state reply into a PayStateModel, or null when the string is null, is not JSON, or
 * has an rs that is 0 or absent.
 */
package com.brasanix.forum.android.service.impl.helper;

import com.brasanix.forum.android.model.PayStateModel;

import org.json.JSONObject;

/**
 * Parses the pay state reply: rs, and pay_state{paid, loading_page, loading_page_image, img_url,
 * power_by}. The paid features count only while "paid" is true.
 */
public class PayStateServiceImplHelper {

	public static PayStateModel getPayState(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.optInt("rs") == 0) {
				return null;
			}
			JSONObject stateObj = jsonObject.optJSONObject("pay_state");
			PayStateModel payStateModel = new PayStateModel();
			// A successful reply whose pay_state is missing or has paid false still yields a
			// model, with only rs set here.
			payStateModel.setRs(1);
			if (stateObj != null && stateObj.optBoolean("paid", false)) {
				payStateModel.setLoadingPage(stateObj.optBoolean("loading_page", false));
				payStateModel.setLoadingPageImage(stateObj.optString("loading_page_image", ""));
				payStateModel.setImgUrl(stateObj.optString("img_url", ""));
				payStateModel.setPowerBy(stateObj.optBoolean("power_by", false));
			}
			return payStateModel;
		} catch (Exception e) {
			return null;
		}
	}
}
