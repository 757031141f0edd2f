package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;

/**
 * Reports a banner click on the main thread. Skipped when the listener or the ad info is gone.
 */
class BannerClickTask implements Runnable {
    final BannerInteractionListener owner;

    BannerClickTask(BannerInteractionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.getAdListener() != null && owner.owner.bannerAdInfo != null) {
            owner.owner.getAdListener().onAdClick(owner.owner.bannerAdInfo);
        }
    }
}
