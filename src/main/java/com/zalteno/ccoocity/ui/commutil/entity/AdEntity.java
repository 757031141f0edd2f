package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

/**
 * An ad picture of the app's own ads.
 */
public class AdEntity implements Serializable {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
