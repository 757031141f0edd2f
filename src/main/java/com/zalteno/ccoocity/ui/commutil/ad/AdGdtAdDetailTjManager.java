/*
 * Caches native express ad views for one placement in a process-wide singleton and records stats
 * under picType 4. getGdtAd takes the oldest cached view, returns null if none is held, and calls
 * loadAd once the list is empty. loadAd asks the SDK for two ads, which onADLoaded appends later,
 * so a view requested now is only available to a later call.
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
 * 腾讯广告 详情页推荐
 */

public class AdGdtAdDetailTjManager implements NativeExpressAD.NativeExpressADListener {

    private static AdGdtAdDetailTjManager instance;

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists, and the inner
     * check stops two threads that both saw null from each creating one.
     */
    public static AdGdtAdDetailTjManager getInstance() {
        if (null == instance) {
            synchronized (AdGdtAdDetailTjManager.class) {
                if (null == instance) {
                    instance = new AdGdtAdDetailTjManager();
                }
            }
        }
        return instance;
    }

    private List<NativeExpressADView> adViews = new ArrayList<NativeExpressADView>();
    private NativeExpressAD nativeExpressAD;
    private static final int picType = 4;

    public static final String TAG = "---腾讯广告 详情页推荐---";

    /**
     * The cache is shared by every caller of getInstance, so views loaded while one screen was
     * asking may be handed to another.
     */
    public NativeExpressADView getGdtAd(Activity context) {
        // 宽度铺满，高度自适应
        ADSize adSize = new ADSize(-1,   -2);
        // Reset on each call, bound to the application so that no Activity is retained.
        nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "GDT_POS_ID_DETAIL_TJ", this);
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
        BayesAdModel.saveRequestModel(picType);
        if (nativeExpressAD == null) {
            ADSize adSize = new ADSize(-1,  -2);
            nativeExpressAD = new NativeExpressAD(CcooApp.getInstance(), adSize, "GDT_POS_ID_DETAIL_TJ", this);
        }
        nativeExpressAD.loadAD(2);
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // Counted when the SDK reports the view as exposed, not when getGdtAd hands it out. A view
        // that is returned but never shown is therefore not counted.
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
