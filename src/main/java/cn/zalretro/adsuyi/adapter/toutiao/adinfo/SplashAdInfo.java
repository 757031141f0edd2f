/*
 * Wraps one splash ad and turns its interaction events into calls on the ADSuyi splash listener.
 * setAdapterAdInfo stores the ad and registers a listener on it, and events that fire while
 * adListener is null are dropped. A skip is reported as skip followed by close, while running out
 * of time reports close alone. release clears the listener, ad and container.
 */
package cn.zalretro.adsuyi.adapter.toutiao.adinfo;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 穿山甲开屏广告信息
 * Passes the splash ad's show, click, skip and time-over events on to the ADSuyi splash listener.
 */
public class SplashAdInfo implements ADSuyiAdInfo {
    private String platformPosId;
    private boolean cacheEnabled;
    /**
     * The container the splash view is shown in.
     */
    private ViewGroup container;
    private TTSplashAd adapterAdInfo;
    private ADSuyiSplashAdListener adListener;
    private boolean released;

    public SplashAdInfo(String platformPosId, boolean cacheEnabled, ViewGroup container) {
        this.platformPosId = platformPosId;
        this.cacheEnabled = cacheEnabled;
        this.container = container;
    }

    /**
     * splashAd must not be null, since a listener is registered on it straight away.
     */
    public void setAdapterAdInfo(TTSplashAd splashAd) {
        this.adapterAdInfo = splashAd;
        // The listener is read when each event fires, so setAdListener may come after this.
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (adListener != null) {
                    adListener.onAdClick(SplashAdInfo.this);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (adListener != null) {
                    adListener.onAdExpose(SplashAdInfo.this);
                }
            }

            @Override
            public void onAdSkip() {
                // A skip ends the splash, so the app gets both onAdSkip and onAdClose, in that
                // order.
                if (adListener != null) {
                    adListener.onAdSkip(SplashAdInfo.this);
                    adListener.onAdClose(SplashAdInfo.this);
                }
            }

            @Override
            public void onAdTimeOver() {
                // The countdown finishing closes the splash without any skip event.
                if (adListener != null) {
                    adListener.onAdClose(SplashAdInfo.this);
                }
            }
        });
    }

    public TTSplashAd getAdapterAdInfo() {
        return adapterAdInfo;
    }

    public void setAdListener(ADSuyiSplashAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlatform() {
        return "toutiao";
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        // Once adListener is cleared, SDK events still reaching the registered interaction
        // listener find it null and do nothing.
        released = true;
        adListener = null;
        adapterAdInfo = null;
        container = null;
    }
}
