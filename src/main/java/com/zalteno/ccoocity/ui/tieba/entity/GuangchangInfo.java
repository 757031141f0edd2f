/*
 * A plain holder for one user's fields, with a getter and a setter for each. Every value except
 * the flag is kept as a String, even the level and the sum, so no number parsing happens here.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

/**
 * 广场（推荐关注的用户）的一项；guanzhuFlag 为已关注。
 */
public class GuangchangInfo {
    /**
     * The field names keep their capital first letter, so any name-based JSON mapping needs its
     * keys spelled the same way.
     */
    private String UserID;
    private String UserName;
    private String Nick;
    private String UserFace;
    private String Level;
    private String LifeAddr;
    /**
     * Sum is held as a String, so any arithmetic on it needs parsing first.
     */
    private String Sum;
    private String Image;
    /**
     * A primitive flag that is false on a new object until setGuanzhuFlag(true) is called.
     */
    private boolean guanzhuFlag;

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

    public String getSum() {
        return Sum;
    }

    public void setSum(String Sum) {
        this.Sum = Sum;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public boolean isGuanzhuFlag() {
        return guanzhuFlag;
    }

    public void setGuanzhuFlag(boolean guanzhuFlag) {
        this.guanzhuFlag = guanzhuFlag;
    }
}
