/*
 * Buffers native express ad views from the com.qq.e SDK for picture type 2 and logs each request,
 * click and exposure to BayesAdModel. getGdtAd takes the front of the queue, returning null if
 * nothing is waiting, and calls loadAd for two more ads once the queue is empty. Ads arrive later
 * through onADLoaded, so callers must allow for a null result, above all on the first call. A
 * private constructor and getInstance make one instance shared by all callers.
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

public class AdGdtAd3Manager implements NativeExpressAD.NativeExpressADListener {
    private NativeExpressAD nativeExpressAD;
    private List<NativeExpressADView> adViews = new ArrayList<>();
    private static AdGdtAd3Manager instance;
    private static final int picType = 2;

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private AdGdtAd3Manager() {
    }

    public static AdGdtAd3Manager getInstance() {
        if (instance == null) {
            synchronized (AdGdtAd3Manager.class) {
                if (instance == null) {
                    instance = new AdGdtAd3Manager();
                }
            }
        }
        return instance;
    }

    public NativeExpressADView getGdtAd(Activity activity) {
        ADSize adsize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
        // Replaces the loader on each call, bound to the application so that no activity is
        // retained. loadAd reuses it afterwards.
        nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adsize,"YOUR_GDT_AD3_POS_ID",this);

        NativeExpressADView adView = null;
        // Takes the oldest queued view; when the queue is empty, adView stays null.
        if (adViews != null && adViews.size() > 0) {
            adView = adViews.remove(0);
        }
        // Checked after the removal, so taking the last ad also starts a refill; since onNoAD
        // keeps nothing, a failed load is retried on the next call with an empty queue.
        if (adViews == null || adViews.size() < 1) {
            loadAd();
        }
        return adView;
    }

    /**
     * 拉取广告成功的回调
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        for (NativeExpressADView nativeExpressADView : adList) {
            // Adds to the end so that the removal at index 0 keeps ads in first-in, first-out
            // order.
            adViews.add(adViews.size(), nativeExpressADView);
        }
    }

    public void loadAd() {
        // Every call is logged as a request for picture type 2 before the SDK is asked.
        BayesAdModel.saveRequestModel(picType);
        // Covers a loadAd call made before getGdtAd has ever built a loader.
        if (nativeExpressAD == null) {
            /**
             * 获取原生模板广告实例
             */
            ADSize adsize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
            nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adsize,"YOUR_GDT_AD3_POS_ID",this);
        }
        // Requests two ads at a time.
        nativeExpressAD.loadAD(2);
    }

    @Override
    public void onADClicked(NativeExpressADView ad) {
        // Clicks are logged under picture type 2, the same type as requests and exposures.
        BayesAdModel.saveClickModel(picType);
    }

    @Override
    public void onADExposure(NativeExpressADView ad) {
        // Logged when the SDK reports an exposure, which can be later than the moment getGdtAd
        // returns the view.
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
