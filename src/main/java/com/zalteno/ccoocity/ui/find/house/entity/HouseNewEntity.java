/*
 * Holds one listing record that several responses share. It has a core set of display fields
 * (link, cover image, video and recommend flags, four text slots, price, tag, title) plus extra
 * fields that only some sources fill. All of it is plain storage with direct getters and setters
 * and only the default constructor, so fields a source does not send remain null, or 0 for the
 * ints. DataType is an int tag that callers set; the entity never sets it itself.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

/**
 * 左邻右舍 只需要部分属性
 */
public class HouseNewEntity implements Serializable {

    /**
     * ID
     * LinkUrl:出租：链接地址 ；出租 / 出售：链接地址
     * Img:出租：封面 ；首页中/高端 出租 / 出售：封面
     * IsVideo:出租：能否播放视频 ，1：播放，0：没有；出租 / 出售：能否播放视频
     * Str1:出租：名称 描述1：户型 ；出租 / 出售：名称 描述1
     * Str2:出租：描述1 楼层 ；出售 描述 2  ；出租 / 出售：名称 描述1
     * Str3:出租： 户型  ；出租 / 出售：描述3  名称 描述1
     * Str4:出租： ；出租 / 出售：名称 描述1
     * Price:出租     租金 ；出租 / 出售：名称 描述1
     * Tag:出租： 标签 ；出租 / 出售：名称 描述1
     * Isrecom:出租/出售： 是否推荐 ，1：推荐，0：否 ；出租 / 出售：
     */
    private String ID;
    /**
     * LinkUrl and Url are separate fields with separate accessors, so setting one does not change
     * the other.
     */
    private String LinkUrl;
    /**
     * Img and Image are likewise independent, each with its own getter and setter.
     */
    private String Img;
    private String Image;

    /**
     * If IsVideo is never set it reads 0, which the note above treats as the no-video value.
     * Isrecom likewise defaults to its not-recommended value of 0.
     */
    private int IsVideo;
    private String Str1;
    private String Str2;
    private String Str3;
    private String Str4;
    /**
     * Price and the other amount fields, such as MonthPrice, are Strings, so sorting or comparing
     * by value needs parsing first.
     */
    private String Price;
    private String Tag;
    private int Isrecom;
    private String Title;
    //从这下面是其他接口 附加字段
    private String MonthPrice;
    private String Proportion;
    private String Decorate;
    private String HClass;
    private String Trade;

    private String UpTime;
    /**
     * IsZJ is an int that reads 0 when unset. This class defines no values for it.
     */
    private int IsZJ;
    private String LinkMan;
    private String Tel;
    private String Address;
    private String Url;

    /**
     * An unset DataType is 0, which matches none of the values listed here or on setDataType, so
     * an untagged record can be told apart from a tagged one.
     */
    private int DataType; // 左邻右舍  出租 31;出售 32;
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public int getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(int isVideo) {
        IsVideo = isVideo;
    }

    public String getStr1() {
        return Str1;
    }

    public void setStr1(String str1) {
        Str1 = str1;
    }

    public String getStr2() {
        return Str2;
    }

    public void setStr2(String str2) {
        Str2 = str2;
    }

    public String getStr3() {
        return Str3;
    }

    public void setStr3(String str3) {
        Str3 = str3;
    }

    public String getStr4() {
        return Str4;
    }

    public void setStr4(String str4) {
        Str4 = str4;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public int getIsrecom() {
        return Isrecom;
    }

    public void setIsrecom(int isrecom) {
        Isrecom = isrecom;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMonthPrice() {
        return MonthPrice;
    }

    public void setMonthPrice(String monthPrice) {
        MonthPrice = monthPrice;
    }

    public String getProportion() {
        return Proportion;
    }

    public void setProportion(String proportion) {
        Proportion = proportion;
    }

    public String getDecorate() {
        return Decorate;
    }

    public void setDecorate(String decorate) {
        Decorate = decorate;
    }

    public String getHClass() {
        return HClass;
    }

    public void setHClass(String HClass) {
        this.HClass = HClass;
    }

    public String getTrade() {
        return Trade;
    }

    public void setTrade(String trade) {
        Trade = trade;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getUpTime() {
        return UpTime;
    }

    public void setUpTime(String upTime) {
        UpTime = upTime;
    }

    public int getIsZJ() {
        return IsZJ;
    }

    public void setIsZJ(int isZJ) {
        IsZJ = isZJ;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getDataType() {
        return DataType;
    }
    /**
     * 左邻右舍 出租 做缓存用 31 VS 新房 10、2手房 11
     * @param dataType
     */
    public void setDataType(int dataType) {
        DataType = dataType;
    }

    @Override
    public String toString() {
        // Prints only the fields from ID through Isrecom. Title, Image and all the extra fields
        // are left out, so logged output does not show them.
        return "HouseNewEntity{" +
                "ID='" + ID + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", Img='" + Img + '\'' +
                ", IsVideo=" + IsVideo +
                ", Str1='" + Str1 + '\'' +
                ", Str2='" + Str2 + '\'' +
                ", Str3='" + Str3 + '\'' +
                ", Str4='" + Str4 + '\'' +
                ", Price='" + Price + '\'' +
                ", Tag='" + Tag + '\'' +
                ", Isrecom=" + Isrecom +
                '}';
    }
}
