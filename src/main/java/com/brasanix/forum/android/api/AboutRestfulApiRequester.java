/*
 * Fetches the forum's about information through the shared POST request with only the common
 * parameters.
 */
package com.brasanix.forum.android.api;

import android.content.Context;

import java.util.HashMap;

public class AboutRestfulApiRequester extends BaseRestfulApiRequester {

	public static String getAboutInfo(Context context) {
		return doPostRequest("forum/about.do", new HashMap<String, String>(), context);
	}
}
