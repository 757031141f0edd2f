package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

/**
 * One headline of the house home page.
 */
public class HouseNewsEntity implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
