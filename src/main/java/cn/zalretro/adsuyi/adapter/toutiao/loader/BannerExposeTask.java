/*
 * Runs on the main thread after a banner view is first shown, and reports the exposure to the
 * platform listener and then to the banner container when one is set.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;

class BannerExposeTask implements Runnable {
    final BannerInteractionListener owner;

    BannerExposeTask(BannerInteractionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.getAdListener().onAdExpose(owner.owner.bannerAdInfo);
        if (owner.owner.bannerContainer != null) {
            owner.owner.bannerContainer.onAdExpose();
        }
    }
}
