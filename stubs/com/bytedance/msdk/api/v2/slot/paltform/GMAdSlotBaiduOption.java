// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption.
// Plain stand-in.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {
    private GMAdSlotBaiduOption() {
    }

    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
