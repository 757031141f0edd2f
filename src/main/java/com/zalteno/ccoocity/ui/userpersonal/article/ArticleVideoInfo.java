/*
 * Serializable holder for one video article, with text fields, three int values and a list of
 * VideoDataInfo entries, each behind a getter and setter. The capitalized field names matter if
 * the object is filled by a reflective JSON mapper such as Gson, which matches keys to field
 * names. Java serialization of an instance also needs VideoDataInfo and the stored list to be
 * serializable.
 */
package com.zalteno.ccoocity.ui.userpersonal.article;

import java.io.Serializable;
import java.util.List;

public class ArticleVideoInfo implements Serializable{
    private String Id;
    private String Title;
    private String Description;
    private String LastTime;
    private int Ding;
    private int reply;
    private int IsLike;
    /**
     * May be null or empty; ArticleVideoAdapter checks both before it reads entry 0.
     */
    private List<VideoDataInfo> VideoData;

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

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String lastTime) {
        LastTime = lastTime;
    }

    public int getDing() {
        return Ding;
    }

    public void setDing(int ding) {
        Ding = ding;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public List<VideoDataInfo> getVideoData() {
        return VideoData;
    }

    public void setVideoData(List<VideoDataInfo> videoData) {
        VideoData = videoData;
    }


}
