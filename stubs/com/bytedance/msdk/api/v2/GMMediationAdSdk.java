// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.GMMediationAdSdk. Plain
// stand-in: initializing starts no SDK and fetches no config.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;

public class GMMediationAdSdk {
    public static void initialize(Context context, GMAdConfig adConfig) {
    }

    public static void initUnityForBanner(Activity activity) {
    }
}
