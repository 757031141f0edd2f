/*
 * Keeps a queue of preloaded com.qq.e native express ad views and records requests, clicks and
 * exposures under picture type 1 through BayesAdModel. getGdtAd hands out the oldest queued view,
 * or null when the queue is empty, and asks the SDK for two more whenever the queue runs dry. So a
 * call on an empty queue returns null, and the ads that arrive in onADLoaded serve later calls.
 * One lazily created instance is shared by all callers.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.db.BayesAdModel;

import java.util.ArrayList;
import java.util.List;

public class AdGdtAd1Manager implements NativeExpressAD.NativeExpressADListener {
    private static AdGdtAd1Manager instance;
    public static final String TAG = "---腾讯广告 1图---";
    private NativeExpressAD nativeExpressAD;
    private List<NativeExpressADView> adViews = new ArrayList<>();
    private static final int picType = 1;

    public static AdGdtAd1Manager getInstance() {
        if (instance == null) {
            synchronized (AdGdtAd1Manager.class) {
                if (instance == null) {
                    instance = new AdGdtAd1Manager();
                }
            }
        }
        return instance;
    }

    public NativeExpressADView getGdtAd(Activity activity) {
        /**
         * 获取原生模板广告实例
         */
        ADSize adsize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
        // A new loader is built on every call and bound to the application instance. Later refills reuse it.
        nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adsize, "YOUR_GDT_AD1_POS_ID", this);
        NativeExpressADView adView = null;
        // Removes the ad before the size check, so taking the last queued ad also starts a refill:
        // a queue of 1 returns that view, drops to 0, and loadAd asks for 2.
        if (adViews != null && adViews.size() > 0)
            adView = adViews.remove(0);
        // onNoAD does nothing and leaves the queue empty, so every call made with nothing queued
        // asks again.
        if (adViews == null || adViews.size() < 1)
            loadAd();
        return adView;
    }

    /**
     * 拉取广告成功的回调
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        for (NativeExpressADView nativeExpressADView : adList) {
            // Appends at the end, so getGdtAd, which takes index 0, serves ads in the order they
            // arrived.
            adViews.add(adViews.size(), nativeExpressADView);
        }
    }

    public void loadAd() {
        // Each refill counts as a request for picture type 1, whether or not any ads come back.
        BayesAdModel.saveRequestModel(picType);
        // Needed only when loadAd is called before any getGdtAd; otherwise the loader made there
        // is used.
        if (nativeExpressAD == null) {
            /**
             * 获取原生模板广告实例
             */
            ADSize adsize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
            nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adsize, "YOUR_GDT_AD1_POS_ID", this);
        }
        // Asks for two ads per request.
        nativeExpressAD.loadAD(2);
    }

    @Override
    public void onADClicked(NativeExpressADView ad) {
        // Clicks are recorded under the same picture type as requests and exposures, so their
        // counts can be compared.
        BayesAdModel.saveClickModel(picType);
    }

    @Override
    public void onADExposure(NativeExpressADView ad) {
        // Exposure is counted when the SDK reports the view as shown, not when getGdtAd hands it
        // out.
        BayesAdModel.saveShowModel(picType);
    }
    @Override
    public void onADClosed(NativeExpressADView ad) {
    }

    /**
     * 广告加载失败的回调
     */
    @Override
    public void onNoAD(AdError error) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView ad) {
    }

    @Override
    public void onRenderFail(NativeExpressADView ad) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView ad) {
    }
}
