/*
 * Carries one record received as loose text values, plus a nested list of records of the same
 * shape, through a flat set of private fields that are each read and written through a matching
 * getter and setter pair. Nothing here computes or checks a value: setters store what they are
 * given, and getters hand it back unchanged, except getExpression, which turns null or empty text
 * into "". Unset fields read null, except list (a fresh empty ArrayList), the two int fields (0)
 * and the Expression getter (""). The class implements Serializable, so an instance can be written
 * whole with Java serialization, nested records and gift list included. toString prints most
 * fields on one line and expands nested records recursively.
 */
package com.zalteno.ccoocity.ui.my.cover.entity;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.userpersonal.info.MyPageResiveGiftInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every setter stores its argument as given, with no trimming, parsing or null check, so a getter
 * returns exactly what was last set. getExpression is the one exception, and no call order is
 * needed beyond setting a field before reading it.
 */
public class CoverBean implements Serializable {
    /**
     * Identifiers and counts such as LikeTotal, ReplyTotal and the other Count fields are all held
     * as String. Any arithmetic or comparison needs the caller to parse them and handle null or
     * non-numeric text itself.
     */
    private String Id;
    private String UserID;
    private String Photo;
    private String MapName;
    private String tName;
    private String nick;
    private String positionName;

    private String CreateTime;
    private String LikeTotal;
    private String isDZ;
    /**
     * isDZ2 is a field of its own with its own accessors, so setting isDZ never changes it, or the
     * reverse.
     */
    private String isDZ2;
    private String Issue;
    private String ReplyTotal;
    private String uXinZuo;
    private String Age;
    /**
     * PicUrls, like PhotoList and Photo, is one String and is never split into items here.
     * Breaking it into separate entries is left to whoever reads it.
     */
    private String PicUrls;
    private String Number;
    private String userface;
    private String Description;

    private String Content;
    private String lastTime;
    /**
     * Starts as an empty ArrayList, so getList on a fresh bean returns an empty list rather than
     * null; only setList(null) can make it null. Its elements are CoverBean themselves, so one
     * instance can hold child records of the same shape.
     */
    private List<CoverBean> list = new ArrayList<>();

    private String Level;
    private String Medal;
    private String BBID;
    private String LikeCount;
    private String constellation;
    private String zodiac;
    private String height;
    private String weight;
    private String gender;
    private String birthday;
    private String FensiCount;
    private String QinyouCount;
    private String PresentCount;
    private String BBAddress;
    private String bbFatherNick;
    private String bbMotherNick;
    private String ImName;
    /**
     * Twelve numbered fields, each with its own accessor pair and no indexed getter. Code that
     * reads all of them must call getBBGift1 through getBBGift12 by name.
     */
    private String BBGift1;
    private String BBGift2;
    private String BBGift3;
    private String BBGift4;
    private String BBGift5;
    private String BBGift6;
    private String BBGift7;
    private String BBGift8;
    private String BBGift9;
    private String BBGift10;
    private String BBGift11;
    private String BBGift12;
    private String realname;
    private String Name;
    private String PhotoCount;
    private String InvitationCode;
    private String QRcode;
    private String class1;
    private String buju;
    private String sex;
    private String ReplyCount;
    private String childCount;
    private String title;
    private String memo;
    private String image;
    private String url;
    private String Tag;
    private String cid;
    private String IsUse;
    private String pCount;
    private String IsRelatives;
    private String PhotoList;
    private String bbFatherID;
    private String bbMotherID;
    private String Expression;
    /**
     * barrageData and giftList have no initializer, so they read null until their setters run.
     * Unlike list, callers must check them before iterating.
     */
    private List<Map<String,String>> barrageData;
    /**
     * IsEditPower and IsVideo are the only int fields, and they read 0 until set. A stored 0
     * therefore looks the same as a value that was never set.
     */
    private int IsEditPower;
    private int IsVideo;
    private List<MyPageResiveGiftInfo> giftList;

    /**
     * Returns the stored reference, not a copy, so changes the caller makes to the maps or the
     * list are visible through this bean. It may be null.
     */
    public List<Map<String, String>> getBarrageData() {
        return barrageData;
    }

    public int getIsEditPower() {
        return IsEditPower;
    }

    public void setIsEditPower(int isEditPower) {
        IsEditPower = isEditPower;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list by the caller also show
     * through getBarrageData.
     */
    public void setBarrageData(List<Map<String, String>> barrageData) {
        this.barrageData = barrageData;
    }

    public int getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(int isVideo) {
        IsVideo = isVideo;
    }

    /**
     * May return null, since giftList has no default. When a bean is written with Java
     * serialization, every element here is written too, so an element type that does not implement
     * Serializable makes writeObject throw NotSerializableException.
     */
    public List<MyPageResiveGiftInfo> getGiftList() {
        return giftList;
    }

    /**
     * Stores the reference passed in, and null is accepted.
     */
    public void setGiftList(List<MyPageResiveGiftInfo> giftList) {
        this.giftList = giftList;
    }

    /**
     * Returns a single String, not a List, and any splitting is left to the caller.
     */
    public String getPhotoList() {
        return PhotoList;
    }

    public void setPhotoList(String photoList) {
        PhotoList = photoList;
    }

    /**
     * The only getter that normalizes its value. TextUtils.isEmpty is true for both null and "",
     * so after setExpression(null) this returns "", and after setExpression("x") it returns "x".
     * The field itself still holds null, which is why toString can print Expression='null'.
     */
    public String getExpression() {
        return TextUtils.isEmpty(Expression) ? "" : Expression;
    }

    public void setExpression(String expression) {
        Expression = expression;
    }

    public String getBbFatherID() {
        return bbFatherID;
    }

    public void setBbFatherID(String bbFatherID) {
        this.bbFatherID = bbFatherID;
    }

    public String getBbMotherID() {
        return bbMotherID;
    }

    public void setBbMotherID(String bbMotherID) {
        this.bbMotherID = bbMotherID;
    }

    public String getIsRelatives() {
        return IsRelatives;
    }

    public void setIsRelatives(String isRelatives) {
        IsRelatives = isRelatives;
    }

    public String getCid() {

        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getIsUse() {
        return IsUse;
    }

    public void setIsUse(String isUse) {
        IsUse = isUse;
    }

    public String getpCount() {
        return pCount;
    }

    public void setpCount(String pCount) {
        this.pCount = pCount;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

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

    /**
     * childCount is stored text and is independent of list.size(). Nothing in this class keeps the
     * two in step.
     */
    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    /**
     * ReplyCount and ReplyTotal are separate fields, and nothing here makes them agree.
     */
    public String getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(String replyCount) {
        ReplyCount = replyCount;
    }

    /**
     * sex and gender are separate fields with separate accessors. Setting one leaves the other as
     * it was.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getClass1() {
        return class1;
    }

    public void setClass1(String class1) {
        this.class1 = class1;
    }

    public String getBuju() {
        return buju;
    }

    public void setBuju(String buju) {
        this.buju = buju;
    }

    public String getIsDZ2() {
        return isDZ2;
    }

    public void setIsDZ2(String isDZ2) {
        this.isDZ2 = isDZ2;
    }

    public String getInvitationCode() {
        return InvitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        InvitationCode = invitationCode;
    }

    /**
     * Stores the given text as it is, with no check of its format.
     */
    public String getQRcode() {
        return QRcode;
    }

    public void setQRcode(String qRcode) {
        QRcode = qRcode;
    }

    public String getPhotoCount() {
        return PhotoCount;
    }

    public void setPhotoCount(String photoCount) {
        PhotoCount = photoCount;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getBBGift1() {
        return BBGift1;
    }

    public void setBBGift1(String bBGift1) {
        BBGift1 = bBGift1;
    }

    public String getBBGift2() {
        return BBGift2;
    }

    public void setBBGift2(String bBGift2) {
        BBGift2 = bBGift2;
    }

    public String getBBGift3() {
        return BBGift3;
    }

    public void setBBGift3(String bBGift3) {
        BBGift3 = bBGift3;
    }

    public String getBBGift4() {
        return BBGift4;
    }

    public void setBBGift4(String bBGift4) {
        BBGift4 = bBGift4;
    }

    public String getBBGift5() {
        return BBGift5;
    }

    public void setBBGift5(String bBGift5) {
        BBGift5 = bBGift5;
    }

    public String getBBGift6() {
        return BBGift6;
    }

    public void setBBGift6(String bBGift6) {
        BBGift6 = bBGift6;
    }

    public String getBBGift7() {
        return BBGift7;
    }

    public void setBBGift7(String bBGift7) {
        BBGift7 = bBGift7;
    }

    public String getBBGift8() {
        return BBGift8;
    }

    public void setBBGift8(String bBGift8) {
        BBGift8 = bBGift8;
    }

    public String getBBGift9() {
        return BBGift9;
    }

    public void setBBGift9(String bBGift9) {
        BBGift9 = bBGift9;
    }

    public String getBBGift10() {
        return BBGift10;
    }

    public void setBBGift10(String bBGift10) {
        BBGift10 = bBGift10;
    }

    public String getBBGift11() {
        return BBGift11;
    }

    public void setBBGift11(String bBGift11) {
        BBGift11 = bBGift11;
    }

    public String getBBGift12() {
        return BBGift12;
    }

    public void setBBGift12(String bBGift12) {
        BBGift12 = bBGift12;
    }

    public String getImName() {
        return ImName;
    }

    public void setImName(String imName) {
        ImName = imName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFensiCount() {
        return FensiCount;
    }

    public void setFensiCount(String fensiCount) {
        FensiCount = fensiCount;
    }

    public String getQinyouCount() {
        return QinyouCount;
    }

    public void setQinyouCount(String qinyouCount) {
        QinyouCount = qinyouCount;
    }

    public String getPresentCount() {
        return PresentCount;
    }

    public void setPresentCount(String presentCount) {
        PresentCount = presentCount;
    }

    public String getBBAddress() {
        return BBAddress;
    }

    public void setBBAddress(String bBAddress) {
        BBAddress = bBAddress;
    }

    public String getBbFatherNick() {
        return bbFatherNick;
    }

    public void setBbFatherNick(String bbFatherNick) {
        this.bbFatherNick = bbFatherNick;
    }

    public String getBbMotherNick() {
        return bbMotherNick;
    }

    public void setBbMotherNick(String bbMotherNick) {
        this.bbMotherNick = bbMotherNick;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    /**
     * LikeCount is separate from LikeTotal, and each is read and written only through its own
     * pair.
     */
    public String getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(String likeCount) {
        LikeCount = likeCount;
    }

    public String getBBID() {
        return BBID;
    }

    public void setBBID(String bBID) {
        BBID = bBID;
    }

    /**
     * Returns the live list, not a copy. Adding a CoverBean through this reference changes this
     * bean, and that child then appears in toString output.
     */
    public List<CoverBean> getList() {
        return list;
    }

    /**
     * Replaces the default empty list outright. Passing null makes getList return null and
     * toString print list=null, and callers that iterate getList would then need a null check.
     */
    public void setList(List<CoverBean> list) {
        this.list = list;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getMedal() {
        return Medal;
    }

    public void setMedal(String medal) {
        Medal = medal;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getPicUrls() {
        return PicUrls;
    }

    public void setPicUrls(String picUrls) {
        PicUrls = picUrls;
    }

    public String getIssue() {
        return Issue;
    }

    public void setIssue(String issue) {
        Issue = issue;
    }

    public String getReplyTotal() {
        return ReplyTotal;
    }

    public void setReplyTotal(String replyTotal) {
        ReplyTotal = replyTotal;
    }

    public String getuXinZuo() {
        return uXinZuo;
    }

    public void setuXinZuo(String uXinZuo) {
        this.uXinZuo = uXinZuo;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getLikeTotal() {
        return LikeTotal;
    }

    public void setLikeTotal(String likeTotal) {
        LikeTotal = likeTotal;
    }

    public String getIsDZ() {
        return isDZ;
    }

    public void setIsDZ(String isDZ) {
        this.isDZ = isDZ;
    }

    /**
     * Returns null until setId runs, since Id has no default.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getMapName() {
        return MapName;
    }

    public void setMapName(String mapName) {
        MapName = mapName;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * Builds the text from the String fields in declaration order, each wrapped in single quotes.
     * An unset Id prints as Id='null', and an empty one prints as Id=''. barrageData, IsEditPower,
     * IsVideo and giftList do not appear in the output.
     */
    @Override
    public String toString() {
        // list is printed unquoted through the list's own toString, so a fresh bean shows list=[]
        // and each child expands into its full CoverBean{...} text. The nesting must stay a tree:
        // a bean reachable from its own list would recurse until a StackOverflowError.
        return "CoverBean{" +
                "Id='" + Id + '\'' +
                ", UserID='" + UserID + '\'' +
                ", Photo='" + Photo + '\'' +
                ", MapName='" + MapName + '\'' +
                ", tName='" + tName + '\'' +
                ", nick='" + nick + '\'' +
                ", positionName='" + positionName + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", LikeTotal='" + LikeTotal + '\'' +
                ", isDZ='" + isDZ + '\'' +
                ", isDZ2='" + isDZ2 + '\'' +
                ", Issue='" + Issue + '\'' +
                ", ReplyTotal='" + ReplyTotal + '\'' +
                ", uXinZuo='" + uXinZuo + '\'' +
                ", Age='" + Age + '\'' +
                ", PicUrls='" + PicUrls + '\'' +
                ", Number='" + Number + '\'' +
                ", userface='" + userface + '\'' +
                ", Description='" + Description + '\'' +
                ", Content='" + Content + '\'' +
                ", lastTime='" + lastTime + '\'' +
                ", list=" + list +
                ", Level='" + Level + '\'' +
                ", Medal='" + Medal + '\'' +
                ", BBID='" + BBID + '\'' +
                ", LikeCount='" + LikeCount + '\'' +
                ", constellation='" + constellation + '\'' +
                ", zodiac='" + zodiac + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", FensiCount='" + FensiCount + '\'' +
                ", QinyouCount='" + QinyouCount + '\'' +
                ", PresentCount='" + PresentCount + '\'' +
                ", BBAddress='" + BBAddress + '\'' +
                ", bbFatherNick='" + bbFatherNick + '\'' +
                ", bbMotherNick='" + bbMotherNick + '\'' +
                ", ImName='" + ImName + '\'' +
                ", BBGift1='" + BBGift1 + '\'' +
                ", BBGift2='" + BBGift2 + '\'' +
                ", BBGift3='" + BBGift3 + '\'' +
                ", BBGift4='" + BBGift4 + '\'' +
                ", BBGift5='" + BBGift5 + '\'' +
                ", BBGift6='" + BBGift6 + '\'' +
                ", BBGift7='" + BBGift7 + '\'' +
                ", BBGift8='" + BBGift8 + '\'' +
                ", BBGift9='" + BBGift9 + '\'' +
                ", BBGift10='" + BBGift10 + '\'' +
                ", BBGift11='" + BBGift11 + '\'' +
                ", BBGift12='" + BBGift12 + '\'' +
                ", realname='" + realname + '\'' +
                ", Name='" + Name + '\'' +
                ", PhotoCount='" + PhotoCount + '\'' +
                ", InvitationCode='" + InvitationCode + '\'' +
                ", QRcode='" + QRcode + '\'' +
                ", class1='" + class1 + '\'' +
                ", buju='" + buju + '\'' +
                ", sex='" + sex + '\'' +
                ", ReplyCount='" + ReplyCount + '\'' +
                ", childCount='" + childCount + '\'' +
                ", title='" + title + '\'' +
                ", memo='" + memo + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", Tag='" + Tag + '\'' +
                ", cid='" + cid + '\'' +
                ", IsUse='" + IsUse + '\'' +
                ", pCount='" + pCount + '\'' +
                ", IsRelatives='" + IsRelatives + '\'' +
                ", PhotoList='" + PhotoList + '\'' +
                ", bbFatherID='" + bbFatherID + '\'' +
                ", bbMotherID='" + bbMotherID + '\'' +
                ", Expression='" + Expression + '\'' +
                '}';
    }
}
