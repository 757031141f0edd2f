/*
 * Process-wide singleton Observable that forwards IM SDK message events to app observers. A new
 * message, each C2C read receipt and each revoked message ID all go through notifyObservers, so
 * observers tell them apart by argument type: V2TIMMessage, V2TIMMessageReceipt or String.
 */
package com.zalteno.ccoocity.ui.im.event;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;

import java.util.List;
import java.util.Observable;

public class MessageEvent extends Observable {

    public static final String TAG = "---IM---";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MessageEvent instance = null;

    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers run before this body, so advnListener is already set when it is
     * registered here.
     */
    private MessageEvent() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advnListener);
    }

    public void init() {

    }

    /**
     * After this, the next getInstance call builds a new instance with a fresh listener, and
     * observers of the old instance get no more events.
     */
    public void clear() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(advnListener);
        instance = null;
    }

    public void onNewMessage(V2TIMMessage message) {
        // Observable only notifies when the changed flag is set and clears it after each notify,
        // so every notify call here is preceded by setChanged.
        setChanged();
        notifyObservers(message);
    }

    private V2TIMAdvancedMsgListener advnListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            setChanged();
            notifyObservers(msg);
        }

        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            super.onRecvC2CReadReceipt(receiptList);
            // Each receipt is a separate notification, and an empty list notifies nobody.
            for (V2TIMMessageReceipt receipt : receiptList) {
                setChanged();
                notifyObservers(receipt);
            }
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            super.onRecvMessageRevoked(msgID);
            setChanged();
            notifyObservers(msgID);
        }
    };


}
