/*
 * Pairs a user id with an int status. Java code can build one only through the two-value
 * constructor, so both values are always given together.
 */
package com.zalteno.ccoocity.ui.commutil.event;

import java.io.Serializable;

/**
 * The follow state of a user changed in a web page.
 */
public class CitySignEvent implements Serializable {

    private int userid;
    private int status;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CitySignEvent(int userid, int status) {
        this.userid = userid;
        this.status = status;
    }

}
