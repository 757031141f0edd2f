// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener.
// Plain stand-in.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;

import java.util.List;

public interface ADSuyiNativeAdListener extends ADSuyiAdListener {
    void onAdReceive(List<ADSuyiNativeAdInfo> adInfoList);

    void onAdExpose(ADSuyiNativeAdInfo adInfo);

    void onAdClick(ADSuyiNativeAdInfo adInfo);

    void onAdClose(ADSuyiNativeAdInfo adInfo);

    void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error);
}
