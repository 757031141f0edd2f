// Stand-in for Pangle (穿山甲) com.bytedance.sdk.openadsdk.TTAdDislike. Plain stand-in.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
