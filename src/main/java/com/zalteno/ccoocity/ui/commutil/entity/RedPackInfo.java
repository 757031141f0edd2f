/*
 * Keeps the Rp state for one item as plain fields: Read, Reply and Share flags and types, day and
 * total counts, Sponsor text and images, and memos. Each setter stores its argument unchanged and
 * each getter returns it, so ints start at 0 and Strings at null until set, and no call order is
 * needed. It does not implement Serializable, so unlike Reply it cannot be written by Java object
 * serialization on its own.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

/**
 * 类描述：红包信息封装实体类
 */
public class RedPackInfo {

    private String TopicTopMemo;
    private String RuleUrl;

    /**
     * The Is* fields are ints rather than booleans, so nothing restricts them to 0 or 1.
     * Read_Time, OrderDayNum, Read_DayNum and Read_TotalNum have no range check and hold whatever
     * int is set, negative included.
     */
    private int IsReadRp;
    private int Read_Time;
    private int IsCanDraw;
    private int OrderDayNum;
    private int Read_DayNum;
    private int Read_TotalNum;
    private int IsBlackUser;
    private String SponsorUrl;
    private String SponsorMemo;
    private String ReadMemo;
    private int ReplyRpTyp;
    private int ShareRpType;

    private int IsShareRp;

    private int IsReplyRp;

    /*分享得红包属性*/
    private int ShareState;
    private String ShareMemo;
    private String SponsorPic;
    private String SponsorPetName;
    private String ReplyMemo;

    /**
     * The parameters are lower-case and the fields upper-case. Java is case-sensitive, so
     * SponsorUrl = sponsorUrl stores into the field without this.
     */
    public void setSponsorUrl(String sponsorUrl) {
        SponsorUrl = sponsorUrl;
    }

    public String getSponsorUrl() {
        return SponsorUrl;
    }

    public void setSponsorMemo(String sponsorMemo) {
        SponsorMemo = sponsorMemo;
    }

    public String getSponsorMemo() {
        return SponsorMemo;
    }

    /**
     * ReadRpType is declared further down; Java lets accessors use a field declared anywhere in
     * the class, so its position changes nothing.
     */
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

    private int ReadRpType;

    public void setShareMemo(String shareMemo) {
        ShareMemo = shareMemo;
    }

    public String getShareMemo() {
        return ShareMemo;
    }

    public void setSponsorPic(String sponsorPic) {
        SponsorPic = sponsorPic;
    }

    public String getSponsorPic() {
        return SponsorPic;
    }

    public void setSponsorPetName(String sponsorPetName) {
        SponsorPetName = sponsorPetName;
    }

    public String getSponsorPetName() {
        return SponsorPetName;
    }

    public int getShareState() {
        return ShareState;
    }

    public void setShareState(int shareState) {
        ShareState = shareState;
    }

    @Override
    public String toString() {
        // Prints only 11 of the 22 fields, TopicTopMemo through IsReplyRp. It leaves out the
        // Sponsor fields, ReadMemo, ShareMemo, ReplyMemo, the three type fields and ShareState.
        // String values are wrapped in single quotes and a null prints as 'null', so a new
        // instance gives RedPackInfo{TopicTopMemo='null', RuleUrl='null', IsReadRp=0, ...,
        // IsReplyRp=0}.
        return "RedPackInfo{" +
                "TopicTopMemo='" + TopicTopMemo + '\'' +
                ", RuleUrl='" + RuleUrl + '\'' +
                ", IsReadRp=" + IsReadRp +
                ", Read_Time=" + Read_Time +
                ", IsCanDraw=" + IsCanDraw +
                ", OrderDayNum=" + OrderDayNum +
                ", Read_DayNum=" + Read_DayNum +
                ", Read_TotalNum=" + Read_TotalNum +
                ", IsBlackUser=" + IsBlackUser +
                ", IsShareRp=" + IsShareRp +
                ", IsReplyRp=" + IsReplyRp +
                '}';
    }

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

}
