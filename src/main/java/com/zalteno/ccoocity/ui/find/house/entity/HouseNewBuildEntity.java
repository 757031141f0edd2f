package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

/**
 * A new building of the house home page; status 1 on sale, 2 taking deposits, 3 sold out, 4 not yet on sale, 5 other.
 */
public class HouseNewBuildEntity implements Serializable {
    private String title;
    private String pic;
    private String price;
    private int status;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
