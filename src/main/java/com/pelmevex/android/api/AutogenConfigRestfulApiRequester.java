/*
 * Builds the module config and board config requests and sends each through the inherited
 * doPostRequest, which adds the forum key and any login token. Both ask for the board timeouts,
 * 10000 and 20000, in the same parameter map.
 */
package com.pelmevex.android.api;

import android.content.Context;

import com.pelmevex.android.api.constant.AutogenConfigApiConstant;

import java.util.HashMap;

public class AutogenConfigRestfulApiRequester extends BaseAutogenRestfulApiRequester implements AutogenConfigApiConstant {

	/**
	 * The module config; the server answers is_update false when configVersion is already its
	 * current version.
	 */
	public static String getModuleInfo(Context context, int configVersion) {
		// The prefix is read here, before doPostRequest first remembers a context, so on the first
		// request of the process it can still be empty.
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "config/getModuleInfo.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(REQ_VERSION, configVersion + "");
		params.put("connection_timeout", BOARD_TIME_OUT);
		params.put("socket_timeout", BOARD_SOCKET_TIME_OUT);
		return doPostRequest(urlString, params, context);
	}

	public static String getBoardInfo(Context context) {
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "config/getBoardInfo.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("connection_timeout", BOARD_TIME_OUT);
		params.put("socket_timeout", BOARD_SOCKET_TIME_OUT);
		return doPostRequest(urlString, params, context);
	}

}
