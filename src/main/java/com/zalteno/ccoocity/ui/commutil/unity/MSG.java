/*
 * Holds a reply's status, text and page count as plain values.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

/**
 * The MessageList of a reply (code 1000 is success) and its page count.
 */
public class MSG implements Serializable {

    /**
     * An int, 0 until set, so an unset reply also fails a check against 1000.
     */
    private int code;
    private String message;
    /**
     * A String rather than a number, so callers must parse it and handle null or non-numeric text.
     */
    private String pageNum;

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

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

}
