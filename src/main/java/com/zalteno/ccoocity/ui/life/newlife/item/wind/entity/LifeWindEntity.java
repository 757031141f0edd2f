/*
 * Holds one record of text and integer values as a mutable bean on top of BaseEntity. Each field
 * has a plain getter and setter pair that stores and returns the value unchanged, with no
 * validation, conversion or link between fields.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.wind.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class LifeWindEntity extends BaseEntity {
    /**
     * Int fields like this one and isEnd start at 0, so an unset value reads the same as an
     * explicit 0.
     */
    private int PinCheDayNum;
    /**
     * String fields start null until their setter runs, and their getters return null rather than
     * an empty string in that case.
     */
    private String Pinche;
    private String carUrl;
    private String QiDian;
    private String ZhongDian;
    private String deparTime;
    private String tujingZhan;
    private String ZuoWei;
    private String uptime;
    private String info;
    private String tel;
    private String chufa;
    private String tagName;
    private int isEnd;

    public int getPinCheDayNum() {
        return PinCheDayNum;
    }

    public void setPinCheDayNum(int pinCheDayNum) {
        // The field is written without this. because the parameter name differs from it only in
        // the case of the first letter; giving the parameter the exact field name would make this
        // a self-assignment that leaves the field unchanged.
        PinCheDayNum = pinCheDayNum;
    }

    public String getPinche() {
        return Pinche;
    }

    public void setPinche(String pinche) {
        Pinche = pinche;
    }

    public String getCarUrl() {
        return carUrl;
    }

    public void setCarUrl(String carUrl) {
        this.carUrl = carUrl;
    }

    public String getQiDian() {
        return QiDian;
    }

    public void setQiDian(String qiDian) {
        QiDian = qiDian;
    }

    public String getZhongDian() {
        return ZhongDian;
    }

    public void setZhongDian(String zhongDian) {
        ZhongDian = zhongDian;
    }

    public String getDeparTime() {
        return deparTime;
    }

    public void setDeparTime(String deparTime) {
        this.deparTime = deparTime;
    }

    public String getTujingZhan() {
        return tujingZhan;
    }

    public void setTujingZhan(String tujingZhan) {
        this.tujingZhan = tujingZhan;
    }

    public String getZuoWei() {
        return ZuoWei;
    }

    public void setZuoWei(String zuoWei) {
        ZuoWei = zuoWei;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getChufa() {
        return chufa;
    }

    public void setChufa(String chufa) {
        this.chufa = chufa;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        // Any int is stored as given; no range is enforced.
        this.isEnd = isEnd;
    }
}
