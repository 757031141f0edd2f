// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
// Listeners added with V2TIMMessageManager.addAdvancedMsgListener get the messages sent to the
// logged-in user.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }
}
