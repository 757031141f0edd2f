/*
 * Carries one browsing-history entry as a getter/setter bean on BaseEntity. It holds the viewed
 * item's identifiers and type code, its author fields, title, publish time, scan time, home URL,
 * video flag, and a list of PageHistoryImageEntity thumbnails. Nothing here validates or derives
 * values: each getter returns exactly what the matching setter last stored.
 */
package com.zalteno.ccoocity.ui.my.page.history;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.Date;
import java.util.List;

public class PageHistoryEntity extends BaseEntity {
    //城市ID
    private String sitID;

    //用户ID
    private String userID;

    //扫描历史记录ID
    private String fromHisId;

    //扫描记录发送者ID
    private String fromUserId;

    //帖子ID
    private String fromId;

    //新闻=3，贴吧=2，论坛=1
    private int fromHisType;

    //贴吧和论坛所属到tid
    private String Nav;

    //扫描记录所属版块
    private String fromBoardName;

    //扫描记录发布人UserName
    private String fromUserName;

    //扫描记录发布人Nick
    private String fromUserNick;

    //扫描记录发布人头像
    private String fromUserFace;

    //扫描记录发布时间
    private String fromPublishTime;

    //扫描记录发布时标题
    private String fromPublishTitle;

    //用来在记录,记录是否是视频--IsVideo用来判断是否是视频
    private int isVideo;

    //扫描历史记录创始时间
    private Date scanHisTime;

    //首页地址
    private String homeUrl;

    /**
     * Stays null until setImages is called. The list reference is stored and returned as given, so
     * the caller and the entity share the same list.
     */
    private List<PageHistoryImageEntity> images;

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

    public String getFromHisId() {
        return fromHisId;
    }

    public void setFromHisId(String fromHisId) {
        this.fromHisId = fromHisId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    /**
     * The codes in the field comment match those HistoryUtil assigns to ScanHistory rows, but its
     * web path can store any other integer supplied by fromType or frmType.
     */
    public int getFromHisType() {
        return fromHisType;
    }

    public void setFromHisType(int fromHisType) {
        this.fromHisType = fromHisType;
    }

    public String getNav() {
        return Nav;
    }

    public void setNav(String Nav) {
        this.Nav = Nav;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromBoardName() {
        return fromBoardName;
    }

    public void setFromBoardName(String fromBoardName) {
        this.fromBoardName = fromBoardName;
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

    public List<PageHistoryImageEntity> getImages() {
        return images;
    }

    public void setImages(List<PageHistoryImageEntity> images) {
        this.images = images;
    }

    /**
     * Stored as an int flag rather than a boolean. HistoryUtil writes 1 for video and 0 otherwise
     * on ScanHistory rows, and its web path copies whatever integer the page sends.
     */
    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * Holds the Date by reference, so a caller that changes the object after setScanHisTime also
     * changes what this getter returns.
     */
    public Date getScanHisTime() {
        return scanHisTime;
    }

    public void setScanHisTime(Date scanHisTime) {
        this.scanHisTime = scanHisTime;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    /**
     * Describes one thumbnail of a history entry: an image address plus a 0/1 flag for whether it
     * comes from a video. Being static, it can be created without an outer PageHistoryEntity.
     */
    public static class PageHistoryImageEntity extends BaseEntity {
        //标题图片地址
        private String fromPublishImage;

        //标题图片是否视频
        private int fromPublishImageIsVideo;

        public String getFromPublishImage() {
            return fromPublishImage;
        }

        public void setFromPublishImage(String fromPublishImage) {
            this.fromPublishImage = fromPublishImage;
        }

        public int getFromPublishImageIsVideo() {
            return fromPublishImageIsVideo;
        }

        public void setFromPublishImageIsVideo(int fromPublishImageIsVideo) {
            this.fromPublishImageIsVideo = fromPublishImageIsVideo;
        }
    }
}
