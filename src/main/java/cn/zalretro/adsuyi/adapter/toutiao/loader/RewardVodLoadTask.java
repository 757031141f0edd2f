/*
 * Builds the reward video ad info on the main thread and announces it. The info is stored in the
 * loader before onAdReceive, so the cache task and release can reach it. With no listener, nothing
 * is built and adInfo is left as it was.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.RewardVodAdInfo;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardVodLoadTask implements Runnable {
    final RewardVodLoader loader;
    final TTRewardVideoAd ad;

    RewardVodLoadTask(RewardVodLoader loader, TTRewardVideoAd ad) {
        this.loader = loader;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (loader.getAdListener() != null) {
            loader.adInfo = new RewardVodAdInfo(loader.getPlatformPosId());
            loader.adInfo.setAdapterAdInfo(ad);
            loader.adInfo.setAdListener(loader.getAdListener());
            loader.getAdListener().onAdReceive(loader.adInfo);
        }
    }
}
