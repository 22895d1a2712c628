/*
 * Builds the forms for the private-message heartbeat and for sending one message, then hands each
 * to the inherited doPostRequest, returning the server's reply text unchanged.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

public class HeartMsgRestfulApiRequester extends BaseRestfulApiRequester {

	public static String getHeartBeat(Context context) {
		// Sends no fields of its own, only an empty map.
		return doPostRequest("message/heartBeat.do", new HashMap<String, String>(), context);
	}

	/**
	 * type 0 text, 5 voice (content is the uploaded audio path, audioTime its seconds).
	 */
	public static String sendMessage(Context context, long toUserId, String content, int type, int audioTime) {
		// audioTime is sent for every type, so a text message still carries it.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("toUserId", toUserId + "");
		params.put("content", content);
		params.put("type", type + "");
		params.put("audioTime", audioTime + "");
		return doPostRequest("message/send.do", params, context);
	}
}
