/*
 * Serializable holder for a market page: ids and type codes, names and descriptive text, jump
 * settings, a pair of coordinates and a series of slogan strings. Every field has a plain getter
 * and setter with no checks, and no field is derived from another.
 */
package com.zalteno.ccoocity.ui.info;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Any field change
 * breaks reading instances serialized before it, including those nested in SIYUInfo.
 */
public class SiYuMarketPageInfo implements Serializable {

    /**
     * Int fields read 0 until set, which is the same as an explicit 0.
     */
    private int marketId;
    private String marketName;
    private String marketDesc;
    private String marketBody;
    private String marketCover;
    /**
     * Each type code has a name string beside it, and the setters do not keep marketFirstType and
     * marketFirstTypeName, or the second pair, in step.
     */
    private String marketFirstTypeName;
    private int marketFirstType;
    private String marketSecondTypeName;
    private int marketSecondType;
    /**
     * jumpURL, jumpType and jumpImage are set independently, and no setter clears or checks the
     * others.
     */
    private String jumpURL;
    private int jumpType;
    private String jumpImage;
    private String personalImage;
    private int market_Status;
    /**
     * businessPageId, communityId and eid are ints, so an unset id reads 0.
     */
    private int businessPageId;
    private int pageType;
    //0无跳转关联跳转逻辑
    private int pageConfig;
    private String coverTitle;
    /**
     * coverTitle and wxQrCode are only stored and returned, and nothing here builds or checks
     * their content.
     */
    private String wxQrCode;
    private int communityId;
    /**
     * lat and lng are boxed Double values and can be null. Assigning one to a double unboxes it
     * and throws NullPointerException when it is null.
     */
    private Double lat;
    private Double lng;
    private String btnName;
    private String slogan1;
    private String operationSlogan1;
    private String slogan2;
    private String operationSlogan2;
    private String slogan3;
    private String operationSlogan3;
    /**
     * Slogans are numbered 1, 2, 3, 5, 6 and 7 with no 4, and only 1, 2, 3 and 7 have an
     * operationSlogan partner. Code that walks the numbers must allow for these gaps.
     */
    private String slogan5;
    private String slogan6;
    private String slogan7;
    private String operationSlogan7;
    //如果为小程序 便是小程序路径
    private String pagepath;

    /**
     * pagepath is a plain string, and no link to pageType or jumpType is enforced here.
     */
    public String getPagepath() {
        return pagepath;
    }

    public void setPagepath(String pagepath) {
        this.pagepath = pagepath;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    /**
     * eid is declared below its accessors, which Java allows because field order within a class
     * does not affect access.
     */
    private int eid;

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getMarketDesc() {
        return marketDesc;
    }

    public void setMarketDesc(String marketDesc) {
        this.marketDesc = marketDesc;
    }

    public String getMarketBody() {
        return marketBody;
    }

    public void setMarketBody(String marketBody) {
        this.marketBody = marketBody;
    }

    public String getMarketCover() {
        return marketCover;
    }

    public void setMarketCover(String marketCover) {
        this.marketCover = marketCover;
    }

    public String getMarketFirstTypeName() {
        return marketFirstTypeName;
    }

    public void setMarketFirstTypeName(String marketFirstTypeName) {
        this.marketFirstTypeName = marketFirstTypeName;
    }

    public int getMarketFirstType() {
        return marketFirstType;
    }

    public void setMarketFirstType(int marketFirstType) {
        this.marketFirstType = marketFirstType;
    }

    public String getMarketSecondTypeName() {
        return marketSecondTypeName;
    }

    public void setMarketSecondTypeName(String marketSecondTypeName) {
        this.marketSecondTypeName = marketSecondTypeName;
    }

    public int getMarketSecondType() {
        return marketSecondType;
    }

    public void setMarketSecondType(int marketSecondType) {
        this.marketSecondType = marketSecondType;
    }

    public String getJumpURL() {
        return jumpURL;
    }

    public void setJumpURL(String jumpURL) {
        this.jumpURL = jumpURL;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpImage() {
        return jumpImage;
    }

    public void setJumpImage(String jumpImage) {
        this.jumpImage = jumpImage;
    }

    public String getPersonalImage() {
        return personalImage;
    }

    public void setPersonalImage(String personalImage) {
        this.personalImage = personalImage;
    }

    public int getMarket_Status() {
        return market_Status;
    }

    public void setMarket_Status(int market_Status) {
        this.market_Status = market_Status;
    }

    public int getBusinessPageId() {
        return businessPageId;
    }

    public void setBusinessPageId(int businessPageId) {
        this.businessPageId = businessPageId;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Returns 0 for an instance that was never set, which the field comment gives as no jump
     * logic.
     */
    public int getPageConfig() {
        return pageConfig;
    }

    public void setPageConfig(int pageConfig) {
        this.pageConfig = pageConfig;
    }

    public String getCoverTitle() {
        return coverTitle;
    }

    public void setCoverTitle(String coverTitle) {
        this.coverTitle = coverTitle;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public Double getLat() {
        return lat;
    }

    /**
     * Accepts null, which leaves the coordinate unset.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getSlogan1() {
        return slogan1;
    }

    public void setSlogan1(String slogan1) {
        this.slogan1 = slogan1;
    }

    public String getOperationSlogan1() {
        return operationSlogan1;
    }

    public void setOperationSlogan1(String operationSlogan1) {
        this.operationSlogan1 = operationSlogan1;
    }

    public String getSlogan2() {
        return slogan2;
    }

    public void setSlogan2(String slogan2) {
        this.slogan2 = slogan2;
    }

    public String getOperationSlogan2() {
        return operationSlogan2;
    }

    public void setOperationSlogan2(String operationSlogan2) {
        this.operationSlogan2 = operationSlogan2;
    }

    public String getSlogan3() {
        return slogan3;
    }

    public void setSlogan3(String slogan3) {
        this.slogan3 = slogan3;
    }

    public String getOperationSlogan3() {
        return operationSlogan3;
    }

    public void setOperationSlogan3(String operationSlogan3) {
        this.operationSlogan3 = operationSlogan3;
    }

    public String getSlogan5() {
        return slogan5;
    }

    public void setSlogan5(String slogan5) {
        this.slogan5 = slogan5;
    }

    public String getSlogan6() {
        return slogan6;
    }

    public void setSlogan6(String slogan6) {
        this.slogan6 = slogan6;
    }

    public String getSlogan7() {
        return slogan7;
    }

    public void setSlogan7(String slogan7) {
        this.slogan7 = slogan7;
    }

    public String getOperationSlogan7() {
        return operationSlogan7;
    }

    public void setOperationSlogan7(String operationSlogan7) {
        this.operationSlogan7 = operationSlogan7;
    }
}
