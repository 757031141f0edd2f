// Stand-in for GroMore (穿山甲聚合, v2 API)
// com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd. Plain stand-in: ads are not
// served here; loadAd fetches nothing and answers loaded and cached, and showAd answers the
// listener the way an ad that is shown, played to its end and closed does.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMInterstitialFullAdListener listener;
    private boolean ready;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialFullShow();
                    listener.onVideoComplete();
                    listener.onInterstitialFullClosed();
                }
            }
        });
    }
}
