/*
 * Uses the same pop-then-refill cache as the other per-placement singletons, with stats recorded
 * under picType 3. The SDK object is always built on the CcooApp instance. getGdtAd replaces that
 * object on each call, and loadAd then requests two ads through it. onADLoaded appends the
 * delivered views for later getGdtAd calls.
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
 * 腾讯广告 详情页大图
 */

public class AdGdtAdDetailBigManager implements NativeExpressAD.NativeExpressADListener {

    private static AdGdtAdDetailBigManager instance;

    public static AdGdtAdDetailBigManager getInstance() {
        if (null == instance) {
            synchronized (AdGdtAdDetailBigManager.class) {
                if (null == instance) {
                    instance = new AdGdtAdDetailBigManager();
                }
            }
        }
        return instance;
    }

    private List<NativeExpressADView> adViews = new ArrayList<NativeExpressADView>();
    private NativeExpressAD nativeExpressAD;
    private static final int picType = 3;

    public static final String TAG = "---腾讯广告 详情页大图---";

    public NativeExpressADView getGdtAd(Activity context) {
        // 宽度铺满，高度自适应
        ADSize adSize = new ADSize(-1,   -2);
        // Rebuilt on every call before the cache is checked. The load started below therefore goes
        // through this new instance, and its callbacks still land on this singleton's list.
        nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "GDT_POS_ID_DETAIL_BIG", this);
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

    public void loadAd() {
        // The request is counted before the load is sent, whether or not the SDK later returns any
        // ad, and onNoAD records nothing.
        BayesAdModel.saveRequestModel(picType);
        if (nativeExpressAD == null) {
            ADSize adSize = new ADSize(-1,  -2);
            nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "GDT_POS_ID_DETAIL_BIG", this);
        }
        // Asks for two ads per batch. They arrive later through onADLoaded, not as a return value.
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
