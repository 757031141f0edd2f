// Stand-in for the Baidu Location SDK's BDLocation (plain stand-in: no positioning is done here).
// The values come from the settings read by LocationClient (system properties ccoo.location.lat,
// ccoo.location.lng, ccoo.location.city, ccoo.location.address).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    /** Location type of a successful network fix. */
    static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    float radius;
    float direction;
    String city;
    String addrStr;
    int locType = TypeNetWorkLocation;
    List<Poi> poiList = new ArrayList<>();

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " " + addrStr + "]";
    }
}
