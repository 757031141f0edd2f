// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.ad.splash.GMSplashAd. Plain
// stand-in: ads are not served here; loadAd fetches nothing and answers onSplashAdLoadSuccess, and
// showAd puts a placeholder view in the container, answers onAdShow, and onAdDismiss 5 s later;
// destroy drops the answers still to come.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    private static final long SHOW_TIME = 5000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMSplashAdListener listener;

    /**
     * The ad unit id is dropped here, while the real SDK loads ads for that unit.
     */
    public GMSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot and its timeout are ignored, and onSplashAdLoadFail and onAdLoadTimeout are never
     * called; each load reports success.
     */
    public void loadAd(GMAdSlotSplash adSlot, final GMSplashAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public void showAd(ViewGroup container) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("广告");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.GRAY);
        placeholder.setBackgroundColor(Color.rgb(238, 238, 238));
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        }, SHOW_TIME);
    }
}
