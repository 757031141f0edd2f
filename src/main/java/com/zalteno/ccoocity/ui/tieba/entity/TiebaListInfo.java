/*
 * Holds one entry of a post listing: post, author, last-reply and location strings, counters and
 * flags, an optional AdvInfo block, an optional ReShare block and up to two nested replies.
 * Instances come either from the no-argument constructor plus setters, or from the 22-argument
 * constructor, which fills only the core string fields. Only getStrColor and getGambitName replace
 * missing values; every other getter can return null for unset objects and lists. The nested
 * AdvInfo and ReShare classes are plain Serializable holders reached through getAdvInfo and
 * getReShare.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;

import java.io.Serializable;
import java.util.List;

public class TiebaListInfo{
    private String Id;
    private String cityID;
    /**
     * UserId and UserID are two independent fields with their own accessors, so setting one never
     * changes the other; read the one that the populating code writes.
     */
    private String UserId;
    private String Title;
    private String Description;
    private String Image;
    private String Tchild;
    private String Ding;
    private String Type;
    private String GambitID;
    private String GambitName;
    private String UserName;
    private String Nick;
    private String UserFace;
    private String LastUserName;
    private String LastNick;
    private String LastTime;
    private String CreateTime;
    private String MapName;
    private String MapPoint;
    private String IsTop;
    private String Isdaka;
    private String IsFire;
    private String IsWatch;
    private String Url;
    private String StrColor;
    /**
     * address and address2 are also stored and returned separately, with no link between them.
     */
    private String address;
    private String address2;
    /**
     * Starts false; the 22-argument constructor does not touch it, and toString reports it.
     */
    private boolean isZan=false;
    private String UserID;
    private String Nav;
    private String button;
    /**
     * Public, so it can be written directly as well as through setClickZan, and both paths change
     * the same field. It is independent of isZan.
     */
    public boolean isClickZan=false;
    private int reply;
    /**
     * Starts at 1 rather than 0 on every instance, whichever constructor is used, until
     * setAuditState changes it.
     */
    private int AuditState=1;
    private String LzUserName;
    /**
     * An int here, whereas TiebaInformationInfo stores IsLike as a String. IsFriend is the
     * reverse: a String here and an int there.
     */
    private int IsLike;
    private int NoisyType;
    /**
     * The field and the nested class share the name AdvInfo. Where a type is expected, the name
     * means the class. In a qualified expression inside this class, Java lets the field obscure
     * the type, so AdvInfo.getLogo() calls the method on this field's object rather than on the
     * class.
     */
    private AdvInfo AdvInfo;
    private String IsFriend;
    private String Level;
    private ReShare reShare;
    /**
     * Like AdvInfo, this field is named after its element type. getVideoData returns null if it
     * was never set.
     */
    private List<VideoData> VideoData;
    /**
     * Kept apart from VideoData and returned without a null check.
     */
    private List<BbsTieListInfo.ThumbsImagesEntity> BbsZDYKVideoData;
    private String FromType;
    /**
     * toString prints both replies through their own toString, or "null" when they are unset.
     */
    private TiebaReplyReplyInfo tiebaReplyInfo1;
    private TiebaReplyReplyInfo tiebaReplyInfo2;

    /**
     * Leaves every field at its default: null for objects, 0 for ints and false for flags, except
     * AuditState, which starts at 1.
     */
    public TiebaListInfo(){
        super();
    }
    public AdvInfo getAdvInfo() {
        return AdvInfo;
    }

    public void setAdvInfo(AdvInfo advInfo) {
        AdvInfo = advInfo;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getNav() {
        return Nav;
    }

    public void setNav(String nav) {
        Nav = nav;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public int getAuditState() {
        return AuditState;
    }

    public void setAuditState(int auditState) {
        AuditState = auditState;
    }

    public String getLzUserName() {
        return LzUserName;
    }

    public void setLzUserName(String LzUserName) {
        this.LzUserName = LzUserName;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public int getNoisyType() {
        return NoisyType;
    }

    public void setNoisyType(int noisyType) {
        NoisyType = noisyType;
    }

    public String getIsFriend() {
        return IsFriend;
    }

    public void setIsFriend(String IsFriend) {
        this.IsFriend = IsFriend;
    }
    public boolean isClickZan() {
        return isClickZan;
    }

    public void setClickZan(boolean clickZan) {
        isClickZan = clickZan;
    }
    public ReShare getReShare() {
        return reShare;
    }

    public void setReShare(ReShare reShare) {
        this.reShare = reShare;
    }

    public List<VideoData> getVideoData() {
        return VideoData;
    }

    public void setVideoData(List<VideoData> videoData) {
        VideoData = videoData;
    }

    public String getFromType() {
        return FromType;
    }

    public void setFromType(String fromType) {
        this.FromType = fromType;
    }
    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }
    public TiebaReplyReplyInfo getTiebaReplyInfo1() {
        return tiebaReplyInfo1;
    }

    public void setTiebaReplyInfo1(TiebaReplyReplyInfo tiebaReplyInfo1) {
        this.tiebaReplyInfo1 = tiebaReplyInfo1;
    }

    public TiebaReplyReplyInfo getTiebaReplyInfo2() {
        return tiebaReplyInfo2;
    }

    public void setTiebaReplyInfo2(TiebaReplyReplyInfo tiebaReplyInfo2) {
        this.tiebaReplyInfo2 = tiebaReplyInfo2;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getStrColor() {
        // Only null is mapped to ""; an empty string is returned as stored. Either way the result
        // is never null.
        if (StrColor==null){
            return "";
        }
        return StrColor;
    }

    public void setStrColor(String strColor) {
        StrColor = strColor;
    }
    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
    public String getGambitID() {
        return GambitID;
    }

    public void setGambitID(String gambitID) {
        GambitID = gambitID;
    }


    public String getIsdaka() {
        return Isdaka;
    }

    public void setIsdaka(String isdaka) {
        Isdaka = isdaka;
    }

    public String getIsFire() {
        return IsFire;
    }

    public void setIsFire(String isFire) {
        IsFire = isFire;
    }

    public String getIsWatch() {
        return IsWatch;
    }

    public void setIsWatch(String isWatch) {
        IsWatch = isWatch;
    }


    public String getId() {
        return Id;

    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getTchild() {
        return Tchild;
    }

    public void setTchild(String tchild) {
        Tchild = tchild;
    }

    public String getDing() {
        return Ding;
    }

    public void setDing(String ding) {
        Ding = ding;
    }

    public String getGambitName() {
        // null and "" both become "", so callers never receive null from this getter.
        return TextUtils.isEmpty(GambitName)?"":GambitName;
    }

    public void setGambitName(String gambitName) {
        GambitName = gambitName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getLastUserName() {
        return LastUserName;
    }

    public void setLastUserName(String lastUserName) {
        LastUserName = lastUserName;
    }

    public String getLastNick() {
        return LastNick;
    }

    public void setLastNick(String lastNick) {
        LastNick = lastNick;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String lastTime) {
        LastTime = lastTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMapName() {
        return MapName;
    }

    public void setMapName(String mapName) {
        MapName = mapName;
    }

    public String getMapPoint() {
        return MapPoint;
    }

    public void setMapPoint(String mapPoint) {
        MapPoint = mapPoint;
    }

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String isTop) {
        IsTop = isTop;
    }

    public boolean isZan() {
        return isZan;
    }
    public void setZan(boolean zan) {
        isZan = zan;
    }

    @Override
    public String toString() {
        // Lists 31 values, from Id through tiebaReplyInfo2. Fields such as UserID, Nav, button,
        // reply, AuditState, IsLike, AdvInfo, reShare, VideoData and FromType are left out. It
        // reads StrColor and GambitName directly, so unset values print as null even though their
        // getters return "".
        return "TiebaListInfo{" +
                "Id='" + Id + '\'' +
                ", cityID='" + cityID + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Title='" + Title + '\'' +
                ", Description='" + Description + '\'' +
                ", Image='" + Image + '\'' +
                ", Tchild='" + Tchild + '\'' +
                ", Ding='" + Ding + '\'' +
                ", Type='" + Type + '\'' +
                ", GambitID='" + GambitID + '\'' +
                ", GambitName='" + GambitName + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Nick='" + Nick + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", LastUserName='" + LastUserName + '\'' +
                ", LastNick='" + LastNick + '\'' +
                ", LastTime='" + LastTime + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", MapName='" + MapName + '\'' +
                ", MapPoint='" + MapPoint + '\'' +
                ", IsTop='" + IsTop + '\'' +
                ", Isdaka='" + Isdaka + '\'' +
                ", IsFire='" + IsFire + '\'' +
                ", IsWatch='" + IsWatch + '\'' +
                ", Url='" + Url + '\'' +
                ", StrColor='" + StrColor + '\'' +
                ", address='" + address + '\'' +
                ", address2='" + address2 + '\'' +
                ", isZan=" + isZan +
                ", tiebaReplyInfo1=" + tiebaReplyInfo1 +
                ", tiebaReplyInfo2=" + tiebaReplyInfo2 +
                '}';
    }

    /**
     * Fills 22 string fields in parameter order. All parameters are Strings, so two swapped
     * arguments compile and land in the wrong fields. Every other field keeps its default,
     * including cityID, UserId, Url, StrColor and both addresses, with AuditState at 1 and isZan
     * false.
     */
    public TiebaListInfo(String id, String title, String description, String image, String tchild, String ding, String type, String gambitID,
                         String gambitName, String userName, String nick, String userFace, String lastUserName, String lastNick, String lastTime,
                         String createTime, String mapName, String mapPoint, String isTop, String isdaka, String isFire, String isWatch) {
        Id = id;
        Title = title;
        Description = description;
        Image = image;
        Tchild = tchild;
        Ding = ding;
        Type=type;
        GambitID=gambitID;
        GambitName = gambitName;
        UserName = userName;
        Nick = nick;
        UserFace = userFace;
        LastUserName = lastUserName;
        LastNick = lastNick;
        LastTime = lastTime;
        CreateTime = createTime;
        MapName = mapName;
        MapPoint = mapPoint;
        IsTop = isTop;
        Isdaka = isdaka;
        IsFire=isFire;
        IsWatch=isWatch;
    }
    /**
     * Serializable holder for an advert block. ExtendIsOpen is its only int and defaults to 0; all
     * strings default to null, and no getter supplies a fallback.
     */
    public static class AdvInfo implements Serializable{
        private String AdvTitle;
        private String Logo;
        private String ShowMemo;
        private String VideoUrl;
        private String VideoPic;
        private int ExtendIsOpen;
        private String ExtendPic;
        private String ExtendTitle;
        private String ExtendMemo;
        private String ExtendUrl;
        private String Remark;

        public String getAdvTitle() {
            return AdvTitle;
        }

        public void setAdvTitle(String advTitle) {
            AdvTitle = advTitle;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            VideoUrl = videoUrl;
        }

        public String getVideoPic() {
            return VideoPic;
        }

        public void setVideoPic(String videoPic) {
            VideoPic = videoPic;
        }

        public String getShowMemo() {
            return ShowMemo;
        }

        public void setShowMemo(String showMemo) {
            ShowMemo = showMemo;
        }

        public int getExtendIsOpen() {
            return ExtendIsOpen;
        }

        public void setExtendIsOpen(int extendIsOpen) {
            ExtendIsOpen = extendIsOpen;
        }

        public String getExtendPic() {
            return ExtendPic;
        }

        public void setExtendPic(String extendPic) {
            ExtendPic = extendPic;
        }

        public String getExtendTitle() {
            return ExtendTitle;
        }

        public void setExtendTitle(String extendTitle) {
            ExtendTitle = extendTitle;
        }

        public String getExtendMemo() {
            return ExtendMemo;
        }

        public void setExtendMemo(String extendMemo) {
            ExtendMemo = extendMemo;
        }

        public String getExtendUrl() {
            return ExtendUrl;
        }

        public void setExtendUrl(String extendUrl) {
            ExtendUrl = extendUrl;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }
    }
    public List<BbsTieListInfo.ThumbsImagesEntity> getBbsZDYKVideoData() {
        return BbsZDYKVideoData;
    }

    public void setBbsZDYKVideoData(List<BbsTieListInfo.ThumbsImagesEntity> bbsZDYKVideoData) {
        BbsZDYKVideoData = bbsZDYKVideoData;
    }

    /**
     * Serializable holder of a title, memo, image and url for a shared item. All four start null
     * and are returned unchanged.
     */
    public static class ReShare implements Serializable{
        private String title;
        private String memo;
        private String image;
        private String url;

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
    }

}
