// Stand-in for the Baidu Map SDK's MyLocationConfiguration (plain stand-in).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    /**
     * Lacks the real FOLLOWING and COMPASS modes.
     */
    public enum LocationMode {
        NORMAL
    }

    final LocationMode locationMode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
