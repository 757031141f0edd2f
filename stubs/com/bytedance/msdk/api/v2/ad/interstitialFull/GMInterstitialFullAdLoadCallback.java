// Stand-in for GroMore (穿山甲聚合, v2 API)
// com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback. Plain stand-in.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullLoadFail(AdError adError);

    void onInterstitialFullAdLoad();

    void onInterstitialFullCached();
}
