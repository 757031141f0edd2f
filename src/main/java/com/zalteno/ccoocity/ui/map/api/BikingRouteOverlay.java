/*
 * Keeps the biking route given to setData and returns it to OverlayManager, whose addToMap marks
 * its start and end; calling addToMap before setData draws nothing.
 */
package com.zalteno.ccoocity.ui.map.api;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.RouteLine;

/**
 * Draws a biking route on the map.
 */
public class BikingRouteOverlay extends OverlayManager {

    private BikingRouteLine mRouteLine;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    RouteLine getRouteLine() {
        return mRouteLine;
    }
}
