package com.zalteno.ccoocity.ui.commutil.bean;

import java.io.Serializable;

/**
 * An account bound to a phone number.
 */
public class UserBean implements Serializable {

    private String Tel;

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        this.Tel = tel;
    }

}
