// Stand-in for the Baidu LBS location SDK class com.baidu.location.LocationClientOption: the
// options a LocationClient is started with.
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private String coorType = "gcj02";
    private String addrType = "";
    private int scanSpan;
    private int poiNumber = 10;

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** "all" asks for the address with each fix. */
    public String getAddrType() {
        return addrType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** Milliseconds between fixes while started; below 1000 one fix per requestLocation. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getPoiNumber() {
        return poiNumber;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }
}
