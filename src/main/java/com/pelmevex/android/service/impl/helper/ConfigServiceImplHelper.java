/*
 * Parses two small JSON configuration payloads into ConfigModel objects, each method filling a
 * different set of fields. Neither checks an rs value, so any valid JSON object yields a model;
 * only a null input or a parse exception yields null.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.base.model.ConfigModel;
import com.pelmevex.android.constant.AutogenConfigConstant;

import org.json.JSONObject;

public class ConfigServiceImplHelper implements AutogenConfigConstant {

	public static ConfigModel getConfigModel(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}

		ConfigModel configModel = null;
		try {
			configModel = new ConfigModel();
			JSONObject jsonObject = new JSONObject(jsonStr);
			// formatId falls back to 0 when absent or not numeric.
			configModel.setFormatId(jsonObject.optInt("formatId"));
		} catch (Exception e) {
			configModel = null;
		}

		return configModel;
	}

	public static ConfigModel getConfigModel2(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		ConfigModel configModel = null;
		JSONObject jsonObj;
		try {
			configModel = new ConfigModel();
			jsonObj = new JSONObject(jsonStr);
			// m0 to m4 are given null as the fallback, so a missing module entry stays distinct
			// from an empty string. isLocalApp falls back to 0.
			configModel.setModule1(jsonObj.optString("m1", null));
			configModel.setModule2(jsonObj.optString("m2", null));
			configModel.setModule3(jsonObj.optString("m3", null));
			configModel.setModule4(jsonObj.optString("m4", null));
			configModel.setModule0(jsonObj.optString("m0", null));
			configModel.setIsLocalApp(jsonObj.optInt("isLocalApp", 0));
		} catch (Exception e) {
			configModel = null;
		}
		return configModel;
	}
}
