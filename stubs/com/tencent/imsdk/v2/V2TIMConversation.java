// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    final String conversationID;

    V2TIMConversation(String conversationID) {
        this.conversationID = conversationID;
    }
}
