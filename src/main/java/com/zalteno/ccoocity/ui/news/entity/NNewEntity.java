/*
 * Plain data holder for a news detail record: scalar fields plus lists of five nested record
 * types, each reached through a getter and setter pair with no validation, conversion or copying.
 * Setters overwrite a field and getters hand it back as is, so any list a caller gets is the same
 * object stored inside and edits to it change this entity. Every type here implements
 * Serializable, so the whole graph, nested lists included, can be written out as one object.
 * Fields never set keep Java defaults: null for strings and lists, 0 for ints.
 */
package com.zalteno.ccoocity.ui.news.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No list field is initialised and nothing substitutes an empty list, so callers must null-check
 * each list before iterating or reading its size.
 */
public class NNewEntity implements Serializable {
    /**
     * Money is a String while RewardMoneyCount is an int; the two are stored separately and
     * nothing here keeps them consistent.
     */
    private String Money;
    private ArrayList<DingUserEntity> DingUserList;

    /**
     * RewardpCount is kept apart from RewardUserList, so it need not match the list size; a count
     * of 5 with a null list can be stored.
     */
    private int RewardpCount;
    private ArrayList<RewardUserEntity> RewardUserList;

    private String TJTitle;

    private String ZLName;
    private String ZLUrl;
    private ArrayList<ZLEntity> ZLInfo;
    /**
     * An unset ZtId reads 0, which cannot be told apart from an explicit 0.
     */
    private int ZtId;
    private ArrayList<ZwEntity> ZwInfo;
    private ArrayList<NewEntity> NewsInfo;

    private String RewardUserFace;
    private String RewardUserName;
    private String RewardUserId;
    /**
     * Stored as an int with no range check, so any value is accepted and an unset flag reads 0.
     */
    private int RewardIsOpen;

    /**
     * Kept as an int rather than a boolean, so callers decide which values mean enabled; unset
     * reads 0.
     */
    private int ReplayIsOpen;//是否启用留言或者评论功能

    //打赏功能有关属性
    private int RewardMoneyCount;//已打赏的总红包额

    public int getReplayIsOpen() {
        return ReplayIsOpen;
    }

    public void setReplayIsOpen(int replayIsOpen) {
        ReplayIsOpen = replayIsOpen;
    }

    public int getRewardIsOpen() {
        return RewardIsOpen;
    }

    public void setRewardIsOpen(int rewardIsOpen) {
        RewardIsOpen = rewardIsOpen;
    }

    public String getRewardUserFace() {
        return RewardUserFace;
    }

    public void setRewardUserFace(String rewardUserFace) {
        RewardUserFace = rewardUserFace;
    }

    public String getRewardUserName() {
        return RewardUserName;
    }

    public void setRewardUserName(String rewardUserName) {
        RewardUserName = rewardUserName;
    }

    public String getRewardUserId() {
        return RewardUserId;
    }

    public void setRewardUserId(String rewardUserId) {
        RewardUserId = rewardUserId;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public int getRewardpCount() {
        return RewardpCount;
    }

    public void setRewardpCount(int rewardpCount) {
        RewardpCount = rewardpCount;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this entity.
     */
    public ArrayList<RewardUserEntity> getRewardUserList() {
        return RewardUserList;
    }

    /**
     * Stores the given reference, not a copy, so later edits to the caller's list show up here;
     * null is accepted.
     */
    public void setRewardUserList(ArrayList<RewardUserEntity> rewardUserList) {
        RewardUserList = rewardUserList;
    }

    public int getRewardMoneyCount() {
        return RewardMoneyCount;
    }

    public void setRewardMoneyCount(int rewardMoneyCount) {
        RewardMoneyCount = rewardMoneyCount;
    }

    public ArrayList<DingUserEntity> getDingUserList() {
        return DingUserList;
    }

    public void setDingUserList(ArrayList<DingUserEntity> dingUserList) {
        DingUserList = dingUserList;
    }

    public String getTJTitle() {
        return TJTitle;
    }

    public void setTJTitle(String TJTitle) {
        this.TJTitle = TJTitle;
    }

    public String getZLName() {
        return ZLName;
    }

    public void setZLName(String ZLName) {
        this.ZLName = ZLName;
    }

    public String getZLUrl() {
        return ZLUrl;
    }

    public void setZLUrl(String ZLUrl) {
        this.ZLUrl = ZLUrl;
    }

    public ArrayList<ZLEntity> getZLInfo() {
        return ZLInfo;
    }

    public void setZLInfo(ArrayList<ZLEntity> ZLInfo) {
        this.ZLInfo = ZLInfo;
    }

    public ArrayList<ZwEntity> getZwInfo() {
        return ZwInfo;
    }

    public void setZwInfo(ArrayList<ZwEntity> zwInfo) {
        ZwInfo = zwInfo;
    }

    public int getZtId() {
        return ZtId;
    }

    public void setZtId(int ztId) {
        ZtId = ztId;
    }

    public ArrayList<NewEntity> getNewsInfo() {
        return NewsInfo;
    }

    public void setNewsInfo(ArrayList<NewEntity> newsInfo) {
        NewsInfo = newsInfo;
    }


    //已打赏人，
    public class RewardUserEntity implements Serializable {
        /**
         * RewardUserEntity is a non-static inner class, so each instance holds an implicit
         * reference to its enclosing NNewEntity. It must be created through an outer instance, as
         * outer.new RewardUserEntity(), and serialising it also writes that outer object.
         */
        private String Nick;//昵称
        private String Userface;//头像
        private String UserID;//用户ID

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

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }
    }


    /**
     * DingUserEntity is package-private, so only code in this package can name the type, though it
     * is still reached through the public getDingUserList.
     */
    class DingUserEntity implements Serializable {
        private String RoleName;//角色名

        /**
         * UserID is a String here and in RewardUserEntity, whereas NewEntity.ShareChannelUserId is
         * an int.
         */
        private String UserID;//用户ID

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String roleName) {
            RoleName = roleName;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }
    }


    /**
     * ZLEntity has the same package-private, non-static form as DingUserEntity; its ID is an int
     * that reads 0 when unset.
     */
    class ZLEntity implements Serializable {
        private int ID;

        private String Title;
        private String Image;
        private String Hint;
        private String Url;


        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getHint() {
            return Hint;
        }

        public void setHint(String hint) {
            Hint = hint;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }
    }


    class ZwEntity implements Serializable {
        private String Title;
        /**
         * Pic is a String, not a flag type, so callers test its text rather than a boolean; it is
         * null when never set.
         */
        private String Pic;//图集,表示是否多图显示
        private String Memo;
        private String LabelInfo;
        private String Url;
        private String NavId;
        private String Desc;
        /**
         * IsVideo is the only int in ZwEntity, and it has no range check; NavId, by contrast, is
         * kept as a String.
         */
        private int IsVideo;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String pic) {
            Pic = pic;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String memo) {
            Memo = memo;
        }

        public String getLabelInfo() {
            return LabelInfo;
        }

        public void setLabelInfo(String labelInfo) {
            LabelInfo = labelInfo;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getNavId() {
            return NavId;
        }

        public void setNavId(String navId) {
            NavId = navId;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int isVideo) {
            IsVideo = isVideo;
        }
    }

    /**
     * NewEntity is public but non-static, so it follows the same enclosing-instance rule as
     * RewardUserEntity. Its Zw* fields are flat strings, unlike the outer ZwInfo list of ZwEntity.
     */
    public class NewEntity implements Serializable {
        private int NewsID;
        private String Title;
        private String ShowTime;
        private String Browse;
        private String Body;
        /**
         * Ding is an int, but ReplyNum and Browse are Strings, so turning those two into numbers
         * is the caller's job and must cope with null or non-numeric text.
         */
        private int Ding;//点赞数
        private String DingName;//点赞人
        private String ReplyNum;//评论数
        private String wapSiteName;
        private String ZwPic;
        private String ZwNavId;
        private String ZwUrl;
        /**
         * This ZwInfo is a single String, while NNewEntity.ZwInfo of the same name is an ArrayList
         * of ZwEntity.
         */
        private String ZwInfo;
        private String ZwInfoUrl;
        private String ZwInfoNavId;
        /**
         * An unset value reads 0, which by the rule above means original.
         */
        private int IsShareChannel;//是否是转载 0代表原创，1代表转载
        /**
         * Kept as an int while the other user ids in this file are Strings; unset reads 0.
         */
        private int ShareChannelUserId;
        private String ShareChannelUserName;
        private String ShareChannelUserNick;
        private String ShareChannelUserFace;
        private String ShareChannelUserHref;
        private String ShareChannelDesc;
        private int IsShareChannelUserFan;
        private String firstImage;  //第一张图的地址
        /**
         * Nothing here links hasZan to Ding, so setting one leaves the other unchanged and callers
         * must update both.
         */
        private int hasZan;//是否点赞了
        /**
         * Count1, Count2 and Count3 are independent ints with no link to other fields shown; each
         * reads 0 until set.
         */
        private int Count1;
        private int Count2;
        private int Count3;

        public int getNewsID() {
            return NewsID;
        }

        public void setNewsID(int newsID) {
            NewsID = newsID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getShowTime() {
            return ShowTime;
        }

        public void setShowTime(String showTime) {
            ShowTime = showTime;
        }

        public String getBrowse() {
            return Browse;
        }

        public void setBrowse(String browse) {
            Browse = browse;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String body) {
            Body = body;
        }

        public int getDing() {
            return Ding;
        }

        public void setDing(int ding) {
            Ding = ding;
        }

        public String getDingName() {
            return DingName;
        }

        public void setDingName(String dingName) {
            DingName = dingName;
        }

        public String getReplyNum() {
            return ReplyNum;
        }

        public void setReplyNum(String replyNum) {
            ReplyNum = replyNum;
        }

        public String getWapSiteName() {
            return wapSiteName;
        }

        public void setWapSiteName(String wapSiteName) {
            this.wapSiteName = wapSiteName;
        }

        public int getCount1() {
            return Count1;
        }

        public void setCount1(int count1) {
            Count1 = count1;
        }

        public int getCount2() {
            return Count2;
        }

        public void setCount2(int count2) {
            Count2 = count2;
        }

        public int getCount3() {
            return Count3;
        }

        public void setCount3(int count3) {
            Count3 = count3;
        }

        public int getHasZan() {
            return hasZan;
        }

        public void setHasZan(int hasZan) {
            this.hasZan = hasZan;
        }

        public String getFirstImage() {
            return firstImage;
        }

        public void setFirstImage(String firstImage) {
            this.firstImage = firstImage;
        }

        public String getZwPic() {
            return ZwPic;
        }

        public void setZwPic(String zwPic) {
            ZwPic = zwPic;
        }

        public String getZwNavId() {
            return ZwNavId;
        }

        public void setZwNavId(String zwNavId) {
            ZwNavId = zwNavId;
        }

        public String getZwUrl() {
            return ZwUrl;
        }

        public void setZwUrl(String zwUrl) {
            ZwUrl = zwUrl;
        }

        public String getZwInfo() {
            return ZwInfo;
        }

        /**
         * Accepts any String, including null, and replaces the previous value outright.
         */
        public void setZwInfo(String zwInfo) {
            ZwInfo = zwInfo;
        }

        public String getZwInfoUrl() {
            return ZwInfoUrl;
        }

        public void setZwInfoUrl(String zwInfoUrl) {
            ZwInfoUrl = zwInfoUrl;
        }

        public String getZwInfoNavId() {
            return ZwInfoNavId;
        }

        public void setZwInfoNavId(String zwInfoNavId) {
            ZwInfoNavId = zwInfoNavId;
        }

        public int getIsShareChannel() {
            return IsShareChannel;
        }

        public void setIsShareChannel(int isShareChannel) {
            IsShareChannel = isShareChannel;
        }

        public int getShareChannelUserId() {
            return ShareChannelUserId;
        }

        public void setShareChannelUserId(int shareChannelUserId) {
            ShareChannelUserId = shareChannelUserId;
        }

        public String getShareChannelUserName() {
            return ShareChannelUserName;
        }

        public void setShareChannelUserName(String shareChannelUserName) {
            ShareChannelUserName = shareChannelUserName;
        }

        public String getShareChannelUserNick() {
            return ShareChannelUserNick;
        }

        public void setShareChannelUserNick(String shareChannelUserNick) {
            ShareChannelUserNick = shareChannelUserNick;
        }

        public String getShareChannelUserFace() {
            return ShareChannelUserFace;
        }

        public void setShareChannelUserFace(String shareChannelUserFace) {
            ShareChannelUserFace = shareChannelUserFace;
        }

        public String getShareChannelUserHref() {
            return ShareChannelUserHref;
        }

        public void setShareChannelUserHref(String shareChannelUserHref) {
            ShareChannelUserHref = shareChannelUserHref;
        }

        public int getIsShareChannelUserFan() {
            return IsShareChannelUserFan;
        }

        public void setIsShareChannelUserFan(int isShareChannelUserFan) {
            IsShareChannelUserFan = isShareChannelUserFan;
        }

        public String getShareChannelDesc() {
            return ShareChannelDesc;
        }

        public void setShareChannelDesc(String shareChannelDesc) {
            ShareChannelDesc = shareChannelDesc;
        }
    }

}
