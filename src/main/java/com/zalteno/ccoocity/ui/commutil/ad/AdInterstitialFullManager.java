/*
 * Loads a GroMore interstitial full-screen ad for one unit id and passes the load result to the
 * callback given at construction. Showing the ad is left to that callback's owner, who reaches the
 * ad through getGMInterstitialFullAd. Each of the three print methods writes one error-level log
 * line prefixed with TAG, and does nothing until a load has created the ad.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

/**
 * GroMore 插全屏广告的加载。The caller's load callback decides when to show the ad; the print
 * methods only log.
 */
public class AdInterstitialFullManager {
    private static final String TAG = "TTMediationSDK";
    private Activity mActivity;
    private GMInterstitialFullAd mGMInterstitialFullAd;
    private GMInterstitialFullAdLoadCallback mGMInterstitialFullAdLoadCallback;
    private String mAdUnitId;

    public AdInterstitialFullManager(Activity activity, GMInterstitialFullAdLoadCallback interstitialFullAdLoadCallback) {
        mActivity = activity;
        mGMInterstitialFullAdLoadCallback = interstitialFullAdLoadCallback;
    }

    /**
     * Null until loadAdWithCallback has run.
     */
    public GMInterstitialFullAd getGMInterstitialFullAd() {
        return mGMInterstitialFullAd;
    }

    /**
     * Each call loads a new ad for the unit; the earlier one is dropped.
     */
    public void loadAdWithCallback(String adUnitId) {
        mAdUnitId = adUnitId;
        // A fresh ad object replaces the field before loading starts, so a getter call made during
        // the load already returns the new ad, which is not yet ready.
        mGMInterstitialFullAd = new GMInterstitialFullAd(mActivity, adUnitId);
        GMAdSlotInterstitialFull adSlotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
                .setImageAdSize(600, 600)
                .build();
        mGMInterstitialFullAd.loadAd(adSlotInterstitialFull, mGMInterstitialFullAdLoadCallback);
    }

    public void printLoadAdInfo() {
        if (mGMInterstitialFullAd == null) {
            return;
        }
        // isReady is read when this method runs, so the line shows readiness at that moment rather
        // than at the moment loading finished.
        LogUtils.showErrorLog(TAG + " load ad, unit: " + mAdUnitId + ", ready: " + mGMInterstitialFullAd.isReady());
    }

    public void printLoadFailAdnInfo() {
        if (mGMInterstitialFullAd == null) {
            return;
        }
        LogUtils.showErrorLog(TAG + " load ad failed or partly failed, unit: " + mAdUnitId);
    }

    public void printSHowAdInfo() {
        if (mGMInterstitialFullAd == null) {
            return;
        }
        LogUtils.showErrorLog(TAG + " show ad, unit: " + mAdUnitId);
    }
}
