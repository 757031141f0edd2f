/*
 * Wraps the ADSuyi native feed ad loader in a lazily created singleton that is set up through
 * chained with* calls. withActivity must run before quest, because it creates the ADSuyiNativeAd
 * that quest configures. It also registers a lifecycle callback that drops the activity and loader
 * when that activity is destroyed. quest asks for three ads at the set width, with fixed padding
 * and text sizes, muted video and no platform filter, and passes each SDK event to the
 * ADMobileADListener set by withListener. Because the instance is shared, the activity, width and
 * listener left by one caller stay in place for the next.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdNativeStyle;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.util.ADSuyiDisplayUtil;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADMobileExpressAD {

    //single instance
    private static ADMobileExpressAD instace;

    /**
     * Creates the single instance on the first call and returns it on every later call.
     */
    public static ADMobileExpressAD getInstance() {
        if (instace == null) {
            instace = new ADMobileExpressAD();
        }
        return instace;
    }

    private Map<String, List<ADSuyiNativeAdInfo>> mADMAPList = new HashMap<>();//缓存库

    private Activity mActivity;
    private boolean mWithAdd  = true;
    private String mAdID = "YOUR_ADSUYI_AD_ID";
    /**
     * Defaults to the app's stored screen width, read once when the instance is created.
     */
    private int mWidth = CcooApp.mScreenWidth;



    /**
     * Must be set before quest, because every SDK callback calls it without a null check.
     */
    private ADMobileADListener mGMADListener;
    private ADSuyiNativeAd adSuyiNativeAd;

    public ADMobileExpressAD withWidth(int width) {
        mWidth = width;
        return this;
    }

    public ADMobileExpressAD withAdd(boolean add) {
        mWithAdd = add;
        return this;
    }

    public ADMobileExpressAD withListener(ADMobileADListener gmadListener) {
        mGMADListener = gmadListener;
        return this;
    }

    public ADMobileExpressAD withActivity(Activity activity) {
        mActivity = activity;
        // Each call builds a new loader bound to this activity, replacing the previous reference.
        adSuyiNativeAd = new ADSuyiNativeAd(activity);//创建信息流对象
        // Registers cleanup so the shared instance lets go of the activity once that activity is
        // destroyed.
        clearOnDestroy(activity);
        return this;
    }

    /**
     * Listens on the application to the lifecycle of every activity, but acts only on the destroy
     * of the given one.
     */
    private void clearOnDestroy(final Activity activity) {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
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
                // Destroy events of other activities are ignored, and the callback stays
                // registered until this activity goes.
                if (a != activity) {
                    return;
                }
                // Unregisters itself so that each registration lasts only as long as its own
                // activity.
                application.unregisterActivityLifecycleCallbacks(this);
                // Clears state only if no later withActivity call has switched to another
                // activity, so a newer activity's loader is kept.
                if (mActivity == activity) {
                    mActivity = null;
                    adSuyiNativeAd = null;
                }
            }
        });
    }


    public void quest() {
        // Asks for three ads per request.
        questAdIDAD(3, false);
    }



    /**
     * adSuyiNativeAd must be non-null, which holds only after withActivity has run and while that
     * activity is not destroyed. Params and the listener are rebuilt on each call so that they
     * follow the current width and listener.
     */
    private void questAdIDAD(int num, final boolean adNeedReq) {
        // The ad size uses mWidth, and the media view is narrower than that by
        // PublicUtils.dip2px(24).
        ADSuyiExtraParams params = new ADSuyiExtraParams.Builder()
                .adSize(new ADSuyiAdSize(mWidth, 0))
                .nativeAdMediaViewSize(new ADSuyiAdSize(mWidth - PublicUtils.dip2px(24)))
                .nativeStyle(getAdmobileNativeStyle())//设置信息流广告样式
                .nativeAdPlayWithMute(true)//默认静音
                .build();
        adSuyiNativeAd.setLocalExtraParams(params);
        //不过滤任何广告
        adSuyiNativeAd.setOnlySupportPlatform(null);
        adSuyiNativeAd.setListener(new ADSuyiNativeAdListener() {
            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adSuyiNativeAdInfo, ADSuyiError error) {
                // A failure to render one ad is reported as a general ad error, with the SDK
                // message and code logged.
                LogUtils.showErrorLog("ADMOBILE onRenderFailed" + error.getError() + error.getCode());
                mGMADListener.onAdError();

            }

            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> nativeAdInfoList) {
                LogUtils.showErrorLog("ADMOBILE onAdReceive" + nativeAdInfoList.size());
                // An empty list counts as an error, so onAdLoad is called only with at least one
                // ad.
                if (nativeAdInfoList.isEmpty() || nativeAdInfoList == null) {
                    mGMADListener.onAdError();
                } else {
                    mGMADListener.onAdLoad(nativeAdInfoList);
                }

            }

            @Override
            public void onAdExpose(ADSuyiNativeAdInfo adInfo) {
                mGMADListener.onAdShow();
            }

            @Override
            public void onAdClick(ADSuyiNativeAdInfo adInfo) {
                mGMADListener.onAdClick();
            }

            @Override
            public void onAdClose(ADSuyiNativeAdInfo adInfo) {
                mGMADListener.onAdClose();
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                LogUtils.showErrorLog("ADMOBILE onAdFailed" + error.getError() + error.getCode());
                mGMADListener.onAdError();

            }
        });

        // The same id serves as both the scene id and the placement id for the load.
        adSuyiNativeAd.setSceneId(mAdID);
        // num is the number of ads asked for; results arrive in onAdReceive or onAdFailed.
        adSuyiNativeAd.loadAd(mAdID, num);

    }


    /**
     * Ten dp of padding on every side, title size 12 and description size 18, in the units the SDK
     * uses for these sizes.
     */
    private ADSuyiAdNativeStyle getAdmobileNativeStyle() {
        int paddingLeft = ADSuyiDisplayUtil.dp2px(10);
        int paddingTop = ADSuyiDisplayUtil.dp2px(10);
        int paddingRight = ADSuyiDisplayUtil.dp2px(10);
        int paddingBottom = ADSuyiDisplayUtil.dp2px(10);


        ADSuyiAdNativeStyle nativeStyle = new ADSuyiAdNativeStyle(paddingLeft, paddingTop, paddingRight, paddingBottom);
        nativeStyle.setTitleSize(12);
        nativeStyle.setDescSize(18);
        return nativeStyle;

    }

    /**
     * Attaches empty video callbacks to video ads only; other ads are left untouched.
     */
    private static void setVideoListener(ADSuyiNativeAdInfo adInfo) {
        if (adInfo.isVideo()) {
            adInfo.setVideoListener(new ADSuyiNativeVideoListener() {
                @Override
                public void onVideoStart(ADSuyiNativeAdInfo nativeAdInfo) {

                }

                @Override
                public void onVideoPause(ADSuyiNativeAdInfo nativeAdInfo) {

                }

                @Override
                public void onVideoComplete(ADSuyiNativeAdInfo nativeAdInfo) {

                }

                @Override
                public void onVideoError(ADSuyiNativeAdInfo nativeAdInfo, ADSuyiError error) {

                }

                @Override
                public void onVideoLoad(ADSuyiNativeAdInfo nativeAdInfo) {

                }
            });
        }

    }





}
