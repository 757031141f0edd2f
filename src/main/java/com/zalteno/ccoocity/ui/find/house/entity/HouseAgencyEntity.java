/*
 * Holds one agency entry: identity, logo, buyType, title, the cscount and czcount strings,
 * address, three link strings and agencyType. No no-argument constructor is declared, so it can
 * only be built through the eleven-argument constructor. After that, every field can be changed
 * through its setter.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

public class HouseAgencyEntity implements Serializable {
    private String id;
    private String logo;
    private int buyType;
    private String title;
    /**
     * cscount and czcount are Strings here, while HouseSearchRequest keeps fields of the same
     * names as ints, so any arithmetic on these needs parsing first.
     */
    private String cscount;
    private String czcount;
    private String address;
    private String url;
    private String more;
    private String vipurl;
    /**
     * 1：安家经纪人，2：合作伙伴
     */
    private int agencyType = 1;

    /**
     * Argument order differs from field order: agencyType is ninth, ahead of more and vipurl. For
     * example, (id, logo, 1, title, cs, cz, addr, url, 2, more, vip) yields buyType 1 and
     * agencyType 2.
     */
    public HouseAgencyEntity(String id, String logo, int buyType, String title, String cscount, String czcount, String address, String url, int agencyType, String more, String vipurl) {
        this.id = id;
        this.logo = logo;
        this.buyType = buyType;
        this.title = title;
        this.cscount = cscount;
        this.czcount = czcount;
        this.address = address;
        this.url = url;
        this.agencyType = agencyType;
        this.more = more;
        this.vipurl = vipurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCscount() {
        return cscount;
    }

    public void setCscount(String cscount) {
        this.cscount = cscount;
    }

    public String getCzcount() {
        return czcount;
    }

    public void setCzcount(String czcount) {
        this.czcount = czcount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAgencyType() {
        return agencyType;
    }

    public void setAgencyType(int agencyType) {
        this.agencyType = agencyType;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getVipurl() {
        return vipurl;
    }

    public void setVipurl(String vipurl) {
        this.vipurl = vipurl;
    }

    @Override
    public String toString() {
        // Leaves out more and vipurl, and quotes buyType as if it were a String.
        return "HouseAgencyEntity{" +
                "id='" + id + '\'' +
                ", logo='" + logo + '\'' +
                ", buyType='" + buyType + '\'' +
                ", title='" + title + '\'' +
                ", cscount='" + cscount + '\'' +
                ", czcount='" + czcount + '\'' +
                ", address='" + address + '\'' +
                ", url='" + url + '\'' +
                ", agencyType=" + agencyType +
                '}';
    }
}
