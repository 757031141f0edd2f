/*
 * Holds one menu entry as plain fields: text and colour values, a link given by a type and URL, an
 * icon with its style, and corner-badge settings. All values come in through the thirteen-argument
 * constructor and can be replaced through setters. No parsing or validation happens here.
 */
package com.zalteno.ccoocity.ui.main.info;

/**
 * @Description: 首页滚动效果菜单
 */
public class MainNavInfo {
    private String NType;
    private String Title;
    private String Memo;
    private String Color;
    private String UrlType;
    private String Url;
    private String NId;
    private String IconStyle;
    private String Icon;
    /**
     * Stored as an int, unlike the string-valued settings, so a caller building this from text
     * must convert it first.
     */
    private int CornerOpen;
    private int CornerStyle;
    private String CornerImg;
    private String CornerColor;

    /**
     * Parameters map in order onto the fields of matching name. The two corner ints are taken as
     * given, with no default or range check, so their meaning is left to the code that reads them.
     */
    public MainNavInfo(String NType, String title, String memo, String color, String urlType, String url, String NId, String iconStyle, String icon, int cornerOpen, int cornerStyle, String cornerImg, String cornerColor) {
        this.NType = NType;
        Title = title;
        Memo = memo;
        Color = color;
        UrlType = urlType;
        Url = url;
        this.NId = NId;
        IconStyle = iconStyle;
        Icon = icon;
        CornerOpen = cornerOpen;
        CornerStyle = cornerStyle;
        CornerImg = cornerImg;
        CornerColor = cornerColor;

    }


    public String getNType() {
        return NType;
    }

    public void setNType(String NType) {
        this.NType = NType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String titlem) {
        Title = titlem;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getUrlType() {
        return UrlType;
    }

    public void setUrlType(String urlType) {
        UrlType = urlType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getNId() {
        return NId;
    }

    public void setNId(String NId) {
        this.NId = NId;
    }

    public String getIconStyle() {
        return IconStyle;
    }

    public void setIconStyle(String iconStyle) {
        IconStyle = iconStyle;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }


    public int getCornerOpen() {
        return CornerOpen;
    }

    public void setCornerOpen(int cornerOpen) {
        CornerOpen = cornerOpen;
    }

    public int getCornerStyle() {
        return CornerStyle;
    }

    public void setCornerStyle(int cornerStyle) {
        CornerStyle = cornerStyle;
    }

    public String getCornerImg() {
        return CornerImg;
    }

    public void setCornerImg(String cornerImg) {
        CornerImg = cornerImg;
    }

    public String getCornerColor() {
        return CornerColor;
    }

    public void setCornerColor(String cornerColor) {
        CornerColor = cornerColor;
    }
}
