/*
 * Keeps a process-wide first-in first-out cache of native express ad views for one placement, with
 * stats recorded under picType 6. getGdtAd rebuilds the SDK object on the application context and
 * removes the oldest view. Once the list is empty, it calls loadAd to ask for two more. onADLoaded
 * appends whatever the SDK later returns.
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
 * 腾讯广告 秀场详情页大图
 */

public class AdGdtAdShowDetailBigManager implements NativeExpressAD.NativeExpressADListener {

    private static AdGdtAdShowDetailBigManager instance;

    public static AdGdtAdShowDetailBigManager getInstance() {
        if (null == instance) {
            synchronized (AdGdtAdShowDetailBigManager.class) {
                if (null == instance) {
                    instance = new AdGdtAdShowDetailBigManager();
                }
            }
        }
        return instance;
    }

    private List<NativeExpressADView> adViews = new ArrayList<NativeExpressADView>();
    private NativeExpressAD nativeExpressAD;
    private static final int picType = 6;

    public static final String TAG = "---腾讯广告 秀场详情页大图---";

    /**
     * Once removed, a view is no longer held by this cache, so no cached view is handed out twice.
     * A null result means nothing was cached and only a refill was started.
     */
    public NativeExpressADView getGdtAd(Activity context) {
        // 宽度铺满，高度自适应
        ADSize adSize = new ADSize(-1,   -2);
        // Reassigned on every call, so loadAd reuses this application-bound instance.
        nativeExpressAD = new NativeExpressAD(context.getApplicationContext(), adSize, "GDT_POS_ID_SHOWDETAIL_BIG", this);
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
            // Each delivered view is appended, so a batch of two grows the list by two. An empty
            // batch leaves the list unchanged, and the next getGdtAd call requests again.
            adViews.add(adViews.size(), ad);
        }
    }

    public void loadAd() {
        BayesAdModel.saveRequestModel(picType);
        // This branch is only taken if loadAd runs before getGdtAd. It builds on the CcooApp
        // instance, while getGdtAd uses the Activity's application context.
        if (nativeExpressAD == null) {
            ADSize adSize = new ADSize(-1,  -2);
            nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "GDT_POS_ID_SHOWDETAIL_BIG", this);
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
