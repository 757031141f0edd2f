// Stand-in for the Baidu Map SDK's MapView (plain stand-in: a real, empty view; the real map needs
// native libraries and Baidu's tiles). It holds the BaiduMap that keeps what the code sets.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        if (options != null && options.mapStatus != null) {
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(options.mapStatus));
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
