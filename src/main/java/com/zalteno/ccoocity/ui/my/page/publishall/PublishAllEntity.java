/*
 * Holds one entry of the user's published list, as Gson builds it from each element of the
 * server's ServerInfo array. The field names start with capital letters because Gson by default
 * matches JSON keys to field names exactly, and no annotations rename them. The image list uses
 * the row type from PageShouChangEntity. The video list uses the nested PublishAllVideo type. A
 * missing key leaves a String or list field null and an int field 0.
 */
package com.zalteno.ccoocity.ui.my.page.publishall;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;
import com.zalteno.ccoocity.ui.my.page.shouchang.PageShouChangEntity;

import java.util.List;

public class PublishAllEntity extends BaseEntity {


    /**
     * Renaming any of these fields stops Gson from filling it, since the name is the JSON key.
     */
    private String Id;
    private String Title;
    private List<PageShouChangEntity.PageShouChanImage> Image;
    /**
     * These counters are ints, so a key missing from the response gives 0 rather than null.
     */
    private int Hit;
    private int Tchild;
    private int Ding;
    private int IsVideo;
    /**
     * Stored as the raw string the server sends, with no date parsing.
     */
    private String CreateTime;
    private String BName;
    private int DataType;
    private String Nav;


    public String getStateStr() {
        return StateStr;
    }

    public void setStateStr(String stateStr) {
        StateStr = stateStr;
    }

    /**
     * Where a field is declared in the class makes no difference to Gson, so this one is filled
     * like the fields above it.
     */
    private String StateStr;


    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public List<PageShouChangEntity.PageShouChanImage> getImage() {
        return Image;
    }

    public void setImage(List<PageShouChangEntity.PageShouChanImage> Image) {
        this.Image = Image;
    }

    public int getHit() {
        return Hit;
    }

    public void setHit(int Hit) {
        this.Hit = Hit;
    }

    public int getTchild() {
        return Tchild;
    }

    public void setTchild(int Tchild) {
        this.Tchild = Tchild;
    }

    public int getDing() {
        return Ding;
    }

    public void setDing(int Ding) {
        this.Ding = Ding;
    }

    public int getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(int IsVideo) {
        this.IsVideo = IsVideo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getBName() {
        return BName;
    }

    public void setBName(String BName) {
        this.BName = BName;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    /**
     * Filled from the State and StateName keys like the other fields.
     */
    private int State;
    private String StateName;

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int DataType) {
        this.DataType = DataType;
    }

    public String getNav() {
        return Nav;
    }

    public void setNav(String Nav) {
        this.Nav = Nav;
    }

    /**
     * Filled from the VideoData key as a list of PublishAllVideo rows.
     */
    private List<PublishAllVideo> VideoData;


    public List<PublishAllVideo> getVideoData() {
        return VideoData;
    }

    public void setVideoData(List<PublishAllVideo> VideoData) {
        this.VideoData = VideoData;
    }

    /**
     * A nested image row with its picture address and a video marker, named with the same
     * key-matching convention.
     */
    public class PublishAllImage extends BaseEntity{

        private String Pic;
        private int IsVideo;

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }

        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int IsVideo) {
            this.IsVideo = IsVideo;
        }
    }

    /**
     * A nested video row. Apart from Hit, the details are kept as strings, including the combined
     * width-and-height value VideoWH.
     */
    public class PublishAllVideo extends BaseEntity{

        private String VideoPic;
        private String VideoUrl;
        private String VideoTime;
        private String VideoSize;
        private String VideoWH;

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

        private int Hit;
    }

}
