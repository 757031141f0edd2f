// Stand-in for the Baidu Map SDK's CoordinateConverter (small working replacement for the one
// conversion the code asks for: COMMON (GCJ-02) to Baidu BD-09, by the usual offset formula).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        COMMON
    }

    private LatLng coord;
    private CoordType from = CoordType.COMMON;

    public CoordinateConverter coord(LatLng latLng) {
        coord = latLng;
        return this;
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public LatLng convert() {
        if (coord == null) {
            return null;
        }
        double x = coord.longitude, y = coord.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
