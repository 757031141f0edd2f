package com.zalteno.ccoocity.ui.life.newlife.entity;

/**
 * One entry of the life page's menu grid, with its optional corner mark (OpenCorner "1" shows it; CornerStyle "0" an image, else text on CornerBgColor).
 */
public class LifeMenu extends BaseEntity  {
    private String title;
    private String icon;
    private String linkUrl;
    private String OpenCorner;
    private String CornerStyle;
    private String CornerBgColor;
    private String CornerMarker;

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
        return OpenCorner;
    }

    public String getCornerStyle() {
        return CornerStyle;
    }

    public String getCornerBgColor() {
        return CornerBgColor;
    }

    public String getCornerMarker() {
        return CornerMarker;
    }
}
