/*
 * Serializable holder for one topic: title, author and board, counters, body and media, location
 * and a set of int and string flags. The ten-argument constructor fills the core text fields, and
 * the rest arrive through setters. Some getters replace null or empty values with "0" or "" so
 * callers always receive a string, while the others return the raw field, which may be null.
 * Images appear in two forms, the Images string and the ImagesList list, and the Ding data in
 * three, the dingUsers list, the DingUserList string and the DingCount int; the class keeps none
 * of these in step with each other.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class BbsInformationInfo implements Serializable {
    /**
     * Fixed serialization version; keeping it constant lets saved instances load after compatible
     * field changes such as added fields.
     */
    private static final long serialVersionUID = 1L;

    private String Title;
    private String Role;
    private String Addtime;
    private String Hits;
    private String Reply;
    private String Tbody;
    private String RoleImg;
    /**
     * 对应的一级模块id
     */
    private String BoardID;
    /**
     * 对应的一级模块id名称
     */
    private String BoardName;
    private String AtUser;

    /**
     * Independent of Images: the constructor sets only the string, so this list stays null until
     * setImagesList runs.
     */
    private List<String> ImagesList;

    public String getAtUser() {
        return AtUser;
    }

    public void setAtUser(String atUser) {
        AtUser = atUser;
    }

    /**
     * Returns the stored list itself, so edits through it change this object.
     */
    public List<DingUser> getDingUsers() {
        return dingUsers;
    }

    public void setDingUsers(List<DingUser> dingUsers) {
        this.dingUsers = dingUsers;
    }

    /**
     * Serializing this object also writes each DingUser in this list, so that class must be
     * Serializable whenever the list holds elements.
     */
    private List<DingUser> dingUsers;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    private int State;//问答解决状态
    private int IsBaoMing;//1已报名,0未报名

    public int getIsBaoMing() {
        return IsBaoMing;
    }

    public void setIsBaoMing(int isBaoMing) {
        IsBaoMing = isBaoMing;
    }

    public int getIsFriend() {
        return IsFriend;
    }

    public void setIsFriend(int isFriend) {
        IsFriend = isFriend;
    }

    private int IsFriend;//	是否关注

    /**
     * Null or empty becomes "0"; any other text is passed back unchanged, even if it is not a
     * number.
     */
    public String getDakaNum() {
        if (TextUtils.isEmpty(dakaNum)) {
            return "0";
        }
        return dakaNum;
    }

    public void setDakaNum(String dakaNum) {
        this.dakaNum = dakaNum;
    }

    private String dakaNum;//自动报名标签内打卡条数

    public int getRewardCount() {
        return RewardCount;
    }

    public void setRewardCount(int rewardCount) {
        RewardCount = rewardCount;
    }

    private int RewardCount;//问答悬赏点

    public List<String> getImagesList() {
        return ImagesList;
    }

    public void setImagesList(List<String> imagesList) {
        ImagesList = imagesList;
    }

    private String Images;//Array	图片数组

    public String[] getVideos() {
        return videos;
    }

    public void setVideos(String[] videos) {
        this.videos = videos;
    }

    /**
     * Separate from the Video string below; nothing here ties the array to that cover field.
     */
    private String[] videos;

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

    private String MapName;//位置名称
    private String MapPoint;//位置坐标

    /**
     * Only null is replaced with ""; an empty Memo is returned as it is.
     */
    public String getMemo() {
        if (Memo == null) {
            return "";
        }
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    private String Memo;//帖子内容

    public int getWenDaUp() {
        return WenDaUp;
    }

    public void setWenDaUp(int wenDaUp) {
        WenDaUp = wenDaUp;
    }

    public String getWenDaRnick() {
        return WenDaRnick;
    }

    public void setWenDaRnick(String wenDaRnick) {
        WenDaRnick = wenDaRnick;
    }

    private String WenDaRnick;//问答回复最高回复人,为空不显示

    private int WenDaUp;//问答回复最高回复赞数,为空不显示

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    private int UserID;


    public int getDingCount() {
        return DingCount;
    }

    public void setDingCount(int dingCount) {
        DingCount = dingCount;
    }

    private int DingCount;

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    private String Username;

    public String getDingUserList() {
        return DingUserList;
    }

    public void setDingUserList(String dingUserList) {
        DingUserList = dingUserList;
    }

    private String DingUserList;
    /**
     * Held as a string although its values are flags, so callers compare against text such as "1"
     * rather than an int.
     */
    private String IsNMReply;//是否可以匿名回帖：1: 可以;0:不可以

    public String getIsNMReply() {
        return IsNMReply;
    }

    public void setIsNMReply(String isNMReply) {
        IsNMReply = isNMReply;
    }

    public int getIsHide() {
        return IsHide;
    }

    public void setIsHide(int isHide) {
        IsHide = isHide;
    }

    /**
     * Unlike IsNMReply this flag is an int, so its value when never set is 0.
     */
    private int IsHide;//是否隐藏帖子：1: 隐藏;0:不隐藏

    /**
     * Returns "0" for a null or empty level, so a level is always present as a string.
     */
    public String getLev() {
        if (TextUtils.isEmpty(Lev)) {
            return "0";
        }
        return Lev;
    }

    public void setLev(String lev) {
        Lev = lev;
    }

    private String Lev;//卡贴等级

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        Video = video;
    }

    private String Video;//视频封面图片地址

    /**
     * Leaves every field null or 0 until setters fill it.
     */
    public BbsInformationInfo() {
        super();
    }

    /**
     * Stores all ten arguments as given, without checks; images goes to the Images string and does
     * not touch ImagesList.
     */
    public BbsInformationInfo(String title, String role, String addtime,
                              String hits, String reply, String tbody, String images,
                              String boardID, String boardName, String roleImg) {
        super();
        Title = title;
        Role = role;
        Addtime = addtime;
        Hits = hits;
        Reply = reply;
        Tbody = tbody;
        Images = images;
        BoardID = boardID;
        BoardName = boardName;
        RoleImg = roleImg;
    }

    /**
     * 是否置顶
     */
    private String IsDefault;

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }

    private String Href;//链接地址

    private String Image;//图片地址

    public String getHref() {
        return Href;
    }

    public void setHref(String href) {
        Href = href;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }


    private String TitleCall;

    public String getTitleCall() {
        return TitleCall;
    }

    public void setTitleCall(String titleCall) {
        TitleCall = titleCall;
    }

    public String getRoleImg() {
        return RoleImg;
    }

    public void setRoleImg(String roleImg) {
        RoleImg = roleImg;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * The braceless if returns "" for null or empty; the next line runs only for non-empty text.
     */
    public String getRole() {
        if (TextUtils.isEmpty(Role))
            return "";
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    /**
     * Null or empty counts read as "0", so "" becomes "0" while "12" is returned unchanged.
     */
    public String getHits() {
        if (TextUtils.isEmpty(Hits)) {
            return "0";
        }
        return Hits;
    }

    public void setHits(String hits) {
        Hits = hits;
    }

    /**
     * Same rule as getHits: null or empty gives "0", anything else comes back unchanged.
     */
    public String getReply() {
        if (TextUtils.isEmpty(Reply)) {
            return "0";
        }
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public String getTbody() {
        return Tbody;
    }

    public void setTbody(String tbody) {
        Tbody = tbody;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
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

}
