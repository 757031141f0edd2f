/*
 * Holds an ad cache per instance, set up by picType, placement id and batch size rather than as a
 * singleton: each static factory builds a fresh manager with its own list and SDK object. getGdtAd
 * removes the oldest cached view and calls loadAd when the list is empty. loadAd records a request
 * and asks for loadCount ads, and onADLoaded appends them. Render failures and closes are posted
 * to EventBus as AdCloseEvent carrying the affected view.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.commutil.db.BayesAdModel;
import com.zalteno.ccoocity.ui.commutil.event.AdCloseEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 腾讯广告 底层
 */

public class AdGdtBaseManager implements NativeExpressAD.NativeExpressADListener {

    private int picType;//广告类型
    private List<NativeExpressADView> adViews = new ArrayList<NativeExpressADView>();
    private NativeExpressAD nativeExpressAD;
    /**
     * Number of ads requested per loadAD call: 2 for getNaonaoList, 1 for getJobnewList and
     * getHouseList.
     */
    private int loadCount;

    /**
     * The SDK object is created once here with the given Activity and reused by every loadAd;
     * nothing in this class replaces it.
     */
    public AdGdtBaseManager(Activity context, int picType, String gdtAdId, int loadCount) {
        this.picType = picType;
        this.loadCount = loadCount;
        // 宽度铺满，高度自适应
        ADSize adSize = new ADSize(-1,   -2);
        nativeExpressAD = new NativeExpressAD(context, adSize, gdtAdId,
                this);
    }

    /**
     * Each call returns a new manager, so a caller must keep the instance to keep its cache; a
     * second call starts with an empty list.
     */
    public static AdGdtBaseManager getNaonaoList(Activity context) {
        return getAdManager(context, 5, "GDT_POS_ID_NAONAO", 2);
    }

    /**
     * 招聘模块
     */
    public static AdGdtBaseManager getJobnewList(Activity context) {
        return getAdManager(context, 2, "GDT_POS_ID_JOBNEW", 1);
    }

    /**
     * 房产模块
     */
    public static AdGdtBaseManager getHouseList(Activity context) {
        return getAdManager(context, 1, "GDT_POS_ID_HOUSE", 1);
    }

    private static AdGdtBaseManager getAdManager(Activity context, int picType, String gdtAdId, int loadCount) {
        return new AdGdtBaseManager(context, picType, gdtAdId, loadCount);
    }

    public NativeExpressADView getGdtAd() {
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

    public void loadAd() {
        BayesAdModel.saveRequestModel(picType);
        nativeExpressAD.loadAD(loadCount);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        for (NativeExpressADView ad : adList) {
            adViews.add(adViews.size(), ad);
        }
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
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // Carries the view so subscribers can tell which ad failed to render; the list here is
        // left unchanged.
        EventBus.getDefault().post(AdCloseEvent.renderFail(nativeExpressADView));
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        EventBus.getDefault().post(AdCloseEvent.adClose(nativeExpressADView));
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }
}
