/*
 * Serializable profile summary. Most fields are set through one long positional constructor, and
 * the share data is kept as a nested ShareMessage. IsFollow and UserFaceBig are not constructor
 * arguments and stay null until their setters run. Three getters substitute defaults: the nick and
 * gender getters turn null into "", and the gift count getter turns null or "" into "0". Every
 * other getter returns its raw value, possibly null.
 */
package com.zalteno.ccoocity.ui.userpersonal.info;

import android.text.TextUtils;

import java.io.Serializable;

public class MyPageUserInfo implements Serializable{

    /**
     * All eighteen parameters are positional and all but ShareMessage are Strings. A swapped
     * argument still compiles and silently fills the wrong field, so callers must follow this
     * exact order.
     */
    public MyPageUserInfo(String userNick, String userFace, String gender, String age, String address, String level, String honorName, String userImpressionName, String medalNum, String giftNum, String followNum, String fansNum, String isFigure, String issue, String userName, ShareMessage ShareMessage,String signInfo,String UserImpressionCount) {
        UserNick = userNick;
        UserFace = userFace;
        Gender = gender;
        Age = age;
        Address = address;
        Level = level;
        HonorName = honorName;
        UserImpressionName = userImpressionName;
        MedalNum = medalNum;
        GiftNum = giftNum;
        FollowNum = followNum;
        FansNum = fansNum;
        IsFigure = isFigure;
        Issue = issue;
        // "this." is required here because the parameter has the same name as the field.
        this.ShareMessage = ShareMessage;
        UserName = userName;
        this.signInfo = signInfo;
        this.UserImpressionCount = UserImpressionCount;
    }

    public ShareMessage getShareMessage() {
        return ShareMessage;
    }

    public void setShareMessage(ShareMessage shareMessage) {
        ShareMessage = shareMessage;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    private String signInfo;

    public String getUserImpressionCount() {
        return UserImpressionCount;
    }

    public void setUserImpressionCount(String userImpressionCount) {
        UserImpressionCount = userImpressionCount;
    }

    private String UserImpressionCount;

    public String getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(String isFollow) {
        IsFollow = isFollow;
    }

    /**
     * Not set by the constructor. It stays null until setIsFollow is called.
     */
    private String IsFollow;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    private String UserName;

    /**
     * This field has the same name as the nested class. In expressions the name means the field,
     * and in type positions it means the class.
     */
    private ShareMessage ShareMessage;

    /**
     * Must be Serializable too: serializing the outer object also writes this field, and a
     * non-serializable value there would throw NotSerializableException.
     */
    public static class ShareMessage implements Serializable{

        public ShareMessage(String title, String url, String image) {
            Title = title;
            Url = url;
            Image = image;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        private String Title;//分享标题
        private String Url;//分享链接
        private String Image;//分享图片






    }

    private String UserNick;
    private String UserFace;
    /**
     * Not a constructor argument, so it is null until setUserFaceBig is called.
     */
    private String UserFaceBig;
    private String Gender;
    private String Age;
    private String Address;
    private String Level;

    public String getUserNick() {
        // Only null becomes "". An empty or blank nick is returned as it is.
        return UserNick == null? "":UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getGender() {
        // Same null-to-"" rule as getUserNick. Any other value, including an unexpected one,
        // passes through unchanged.
        return Gender== null? "":Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getHonorName() {
        return HonorName;
    }

    public void setHonorName(String honorName) {
        HonorName = honorName;
    }

    public String getUserImpressionName() {
        return UserImpressionName;
    }

    public void setUserImpressionName(String userImpressionName) {
        UserImpressionName = userImpressionName;
    }

    public String getMedalNum() {
        return MedalNum;
    }

    public void setMedalNum(String medalNum) {
        MedalNum = medalNum;
    }

    public String getGiftNum() {
        // TextUtils.isEmpty is true for both null and "". So "" returns "0", null returns "0", and
        // "7" returns "7". FollowNum, FansNum and MedalNum have no such fallback.
        return TextUtils.isEmpty(GiftNum)? "0" : GiftNum;
    }

    public void setGiftNum(String giftNum) {
        GiftNum = giftNum;
    }

    public String getFollowNum() {
        return FollowNum;
    }

    public void setFollowNum(String followNum) {
        FollowNum = followNum;
    }

    public String getFansNum() {
        return FansNum;
    }

    public void setFansNum(String fansNum) {
        FansNum = fansNum;
    }

    public String getIsFigure() {
        return IsFigure;
    }

    public void setIsFigure(String isFigure) {
        IsFigure = isFigure;
    }

    public String getIssue() {
        return Issue;
    }

    public void setIssue(String issue) {
        Issue = issue;
    }

    private String HonorName;
    private String UserImpressionName;
    private String MedalNum;
    private String GiftNum;
    private String FollowNum;
    private String FansNum;
    private String IsFigure;
    private String Issue;

    public void setUserFaceBig(String userFaceBig) {
        UserFaceBig = userFaceBig;
    }

    public String getUserFaceBig() {
        return UserFaceBig;
    }
}
