/*
 * Keeps the container a splash view is shown in and the SplashAdInfo of the ad placed there.
 * bindSplashAd records the info, then adds the ad's splash view to the container through
 * ADSuyiViewUtil.
 */
package cn.zalretro.adsuyi.adapter.toutiao.holder;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.adapter.toutiao.adinfo.SplashAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏广告容器，ContainerSplashLoader 把穿山甲开屏视图放进这里
 */
public class SplashContainerHolder {
    private ViewGroup adContainer;
    private SplashAdInfo adInfo;

    public SplashContainerHolder(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    /**
     * Shows the splash view in the container, in place of anything shown there before.
     */
    public void bindSplashAd(TTSplashAd splashAd, SplashAdInfo adInfo) {
        this.adInfo = adInfo;
        View splashView = splashAd.getSplashView();
        // Without a splash view or a container nothing is added, though adInfo is still kept.
        if (splashView != null && adContainer != null) {
            ADSuyiViewUtil.addAdViewToAdContainer(adContainer, splashView);
        }
    }
}
