/*
 * Parses a weather response into a list of WeatherModel objects, one per entry of its "list"
 * array, copying each entry's string fields and the integer pictureInfo as given. An rs of 0
 * returns null, and so does any parse failure, after its stack trace is printed.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.api.constant.WeatherApiConstant;
import com.pelmevex.android.weather.model.WeatherModel;
import com.brasanix.forum.android.constant.PostsApiConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherServiceImplHelper implements PostsApiConstant,WeatherApiConstant {

	/**
	 * The response carries no paging values, so, unlike the other list parsers, this one copies no
	 * page-level values onto the models.
	 */
	public static List<WeatherModel> getWeatherInfo(String jsonStr) {
		List<WeatherModel> weatherList = new ArrayList<WeatherModel>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int rs = jsonObject.optInt("rs");
			if (rs == 0) {
				return null;
			}
			JSONArray jsonArrayTopic = jsonObject
					.optJSONArray("list");
			int j = jsonArrayTopic.length();
			for (int i = 0; i < j; i++) {
				JSONObject obj = jsonArrayTopic.optJSONObject(i);
				WeatherModel weatherModel = new WeatherModel();
                weatherModel.setCity(obj.optString("city"));
                weatherModel.setDate(obj.optString("date"));
                weatherModel.setWeek(obj.optString("week"));
                weatherModel.setTemperature(obj.optString("temperature"));
                weatherModel.setWeather(obj.optString("weather"));
                // pictureInfo is read as an int, giving 0 when absent or not numeric; all the
                // other fields fall back to empty strings.
                weatherModel.setPicInfo(obj.optInt("pictureInfo"));
                weatherModel.setWind(obj.optString("wind"));
                weatherModel.setDressIndex(obj.optString("dressIndex"));
                weatherModel.setDressSuggest(obj.optString("dressSuggest"));
                weatherModel.setuVIndex(obj.optString("uVIndex"));
                weatherModel.setWashCarIndex(obj.optString("washCarIndex"));
				weatherList.add(weatherModel);
			}
		} catch (Exception e) {
		    e.printStackTrace();
			weatherList = null;
		}
		return weatherList;
	}
}
