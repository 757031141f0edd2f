// Stand-in for Pangle (穿山甲) com.bytedance.sdk.openadsdk.TTAdLoadType. Plain stand-in.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
