// On-device replacement of the Tencent IM SDK (V2TIM API) (a small working replacement: the served
// AAR needs native libraries and Tencent's IM cloud). Login succeeds locally for any non-empty user
// id (the signature is not checked). Conversations, messages and block lists are kept in memory on
// this device (LocalIM). A message sent to the logged-in user is delivered at once to the advanced
// message listeners; one sent to another user waits for that user's login on this device and is
// delivered then (unless it was sent "online users only"). All answers come on the main thread.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    public void login(final String userID, String userSig, final V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID)) {
            LocalIM.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(LocalIM.ERR_INVALID_PARAMETERS, "userID is empty");
                    }
                }
            });
            return;
        }
        LocalIM.loginUser = userID;
        LocalIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                if (userID.equals(LocalIM.loginUser)) {
                    for (V2TIMMessage msg : LocalIM.takeInbox(userID)) {
                        getMessageManager().deliver(msg);
                    }
                }
            }
        });
    }

    public void logout(final V2TIMCallback callback) {
        LocalIM.loginUser = null;
        if (callback != null) {
            LocalIM.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** The logged-in user id, or null. */
    public String getLoginUser() {
        return LocalIM.loginUser;
    }

    /** Seconds since 1970; this device's clock is the server's. */
    public long getServerTime() {
        return System.currentTimeMillis() / 1000;
    }
}
