/*
 * Mirrors the edit-info response: a single TopicInfo object holding the post's board, title, body,
 * pictures, videos and map place. Field names keep the response's capitalised keys because Gson
 * matches keys to field names by default. All three classes are Serializable so the whole tree can
 * go into an Intent extra. Any key missing from the response leaves its field null, lists
 * included.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑帖子时取回的帖子内容（PHSocket_GetTopicEditInfo，Gson 解析），随 Intent 传给编辑页。
 */
public class BbsEditInfo implements Serializable {
    /**
     * getTopicInfo returns null when the response has no TopicInfo key, so readers must check it
     * before use.
     */
    private TopicInfoBean TopicInfo;

    public TopicInfoBean getTopicInfo() {
        return TopicInfo;
    }

    /**
     * Every field is a String or list and stays null when its key is absent; BoardID is a String
     * here, unlike the int board ids of the list entities.
     */
    public static class TopicInfoBean implements Serializable {
        private String BoardID;
        private String BoardName;
        private String Title;
        private String Tbody;
        /**
         * Picture addresses come as a list here, not as the "|"-joined string of
         * BbsTieListInfo.Images.
         */
        private List<String> Images;
        /**
         * Each element must be an object whose keys match VideoDataBean's fields for Gson to fill
         * it.
         */
        private List<VideoDataBean> VideoData;
        /**
         * MapName and MapPoint are kept exactly as received; nothing here parses them.
         */
        private String MapName;
        private String MapPoint;

        public String getBoardID() {
            return BoardID;
        }

        public void setBoardID(String BoardID) {
            this.BoardID = BoardID;
        }

        public String getBoardName() {
            return BoardName;
        }

        public void setBoardName(String BoardName) {
            this.BoardName = BoardName;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTbody() {
            return Tbody;
        }

        public void setTbody(String Tbody) {
            this.Tbody = Tbody;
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
    }

    /**
     * Must itself be Serializable, or serializing a TopicInfoBean with a non-empty VideoData would
     * throw NotSerializableException.
     */
    public static class VideoDataBean implements Serializable {
        private String VideoUrl;
        private String VideoPic;
        /**
         * Time, size and VideoWH are all Strings; any conversion to numbers is left to the code
         * that reads them.
         */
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
