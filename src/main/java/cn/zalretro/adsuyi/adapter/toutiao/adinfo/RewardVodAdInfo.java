/*
 * Keeps a reward video ad and its ADSuyi listener for one slot id, both set after construction.
 * release sets the released flag and clears both references without calling anything on the video
 * ad.
 */
package cn.zalretro.adsuyi.adapter.toutiao.adinfo;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 穿山甲激励视频广告信息
 */
public class RewardVodAdInfo implements ADSuyiAdInfo {
    private String platformPosId;
    private TTRewardVideoAd adapterAdInfo;
    private ADSuyiRewardVodAdListener adListener;
    private boolean released;

    /**
     * The slot id is fixed here; the ad and the listener come later through their setters.
     */
    public RewardVodAdInfo(String platformPosId) {
        this.platformPosId = platformPosId;
    }

    public void setAdapterAdInfo(TTRewardVideoAd rewardVideoAd) {
        this.adapterAdInfo = rewardVideoAd;
    }

    public void setAdListener(ADSuyiRewardVodAdListener adListener) {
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
        adapterAdInfo = null;
        adListener = null;
    }
}
