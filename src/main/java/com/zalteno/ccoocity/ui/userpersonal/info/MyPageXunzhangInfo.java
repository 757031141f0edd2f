/*
 * Plain holder of seven string properties. The constructor fills them in the order MId, MedalName,
 * Description, Coin, Integral, Image, Icon, and getters and setters expose them.
 */
package com.zalteno.ccoocity.ui.userpersonal.info;

public class MyPageXunzhangInfo {

    /**
     * All seven parameters are Strings and set by position. Swapping two of them compiles without
     * complaint and stores the values under the wrong names.
     */
    public MyPageXunzhangInfo(String MId, String medalName, String description, String coin, String integral, String image, String Icon) {
        // "this." is needed for MId and Icon because those parameter names exactly match their
        // fields. The other parameters differ in letter case, so they can be assigned directly.
        this.MId = MId;
        MedalName = medalName;
        Description = description;
        Coin = coin;
        Integral = integral;
        Image = image;
        this.Icon = Icon;
    }

    private String MId;
    private String  MedalName;
    private String Description;
    /**
     * Coin and Integral are kept as strings, so callers must parse them before doing arithmetic
     * and must handle null.
     */
    private String Coin;
    private String Integral;

    public String getMId() {
        return MId;
    }

    public void setMId(String MId) {
        this.MId = MId;
    }

    public String getMedalName() {
        return MedalName;
    }

    public void setMedalName(String medalName) {
        MedalName = medalName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    private String Image;

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    private String Icon;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCoin() {
        return Coin;
    }

    public void setCoin(String coin) {
        Coin = coin;
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String integral) {
        Integral = integral;
    }
}
