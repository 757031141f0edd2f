/*
 * Holds the fields of one BaoM item as strings and string lists, with getters, setters and a
 * toString that lists every field. Times and counts stay as text, so callers do any parsing or
 * comparison; lists are stored and returned by reference.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

import java.util.List;

public class BbsBaoMInfo extends BbsBaseInfo {

    private String PHOTO;
    private String TITLE;
    private String BEGINTIME;       //开始时间
    private String ENDTIME;        //结束时间
    private String BMENDTIME;       //报名截止时间
    private String NICK;
    private String BMTOTAL;         //报名条数
    private List<String> Controller;      //控件显示
    private List<String> MustItem;        //必填控件显示
    private List<String> sorting;     //排序事
    private String CustomTit1;          //显示自定义
    private String CustomTit2;          //显示自定义
    private String CustomTit3;         //显示自定义
    private String CustomTit4;          //显示自定义
    private String CustomTit5;          //显示自定义
    private String IsBmEnd;           //是否结束



    /**
     * Calls the empty BbsBaseInfo constructor and leaves every field null.
     */
    public BbsBaoMInfo() {
        super();
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes and lists print through their own
        // toString; a null PHOTO appears as PHOTO='null' and a null Controller as Controller=null.
        return "BbsBaoMInfo{" +
                "PHOTO='" + PHOTO + '\'' +
                ", TITLE='" + TITLE + '\'' +
                ", BEGINTIME='" + BEGINTIME + '\'' +
                ", ENDTIME='" + ENDTIME + '\'' +
                ", BMENDTIME='" + BMENDTIME + '\'' +
                ", NICK='" + NICK + '\'' +
                ", BMTOTAL='" + BMTOTAL + '\'' +
                ", Controller=" + Controller +
                ", MustItem=" + MustItem +
                ", sorting=" + sorting +
                ", CustomTit1='" + CustomTit1 + '\'' +
                ", CustomTit2='" + CustomTit2 + '\'' +
                ", CustomTit3='" + CustomTit3 + '\'' +
                ", CustomTit4='" + CustomTit4 + '\'' +
                ", CustomTit5='" + CustomTit5 + '\'' +
                ", IsBmEnd='" + IsBmEnd + '\'' +
                '}';
    }

    public String getPHOTO() {
        return PHOTO;
    }

    public void setPHOTO(String PHOTO) {
        this.PHOTO = PHOTO;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getBEGINTIME() {
        return BEGINTIME;
    }

    public void setBEGINTIME(String BEGINTIME) {
        this.BEGINTIME = BEGINTIME;
    }

    public String getENDTIME() {
        return ENDTIME;
    }

    public void setENDTIME(String ENDTIME) {
        this.ENDTIME = ENDTIME;
    }

    public String getBMENDTIME() {
        return BMENDTIME;
    }

    public void setBMENDTIME(String BMENDTIME) {
        this.BMENDTIME = BMENDTIME;
    }

    public String getNICK() {
        return NICK;
    }

    public void setNICK(String NICK) {
        this.NICK = NICK;
    }

    /**
     * BMTOTAL is a String, so callers must parse it for arithmetic, and that parsing fails on null
     * or non-numeric text.
     */
    public String getBMTOTAL() {
        return BMTOTAL;
    }

    public void setBMTOTAL(String BMTOTAL) {
        this.BMTOTAL = BMTOTAL;
    }

    public List<String> getController() {
        return Controller;
    }

    /**
     * The parameter is lower-case, unlike the field Controller, so no this. is needed; sorting,
     * whose field is lower-case, needs this. in its setter.
     */
    public void setController(List<String> controller) {
        Controller = controller;
    }

    public List<String> getMustItem() {
        return MustItem;
    }

    public void setMustItem(List<String> mustItem) {
        MustItem = mustItem;
    }

    /**
     * Returns the stored list itself, so edits by callers change this object's sorting list.
     */
    public List<String> getSorting() {
        return sorting;
    }

    public void setSorting(List<String> sorting) {
        this.sorting = sorting;
    }

    /**
     * The five CustomTit fields are independent; nothing here links them to Controller or
     * MustItem.
     */
    public String getCustomTit1() {
        return CustomTit1;
    }

    public void setCustomTit1(String customTit1) {
        CustomTit1 = customTit1;
    }

    public String getCustomTit2() {
        return CustomTit2;
    }

    public void setCustomTit2(String customTit2) {
        CustomTit2 = customTit2;
    }

    public String getCustomTit3() {
        return CustomTit3;
    }

    public void setCustomTit3(String customTit3) {
        CustomTit3 = customTit3;
    }

    public String getCustomTit4() {
        return CustomTit4;
    }

    public void setCustomTit4(String customTit4) {
        CustomTit4 = customTit4;
    }

    public String getCustomTit5() {
        return CustomTit5;
    }

    public void setCustomTit5(String customTit5) {
        CustomTit5 = customTit5;
    }

    /**
     * Returns the raw text; no conversion to a boolean happens here.
     */
    public String getIsBmEnd() {
        return IsBmEnd;
    }

    public void setIsBmEnd(String isBmEnd) {
        IsBmEnd = isBmEnd;
    }
}
