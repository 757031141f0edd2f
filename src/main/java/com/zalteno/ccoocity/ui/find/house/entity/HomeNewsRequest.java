/*
 * Pairs a list of HouseNewsEntity items with an icon string. Both are stored and returned as is,
 * and each stays null until its setter runs.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeNewsRequest implements Serializable {
    private ArrayList<HouseNewsEntity> fangwuNews;
    private String icon;

    public ArrayList<HouseNewsEntity> getFangwuNews() {
        return fangwuNews;
    }

    public void setFangwuNews(ArrayList<HouseNewsEntity> fangwuNews) {
        this.fangwuNews = fangwuNews;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
