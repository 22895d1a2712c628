/*
 * Holds a longitude, a latitude and an address string. Both coordinates are doubles that default
 * to 0.0, so by value alone an unset location cannot be told apart from the point 0,0.
 */
package com.brasanix.forum.android.model;

public class LocationModel extends BaseModel {

	private static final long serialVersionUID = 1079123905909153059L;

	private double longitude;

	private double latitude;

	private String addrStr;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
}
