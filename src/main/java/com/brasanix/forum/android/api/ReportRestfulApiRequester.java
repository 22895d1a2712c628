/*
 * Files a report against an item and gives the paged lists of reported topics and users, plus
 * calls that cancel those reports. Each method builds the form fields and returns the inherited
 * doPostRequest result.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

public class ReportRestfulApiRequester extends BaseRestfulApiRequester {

	/**
	 * reportType goes out under the field name type beside the id oid; a null reason is sent
	 * empty.
	 */
	public static String report(Context context, int reportType, long oid, String reason) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", reportType + "");
		params.put("oid", oid + "");
		params.put("reason", reason == null ? "" : reason);
		return doPostRequest("report/report.do", params, context);
	}

	public static String getReportTopicList(Context context, int page, int pageSize) {
		return doPostRequest("report/topicList.do", pageParams(page, pageSize), context);
	}

	public static String getReportUserList(Context context, int page, int pageSize) {
		return doPostRequest("report/userList.do", pageParams(page, pageSize), context);
	}

	public static String cancelReportTopic(Context context, long topicId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("topicId", topicId + "");
		return doPostRequest("report/cancelTopic.do", params, context);
	}

	/**
	 * Uses the inherited PARAM_USER_ID key, where cancelReportTopic names its field topicId
	 * directly.
	 */
	public static String cancelReportUser(Context context, long userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_USER_ID, userId + "");
		return doPostRequest("report/cancelUser.do", params, context);
	}
}
