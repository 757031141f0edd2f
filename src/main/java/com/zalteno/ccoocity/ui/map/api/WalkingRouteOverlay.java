/*
 * Keeps the walking route given to setData and returns it to OverlayManager, whose addToMap marks
 * its start and end; calling addToMap before setData draws nothing.
 */
package com.zalteno.ccoocity.ui.map.api;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.RouteLine;

/**
 * Draws a walking route on the map.
 */
public class WalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    RouteLine getRouteLine() {
        return mRouteLine;
    }
}
