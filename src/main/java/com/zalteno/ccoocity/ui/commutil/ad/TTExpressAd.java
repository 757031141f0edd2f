/*
 * Requests one interaction express ad through TTAdSdk, renders it and shows it as an interstitial
 * over the stored activity, passing load, show, click, close and error events to the stored
 * listener. Control runs from questExpressAd to onNativeExpressAdLoad, which destroys any older
 * ad, keeps the first new one, binds its listener and renders it, then to onRenderSuccess and
 * showInteractionExpressAd. Settings made through the with methods stay on the shared instance, so
 * one withWidth(320) call keeps applying to every later request.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

import java.util.List;

/**
 * 穿山甲插屏模板广告：加载一条，渲染成功后以插屏展示。
 * A single shared instance; withActivity and withListener must come before questExpressAd. Width
 * and height are in dp, 300×450 unless set.
 */
public class TTExpressAd {
    private static TTExpressAd ttExpressAd;
    private Activity mActivity;
    private TTADListener mTTADListener;
    private String mCodeId = "YOUR_TT_EXPRESS_AD_ID";
    private int mWidth = 300;
    private int mHeight = 450;
    /**
     * The ad currently held, kept so that the next load can destroy it.
     */
    private TTNativeExpressAd mTTAd;

    public static TTExpressAd getInstance() {
        if (ttExpressAd == null) {
            ttExpressAd = new TTExpressAd();
        }
        return ttExpressAd;
    }

    public TTExpressAd withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public TTExpressAd withWidth(int width) {
        mWidth = width;
        return this;
    }

    public TTExpressAd withHeight(int height) {
        mHeight = height;
        return this;
    }

    public TTExpressAd withListener(TTADListener ttADListener) {
        mTTADListener = ttADListener;
        return this;
    }

    /**
     * Loads one ad; an earlier ad still held is destroyed when the new one arrives.
     */
    public void questExpressAd() {
        // Each call makes a new loader from the activity stored at that moment.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // setAdCount(1) matches the handler below, which uses only the first ad in the list.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mWidth, mHeight)
                .build();
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.showErrorLog("TT code: " + code + ", error: " + message);
                mTTADListener.onAdError();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    mTTADListener.onAdError();
                    return;
                }
                // The previous ad is destroyed before the field is replaced, so only one ad is
                // held at a time.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                mTTADListener.onAdLoaded(mTTAd);
                // Binding before render means onRenderSuccess and onRenderFail already have a
                // handler when render reports.
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * The ad is shown as soon as it has rendered; closing it reports onAdClose.
     */
    private void bindAdListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                mTTADListener.onAdClose();
            }

            @Override
            public void onAdClicked(View view, int type) {
                mTTADListener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                mTTADListener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                mTTADListener.onAdError();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // mActivity is read when rendering finishes, so a withActivity call made after the
                // request changes which activity shows the ad.
                ad.showInteractionExpressAd(mActivity);
            }
        });
    }
}
