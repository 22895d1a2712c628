/*
 * Parses a search reply into SearchModel items. The reply must be a JSON object whose rs field is
 * 1, and each object in its list array becomes one item, with text fields defaulting to empty and
 * numbers to 0.
 */
package com.brasanix.plaza.android.service.impl.helper;

import com.brasanix.plaza.android.api.constant.SearchApiConstant;
import com.brasanix.plaza.android.service.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchServiceImplHelper implements SearchApiConstant {

	private static final String RS = "rs";

	/**
	 * The results of a search reply, or null when it reports a failure or is not JSON. pic_path
	 * is relative to img_url, given for the whole reply or on the item.
	 */
	public static List<SearchModel> getSearchList(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A missing rs reads as 0, so it fails just like any value other than 1.
			if (jsonObject.optInt(RS, 0) != 1) {
				return null;
			}
			// Reply-wide image base, kept as the fallback for items that carry no img_url of their
			// own.
			String baseUrl = jsonObject.optString(IMG_URL, "");
			List<SearchModel> list = new ArrayList<SearchModel>();
			JSONArray array = jsonObject.optJSONArray(LIST);
			// A reply without a list array yields an empty list rather than null, and entries that
			// are not objects are skipped, so the result can be shorter than the array.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				if (json == null) {
					continue;
				}
				SearchModel model = new SearchModel();
				model.setBaikeType(json.optInt(BAIKE_TYPE));
				model.setBoardId(json.optLong(BOARD_ID));
				model.setTopicId(json.optLong(TOPIC_ID));
				model.setTitle(json.optString(TITLE, ""));
				model.setSummary(json.optString(SUMMARY, ""));
				model.setSinger(json.optString(SINGER, ""));
				model.setRatio(json.optDouble(RATIO, 0));
				model.setBaseUrl(json.optString(IMG_URL, baseUrl));
				model.setPicPath(json.optString(PIC_PATH, ""));
				model.setSourceType(json.optInt(SOURCE_TYPE));
				list.add(model);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
