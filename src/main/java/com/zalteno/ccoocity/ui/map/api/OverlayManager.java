package com.zalteno.ccoocity.ui.map.api;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.RouteLine;
import com.baidu.mapapi.search.route.RouteNode;
import com.zalteno.ccoocity.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route found by the route search on the map: a marker at its start and one at its end.
 * The kinds of route differ only in the line they take.
 */
public abstract class OverlayManager {

    private final BaiduMap mBaiduMap;

    OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /** The route to draw; null draws nothing. */
    abstract RouteLine getRouteLine();

    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        for (OverlayOptions options : getOverlayOptions()) {
            mBaiduMap.addOverlay(options);
        }
    }

    private List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> list = new ArrayList<>();
        RouteLine line = getRouteLine();
        if (line == null) {
            return list;
        }
        addMarker(list, line.getStarting());
        addMarker(list, line.getTerminal());
        return list;
    }

    private static void addMarker(List<OverlayOptions> list, RouteNode node) {
        if (node != null && node.getLocation() != null) {
            list.add(new MarkerOptions().position(node.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.im_icon_marka))
                    .zIndex(10));
        }
    }
}
