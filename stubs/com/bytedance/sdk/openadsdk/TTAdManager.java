// Stand-in for Pangle (穿山甲) com.bytedance.sdk.openadsdk.TTAdManager. Plain stand-in: ads are not
// served here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
