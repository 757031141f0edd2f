// Stand-in for GroMore (穿山甲聚合, v2 API)
// com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener. Plain stand-in.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeExpressAdListener {
    void onAdClick();

    void onAdShow();

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(float width, float height);
}
