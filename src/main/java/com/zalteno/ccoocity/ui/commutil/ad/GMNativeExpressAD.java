/*
 * Fetches native express ads through the mediation SDK and keeps a cache per ad unit, so one ad
 * can be handed out at once while more are fetched in the background. Callers set up the shared
 * instance with chained with-calls, then call quest. quest either preloads (after withAdd(false))
 * or delivers: it takes the oldest cached ad when more than one is cached, otherwise questAdIDAD
 * loads two and delivers the first when they arrive. questAdIDAD merges fetched ads into
 * mADMAPList under the unit ID captured at request time. setListener wires each delivered ad's
 * render, show and click events to the caller's GMADListener.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMNativeExpressAD {
    private static final String TAG = "TTMediationSDK";
    /**
     * Loader built in withActivity for the unit ID current at that moment. A later withADID does
     * not change the unit it loads.
     */
    private GMUnifiedNativeAd mTTAdNative;
    private GMADListener mGMADListener;
    private Activity mActivity;
    private static GMNativeExpressAD instace;
    /**
     * Fetched ads not yet delivered, keyed by ad unit ID. The cache survives activity destruction.
     */
    private Map<String, List<GMNativeAd>> mADMAPList = new HashMap<>();
    /**
     * true makes quest deliver an ad. false makes quest only preload and then reset this to true,
     * so the setting lasts a single quest.
     */
    private boolean mWithAdd = true;
    private String mAdID = "YOUR_GM_NATIVE_AD_UNIT_ID";
    /**
     * Width passed to the ad slot. withWidth stores an int here, and questAdIDAD casts it back to
     * int.
     */
    private float mWidth = CcooApp.mScreenWidth;
    private float mHeight = 0;
    private boolean mLifecycleRegistered;

    public static GMNativeExpressAD getInstance() {
        if (instace == null) {
            instace = new GMNativeExpressAD();
        }
        return instace;
    }

    public GMNativeExpressAD withWidth(int width) {
        mWidth = width;
        return this;
    }

    public GMNativeExpressAD withHeight(int height) {
        mHeight = height;
        return this;
    }

    public GMNativeExpressAD withAdd(boolean withAdd) {
        mWithAdd = withAdd;
        return this;
    }

    public GMNativeExpressAD withADID(String adID) {
        mAdID = adID;
        return this;
    }

    public GMNativeExpressAD withListener(GMADListener gmadListener) {
        mGMADListener = gmadListener;
        return this;
    }

    public GMNativeExpressAD withActivity(Activity activity) {
        mActivity = activity;
        // A new loader is made on every call from mAdID, so withADID must come before withActivity
        // for a different unit to be loaded.
        mTTAdNative = new GMUnifiedNativeAd(activity, mAdID);
        if (!mLifecycleRegistered && activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Only the stored activity clears the activity, loader and listener. The ad
                    // cache is kept.
                    if (a == mActivity) {
                        mActivity = null;
                        mTTAdNative = null;
                        mGMADListener = null;
                    }
                }
            });
            mLifecycleRegistered = true;
        }
        return this;
    }

    public void quest() {
        // Preload path: when fewer than two ads are cached it fetches two and delivers nothing.
        // For example, one cached ad plus two fetched leaves three.
        if (!mWithAdd) {
            if (!mADMAPList.isEmpty() && mADMAPList.containsKey(mAdID)) {
                List<GMNativeAd> list = mADMAPList.get(mAdID);
                if (list == null || list.size() <= 1) {
                    questAdIDAD(2, false);
                }
            } else {
                questAdIDAD(2, false);
            }
            mWithAdd = true;
        } else {
            if (!mADMAPList.isEmpty() && mADMAPList.containsKey(mAdID)) {
                List<GMNativeAd> gmNativeAdList = mADMAPList.get(mAdID);
                // Delivery needs at least two cached ads, so one remains after the first is taken.
                // For example, 2 cached gives one delivered and 1 left, which triggers a
                // background fetch.
                if (gmNativeAdList != null && gmNativeAdList.size() > 1) {
                    GMNativeAd ad = gmNativeAdList.get(0);
                    // The listener is attached before onAdLoaded, so this ad's render and click
                    // events reach the current caller.
                    setListener(ad, mGMADListener);
                    mGMADListener.onAdLoaded(ad);
                    gmNativeAdList.remove(0);
                    // This puts the same list object back, so the entry is unchanged. The logging
                    // below reads back the shortened list.
                    mADMAPList.put(mAdID, gmNativeAdList);
                    LogUtils.showErrorLog("gmNativeAdList: " + gmNativeAdList.size());
                    List<GMNativeAd> gmNativeNNAdList = mADMAPList.get(mAdID);
                    LogUtils.showErrorLog("gmNativeNNAdList: " + gmNativeNNAdList.size());
                    for (GMNativeAd ad1 : gmNativeNNAdList) {
                        LogUtils.showErrorLog("gmNativeNNAdList  ad: " + ad1.getTitle() + ", ad: " + ad1.getDescription());
                    }
                    // When one or none remains, two more are fetched silently so the next delivery
                    // can be served from the cache.
                    if (gmNativeAdList.size() <= 1) {
                        questAdIDAD(2, false);
                    }
                } else {
                    // With too few ads cached, two are loaded and the first is delivered on
                    // arrival, with the rest cached.
                    questAdIDAD(2, true);
                }
            } else {
                questAdIDAD(2, true);
            }
        }
    }

    private void questAdIDAD(int questNum, boolean isFirst) {
        // Logo placement for the GDT slot option: 40 by 13 dp at the top right.
        FrameLayout.LayoutParams bottomLpLocal = new FrameLayout.LayoutParams(
                PublicUtils.dip2px(mActivity, 40), PublicUtils.dip2px(mActivity, 13),
                Gravity.TOP | Gravity.RIGHT);

        GMAdSlotGDTOption.Builder gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(bottomLpLocal);
        // Height is 0 alongside the requested width. setAdCount asks for questNum ads, and every
        // call from quest passes 2.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOption.build())
                .setDownloadType(1)
                .setAdStyleType(1)
                .setImageAdSize((int) mWidth, 0)
                .setAdCount(questNum)
                .build();

        // Unit ID and listener are captured now, so the result is cached under the requested unit
        // and reported to this request's caller even if the fields change first.
        final String adID = mAdID;
        final GMADListener listener = mGMADListener;
        mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> gmNativeAdList) {
                // A null or empty result does nothing: no listener call, and the cache is
                // untouched.
                if (gmNativeAdList != null && !gmNativeAdList.isEmpty()) {
                    LogUtils.showErrorLog("onAdLoaded: " + gmNativeAdList.size());
                    // On the delivering path the first ad goes to the listener and is removed. A
                    // null first ad reports onAdError, and nothing from this batch is cached.
                    if (isFirst) {
                        GMNativeAd ttNativeAd = gmNativeAdList.get(0);
                        if (ttNativeAd == null) {
                            listener.onAdError();
                            return;
                        }
                        setListener(ttNativeAd, listener);
                        listener.onAdLoaded(ttNativeAd);
                        gmNativeAdList.remove(0);
                    }
                    LogUtils.showErrorLog("onAdLoaded isFirst end: " + gmNativeAdList.size());
                    // The remaining ads replace the cached list when there is none or it is empty,
                    // and are appended otherwise. For example, one cached plus one left over gives
                    // two.
                    if (mADMAPList.isEmpty()) {
                        mADMAPList.put(adID, gmNativeAdList);
                    } else {
                        if (mADMAPList.containsKey(adID)) {
                            List<GMNativeAd> gmNativeQuAdList = mADMAPList.get(adID);
                            LogUtils.showErrorLog("gmNativeQuAdList: " + gmNativeQuAdList.size());
                            if (gmNativeQuAdList != null && gmNativeQuAdList.size() > 0) {
                                gmNativeQuAdList.addAll(gmNativeAdList);
                                mADMAPList.put(adID, gmNativeQuAdList);
                                LogUtils.showErrorLog("gmNativeQuAdList: " + gmNativeQuAdList.size());
                                gmNativeQuAdList = mADMAPList.get(adID);
                                LogUtils.showErrorLog("gmNativeQQAdList: " + gmNativeQuAdList.size());
                            } else {
                                mADMAPList.put(adID, gmNativeAdList);
                            }
                        } else {
                            mADMAPList.put(adID, gmNativeAdList);
                        }
                    }
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // Load failure goes to onAdError on both paths, so a preload failure reaches
                // whichever listener was set at request time.
                listener.onAdError();
            }
        });
    }

    /**
     * Forwards render failure as onAdError, render success with its width and height, and click
     * and show. Video events are received but ignored. An exception from the SDK setters is caught
     * and ignored, and the ad has already been or is still delivered by quest or the load
     * callback.
     */
    private void setListener(GMNativeAd ttNativeAd, final GMADListener listener) {
        try {
            ttNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {

                @Override
                public void onRenderFail(View view, String s, int i) {
                    listener.onAdError();
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    listener.onAdRenderSuccess(width, height);
                }

                @Override
                public void onAdClick() {
                    listener.onAdClick();
                }

                @Override
                public void onAdShow() {
                    listener.onAdShow();
                }
            });
            ttNativeAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoError(AdError adError) {
                }
            });

        } catch (Exception e) {
        }
    }
}
