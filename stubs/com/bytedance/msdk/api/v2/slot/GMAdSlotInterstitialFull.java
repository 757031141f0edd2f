// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull.
// Plain stand-in: the options are accepted and change nothing.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull {
    private GMAdSlotInterstitialFull() {
    }

    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull();
        }
    }
}
