// Stand-in for Pangle (穿山甲) com.bytedance.sdk.openadsdk.TTAdConstant. Plain stand-in.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
