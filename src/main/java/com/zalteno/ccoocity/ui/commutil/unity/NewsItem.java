package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

/**
 * A row of a news list.
 */
public class NewsItem implements Serializable {

    private int id;
    private String title;
    private String content;
    private String userName;
    private String time;
    private int numComment;
    private String images;
    private String imagesNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNumComment() {
        return numComment;
    }

    public void setNumComment(int numComment) {
        this.numComment = numComment;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getImagesNum() {
        return imagesNum;
    }

    public void setImagesNum(String imagesNum) {
        this.imagesNum = imagesNum;
    }

    public NewsItem() {
    }

    /**
     * A date row between the news of two days.
     */
    public NewsItem(int id, String time) {
        this.id = id;
        this.time = time;
    }

}
