package com.zalteno.ccoocity.ui.commutil.bean;

import java.io.Serializable;

/**
 * An account bound to a phone number.
 */
public class UserBean implements Serializable {

    private String UserID;
    private String UserName;
    private String Tel;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        this.Tel = tel;
    }

}
