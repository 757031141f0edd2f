/*
 * Carries one received-gift record as eleven Strings set once in the constructor; with no setters,
 * they never change afterwards. Being Serializable, a whole record can be written with Java
 * serialization, for example into a Bundle.
 */
package com.zalteno.ccoocity.ui.userpersonal.info;

import java.io.Serializable;

/**
 * One gift a user received, and who sent it.
 */
public class MyPageResiveGiftInfo implements Serializable {
    private String UserId;
    private String UserName;
    private String UserNick;
    private String UserFace;
    private String Age;
    private String Gender;
    private String Address;
    private String CName;
    private String Images;
    /**
     * Age and Total are Strings, so a caller using them as numbers must parse them and handle null
     * or non-numeric text.
     */
    private String Total;
    private String SendTime;

    /**
     * Arguments are stored by position with no checks. All eleven are Strings, so two swapped
     * arguments still compile.
     */
    public MyPageResiveGiftInfo(String UserId, String UserName, String UserNick, String UserFace, String Age, String Gender, String Address, String CName, String Images, String Total, String SendTime) {
        this.UserId = UserId;
        this.UserName = UserName;
        this.UserNick = UserNick;
        this.UserFace = UserFace;
        this.Age = Age;
        this.Gender = Gender;
        this.Address = Address;
        this.CName = CName;
        this.Images = Images;
        this.Total = Total;
        this.SendTime = SendTime;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public String getUserFace() {
        return UserFace;
    }

    public String getAge() {
        return Age;
    }

    public String getGender() {
        return Gender;
    }

    public String getAddress() {
        return Address;
    }

    public String getImages() {
        return Images;
    }

    public String getTotal() {
        return Total;
    }

    public String getSendTime() {
        return SendTime;
    }
}
