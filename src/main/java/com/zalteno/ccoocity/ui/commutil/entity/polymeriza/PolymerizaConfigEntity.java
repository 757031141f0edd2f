/*
 * Holds one configuration record of four ints and three strings, exposed through getter and setter
 * pairs with no validation, plus a toString for debugging output.
 */
package com.zalteno.ccoocity.ui.commutil.entity.polymeriza;

public class PolymerizaConfigEntity {


    private int Id;
    private int HomeType;
    /**
     * IsShowBanner and IsShowCate are ints, not booleans, so any value passed to the setter is
     * kept as is; nothing here maps them to true or false.
     */
    private int IsShowBanner;
    private int IsShowCate;
    private String Banner;
    private String Title;
    private String Memo;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getHomeType() {
        return HomeType;
    }

    public void setHomeType(int homeType) {
        HomeType = homeType;
    }

    public int getIsShowBanner() {
        return IsShowBanner;
    }

    public void setIsShowBanner(int isShowBanner) {
        IsShowBanner = isShowBanner;
    }

    public int getIsShowCate() {
        return IsShowCate;
    }

    public void setIsShowCate(int isShowCate) {
        IsShowCate = isShowCate;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    /**
     * Concatenates every field into one line and quotes Banner, Title and Memo; a null string
     * appears as the text null between the quotes, for example Title='null'.
     */
    @Override
    public String toString() {
        return "PolymerizaEntity{" +
                "Id=" + Id +
                ", HomeType=" + HomeType +
                ", IsShowBanner=" + IsShowBanner +
                ", IsShowCate=" + IsShowCate +
                ", Banner='" + Banner + '\'' +
                ", Title='" + Title + '\'' +
                ", Memo='" + Memo + '\'' +
                '}';
    }
}
