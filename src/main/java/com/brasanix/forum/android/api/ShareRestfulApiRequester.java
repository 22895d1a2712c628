/*
 * Tells the server a topic was shared, sending its board and topic ids through the inherited
 * doPostRequest and returning the reply.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

public class ShareRestfulApiRequester extends BaseRestfulApiRequester {

	public static String addShareNum(Context context, long boardId, long topicId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		params.put("topicId", topicId + "");
		return doPostRequest("share/addShareNum.do", params, context);
	}
}
