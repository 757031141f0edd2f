/*
 * Carries the data for one row of the message list: title text, a count kept as a string, a
 * display time, a reply flag that decides the row's kind, and user image, role name and link for
 * user rows. The adapter reads title, count, time, replyFlag, UserImg, RoleName and navLink, and
 * writes only count, setting it to "0" when a user row is tapped. The remaining fields are plain
 * values with getters and setters and no logic.
 */
package com.zalteno.ccoocity.ui.mes.entity;

public class MyMesBean {
    /**
     * Separate from the string time field; the adapter formats time, not msgTime, for the date
     * text.
     */
    private long msgTime;
    private String time;
    private String title;
    /**
     * Kept as text; the adapter shows the badge whenever this is not exactly "0", so it must be
     * set before binding.
     */
    private String count;
    private int ChildCount;
    private int LastChildId;
    private int HasPrivateLetter;//是否有私信
    private int MsgSource;
    private String FromIdentity;
    private String ToIdentity;

    public int getLastChildId() {
        return LastChildId;
    }

    public void setLastChildId(int lastChildId) {
        LastChildId = lastChildId;
    }

    public int getHasPrivateLetter() {
        return HasPrivateLetter;
    }

    public void setHasPrivateLetter(int hasPrivateLetter) {
        HasPrivateLetter = hasPrivateLetter;
    }

    public int getMsgSource() {
        return MsgSource;
    }

    public void setMsgSource(int msgSource) {
        MsgSource = msgSource;
    }

    public String getFromIdentity() {
        return FromIdentity;
    }

    public void setFromIdentity(String fromIdentity) {
        FromIdentity = fromIdentity;
    }

    public String getToIdentity() {
        return ToIdentity;
    }

    public void setToIdentity(String toIdentity) {
        ToIdentity = toIdentity;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getChildCount() {
        return ChildCount;
    }

    public void setChildCount(int childCount) {
        ChildCount = childCount;
    }

    public boolean isXxh() {
        return isXxh;
    }

    public void setXxh(boolean xxh) {
        isXxh = xxh;
    }

    /**
     * Defaults to false; its accessors are named isXxh and setXxh after the field, not after a
     * getter convention.
     */
    private boolean isXxh;//是否显示消息提醒小红点

    /**
     * Starts as an empty string, so a row whose flag is never set matches none of the adapter's
     * flag checks and is shown as a user row.
     */
    private String replyFlag = "";
    public String getReplyFlag() {
        return replyFlag;
    }

    public void setReplyFlag(String replyFlag) {
        this.replyFlag = replyFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * RoleName and UserImg supply the title and avatar of user rows in the adapter.
     */
    private String RoleName;
    private String UserID;
    private String SiteID;
    private String Recommend;
    /**
     * Time1 to Time7 and Title1 to Title7 are fourteen independent strings; nothing in this class
     * links a numbered time to its title or to another field.
     */
    private String Time1;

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

    public String getSiteID() {
        return SiteID;
    }

    public void setSiteID(String siteID) {
        SiteID = siteID;
    }

    public String getRecommend() {
        return Recommend;
    }

    public void setRecommend(String recommend) {
        Recommend = recommend;
    }

    public String getTime1() {
        return Time1;
    }

    public void setTime1(String time1) {
        Time1 = time1;
    }

    public String getTitle1() {
        return Title1;
    }

    public void setTitle1(String title1) {
        Title1 = title1;
    }

    private String Title1;

    public String getSystem() {
        return System;
    }

    public void setSystem(String system) {
        System = system;
    }

    /**
     * Because a field is named System, inside this class the bare name System refers to this
     * String, so calls on java.lang.System here must use the fully qualified name.
     */
    private String System;

    public String getTime2() {
        return Time2;
    }

    public void setTime2(String time2) {
        Time2 = time2;
    }

    private String Time2;

    public String getTitle2() {
        return Title2;
    }

    public void setTitle2(String title2) {
        Title2 = title2;
    }

    private String Title2;

    public String getFriend() {
        return Friend;
    }

    public void setFriend(String friend) {
        Friend = friend;
    }

    private String Friend;

    public String getTime3() {
        return Time3;
    }

    public void setTime3(String time3) {
        Time3 = time3;
    }

    private String Time3;

    public String getTitle3() {
        return Title3;
    }

    public void setTitle3(String title3) {
        Title3 = title3;
    }

    private String Title3;

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    private String Reply;

    public String getTime4() {
        return Time4;
    }

    public void setTime4(String time4) {
        Time4 = time4;
    }

    private String Time4;

    public String getTitle4() {
        return Title4;
    }

    public void setTitle4(String title4) {
        Title4 = title4;
    }

    private String Title4;



    public String getAT() {
        return AT;
    }

    public void setAT(String AT) {
        this.AT = AT;
    }

    /**
     * AT is a plain string field like Reply and Praise; its getter and setter apply no logic.
     */
    private String AT;

    public String getTime5() {
        return Time5;
    }

    public void setTime5(String time5) {
        Time5 = time5;
    }

    private String Time5;

    public String getTitle5() {
        return Title5;
    }

    public void setTitle5(String title5) {
        Title5 = title5;
    }

    private String Title5;

    public String getPraise() {
        return Praise;
    }

    public void setPraise(String praise) {
        Praise = praise;
    }

    private String Praise;

    public String getTime6() {
        return Time6;
    }

    public void setTime6(String time6) {
        Time6 = time6;
    }

    private String Time6;

    public String getTitle6() {
        return Title6;
    }

    public void setTitle6(String title6) {
        Title6 = title6;
    }

    private String Title6;

    public String getVisitor() {
        return Visitor;
    }

    public void setVisitor(String visitor) {
        Visitor = visitor;
    }

    private String Visitor;
    public String getTime7() {
        return Time7;
    }

    public void setTime7(String time7) {
        Time7 = time7;
    }

    private String Time7;

    public String getTitle7() {
        return Title7;
    }

    public void setTitle7(String title7) {
        Title7 = title7;
    }

    private String Title7;

    /**
     * The link a user row opens through PageTurnUtils.turnUrl when tapped; it is stored as given
     * and never checked.
     */
    public String getNavLink() {
        return navLink;
    }

    public void setNavLink(String navLink) {
        this.navLink = navLink;
    }

    /**
     * Five String fields declared together; each starts as null until its setter runs.
     */
    private String UserName,UserImg,Massage,Sum,navLink;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String userImg) {
        UserImg = userImg;
    }

    public String getMassage() {
        return Massage;
    }

    public void setMassage(String massage) {
        Massage = massage;
    }

    public String getSum() {
        return Sum;
    }

    public void setSum(String sum) {
        Sum = sum;
    }



}
