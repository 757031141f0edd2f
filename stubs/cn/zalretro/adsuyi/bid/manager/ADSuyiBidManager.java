// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.bid.manager.ADSuyiBidManager, what a
// platform's bid adapter implements. Plain stand-in.
package cn.zalretro.adsuyi.bid.manager;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.bid.ADSuyiBidAdapterCallback;
import cn.zalretro.adsuyi.bid.ADSuyiBidParams;

public interface ADSuyiBidManager {
    void init(ADSuyiPlatformPosId platformPosId, String appId, ADSuyiBidParams params);

    void bid(ADSuyiBidAdapterCallback callback);
}
