/*
 * Holds one reply with the same fields as BbsReplyInfo minus the two child-reply fields, but with
 * UserID and IsDaKa as ints instead of Strings. Code that moves data between the two types must
 * convert those two fields; for example, the String "1" in BbsReplyInfo has to be parsed to the
 * int 1 here. Lists are stored and returned by reference and read as null until set, while
 * ReplyID, UserID, Level and IsDaKa read as 0.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

import java.util.List;

public class BbsWenDaReplyInfo extends BbsBaseInfo {

    private int ReplyID;
    private String Rtitle;
    private String UserName;
    /**
     * An int here, so an unset UserID reads as 0 rather than null and cannot be told apart from a
     * real id of 0.
     */
    private int UserID;
    //别要语
    private String RoleName;
    //角色图片
    private String RoleImg;
    //等级
    private int Level;
    private String AddTime;
    private String MapName;
    private String MapPoint;
    //是否打卡（0：否，1：是）
    private int IsDaKa;
    /**
     * Medal entries as Strings, kept by reference.
     */
    private List<String> MedalInfo;
    private String ReplyMemo;
    private List<String> Images;

    /**
     * Prints every field in declaration order; the two lists print through List.toString, so an
     * empty list shows as [] and an unset one as null.
     */
    @Override
    public String toString() {
        return "BbsWenDaReplyInfo{" +
                "ReplyID=" + ReplyID +
                ", Rtitle='" + Rtitle + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserID=" + UserID +
                ", RoleName='" + RoleName + '\'' +
                ", RoleImg='" + RoleImg + '\'' +
                ", Level=" + Level +
                ", AddTime='" + AddTime + '\'' +
                ", MapName='" + MapName + '\'' +
                ", MapPoint='" + MapPoint + '\'' +
                ", IsDaKa=" + IsDaKa +
                ", MedalInfo=" + MedalInfo +
                ", ReplyMemo='" + ReplyMemo + '\'' +
                ", Images=" + Images +
                '}';
    }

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

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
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
     * setIsDaKa accepts any int, so values other than 0 and 1 are kept as given.
     */
    public int getIsDaKa() {
        return IsDaKa;
    }

    public void setIsDaKa(int isDaKa) {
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

    /**
     * Returns the stored list itself, so adding to it changes this object's images.
     */
    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> images) {
        Images = images;
    }
}
