// Stand-in for the Baidu Location SDK's LocationClient (plain stand-in: the real SDK needs native
// libraries and Baidu's location service). start() reports one fix, on the main thread, to every
// registered listener: the position of the settings (system properties) ccoo.location.lat,
// ccoo.location.lng, ccoo.location.city and ccoo.location.address, with defaults in Beijing, and
// the location type ccoo.location.type (161, a network fix, by default). The fix carries one Poi
// at that address unless ccoo.location.pois is false. Nothing is fetched.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final double DEFAULT_LAT = 39.915765;
    public static final double DEFAULT_LNG = 116.402436;
    public static final String DEFAULT_CITY = "北京市";
    public static final String DEFAULT_ADDRESS = "北京市东城区东长安街";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    /** The fix built from the location settings. */
    public static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.latitude = doubleSetting("ccoo.location.lat", DEFAULT_LAT);
        location.longitude = doubleSetting("ccoo.location.lng", DEFAULT_LNG);
        location.city = System.getProperty("ccoo.location.city", DEFAULT_CITY);
        location.addrStr = System.getProperty("ccoo.location.address", DEFAULT_ADDRESS);
        location.radius = 30f;
        location.locType = (int) doubleSetting("ccoo.location.type", BDLocation.TypeNetWorkLocation);
        if (Boolean.parseBoolean(System.getProperty("ccoo.location.pois", "true"))) {
            location.poiList.add(new Poi(location.addrStr, location.addrStr));
        }
        return location;
    }

    private static double doubleSetting(String key, double def) {
        try {
            String value = System.getProperty(key);
            return value == null ? def : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
