/*
 * Carries an int status and an int count. The empty constructor leaves both at 0, so a receiver
 * cannot tell such an event from one built as (0, 0).
 */
package com.zalteno.ccoocity.ui.commutil.event;

import java.io.Serializable;

/**
 * A reply was added to a gallery; status 2 carries the new count.
 */
public class TujiReplyAddEvent implements Serializable {

    private int status;
    private int num;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public TujiReplyAddEvent() {
    }

    public TujiReplyAddEvent(int status, int num) {
        this.status = status;
        this.num = num;
    }

}
