package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

/**
 * The result of a Weibo share, handed on as a handler message.
 */
public class ShareSinaEntity implements Serializable {

    private int what;
    private int arg1;

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public ShareSinaEntity() {
    }

    public ShareSinaEntity(int what, int arg1) {
        this.what = what;
        this.arg1 = arg1;
    }

}
