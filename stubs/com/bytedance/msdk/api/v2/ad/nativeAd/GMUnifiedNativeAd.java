// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd.
// Plain stand-in: ads are not served here; loadAd fetches nothing and answers onAdLoaded on the
// main thread with as many placeholder ads as the slot asks for.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
    }

    public void loadAd(final GMAdSlotNative adSlot, final GMNativeAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<GMNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < adSlot.getAdCount(); i++) {
                    ads.add(new GMNativeAd(context));
                }
                callback.onAdLoaded(ads);
            }
        });
    }
}
