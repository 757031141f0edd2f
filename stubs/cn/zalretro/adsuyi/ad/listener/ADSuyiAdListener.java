// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener, what every
// ad listener shares. Plain stand-in.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiAdListener {
    void onAdFailed(ADSuyiError error);
}
