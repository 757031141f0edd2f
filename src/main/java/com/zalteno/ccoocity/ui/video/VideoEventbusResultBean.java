/*
 * Carries one chosen or cut video through plain get/set pairs that store and return values as
 * given, with no checks or conversion. The size and duration are held as strings, so the code that
 * fills the bean decides their format and the reader must parse them. The picture width and height
 * stay 0 until a setter is called.
 */
package com.zalteno.ccoocity.ui.video;

/**
 * Posted on the EventBus when a chosen or cut video is ready: its file, cover picture, size in
 * bytes, duration and picture size.
 */
public class VideoEventbusResultBean {

    private String videoPath;
    private String videoImagePath;
    /**
     * Text, not a number: nothing here checks that it holds bytes or any numeric value.
     */
    private String size;
    private String duration;
    private int imageWidth;
    private int imageHeight;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
