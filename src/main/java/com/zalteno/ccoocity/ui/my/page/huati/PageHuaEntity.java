/*
 * Plain data holder for one list entry shown by PageItemHuaAdapter, plus three nested holder types
 * for replies, video data and share data, all extending BaseEntity. Each field is private and
 * reached through a getter and setter that do no checks, so values stay exactly as a caller or
 * parser set them: unset strings stay null and unset ints stay 0. The adapter reads Image,
 * VideoData, GambitName, Description, AuditState and LastTime to pick a layout and fill it. The
 * nested types are non-static inner classes, so each of their instances is tied to an enclosing
 * PageHuaEntity.
 */
package com.zalteno.ccoocity.ui.my.page.huati;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class PageHuaEntity extends BaseEntity {


    private String Id;
    private int DataSiteID;
    private String Title;
    private String Description;
    /**
     * Pipe-separated image list: the adapter splits it on "|" and shows at most the first two
     * entries. Null and empty both count as no images, and together with a null or empty VideoData
     * this makes the adapter use its text-only layout.
     */
    private String Image;
    private int ImageCount;
    private int Tchild;
    private int Ding;
    private int Type;
    private String GambitID;
    /**
     * When non-empty, the adapter passes GambitName and Description to TipUtils.articleTipStr to
     * build the row text; when null or empty it shows Description alone.
     */
    private String GambitName;
    private String UserName;
    private String RUserName;
    private String Nick;
    private String UserFace;
    private int Level;
    private String LevelImage;
    private String LastUserName;
    private String LastNick;
    /**
     * Shown as-is in the adapter's tv_page_do or tv_page_two_do text with no parsing, so whatever
     * string format is stored is what appears.
     */
    private String LastTime;
    private String CreateTime;
    private String SiteArea;
    private String MapName;
    private String MapPoint;
    private int IsTop;
    private int Isdaka;
    private int IsFire;
    private int IsWatch;
    private int IsColor;
    private String StrColor;
    private String Url;
    /**
     * Two separate reply slots rather than a list; either may be null, and each holds the inner
     * ReplyJsonEntity type.
     */
    private ReplyJsonEntity ReplyJson1;
    private ReplyJsonEntity ReplyJson2;
    private int NoisyType;
    /**
     * Counts as empty when null or of size 0. A non-empty list alone makes the adapter choose its
     * image layout even when Image is empty, and in that case both image views end up hidden.
     */
    private List<VideoDataEntity> VideoData;
    private String FromType;
    /**
     * Drives the adapter's status label: 1 shows 发布成功 in color_999, 2 shows 未通过审核 in pink_text,
     * and any other value, including the default 0, shows 待审核 in color_999.
     */
    private int AuditState;
    private ShareEntity reShare;

    /**
     * Package-private and non-static: code outside this package can call getReShare but cannot
     * name its result type, and creating one needs an enclosing instance, as in entity.new
     * ShareEntity().
     */
    class ShareEntity extends BaseEntity {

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

    /**
     * Public but non-static, so each instance keeps a hidden reference to the PageHuaEntity it was
     * created from; build one with entity.new ReplyJsonEntity().
     */
    public class ReplyJsonEntity extends BaseEntity {
        private String UserID;
        private String Nick;
        private String Content;
        private String CreateTime;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getNick() {
            return Nick;
        }

        public void setNick(String nick) {
            Nick = nick;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }
    }
    /**
     * Also a non-static inner class. Every field except Hit is a String, so time, size and
     * dimension values are kept as text, not numbers.
     */
    public class VideoDataEntity extends BaseEntity {
        private String VideoPic;
        private String VideoUrl;
        private String VideoTime;
        private String VideoSize;
        private String VideoWH;
        private int Hit;

        public String getVideoPic() {
            return VideoPic;
        }

        public void setVideoPic(String videoPic) {
            VideoPic = videoPic;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            VideoUrl = videoUrl;
        }

        public String getVideoTime() {
            return VideoTime;
        }

        public void setVideoTime(String videoTime) {
            VideoTime = videoTime;
        }

        public String getVideoSize() {
            return VideoSize;
        }

        public void setVideoSize(String videoSize) {
            VideoSize = videoSize;
        }

        public String getVideoWH() {
            return VideoWH;
        }

        public void setVideoWH(String videoWH) {
            VideoWH = videoWH;
        }

        public int getHit() {
            return Hit;
        }

        public void setHit(int hit) {
            Hit = hit;
        }
    }

    public String getId() {
        return Id;
    }

    /**
     * Assigning without this works because the parameter differs from the capitalised field only
     * in case, and Java names are case-sensitive.
     */
    public void setId(String id) {
        Id = id;
    }

    public int getDataSiteID() {
        return DataSiteID;
    }

    public void setDataSiteID(int dataSiteID) {
        DataSiteID = dataSiteID;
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

    public int getImageCount() {
        return ImageCount;
    }

    public void setImageCount(int imageCount) {
        ImageCount = imageCount;
    }

    public int getTchild() {
        return Tchild;
    }

    public void setTchild(int tchild) {
        Tchild = tchild;
    }

    public int getDing() {
        return Ding;
    }

    public void setDing(int ding) {
        Ding = ding;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getGambitID() {
        return GambitID;
    }

    public void setGambitID(String gambitID) {
        GambitID = gambitID;
    }

    public String getGambitName() {
        return GambitName;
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

    public String getRUserName() {
        return RUserName;
    }

    /**
     * Here the parameter has the same name as the field, so this. is required; without it the
     * parameter would be assigned to itself and the field would stay null.
     */
    public void setRUserName(String RUserName) {
        this.RUserName = RUserName;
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

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getLevelImage() {
        return LevelImage;
    }

    public void setLevelImage(String levelImage) {
        LevelImage = levelImage;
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

    public String getSiteArea() {
        return SiteArea;
    }

    public void setSiteArea(String siteArea) {
        SiteArea = siteArea;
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

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public int getIsdaka() {
        return Isdaka;
    }

    public void setIsdaka(int isdaka) {
        Isdaka = isdaka;
    }

    public int getIsFire() {
        return IsFire;
    }

    public void setIsFire(int isFire) {
        IsFire = isFire;
    }

    public int getIsWatch() {
        return IsWatch;
    }

    public void setIsWatch(int isWatch) {
        IsWatch = isWatch;
    }

    public int getIsColor() {
        return IsColor;
    }

    public void setIsColor(int isColor) {
        IsColor = isColor;
    }

    public String getStrColor() {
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

    public ReplyJsonEntity getReplyJson1() {
        return ReplyJson1;
    }

    /**
     * Stores the given reference directly; passing null clears the slot.
     */
    public void setReplyJson1(ReplyJsonEntity replyJson1) {
        ReplyJson1 = replyJson1;
    }

    public ReplyJsonEntity getReplyJson2() {
        return ReplyJson2;
    }

    public void setReplyJson2(ReplyJsonEntity replyJson2) {
        ReplyJson2 = replyJson2;
    }

    public int getNoisyType() {
        return NoisyType;
    }

    public void setNoisyType(int noisyType) {
        NoisyType = noisyType;
    }

    public String getFromType() {
        return FromType;
    }

    public void setFromType(String fromType) {
        FromType = fromType;
    }

    public int getAuditState() {
        return AuditState;
    }

    public void setAuditState(int auditState) {
        AuditState = auditState;
    }

    public List<VideoDataEntity> getVideoData() {
        return VideoData;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list are seen here
     * and by the adapter's layout choice.
     */
    public void setVideoData(List<VideoDataEntity> videoData) {
        VideoData = videoData;
    }

    public ShareEntity getReShare() {
        return reShare;
    }

    public void setReShare(ShareEntity reShare) {
        this.reShare = reShare;
    }
}
