// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.util.ADSuyiAdUtil. Plain stand-in.
package cn.zalretro.adsuyi.util;

import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

public class ADSuyiAdUtil {
    /** A missing ad counts as released. */
    public static boolean adInfoIsRelease(ADSuyiAdInfo adInfo) {
        return adInfo == null || adInfo.isReleased();
    }

    public static boolean isReleased(ADSuyiBannerAd ad) {
        return ad == null || ad.isReleased();
    }
}
