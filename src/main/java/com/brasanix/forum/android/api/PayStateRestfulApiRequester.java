/*
 * Asks the server for the payment state of a forum key by calling HttpClientUtil directly, not
 * through an inherited helper.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import com.brasanix.forum.android.api.util.HttpClientUtil;

import java.util.HashMap;

public class PayStateRestfulApiRequester {

	public static String getPayState(Context context, String forumKey) {
		String urlString = HttpClientUtil.resolveUrl("pay/getPayState.do", context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("forumKey", forumKey == null ? "" : forumKey);
		// HttpClientUtil takes these two entries as 5 s connect and 10 s read timeouts and strips
		// them before posting.
		params.put("connection_timeout", "5000");
		params.put("socket_timeout", "10000");
		return HttpClientUtil.doPostRequest(urlString, params, context);
	}
}
