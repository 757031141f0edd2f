/*
 * On the main thread, wraps the loaded splash ad in a SplashAdInfo, adds its view to the loader's
 * container and then reports receipt. The view is added before onAdReceive is called. Without a
 * listener or a container, the ad is dropped and adInfo is left unchanged.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.SplashAdInfo;

import com.bytedance.sdk.openadsdk.TTSplashAd;

class SplashLoadTask implements Runnable {
    final SplashLoader loader;
    final TTSplashAd splashAd;

    SplashLoadTask(SplashLoader loader, TTSplashAd splashAd) {
        this.loader = loader;
        this.splashAd = splashAd;
    }

    @Override
    public void run() {
        if (loader.getAdListener() != null && loader.container != null) {
            loader.adInfo = new SplashAdInfo(loader.getPlatformPosId(), loader.cacheEnabled, loader.container);
            loader.adInfo.setAdapterAdInfo(splashAd);
            loader.adInfo.setAdListener(loader.getAdListener());
            loader.addSplashView(splashAd.getSplashView());
            loader.getAdListener().onAdReceive(loader.adInfo);
        }
    }
}
