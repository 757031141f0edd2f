// Stand-in for GroMore (穿山甲聚合, v2 API)
// com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener. Plain stand-in.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

/**
 * The stub ad calls only onInterstitialFullShow, onVideoComplete and onInterstitialFullClosed.
 */
public interface GMInterstitialFullAdListener {
    void onInterstitialFullShow();

    void onInterstitialFullShowFail(AdError adError);

    void onInterstitialFullClick();

    void onInterstitialFullClosed();

    void onAdLeftApplication();

    void onAdOpened();

    void onRewardVerify(RewardItem rewardItem);

    void onSkippedVideo();

    void onVideoComplete();

    void onVideoError();
}
