/*
 * Fetches the user's activity feeds, either paged or up to a given time, through the shared POST
 * request.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

public class FeedsRestfulApiRequester extends BaseRestfulApiRequester {

	public static String getFeeds(Context context, int page, int pageSize) {
		return doPostRequest("feeds/feeds.do", pageParams(page, pageSize), context);
	}

	/**
	 * The feeds before endTime (0: the newest), grouped by user.
	 */
	public static String getNewFeeds(Context context, long endTime) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The time goes as decimal milliseconds in a string.
		params.put("endTime", endTime + "");
		return doPostRequest("feeds/newFeeds.do", params, context);
	}
}
