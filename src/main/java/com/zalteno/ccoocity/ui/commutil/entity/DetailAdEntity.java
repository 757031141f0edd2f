package com.zalteno.ccoocity.ui.commutil.entity;

import android.app.Activity;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.CcooApp;
import java.io.Serializable;

/**
 * A placed ad in a detail page: its picture, where a tap leads (NId when UrlType is 1, else Weburl) and its title.
 */
public class DetailAdEntity implements Serializable {

    private String Title;
    private String Pic;
    private String NId;
    private int UrlType;
    private String Weburl;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        this.Pic = pic;
    }

    public String getNId() {
        return NId;
    }

    public void setNId(String nId) {
        this.NId = nId;
    }

    public int getUrlType() {
        return UrlType;
    }

    public void setUrlType(int urlType) {
        this.UrlType = urlType;
    }

    public String getWeburl() {
        return Weburl;
    }

    public void setWeburl(String weburl) {
        this.Weburl = weburl;
    }

    /**
     * From one JSON row of the ad lists of Extend; null when it can't be read.
     */
    public static DetailAdEntity parseData(String json) {
        try {
            return new Gson().fromJson(json, DetailAdEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The ad pictures are 640x160: a quarter of the screen's width high.
     */
    public static int getDetailAdHeight(Activity activity) {
        return CcooApp.getScreenWidth(activity) / 4;
    }

}
