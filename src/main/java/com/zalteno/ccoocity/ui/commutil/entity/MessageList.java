/*
 * Holds a reply's status code and message text. code is an int that reads 0 until set, so an unset
 * code never equals 1000.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

/**
 * The MessageList of a reply: code 1000 is success.
 */
public class MessageList implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
