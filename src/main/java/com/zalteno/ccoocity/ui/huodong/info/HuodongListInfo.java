/*
 * Holds one event row: id, link, title, cover image, shown count, state and labels, all strings.
 * There are no setters, so the values are fixed once the constructor runs.
 */
package com.zalteno.ccoocity.ui.huodong.info;

/**
 * One event of the event list.
 */
public class HuodongListInfo {
    /**
     * id has no getter, so it can only be set through the constructor.
     */
    private String id;
    private String url;
    private String title;
    private String coverImg;
    private String showNum;
    private String state;
    private String labels;

    /**
     * All seven arguments are strings, so passing two in the wrong order still compiles. Keep this
     * exact order.
     */
    public HuodongListInfo(String id, String url, String title, String coverImg, String showNum, String state, String labels) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.coverImg = coverImg;
        this.showNum = showNum;
        this.state = state;
        this.labels = labels;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getState() {
        return state;
    }

    public String getLabels() {
        return labels;
    }
}
