package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

/**
 * Posted when a detail page was read, so lists mark the row as read.
 */
public class CcooReadStatus implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CcooReadStatus() {
    }

    public CcooReadStatus(String status) {
        this.status = status;
    }

}
