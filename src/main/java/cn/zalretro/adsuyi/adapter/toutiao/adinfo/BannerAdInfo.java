/*
 * Holds one banner's activity and slot id from construction, plus the express ad and listener set
 * later. release sets the released flag, destroys the express ad and clears the ad, listener and
 * activity. After that, getAdapterAdInfo returns null.
 */
package cn.zalretro.adsuyi.adapter.toutiao.adinfo;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 穿山甲banner广告信息
 * Holds the express ad shown as the banner; release destroys it.
 */
public class BannerAdInfo implements ADSuyiAdInfo {
    private Activity activity;
    private String platformPosId;
    private TTNativeExpressAd adapterAdInfo;
    private ADSuyiBannerAdListener adListener;
    private boolean released;

    public BannerAdInfo(Activity activity, String platformPosId) {
        this.activity = activity;
        this.platformPosId = platformPosId;
    }

    public void setAdapterAdInfo(TTNativeExpressAd expressAd) {
        this.adapterAdInfo = expressAd;
    }

    public TTNativeExpressAd getAdapterAdInfo() {
        return adapterAdInfo;
    }

    public void setAdListener(ADSuyiBannerAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlatform() {
        return "toutiao";
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        released = true;
        // A second release skips destroy, because the first one nulls the field right after
        // destroying the ad.
        if (adapterAdInfo != null) {
            adapterAdInfo.destroy();
            adapterAdInfo = null;
        }
        adListener = null;
        activity = null;
    }
}
