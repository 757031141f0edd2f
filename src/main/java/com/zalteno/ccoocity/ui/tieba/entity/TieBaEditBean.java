/*
 * Holds the stored content of one post for editing: Body text, an Images list, VideoData entries,
 * Audio with AudioTime, MapName and MapPoint, and the GambitId/GambitName pair. VideoDataBean
 * gives the shape of each video entry. Each private field is named exactly like the JSON key it is
 * read from, so renaming a field stops that key being read. A field the parser leaves unset keeps
 * the Java default: null for strings and lists, 0 for GambitId.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import java.util.List;

/**
 * 编辑动态时取回的动态内容（Gson 解析）
 */
public class TieBaEditBean {
    private String Body;
    /**
     * The getter returns this same list object, not a copy, so a caller that edits it changes the
     * bean. Null and an empty list are different cases, and callers must check for both.
     */
    private List<String> Images;
    private List<VideoDataBean> VideoData;
    private String Audio;
    private String AudioTime;
    private String MapName;
    private String MapPoint;
    /**
     * An int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int GambitId;
    private String GambitName;

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> Images) {
        this.Images = Images;
    }

    public List<VideoDataBean> getVideoData() {
        return VideoData;
    }

    public void setVideoData(List<VideoDataBean> VideoData) {
        this.VideoData = VideoData;
    }

    public String getAudio() {
        return Audio;
    }

    public void setAudio(String Audio) {
        this.Audio = Audio;
    }

    public String getAudioTime() {
        return AudioTime;
    }

    public void setAudioTime(String AudioTime) {
        this.AudioTime = AudioTime;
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

    public int getGambitId() {
        return GambitId;
    }

    public void setGambitId(int GambitId) {
        this.GambitId = GambitId;
    }

    public String getGambitName() {
        return GambitName;
    }

    public void setGambitName(String GambitName) {
        this.GambitName = GambitName;
    }

    /**
     * Shape of one VideoData element. All five values are strings, so any numeric use needs
     * parsing first and a null check.
     */
    public static class VideoDataBean {
        private String VideoUrl;
        private String VideoPic;
        private String VideoTime;
        private String VideoSize;
        private String VideoWH;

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
    }
}
