/*
 * Holds one used-car listing as read from a reply: title, picture, link, brand, price, colour,
 * gearbox, update time and the Istj number, with getters only.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.hands.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

/**
 * One used car of the life page.
 */
public class LifeHandsEntity extends BaseEntity {
    private String Title;
    private String CarPicUrl;
    private String carUrl;
    /**
     * Istj is the one int field, so it reads 0 when nothing sets it, while the text fields stay
     * null.
     */
    private int Istj;
    private String Brand;
    private String Price;
    private String Color;
    private String Gearbox;
    private String uptime;

    public String getTitle() {
        return Title;
    }

    public String getCarPicUrl() {
        return CarPicUrl;
    }

    public String getCarUrl() {
        return carUrl;
    }

    public int getIstj() {
        return Istj;
    }

    public String getBrand() {
        return Brand;
    }

    public String getPrice() {
        return Price;
    }

    public String getColor() {
        return Color;
    }

    public String getGearbox() {
        return Gearbox;
    }

    public String getUptime() {
        return uptime;
    }
}
