/*
 * Holds one item of a grouped block as flat strings and ints, one field per reply key. It shares
 * the XinXiLiuBean supertype with MyMainBean, so a single list typed on that supertype can hold
 * both kinds of item. Most fields (23 of 36) have only a getter, so they can be filled only by
 * writing fields directly, as key-name parsing does. The other 13 also have setters, for code that
 * builds or patches an item by hand.
 */
package com.zalteno.ccoocity.ui.topline.entity;

/**
 * 智能组（信息流里成组插入的商品、楼盘、招聘、帖子等）的一项，Gson 按键名解析。
 */
public class IntelligcenGroup extends XinXiLiuBean {
    private String Amount1;
    private String Amount2;
    /**
     * BtnRowShow, PlayShow and TitleBackShow are ints, so a value the parser never sets reads as
     * 0, the same as an explicit 0.
     */
    private int BtnRowShow;
    private String FirstType;
    private String HomeUrl;
    /**
     * ID is a String here, while MyMainBean keeps its ID as an int, so code that moves ids between
     * the two must convert them.
     */
    private String ID;
    private String IntellGroupName;
    /**
     * IsTJ is text, not a boolean or int flag. Tests on it are string comparisons, and it is null
     * when unset.
     */
    private String IsTJ;
    private String LeftImg1;
    private String Logo;
    private String Nick;
    private String Num1;
    private String Pic;
    private String PlayImg;
    private int PlayShow;
    private String RightImg1;
    private String SecondType;
    private String SiteID;
    private String Size;
    private String TheirType;
    private String Time1;
    private String Title;
    private int TitleBackShow;
    private String Txt1;
    private String Url;
    private String UserID;
    private String Var1;
    private String Var2;
    /**
     * Var2RowCount is the only int among the Var fields. It reads 0 when unset, which cannot be
     * told apart from an explicit zero.
     */
    private int Var2RowCount;
    private String Var3;
    private String Var4;
    private String Var5;
    private String Var6;
    private String Var7;
    private String Var8;
    private String Var9;

    public String getAmount1() {
        return Amount1;
    }

    public String getAmount2() {
        return Amount2;
    }

    public int getBtnRowShow() {
        return BtnRowShow;
    }

    public String getFirstType() {
        return FirstType;
    }

    /**
     * FirstType and SecondType are among the fields that have setters, so they can be rewritten
     * after parsing without touching the getter-only fields.
     */
    public void setFirstType(String FirstType) {
        this.FirstType = FirstType;
    }

    public String getHomeUrl() {
        return HomeUrl;
    }

    public void setHomeUrl(String HomeUrl) {
        this.HomeUrl = HomeUrl;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIntellGroupName() {
        return IntellGroupName;
    }

    public String getIsTJ() {
        return IsTJ;
    }

    public void setIsTJ(String IsTJ) {
        this.IsTJ = IsTJ;
    }

    public String getLeftImg1() {
        return LeftImg1;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String Nick) {
        this.Nick = Nick;
    }

    public String getNum1() {
        return Num1;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getPlayImg() {
        return PlayImg;
    }

    public int getPlayShow() {
        return PlayShow;
    }

    public String getRightImg1() {
        return RightImg1;
    }

    public String getSecondType() {
        return SecondType;
    }

    public void setSecondType(String SecondType) {
        this.SecondType = SecondType;
    }

    public String getSiteID() {
        return SiteID;
    }

    public void setSiteID(String SiteID) {
        this.SiteID = SiteID;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String Size) {
        this.Size = Size;
    }

    public String getTheirType() {
        return TheirType;
    }

    public String getTime1() {
        return Time1;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getTitleBackShow() {
        return TitleBackShow;
    }

    public String getTxt1() {
        return Txt1;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    /**
     * Var1 through Var9 are getter-only strings with no meaning of their own in this class. How to
     * read them is decided by the code that reads them.
     */
    public String getVar1() {
        return Var1;
    }

    public String getVar2() {
        return Var2;
    }

    public int getVar2RowCount() {
        return Var2RowCount;
    }

    public String getVar3() {
        return Var3;
    }

    public String getVar4() {
        return Var4;
    }

    public String getVar5() {
        return Var5;
    }

    public String getVar6() {
        return Var6;
    }

    public String getVar7() {
        return Var7;
    }

    public String getVar8() {
        return Var8;
    }

    public String getVar9() {
        return Var9;
    }

}
