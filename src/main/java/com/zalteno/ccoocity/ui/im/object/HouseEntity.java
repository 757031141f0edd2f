/*
 * Holds a house card shown in a chat: title, description, price, label, image link and target
 * link. All are strings, price included, and can only be read through getters.
 */
package com.zalteno.ccoocity.ui.im.object;

/**
 * A house card sent in the chat.
 */
public class HouseEntity {
    private String title;
    private String description;
    private String price;
    private String label;
    private String imgUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getLabel() {
        return label;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
