// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.UUID;

public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    private final String msgID;
    private final int elemType;
    private final V2TIMElem elem;
    String sender;
    String userID;
    boolean self;
    long timestamp;
    int status = V2TIM_MSG_STATUS_SENDING;

    V2TIMMessage(int elemType, V2TIMElem elem) {
        this.msgID = UUID.randomUUID().toString();
        this.elemType = elemType;
        this.elem = elem;
        this.self = true;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    /** The receiver's copy of a sent message: same id, content and time. */
    V2TIMMessage(V2TIMMessage sent) {
        this.msgID = sent.msgID;
        this.elemType = sent.elemType;
        this.elem = sent.elem;
        this.sender = sent.sender;
        this.userID = sent.sender;
        this.self = false;
        this.timestamp = sent.timestamp;
        this.status = V2TIM_MSG_STATUS_SEND_SUCC;
    }

    public String getMsgID() {
        return msgID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The sender's user id; null until the message is sent. */
    public String getSender() {
        return sender;
    }

    /** The other user of the one-to-one chat: the receiver for a sent message, the sender for a received one. */
    public String getUserID() {
        return userID;
    }

    public boolean isSelf() {
        return self;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return elemType == V2TIM_ELEM_TYPE_TEXT ? (V2TIMTextElem) elem : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elemType == V2TIM_ELEM_TYPE_CUSTOM ? (V2TIMCustomElem) elem : null;
    }

    public V2TIMImageElem getImageElem() {
        return elemType == V2TIM_ELEM_TYPE_IMAGE ? (V2TIMImageElem) elem : null;
    }

    public V2TIMSoundElem getSoundElem() {
        return elemType == V2TIM_ELEM_TYPE_SOUND ? (V2TIMSoundElem) elem : null;
    }

    public V2TIMLocationElem getLocationElem() {
        return elemType == V2TIM_ELEM_TYPE_LOCATION ? (V2TIMLocationElem) elem : null;
    }

    public V2TIMFaceElem getFaceElem() {
        return elemType == V2TIM_ELEM_TYPE_FACE ? (V2TIMFaceElem) elem : null;
    }
}
