/*
 * Tracks one chat video as it is sent: the image and video links after upload, the local image and
 * video paths, the size, scale and length, and a status number. Every field has a plain getter and
 * setter. The object holds no logic and changes only through its setters.
 */
package com.zalteno.ccoocity.ui.im.object;

/**
 * A video message of the chat: the uploaded addresses, the files on this device, its size, scale and length, and the send status.
 */
public class VideoEntity {
    private String imageUrl;
    private String videoUrl;
    private String localImagePath;
    private String localVideoPath;
    /**
     * Size, scale and length are kept as text, so they must be parsed before any arithmetic or
     * comparison.
     */
    private String videoSize;
    private String videoScale;
    private String videoTime;
    /**
     * Status is 0 on a new object, and no value is checked here.
     */
    private int status;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoScale() {
        return videoScale;
    }

    public void setVideoScale(String videoScale) {
        this.videoScale = videoScale;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
