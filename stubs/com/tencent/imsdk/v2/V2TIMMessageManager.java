// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
// sendMessage keeps the message in the sender's conversation with the receiver and the receiver's
// copy in the receiver's conversation with the sender, then answers onSuccess and delivers the copy
// (at once to a logged-in receiver, else when the receiver logs in here).
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    private V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath));
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, new V2TIMSoundElem(soundPath, duration));
    }

    public V2TIMMessage createLocationMessage(String desc, double latitude, double longitude) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION, new V2TIMLocationElem(desc, latitude, longitude));
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FACE, new V2TIMFaceElem(index, data));
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public String sendMessage(final V2TIMMessage message, final String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              final V2TIMSendCallback<V2TIMMessage> callback) {
        final String sender = LocalIM.loginUser;
        int code = 0;
        String desc = null;
        if (message == null || TextUtils.isEmpty(receiver)) {
            code = LocalIM.ERR_INVALID_PARAMETERS;
            desc = "invalid message or receiver";
        } else if (TextUtils.isEmpty(sender)) {
            code = LocalIM.ERR_SDK_NOT_LOGGED_IN;
            desc = "not logged in";
        } else if (LocalIM.blackListOf(receiver).contains(sender)) {
            code = LocalIM.ERR_IN_BLACKLIST;
            desc = "the receiver has blocked the sender";
        }
        if (code != 0) {
            if (message != null) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            }
            final int c = code;
            final String d = desc;
            LocalIM.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(c, d);
                    }
                }
            });
            return message == null ? null : message.getMsgID();
        }
        message.sender = sender;
        message.userID = receiver;
        message.self = true;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        final V2TIMMessage copy = new V2TIMMessage(message);
        LocalIM.keep(sender, receiver, message);
        if (!receiver.equals(sender)) {
            LocalIM.keep(receiver, sender, copy);
        }
        if (receiver.equals(LocalIM.loginUser)) {
            LocalIM.post(new Runnable() {
                @Override
                public void run() {
                    deliver(copy);
                }
            });
        } else if (!onlineUserOnly) {
            LocalIM.queue(receiver, copy);
        }
        LocalIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(100);
                    callback.onSuccess(message);
                }
            }
        });
        return message.getMsgID();
    }

    public void markC2CMessageAsRead(String userID, final V2TIMCallback callback) {
        final boolean loggedIn = !TextUtils.isEmpty(LocalIM.loginUser);
        LocalIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (loggedIn) {
                    callback.onSuccess();
                } else {
                    callback.onError(LocalIM.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                }
            }
        });
    }

    void deliver(V2TIMMessage msg) {
        for (V2TIMAdvancedMsgListener l : listeners) {
            l.onRecvNewMessage(msg);
        }
    }
}
