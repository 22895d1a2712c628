/*
 * Sends POST requests to two announce endpoints under AUTOGEN_REQUEST_DOMAIN_URL: a page of a
 * board's announcement list and the detail of one announcement. Each returns the raw reply from
 * doPostRequest in the base requester.
 */
package com.pelmevex.android.api;

import android.content.Context;

import com.pelmevex.android.api.constant.AnnounceApiConstant;

import java.util.HashMap;

public class AnnounceRestfulApiRequester extends BaseAutogenRestfulApiRequester implements AnnounceApiConstant {

	public static String getAnnounceList(Context context, long boardId, int page, int pageSize) {
		// The shorter overload makes a regular load without the longer timeouts.
		return getAnnounceList(context, boardId, page, pageSize, false);
	}

	public static String getAnnounceList(Context context, long boardId, int page, int pageSize,
			boolean isInitData) {
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "announce/getAnnounceList.do";
		HashMap<String, String> params = new HashMap<String, String>();
		// Numbers are sent as decimal strings; for example, boardId 7, page 2 and pageSize 20 are
		// sent as "7", "2" and "20".
		params.put("boardId", boardId + "");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		// The first load of the module waits longer, as the other lists do.
		if (isInitData) {
			params.put("connection_timeout", LIST_TIME_OUT);
			params.put("socket_timeout", LIST_SOCKET_TIME_OUT);
		}
		return doPostRequest(urlString, params, context);
	}

	public static String getAnnounceDetail(Context context, long boardId, long announceId) {
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "announce/getAnnounceDetail.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("boardId", boardId + "");
		// The detail request carries no timeout parameters.
		params.put("announceId", announceId + "");
		return doPostRequest(urlString, params, context);
	}
}
