/*
 * Holds one list entry as strings: user id, UserName, Nick, UserFace and Sum, plus Level and
 * LifeAddr.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

/**
 * 活跃榜的一项
 */
public class TiebaBangdanInfo {
    private String UserID;
    private String UserName;
    private String Nick;
    private String UserFace;
    /**
     * Kept as text rather than a number, so sorting or summing by it needs parsing first.
     */
    private String Sum;
    private String Level;
    private String LifeAddr;

    /**
     * Sets only five fields. Level and LifeAddr stay null until their setters run, so readers must
     * allow null. All five parameters are Strings, so swapping two arguments still compiles and
     * only shows up later as wrong values.
     */
    public TiebaBangdanInfo(String UserID, String UserName, String Nick, String UserFace, String Sum) {
        this.UserID = UserID;
        this.UserName = UserName;
        this.Nick = Nick;
        this.UserFace = UserFace;
        this.Sum = Sum;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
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

    public String getSum() {
        return Sum;
    }

    public void setSum(String Sum) {
        this.Sum = Sum;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getLifeAddr() {
        return LifeAddr;
    }

    public void setLifeAddr(String LifeAddr) {
        this.LifeAddr = LifeAddr;
    }
}
