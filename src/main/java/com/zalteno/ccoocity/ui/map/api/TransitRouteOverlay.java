/*
 * Keeps the transit route given to setData and returns it to OverlayManager, whose addToMap marks
 * its start and end; calling addToMap before setData draws nothing.
 */
package com.zalteno.ccoocity.ui.map.api;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.RouteLine;

/**
 * Draws a transit route on the map.
 */
public class TransitRouteOverlay extends OverlayManager {

    private TransitRouteLine mRouteLine;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
        mRouteLine = line;
    }

    @Override
    RouteLine getRouteLine() {
        return mRouteLine;
    }
}
