/*
 * Holds one column with four strings (title, picture, address, explanation) and an int CateId.
 * Nothing here checks that Url or Pic is a well-formed address.
 */
package com.zalteno.ccoocity.ui.commutil.entity.polymeriza;

import java.io.Serializable;

/**
 * A column of the aggregate page.
 */
public class PolymerizaColumnEntity implements Serializable {

    private String Title;
    private String Pic;
    private String Url;
    /**
     * Defaults to 0 when never set, so 0 can't be told from a missing value.
     */
    private int CateId;
    private String Explain;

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

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public int getCateId() {
        return CateId;
    }

    public void setCateId(int cateId) {
        this.CateId = cateId;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        this.Explain = explain;
    }

}
