/*
 * Holds one Maka user entry as Gson builds it from the list response, plus a client-side author
 * flag. Gson matches JSON keys to field names exactly, so the capitalised names such as UserName
 * and ServerInfo follow the server's keys. Keys missing from the response leave strings null,
 * numbers 0 and booleans false. The list screen matches UserName against the article author and
 * sets isAuthor. The adapter shows userface, nick, sex and birthday.
 */
package com.zalteno.ccoocity.ui.maka;

import java.io.Serializable;

public class MakaUserEntity implements Serializable{

    private String Id;
    private String UserId;
    /**
     * Compared with the article author name by the list screen using exact, case-sensitive equals.
     */
    private String UserName;
    private String SiteId;
    /**
     * Counts are kept as strings, so the text from the response is stored without being parsed
     * into a number.
     */
    private String PostCount;
    private String ReplyCount;
    private String IsActivated;
    private String CreatedOn;
    private int CreatedBy;
    private String UpdatedOn;
    private int UpdatedBy;
    /**
     * false when the response lacks the key.
     */
    private boolean Deleted;
    private String UserNick;
    /**
     * Loaded into each row as a circular avatar.
     */
    private String userface;
    /**
     * The name shown on each row.
     */
    private String nick;
    private int Integral;
    private int Coin;
    private int Level;
    private String Image;
    private String HonorName;
    private String ChannelStr;
    private String ChannelUpdateTime;
    /**
     * Shown alone, or joined to the age label with "-" when the birthday parses.
     */
    private String sex;
    private String lifeaddr;
    /**
     * Expected in yyyy-MM-dd form; anything else makes the row show the sex without an age.
     */
    private String birthday;
    /**
     * Set by the list screen rather than the server. It makes the row show the author badge, and
     * that entry is moved to the top.
     */
    private boolean isAuthor;

    @Override
    public String toString() {
        // Lists every field including isAuthor; string fields are wrapped in quotes, so a null one
        // prints as 'null'.
        return "MakaUserEntity{" +
                "Id='" + Id + '\'' +
                ", UserId='" + UserId + '\'' +
                ", UserName='" + UserName + '\'' +
                ", SiteId='" + SiteId + '\'' +
                ", PostCount='" + PostCount + '\'' +
                ", ReplyCount='" + ReplyCount + '\'' +
                ", IsActivated='" + IsActivated + '\'' +
                ", CreatedOn='" + CreatedOn + '\'' +
                ", CreatedBy=" + CreatedBy +
                ", UpdatedOn='" + UpdatedOn + '\'' +
                ", UpdatedBy=" + UpdatedBy +
                ", Deleted=" + Deleted +
                ", UserNick='" + UserNick + '\'' +
                ", userface='" + userface + '\'' +
                ", nick='" + nick + '\'' +
                ", Integral=" + Integral +
                ", Coin=" + Coin +
                ", Level=" + Level +
                ", Image='" + Image + '\'' +
                ", HonorName='" + HonorName + '\'' +
                ", ChannelStr='" + ChannelStr + '\'' +
                ", ChannelUpdateTime='" + ChannelUpdateTime + '\'' +
                ", sex='" + sex + '\'' +
                ", lifeaddr='" + lifeaddr + '\'' +
                ", birthday='" + birthday + '\'' +
                ", isAuthor=" + isAuthor +
                '}';
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String SiteId) {
        this.SiteId = SiteId;
    }

    public String getPostCount() {
        return PostCount;
    }

    public void setPostCount(String PostCount) {
        this.PostCount = PostCount;
    }

    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String ReplyCount) {
        this.ReplyCount = ReplyCount;
    }

    public String getIsActivated() {
        return IsActivated;
    }

    public void setIsActivated(String IsActivated) {
        this.IsActivated = IsActivated;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public int getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(int CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(String UpdatedOn) {
        this.UpdatedOn = UpdatedOn;
    }

    public int getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(int UpdatedBy) {
        this.UpdatedBy = UpdatedBy;
    }

    public boolean isDeleted() {
        return Deleted;
    }

    public void setDeleted(boolean Deleted) {
        this.Deleted = Deleted;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String UserNick) {
        this.UserNick = UserNick;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int Integral) {
        this.Integral = Integral;
    }

    public int getCoin() {
        return Coin;
    }

    public void setCoin(int Coin) {
        this.Coin = Coin;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getHonorName() {
        return HonorName;
    }

    public void setHonorName(String HonorName) {
        this.HonorName = HonorName;
    }

    public String getChannelStr() {
        return ChannelStr;
    }

    public void setChannelStr(String ChannelStr) {
        this.ChannelStr = ChannelStr;
    }

    public String getChannelUpdateTime() {
        return ChannelUpdateTime;
    }

    public void setChannelUpdateTime(String ChannelUpdateTime) {
        this.ChannelUpdateTime = ChannelUpdateTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLifeaddr() {
        return lifeaddr;
    }

    public void setLifeaddr(String lifeaddr) {
        this.lifeaddr = lifeaddr;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Gson writes the field itself, so these accessor names play no part in parsing.
     */
    public boolean isAuthor() {
        return isAuthor;
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }
}
