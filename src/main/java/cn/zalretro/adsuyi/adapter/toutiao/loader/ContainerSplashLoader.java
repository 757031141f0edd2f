/*
 * Loads a splash ad that is shown through a holder supplied by the caller. SDK errors, an empty
 * result and timeouts are each posted as a task to a main-looper handler, and each of these
 * reports a failure. A received ad is wrapped in a SplashAdInfo and bound to the holder, and only
 * then announced by a receive task that reads adInfo. After release the holder and ad info are
 * dropped, pending tasks are cleared and later callbacks post nothing.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.SplashAdInfo;
import cn.zalretro.adsuyi.adapter.toutiao.holder.SplashContainerHolder;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏加载器，使用容器展现
 */
public class ContainerSplashLoader extends BaseAdLoader<ADSuyiSplashAdListener> implements TTAdNative.SplashAdListener {
    private Handler handler = new Handler(Looper.getMainLooper());
    private SplashContainerHolder splashContainer;
    private boolean cacheEnabled;
    SplashAdInfo adInfo;
    public ContainerSplashLoader(SplashContainerHolder container, String mPlatformPosId, ADSuyiSplashAdListener mAdListener, boolean cacheEnabled) {
        super(mPlatformPosId, mAdListener);
        this.splashContainer = container;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void onError(int code, String message) {
        if (handler != null) {
            handler.post(new ContainerSplashErrorTask(this, code, message));
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (ttSplashAd == null) {
            if (handler != null) {
                handler.post(new ContainerSplashEmptyTask(this));
            }
            return;
        }
        // Without a listener or a holder, the ad is ignored, no adInfo is built and no receive
        // task is posted.
        if (getAdListener() != null && splashContainer != null) {
            adInfo = new SplashAdInfo(getPlatformPosId(), cacheEnabled, splashContainer.getAdContainer());
            adInfo.setAdapterAdInfo(ttSplashAd);
            adInfo.setAdListener(getAdListener());
            // The ad is bound before the receive task is posted, so the listener hears of it only
            // after the holder already has it.
            splashContainer.bindSplashAd(ttSplashAd, adInfo);
        } else {
            return;
        }
        if (handler != null) {
            handler.post(new ContainerSplashReceiveTask(this));
        }
    }

    @Override
    public void onTimeout() {
        if (handler != null) {
            handler.post(new ContainerSplashTimeoutTask(this));
        }
    }

    @Override
    public void release() {
        super.release();
        splashContainer = null;
        if (adInfo != null) {
            adInfo.release();
            adInfo = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
