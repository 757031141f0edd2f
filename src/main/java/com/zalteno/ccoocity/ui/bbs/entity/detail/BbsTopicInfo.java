/*
 * Holds one topic post: title, author and role data, counters, body text, board, visibility and
 * headline flags, map location, mentioned user, coin charge, state, and lists of image and video
 * references. Hits, Reply and Level are Strings, while SUP, IsHide, IsNMReply, IsBlog and Coin are
 * ints, so each field needs its own conversion; the ints read as 0 and everything else as null
 * until set. Setters keep the caller's references, so the Images and Videos lists the getters
 * return are the very lists that were passed in.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

import java.util.List;

public class BbsTopicInfo extends BbsBaseInfo {

    private String Title;
    private String Role;
    private String UserName;
    private String UserID;
    //头像
    private String RoleImg;
    //等级
    private String Level;
    /**
     * Addtime keeps the raw time text, with no parsing or time zone handling.
     */
    private String Addtime;
    /**
     * Hits and Reply are Strings, so "12" + "3" concatenates to "123" unless each is parsed to an
     * int first.
     */
    private String Hits;
    private String Reply;
    /**
     * SUP takes any int, with no range check.
     */
    private int SUP;
    /**
     * Tbody and Memo are two separate text fields; setting one leaves the other unchanged.
     */
    private String Tbody;
    private String Memo;
    /**
     * BoardID is a String, unlike the int ID in BbsCoverInfo.
     */
    private String BoardID;
    private String BoardName;
    //是否隐藏
    private int IsHide;
    /**
     * IsNMReply accepts any int, so values other than 0 and 1 are stored as given.
     */
    private int IsNMReply;
    //是否设为频道头条（0：否，1：是）
    private int IsBlog;
    //发贴默认地图名称
    private String MapName;
    //发贴默认地图经纬度
    private String MapPoint;
    //@用户
    private String atUser;
    //所扣金币数
    private int Coin;
    //帖子状态
    private String State;

    /**
     * Image references, null until setImages is called.
     */
    private List<String> Images;

    /**
     * Video references, stored, returned and printed the same way as Images.
     */
    private List<String> Videos;

    /**
     * Prints every field declared here in declaration order; String values are single-quoted,
     * while ints and the two lists print bare, so an unset topic shows SUP=0 and Images=null.
     */
    @Override
    public String toString() {
        return "BbsTopicInfo{" +
                "title='" + Title + '\'' +
                ", Role='" + Role + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserID='" + UserID + '\'' +
                ", RoleImg='" + RoleImg + '\'' +
                ", Level='" + Level + '\'' +
                ", Addtime='" + Addtime + '\'' +
                ", Hits='" + Hits + '\'' +
                ", Reply='" + Reply + '\'' +
                ", SUP=" + SUP +
                ", Tbody='" + Tbody + '\'' +
                ", Memo='" + Memo + '\'' +
                ", BoardID='" + BoardID + '\'' +
                ", BoardName='" + BoardName + '\'' +
                ", IsHide=" + IsHide +
                ", IsNMReply=" + IsNMReply +
                ", IsBlog=" + IsBlog +
                ", MapName='" + MapName + '\'' +
                ", MapPoint='" + MapPoint + '\'' +
                ", atUser='" + atUser + '\'' +
                ", Coin=" + Coin +
                ", State='" + State + '\'' +
                ", Images=" + Images +
                ", Videos=" + Videos +
                '}';
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getRoleImg() {
        return RoleImg;
    }

    public void setRoleImg(String roleImg) {
        RoleImg = roleImg;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public String getHits() {
        return Hits;
    }

    public void setHits(String hits) {
        Hits = hits;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public int getSUP() {
        return SUP;
    }

    /**
     * The parameter shadows the field, so the this prefix is required for the assignment.
     */
    public void setSUP(int SUP) {
        this.SUP = SUP;
    }

    public String getTbody() {
        return Tbody;
    }

    public void setTbody(String tbody) {
        Tbody = tbody;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getBoardID() {
        return BoardID;
    }

    public void setBoardID(String boardID) {
        BoardID = boardID;
    }

    public String getBoardName() {
        return BoardName;
    }

    public void setBoardName(String boardName) {
        BoardName = boardName;
    }

    public int getIsHide() {
        return IsHide;
    }

    public void setIsHide(int isHide) {
        IsHide = isHide;
    }

    public int getIsNMReply() {
        return IsNMReply;
    }

    public void setIsNMReply(int isNMReply) {
        IsNMReply = isNMReply;
    }

    public int getIsBlog() {
        return IsBlog;
    }

    public void setIsBlog(int isBlog) {
        IsBlog = isBlog;
    }

    public String getMapName() {
        return MapName;
    }

    public void setMapName(String mapName) {
        MapName = mapName;
    }

    public String getMapPoint() {
        return MapPoint;
    }

    public void setMapPoint(String mapPoint) {
        MapPoint = mapPoint;
    }

    /**
     * atUser starts with a lowercase letter, unlike the other fields, and its setter uses the this
     * prefix because the parameter has the same name.
     */
    public String getAtUser() {
        return atUser;
    }

    public void setAtUser(String atUser) {
        this.atUser = atUser;
    }

    /**
     * Returned as stored; there is no sign check, so a negative value set by a caller reads back
     * as negative.
     */
    public int getCoin() {
        return Coin;
    }

    public void setCoin(int coin) {
        Coin = coin;
    }

    /**
     * State is a String, and no fixed set of values is checked here.
     */
    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> images) {
        Images = images;
    }

    public List<String> getVideos() {
        return Videos;
    }

    public void setVideos(List<String> videos) {
        Videos = videos;
    }
}
