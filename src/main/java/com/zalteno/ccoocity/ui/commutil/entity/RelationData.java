/*
 * Holds an article's related link as a title and a URL string. It is built through the empty
 * constructor and setters, or with both values at once through the two-argument constructor.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

/**
 * A related link under an article.
 */
public class RelationData implements Serializable {

    private String Title;
    private String Url;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public RelationData() {
    }

    public RelationData(String title, String url) {
        this.Title = title;
        this.Url = url;
    }

}
