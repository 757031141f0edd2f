/*
 * Plain data holder for one life-service entry. It has two int fields and six String fields, each
 * read and written through a matching getter and setter with no checks. Until set, the strings
 * read as null and the ints as 0.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.service.entity;

public class LifeServerEntity  {
    /**
     * The class gives istj and chkstatus no meaning of its own. Any value a setter receives is
     * kept as is, including 0 and negative numbers.
     */
    private int istj;
    private int chkstatus;
    private String pic;
    private String title;
    private String mark;
    /**
     * typeStr and uptime are kept as raw strings, so no parsing or date handling happens here.
     */
    private String typeStr;
    private String uptime;
    private String lifeUrl;

    public int getIstj() {
        return istj;
    }

    public void setIstj(int istj) {
        this.istj = istj;
    }

    public int getChkstatus() {
        return chkstatus;
    }

    public void setChkstatus(int chkstatus) {
        this.chkstatus = chkstatus;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getLifeUrl() {
        return lifeUrl;
    }

    public void setLifeUrl(String lifeUrl) {
        this.lifeUrl = lifeUrl;
    }
}
