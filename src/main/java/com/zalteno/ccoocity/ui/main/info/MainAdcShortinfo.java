/*
 * Holds one short ad strip entry: its title, picture and the web address opened for it, set in the
 * constructor and changeable through setters.
 */
package com.zalteno.ccoocity.ui.main.info;

/**
 * @Description: 短条广告（DivShortRangeInfoList 的一项）JavaBean
 */
public class MainAdcShortinfo {
    private String Title;
    private String Pic;
    private String Weburl;

    /**
     * There is no empty constructor, so every instance needs all three values at creation, though
     * any of them may be null.
     */
    public MainAdcShortinfo(String title, String pic, String weburl) {
        Title = title;
        Pic = pic;
        Weburl = weburl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getWeburl() {
        return Weburl;
    }

    public void setWeburl(String Weburl) {
        this.Weburl = Weburl;
    }
}
