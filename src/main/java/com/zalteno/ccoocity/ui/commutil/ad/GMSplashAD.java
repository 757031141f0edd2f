/*
 * Loads a splash ad through the mediation SDK, shows it in a container the caller supplies and
 * reports to a TTADListener. withActivity creates the ad object for a fixed unit ID and attaches
 * mSplashAdListener. withContainer and withListener set the targets, then quest loads with the
 * stored size and timeout. A load success shows the ad in the container. A failure, timeout, show
 * failure, skip or dismissal reports to the listener and then release destroys the ad and clears
 * the stored references, so a new withActivity is needed before the next quest.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.zalteno.ccoocity.ui.CcooApp;

public class GMSplashAD {
    private static GMSplashAD gmSplashAD;
    private GMSplashAd mTTSplashAd;
    private AppCompatActivity mActivity;
    private TTADListener mTTADListener;
    private ViewGroup mSplashContainer;
    /**
     * Load timeout passed to the slot. It is 4000 unless withTimeOut changes it.
     */
    private int AD_TIME_OUT = 4000;
    /**
     * Requested image size, defaulting to the screen size held in CcooApp.
     */
    private int mWidth = CcooApp.mScreenWidth;
    private int mHeight = CcooApp.mScreenHeight;

    public static GMSplashAD getInstance() {
        if (gmSplashAD == null) {
            gmSplashAD = new GMSplashAD();
        }
        return gmSplashAD;
    }

    public GMSplashAD withWidth(int width) {
        mWidth = width;
        return this;
    }

    public GMSplashAD withHeight(int height) {
        mHeight = height;
        return this;
    }

    public GMSplashAD withTimeOut(int timeOut) {
        AD_TIME_OUT = timeOut;
        return this;
    }

    public GMSplashAD withContainer(ViewGroup viewGroup) {
        mSplashContainer = viewGroup;
        return this;
    }

    public GMSplashAD withListener(TTADListener ttadListener) {
        mTTADListener = ttadListener;
        return this;
    }

    public GMSplashAD withActivity(AppCompatActivity activity) {
        mActivity = activity;
        String adUnitId = "YOUR_GM_SPLASH_AD_UNIT_ID";
        // A fresh ad object on each call. mSplashAdListener is a field initializer, so it already
        // exists when it is attached here.
        mTTSplashAd = new GMSplashAd(activity, adUnitId);
        mTTSplashAd.setAdSplashListener(mSplashAdListener);
        return this;
    }

    public void quest() {
        GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(mWidth, mHeight)
                .setTimeOut(AD_TIME_OUT)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();

        mTTSplashAd.loadAd(adSlotSplash, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {

                int errorCode = adError.code;
                String errorMsg = adError.message;
                mTTADListener.onAdError();
                // release runs after the listener call because it sets mTTADListener to null.
                release();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // Skips showing if release has already cleared the ad object.
                if (mTTSplashAd != null) {
                    mTTSplashAd.showAd(mSplashContainer);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                //开屏广告加载超时回调
                mTTADListener.onAdError();
                release();
            }
        });
    }

    /**
     * Destroys the SDK ad and drops the activity, container and listener. Size and timeout
     * settings stay on the shared instance.
     */
    private void release() {
        if (mTTSplashAd != null) {
            mTTSplashAd.destroy();
            mTTSplashAd = null;
        }
        mActivity = null;
        mSplashContainer = null;
        mTTADListener = null;
    }

     /**
      * Show-time events: click and show are forwarded, and show failure, skip and dismiss each
      * report and then call release.
      */
     GMSplashAdListener mSplashAdListener = new GMSplashAdListener() {
        @Override
        public void onAdClicked() {
            mTTADListener.onAdClick();
        }

        @Override
        public void onAdShow() {
            mTTADListener.onAdShow();
        }

        @Override
        public void onAdShowFail(AdError adError) {
            /**
             * 广告展示失败
             */
            mTTADListener.onAdError();
            release();
        }

        @Override
        public void onAdSkip() {
            /**
             * 开屏广告点击跳过监听
             * */
            mTTADListener.onAdClose();
            release();
        }

        @Override
        public void onAdDismiss() {
            /**
             * 开屏广告关闭的回调
             */
            mTTADListener.onAdClose();
            release();
        }
    };
}
