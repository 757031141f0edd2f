/*
 * Keeps a process-wide cache of native express ad views for one placement, with stats recorded
 * under picType 7. loadAd refills it in batches of two and onADLoaded fills it. Unlike the other
 * per-placement singletons, loadAd is throttled by lastLoadTime, so at most one request per second
 * reaches the SDK and the stats.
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

/**
 * 腾讯广告 房产首页
 */

public class AdGdtAdHouseMainManager implements NativeExpressAD.NativeExpressADListener {

    private static AdGdtAdHouseMainManager instance;

    public static AdGdtAdHouseMainManager getInstance() {
        if (null == instance) {
            synchronized (AdGdtAdHouseMainManager.class) {
                if (null == instance) {
                    instance = new AdGdtAdHouseMainManager();
                }
            }
        }
        return instance;
    }

    private List<NativeExpressADView> adViews = new ArrayList<NativeExpressADView>();
    private NativeExpressAD nativeExpressAD;
    private static final int picType = 7;
    /**
     * Wall-clock milliseconds of the last request that passed the throttle; the starting value of
     * 0 lets the first call through.
     */
    private long lastLoadTime = 0;

    public static final String TAG = "---腾讯广告 房产首页---";

    public NativeExpressADView getGdtAd(Activity context) {
        // 宽度铺满，高度自适应
        ADSize adSize = new ADSize(-1,   -2);
        // Replaced each call, bound to the application so that no Activity is retained.
        nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "GDT_POS_ID_HOUSE", this);
        NativeExpressADView adView = null;
        if (adViews != null && adViews.size() > 0) {
            adView = adViews.remove(0);
        }
        // 缓存取空后预加载下一批
        if (adViews == null || adViews.size() < 1) {
            loadAd();
        }
        return adView;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        for (NativeExpressADView ad : adList) {
            adViews.add(adViews.size(), ad);
        }
    }

    /**
     * Example: a load at t=5000 sets lastLoadTime. A call at t=5600 gives 600 < 1000 and returns
     * without recording or requesting. A call at t=6000 gives 1000, passes, and sends a request. A
     * dropped call schedules no refill of its own, so getGdtAd may keep returning null until an
     * earlier load delivers or a later call passes.
     */
    public void loadAd() {
        // 1秒内不重复请求
        if (System.currentTimeMillis() - lastLoadTime < 1000) {
            return;
        }
        // Set before the request is sent, so the one-second window counts from the attempt whether
        // or not the SDK returns ads.
        lastLoadTime = System.currentTimeMillis();
        BayesAdModel.saveRequestModel(picType);
        if (nativeExpressAD == null) {
            ADSize adSize = new ADSize(-1,  -2);
            nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "GDT_POS_ID_HOUSE", this);
        }
        nativeExpressAD.loadAD(2);
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        BayesAdModel.saveShowModel(picType);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        BayesAdModel.saveClickModel(picType);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }
}
