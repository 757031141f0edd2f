// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
