// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo. Plain
// stand-in.
package cn.zalretro.adsuyi.ad.data;

import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;

public interface ADSuyiNativeAdInfo extends ADSuyiAdInfo {
    boolean isVideo();

    void setVideoListener(ADSuyiNativeVideoListener listener);
}
