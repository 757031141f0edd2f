/*
 * Holds one person listing as ten String fields, among them a link, an image, a title and a name,
 * each with a plain getter and setter. All fields start as null, and nothing is validated or
 * trimmed.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.job.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class LifeJobPersionEntity extends BaseEntity{
    /**
     * Stored as given; nothing checks that it is a well-formed address.
     */
    private String linkUrl;
    private String img;
    private String aspay;
    private String title;
    /**
     * Sex is held as free text rather than a code or enum, so any string is accepted.
     */
    private String sexStr;
    private String trueName;
    private String asBornyear;
    private String asRecord;
    private String asEdu;
    private String liangdian;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSexStr() {
        return sexStr;
    }

    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAsBornyear() {
        return asBornyear;
    }

    public void setAsBornyear(String asBornyear) {
        this.asBornyear = asBornyear;
    }

    public String getAsRecord() {
        return asRecord;
    }

    public void setAsRecord(String asRecord) {
        this.asRecord = asRecord;
    }

    public String getAsEdu() {
        return asEdu;
    }

    public void setAsEdu(String asEdu) {
        this.asEdu = asEdu;
    }

    /**
     * The accessors are spelled AsPay, while the field they read and write is aspay, so the
     * property name and the field name differ in case.
     */
    public String getAsPay() {
        return aspay;
    }

    public void setAsPay(String asPay) {
        this.aspay = asPay;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getLiangdian() {
        return liangdian;
    }

    public void setLiangdian(String liangdian) {
        this.liangdian = liangdian;
    }
}
