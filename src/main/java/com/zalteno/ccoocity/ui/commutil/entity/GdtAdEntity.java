/*
 * Wraps one native express ad view together with the style it was fetched for. Style 0 takes the
 * ad from AdGdtAdBigManager, style 1 from AdGdtAd1Manager, and style 2 or any other value from
 * AdGdtAd3Manager. Two constructors fetch the view at once. The third takes a ready view.
 * getNativeExpressADView and getToutiaoADViewByRandom fetch again when the view is still null, and
 * the second can switch between the big and three-picture styles.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAd1Manager;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAd3Manager;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdBigManager;

import java.util.Random;

public class GdtAdEntity {
    private Activity mActivity;
    private NativeExpressADView nativeExpressADView;

    /**
     * 样式
     * 0:大图
     * 1:小图
     * 2:三图
     */
    private int style;//0 1 2

    /**
     * nextInt(3) gives 0, 1 or 2, and 1 is turned into 2. So this constructor picks style 0 about
     * a third of the time and style 2 about two thirds of the time, and never style 1.
     */
    public GdtAdEntity(Activity activity) {
        this.mActivity = activity;
        style = new Random().nextInt(3);
        if (style == 1)
            style = 2;
        nativeExpressADView = getRandomView();
    }

    public GdtAdEntity(Activity activity, int style) {
        this.mActivity = activity;
        this.style = style;
        nativeExpressADView = getRandomView();
    }

    /**
     * Nothing is fetched here, so the view stays null if null is passed.
     */
    public GdtAdEntity(Activity activity, NativeExpressADView nativeExpressADView, int style) {
        this.mActivity = activity;
        this.nativeExpressADView = nativeExpressADView;
        this.style = style;
    }


    public static GdtAdEntity get3PicAd(Activity activity) {
        return new GdtAdEntity(activity, 2);
    }

    /**
     * If the first fetch gave nothing, this tries again with the current style.
     */
    public NativeExpressADView getNativeExpressADView() {
        if (nativeExpressADView == null)
            nativeExpressADView = getRandomView();
        return nativeExpressADView;
    }

    /**
     * 当前样式取不到广告时切换style再取一次
     */
    public NativeExpressADView getToutiaoADViewByRandom() {
        if (nativeExpressADView == null)
            nativeExpressADView = getRandomView();
        // The fallback swaps between styles 0 and 2 once and updates style to match the view it
        // returns. Style 1 and other values get no fallback, so null can still come back.
        if (nativeExpressADView == null) {
            if (style == 0) {
                style = 2;
                nativeExpressADView = AdGdtAd3Manager.getInstance().getGdtAd(mActivity);
            } else if (style == 2) {
                style = 0;
                nativeExpressADView = AdGdtAdBigManager.getInstance().getGdtAd(mActivity);
            }
        }
        return nativeExpressADView;
    }

    /**
     * 根据style值的不同获取不同样式的广告
     */
    private NativeExpressADView getRandomView() {
        switch (style) {
            case 0:
                return AdGdtAdBigManager.getInstance().getGdtAd(mActivity);
            case 1:
                return AdGdtAd1Manager.getInstance().getGdtAd(mActivity);
            case 2:
                return AdGdtAd3Manager.getInstance().getGdtAd(mActivity);
            default:
                return AdGdtAd3Manager.getInstance().getGdtAd(mActivity);
        }
    }

    public int getStyle() {
        return style;
    }

    /**
     * Unlike getNativeExpressADView, this returns the stored view without fetching, so it may be
     * null.
     */
    public NativeExpressADView getAdView() {
        return nativeExpressADView;
    }

    public void setNativeExpressADView(NativeExpressADView nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }

}
