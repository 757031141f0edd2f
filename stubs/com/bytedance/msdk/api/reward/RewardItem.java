// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.reward.RewardItem. Plain stand-in:
// only the type is named by the code.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
