/*
 * Holds one user's int id and three strings. With only the implicit no-argument constructor, every
 * field is filled through setters or by writing fields directly.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

/**
 * 话题列表里参与话题的用户
 */
public class TiebaHuatiListInfoUserInfo {
    /**
     * An int, unlike the String user ids in TiebaBangdanInfo and TiebaFriendInfo. It reads 0 until
     * it is set.
     */
    private int IUserID;
    private String UserName;
    private String Nick;
    private String UserFace;

    public int getIUserID() {
        return IUserID;
    }

    public void setIUserID(int IUserID) {
        this.IUserID = IUserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String Nick) {
        this.Nick = Nick;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String UserFace) {
        this.UserFace = UserFace;
    }
}
