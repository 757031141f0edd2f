// Stand-in for GDT (Tencent 优量汇) com.qq.e.ads.splash.SplashAD. Plain stand-in: ads are not served
// here; fetchAndShowIn shows a placeholder view and answers the listener the way a working splash
// does (loaded, present, exposure, a 5 s countdown, then dismissed).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    private static final long SHOW_TIME = 5000;

    private final Activity activity;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * posId and fetchDelay are ignored in this stub and onNoAD is never called, whereas the GDT
     * SDK fetches a real ad for posId and can answer onNoAD.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                TextView placeholder = new TextView(activity);
                placeholder.setText("广告");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.GRAY);
                placeholder.setBackgroundColor(Color.rgb(238, 238, 238));
                container.addView(placeholder, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                tick(SHOW_TIME);
            }
        });
    }

    private void tick(final long left) {
        if (left <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - 1000);
            }
        }, 1000);
    }
}
