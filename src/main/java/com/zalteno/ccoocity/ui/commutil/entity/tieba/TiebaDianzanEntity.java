/*
 * Holds one item's data in string, int, boolean and list fields: user name and face fields, title
 * and description, images or video details, share values, an Extend block, and a
 * NativeUnifiedADData object with an isAD flag. Every accessor stores or returns its field
 * unchanged except getIsFriend, which substitutes "0" for null. The class is Serializable, and
 * toString prints the first group of fields but leaves out Remark, the Extend and ShowMemo values,
 * VideoPic, Logo, AdvTitle, IAD and isAD.
 */
package com.zalteno.ccoocity.ui.commutil.entity.tieba;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.io.Serializable;
import java.util.List;

public class TiebaDianzanEntity implements Serializable {

    /**
     * The id, like and friend values and ding and tchild are all Strings, so callers compare or
     * parse text rather than numbers; nothing here checks their format.
     */
    private String userId;
    private String title;
    private String isLike;
    private String IsFriend;
    private String id;
    private String ding;
    private String tchild;
    /**
     * images holds the caller's list reference; getImages returns that same list, so edits made
     * through it change this object.
     */
    private List<String> images;
    private String videoUrl;
    private String videoImageUrl;
    /**
     * videoHint is an int that defaults to 0; its setter enforces no range.
     */
    private int videoHint;
    /**
     * isImagesType starts as true, so a new instance reports the images form until
     * setImagesType(false) is called; the other booleans, isNewShare and isAD, start as false.
     */
    private boolean isImagesType = true;
    private String shareUrl;
    private String huatiName;
    private String description;
    private String videoSize;


    /**
     * The newShare group is independent of shareUrl: setting isNewShare does not fill or clear
     * newShareUrl, newShareTitle, newShareMemo or newShareImg.
     */
    private boolean isNewShare;
    private String newShareUrl;
    private String newShareTitle;
    private String newShareMemo;
    private String newShareImg;

    /**
     * Nick, UserFace, LzUserName and the later UserName are separate fields with no link between
     * them; each is null until its setter runs.
     */
    private String Nick;
    private String UserFace;
    private String LzUserName;

    private String UserName;
    private String address;

    private String Remark;

    /**
     * ExtendIsOpen is an int, not a boolean; the four Extend strings and ShowMemo are stored
     * whatever its value is.
     */
    private int ExtendIsOpen;                 //广告信息是否开启(0不开启1开启)
    private String ExtendPic;
    private String ExtendTitle;
    private String ExtendMemo;
    private String ExtendUrl;
    private String ShowMemo;                  //滚动内容(如:某某广告正在花费xxx推广本帖子

    /**
     * VideoPic, Logo and AdvTitle are separate from videoImageUrl and the Extend fields; no
     * accessor falls back from one to another.
     */
    private String VideoPic;

    private String Logo;

    private String AdvTitle;

    /**
     * IAD holds a NativeUnifiedADData reference beside the content fields; isAD is a separate
     * boolean, so setting one never changes the other.
     */
    private NativeUnifiedADData IAD;

    private boolean isAD;

    public boolean isAD() {
        return isAD;
    }

    public void setAD(boolean AD) {
        isAD = AD;
    }

    public NativeUnifiedADData getIAD() {
        return IAD;
    }

    /**
     * The parameter shares the field's name IAD, so this is required; without it the assignment
     * would write the parameter to itself and leave the field null.
     */
    public void setIAD(NativeUnifiedADData IAD) {
        this.IAD = IAD;
    }

    public String getAdvTitle() {
        return AdvTitle;
    }

    public void setAdvTitle(String advTitle) {
        AdvTitle = advTitle;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getVideoPic() {
        return VideoPic;
    }

    public void setVideoPic(String videoPic) {
        VideoPic = videoPic;
    }

    public String getShowMemo() {
        return ShowMemo;
    }

    public void setShowMemo(String showMemo) {
        ShowMemo = showMemo;
    }

    public int getExtendIsOpen() {
        return ExtendIsOpen;
    }

    public void setExtendIsOpen(int extendIsOpen) {
        ExtendIsOpen = extendIsOpen;
    }

    public String getExtendPic() {
        return ExtendPic;
    }

    public void setExtendPic(String extendPic) {
        ExtendPic = extendPic;
    }

    public String getExtendTitle() {
        return ExtendTitle;
    }

    public void setExtendTitle(String extendTitle) {
        ExtendTitle = extendTitle;
    }

    public String getExtendMemo() {
        return ExtendMemo;
    }

    public void setExtendMemo(String extendMemo) {
        ExtendMemo = extendMemo;
    }

    public String getExtendUrl() {
        return ExtendUrl;
    }

    public void setExtendUrl(String extendUrl) {
        ExtendUrl = extendUrl;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * The explicit no-argument constructor leaves every field at its default, except isImagesType,
     * which its initializer sets to true.
     */
    public TiebaDianzanEntity() {

    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Returns "0" when IsFriend was never set or was set to null, so callers can compare the
     * result without a null check; any non-null value is returned unchanged.
     */
    public String getIsFriend() {
        return IsFriend == null ? "0" : IsFriend;
    }

    /**
     * The setter stores null as given and the substitution happens only on read, so toString still
     * prints IsFriend='null' for an unset value.
     */
    public void setIsFriend(String isFriend) {
        IsFriend = isFriend;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDing() {
        return ding;
    }

    public void setDing(String ding) {
        this.ding = ding;
    }

    public String getTchild() {
        return tchild;
    }

    public void setTchild(String tchild) {
        this.tchild = tchild;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public int getVideoHint() {
        return videoHint;
    }

    public void setVideoHint(int videoHint) {
        this.videoHint = videoHint;
    }

    public boolean isImagesType() {
        return isImagesType;
    }

    public void setImagesType(boolean imagesType) {
        isImagesType = imagesType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getHuatiName() {
        return huatiName;
    }

    public void setHuatiName(String huatiName) {
        this.huatiName = huatiName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public boolean isNewShare() {
        return isNewShare;
    }

    public void setNewShare(boolean newShare) {
        isNewShare = newShare;
    }

    public String getNewShareUrl() {
        return newShareUrl;
    }

    public void setNewShareUrl(String newShareUrl) {
        this.newShareUrl = newShareUrl;
    }

    public String getNewShareTitle() {
        return newShareTitle;
    }

    public void setNewShareTitle(String newShareTitle) {
        this.newShareTitle = newShareTitle;
    }

    public String getNewShareMemo() {
        return newShareMemo;
    }

    public void setNewShareMemo(String newShareMemo) {
        this.newShareMemo = newShareMemo;
    }

    public String getNewShareImg() {
        return newShareImg;
    }

    public void setNewShareImg(String newShareImg) {
        this.newShareImg = newShareImg;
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

    public String getLzUserName() {
        return LzUserName;
    }

    public void setLzUserName(String lzUserName) {
        LzUserName = lzUserName;
    }

    /**
     * Builds a single line from 26 fields and quotes the strings; a null string prints as 'null'
     * inside its quotes, and images uses the list's own toString or prints images=null when unset.
     */
    @Override
    public String toString() {
        return "TiebaDianzanEntity{" +
                "userId='" + userId + '\'' +
                ", title='" + title + '\'' +
                ", isLike='" + isLike + '\'' +
                ", IsFriend='" + IsFriend + '\'' +
                ", id='" + id + '\'' +
                ", ding='" + ding + '\'' +
                ", tchild='" + tchild + '\'' +
                ", images=" + images +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoImageUrl='" + videoImageUrl + '\'' +
                ", videoHint=" + videoHint +
                ", isImagesType=" + isImagesType +
                ", shareUrl='" + shareUrl + '\'' +
                ", huatiName='" + huatiName + '\'' +
                ", description='" + description + '\'' +
                ", videoSize='" + videoSize + '\'' +
                ", isNewShare=" + isNewShare +
                ", newShareUrl='" + newShareUrl + '\'' +
                ", newShareTitle='" + newShareTitle + '\'' +
                ", newShareMemo='" + newShareMemo + '\'' +
                ", newShareImg='" + newShareImg + '\'' +
                ", Nick='" + Nick + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", LzUserName='" + LzUserName + '\'' +
                ", UserName='" + UserName + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
