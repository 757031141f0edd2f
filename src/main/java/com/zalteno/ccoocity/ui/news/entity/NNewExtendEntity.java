/*
 * Holds the extended data that NNewQuestEntity carries beside an NNewEntity. That data is a nested
 * RedPackEntity, a ReShareEntity, several lists of DetailADEntity, a count and a few int flags,
 * each set and read only through plain accessors with no checks. The nested types are non-static
 * inner classes, so each instance is bound to the enclosing object it was created from, and
 * serializing one also writes that enclosing instance. No class declares a serialVersionUID, so
 * the runtime derives one from the class shape, and adding, removing or renaming a member can stop
 * earlier serialized data from loading.
 */
package com.zalteno.ccoocity.ui.news.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NNewExtendEntity implements Serializable {
    /**
     * Stays null until setRedPackInfo is called; nothing in this class creates it, so callers of
     * getRedPackInfo must handle null.
     */
    private RedPackEntity RedPackInfo;
    private String HbUrl;
    private String HbIcon;
    /**
     * IsHb, IsHbTz and IsManagePower are plain ints, not booleans, so any value is accepted, and
     * an unset one reads as 0, the same as an explicit 0.
     */
    private int IsHb;
    private int IsHbTz;
    private int IsManagePower;

    public int getIsManagePower() {
        return IsManagePower;
    }

    public void setIsManagePower(int isManagePower) {
        IsManagePower = isManagePower;
    }


    /**
     * Unlike its neighbours this field name starts lower-case; default Java serialization writes
     * field names into the stream, so the exact spelling is part of the stored form.
     */
    private ReShareEntity reShare;

    public ReShareEntity getReShare() {
        return reShare;
    }

    public void setReShare(ReShareEntity reShare) {
        this.reShare = reShare;
    }

    /**
     * Each DetailADEntity list defaults to null, not to an empty list. The setter keeps the
     * caller's list object itself, so later changes the caller makes to that list show through the
     * getter.
     */
    private ArrayList<DetailADEntity> DivTopBrandList;

    public ArrayList<DetailADEntity> getDivTopBrandList() {
        return DivTopBrandList;
    }

    public void setDivTopBrandList(ArrayList<DetailADEntity> divTopBrandList) {
        DivTopBrandList = divTopBrandList;
    }

    private ArrayList<DetailADEntity> DivMemoUpperBrandList;
    private ArrayList<DetailADEntity> DivMemoLowerBrandList;
    /**
     * DivCount is set on its own; nothing here ties it to the size of any Div list, so it can
     * disagree with them.
     */
    private int DivCount;

    public ArrayList<DetailADEntity> getDivMemoUpperBrandList() {
        return DivMemoUpperBrandList;
    }

    public void setDivMemoUpperBrandList(ArrayList<DetailADEntity> divMemoUpperBrandList) {
        DivMemoUpperBrandList = divMemoUpperBrandList;
    }

    public ArrayList<DetailADEntity> getDivMemoLowerBrandList() {
        return DivMemoLowerBrandList;
    }

    public void setDivMemoLowerBrandList(ArrayList<DetailADEntity> divMemoLowerBrandList) {
        DivMemoLowerBrandList = divMemoLowerBrandList;
    }

    public int getDivCount() {
        return DivCount;
    }

    public void setDivCount(int divCount) {
        DivCount = divCount;
    }

    /**
     * Shares the DetailADEntity element type with the other Div lists, so one entry shape serves
     * every list; its getter returns the stored list or null.
     */
    private ArrayList<DetailADEntity> DivTJAdvInfo;

    public ArrayList<DetailADEntity> getDivTJAdvInfo() {
        return DivTJAdvInfo;
    }

    public void setDivTJAdvInfo(ArrayList<DetailADEntity> divTJAdvInfo) {
        DivTJAdvInfo = divTJAdvInfo;
    }

    private ArrayList<DetailADEntity> DivBrandInfoList;

    public ArrayList<DetailADEntity> getDivBrandInfoList() {
        return DivBrandInfoList;
    }

    public void setDivBrandInfoList(ArrayList<DetailADEntity> divBrandInfoList) {
        DivBrandInfoList = divBrandInfoList;
    }

    private ArrayList<DetailADEntity> DivShortRangeInfoList;

    public ArrayList<DetailADEntity> getDivShortRangeInfoList() {
        return DivShortRangeInfoList;
    }

    public void setDivShortRangeInfoList(ArrayList<DetailADEntity> divShortRangeInfoList) {
        DivShortRangeInfoList = divShortRangeInfoList;
    }

    /**
     * Returns 0 when setIsHb was never called, since int fields start at zero.
     */
    public int getIsHb() {
        return IsHb;
    }

    public void setIsHb(int isHb) {
        IsHb = isHb;
    }

    public int getIsHbTz() {
        return IsHbTz;
    }

    public void setIsHbTz(int isHbTz) {
        IsHbTz = isHbTz;
    }

    /**
     * Returns the stored String unchanged, or null if never set; no format check is made on it.
     */
    public String getHbUrl() {
        return HbUrl;
    }

    public void setHbUrl(String hbUrl) {
        HbUrl = hbUrl;
    }

    public String getHbIcon() {
        return HbIcon;
    }

    public void setHbIcon(String hbIcon) {
        HbIcon = hbIcon;
    }

    /**
     * The return type is written qualified with the outer class name, but it is the same
     * RedPackEntity inner type declared below.
     */
    public NNewExtendEntity.RedPackEntity getRedPackInfo() {
        return RedPackInfo;
    }

    /**
     * Stores the reference as given. A RedPackEntity keeps the hidden outer reference fixed when
     * it was created, so one built from another NNewExtendEntity still points to that other
     * object.
     */
    public void setRedPackInfo(NNewExtendEntity.RedPackEntity redPackInfo) {
        RedPackInfo = redPackInfo;
    }

    /**
     * Public inner class: creating one needs an enclosing instance, as in extend.new
     * RedPackEntity(). It has only the implicit constructor, so every field starts at 0 or null
     * until its setter runs.
     */
    public class RedPackEntity implements Serializable {
        private int ReadRpType;
        private String ReadMemo;
        private String SponsorMemo;
        private String SponsorPic;
        private String SponsorPetName;
        private int IsReplyRp;
        /**
         * The Is fields in this class are ints read back exactly as set, with no range check; an
         * unset one is 0.
         */
        private int IsShareRp;
        //红包分享信息
        private ShareEntity ShareInfo;
        //红包回复信息
        private ReplyEntity ReplyInfo;
        /**
         * The field and its accessors getReplyRpTyp and setReplyRpTyp share this spelling, unlike
         * ReadRpType and ShareRpType, so all three must be renamed together.
         */
        private int ReplyRpTyp;
        private String ReplyMemo;
        private String ShareMemo;
        private String SponsorUrl;
        private int ShareRpType;
        private int IsBlackUser;
        /**
         * The Read_ counters and OrderDayNum are independent ints; nothing here checks that the
         * day count stays within the total.
         */
        private int Read_TotalNum;
        private int Read_DayNum;
        private int OrderDayNum;
        private int IsCanDraw;
        private int Read_Time;
        private int IsReadRp;
        private String RuleUrl;
        private String TopicTopMemo;

        public String getTopicTopMemo() {
            return TopicTopMemo;
        }

        public void setTopicTopMemo(String topicTopMemo) {
            TopicTopMemo = topicTopMemo;
        }

        public String getRuleUrl() {
            return RuleUrl;
        }

        public void setRuleUrl(String ruleUrl) {
            RuleUrl = ruleUrl;
        }

        public int getIsReadRp() {
            return IsReadRp;
        }

        public void setIsReadRp(int isReadRp) {
            IsReadRp = isReadRp;
        }

        public int getRead_Time() {
            return Read_Time;
        }

        public void setRead_Time(int read_Time) {
            Read_Time = read_Time;
        }

        public int getIsCanDraw() {
            return IsCanDraw;
        }

        public void setIsCanDraw(int isCanDraw) {
            IsCanDraw = isCanDraw;
        }

        public int getOrderDayNum() {
            return OrderDayNum;
        }

        public void setOrderDayNum(int orderDayNum) {
            OrderDayNum = orderDayNum;
        }

        public int getRead_DayNum() {
            return Read_DayNum;
        }

        public void setRead_DayNum(int read_DayNum) {
            Read_DayNum = read_DayNum;
        }

        public int getRead_TotalNum() {
            return Read_TotalNum;
        }

        public void setRead_TotalNum(int read_TotalNum) {
            Read_TotalNum = read_TotalNum;
        }

        public int getIsBlackUser() {
            return IsBlackUser;
        }

        public void setIsBlackUser(int isBlackUser) {
            IsBlackUser = isBlackUser;
        }

        public int getIsShareRp() {
            return IsShareRp;
        }

        public void setIsShareRp(int isShareRp) {
            IsShareRp = isShareRp;
        }

        public int getIsReplyRp() {
            return IsReplyRp;
        }

        public void setIsReplyRp(int isReplyRp) {
            IsReplyRp = isReplyRp;
        }

        public String getSponsorPetName() {
            return SponsorPetName;
        }

        public void setSponsorPetName(String sponsorPetName) {
            SponsorPetName = sponsorPetName;
        }

        public String getSponsorPic() {
            return SponsorPic;
        }

        public void setSponsorPic(String sponsorPic) {
            SponsorPic = sponsorPic;
        }

        public String getSponsorMemo() {
            return SponsorMemo;
        }

        public void setSponsorMemo(String sponsorMemo) {
            SponsorMemo = sponsorMemo;
        }

        public String getReadMemo() {
            return ReadMemo;
        }

        public void setReadMemo(String readMemo) {
            ReadMemo = readMemo;
        }

        public String getReplyMemo() {
            return ReplyMemo;
        }

        public void setReplyMemo(String replyMemo) {
            ReplyMemo = replyMemo;
        }

        public String getShareMemo() {
            return ShareMemo;
        }

        public void setShareMemo(String shareMemo) {
            ShareMemo = shareMemo;
        }

        public int getReadRpType() {
            return ReadRpType;
        }

        public void setReadRpType(int readRpType) {
            ReadRpType = readRpType;
        }

        public int getReplyRpTyp() {
            return ReplyRpTyp;
        }

        public void setReplyRpTyp(int replyRpTyp) {
            ReplyRpTyp = replyRpTyp;
        }

        public int getShareRpType() {
            return ShareRpType;
        }

        public void setShareRpType(int shareRpType) {
            ShareRpType = shareRpType;
        }

        public String getSponsorUrl() {
            return SponsorUrl;
        }

        public void setSponsorUrl(String sponsorUrl) {
            SponsorUrl = sponsorUrl;
        }

        /**
         * Package-private inner class of RedPackEntity: code outside this package cannot name the
         * type, and an instance can only be made from an existing RedPackEntity, as in redPack.new
         * ReplyEntity().
         */
        class ReplyEntity implements Serializable {
            public String getReplyHbIcon() {
                return ReplyHbIcon;
            }

            public void setReplyHbIcon(String replyHbIcon) {
                ReplyHbIcon = replyHbIcon;
            }

            public String getReplyHbRule() {
                return ReplyHbRule;
            }

            public void setReplyHbRule(String replyHbRule) {
                ReplyHbRule = replyHbRule;
            }

            /**
             * Declared after the accessors that use them, which Java allows because fields are in
             * scope throughout the class body.
             */
            private String ReplyHbIcon;
            private String ReplyHbRule;


        }

        /**
         * Returns the stored ReplyEntity or null; since that type is package-private, callers
         * outside this package cannot declare a variable of it.
         */
        public ReplyEntity getReplyInfo() {
            return ReplyInfo;
        }

        /**
         * The parameter type RedPackEntity.ReplyEntity is the same type that getReplyInfo returns.
         */
        public void setReplyInfo(RedPackEntity.ReplyEntity replyInfo) {
            ReplyInfo = replyInfo;
        }




        /**
         * Built the same way as ReplyEntity: a package-private inner holder of two Strings, tied
         * to the RedPackEntity it was created from.
         */
        class ShareEntity implements Serializable {

            private String ShareHbIcon;
            private String ShareHbRule;

            public String getShareHbIcon() {
                return ShareHbIcon;
            }

            public void setShareHbIcon(String shareHbIcon) {
                ShareHbIcon = shareHbIcon;
            }

            public String getShareHbRule() {
                return ShareHbRule;
            }

            public void setShareHbRule(String shareHbRule) {
                ShareHbRule = shareHbRule;
            }


        }

        public ShareEntity getShareInfo() {
            return ShareInfo;
        }

        /**
         * Stores the reference without copying, so later edits to that ShareEntity are seen
         * through getShareInfo.
         */
        public void setShareInfo(RedPackEntity.ShareEntity shareInfo) {
            ShareInfo = shareInfo;
        }

    }

    /**
     * Package-private inner class of NNewExtendEntity. All six fields are Strings that stay null
     * until set, and getReShare hands back this same object rather than a copy.
     */
    class ReShareEntity implements Serializable {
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

    /**
     * Element type of every Div list above. It is package-private and inner, so instances are made
     * from an NNewExtendEntity, as in extend.new DetailADEntity().
     */
    class DetailADEntity implements Serializable {


        private String Title;
        private String Memo;
        private String Pic;
        /**
         * UrlType and channelType are ints with no range check; an unset one reads as 0, which
         * looks the same as an explicit 0.
         */
        private int UrlType;
        private String Weburl;
        private String NId;
        /**
         * These last three fields start lower-case, unlike the six above; their accessors still
         * use the usual getChannelType form.
         */
        private int channelType;
        private String channelUrl;
        private String channelInfo;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String memo) {
            Memo = memo;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String pic) {
            Pic = pic;
        }

        public int getUrlType() {
            return UrlType;
        }

        public void setUrlType(int urlType) {
            UrlType = urlType;
        }

        public String getWeburl() {
            return Weburl;
        }

        public void setWeburl(String weburl) {
            Weburl = weburl;
        }

        public String getNId() {
            return NId;
        }

        /**
         * The parameter has the same name as the field, so this.NId is needed to assign the field
         * rather than the parameter.
         */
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
}
