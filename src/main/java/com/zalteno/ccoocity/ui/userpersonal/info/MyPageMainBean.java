/*
 * Flat bean that gathers many string properties, covering profile details, the three Im fields,
 * post fields and date parts, plus an int IsVideo flag. Every string field starts as "", so its
 * getter returns "" rather than null unless a setter or a deserializer stores null. Getters return
 * the stored value unchanged.
 */
package com.zalteno.ccoocity.ui.userpersonal.info;

public class MyPageMainBean {
    /**
     * The "" default applies to every string field here. Code reading a field that was never
     * filled gets an empty string, with no null check needed.
     */
    private String UserId="";
    private String Birthday="";
    private String XingZuo="";
    private String Job="";
    private String SignInfo="";
    private String Marry="";
    private String WeiXin="";
    private String QQ="";
    private String Address="";

    /**
     * These three fields hold the same properties as MyPageTagInfo's constructor arguments.
     * Copying between the two classes is done field by field by callers, not by this class.
     */
    private String ImId="";
    private String ImName="";
    private String ImSum="";

    /**
     * Also strings, including ones that look numeric such as Total, Hits and Ding. Callers must
     * parse them and handle "" themselves.
     */
    private String CID="";
    private String Images="";
    private String Total="";
    private String TID="";
    private String Title="";
    private String Content="";
    private String ImgUrl="";
    private String Tchild="";
    private String Hits="";
    private String Ding="";
    private String AddTime="";
    private String NavId="";
    private String MonthTime="";
    private String DayTime="";
    private String Age="";
    private String Sex="";

    /**
     * Name and ImageCount follow the same "" default as the fields above.
     */
    private String Name="";
    private String ImageCount = "";

    /**
     * The only non-string field. It starts at 0 rather than "", and is read through getIsVideo.
     */
    private int IsVideo;

    /**
     * Like every getter in this class, it returns the field exactly as stored, with no fallback
     * for null.
     */
    public String getImageCount() {
        return ImageCount;
    }

    public void setImageCount(String imageCount) {
        ImageCount = imageCount;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getMonthTime() {
        return MonthTime;
    }

    public void setMonthTime(String monthTime) {
        MonthTime = monthTime;
    }

    public String getDayTime() {
        return DayTime;
    }

    public void setDayTime(String dayTime) {
        DayTime = dayTime;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTchild() {
        return Tchild;
    }

    public void setTchild(String tchild) {
        Tchild = tchild;
    }

    public String getHits() {
        return Hits;
    }

    public void setHits(String hits) {
        Hits = hits;
    }

    public String getDing() {
        return Ding;
    }

    public void setDing(String ding) {
        Ding = ding;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getNavId() {
        return NavId;
    }

    public void setNavId(String navId) {
        NavId = navId;
    }

    public String getImId() {
        return ImId;
    }

    public void setImId(String imId) {
        ImId = imId;
    }

    public String getImName() {
        return ImName;
    }

    public void setImName(String imName) {
        ImName = imName;
    }

    public String getImSum() {
        return ImSum;
    }

    public void setImSum(String imSum) {
        ImSum = imSum;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getXingZuo() {
        return XingZuo;
    }

    public void setXingZuo(String xingZuo) {
        XingZuo = xingZuo;
    }

    public String getJob() {
        return Job;
    }

    public void setJob(String job) {
        Job = job;
    }

    public String getSignInfo() {
        return SignInfo;
    }

    public void setSignInfo(String signInfo) {
        SignInfo = signInfo;
    }

    public String getMarry() {
        return Marry;
    }

    public void setMarry(String marry) {
        Marry = marry;
    }

    public String getWeiXin() {
        return WeiXin;
    }

    public void setWeiXin(String weiXin) {
        WeiXin = weiXin;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(int isVideo) {
        IsVideo = isVideo;
    }
}
