/*
 * Holds one listed item as read from a reply: its title, picture, price text and the link opened
 * for it, with getters only.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.shopping.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

/**
 * One second-hand item of the life page.
 */
public class LifeShoppingEntity extends BaseEntity {
    private String Title;
    private String Pic;
    private String Price;
    private String ItemsUrl;

    public String getTitle() {
        return Title;
    }

    public String getPic() {
        return Pic;
    }

    public String getPrice() {
        return Price;
    }

    public String getItemsUrl() {
        return ItemsUrl;
    }
}
