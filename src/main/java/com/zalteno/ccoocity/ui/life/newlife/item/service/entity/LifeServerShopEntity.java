/*
 * Extends BaseEntity with four strings for one recommended shop: logo, title, phone-like otel and
 * a detail URL. Each is read and written through a plain getter and setter with no validation.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.service.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class LifeServerShopEntity extends BaseEntity{
    private String ologo;
    private String otitle;
    private String otel;
    /**
     * infoUrl is stored exactly as given. Nothing here checks its format or whether it is empty.
     */
    private String infoUrl;

    public String getOlogo() {
        return ologo;
    }

    public void setOlogo(String ologo) {
        this.ologo = ologo;
    }

    public String getOtitle() {
        return otitle;
    }

    public void setOtitle(String otitle) {
        this.otitle = otitle;
    }

    public String getOtel() {
        return otel;
    }

    public void setOtel(String otel) {
        this.otel = otel;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }
}
