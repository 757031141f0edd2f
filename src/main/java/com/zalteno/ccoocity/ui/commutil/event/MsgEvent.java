/*
 * Pairs the message text with the receiver's int user id, both set by the single constructor. The
 * setters still allow either to be changed after the event is built.
 */
package com.zalteno.ccoocity.ui.commutil.event;

import java.io.Serializable;

/**
 * A message to a user was sent from another screen.
 */
public class MsgEvent implements Serializable {

    private String content;
    private int toUserID;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getToUserID() {
        return toUserID;
    }

    public void setToUserID(int toUserID) {
        this.toUserID = toUserID;
    }

    public MsgEvent(String content, int toUserID) {
        this.content = content;
        this.toUserID = toUserID;
    }

}
