// Stand-in for GDT (Tencent 优量汇) com.qq.e.ads.nativ.NativeUnifiedADData. Plain stand-in: a
// placeholder ad that is no app and has no images; binding reports the exposure the way a shown ad
// does, and startVideo / bindMediaView play nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeADEventListener eventListener;

    NativeUnifiedADData() {
    }

    public String getTitle() {
        return "广告";
    }

    public String getDesc() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    /**
     * None of the views passed in are wired to anything here, so no click is ever reported; the
     * GDT SDK reports a click when one of the given click views is tapped.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> customClickViews) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void startVideo() {
    }

    public void destroy() {
        eventListener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
