/*
 * Serializable holder for one video's picture, URL, time, size and width-height strings plus an
 * int Hit count. parseVideoData builds an instance from a JSONObject by copying each key into the
 * matching field through its setter. Other code reads the values back through the getters.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoData implements Serializable {
    private String VideoPic;
    private String VideoUrl;

    private String VideoTime;
    private int Hit;

    public String getVideoWH() {
        return VideoWH;
    }

    public void setVideoWH(String videoWH) {
        VideoWH = videoWH;
    }

    private String VideoWH;

    public String getVideoSize() {
        return VideoSize;
    }

    public void setVideoSize(String videoSize) {
        VideoSize = videoSize;
    }

    private String VideoSize;

    public String getVideoPic() {
        return VideoPic;
    }

    public void setVideoPic(String VideoPic) {
        this.VideoPic = VideoPic;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public String getVideoTime() {
        return VideoTime;
    }

    public void setVideoTime(String VideoTime) {
        this.VideoTime = VideoTime;
    }

    public int getHit() {
        return Hit;
    }

    public void setHit(int Hit) {
        this.Hit = Hit;
    }

    /**
     * Uses the opt methods, so a missing key never throws: absent strings become empty and an
     * absent or non-numeric Hit becomes 0. A null jsonObject does throw, because it is
     * dereferenced on the first call.
     */
    public static VideoData parseVideoData(JSONObject jsonObject) {
        VideoData videoData = new VideoData();

        videoData.setHit(jsonObject.optInt("Hit"));
        videoData.setVideoPic(jsonObject.optString("VideoPic"));
        videoData.setVideoTime(jsonObject.optString("VideoTime"));
        videoData.setVideoUrl(jsonObject.optString("VideoUrl"));
        videoData.setVideoSize(jsonObject.optString("VideoSize"));
        // Passes the fallback explicitly, which gives the same result as the one-argument
        // optString calls above.
        videoData.setVideoWH(jsonObject.optString("VideoWH", ""));

        return videoData;
    }
}
