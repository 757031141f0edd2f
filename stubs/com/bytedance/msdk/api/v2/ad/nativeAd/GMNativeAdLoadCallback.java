// Stand-in for GroMore (穿山甲聚合, v2 API)
// com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback. Plain stand-in.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface GMNativeAdLoadCallback {
    void onAdLoaded(List<GMNativeAd> ads);

    void onAdLoadedFail(AdError adError);
}
