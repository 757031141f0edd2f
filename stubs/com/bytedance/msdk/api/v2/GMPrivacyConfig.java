// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.GMPrivacyConfig. Plain
// stand-in: the app overrides what the SDK may read; nothing reads it here.
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getMacAddress() {
        return "";
    }
}
