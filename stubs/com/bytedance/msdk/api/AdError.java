// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.AdError. Plain stand-in: ads are
// not served here.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
