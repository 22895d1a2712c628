/*
 * Reads the report list reply into ReportModels, one for each object entry of its list, each
 * carrying its nested informant list. The reply is unwrapped by PostsServiceImplHelper.succ, and
 * the shared paging fields are applied at the end. A failed reply gives null. Entries that are not
 * objects are skipped at both levels.
 */
package com.brasanix.forum.android.service.impl.helper;

import com.brasanix.forum.android.model.InformantModel;
import com.brasanix.forum.android.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportServiceImplHelper {

	/** Reports grouped by what they are about, each with who reported it and why; null on failure. */
	public static List<ReportModel> getReportList(String jsonStr) {
		JSONObject jsonObject = PostsServiceImplHelper.succ(jsonStr);
		if (jsonObject == null) {
			return null;
		}
		List<ReportModel> reports = new ArrayList<ReportModel>();
		JSONArray list = jsonObject.optJSONArray(PostsServiceImplHelper.LIST);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			if (json == null) {
				continue;
			}
			ReportModel report = new ReportModel();
			// topic_id is used whenever the key exists, else oid; when neither is present the id
			// is 0.
			report.setOid(json.has("topic_id") ? json.optLong("topic_id") : json.optLong("oid"));
			report.setBoardId(json.optLong("board_id"));
			report.setBoardName(json.optString("board_name", ""));
			// title falls back to content, and then to an empty string.
			report.setTitle(json.optString("title", json.optString("content", "")));
			report.setUserId(json.optLong("user_id"));
			report.setNickName(json.optString("nickname", ""));
			List<InformantModel> informants = new ArrayList<InformantModel>();
			JSONArray array = json.optJSONArray("informant_list");
			// A missing informant_list gives an empty list rather than null.
			for (int k = 0; array != null && k < array.length(); k++) {
				JSONObject informantJson = array.optJSONObject(k);
				if (informantJson != null) {
					InformantModel informant = new InformantModel();
					informant.setUserId(informantJson.optLong("user_id"));
					informant.setNickName(informantJson.optString("nick_name", ""));
					informant.setReason(informantJson.optString("reason", ""));
					informant.setReportTime(informantJson.optLong("report_time"));
					informants.add(informant);
				}
			}
			report.setInformantList(informants);
			reports.add(report);
		}
		PostsServiceImplHelper.setPaging(reports, jsonObject);
		return reports;
	}
}
