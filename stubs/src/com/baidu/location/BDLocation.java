// Stand-in for the Baidu LBS location SDK class com.baidu.location.BDLocation (not available here):
// one location fix as LocationClient delivers it. Only what the app reads.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private String addrStr;
    private String time;
    private String poi;

    public BDLocation() {
    }

    public BDLocation(int locType, double longitude, double latitude, String addrStr, String time) {
        this.locType = locType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.addrStr = addrStr;
        this.time = time;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getTime() {
        return time;
    }

    /** The nearby places as JSON {"p":[{"name":...},...]}, or null when none were asked for. */
    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public boolean hasPoi() {
        return poi != null && poi.length() > 0;
    }
}
