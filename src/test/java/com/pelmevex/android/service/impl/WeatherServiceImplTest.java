/*
 * Checks that WeatherServiceImpl returns the stub server's forecast for the first city in its
 * weather list, starting from today's date, and keeps the last forecast for offline reads. City,
 * temperature, weather and picture values are read from the seeded list, so only the date and a
 * non-empty weekday are checked on their own. After the server stops, the network call gives an
 * empty list while the local read still returns every day.
 */
package com.pelmevex.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.weather.model.WeatherModel;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A new SharedPreferencesDB instance is bound to this application before the service is
		// built.
		SharedPreferencesDB.newInstance(app);
	}

	@Test
	public void returnsTheForecastFromToday() throws Exception {
		JSONObject city = stub.server().store.list("weather").getJSONObject(0);
		JSONArray days = city.getJSONArray("days");
		WeatherServiceImpl service = new WeatherServiceImpl(app);

		List<WeatherModel> forecast = service.getWeatherInfo();

		assertEquals(days.length(), forecast.size());
		// Days are compared by position, so the forecast must keep the seed's day order.
		for (int i = 0; i < days.length(); i++) {
			WeatherModel day = forecast.get(i);
			assertEquals(city.getString("city"), day.getCity());
			assertEquals(days.getJSONObject(i).getString("temperature"), day.getTemperature());
			assertEquals(days.getJSONObject(i).getString("weather"), day.getWeather());
			assertEquals(days.getJSONObject(i).getInt("pictureInfo"), day.getPicInfo());
		}
		// The first day must be today's date formatted as yyyy-MM-dd with US locale digits.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), forecast.get(0).getDate());
		assertTrue(forecast.get(0).getWeek().length() > 0);

		// The last forecast is kept for offline use.
		stub.server().stop();
		// Offline, getWeatherInfo returns an empty list rather than null, and the local copy still
		// holds every day with the same wind values.
		assertTrue(service.getWeatherInfo().isEmpty());
		List<WeatherModel> local = service.getWeatherInfoByLocal();
		assertEquals(days.length(), local.size());
		assertEquals(forecast.get(1).getWind(), local.get(1).getWind());
	}
}
