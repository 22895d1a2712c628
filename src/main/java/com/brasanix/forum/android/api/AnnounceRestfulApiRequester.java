/*
 * Sends announcement review requests, a verdict or the paged list of applications, through the
 * shared POST request.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

public class AnnounceRestfulApiRequester extends BaseRestfulApiRequester {

	/**
	 * verify 1 passes the announcement, 0 rejects it.
	 */
	public static String verifyAnno(Context context, int verify, int announceId) {
		// Both ids go as decimal strings; the common parameters are added by the base class.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("verify", verify + "");
		params.put("announceId", announceId + "");
		return doPostRequest("anno/verify.do", params, context);
	}

	/**
	 * Page and pageSize go unchanged to the server.
	 */
	public static String getAnnoApplyList(Context context, int page, int pageSize) {
		return doPostRequest("anno/applyList.do", pageParams(page, pageSize), context);
	}
}
