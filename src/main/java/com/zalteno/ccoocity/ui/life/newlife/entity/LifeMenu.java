package com.zalteno.ccoocity.ui.life.newlife.entity;

/**
 * One entry of the life page's menu grid, with its optional corner mark (openCorner "1" shows it; cornerStyle "0" an image, else text on cornerBgColor).
 */
public class LifeMenu extends BaseEntity {
    private String title;
    private String icon;
    private String linkUrl;
    private String openCorner;
    private String cornerStyle;
    private String cornerBgColor;
    private String cornerMarker;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getOpenCorner() {
        return openCorner;
    }

    public String getCornerStyle() {
        return cornerStyle;
    }

    public String getCornerBgColor() {
        return cornerBgColor;
    }

    public String getCornerMarker() {
        return cornerMarker;
    }
}
