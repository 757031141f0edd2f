/*
 * Stores browsing-history rows in a LitePal table, with city and user ids kept as strings. fromId
 * names the viewed item and fromHisId names the history entry. A caller can check isHaveHistory
 * for an item and, when it is true, refresh the time with updateScanHistory. Listing and searching
 * are limited to the current city and user and sorted by the inherited addTime column, newest
 * first. Deletes by fromHisId are not limited to a city or user.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * 浏览历史表
 */
public class ScanHistory extends DataModel {

    //城市id
    private String sitID;

    //用户id
    private String userID;

    //发布的主表主键ID
    private String fromId;

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    private String homeUrl;

    public static boolean isHaveHistory(String mainId) {
        // The city id is turned into a string to match the text sitID column; all three values are
        // bound as parameters.
        List<ScanHistory> pageSCM = LitePal.where(" sitID = ? and userID= ? and fromId = ?", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID(), mainId).find(ScanHistory.class);
        if (pageSCM != null && pageSCM.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the current time on every row matching city, user and fromId. updateAll never inserts,
     * so when no row matches nothing is stored.
     */
    public static void updateScanHistory(String mainId) {
        ScanHistory scanHistory = new ScanHistory();
        scanHistory.setAddTime(new Date());
        scanHistory.updateAll(" sitID = ? and userID= ? and fromId = ?", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID(), mainId);
    }

    public static List<ScanHistory> getScanHistoryAll() {
        // Only rows of the current city and user are returned, ordered so the latest view comes
        // first.
        List<ScanHistory> list = LitePal.where(" sitID = ? and userID= ?", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID()).order("addTime desc").find(ScanHistory.class);
        return list;
    }

    public static void deletePublishDBModel(String fromHisId) {
        // Matches on fromHisId alone, so rows with that id are removed whatever their city or
        // user.
        LitePal.deleteAll(ScanHistory.class, " fromHisId = ?", fromHisId);
    }

    public static void deletePublish(String[] ids) {
        // Issues one delete per id; an empty array deletes nothing.
        for (String id : ids) {
            LitePal.deleteAll(ScanHistory.class, " fromHisId = ?", id);
        }
    }

    public static void deletePublishAll() {
        // Clears history only for the current city and user; other users' rows remain.
        LitePal.deleteAll(ScanHistory.class, " sitID = ? and userID = ?", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID());
    }

    /**
     * 按昵称、标题或版块名称搜索浏览历史
     */
    public static List<ScanHistory> findMsgLike(String keyWord) {
        // The parentheses keep the three OR'ed LIKE tests inside the city and user filter; without
        // them rows of other users would match the nick or title test. The keyword is matched as a
        // substring, and a null keyword becomes the pattern "%null%" through string concatenation.
        return LitePal.where(" sitID = ? and userID = ? and (fromUserNick like ? or fromPublishTitle like ? or fromBoardName like ?) ", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID(), "%" + keyWord + "%", "%" + keyWord + "%", "%" + keyWord + "%")
                .order("addTime desc").find(ScanHistory.class);
    }


    //发布HIS表主键ID
    private String fromHisId;

    //用户表主键ID
    private String fromUserId;

    //历史类型
    private int fromHisType;

    //版块导航
    private String Nav;

    //版块名称，内容分类
    private String fromBoardName;

    //用户表账号
    private String fromUserName;

    //用户表头像
    private String fromUserFace;

    //用户表昵称
    private String fromUserNick;

    //发布表标题
    private String fromPublishTitle;

    //发布表时间
    private String fromPublishTime;

    //是否是视频
    private int isVideo;

    @Override
    public String toString() {
        return "ScanHistory{" +
                "sitID='" + sitID + '\'' +
                ", userID='" + userID + '\'' +
                ", fromHisId='" + fromHisId + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", fromHisType=" + fromHisType +
                ", Nav='" + Nav + '\'' +
                ", fromId='" + fromId + '\'' +
                ", fromBoardName='" + fromBoardName + '\'' +
                ", fromUserName='" + fromUserName + '\'' +
                ", fromUserFace='" + fromUserFace + '\'' +
                ", fromUserNick='" + fromUserNick + '\'' +
                ", fromPublishTime='" + fromPublishTime + '\'' +
                ", fromPublishTitle='" + fromPublishTitle + '\'' +
                ", isVideo=" + isVideo +
                '}';
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public String getFromBoardName() {
        return fromBoardName;
    }

    public void setFromBoardName(String fromBoardName) {
        this.fromBoardName = fromBoardName;
    }

    public String getFromHisId() {
        return fromHisId;
    }

    public void setFromHisId(String fromHisId) {
        this.fromHisId = fromHisId;
    }

    public String getNav() {
        return Nav;
    }

    public void setNav(String nav) {
        Nav = nav;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getFromHisType() {
        return fromHisType;
    }

    public void setFromHisType(int fromHisType) {
        this.fromHisType = fromHisType;
    }

    public String getSitID() {
        return sitID;
    }

    public void setSitID(String sitID) {
        this.sitID = sitID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserFace() {
        return fromUserFace;
    }

    public void setFromUserFace(String fromUserFace) {
        this.fromUserFace = fromUserFace;
    }

    public String getFromUserNick() {
        return fromUserNick;
    }

    public void setFromUserNick(String fromUserNick) {
        this.fromUserNick = fromUserNick;
    }

    public String getFromPublishTime() {
        return fromPublishTime;
    }

    public void setFromPublishTime(String fromPublishTime) {
        this.fromPublishTime = fromPublishTime;
    }

    public String getFromPublishTitle() {
        return fromPublishTitle;
    }

    public void setFromPublishTitle(String fromPublishTitle) {
        this.fromPublishTitle = fromPublishTitle;
    }
}
