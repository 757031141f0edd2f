/*
 * Loads a reward video ad and posts each SDK callback to a main-looper handler as its own task:
 * error, null ad, loaded ad and cached ad. The ad info is created inside the load task, and the
 * cache task reads it, so both depend on the handler running them in the order they were posted.
 * After release, pending tasks and the ad info are discarded and later callbacks post nothing.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.RewardVodAdInfo;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频类型的加载器
 */
public class RewardVodLoader extends BaseAdLoader<ADSuyiRewardVodAdListener> implements TTAdNative.RewardVideoAdListener {
    private Handler handler = new Handler(Looper.getMainLooper());
    RewardVodAdInfo adInfo;

    public RewardVodLoader(String mPlatformPosId, ADSuyiRewardVodAdListener mAdListener) {
        super(mPlatformPosId, mAdListener);
    }

    @Override
    public void onError(int code, String message) {
        if (handler != null) {
            handler.post(new ErrorPostTask(this, code, message));
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        if (ttRewardVideoAd == null) {
            if (handler != null) {
                handler.post(new EmptyAdPostTask(this));
            }
            return;
        }
        if (handler != null) {
            handler.post(new RewardVodLoadTask(this, ttRewardVideoAd));
        }
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        // The cached ad passed in is not used. The task reports the adInfo already built by the
        // load task.
        if (handler != null) {
            handler.post(new RewardVodCacheTask(this));
        }
    }

    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void release() {
        super.release();
        if (adInfo != null) {
            adInfo.release();
            adInfo = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
