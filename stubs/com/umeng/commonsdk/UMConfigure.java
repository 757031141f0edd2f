// Plain stand-in for Umeng's UMConfigure (served in umsdk common, but its work is talking to
// Umeng's servers, which can't be had here): the SDK is set up with nothing to report to.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
