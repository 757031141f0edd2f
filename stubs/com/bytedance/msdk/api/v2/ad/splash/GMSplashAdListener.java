// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener.
// Plain stand-in.
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdListener {
    void onAdClicked();

    void onAdShow();

    void onAdShowFail(AdError adError);

    void onAdSkip();

    void onAdDismiss();
}
