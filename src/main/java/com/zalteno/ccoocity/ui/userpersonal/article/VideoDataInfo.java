/*
 * Serializable bean holding five string properties about a video and an int hit count, each read
 * and written through plain getters and setters.
 */
package com.zalteno.ccoocity.ui.userpersonal.article;

import java.io.Serializable;

public class VideoDataInfo implements Serializable {

	/**
	 * If these fields are filled by name-based JSON mapping such as Gson, renaming a field changes
	 * which key fills it.
	 */
	private String VideoPic;
	private String VideoUrl;
	private String VideoTime;
	private String VideoSize;
	private String VideoWH;

	/**
	 * Defaults to 0 when never set, while the string fields default to null.
	 */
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
