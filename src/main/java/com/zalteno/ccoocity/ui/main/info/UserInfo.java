/*
 * Holds the signed-in user's profile as 56 fields, all text except the IsBind flag. The empty
 * constructor keeps the defaults. The 48-argument constructor fills the first 48 fields in
 * declaration order, and the other eight can only be set through their setters. Getters and
 * setters store and return values as they are, with no checks or conversion, so a null passed in
 * replaces an empty default. No serialVersionUID is declared, so adding, removing or retyping a
 * field changes the derived one, and copies serialized before the change fail with
 * InvalidClassException.
 */
package com.zalteno.ccoocity.ui.main.info;

import java.io.Serializable;

/** The signed-in user, read from the login reply's ServerInfo (login/tool/UserInfoParseTool); also posted on EventBus to say the login changed. */
public class UserInfo implements Serializable {
    // Text fields start empty, so a user who has not signed in reads "" rather than null.
    private String Id = "";
    private String SiteID = "";
    private String SiteSqURL = "";
    private String UserName = "";
    private String Nick = "";
    private String UserFace = "";
    private String Sex = "";
    private String Name = "";
    private String Birthday = "";
    private String XingZuo = "";
    private String Info = "";
    private String Mobile = "";
    private String Tel1 = "";
    private String Tel = "";
    private String Email = "";
    private String TrueEmail = "";
    private String Position = "";
    private String PositionName = "";
    private String FrendNum = "";
    private String FansNum = "";
    /**
     * FrendNum, FansNum, Coin, Level, Integral and MsgCount are counts kept as text. A user who
     * has not signed in has "" there, which Integer.parseInt rejects with NumberFormatException,
     * so parse them with a fallback.
     */
    private String Coin = "";
    private String Level = "";
    private String Integral = "";
    private String Image = "";
    private String HonorName = "";
    private String TaskCount = "";
    private String IntegralRank = "";
    private String MedalCount = "";
    private String MedalImags = "";
    private String TState = "";
    private String BBID = "";
    private String IsFirstPub = "";
    private String QQ = "";
    private String WeiXin = "";
    private String LifeAddr = "";
    private String Marry = "";
    private String Job = "";
    private String MsgCount = "";
    private String Title = "";
    private String Headimg = "";
    private String Firstid = "";
    private String Secondid = "";
    /**
     * IsQQBind, IsWXBind and IsWBBind are flags kept as text, compared as strings rather than as
     * booleans.
     */
    private String IsQQBind = "";
    private String IsWXBind = "";
    private String IsWBBind = "";
    private String SystemSiteID = "";
    private String SystemSiteName = "";
    /**
     * This is the one primitive field: it is false by default, and its accessors are the
     * bean-style isBind and setBind.
     */
    private boolean IsBind;
    /**
     * From here down, fields are not in the full constructor; after it runs they stay "" until
     * their setters are called.
     */
    private String ActivityIsOpen = "";
    private String ManagerInfoIsOpen = "";
    private String SiteName = "";
    private String SiteAreaName = "";
    private String SiteURL = "";
    private String WapSqUrl = "";
    private String Initial = "";
    private String IsQian = "";

    /**
     * Leaves every text field at "" and IsBind false, the state of a user who has not signed in.
     */
    public UserInfo() {
    }

    /**
     * The arguments are positional and nearly all Strings, so swapping two compiles but puts
     * values in the wrong fields; keep the parameter order equal to the field order above.
     */
    public UserInfo(String id, String siteID, String siteSqURL, String userName, String nick, String userFace, String sex,
                    String name, String birthday, String xingZuo, String info, String mobile, String tel1, String tel, String email, String trueEmail, String position, String positionName,
                    String frendNum, String fansNum, String coin, String level, String integral, String image, String honorName, String taskCount, String integralRank,
                    String medalCount, String medalImags, String TState, String BBID, String isFirstPub, String QQ, String weiXin, String lifeAddr, String marry, String job,
                    String msgCount, String msgAlertTitle, String msgAlertHeadimg, String msgAlertFirstid, String msgAlertSecondid,
                    String isQQBind, String isWXBind, String isWBBind, String systemSiteID, String systemSiteName, boolean isBind) {
        // Null arguments are stored as given, so the "" defaults hold only for fields nobody
        // assigns.
        Id = id;
        SiteID = siteID;
        SiteSqURL = siteSqURL;
        UserName = userName;
        Nick = nick;
        UserFace = userFace;
        Sex = sex;
        Name = name;
        Birthday = birthday;
        XingZuo = xingZuo;
        Info = info;
        Mobile = mobile;
        Tel1 = tel1;
        Tel = tel;
        Email = email;
        TrueEmail = trueEmail;
        Position = position;
        PositionName = positionName;
        FrendNum = frendNum;
        FansNum = fansNum;
        Coin = coin;
        Level = level;
        Integral = integral;
        Image = image;
        HonorName = honorName;
        TaskCount = taskCount;
        IntegralRank = integralRank;
        MedalCount = medalCount;
        MedalImags = medalImags;
        // These three parameters share their field's exact name, so "this." is required; without
        // it the parameter would be assigned to itself and the field would stay "".
        this.TState = TState;
        this.BBID = BBID;
        IsFirstPub = isFirstPub;
        this.QQ = QQ;
        WeiXin = weiXin;
        LifeAddr = lifeAddr;
        Marry = marry;
        Job = job;
        MsgCount = msgCount;
        // Title, Headimg, Firstid and Secondid are filled from the msgAlert parameters, so their
        // names differ from the arguments that set them.
        Title = msgAlertTitle;
        Headimg = msgAlertHeadimg;
        Firstid = msgAlertFirstid;
        Secondid = msgAlertSecondid;
        IsQQBind = isQQBind;
        IsWXBind = isWXBind;
        IsWBBind = isWBBind;
        SystemSiteID = systemSiteID;
        SystemSiteName = systemSiteName;
        IsBind = isBind;
    }

    /**
     * Returns "" for a user built with the empty constructor, so an emptiness check, not only a
     * null check, tells whether an id was filled; a null passed to setId or the constructor comes
     * back as null.
     */
    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSiteID() {
        return SiteID;
    }

    public void setSiteID(String SiteID) {
        this.SiteID = SiteID;
    }

    public String getSiteSqURL() {
        return SiteSqURL;
    }

    public void setSiteSqURL(String SiteSqURL) {
        this.SiteSqURL = SiteSqURL;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String Nick) {
        this.Nick = Nick;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String UserFace) {
        this.UserFace = UserFace;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public String getXingZuo() {
        return XingZuo;
    }

    public void setXingZuo(String XingZuo) {
        this.XingZuo = XingZuo;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    /**
     * Email, FansNum, HonorName, MedalCount and MedalImags have getters but no setters, so they
     * keep either the full constructor's value or the "" default.
     */
    public String getEmail() {
        return Email;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getPositionName() {
        return PositionName;
    }

    public void setPositionName(String PositionName) {
        this.PositionName = PositionName;
    }

    public String getFansNum() {
        return FansNum;
    }

    public String getCoin() {
        return Coin;
    }

    public void setCoin(String Coin) {
        this.Coin = Coin;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String Integral) {
        this.Integral = Integral;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getHonorName() {
        return HonorName;
    }

    public String getMedalCount() {
        return MedalCount;
    }

    public String getMedalImags() {
        return MedalImags;
    }

    public String getTState() {
        return TState;
    }

    public void setTState(String TState) {
        this.TState = TState;
    }

    public String getBBID() {
        return BBID;
    }

    public void setBBID(String BBID) {
        this.BBID = BBID;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWeiXin() {
        return WeiXin;
    }

    public void setWeiXin(String WeiXin) {
        this.WeiXin = WeiXin;
    }

    public String getLifeAddr() {
        return LifeAddr;
    }

    public void setLifeAddr(String LifeAddr) {
        this.LifeAddr = LifeAddr;
    }

    public String getMarry() {
        return Marry;
    }

    public void setMarry(String Marry) {
        this.Marry = Marry;
    }

    public String getJob() {
        return Job;
    }

    public void setJob(String Job) {
        this.Job = Job;
    }

    public String getMsgCount() {
        return MsgCount;
    }

    public void setMsgCount(String MsgCount) {
        this.MsgCount = MsgCount;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getHeadimg() {
        return Headimg;
    }

    public void setHeadimg(String Headimg) {
        this.Headimg = Headimg;
    }

    public String getFirstid() {
        return Firstid;
    }

    public void setFirstid(String Firstid) {
        this.Firstid = Firstid;
    }

    public String getSecondid() {
        return Secondid;
    }

    public void setSecondid(String Secondid) {
        this.Secondid = Secondid;
    }

    public String getIsQQBind() {
        return IsQQBind;
    }

    public void setIsQQBind(String IsQQBind) {
        this.IsQQBind = IsQQBind;
    }

    public String getIsWXBind() {
        return IsWXBind;
    }

    public void setIsWXBind(String IsWXBind) {
        this.IsWXBind = IsWXBind;
    }

    public boolean isBind() {
        return IsBind;
    }

    public void setBind(boolean IsBind) {
        this.IsBind = IsBind;
    }

    public String getActivityIsOpen() {
        return ActivityIsOpen;
    }

    public void setActivityIsOpen(String ActivityIsOpen) {
        this.ActivityIsOpen = ActivityIsOpen;
    }

    public void setManagerInfoIsOpen(String ManagerInfoIsOpen) {
        this.ManagerInfoIsOpen = ManagerInfoIsOpen;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String SiteName) {
        this.SiteName = SiteName;
    }

    public void setSiteAreaName(String SiteAreaName) {
        this.SiteAreaName = SiteAreaName;
    }

    public void setSiteURL(String SiteURL) {
        this.SiteURL = SiteURL;
    }

    public String getWapSqUrl() {
        return WapSqUrl;
    }

    public void setWapSqUrl(String WapSqUrl) {
        this.WapSqUrl = WapSqUrl;
    }

    public String getInitial() {
        return Initial;
    }

    public void setInitial(String Initial) {
        this.Initial = Initial;
    }

    public String getIsQian() {
        return IsQian;
    }

    public void setIsQian(String IsQian) {
        this.IsQian = IsQian;
    }
}
