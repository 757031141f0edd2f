/*
 * Holds one post from a list as plain mutable data: text fields, integer counters and flags, and a
 * list of attached images, each with a picture string and an integer flag.
 */
package com.zalteno.ccoocity.ui.my.page.tieba;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

/**贴子列表实体
 */


public class PageTieEntity extends BaseEntity {

    /**
     * Strings start as null and ints as 0 until set, and no setter checks or converts its
     * argument, so null and any integer are stored as given.
     */
    private String TopicID;
    private int AuditState;
    private String Title;
    private String BoardName;
    private int Reply;
    private String AddTime;
    private String ReplyTime;
    private String Tbody;
    private int IsBlog;
    private int Hits;
    private String Desc1;
    /**
     * Stays null until setImages is called, so callers should handle a null list as well as an
     * empty one.
     */
    private List<ImageEntity> Images;

    public PageTieEntity(){}

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    public int getAuditState() {
        return AuditState;
    }

    public void setAuditState(int auditState) {
        AuditState = auditState;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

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

    public String getTbody() {
        return Tbody;
    }

    public void setTbody(String tbody) {
        Tbody = tbody;
    }

    public int getIsBlog() {
        return IsBlog;
    }

    public void setIsBlog(int isBlog) {
        IsBlog = isBlog;
    }

    public int getHits() {
        return Hits;
    }

    public void setHits(int hits) {
        Hits = hits;
    }

    public String getDesc1() {
        return Desc1;
    }

    public void setDesc1(String desc1) {
        Desc1 = desc1;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes to it show up
     * in this entity.
     */
    public List<ImageEntity> getImages() {
        return Images;
    }

    /**
     * Keeps the passed reference, so later changes the caller makes to that list also change this
     * entity.
     */
    public void setImages(List<ImageEntity> images) {
        Images = images;
    }

    /**
     * As a non-static inner class, each image can only be created through an enclosing post, as in
     * post.new ImageEntity(), and holds a reference to that post.
     */
    public class ImageEntity extends BaseEntity{

        private String Pic;
        private int IsVideo;

        public String getPic() {
            return Pic;
        }

        public void setPic(String pic) {
            Pic = pic;
        }

        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int isVideo) {
            IsVideo = isVideo;
        }
    }

}
