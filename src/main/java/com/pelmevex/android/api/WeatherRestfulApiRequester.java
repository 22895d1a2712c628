package com.pelmevex.android.api;

import android.content.Context;

import java.util.HashMap;

/**
 * Posts to the weather endpoint through the inherited request method and returns the response
 * text.
 */
public class WeatherRestfulApiRequester extends BaseAutogenRestfulApiRequester{
	
	public static String getWeatherInfo(Context context){
		
		String urlString = AUTOGEN_REQUEST_DOMAIN_URL + "weather/getWeatherMsg.do";
		HashMap<String, String> params = new HashMap<String, String>();
		// The board timeout constants are used here too, even though this is not a board request.
		params.put("connection_timeout", BOARD_TIME_OUT);
		params.put("socket_timeout", BOARD_SOCKET_TIME_OUT);
		return doPostRequest(urlString, params, context);
	}

}
