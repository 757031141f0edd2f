package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

/**
 * One entry of the publish row of the house and job home pages.
 */
public class HouseMenuNavEntity implements Serializable {
    private String title;
    private String pic;
    private String url;
    private String linkTitle;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkTitle() {
        return linkTitle;
    }
}
