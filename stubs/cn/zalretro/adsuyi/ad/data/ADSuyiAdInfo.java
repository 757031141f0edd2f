// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo, the ad object the
// listeners receive. Plain stand-in.
package cn.zalretro.adsuyi.ad.data;

public interface ADSuyiAdInfo {
    /** The platform that served the ad, e.g. "toutiao". */
    String getPlatform();

    boolean isReleased();

    void release();
}
