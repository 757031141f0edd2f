// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener.
// Plain stand-in.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface GMVideoListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError adError);
}
