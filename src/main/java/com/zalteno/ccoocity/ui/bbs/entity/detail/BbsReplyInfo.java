/*
 * Holds one reply with its author, role, level, time, location, check-in flag, medals, text,
 * images and a nested list of BbsChildReplyInfo child replies. Setters store references directly,
 * so the lists passed in are the same objects the getters later return, and a change made through
 * either side shows in both. ReplyID, Level and Clild are ints that read as 0 until set; the rest
 * read as null, the three lists included, so callers must check for null before iterating.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

import java.util.List;

public class BbsReplyInfo extends BbsBaseInfo {

    //回复id
    private int ReplyID;
    //回复标题
    private String Rtitle;
    private String UserName;
    //用户标识
    private String UserID;
    //别要语
    private String RoleName;
    //角色图片
    private String RoleImg;
    //等级
    private int Level;
    /**
     * AddTime is stored as given, with no parsing or format check.
     */
    private String AddTime;
    private String MapName;
    /**
     * MapPoint is held as one String, so any split into separate coordinates happens outside this
     * class.
     */
    private String MapPoint;
    //是否打卡（0：否，1：是）
    private String IsDaKa;
    private List<String> MedalInfo;
    private String ReplyMemo;
    private List<String> Images;
    /**
     * Clild is an int kept apart from ClildReplyList, and nothing here keeps it equal to that
     * list's size.
     */
    private int Clild;
    /**
     * Holds the nested child replies, with the setter storing the caller's list itself rather than
     * a copy.
     */
    private List<BbsChildReplyInfo> ClildReplyList;

    public int getReplyID() {
        return ReplyID;
    }

    public void setReplyID(int replyID) {
        ReplyID = replyID;
    }

    public String getRtitle() {
        return Rtitle;
    }

    public void setRtitle(String rtitle) {
        Rtitle = rtitle;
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

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getRoleImg() {
        return RoleImg;
    }

    public void setRoleImg(String roleImg) {
        RoleImg = roleImg;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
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
     * The flag comes back as a String, so a check must compare it with text such as "1" rather
     * than the int 1; unset reads as null, not "0".
     */
    public String getIsDaKa() {
        return IsDaKa;
    }

    public void setIsDaKa(String isDaKa) {
        IsDaKa = isDaKa;
    }

    public List<String> getMedalInfo() {
        return MedalInfo;
    }

    public void setMedalInfo(List<String> medalInfo) {
        MedalInfo = medalInfo;
    }

    public String getReplyMemo() {
        return ReplyMemo;
    }

    public void setReplyMemo(String replyMemo) {
        ReplyMemo = replyMemo;
    }

    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> images) {
        Images = images;
    }

    public int getClild() {
        return Clild;
    }

    public void setClild(int clild) {
        Clild = clild;
    }

    public List<BbsChildReplyInfo> getClildReplyList() {
        return ClildReplyList;
    }

    public void setClildReplyList(List<BbsChildReplyInfo> clildReplyList) {
        ClildReplyList = clildReplyList;
    }
}
