/*
 * Serializable model of a reply shown beneath another reply; TiebaReplyInfo keeps up to two of
 * these in info1 and info2. It holds the ID, Body, Ding, UserName, Nick, Userface, Lou and
 * CreateTime strings, an IsEditPower int, Audio, AudioTime and UserID, and an isPlaying flag.
 * Values come from the eight-string constructor or from setters. Only getUserID alters what it
 * returns, substituting "0" when the id is unset.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import java.io.Serializable;

public class TiebaReplyReplyInfo implements Serializable {

    /**
     * Fixed so that previously serialized instances stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String ID;
    private String Body;
    private String Ding;
    private String UserName;
    private String Nick;
    private String Userface;
    private String Lou;
    private String CreateTime;
    private int IsEditPower;

    public int getIsEditPower() {
        return IsEditPower;
    }

    public void setIsEditPower(int isEditPower) {
        IsEditPower = isEditPower;
    }

    /**
     * Fills the eight text fields only; IsEditPower and AudioTime stay 0, Audio and UserID stay
     * null, and isPlaying stays false.
     */
    public TiebaReplyReplyInfo(String ID, String body, String ding, String userName, String nick, String userface, String lou, String createTime) {
        this.ID = ID;
        Body = body;
        Ding = ding;
        UserName = userName;
        Nick = nick;
        Userface = userface;
        Lou = lou;
        CreateTime = createTime;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    private boolean isPlaying = false;


    public TiebaReplyReplyInfo() {
    }

    public String getAudio() {
        return Audio;
    }

    public void setAudio(String audio) {
        Audio = audio;
    }

    public int getAudioTime() {
        return AudioTime;
    }

    public void setAudioTime(int audioTime) {
        AudioTime = audioTime;
    }

    /**
     * Returns "0" in place of null, so callers that parse or compare ids always get a value.
     */
    public String getUserID() {
        if (null == UserID) {
            return "0";
        }
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    private String Audio;
    private int AudioTime;
    private String UserID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getDing() {
        return Ding;
    }

    public void setDing(String ding) {
        Ding = ding;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public String getUserface() {
        return Userface;
    }

    public void setUserface(String userface) {
        Userface = userface;
    }

    public String getLou() {
        return Lou;
    }

    public void setLou(String lou) {
        Lou = lou;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Leaves out IsEditPower, Audio, AudioTime and isPlaying, and prints the raw UserID field,
     * which can show null even though getUserID would give "0".
     */
    @Override
    public String toString() {
        return "TiebaReplyReplyInfo{" +
                "ID='" + ID + '\'' +
                ", Body='" + Body + '\'' +
                ", Ding='" + Ding + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Nick='" + Nick + '\'' +
                ", Userface='" + Userface + '\'' +
                ", Lou='" + Lou + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", UserID='" + UserID + '\'' +
                '}';
    }

    /**
     * Static accessor for the serialization constant declared above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
