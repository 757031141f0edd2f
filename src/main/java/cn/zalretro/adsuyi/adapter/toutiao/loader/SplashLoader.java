/*
 * Loads a splash ad and shows its view directly in an ADSuyiSplashAdContainer. Every SDK callback
 * is posted to a main-looper handler as a task. The load task builds the ad info and attaches the
 * view through addSplashView, while the error, empty and timeout tasks report failures. The
 * container, cache flag and adInfo are package-visible so SplashLoadTask can read and set them,
 * and release frees the ad info and discards pending tasks.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.SplashAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏类型的加载器
 */
public class SplashLoader extends BaseAdLoader<ADSuyiSplashAdListener> implements TTAdNative.SplashAdListener {
    private Handler handler = new Handler(Looper.getMainLooper());
    ADSuyiSplashAdContainer container;
    boolean cacheEnabled;
    SplashAdInfo adInfo;

    public SplashLoader(ADSuyiSplashAdContainer container, String mPlatformPosId, ADSuyiSplashAdListener mAdListener, boolean cacheEnabled) {
        super(mPlatformPosId, mAdListener);
        this.container = container;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void onError(int code, String message) {
        if (handler != null) {
            handler.post(new SplashErrorTask(this, code, message));
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (ttSplashAd == null) {
            if (handler != null) {
                handler.post(new SplashEmptyTask(this));
            }
            return;
        }
        if (handler != null) {
            handler.post(new SplashLoadTask(this, ttSplashAd));
        }
    }

    @Override
    public void onTimeout() {
        if (handler != null) {
            handler.post(new SplashTimeoutTask(this));
        }
    }

    @Override
    public void release() {
        super.release();
        if (adInfo != null) {
            adInfo.release();
            adInfo = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    final void addSplashView(View view) {
        if (view != null && container != null) {
            // The view is detached from any previous parent first, because addView throws when the
            // child already has a parent.
            ADSuyiViewUtil.removeSelfFromParent(view);
            container.addView(view);
        }
    }
}
