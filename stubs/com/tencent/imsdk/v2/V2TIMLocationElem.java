// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMLocationElem extends V2TIMElem {
    private final String desc;
    private final double latitude;
    private final double longitude;

    V2TIMLocationElem(String desc, double latitude, double longitude) {
        this.desc = desc;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getDesc() {
        return desc;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
