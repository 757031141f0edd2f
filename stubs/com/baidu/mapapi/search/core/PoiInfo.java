// Stand-in for the Baidu Search SDK's PoiInfo, a place in a search answer (plain value class).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String phoneNum;
    public LatLng location;
}
