/*
 * Holds one row of a forum post list, filled from JSON by list code through one of two
 * constructors and then setters. Most values stay as received strings, including counts and flags
 * such as Reply, IsTop and SUP. BoardID, UserId, IsBest, IsHb and ImagesNum are ints. parseVideos
 * turns a post's picture string and video array into the thumbnail list that setVideoData stores,
 * with each ThumbsImagesEntity marking one thumbnail as a video cover or a picture.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛帖子列表的一项，由各列表从返回的 JSON 逐项填入。videoData 是列表显示的缩略图：
 * 先是视频（封面），再是图片（见 parseVideos）。
 */
public class BbsTieListInfo {
    /**
     * A String, so ids compare with equals, not as numbers.
     */
    private String TopicID;
    private String Title;
    private String Role;
    private String Reply;
    private String AddTime;
    private String ReplyTime;
    private String Tbody;
    /**
     * The raw "|"-separated picture addresses; parseVideos splits them for thumbnails.
     */
    private String Images;
    /**
     * Set only by the longer constructor or setImagesNum and 0 otherwise; nothing ties it to how
     * many addresses Images holds.
     */
    private int ImagesNum;
    private String IsTop;
    private String Userface;
    private String SUP;
    private String SDown;
    private String IsBlog;
    private String IsView;
    private String IsColor;
    private String IsFire;
    private String MapName;
    private String MapPoint;
    /**
     * From here on, no field is taken by either constructor: each stays null or 0 until its setter
     * runs.
     */
    private String BNAME;
    private int BoardID;
    private int UserId;
    private int IsBest;
    private int IsHb;
    private String Coin;
    private String PollId;
    /**
     * null until setVideoData is called, and the getter passes that null through.
     */
    private List<ThumbsImagesEntity> VideoData;

    /**
     * Eighteen Strings in a fixed order; because they share a type, a swapped pair compiles
     * without notice.
     */
    public BbsTieListInfo(String TopicID, String Title, String Role, String Reply, String AddTime,
                          String ReplyTime, String Tbody, String Images, String IsTop, String Userface,
                          String SUP, String SDown, String IsBlog, String IsView, String IsColor,
                          String IsFire, String MapName, String MapPoint) {
        this.TopicID = TopicID;
        this.Title = Title;
        this.Role = Role;
        this.Reply = Reply;
        this.AddTime = AddTime;
        this.ReplyTime = ReplyTime;
        this.Tbody = Tbody;
        this.Images = Images;
        this.IsTop = IsTop;
        this.Userface = Userface;
        this.SUP = SUP;
        this.SDown = SDown;
        this.IsBlog = IsBlog;
        this.IsView = IsView;
        this.IsColor = IsColor;
        this.IsFire = IsFire;
        this.MapName = MapName;
        this.MapPoint = MapPoint;
    }

    public BbsTieListInfo(String TopicID, String Title, String Role, String Reply, String AddTime,
                          String ReplyTime, String Tbody, String Images, String IsTop, String Userface,
                          String SUP, String SDown, String IsBlog, String IsView, String IsColor,
                          String IsFire, String MapName, String MapPoint, int ImagesNum) {
        // Delegates so the eighteen assignments stay in one place, then adds the picture count.
        this(TopicID, Title, Role, Reply, AddTime, ReplyTime, Tbody, Images, IsTop, Userface, SUP, SDown,
                IsBlog, IsView, IsColor, IsFire, MapName, MapPoint);
        this.ImagesNum = ImagesNum;
    }

    /**
     * The thumbnails of a post: each video of videoData (its VideoPic, marked as video), then each
     * picture of images ("|"-separated).
     */
    public static List<ThumbsImagesEntity> parseVideos(String images, JSONArray videoData) {
        // Always returns a new non-null list; with both inputs null it is empty.
        List<ThumbsImagesEntity> list = new ArrayList<>();
        if (videoData != null) {
            for (int i = 0; i < videoData.length(); i++) {
                // optJSONObject gives null for entries that are not objects, and those are
                // skipped. optString gives "" when VideoPic is absent, so such a video still adds
                // a thumbnail with an empty url.
                JSONObject video = videoData.optJSONObject(i);
                if (video != null) {
                    list.add(new ThumbsImagesEntity(video.optString("VideoPic"), true));
                }
            }
        }
        if (images != null) {
            // split takes a regex, so "|" is escaped; unescaped it would split between every
            // character. Example: videos [{VideoPic:"v.jpg"}] with images "a.jpg|b.jpg" give v.jpg
            // (video), then a.jpg and b.jpg (pictures).
            for (String image : images.split("\\|")) {
                // Blank pieces, such as the one between "||", are skipped, but kept pieces are
                // added untrimmed, surrounding spaces included.
                if (!image.trim().isEmpty()) {
                    list.add(new ThumbsImagesEntity(image, false));
                }
            }
        }
        return list;
    }

    public String getTopicID() {
        return TopicID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String Role) {
        this.Role = Role;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String Reply) {
        this.Reply = Reply;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String ReplyTime) {
        this.ReplyTime = ReplyTime;
    }

    public String getTbody() {
        return Tbody;
    }

    public void setTbody(String Tbody) {
        this.Tbody = Tbody;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String Images) {
        this.Images = Images;
    }

    public int getImagesNum() {
        return ImagesNum;
    }

    public void setImagesNum(int ImagesNum) {
        this.ImagesNum = ImagesNum;
    }

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String IsTop) {
        this.IsTop = IsTop;
    }

    public String getUserface() {
        return Userface;
    }

    public void setUserface(String Userface) {
        this.Userface = Userface;
    }

    /**
     * SUP, IsView, IsColor and IsFire have getters only, so they can be set only through the
     * constructors.
     */
    public String getSUP() {
        return SUP;
    }

    public String getIsView() {
        return IsView;
    }

    public String getIsColor() {
        return IsColor;
    }

    public String getIsFire() {
        return IsFire;
    }

    public String getMapName() {
        return MapName;
    }

    public void setMapName(String MapName) {
        this.MapName = MapName;
    }

    public String getMapPoint() {
        return MapPoint;
    }

    public void setMapPoint(String MapPoint) {
        this.MapPoint = MapPoint;
    }

    public String getBNAME() {
        return BNAME;
    }

    public void setBNAME(String BNAME) {
        this.BNAME = BNAME;
    }

    public int getBoardID() {
        return BoardID;
    }

    public void setBoardID(int BoardID) {
        this.BoardID = BoardID;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public int getIsBest() {
        return IsBest;
    }

    public void setIsBest(int IsBest) {
        this.IsBest = IsBest;
    }

    public int getIsHb() {
        return IsHb;
    }

    public void setIsHb(int IsHb) {
        this.IsHb = IsHb;
    }

    public String getCoin() {
        return Coin;
    }

    public void setCoin(String Coin) {
        this.Coin = Coin;
    }

    public String getPollId() {
        return PollId;
    }

    public void setPollId(String PollId) {
        this.PollId = PollId;
    }

    public List<ThumbsImagesEntity> getVideoData() {
        return VideoData;
    }

    public void setVideoData(List<ThumbsImagesEntity> VideoData) {
        this.VideoData = VideoData;
    }

    /**
     * One thumbnail: its address and whether it is a video cover. Both values can be changed after
     * construction.
     */
    public static class ThumbsImagesEntity {
        private String url;
        private boolean isVideo;

        public ThumbsImagesEntity(String url, boolean isVideo) {
            this.url = url;
            this.isVideo = isVideo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Boolean getter named in the isX form, with setVideo as its setter.
         */
        public boolean isVideo() {
            return isVideo;
        }

        public void setVideo(boolean isVideo) {
            this.isVideo = isVideo;
        }
    }
}
