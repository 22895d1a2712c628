/*
 * Posts to the about-info endpoint through the inherited request method and returns its response
 * text.
 */
package com.pelmevex.android.api;

import android.content.Context;

import java.util.HashMap;

public class ContactRestfulApiRequester extends BaseAutogenRestfulApiRequester{
	
	public static String getContactInfo(Context context){
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "about/getAboutInfo.do";
		// The request is sent with no parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		
		return doPostRequest(urlString, params, context);
	}

}
