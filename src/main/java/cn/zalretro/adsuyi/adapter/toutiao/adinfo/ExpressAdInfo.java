/*
 * Generic holder pairing a slot id with whatever platform ad a loader hands it; DrawVodLoader
 * fills it with the first express ad of a load. release marks it released and drops the ad.
 */
package cn.zalretro.adsuyi.adapter.toutiao.adinfo;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 穿山甲模板渲染广告信息
 *
 * @param <T> the platform ad it wraps, e.g. a TTNativeExpressAd
 */
public class ExpressAdInfo<T> implements ADSuyiAdInfo {
    private String platformPosId;
    private T adapterAdInfo;
    private boolean released;

    public ExpressAdInfo(String platformPosId) {
        this.platformPosId = platformPosId;
    }

    public void setAdapterAdInfo(T adapterAdInfo) {
        this.adapterAdInfo = adapterAdInfo;
    }

    public T getAdapterAdInfo() {
        return adapterAdInfo;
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
        // Only a TTNativeExpressAd is destroyed; a value of any other type is just dereferenced on
        // the next line.
        if (adapterAdInfo instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) adapterAdInfo).destroy();
        }
        adapterAdInfo = null;
    }
}
