/*
 * Serializable event that pairs a user ID with a boolean guanzhu flag; the no-arg constructor
 * leaves the flag false and the ID 0.
 */
package com.zalteno.ccoocity.ui.commutil.event;

import java.io.Serializable;

public class GuanzhuStatusEvent implements Serializable{

    private boolean isGuanzhu;
    private int userId;

    public GuanzhuStatusEvent() {
    }

    /**
     * Sets both values at once; the setters can change them afterwards.
     */
    public GuanzhuStatusEvent(boolean isGuanzhu, int userId) {
        this.isGuanzhu = isGuanzhu;
        this.userId = userId;
    }

    public boolean isGuanzhu() {
        return isGuanzhu;
    }

    public void setGuanzhu(boolean guanzhu) {
        isGuanzhu = guanzhu;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
