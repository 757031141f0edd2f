// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.GMDislikeCallback. Plain
// stand-in. onRefuse has a default because only some of the app's callbacks implement it.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    default void onRefuse() {
    }

    void onShow();
}
