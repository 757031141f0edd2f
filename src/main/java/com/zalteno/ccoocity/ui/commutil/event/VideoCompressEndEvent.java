/*
 * Reports the result of a video compression: the no-arg constructor marks failure with status 0,
 * while the two-path constructor marks success with status 1 and stores both paths.
 */
package com.zalteno.ccoocity.ui.commutil.event;

//视频压缩结束事件
public class VideoCompressEndEvent {

    /**
     * videoPath 是视频压缩后传回的地址
     * thumbPath 是视频第一帧的地址
     *
     */

    private int status;//压缩结束状态返回 0失败 1成功
    private String videoPath;//压缩后的视频路径
    private String thumbPath;//首帧截图的路径

    public VideoCompressEndEvent() {
        status = 0;
    }

    public VideoCompressEndEvent(String videoPath, String thumbPath) {
        this.status = 1;
        this.videoPath = videoPath;
        this.thumbPath = thumbPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVideoPath() {
        // Returns an empty string instead of null, so a failure event built without paths still
        // gives callers a non-null value.
        if (videoPath == null){
            return "";
        }else {
            return videoPath;
        }
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbPath() {
        // Follows the same null-to-empty rule as getVideoPath.
        if (thumbPath == null){
            return "";
        }else {
            return thumbPath;
        }
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
