/*
 * Models one result as a tree of plain data holders. The top level keeps the counters Count,
 * GxNum, PageNum, runsum and retime and links to three parts: MessageListBean with a code and
 * message, ServerInfoBean with reward data and the NewsInfo and ZwInfo lists, and ExtendBean with
 * ReShareBean and the Div lists. Each accessor only stores or returns its field, with no checks or
 * conversion. Every reference field therefore stays null and every number stays 0 until its setter
 * runs, except two flags in ServerInfoBean that start at 1. No call order is required.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * All seven nested classes are static, so each can be created and filled on its own without an
 * outer NewsTujiResultEntity instance. All of them implement Serializable, so the whole tree can
 * go through Java object serialization. Writing it also requires the lists and their elements,
 * such as DianZanEntity or TujiDetailImgBean objects, to be serializable, otherwise it fails with
 * NotSerializableException.
 */
public class NewsTujiResultEntity implements Serializable{

    /**
     * Count, GxNum, PageNum and runsum are plain ints and retime is a double. None is checked, so
     * a 0 (or 0.0) may be a real zero or a value that was never set, and this class cannot tell
     * the two apart.
     */
    private int Count;
    private int GxNum;
    private int PageNum;
    private double retime;
    private int runsum;
    private MessageListBean MessageList;
    private ServerInfoBean ServerInfo;
    private ExtendBean Extend;

    public MessageListBean getMessageList() {
        return MessageList;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the value go
     * into the field. Without it the line would assign the parameter to itself and the field would
     * stay null; the same holds for every setter here whose parameter repeats the field name.
     */
    public void setMessageList(MessageListBean MessageList) {
        this.MessageList = MessageList;
    }

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    public ExtendBean getExtend() {
        return Extend;
    }

    public void setExtend(ExtendBean Extend) {
        this.Extend = Extend;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getGxNum() {
        return GxNum;
    }

    public void setGxNum(int GxNum) {
        this.GxNum = GxNum;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setPageNum(int PageNum) {
        this.PageNum = PageNum;
    }

    public double getRetime() {
        return retime;
    }

    public void setRetime(double retime) {
        this.retime = retime;
    }

    public int getRunsum() {
        return runsum;
    }

    public void setRunsum(int runsum) {
        this.runsum = runsum;
    }

    public static class ServerInfoBean implements Serializable{

        private int RewardMoneyCount;

        /**
         * RewardpCount is declared below its accessors, which Java allows because fields are
         * visible anywhere in the class body. The parameter rewardpCount differs from the field
         * only in case, and since Java is case-sensitive they are distinct names, so no this. is
         * needed.
         */
        public int getRewardpCount() {
            return RewardpCount;
        }

        public void setRewardpCount(int rewardpCount) {
            RewardpCount = rewardpCount;
        }

        private int RewardpCount;

        /**
         * Money is kept as a String while RewardMoneyCount is an int, so nothing here parses or
         * adds amounts. Any arithmetic has to convert Money first.
         */
        private String Money;
        private int RewardUserId;
        private String RewardUserName;
        private String RewardUserFace;

        private String TJTitle;
        private String ZLName;
        private String ZLUrl;

        /**
         * 点赞咨询头像
         */
        private List<DianZanEntity> DingUserList;

        /**
         * 打赏头像用户
         */
        private List<DashangEntity> RewardUserList;

        public String getZLUrl() {
            return ZLUrl;
        }

        public void setZLUrl(String ZLUrl) {
            this.ZLUrl = ZLUrl;
        }

        public String getZLName() {
            return ZLName;
        }

        public void setZLName(String ZLName) {
            this.ZLName = ZLName;
        }

        public int getRewardMoneyCount() {
            return RewardMoneyCount;
        }

        public void setRewardMoneyCount(int rewardMoneyCount) {
            RewardMoneyCount = rewardMoneyCount;
        }

        public String getMoney() {
            return Money;
        }

        public void setMoney(String money) {
            Money = money;
        }

        public int getRewardUserId() {
            return RewardUserId;
        }

        public void setRewardUserId(int rewardUserId) {
            RewardUserId = rewardUserId;
        }

        public String getRewardUserName() {
            return RewardUserName;
        }

        public void setRewardUserName(String rewardUserName) {
            RewardUserName = rewardUserName;
        }

        public String getRewardUserFace() {
            return RewardUserFace;
        }

        public void setRewardUserFace(String rewardUserFace) {
            RewardUserFace = rewardUserFace;
        }

        public String getTJTitle() {
            return TJTitle;
        }

        public void setTJTitle(String TJTitle) {
            this.TJTitle = TJTitle;
        }

        private List<NewsInfoBean> NewsInfo;
        /**
         * This ZwInfo is a List<ZwInfoBean>, while NewsInfoBean has its own field also named
         * ZwInfo that is a single String. Keep the two apart when renaming or mapping.
         */
        private List<ZwInfoBean> ZwInfo;

        public List<DianZanEntity> getDingUserList() {
            return DingUserList;
        }

        public void setDingUserList(List<DianZanEntity> dingUserList) {
            DingUserList = dingUserList;
        }

        public List<DashangEntity> getRewardUserList() {
            return RewardUserList;
        }

        public void setRewardUserList(List<DashangEntity> rewardUserList) {
            RewardUserList = rewardUserList;
        }

        /**
         * The getter hands back the stored list reference, not a copy, so adding to or clearing
         * the returned list changes this entity directly. It returns null when no list was set,
         * which callers must handle separately from an empty list.
         */
        public List<NewsInfoBean> getNewsInfo() {
            return NewsInfo;
        }

        public void setNewsInfo(List<NewsInfoBean> NewsInfo) {
            this.NewsInfo = NewsInfo;
        }

        public List<ZwInfoBean> getZwInfo() {
            return ZwInfo;
        }

        public void setZwInfo(List<ZwInfoBean> ZwInfo) {
            this.ZwInfo = ZwInfo;
        }

        /**
         * These two start at 1, while every other int field in this file starts at 0. An instance
         * created with new therefore reports both as 1 until a setter runs, so a check like
         * getRewardIsOpen() == 1 passes on a fresh instance.
         */
        private int RewardIsOpen = 1;
        private int ReplayIsOpen = 1;

        public int getRewardIsOpen() {
            return RewardIsOpen;
        }

        public void setRewardIsOpen(int rewardIsOpen) {
            RewardIsOpen = rewardIsOpen;
        }

        public int getReplayIsOpen() {
            return ReplayIsOpen;
        }

        public void setReplayIsOpen(int replayIsOpen) {
            ReplayIsOpen = replayIsOpen;
        }
    }

    public static class NewsInfoBean implements Serializable {

        /**
         * The getter returns this same list reference, so a null TuJiList and an empty one are
         * different cases for the caller.
         */
        private List<TujiDetailImgBean> TuJiList;

        private int Browse;
        private String Body;
        private int Count1;
        private int Count2;
        private int Count3;
        private String DingName;
        private int Ding;
        private int NewsID;
        private String Title;
        private int ReplyNum;
        /**
         * ShowTime is stored as a String, so no date parsing or format check happens here;
         * whatever text is set is returned unchanged.
         */
        private String ShowTime;
        /**
         * hasZan is an int rather than a boolean, and its setter accepts any value without
         * limiting it to 0 or 1.
         */
        private int hasZan;
        private String firstImage;
        private String ZwPic;
        private String ZwNavId;
        private String ZwUrl;
        /**
         * This ZwInfo is a single String, unlike ServerInfoBean's ZwInfo, which is a
         * List<ZwInfoBean>.
         */
        private String ZwInfo;
        private String ZwInfoUrl;
        private String ZwInfoNavId;
        private String wapSiteName;

        public List<TujiDetailImgBean> getTuJiList() {
            return TuJiList;
        }

        public void setTuJiList(List<TujiDetailImgBean> tuJiList) {
            TuJiList = tuJiList;
        }

        public int getNewsID() {
            return NewsID;
        }

        public void setNewsID(int NewsID) {
            this.NewsID = NewsID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getShowTime() {
            return ShowTime;
        }

        public void setShowTime(String showTime) {
            ShowTime = showTime;
        }

        /**
         * The ShareChannel group is declared after earlier accessors, which has no effect in Java.
         * IsShareChannel and IsShareChannelUserFan are ints that default to 0, and their setters
         * store any int given.
         */
        private int IsShareChannel;
        private int ShareChannelUserId;
        private String ShareChannelUserName;
        private String ShareChannelUserNick;
        private String ShareChannelUserFace;
        private String ShareChannelUserHref;
        private int IsShareChannelUserFan;
        private String ShareChannelDesc;

        public int getBrowse() {
            return Browse;
        }

        public void setBrowse(int Browse) {
            this.Browse = Browse;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

        public int getDing() {
            return Ding;
        }

        public void setDing(int Ding) {
            this.Ding = Ding;
        }

        public String getDingName() {
            return DingName;
        }

        public void setDingName(String DingName) {
            this.DingName = DingName;
        }

        public int getReplyNum() {
            return ReplyNum;
        }

        public void setReplyNum(int ReplyNum) {
            this.ReplyNum = ReplyNum;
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

        public void setCount1(int Count1) {
            this.Count1 = Count1;
        }

        public int getCount2() {
            return Count2;
        }

        public void setCount2(int Count2) {
            this.Count2 = Count2;
        }

        public int getCount3() {
            return Count3;
        }

        public void setCount3(int Count3) {
            this.Count3 = Count3;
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

        public void setIsShareChannel(int IsShareChannel) {
            this.IsShareChannel = IsShareChannel;
        }

        public int getShareChannelUserId() {
            return ShareChannelUserId;
        }

        public void setShareChannelUserId(int ShareChannelUserId) {
            this.ShareChannelUserId = ShareChannelUserId;
        }

        public String getShareChannelUserName() {
            return ShareChannelUserName;
        }

        public void setShareChannelUserName(String ShareChannelUserName) {
            this.ShareChannelUserName = ShareChannelUserName;
        }

        public String getShareChannelUserNick() {
            return ShareChannelUserNick;
        }

        public void setShareChannelUserNick(String ShareChannelUserNick) {
            this.ShareChannelUserNick = ShareChannelUserNick;
        }

        public String getShareChannelUserFace() {
            return ShareChannelUserFace;
        }

        public void setShareChannelUserFace(String ShareChannelUserFace) {
            this.ShareChannelUserFace = ShareChannelUserFace;
        }

        public String getShareChannelUserHref() {
            return ShareChannelUserHref;
        }

        public void setShareChannelUserHref(String ShareChannelUserHref) {
            this.ShareChannelUserHref = ShareChannelUserHref;
        }

        public int getIsShareChannelUserFan() {
            return IsShareChannelUserFan;
        }

        public void setIsShareChannelUserFan(int IsShareChannelUserFan) {
            this.IsShareChannelUserFan = IsShareChannelUserFan;
        }

        public String getShareChannelDesc() {
            return ShareChannelDesc;
        }

        public void setShareChannelDesc(String ShareChannelDesc) {
            this.ShareChannelDesc = ShareChannelDesc;
        }


    }


    /**
     * A flat record of seven Strings and the int IsVideo. NavId and Url are kept as text, and
     * IsVideo stays 0 unless set.
     */
    public static class ZwInfoBean implements Serializable {

        private String Title;
        private String Pic;
        private String Memo;
        private String LabelInfo;
        private String Url;
        private String NavId;
        private int IsVideo;
        private String Desc;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getLabelInfo() {
            return LabelInfo;
        }

        public void setLabelInfo(String LabelInfo) {
            this.LabelInfo = LabelInfo;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getNavId() {
            return NavId;
        }

        public void setNavId(String NavId) {
            this.NavId = NavId;
        }

        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int IsVideo) {
            this.IsVideo = IsVideo;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }
    }

    /**
     * ReShareBean is nested inside ExtendBean, so outside code names it
     * NewsTujiResultEntity.ExtendBean.ReShareBean. DivBrandInfoListBean, the element type of
     * DivBrandInfoList, sits directly in NewsTujiResultEntity instead.
     */
    public static class ExtendBean implements Serializable{

        private ReShareBean reShare;

        public ReShareBean getReShare() {
            return reShare;
        }

        public void setReShare(ReShareBean reShare) {
            this.reShare = reShare;
        }

        /**
         * DivCount is stored on its own and is not computed from DivBrandInfoList. Setting the
         * list leaves it unchanged, so DivCount can read 0 while the list holds three items.
         */
        private int DivCount;
        private List<DivBrandInfoListBean> DivBrandInfoList;
        /**
         * The wildcard List<?> leaves the element type open: the setter accepts a list of any
         * element type. Elements read through the getter are only known as Object and must be
         * cast, and nothing but null can be added through this type.
         */
        private List<?> DivShortRangeInfoList;

        public int getDivCount() {
            return DivCount;
        }

        public void setDivCount(int DivCount) {
            this.DivCount = DivCount;
        }

        public List<DivBrandInfoListBean> getDivBrandInfoList() {
            return DivBrandInfoList;
        }

        public void setDivBrandInfoList(List<DivBrandInfoListBean> DivBrandInfoList) {
            this.DivBrandInfoList = DivBrandInfoList;
        }

        public List<?> getDivShortRangeInfoList() {
            return DivShortRangeInfoList;
        }

        public void setDivShortRangeInfoList(List<?> DivShortRangeInfoList) {
            this.DivShortRangeInfoList = DivShortRangeInfoList;
        }

        /**
         * Being static, it can be created as new NewsTujiResultEntity.ExtendBean.ReShareBean()
         * without an ExtendBean. All six of its fields are plain Strings with lower-case names.
         */
        public static class ReShareBean implements Serializable {

            private String title;
            private String memo;
            private String image;
            private String url;
            private String appTitle;
            private String appMemo;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getAppTitle() {
                return appTitle;
            }

            public void setAppTitle(String appTitle) {
                this.appTitle = appTitle;
            }

            public String getAppMemo() {
                return appMemo;
            }

            public void setAppMemo(String appMemo) {
                this.appMemo = appMemo;
            }
        }
    }

    /**
     * UrlType and channelType are ints and the other seven fields are Strings, so NId is held as
     * text.
     */
    public static class DivBrandInfoListBean implements Serializable{

        private String Memo;
        private String NId;
        private String Pic;
        private String Title;
        /**
         * UrlType and channelType are stored as given. Nothing here picks between Weburl and
         * channelUrl based on them; that choice falls to whoever reads these values.
         */
        private int UrlType;
        private String Weburl;
        private String channelInfo;
        private int channelType;
        private String channelUrl;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public int getUrlType() {
            return UrlType;
        }

        public void setUrlType(int UrlType) {
            this.UrlType = UrlType;
        }


        public String getWeburl() {
            return Weburl;
        }

        public void setWeburl(String Weburl) {
            this.Weburl = Weburl;
        }

        public String getNId() {
            return NId;
        }

        public void setNId(String NId) {
            this.NId = NId;
        }

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public String getChannelUrl() {
            return channelUrl;
        }

        public void setChannelUrl(String channelUrl) {
            this.channelUrl = channelUrl;
        }

        public String getChannelInfo() {
            return channelInfo;
        }

        public void setChannelInfo(String channelInfo) {
            this.channelInfo = channelInfo;
        }
    }

    /**
     * code defaults to 0 and message to null. A MessageListBean that was never filled therefore
     * looks the same as one holding code 0 with no message.
     */
    public static class MessageListBean implements Serializable{

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
