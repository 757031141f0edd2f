/*
 * Stores a count and three strings as a plain bean that, unlike the other entities here, does not
 * extend BaseEntity. Count defaults to 0 and the strings to null, and Datas is kept as one string
 * exactly as given, with no parsing.
 */
package com.zalteno.ccoocity.ui.life.newlife.search.entity;

public class LifeSearchResult {
    private int Count;
    private String Module;
    private String MoreLink;
    private String Datas;

    public String getModule() {
        return Module;
    }

    public void setModule(String module) {
        Module = module;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getMoreLink() {
        return MoreLink;
    }

    public void setMoreLink(String moreLink) {
        MoreLink = moreLink;
    }

    public String getDatas() {
        return Datas;
    }

    public void setDatas(String datas) {
        Datas = datas;
    }
}
