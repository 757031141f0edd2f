package com.zalteno.ccoocity.ui.mes.entity;

/**
 * Posted on the EventBus when a message page closes or a login ends, with the result code the message tab acts on.
 */
public class NoticeBusBean {
    private int resultCode;

    public NoticeBusBean(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
