package com.zalteno.ccoocity.ui.life.newlife.item.house.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

/**
 * One building of the life page's house list; State gives its sale state.
 */
public class LifeBuildEntity extends BaseEntity {
    private String Title;
    private String Images;
    private String PriceStr;
    private int State;
    private String LinkUrl;

    public String getTitle() {
        return Title;
    }

    public String getImages() {
        return Images;
    }

    public String getPriceStr() {
        return PriceStr;
    }

    public int getState() {
        return State;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }
}
