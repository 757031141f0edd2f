package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.view.View;

import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

/**
 * Puts the rendered banner view in the banner's container, then tells the listener the ad is
 * received. Does nothing once the banner ad is released.
 */
class BannerRenderSuccessTask implements Runnable {
    final BannerInteractionListener owner;
    final View view;

    BannerRenderSuccessTask(BannerInteractionListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        BannerLoader loader = owner.owner;
        if (loader.getAdListener() == null || ADSuyiAdUtil.isReleased(loader.bannerAd) || loader.bannerAdInfo == null) {
            return;
        }
        ADSuyiViewUtil.addAdViewToAdContainer(loader.bannerAd.getContainer(), view);
        loader.getAdListener().onAdReceive(loader.bannerAdInfo);
    }
}
