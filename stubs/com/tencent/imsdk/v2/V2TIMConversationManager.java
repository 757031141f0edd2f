// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
// Conversations are those of the logged-in user, kept by LocalIM.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private V2TIMConversationManager() {
    }

    public void getConversation(final String conversationID, final V2TIMValueCallback<V2TIMConversation> callback) {
        final String owner = LocalIM.loginUser;
        LocalIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(owner)) {
                    callback.onError(LocalIM.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                } else if (TextUtils.isEmpty(conversationID)) {
                    callback.onError(LocalIM.ERR_INVALID_PARAMETERS, "conversationID is empty");
                } else {
                    // In this stub the conversation carries only its ID and is made for any
                    // non-empty ID, even one with no messages; the Tencent IM SDK's
                    // V2TIMConversation also gives the show name, last message and unread count.
                    callback.onSuccess(new V2TIMConversation(conversationID));
                }
            }
        });
    }

    public void deleteConversation(final String conversationID, final V2TIMCallback callback) {
        final String owner = LocalIM.loginUser;
        if (!TextUtils.isEmpty(owner)) {
            LocalIM.deleteConversation(owner, conversationID);
        }
        LocalIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(owner)) {
                    callback.onError(LocalIM.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                } else {
                    callback.onSuccess();
                }
            }
        });
    }
}
