/*
 * Wraps a list of HomeBanner entries. getBanner returns the stored list itself, and it is null
 * until setBanner runs.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBannerRequest implements Serializable{
    private ArrayList<HomeBanner> banner;

    public ArrayList<HomeBanner> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<HomeBanner> banner) {
        this.banner = banner;
    }
}
