// Helper of the Baidu Search SDK stand-ins (not a class of the real SDK): posts their answers to
// the main thread, the way the real searches answer, and builds the one place they report, at the
// requested point, named by the location setting ccoo.location.address. Nothing is fetched.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

public final class StandInSearch {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private StandInSearch() {
    }

    public static void post(Runnable answer) {
        HANDLER.post(answer);
    }

    public static String address() {
        return System.getProperty("ccoo.location.address", LocationClient.DEFAULT_ADDRESS);
    }

    public static PoiInfo poiAt(LatLng location, String name) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = address();
        info.phoneNum = "";
        info.location = location;
        return info;
    }
}
