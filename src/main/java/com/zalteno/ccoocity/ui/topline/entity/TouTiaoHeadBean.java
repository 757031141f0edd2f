/*
 * Mirrors one column reply: a list of ServerInfoBean items, one ExtendBean and an int GxNum. Each
 * item can carry VideoData and Data lists, two ReplyJson slots and an ExtendBean.Reshare.
 * ExtendBean holds a Reshare plus lists of BannerObjBean (each with ColumnCateBean entries),
 * ReleaseBtnBean and ReleaseBottom. Every field is named exactly like its JSON key, so renaming
 * one stops it being read. Whatever the parser leaves unset keeps the Java default: null for
 * strings, lists and objects, 0 for ints. No class here checks or copies values; getters return
 * the stored objects.
 */
package com.zalteno.ccoocity.ui.topline.entity;

import com.zalteno.ccoocity.ui.commutil.entity.ShouyeAdEntity;
import java.util.List;

/**
 * 头条各栏目列表的返回数据（Gson 解析）：ServerInfo 是列表项，Extend 是栏目头部（轮播、发布按钮、分享等）。
 */
public class TouTiaoHeadBean {
    /**
     * Null when the reply lacks the key, and an empty list when it sends an empty array, so
     * callers looping over it need both checks.
     */
    private List<ServerInfoBean> ServerInfo;
    private ExtendBean Extend;
    /**
     * An int with a getter only, so code can read it but not set it. It is 0 if never parsed.
     */
    private int GxNum;

    /**
     * Returns the parsed list itself, so removing or inserting items through it changes this
     * bean's data.
     */
    public List<ServerInfoBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<ServerInfoBean> ServerInfo) {
        // Stores the given list reference, so changes the caller makes to that list later appear
        // here too.
        this.ServerInfo = ServerInfo;
    }

    public ExtendBean getExtend() {
        return Extend;
    }

    public void setExtend(ExtendBean Extend) {
        this.Extend = Extend;
    }

    public int getGxNum() {
        return GxNum;
    }

    /**
     * A single flat shape shared by all items, so it holds the union of fields: user data, text
     * and media, int flags, two reply previews, price fields and profile-style fields. Any field
     * the reply leaves out for an item stays null or 0, so each reader must null-check the fields
     * it uses.
     */
    public static class ServerInfoBean {
        /**
         * Both ID and Id exist. Key matching is by exact name, so an "ID" key and an "Id" key fill
         * different fields, and the one not sent reads 0. Code must read the one its column
         * actually sends.
         */
        private int ID;
        private int Id;
        /**
         * UserID is an int here but a String in ReplyJson, so comparing an item's author with a
         * reply's author needs a conversion.
         */
        private int UserID;
        private String UserName;
        private String Nick;
        private String UserFace;
        private String Level;
        /**
         * Sex is an int, so an unset value reads 0 and cannot be told apart from a sent 0.
         */
        private int Sex;
        /**
         * SiteId is written with a lower-case d, so it matches only a key written the same way.
         */
        private String SiteId;
        private String Title;
        private String Description;
        private String Description2;
        private String Description3;
        private String Description4;
        private String Image;
        /**
         * The field and its element type share the name VideoData. Java keeps type names and field
         * names apart, so List<VideoData> still refers to the nested class. The list is null when
         * the key is absent.
         */
        private List<VideoData> VideoData;
        /**
         * Same pattern as VideoData: Data is both the field name and its element type, and the
         * list is null when the key is missing.
         */
        private List<Data> Data;
        private String Nav;
        private String Nav2;
        private String Url;
        private String FirstType;
        private String SecondType;
        private String TheirID;
        private String SourceType;
        private String TagStyle;
        private String TagName;
        private String TagName1;
        /**
         * Top is a String while IsTop is an int. They are separate keys, and setting one never
         * updates the other.
         */
        private String Top;
        private String LastTime;
        private String FromType;
        private String MapName;
        private String GambitName;
        private String StrColor;
        /**
         * Ding is an int while the nearby Reply is a String, so only Ding can be used in
         * arithmetic without parsing.
         */
        private int Ding;
        private String Reply;
        /**
         * IsLike through Isend are int flags that read 0 when unset. IsFriend alone is a String,
         * so it is compared as text and may be null.
         */
        private int IsLike;
        private int IsTop;
        private int IsFire;
        private int IsWatch;
        private int IsVideo;
        private int IsFollow;
        private String IsFriend;
        private int Isend;
        /**
         * Uses the same Reshare class as ExtendBean, so the item-level and header-level values
         * have identical fields. Each item gets its own parsed object.
         */
        private ExtendBean.Reshare ReShare;
        /**
         * ReplyJson1 and ReplyJson2 are two fixed slots, not a list. Either may be null on its
         * own, so readers check each one.
         */
        private ReplyJson ReplyJson1;
        private ReplyJson ReplyJson2;
        /**
         * Price, Original and Amount are strings, so they keep whatever formatting the reply uses
         * and need parsing before any arithmetic.
         */
        private String Price;
        private String Original;
        private String Amount;
        private String Follow;
        private String Button;
        private String CompName;
        private String Education;
        private String Record;
        private String Fuli;
        private String Age;
        private String Height;
        private String Income;
        private String Job;
        private String JobName;
        private String XingZuo;
        /**
         * VipType is an int with a getter only. It reads 0 when unset.
         */
        private int VipType;
        private String GiftUrl;

        /**
         * getID and getId return different fields, so picking the wrong one silently gives 0
         * rather than an error.
         */
        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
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

        public String getLevel() {
            return Level;
        }

        public void setLevel(String Level) {
            this.Level = Level;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public String getSiteId() {
            return SiteId;
        }

        public void setSiteId(String SiteId) {
            this.SiteId = SiteId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getDescription2() {
            return Description2;
        }

        public void setDescription2(String Description2) {
            this.Description2 = Description2;
        }

        public String getDescription3() {
            return Description3;
        }

        public String getDescription4() {
            return Description4;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        /**
         * Returns the stored list or null; no empty list is put in its place.
         */
        public List<VideoData> getVideoData() {
            return VideoData;
        }

        public void setVideoData(List<VideoData> VideoData) {
            this.VideoData = VideoData;
        }

        public List<Data> getData() {
            return Data;
        }

        public void setData(List<Data> Data) {
            this.Data = Data;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String Nav) {
            this.Nav = Nav;
        }

        public String getNav2() {
            return Nav2;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getFirstType() {
            return FirstType;
        }

        public void setFirstType(String FirstType) {
            this.FirstType = FirstType;
        }

        public String getSecondType() {
            return SecondType;
        }

        public void setSecondType(String SecondType) {
            this.SecondType = SecondType;
        }

        public String getTheirID() {
            return TheirID;
        }

        public void setTheirID(String TheirID) {
            this.TheirID = TheirID;
        }

        public String getSourceType() {
            return SourceType;
        }

        public void setSourceType(String SourceType) {
            this.SourceType = SourceType;
        }

        public String getTagStyle() {
            return TagStyle;
        }

        public void setTagStyle(String TagStyle) {
            this.TagStyle = TagStyle;
        }

        public String getTagName() {
            return TagName;
        }

        public String getTagName1() {
            return TagName1;
        }

        public String getTop() {
            return Top;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String LastTime) {
            this.LastTime = LastTime;
        }

        public String getFromType() {
            return FromType;
        }

        public void setFromType(String FromType) {
            this.FromType = FromType;
        }

        public String getMapName() {
            return MapName;
        }

        public void setMapName(String MapName) {
            this.MapName = MapName;
        }

        public String getGambitName() {
            return GambitName;
        }

        public void setGambitName(String GambitName) {
            this.GambitName = GambitName;
        }

        public String getStrColor() {
            return StrColor;
        }

        public void setStrColor(String StrColor) {
            this.StrColor = StrColor;
        }

        public int getDing() {
            return Ding;
        }

        public void setDing(int Ding) {
            this.Ding = Ding;
        }

        public String getReply() {
            return Reply;
        }

        public void setReply(String Reply) {
            this.Reply = Reply;
        }

        public int getIsLike() {
            return IsLike;
        }

        public void setIsLike(int IsLike) {
            this.IsLike = IsLike;
        }

        public int getIsTop() {
            return IsTop;
        }

        public void setIsTop(int IsTop) {
            this.IsTop = IsTop;
        }

        public int getIsFire() {
            return IsFire;
        }

        public int getIsWatch() {
            return IsWatch;
        }

        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int IsVideo) {
            this.IsVideo = IsVideo;
        }

        public int getIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(int IsFollow) {
            this.IsFollow = IsFollow;
        }

        public String getIsFriend() {
            return IsFriend;
        }

        public void setIsFriend(String IsFriend) {
            this.IsFriend = IsFriend;
        }

        public int getIsend() {
            return Isend;
        }

        /**
         * Returns the shared ExtendBean.Reshare type, so code that already handles the header's
         * ReShare can take this value unchanged.
         */
        public ExtendBean.Reshare getReShare() {
            return ReShare;
        }

        public void setReShare(ExtendBean.Reshare ReShare) {
            this.ReShare = ReShare;
        }

        public ReplyJson getReplyJson1() {
            return ReplyJson1;
        }

        public void setReplyJson1(ReplyJson ReplyJson1) {
            this.ReplyJson1 = ReplyJson1;
        }

        public ReplyJson getReplyJson2() {
            return ReplyJson2;
        }

        public void setReplyJson2(ReplyJson ReplyJson2) {
            this.ReplyJson2 = ReplyJson2;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getOriginal() {
            return Original;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getFollow() {
            return Follow;
        }

        public String getButton() {
            return Button;
        }

        public void setButton(String Button) {
            this.Button = Button;
        }

        public String getCompName() {
            return CompName;
        }

        public void setCompName(String CompName) {
            this.CompName = CompName;
        }

        public String getEducation() {
            return Education;
        }

        public void setEducation(String Education) {
            this.Education = Education;
        }

        public String getRecord() {
            return Record;
        }

        public void setRecord(String Record) {
            this.Record = Record;
        }

        public String getFuli() {
            return Fuli;
        }

        public void setFuli(String Fuli) {
            this.Fuli = Fuli;
        }

        public String getAge() {
            return Age;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        public String getHeight() {
            return Height;
        }

        public void setHeight(String Height) {
            this.Height = Height;
        }

        public String getIncome() {
            return Income;
        }

        public String getJob() {
            return Job;
        }

        public void setJob(String Job) {
            this.Job = Job;
        }

        public String getJobName() {
            return JobName;
        }

        public String getXingZuo() {
            return XingZuo;
        }

        public void setXingZuo(String XingZuo) {
            this.XingZuo = XingZuo;
        }

        public int getVipType() {
            return VipType;
        }

        public String getGiftUrl() {
            return GiftUrl;
        }

        public void setGiftUrl(String GiftUrl) {
            this.GiftUrl = GiftUrl;
        }
    }

    /**
     * Element of ServerInfoBean's Data list. Besides the parsed Title, Image, ImageCssStyle, Time
     * and Variable fields, it has ccooAd and shouyeAdEntity, the same pair MyMainBean carries.
     * ccooAd is false and shouyeAdEntity null unless their setters run.
     */
    public static class Data {
        private String Title;
        private String Image;
        private String ImageCssStyle;
        private String Time;
        private String Variable1;
        /**
         * Unlike in MyMainBean, Variable3 and Variable8 here have no empty-string initial value,
         * so they are null until set.
         */
        private String Variable3;
        private String Variable8;
        /**
         * No constructor sets this; only setCcooAd turns it on.
         */
        private boolean ccooAd;
        private ShouyeAdEntity shouyeAdEntity;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getImageCssStyle() {
            return ImageCssStyle;
        }

        public void setImageCssStyle(String ImageCssStyle) {
            this.ImageCssStyle = ImageCssStyle;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public String getVariable1() {
            return Variable1;
        }

        public void setVariable1(String Variable1) {
            this.Variable1 = Variable1;
        }

        public String getVariable3() {
            return Variable3;
        }

        public void setVariable3(String Variable3) {
            this.Variable3 = Variable3;
        }

        public String getVariable8() {
            return Variable8;
        }

        public void setVariable8(String Variable8) {
            this.Variable8 = Variable8;
        }

        /**
         * Reports what setCcooAd stored, or false on a new object.
         */
        public boolean isCcooAd() {
            return ccooAd;
        }

        public void setCcooAd(boolean ccooAd) {
            this.ccooAd = ccooAd;
        }

        public ShouyeAdEntity getShouyeAdEntity() {
            return shouyeAdEntity;
        }

        public void setShouyeAdEntity(ShouyeAdEntity shouyeAdEntity) {
            this.shouyeAdEntity = shouyeAdEntity;
        }
    }

    /**
     * Same shape as TieBaEditBean.VideoDataBean plus Hit. All values are strings, so numeric use
     * needs parsing and a null check.
     */
    public static class VideoData {
        private String VideoUrl;
        private String VideoPic;
        private String VideoTime;
        private String VideoSize;
        private String VideoWH;
        /**
         * Hit is a string like the other values, so it may be null or non-numeric text.
         */
        private String Hit;

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String VideoUrl) {
            this.VideoUrl = VideoUrl;
        }

        public String getVideoPic() {
            return VideoPic;
        }

        public void setVideoPic(String VideoPic) {
            this.VideoPic = VideoPic;
        }

        public String getVideoTime() {
            return VideoTime;
        }

        public void setVideoTime(String VideoTime) {
            this.VideoTime = VideoTime;
        }

        public String getVideoSize() {
            return VideoSize;
        }

        public void setVideoSize(String VideoSize) {
            this.VideoSize = VideoSize;
        }

        public String getVideoWH() {
            return VideoWH;
        }

        public void setVideoWH(String VideoWH) {
            this.VideoWH = VideoWH;
        }

        public String getHit() {
            return Hit;
        }

        public void setHit(String Hit) {
            this.Hit = Hit;
        }
    }

    /**
     * All four values are strings. CreateTime has no date type, so ordering replies by it compares
     * text.
     */
    public static class ReplyJson {
        private String UserID;
        private String Nick;
        private String Content;
        private String CreateTime;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getNick() {
            return Nick;
        }

        public void setNick(String Nick) {
            this.Nick = Nick;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
    }

    /**
     * Declared at the outer level, but in this file it is used only as the element type of
     * ExtendBean's ReleaseBottom list.
     */
    public static class ReleaseBottom {
        private String Title;
        private String Pic;
        private String Nav;
        /**
         * State is an int, 0 when unset, so 0 cannot be told apart from a missing value.
         */
        private int State;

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

        public String getNav() {
            return Nav;
        }

        public void setNav(String Nav) {
            this.Nav = Nav;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }
    }

    /**
     * Holds one Reshare plus three lists, each null if absent. It has getters only, so after
     * parsing its lists can be changed only through the list objects those getters return.
     */
    public static class ExtendBean {
        private Reshare ReShare;
        private List<BannerObjBean> BannerObj;
        private List<ReleaseBtnBean> ReleaseBtn;
        /**
         * The field and its element type share the name ReleaseBottom. In List<ReleaseBottom> the
         * name refers to the nested class declared above, not to this field.
         */
        private List<ReleaseBottom> ReleaseBottom;

        public Reshare getReShare() {
            return ReShare;
        }

        /**
         * Returns the stored banner list or null, so index access needs both a null check and a
         * size check.
         */
        public List<BannerObjBean> getBannerObj() {
            return BannerObj;
        }

        public List<ReleaseBtnBean> getReleaseBtn() {
            return ReleaseBtn;
        }

        public List<ReleaseBottom> getReleaseBottom() {
            return ReleaseBottom;
        }

        /**
         * One BannerObj entry. PageName, Switch and ColumnCate have only getters; the rest also
         * have setters.
         */
        public static class BannerObjBean {
            private String PageName;
            /**
             * Switch is an int, 0 when unset. Only lower-case switch is a Java keyword, so the
             * capitalised name is a legal field name and still matches its key.
             */
            private int Switch;
            private String Title;
            private String Description;
            private String Info;
            private String Image;
            private String Logo;
            private String Nav;
            private String Button;
            /**
             * A list of ColumnCateBean entries, each an int ID and a Title. It is null when
             * absent, and the getter returns the stored list itself.
             */
            private List<ColumnCateBean> ColumnCate;

            public String getPageName() {
                return PageName;
            }

            public int getSwitch() {
                return Switch;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public String getInfo() {
                return Info;
            }

            public void setInfo(String Info) {
                this.Info = Info;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String Logo) {
                this.Logo = Logo;
            }

            public String getNav() {
                return Nav;
            }

            public void setNav(String Nav) {
                this.Nav = Nav;
            }

            public String getButton() {
                return Button;
            }

            public void setButton(String Button) {
                this.Button = Button;
            }

            public List<ColumnCateBean> getColumnCate() {
                return ColumnCate;
            }

        }

        /**
         * ID is an int, so it reads 0 when the key is missing, which looks the same as a real 0.
         */
        public static class ColumnCateBean {
            private int ID;
            private String Title;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }
        }

        /**
         * One ReleaseBtn entry with Button, Image and Nav strings. All three have setters, so an
         * entry can also be built by hand with the no-argument constructor.
         */
        public static class ReleaseBtnBean {
            private String Button;
            private String Image;
            private String Nav;

            public String getButton() {
                return Button;
            }

            public void setButton(String Button) {
                this.Button = Button;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getNav() {
                return Nav;
            }

            public void setNav(String Nav) {
                this.Nav = Nav;
            }
        }

        /**
         * Holds Title, Memo, Image and Url strings, each null until parsed or set. The same class
         * serves both ExtendBean.ReShare and ServerInfoBean.ReShare.
         */
        public static class Reshare {
            private String Title;
            private String Memo;
            private String Image;
            private String Url;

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

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }
        }
    }
}
