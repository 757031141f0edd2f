package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

/**
 * Sent when a publishing screen closes; resultCode 1 asks the screens that opened it to close too.
 */
public class ActivityForResultEntity implements Serializable {

    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ActivityForResultEntity() {
    }

    public ActivityForResultEntity(int resultCode) {
        this.resultCode = resultCode;
    }

}
