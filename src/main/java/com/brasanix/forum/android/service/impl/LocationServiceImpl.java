/*
 * Writes the location as a small JSON object to ForumCacheDB, then sends it through the user
 * requester, and reads the kept object back into a LocationModel. The local copy is keyed by user
 * id, so getLocalLocationInfo must be given the same id that saveLocation stored under.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.api.UserRestfulApiRequester;
import com.brasanix.forum.android.db.ForumCacheDB;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.LocationModel;
import com.brasanix.forum.android.service.LocationService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's last place: kept on the device and sent to the server, which finds the
 * users near each other with it.
 */
public class LocationServiceImpl implements LocationService {

	private Context context;

	public LocationServiceImpl(Context context) {
		this.context = context;
	}

	private static String cacheName(long userId) {
		return "location_" + userId;
	}

	@Override
	public LocationModel getLocalLocationInfo(long loginUserId) {
		String jsonStr = ForumCacheDB.getInstance(context).getJson(cacheName(loginUserId));
		// Returns null both when nothing is kept for this user and when the stored text is not
		// valid JSON; a missing coordinate key reads as NaN.
		if (jsonStr == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			LocationModel location = new LocationModel();
			location.setLongitude(json.optDouble("longitude"));
			location.setLatitude(json.optDouble("latitude"));
			location.setAddrStr(json.optString("addrStr", ""));
			return location;
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public void saveLocation(double longitude, double latitude, String addrStr) {
		SharedPreferencesDB db = SharedPreferencesDB.getInstance(context);
		// When nobody is logged in, nothing is stored or sent.
		if (!db.isLogin()) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("longitude", longitude);
			json.put("latitude", latitude);
			// A null address is kept locally as an empty string but is sent to the server as
			// given, and the request is made even if building the local copy failed.
			json.put("addrStr", addrStr == null ? "" : addrStr);
			ForumCacheDB.getInstance(context).saveJson(cacheName(db.getUserId()), json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserRestfulApiRequester.saveLocation(context, longitude, latitude, addrStr);
	}
}
