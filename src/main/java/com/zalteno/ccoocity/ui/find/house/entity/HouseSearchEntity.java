package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

/**
 * One search kind of the house search page: its name and the address the search goes to.
 */
public class HouseSearchEntity implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
