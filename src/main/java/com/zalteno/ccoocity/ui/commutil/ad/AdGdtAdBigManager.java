/*
 * Serves native express ad views for one placement from a process-wide first-in first-out cache,
 * and refills it through the ad SDK when it runs dry. getGdtAd pops the oldest view and, if that
 * empties the list, calls loadAd, which requests two ads. The SDK later hands those ads to
 * onADLoaded, which appends them. Each request, exposure and click is recorded through
 * BayesAdModel under picType 0.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.commutil.db.BayesAdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯广告 大图
 */

public class AdGdtAdBigManager implements NativeExpressAD.NativeExpressADListener {

    private static AdGdtAdBigManager instance;

    public static AdGdtAdBigManager getInstance() {
        if (null == instance) {
            synchronized (AdGdtAdBigManager.class) {
                if (null == instance) {
                    instance = new AdGdtAdBigManager();
                }
            }
        }
        return instance;
    }

    private List<NativeExpressADView> adViews = new ArrayList<NativeExpressADView>();
    private NativeExpressAD nativeExpressAD;
    private static final int picType = 0;

    public static final String TAG = "---腾讯广告 大图---";

    /**
     * Returns null when the cache is empty, as on the very first call. Example: after a load
     * delivers two views, the first call returns one and makes no request. The second call returns
     * the other, leaves the list empty and calls loadAd. A third call made before that load's
     * callback arrives returns null and requests again.
     */
    public NativeExpressADView getGdtAd(Activity context) {
        // 宽度铺满，高度自适应
        ADSize adSize = new ADSize(-1,   -2);
        // Replaced on every call, bound to the application so that no Activity is retained.
        nativeExpressAD = new NativeExpressAD(context.getApplicationContext(), adSize, "GDT_POS_ID_INDEX_BIG", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build());
        NativeExpressADView adView = null;
        if (adViews != null && adViews.size() > 0) {
            adView = adViews.remove(0);
        }
        // 缓存取空后预加载下一批
        if (adViews == null || adViews.size() < 1) {
            loadAd(context);
        }
        return adView;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        for (NativeExpressADView ad : adList) {
            // Appending at the end keeps the order first-in first-out, because getGdtAd removes
            // from index 0.
            adViews.add(adViews.size(), ad);
        }
    }

    public void loadAd(Activity context) {
        BayesAdModel.saveRequestModel(picType);
        // This is only true if loadAd runs before any getGdtAd call, since getGdtAd assigns this
        // field on every call.
        if (nativeExpressAD == null) {
            ADSize adSize = new ADSize(-1,  -2);
            nativeExpressAD = new NativeExpressAD(context.getApplicationContext(), adSize, "GDT_POS_ID_INDEX_BIG", this);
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
