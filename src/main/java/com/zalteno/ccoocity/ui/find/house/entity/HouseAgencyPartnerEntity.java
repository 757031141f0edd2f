/*
 * Holds one partner entry, built like HouseAgencyEntity through an eleven-argument constructor. It
 * has linkp and agentType in place of title and address, and partnerType is the ninth argument.
 * The logo is kept twice, as Logo and logo: the constructor fills both from one argument, but the
 * getter and setter touch only logo.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

public class HouseAgencyPartnerEntity implements Serializable {
    private String id;
    /**
     * Logo is written only by the constructor and read only by toString, so after setLogo the
     * printed Logo still shows the constructor's value.
     */
    private String Logo;
    private String logo;
    private String linkp;
    private int buyType;
    private int agentType;
    private String cscount;
    private String czcount;
    private String url;
    /**
     * 1：安家经纪人，2：合作伙伴
     */
    private int partnerType = 1;
    private String more;
    private String vipurl;

    /**
     * Same positional layout as the agency constructor: partnerType sits ninth, before more and
     * vipurl. The second argument feeds both logo fields.
     */
    public HouseAgencyPartnerEntity(String id, String logo, String linkp, int buyType, int agentType, String cscount, String czcount, String url, int partnerType, String more, String vipurl) {
        this.id = id;
        Logo = logo;
        this.logo = logo;
        this.linkp = linkp;
        this.buyType = buyType;
        this.agentType = agentType;
        this.cscount = cscount;
        this.czcount = czcount;
        this.url = url;
        this.partnerType = partnerType;
        this.more = more;
        this.vipurl = vipurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkp() {
        return linkp;
    }

    public void setLinkp(String linkp) {
        this.linkp = linkp;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public int getAgentType() {
        return agentType;
    }

    public void setAgentType(int agentType) {
        this.agentType = agentType;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPartnerType() {
        return partnerType;
    }

    public void setPartnerType(int partnerType) {
        this.partnerType = partnerType;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        // Prints Logo rather than logo and leaves out more and vipurl. buyType and agentType are
        // quoted even though they are ints.
        return "HouseAgencyPartnerEntity{" +
                "id='" + id + '\'' +
                ", Logo='" + Logo + '\'' +
                ", linkp='" + linkp + '\'' +
                ", buyType='" + buyType + '\'' +
                ", agentType='" + agentType + '\'' +
                ", cscount='" + cscount + '\'' +
                ", czcount='" + czcount + '\'' +
                ", url='" + url + '\'' +
                ", partnerType=" + partnerType +
                '}';
    }
}
