// Stand-in for Pangle (穿山甲) com.bytedance.sdk.openadsdk.TTSplashAd. Plain stand-in: ads are not
// served here; the splash view is a placeholder box. Once it is on screen the listener hears
// onAdShow, and unless setNotAllowSdkCountdown was called, onAdTimeOver 5 s later.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    private static final long SHOW_TIME = 5000;

    private final PlaceholderView splashView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean sdkCountdown = true;
    private AdInteractionListener listener;
    private boolean shown;

    TTSplashAd(Context context) {
        // The placeholder has no skip button and takes no clicks, so onAdSkip and onAdClicked are
        // never called, unlike the real splash view.
        splashView = new PlaceholderView(context);
        splashView.setOnAttached(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    return;
                }
                shown = true;
                if (listener != null) {
                    listener.onAdShow(splashView, 1);
                }
                if (sdkCountdown) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdTimeOver();
                            }
                        }
                    }, SHOW_TIME);
                }
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
