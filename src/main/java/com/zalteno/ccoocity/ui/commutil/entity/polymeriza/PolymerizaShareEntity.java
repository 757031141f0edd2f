/*
 * Holds four strings for one share: title, address, image and memo. Each stays null until set and
 * nothing here checks them, so a caller building a share must handle a missing image or address.
 */
package com.zalteno.ccoocity.ui.commutil.entity.polymeriza;

import java.io.Serializable;

/**
 * What sharing the aggregate page shows.
 */
public class PolymerizaShareEntity implements Serializable {

    private String Title;
    private String Url;
    private String Image;
    private String Memo;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        this.Memo = memo;
    }

}
