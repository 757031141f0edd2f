package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;

/**
 * Hands the ad info rebuilt for a new banner view to the listener, as a newly received ad.
 */
class BannerRefreshTask implements Runnable {
    final BannerInteractionListener owner;

    BannerRefreshTask(BannerInteractionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.getAdListener() != null && owner.owner.bannerAdInfo != null) {
            owner.owner.getAdListener().onAdReceive(owner.owner.bannerAdInfo);
        }
    }
}
