// Stand-in for the Baidu LBS location SDK class com.baidu.location.LocationClient. There is no
// Baidu service here: every fix is read from a setting, the Java system properties
//   baidu.location       "longitude,latitude"        (default 116.404,39.915)
//   baidu.location.addr  address of that point       (default 北京市东城区东长安街)
//   baidu.location.type  BDLocation loc type         (default 161 = network fix; 62, 63 or 167
//                                                      give the failure answers)
//   baidu.location.poi   nearby place names, ';'-separated (default none)
// read again for each fix. Listeners are called on the main thread, as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    public static final String PROP_LOCATION = "baidu.location";
    public static final String PROP_ADDR = "baidu.location.addr";
    public static final String PROP_TYPE = "baidu.location.type";
    public static final String PROP_POI = "baidu.location.poi";

    static final double DEFAULT_LONGITUDE = 116.404;
    static final double DEFAULT_LATITUDE = 39.915;
    static final String DEFAULT_ADDR = "北京市东城区东长安街";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation lastLocation;

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            if (started && option.getScanSpan() >= 1000) {
                deliverLocation();
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (option.getScanSpan() >= 1000) {
            handler.post(scanTask);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scanTask);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one fix: 0 when it is on its way, 1 when the client is not started, 2 when no
     * listener is registered.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (getListeners().isEmpty()) {
            return 2;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverLocation();
            }
        });
        return 0;
    }

    /** As requestLocation, for the nearby places (onReceivePoi). */
    public int requestPoi() {
        if (!started) {
            return 1;
        }
        if (getListeners().isEmpty()) {
            return 2;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = readSetting(true);
                for (BDLocationListener l : getListeners()) {
                    l.onReceivePoi(location);
                }
            }
        });
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private synchronized List<BDLocationListener> getListeners() {
        return new ArrayList<BDLocationListener>(listeners);
    }

    private void deliverLocation() {
        if (!started) {
            return;
        }
        BDLocation location = readSetting(false);
        if (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation) {
            lastLocation = location;
        }
        for (BDLocationListener l : getListeners()) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation readSetting(boolean withPoi) {
        double longitude = DEFAULT_LONGITUDE;
        double latitude = DEFAULT_LATITUDE;
        String value = System.getProperty(PROP_LOCATION);
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length >= 2) {
                try {
                    longitude = Double.parseDouble(parts[0].trim());
                    latitude = Double.parseDouble(parts[1].trim());
                } catch (NumberFormatException e) {
                    longitude = DEFAULT_LONGITUDE;
                    latitude = DEFAULT_LATITUDE;
                }
            }
        }
        int type = BDLocation.TypeNetWorkLocation;
        String typeValue = System.getProperty(PROP_TYPE);
        if (typeValue != null) {
            try {
                type = Integer.parseInt(typeValue.trim());
            } catch (NumberFormatException e) {
                type = BDLocation.TypeNetWorkLocation;
            }
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        BDLocation location;
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
            String addr = null;
            if ("all".equals(option.getAddrType())) {
                addr = System.getProperty(PROP_ADDR, DEFAULT_ADDR);
            }
            location = new BDLocation(type, longitude, latitude, addr, time);
            if (withPoi) {
                location.setPoi(poiJson());
            }
        } else {
            location = new BDLocation(type, 4.9E-324, 4.9E-324, null, time);
        }
        return location;
    }

    private String poiJson() {
        String value = System.getProperty(PROP_POI);
        JSONArray p = new JSONArray();
        if (value != null) {
            for (String name : value.split(";")) {
                if (name.trim().length() > 0 && p.length() < option.getPoiNumber()) {
                    try {
                        p.put(new JSONObject().put("name", name.trim()));
                    } catch (JSONException e) {
                        // a String value cannot fail here
                    }
                }
            }
        }
        try {
            return new JSONObject().put("p", p).toString();
        } catch (JSONException e) {
            return "{\"p\":[]}";
        }
    }
}
