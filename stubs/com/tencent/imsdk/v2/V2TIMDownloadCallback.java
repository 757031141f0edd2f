// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback {
    void onProgress(V2TIMElem.V2ProgressInfo progressInfo);

    void onSuccess();

    void onError(int code, String desc);
}
