/*
 * Describes a gift in a chat: the receiver's id, the gift image link, a type number, and the two
 * texts shown to the receiver and the sender.
 */
package com.zalteno.ccoocity.ui.im.object;

/**
 * A gift sent in the chat, with the texts the sender and the receiver see.
 */
public class GiftEntity {
    /**
     * toUserId and type have setters but no getters, so they can be set but not read back through
     * this class.
     */
    private int toUserId;
    private String giftUrl;
    private int type;
    private String receiverDesc;
    private String senderDesc;

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReceiverDesc() {
        return receiverDesc;
    }

    public void setReceiverDesc(String receiverDesc) {
        this.receiverDesc = receiverDesc;
    }

    public String getSenderDesc() {
        return senderDesc;
    }

    public void setSenderDesc(String senderDesc) {
        this.senderDesc = senderDesc;
    }
}
