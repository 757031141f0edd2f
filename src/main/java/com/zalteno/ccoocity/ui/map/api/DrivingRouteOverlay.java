/*
 * Keeps the driving route given to setData and returns it to OverlayManager, whose addToMap marks
 * its start and end; calling addToMap before setData draws nothing.
 */
package com.zalteno.ccoocity.ui.map.api;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.RouteLine;

/**
 * Draws a driving route on the map.
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    RouteLine getRouteLine() {
        return mRouteLine;
    }
}
