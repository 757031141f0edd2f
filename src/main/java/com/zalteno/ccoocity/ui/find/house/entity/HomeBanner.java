/*
 * Holds one banner entry as plain mutable data. Each getter and setter reads or writes its field
 * directly, with no checks, copying or defaults, so an unset field stays null, or 0 for Dtype.
 * HomeBannerRequest gathers these entries into a list.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

public class HomeBanner implements Serializable {

    /**
     * ID ID
     * Dtype 广告类型
     * Picurl 广告图
     * Title 文字
     * Date 时间
     * Peoplenum 经纪人数
     * Url 链接
     * AdvCode AdvCode
     */

    private String ID;
    /**
     * Dtype is the only primitive field, so an instance made with the default constructor reports
     * 0 here rather than null, and a caller cannot tell an unset type from a type of 0.
     */
    private int Dtype;
    private String Picurl;
    private String Title;
    private String Date;
    private String Peoplenum;
    private String Url;
    private String AdvCode;



    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getDtype() {
        return Dtype;
    }

    public void setDtype(int dtype) {
        Dtype = dtype;
    }

    public String getPicurl() {
        return Picurl;
    }

    public void setPicurl(String picurl) {
        Picurl = picurl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getPeoplenum() {
        return Peoplenum;
    }

    public void setPeoplenum(String peoplenum) {
        Peoplenum = peoplenum;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getAdvCode() {
        return AdvCode;
    }

    public void setAdvCode(String advCode) {
        AdvCode = advCode;
    }

    @Override
    public String toString() {
        // Prints all eight fields in declaration order, with null fields shown as the text null.
        // Dtype is wrapped in quotes like the String fields even though it is an int.
        return "HomeBanner{" +
                "ID='" + ID + '\'' +
                ", Dtype='" + Dtype + '\'' +
                ", Picurl='" + Picurl + '\'' +
                ", Title='" + Title + '\'' +
                ", Date='" + Date + '\'' +
                ", Peoplenum='" + Peoplenum + '\'' +
                ", Url='" + Url + '\'' +
                ", AdvCode='" + AdvCode + '\'' +
                '}';
    }
}
