/*
 * Holds one article's ID, Title, AddTime, Hits and ImgUrl as Strings. With no setters or
 * constructor, this class never assigns them, and each getter returns null until its field is
 * filled directly.
 */
package com.zalteno.ccoocity.ui.userpersonal.article;

/**
 * One article of a user's page.
 */
public class ArticleInfo {
    private String ID;
    private String Title;
    private String AddTime;
    private String Hits;
    private String ImgUrl;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getAddTime() {
        return AddTime;
    }

    public String getHits() {
        return Hits;
    }

    public String getImgUrl() {
        return ImgUrl;
    }
}
