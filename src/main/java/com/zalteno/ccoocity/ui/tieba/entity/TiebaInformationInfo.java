/*
 * Holds one post's details, mostly as strings plus a few ints and flags, filled either by the
 * 21-argument constructor or field by field through setters. Most getters return the stored value
 * unchanged, so callers must expect null. getImagesList, getReplyCount and getTchild instead
 * substitute an empty list or "0". The isPlaying flag carries no post data and changes only
 * through setPlaying, so it lives only as long as the object.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TiebaInformationInfo{
    private String Id;
    private String Title;
    private String Description;
    private String Image;
    private String Hit;
    private String Tchild;
    private String Ding;
    private String DingName;
    private String GambitName;
    private String UserName;
    private String Nick;
    private String UserFace;
    private String Sex;
    private String Level;
    private String LImage;
    private String CreateTime;
    private String Body;
    private String MapName;
    private String IsTop;
    private String RewardCount;
    private String DakaNum;
    private String UserID;
    private String AtUser;
    private String ReplyCount;
    private String GambitId;
    private String Type;
    private String Expression;
    private String Audio;
    private int AudioTime;
    /**
     * Starts false on every instance and changes only through setPlaying; the constructor does not
     * touch it.
     */
    private boolean isPlaying=false;
    private List<VideoData> VideoData;
    private String LifeAddr;
    /**
     * Starts at 0 on every instance; the constructor does not take it, so it stays 0 until
     * setIsFriend is called.
     */
    private int IsFriend=0;
    /**
     * May hold null; getImagesList hides that from callers.
     */
    private List<String> ImagesList;
    private int State;
    private String IsLike;
    private String FromType;
    public void setFromType(String FromType) {
        this.FromType=FromType;
    }

    public String getFromType() {
        return FromType;
    }
    public String getIsLike() {
        return IsLike;
    }

    public void setIsLike(String isLike) {
        IsLike = isLike;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public List<String> getImagesList() {
        // When no list was stored, each call returns a new empty ArrayList that is never kept in
        // the field, so items added to it are lost; use setImagesList to attach a list that should
        // persist.
        if (ImagesList==null){
            return new ArrayList<>();
        }
        return ImagesList;
    }

    public void setImagesList(List<String> imagesList) {
        ImagesList = imagesList;
    }

    public int getIsFriend() {
        return IsFriend;
    }

    /**
     * The parameter has the field's name, so this. is required; a bare IsFriend = IsFriend would
     * assign the parameter to itself and leave the field at 0.
     */
    public void setIsFriend(int IsFriend) {
        this.IsFriend = IsFriend;
    }
    public String getLifeAddr() {
        return LifeAddr;
    }

    public void setLifeAddr(String LifeAddr) {
        this.LifeAddr = LifeAddr;
    }
    /**
     * Unlike getImagesList, this returns null when nothing was set.
     */
    public List<VideoData> getVideoData() {
        return VideoData;
    }

    public void setVideoData(List<VideoData> videoData) {
        VideoData = videoData;
    }
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
    public int getAudioTime() {
        return AudioTime;
    }

    public void setAudioTime(int audioTime) {
        AudioTime = audioTime;
    }

    public String getAudio() {
        return Audio;
    }

    public void setAudio(String audio) {
        Audio = audio;
    }
    public String getExpression() {
        return Expression;
    }

    public void setExpression(String expression) {
        Expression = expression;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getGambitId() {
        return GambitId;
    }

    public void setGambitId(String gambitId) {
        GambitId = gambitId;
    }


    public String getReplyCount() {
        // TextUtils.isEmpty treats null and "" alike, so both yield "0"; "12" comes back as "12",
        // and " " is not empty, so it is returned unchanged.
        return TextUtils.isEmpty(ReplyCount)?"0":ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        ReplyCount = replyCount;
    }

    public String getAtUser() {
        return AtUser;
    }

    public void setAtUser(String atUser) {
        AtUser = atUser;
    }
    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getHit() {
        return Hit;
    }

    public void setHit(String hit) {
        Hit = hit;
    }


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getTchild() {
        // Same fallback as getReplyCount: a null or empty Tchild reads as "0", and any other
        // string is returned as it is.
        return TextUtils.isEmpty(Tchild)?"0":Tchild;
    }

    public void setTchild(String tchild) {
        Tchild = tchild;
    }

    public String getDing() {
        return Ding;
    }

    public void setDing(String ding) {
        Ding = ding;
    }

    public String getDingName() {
        return DingName;
    }

    public void setDingName(String dingName) {
        DingName = dingName;
    }

    public String getGambitName() {
        return GambitName;
    }

    public void setGambitName(String gambitName) {
        GambitName = gambitName;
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

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getLImage() {
        return LImage;
    }

    public void setLImage(String LImage) {
        this.LImage = LImage;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getMapName() {
        return MapName;
    }

    public void setMapName(String mapName) {
        MapName = mapName;
    }

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String isTop) {
        IsTop = isTop;
    }

    public String getRewardCount() {
        return RewardCount;
    }

    public void setRewardCount(String rewardCount) {
        RewardCount = rewardCount;
    }

    public String getDakaNum() {
        return DakaNum;
    }

    public void setDakaNum(String dakaNum) {
        DakaNum = dakaNum;
    }

    /**
     * Assigns the 21 arguments to the same-named fields in order. All parameters are Strings, so
     * swapping two arguments still compiles and silently stores values in the wrong fields. Fields
     * outside this list, such as UserID, ReplyCount, ImagesList and FromType, stay null, with
     * IsFriend at 0 and isPlaying false. It is the only constructor declared, so every new
     * instance must pass all 21 values.
     */
    public TiebaInformationInfo(String id, String title, String description, String image, String hit, String tchild, String ding, String dingName, String gambitName, String userName, String nick, String userFace, String sex, String level, String LImage, String createTime, String body, String mapName, String isTop, String rewardCount, String dakaNum) {
        Id = id;
        Title = title;
        Description = description;
        Image = image;
        Hit = hit;
        Tchild = tchild;
        Ding = ding;
        DingName = dingName;
        GambitName = gambitName;
        UserName = userName;
        Nick = nick;
        UserFace = userFace;
        Sex = sex;
        Level = level;
        // The parameter LImage hides the field of the same name, so only this.LImage reaches the
        // field.
        this.LImage = LImage;
        CreateTime = createTime;
        Body = body;
        MapName = mapName;
        IsTop = isTop;
        RewardCount = rewardCount;
        DakaNum = dakaNum;
    }
}
