/*
 * Holds one location client per instance, set up for single requests (scan span 0) with bd09ll
 * coordinates, full addresses and up to ten nearby places. startLocation starts the client if
 * needed and asks for a fix. The inner listener stores each successful fix in lastLocation, which
 * getLocation turns into a LocationModel, and passes every fix, failed ones too, to the delegate.
 * If setup throws, locationClient stays null and the start and stop calls do nothing.
 */
package com.brasanix.forum.android.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brasanix.forum.android.model.LocationModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Baidu location client: each startLocation asks for one fix (with its address), which
 * goes to the delegate on the main thread; with setRequestPoi(true) a successful fix is followed by
 * the names of the places nearby.
 */
public class LocationUtil {

    private static final String TAG = "LocationUtil";

    private LocationClient locationClient;
    private LocationDelegate locationDelegate;
    private BDLocation lastLocation;
    private boolean requestPoi = false;

    public LocationUtil(Context context, boolean openGps, LocationDelegate locationDelegate) {
        this.locationDelegate = locationDelegate;
        try {
            // The application context outlives any activity passed in; the given context is used
            // only when it has none.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext()
                    : context;
            locationClient = new LocationClient(appContext);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(openGps);
            option.setCoorType("bd09ll");
            option.setAddrType("all");
            option.setScanSpan(0);
            option.setPoiNumber(10);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new MCLocationListener());
        } catch (Exception e) {
            MCLogUtil.e(TAG, "location client unavailable: " + e);
            locationClient = null;
        }
    }

    /** null when the location service could not be set up */
    public LocationClient getLocationClient() {
        return locationClient;
    }

    public void setRequestPoi(boolean requestPoi) {
        this.requestPoi = requestPoi;
    }

    public void startLocation() {
        if (locationClient == null) {
            return;
        }
        // The client is started only on the first call or after stopLocation; later calls just ask
        // the running client for another fix.
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        locationClient.requestLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /** The last successful fix, or null. */
    public LocationModel getLocation() {
        // Read once into a local so all three values come from the same fix, even if the listener
        // stores a new one meanwhile.
        BDLocation location = lastLocation;
        if (location == null) {
            return null;
        }
        LocationModel model = new LocationModel();
        model.setLongitude(location.getLongitude());
        model.setLatitude(location.getLatitude());
        model.setAddrStr(location.getAddrStr());
        return model;
    }

    private class MCLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // Only GPS and network fix types count as success; any other type still reaches the
            // delegate but leaves lastLocation unchanged.
            boolean succ = location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation;
            if (succ) {
                lastLocation = location;
            }
            if (locationDelegate != null) {
                locationDelegate.locationResults(location);
            }
            // The place request follows the delegate callback and only after a successful fix, so
            // a failed fix never leads to onReceivePoi from here.
            if (succ && requestPoi && locationClient != null) {
                locationClient.requestPoi();
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
            List<String> poiList = new ArrayList<String>();
            if (poiLocation != null && poiLocation.hasPoi()) {
                try {
                    // The payload is a JSON string whose "p" array holds objects with a "name";
                    // entries without a non-blank name are skipped.
                    JSONArray p = new JSONObject(poiLocation.getPoi()).optJSONArray("p");
                    for (int i = 0; p != null && i < p.length(); i++) {
                        JSONObject obj = p.optJSONObject(i);
                        String name = obj == null ? null : obj.optString("name", null);
                        if (!StringUtil.isEmpty(name)) {
                            poiList.add(name);
                        }
                    }
                } catch (Exception e) {
                    MCLogUtil.e(TAG, "poi: " + e);
                }
            }
            if (locationDelegate != null) {
                // hasPoi is true only when at least one name was kept; the delegate is still
                // called, with an empty list, when the payload was absent or unreadable.
                locationDelegate.onReceivePoi(!poiList.isEmpty(), poiList);
            }
        }
    }

    /**
     * Both callbacks come from the listener registered in the constructor.
     */
    public interface LocationDelegate {

        void locationResults(BDLocation location);

        void onReceivePoi(boolean hasPoi, List<String> poiList);
    }
}
