/*
 * Holds one detail result as plain fields, each with a getter and setter. These cover the topic,
 * friend and follow flags, WenDa data and its replies, and interest lists. They also cover ding,
 * reward and daka counts, cover and ZT data, votes, BaoM sign-up, RobFloor, the advert, and user
 * and reply lists. Through BbsBaseInfo it is Serializable, but since no field is transient, Java
 * serialization succeeds only if every non-null nested object and list is Serializable too. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and adding, removing
 * or renaming fields stops older serialized copies from reading back.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

import java.util.List;

public class BBsDetailEntity extends BbsBaseInfo {

    /**
     * Field names start with capitals; setters whose parameter has the same spelling as the field
     * need this. to reach it, while the others assign directly.
     */
    private BbsTopicInfo TopicInfo;
    /**
     * Int flags and counts default to 0 until a setter runs, so an unset value cannot be told
     * apart from an explicit 0.
     */
    private int IsFriend;
    private int IsFollow;
    private BbsWenDaInfo WenDaInfo;
    private List<BbsWenDaReplyInfo> WdReplyList;

    private List<BbsInterestTopicInfo> InterestTopicList;
    private List<BbsInterestReleaseInfo> InterestReleaseList;

    private int DingCount;
    private List<BbsPropLogInfo> PropLog;
    private int RewardCount;
    private int RewardMoneyCount;
    /**
     * Money is kept as text while RewardMoneyCount is an int; no conversion between them happens
     * here.
     */
    private String Money;
    private int DakaNum;
    private BbsCoverInfo CoverInfo;
    private BbsZTInfo ZTInfo;
    private String ZTUrl;
    private String ZTName;
    private String TJTitle;
    private int Style;
    private BbsRelationInfo RelationData;

    private List<BbsVoteInfo> VoteList;//	投票列表
    private int IsVoteUser;//	是否已投票
    private BbsBaoMInfo BmInfo;
    private int IsBaoMing;
    private BbsRobFloorInfo RobFloorInfo;
    private BbsAdverInfo Advert;//	广告信息
    private List<BbsDingUserInfo> DingUserList;
    private List<BbsReplyInfo> ReplyList;//	回复列表
    private List<BbsRewardUserInfo> RewardUserList;



    /**
     * Returns null until setTopicInfo is called; no default object is built.
     */
    public BbsTopicInfo getTopicInfo() {
        return TopicInfo;
    }

    public void setTopicInfo(BbsTopicInfo topicInfo) {
        TopicInfo = topicInfo;
    }

    public int getIsFriend() {
        return IsFriend;
    }

    public void setIsFriend(int isFriend) {
        IsFriend = isFriend;
    }

    public BbsCoverInfo getCoverInfo() {
        return CoverInfo;
    }

    public void setCoverInfo(BbsCoverInfo coverInfo) {
        CoverInfo = coverInfo;
    }

    /**
     * List getters return the stored list itself, not a copy, so changes made through it show up
     * in this entity.
     */
    public List<BbsVoteInfo> getVoteList() {
        return VoteList;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list are seen
     * here.
     */
    public void setVoteList(List<BbsVoteInfo> voteList) {
        VoteList = voteList;
    }

    public int getIsVoteUser() {
        return IsVoteUser;
    }

    public void setIsVoteUser(int isVoteUser) {
        IsVoteUser = isVoteUser;
    }

    public BbsBaoMInfo getBmInfo() {
        return BmInfo;
    }

    public void setBmInfo(BbsBaoMInfo bmInfo) {
        BmInfo = bmInfo;
    }

    public int getIsBaoMing() {
        return IsBaoMing;
    }

    public void setIsBaoMing(int isBaoMing) {
        IsBaoMing = isBaoMing;
    }

    public BbsRobFloorInfo getRobFloorInfo() {
        return RobFloorInfo;
    }

    public void setRobFloorInfo(BbsRobFloorInfo robFloorInfo) {
        RobFloorInfo = robFloorInfo;
    }

    public int getDingCount() {
        return DingCount;
    }

    public void setDingCount(int dingCount) {
        DingCount = dingCount;
    }

    public List<BbsDingUserInfo> getDingUserList() {
        return DingUserList;
    }

    public void setDingUserList(List<BbsDingUserInfo> dingUserList) {
        DingUserList = dingUserList;
    }

    public List<BbsPropLogInfo> getPropLog() {
        return PropLog;
    }

    public void setPropLog(List<BbsPropLogInfo> propLog) {
        PropLog = propLog;
    }


    public List<BbsReplyInfo> getReplyList() {
        return ReplyList;
    }

    public void setReplyList(List<BbsReplyInfo> replyList) {
        ReplyList = replyList;
    }

    public int getRewardCount() {
        return RewardCount;
    }

    public void setRewardCount(int rewardCount) {
        RewardCount = rewardCount;
    }

    public List<BbsRewardUserInfo> getRewardUserList() {
        return RewardUserList;
    }

    public void setRewardUserList(List<BbsRewardUserInfo> rewardUserList) {
        RewardUserList = rewardUserList;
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

    public int getDakaNum() {
        return DakaNum;
    }

    public void setDakaNum(int dakaNum) {
        DakaNum = dakaNum;
    }

    public BbsAdverInfo getAdvert() {
        return Advert;
    }

    public void setAdvert(BbsAdverInfo advert) {
        Advert = advert;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public BbsWenDaInfo getWenDaInfo() {
        return WenDaInfo;
    }

    public void setWenDaInfo(BbsWenDaInfo wenDaInfo) {
        WenDaInfo = wenDaInfo;
    }

    public List<BbsWenDaReplyInfo> getWdReplyList() {
        return WdReplyList;
    }

    public void setWdReplyList(List<BbsWenDaReplyInfo> wdReplyList) {
        WdReplyList = wdReplyList;
    }

    public List<BbsInterestTopicInfo> getInterestTopicList() {
        return InterestTopicList;
    }

    public void setInterestTopicList(List<BbsInterestTopicInfo> interestTopicList) {
        InterestTopicList = interestTopicList;
    }

    public List<BbsInterestReleaseInfo> getInterestReleaseList() {
        return InterestReleaseList;
    }

    public void setInterestReleaseList(List<BbsInterestReleaseInfo> interestReleaseList) {
        InterestReleaseList = interestReleaseList;
    }

    public BbsZTInfo getZTInfo() {
        return ZTInfo;
    }

    /**
     * this. is required because the parameter ZTInfo hides the field of the same name.
     */
    public void setZTInfo(BbsZTInfo ZTInfo) {
        this.ZTInfo = ZTInfo;
    }

    public String getZTUrl() {
        return ZTUrl;
    }

    public void setZTUrl(String ZTUrl) {
        this.ZTUrl = ZTUrl;
    }

    public String getZTName() {
        return ZTName;
    }

    public void setZTName(String ZTName) {
        this.ZTName = ZTName;
    }

    public String getTJTitle() {
        return TJTitle;
    }

    public void setTJTitle(String TJTitle) {
        this.TJTitle = TJTitle;
    }

    public int getStyle() {
        return Style;
    }

    public void setStyle(int style) {
        Style = style;
    }

    /**
     * Returns null unless setRelationData was called with a value.
     */
    public BbsRelationInfo getRelationData() {
        return RelationData;
    }

    public void setRelationData(BbsRelationInfo relationData) {
        RelationData = relationData;
    }
}
