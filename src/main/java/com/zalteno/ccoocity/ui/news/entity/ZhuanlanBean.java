/*
 * Plain data holder for one recommended column entry: an int id and title, hint, image and url
 * strings, each read and written through a getter and setter that store and return the value
 * unchanged, with no checks.
 */
package com.zalteno.ccoocity.ui.news.entity;

/**
 * 文章页、帖子页下方的专栏推荐项（ZhuanLanDetailItemView 三个一页地显示）
 */
public class ZhuanlanBean {
    private int Id;
    private String Title;
    private String Hint;
    private String Image;
    private String Url;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getHint() {
        return Hint;
    }

    public void setHint(String Hint) {
        this.Hint = Hint;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
