// Stand-in for Pangle (穿山甲) com.bytedance.sdk.openadsdk.TTAdSdk. Plain stand-in: ads are not served
// here.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
