// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.listener.ADSuyiDrawVodAdListener.
// Plain stand-in.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

public interface ADSuyiDrawVodAdListener extends ADSuyiAdListener {
    void onAdReceive(ADSuyiAdInfo adInfo);
}
