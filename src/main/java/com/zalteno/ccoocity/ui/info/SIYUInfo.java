/*
 * Serializable data holder for one record's string and int fields plus three nested objects of
 * types SiYuExternalInfo, SiYuMarketPageInfo and SiYuCardInfo. Every field has a plain getter and
 * setter with no checks, and toString prints most fields for logging.
 */
package com.zalteno.ccoocity.ui.info;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field stops earlier serialized copies from being read back.
 */
public class SIYUInfo implements Serializable {

    private String ipname;
    private String head;
    private String job_title;
    private String ip_id;
    private String enterpriseId;
    private String enterprisename;
    /**
     * Int fields such as type, VId and mount_type read 0 until set, so an unset value cannot be
     * told apart from an explicit 0.
     */
    private int type;
    private String syid;
    private int VId;
    private int mount_type;
    /**
     * Serializing an instance also serializes these nested objects. The card and market page types
     * implement Serializable, and any non-null nested object that does not would make writeObject
     * throw NotSerializableException.
     */
    private SiYuExternalInfo externalInfo;
    private SiYuMarketPageInfo marketPageDto;
    private SiYuCardInfo CardInfo;
    private String appid;
    private String gh_id;
    //如果为公众号类型的才有comppage 和ippage 否则便是 exurltype和exweburl
    //小程序链接
    private String comppage;
    //小程序链接
    private String ippage;
    //0无 1小程序 2 网页
    private int exurltype;
    //如果为小程序类型 便是小程序id
    private String exgh_id;
    //网页链接
    private String exweburl;

    private String mppage;

    /**
     * An instance that was never set returns 0 here, which is the no-link value in the field's
     * comment.
     */
    public int getExurltype() {
        return exurltype;
    }

    public void setExurltype(int exurltype) {
        this.exurltype = exurltype;
    }

    public String getExgh_id() {
        return exgh_id;
    }

    public void setExgh_id(String exgh_id) {
        this.exgh_id = exgh_id;
    }

    public String getMppage() {
        return mppage;
    }

    public void setMppage(String mppage) {
        this.mppage = mppage;
    }

    public String getIpname() {
        return ipname;
    }

    public void setIpname(String ipname) {
        this.ipname = ipname;
    }

    public String getHead() {
        return head;
    }

    /**
     * Stays null until set, and no setter keeps it consistent with exurltype.
     */
    public String getExweburl() {
        return exweburl;
    }

    public void setExweburl(String exweburl) {
        this.exweburl = exweburl;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getIp_id() {
        return ip_id;
    }

    public void setIp_id(String ip_id) {
        this.ip_id = ip_id;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterprisename() {
        return enterprisename;
    }

    public void setEnterprisename(String enterprisename) {
        this.enterprisename = enterprisename;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSyid() {
        return syid;
    }

    public void setSyid(String syid) {
        this.syid = syid;
    }

    public int getVId() {
        return VId;
    }

    public void setVId(int VId) {
        this.VId = VId;
    }

    public int getMount_type() {
        return mount_type;
    }

    public void setMount_type(int mount_type) {
        this.mount_type = mount_type;
    }

    public SiYuExternalInfo getExternalInfo() {
        return externalInfo;
    }

    public void setExternalInfo(SiYuExternalInfo externalInfo) {
        this.externalInfo = externalInfo;
    }

    public SiYuMarketPageInfo getMarketPageDto() {
        return marketPageDto;
    }

    public void setMarketPageDto(SiYuMarketPageInfo marketPageDto) {
        this.marketPageDto = marketPageDto;
    }

    public SiYuCardInfo getCardInfo() {
        return CardInfo;
    }

    /**
     * The field name starts with a capital C, so no "this." is needed to tell it from the
     * parameter.
     */
    public void setCardInfo(SiYuCardInfo cardInfo) {
        CardInfo = cardInfo;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getGh_id() {
        return gh_id;
    }

    public void setGh_id(String gh_id) {
        this.gh_id = gh_id;
    }

    /**
     * comppage and ippage are likewise independent of the link fields, and setting one group does
     * not clear the other.
     */
    public String getComppage() {
        return comppage;
    }

    public void setComppage(String comppage) {
        this.comppage = comppage;
    }

    public String getIppage() {
        return ippage;
    }

    public void setIppage(String ippage) {
        this.ippage = ippage;
    }

    /**
     * Nested objects print through their own toString. The card and market page classes do not
     * override it, so they appear as class name and hash code. exurltype, exgh_id, exweburl and
     * mppage are not printed.
     */
    @Override
    public String toString() {
        return "SIYUInfo{" +
                "ipname='" + ipname + '\'' +
                ", head='" + head + '\'' +
                ", job_title='" + job_title + '\'' +
                ", ip_id='" + ip_id + '\'' +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", enterprisename='" + enterprisename + '\'' +
                ", type=" + type +
                ", syid='" + syid + '\'' +
                ", VId=" + VId +
                ", mount_type=" + mount_type +
                ", externalInfo=" + externalInfo +
                ", marketPageDto=" + marketPageDto +
                ", CardInfo=" + CardInfo +
                ", appid='" + appid + '\'' +
                ", gh_id='" + gh_id + '\'' +
                ", comppage='" + comppage + '\'' +
                ", ippage='" + ippage + '\'' +
                '}';
    }
}
