package com.zalteno.ccoocity.ui.userpersonal.view;

/**
 * One cell of the "me" page's grid (icon, title, link, new-mark and time), or a header row with only a title.
 */
public class MeRvItemEntity {
    private boolean header;
    private String icon;
    private String title;
    private String link;
    private String time;
    private int hasNew;

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }
}
