package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

/**
 * One entry of the house home page's menu grid.
 */
public class HouseMenuEntity implements Serializable {
    private String title;
    private String icon;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
