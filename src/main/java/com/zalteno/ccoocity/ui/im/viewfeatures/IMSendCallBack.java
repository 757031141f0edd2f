/*
 * Reports a send outcome: the V2TIMMessage on success, or an error code and description.
 */
package com.zalteno.ccoocity.ui.im.viewfeatures;

import com.tencent.imsdk.v2.V2TIMMessage;

public interface IMSendCallBack {
    void onSuccess(V2TIMMessage imMessage);
    void onError(int code, String des);
}
