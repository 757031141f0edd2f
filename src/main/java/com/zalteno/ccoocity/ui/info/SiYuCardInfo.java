/*
 * Serializable holder for card data: int ids and type codes, plus text fields for body, contact,
 * picture, QR and company details. Each field has a plain getter and setter, with no checks and no
 * derived values.
 */
package com.zalteno.ccoocity.ui.info;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and any field
 * change breaks reading copies serialized before it. SIYUInfo holds one of these, so the same
 * applies to serialized SIYUInfo objects.
 */
public class SiYuCardInfo implements Serializable {

    /**
     * cardId and cardIpid read 0 until set, which is the same as an explicit 0.
     */
    private int cardId;
    private int cardIpid;
    /**
     * Every String field here stays null until set, so display code must handle null as well as an
     * empty string.
     */
    private String cardBody;
    private String cardBodyTitle;
    private String cardBodyButton;
    private String cardBodyTEL;
    private String cardBodyPic;
    private String cardAxis;
    //企业头像
    private String cardCompPic;
    //企业电话
    private String cardCompTel;
    /**
     * cardName, cardHead, cardjob and cardPhone sit beside the company fields cardCompPic and
     * cardCompTel, and nothing here links or copies values between the two groups.
     */
    private String cardName;
    private String cardQRUrl;
    private String cardHead;
    private String cardjob;
    private String cardPhone;
    /**
     * cardType, cardClass, cardCustomize and cardEid accept any int, and the setters enforce no
     * range.
     */
    private int cardType;
    private int cardClass;
    private int cardCustomize;
    private int cardEid;
    private String cardCompName;
    private String cardCompAddr;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCardIpid() {
        return cardIpid;
    }

    public void setCardIpid(int cardIpid) {
        this.cardIpid = cardIpid;
    }

    /**
     * Getters hand back the stored value as is, and setters replace it without trimming or
     * conversion.
     */
    public String getCardBody() {
        return cardBody;
    }

    public void setCardBody(String cardBody) {
        this.cardBody = cardBody;
    }

    public String getCardBodyTitle() {
        return cardBodyTitle;
    }

    public void setCardBodyTitle(String cardBodyTitle) {
        this.cardBodyTitle = cardBodyTitle;
    }

    public String getCardBodyButton() {
        return cardBodyButton;
    }

    public void setCardBodyButton(String cardBodyButton) {
        this.cardBodyButton = cardBodyButton;
    }

    public String getCardBodyTEL() {
        return cardBodyTEL;
    }

    public void setCardBodyTEL(String cardBodyTEL) {
        this.cardBodyTEL = cardBodyTEL;
    }

    public String getCardBodyPic() {
        return cardBodyPic;
    }

    public void setCardBodyPic(String cardBodyPic) {
        this.cardBodyPic = cardBodyPic;
    }

    public String getCardAxis() {
        return cardAxis;
    }

    public void setCardAxis(String cardAxis) {
        this.cardAxis = cardAxis;
    }

    public String getCardCompPic() {
        return cardCompPic;
    }

    public void setCardCompPic(String cardCompPic) {
        this.cardCompPic = cardCompPic;
    }

    public String getCardCompTel() {
        return cardCompTel;
    }

    public void setCardCompTel(String cardCompTel) {
        this.cardCompTel = cardCompTel;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardQRUrl() {
        return cardQRUrl;
    }

    public void setCardQRUrl(String cardQRUrl) {
        this.cardQRUrl = cardQRUrl;
    }

    public String getCardHead() {
        return cardHead;
    }

    public void setCardHead(String cardHead) {
        this.cardHead = cardHead;
    }

    /**
     * The getter follows the field's lowercase spelling (getCardjob, not getCardJob), so Java bean
     * introspection names the property cardjob.
     */
    public String getCardjob() {
        return cardjob;
    }

    public void setCardjob(String cardjob) {
        this.cardjob = cardjob;
    }

    public String getCardPhone() {
        return cardPhone;
    }

    public void setCardPhone(String cardPhone) {
        this.cardPhone = cardPhone;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardClass() {
        return cardClass;
    }

    public void setCardClass(int cardClass) {
        this.cardClass = cardClass;
    }

    public int getCardCustomize() {
        return cardCustomize;
    }

    public void setCardCustomize(int cardCustomize) {
        this.cardCustomize = cardCustomize;
    }

    public int getCardEid() {
        return cardEid;
    }

    public void setCardEid(int cardEid) {
        this.cardEid = cardEid;
    }

    public String getCardCompName() {
        return cardCompName;
    }

    public void setCardCompName(String cardCompName) {
        this.cardCompName = cardCompName;
    }

    public String getCardCompAddr() {
        return cardCompAddr;
    }

    public void setCardCompAddr(String cardCompAddr) {
        this.cardCompAddr = cardCompAddr;
    }
}
