/*
 * Loads a banner express ad and takes it from the SDK's load callbacks through to rendering. An
 * error or an unusable result list is posted as a task to a main-looper handler. A usable first ad
 * is wrapped in a BannerAdInfo, given a BannerInteractionListener and rendered. The fields are
 * package-visible because the listener and the posted tasks read and replace them.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.BannerAdInfo;
import cn.zalretro.adsuyi.adapter.toutiao.holder.BannerHolder;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * banner类型的加载器
 */
public class BannerLoader extends BaseAdLoader<ADSuyiBannerAdListener> implements TTAdNative.NativeExpressAdListener {
    Handler handler = new Handler(Looper.getMainLooper());
    ADSuyiBannerAd bannerAd;
    BannerHolder.BannerContainer bannerContainer;
    BannerAdInfo bannerAdInfo;
    /**
     * Hash of the view last reported by onAdShow. The value 0 means no view has been shown yet,
     * which lets BannerInteractionListener tell the first show apart from a later change of view.
     */
    int lastViewHash;

    public BannerLoader(ADSuyiBannerAd bannerAd, String mPlatformPosId, ADSuyiBannerAdListener mAdListener, BannerHolder.BannerContainer bannerContainer, BannerHolder bannerHolder) {
        super(mPlatformPosId, mAdListener);
        this.bannerAd = bannerAd;
        this.bannerContainer = bannerContainer;
    }

    @Override
    public void onError(int code, String message) {
        if (handler != null) {
            handler.post(new BannerErrorTask(this, code, message));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // Only the first ad is used. The result counts as empty when the list is null or empty,
        // when its first entry is null, or when that entry has no view.
        if (list == null || list.isEmpty() || list.get(0) == null || list.get(0).getExpressAdView() == null) {
            if (handler != null) {
                handler.post(new BannerEmptyTask(this));
            }
            return;
        }
        // If the banner ad is released, has no container, or there is no listener, the load ends
        // silently and no task is posted.
        if (getAdListener() != null && !ADSuyiAdUtil.isReleased(bannerAd) && bannerAd.getContainer() != null) {
            TTNativeExpressAd expressAd = list.get(0);
            bannerAdInfo = new BannerAdInfo(bannerAd.getActivity(), getPlatformPosId());
            bannerAdInfo.setAdapterAdInfo(expressAd);
            bannerAdInfo.setAdListener(getAdListener());
            try {
                expressAd.setExpressInteractionListener(new BannerInteractionListener(this));
                expressAd.render();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        super.release();
        bannerAd = null;
        if (bannerAdInfo != null) {
            bannerAdInfo.release();
            bannerAdInfo = null;
        }
        if (handler != null) {
            // A null token removes every pending callback, so tasks posted but not yet run never
            // reach the listener after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
