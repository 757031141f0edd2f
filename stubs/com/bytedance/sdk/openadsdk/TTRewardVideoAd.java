// Stand-in for Pangle (穿山甲) com.bytedance.sdk.openadsdk.TTRewardVideoAd. Plain stand-in: no
// reward video is served here, and no code plays one.
package com.bytedance.sdk.openadsdk;

public class TTRewardVideoAd {
}
