/*
 * Holds sixteen values, fifteen strings and one int, each behind a getter and setter pair; each
 * setter stores its argument as given, with no check or conversion, and each getter hands back
 * whatever was last stored.
 */
package com.zalteno.ccoocity.ui.xiuchang.bean;

/**
 * The first gift of the received-gift page and the user who sent it, filled key by key from the reply.
 */
public class ReceiveGiftEntity {
    /**
     * Each String field is null until its setter runs, so code reading a partly filled object must
     * allow for null.
     */
    private String Type;
    private String Coin;
    private String WhisperMemo;
    private String nick;
    private String Title;
    private String Images;
    private String UserName;
    private String lifeaddr;
    private String marry;
    private String xingzuo;
    /**
     * Age, Coin and Num are held as text, not numbers, so a caller that counts or compares them
     * has to parse them first.
     */
    private String Age;
    private String positionName;
    private String userface;
    private String Sex;
    private String Num;
    /**
     * The one int field reads 0, not null, when never set, so an unset id can't be told apart from
     * an id of 0.
     */
    private int UserId;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCoin() {
        return Coin;
    }

    public void setCoin(String coin) {
        Coin = coin;
    }

    public String getWhisperMemo() {
        return WhisperMemo;
    }

    public void setWhisperMemo(String whisperMemo) {
        WhisperMemo = whisperMemo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        // The parameter shadows the lower-case field, so this. is needed here; setters of the
        // capitalized fields such as Type need none.
        this.nick = nick;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getLifeaddr() {
        return lifeaddr;
    }

    public void setLifeaddr(String lifeaddr) {
        this.lifeaddr = lifeaddr;
    }

    public String getMarry() {
        return marry;
    }

    public void setMarry(String marry) {
        this.marry = marry;
    }

    public String getXingzuo() {
        return xingzuo;
    }

    public void setXingzuo(String xingzuo) {
        this.xingzuo = xingzuo;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
