// Stand-in for the Baidu Map SDK's Overlay, what BaiduMap.addOverlay returns (plain stand-in).
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
