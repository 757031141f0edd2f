/*
 * Describes one of the user's forum posts: title, board, reply count, add and reply times, audit
 * state, body, hit count, a description and a list of images. The class and its nested ImagesBean
 * are both Serializable, which Java serialization needs for the elements of the Images list as
 * well as for the post itself.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的论坛数据模型
 */
public class MyBBSInfo implements Serializable {

    private String Title;
    private String BoardName;
    private int Reply;
    private String AddTime;
    private String ReplyTime;
    private int AuditState;

    public String getBoardName() {
        return BoardName;
    }

    public void setBoardName(String boardName) {
        BoardName = boardName;
    }

    public int getReply() {
        return Reply;
    }

    public void setReply(int reply) {
        Reply = reply;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String replyTime) {
        ReplyTime = replyTime;
    }

    public int getAuditState() {
        return AuditState;
    }

    public void setAuditState(int auditState) {
        AuditState = auditState;
    }

    private String Tbody;
    private String IsBlog;
    private int TopicID;


    /**
     * Hits is kept as a String while Reply is an int, so the two counts come back in different
     * types.
     */
    private String Hits;
    private String Desc1;

    public int getTopicID() {
        return TopicID;
    }

    public void setTopicID(int topicID) {
        TopicID = topicID;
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

    public String getIsBlog() {
        return IsBlog;
    }

    public void setIsBlog(String IsBlog) {
        this.IsBlog = IsBlog;
    }

    public String getHits() {
        return Hits;
    }

    public void setHits(String Hits) {
        this.Hits = Hits;
    }

    /**
     * No default list is created, so getImages returns null until setImages is called.
     */
    private List<ImagesBean> Images;

    public List<ImagesBean> getImages() {
        return Images;
    }

    public void setImages(List<ImagesBean> Images) {
        this.Images = Images;
    }

    public String getDesc1() {
        return Desc1;
    }

    public void setDesc1(String desc1) {
        Desc1 = desc1;
    }

    /**
     * Pairs a picture string with an int IsVideo value; both are plain stored fields, and neither
     * setter checks its input.
     */
    public static class ImagesBean implements Serializable {

        private String Pic;
        private int IsVideo;

        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int isVideo) {
            IsVideo = isVideo;
        }

        public String getPic() {
            return Pic;
        }

        public void setPic(String Pic) {
            this.Pic = Pic;
        }
    }
}
