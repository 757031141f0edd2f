/*
 * Loads native express ads from an ad SDK and forwards their events to a GDTADListener, through
 * one shared instance set up by chained with-calls. Call withActivity and withGDTID before
 * questAD, because each questAD builds a new NativeExpressAD from the stored activity and ID and
 * asks for mQuestNum ads. The listener is read once per request, so a later withListener does not
 * redirect callbacks from a request already sent. A lifecycle callback drops the stored activity
 * and listener when that activity is destroyed.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GDTNativeExpressAD {
    /**
     * Created lazily by getInstance, so every caller shares this one object and its settings.
     */
    private static GDTNativeExpressAD gdtExpressAD;
    private GDTADListener mTTADListener;
    private Activity mActivity;
    private String mGDTID;
    /**
     * Number of ads each questAD asks for. It stays 3 unless withQuestNum changes it.
     */
    private int mQuestNum = 3;
    /**
     * Set after the first non-null activity, so only one lifecycle callback is ever registered on
     * the Application.
     */
    private boolean mLifecycleRegistered;

    public static GDTNativeExpressAD getInstance() {
        if (gdtExpressAD == null) {
            gdtExpressAD = new GDTNativeExpressAD();
        }
        return gdtExpressAD;
    }

    public GDTNativeExpressAD withActivity(Activity activity) {
        mActivity = activity;
        // The callback is registered on the Application, so it sees every activity. Later
        // withActivity calls only swap mActivity, and the callback compares against whichever
        // activity is stored when a destroy arrives.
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
                    // Only the stored activity clears state. Destroying an older activity that has
                    // since been replaced leaves the newer one and its listener in place.
                    if (a == mActivity) {
                        mActivity = null;
                        mTTADListener = null;
                    }
                }
            });
            mLifecycleRegistered = true;
        }
        return this;
    }

    public GDTNativeExpressAD withGDTID(String ID) {
        mGDTID = ID;
        return this;
    }

    public GDTNativeExpressAD withQuestNum(int num) {
        mQuestNum = num;
        return this;
    }

    public GDTNativeExpressAD withListener(GDTADListener ttADListener) {
        mTTADListener = ttADListener;
        return this;
    }

    public void questAD() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // Captured at request time, so the callbacks below use the listener this request was made
        // with, even if withListener or the destroy callback later changes the field.
        final GDTADListener listener = mTTADListener;
        NativeExpressAD mADManager = new NativeExpressAD(mActivity, adSize, mGDTID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.showErrorLog("GDT code: " + adError.getErrorCode() + ", error: " + adError.getErrorMsg());
                listener.onAdError();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Copies the SDK's list into a fresh ArrayList before handing it on, so the
                // listener gets a list of its own.
                List<NativeExpressADView> mNeADViewList = new ArrayList<>();
                for (NativeExpressADView e : list) {
                    mNeADViewList.add(e);
                }
                listener.onAdLoaded(mNeADViewList);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // A render failure is reported the same way as having no ad.
                listener.onAdError();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // onAdShow fires on render success, not on exposure. Exposure, close and
                // leave-application events are not forwarded.
                listener.onAdShow();
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                listener.onAdClick();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }
        });
        // Starts the asynchronous load, and results arrive through the callbacks above.
        mADManager.loadAD(mQuestNum);
    }
}
