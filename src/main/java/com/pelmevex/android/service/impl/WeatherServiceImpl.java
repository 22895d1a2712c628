/*
 * Fetches weather data from the network and keeps the last good response as raw JSON in
 * SharedPreferencesDB; the offline read parses that saved JSON again. Both methods return an empty
 * list instead of null.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.api.WeatherRestfulApiRequester;
import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.service.WeatherService;
import com.pelmevex.android.service.impl.helper.WeatherServiceImplHelper;
import com.pelmevex.android.weather.model.WeatherModel;

import java.util.ArrayList;
import java.util.List;

public class WeatherServiceImpl implements WeatherService{
	
	private Context context ;
	
	public WeatherServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public List<WeatherModel> getWeatherInfo() {
		String jsonStr = WeatherRestfulApiRequester.getWeatherInfo(context);
		List<WeatherModel> weatherList = WeatherServiceImplHelper.getWeatherInfo(jsonStr);
		if(weatherList != null&& !weatherList.isEmpty()){//save weather json for offline mode
			SharedPreferencesDB.getInstance(context).setWeatherJson(jsonStr);
		}else{
			// A failed or empty fetch leaves the previously saved JSON untouched.
			weatherList = new ArrayList<WeatherModel>();
		}
		return weatherList;
	}

	@Override
	public List<WeatherModel> getWeatherInfoByLocal() {
		String jsonStr = SharedPreferencesDB.getInstance(context).getWeatherJson();
		List<WeatherModel> weatherList;
		// Nothing has been saved yet, for example before the first successful fetch.
		if(jsonStr == null){
			weatherList = new ArrayList<WeatherModel>();
		}else{
			weatherList = WeatherServiceImplHelper.getWeatherInfo(jsonStr);
			if(weatherList == null){
				weatherList = new ArrayList<WeatherModel>();
			}
		}
		return weatherList;
	}

}
