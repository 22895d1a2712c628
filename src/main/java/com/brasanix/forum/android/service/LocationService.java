/*
 * Reads the stored location of a given user, and saves a longitude and latitude together with an
 * address text.
 */
package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.LocationModel;

public interface LocationService {
	public LocationModel getLocalLocationInfo(long loginUserId);

	public void saveLocation(double longitude, double latitude, String addrStr);
}
