/*
 * Plain data holder: private fields with matching getter and setter pairs, and no validation or
 * logic. It covers a title, URL data, channel data, an icon and name, and corner display settings.
 */
package com.zalteno.ccoocity.ui.find;

public class FindBean {

    private String Title;
    /**
     * A String rather than an int, so callers must compare it with equals, not with ==.
     */
    private String UrlType;
    private String Url;
    /**
     * Also a String, so IDs compare by text; for example, "07" and "7" are not equal.
     */
    private String NId;
    private String channelType;
    private String channelUrl;
    private String channelInfo;
    private String Icon;
    private String Name;
    /**
     * The int corner fields default to 0 when never set, while the String ones such as CornerImg
     * and CornerColor default to null.
     */
    private int CornerOpen;
    private int CornerStyle;
    private String CornerImg;
    private String CornerColor;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getUrlType() {
        return UrlType;
    }

    public void setUrlType(String UrlType) {
        this.UrlType = UrlType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getNId() {
        return NId;
    }

    public void setNId(String NId) {
        this.NId = NId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getCornerOpen() {
        return CornerOpen;
    }

    public void setCornerOpen(int CornerOpen) {
        this.CornerOpen = CornerOpen;
    }

    public int getCornerStyle() {
        return CornerStyle;
    }

    public void setCornerStyle(int CornerStyle) {
        this.CornerStyle = CornerStyle;
    }

    public String getCornerImg() {
        return CornerImg;
    }

    public void setCornerImg(String CornerImg) {
        this.CornerImg = CornerImg;
    }

    public String getCornerColor() {
        return CornerColor;
    }

    public void setCornerColor(String CornerColor) {
        this.CornerColor = CornerColor;
    }
}
