package com.zalteno.ccoocity.ui.topline.entity;

import com.zalteno.ccoocity.ui.commutil.entity.ShouyeAdEntity;

/**
 * 头条推荐/信息流列表的一项，由各列表从返回的 JSON 逐项填入；ccooAd 为 true 时是插入的家园广告位（shouyeAdEntity）。
 */
public class MyMainBean extends XinXiLiuBean {
    private String CreateTime;
    private int FirstFlag;
    private String FirstType;
    private int ID;
    private String Image;
    private String ImageCssStyle;
    private int IsHb;
    private int IsTop;
    private int IsVideo;
    private String MonthDayTime;
    private String Nav;
    private String PartID;
    private String RedPic;
    private String SecondType;
    private ShouyeAdEntity shouyeAdEntity;
    private String SimpleTime;
    private String SourceType;
    private String TagStyle;
    private String TheirID;
    private String Time;
    private String Title;
    private String Url;
    private String Variable1;
    private String Variable3;
    private String Variable8;
    private boolean alreadyLook;
    private boolean ccooAd;
    private String CssStyle;
    private String Day;
    private String Description;
    private String GDescription;
    private String GImage;
    private String GTitle;
    private String GUrl;
    private String ImageCount;
    private String NTime;
    private String Price;
    private String Tag;
    private String TeDian;
    private String TotlePrice;
    private String Type;
    private String Variable10;
    private String Variable11;
    private String Variable12;
    private String Variable13;
    private String Variable14;
    private String Variable2;
    private String Variable4;
    private String Variable5;
    private String Variable6;
    private String Variable7;
    private String Variable9;
    private String WeekTime;

    public MyMainBean() {
    }

    public MyMainBean(boolean ccooAd) {
        this.ccooAd = ccooAd;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public int getFirstFlag() {
        return FirstFlag;
    }

    public void setFirstFlag(int FirstFlag) {
        this.FirstFlag = FirstFlag;
    }

    public String getFirstType() {
        return FirstType;
    }

    public void setFirstType(String FirstType) {
        this.FirstType = FirstType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getImageCssStyle() {
        return ImageCssStyle;
    }

    public void setImageCssStyle(String ImageCssStyle) {
        this.ImageCssStyle = ImageCssStyle;
    }

    public int getIsHb() {
        return IsHb;
    }

    public void setIsHb(int IsHb) {
        this.IsHb = IsHb;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int IsTop) {
        this.IsTop = IsTop;
    }

    public int getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(int IsVideo) {
        this.IsVideo = IsVideo;
    }

    public String getMonthDayTime() {
        return MonthDayTime;
    }

    public void setMonthDayTime(String MonthDayTime) {
        this.MonthDayTime = MonthDayTime;
    }

    public String getNav() {
        return Nav;
    }

    public void setNav(String Nav) {
        this.Nav = Nav;
    }

    public String getPartID() {
        return PartID;
    }

    public void setPartID(String PartID) {
        this.PartID = PartID;
    }

    public String getRedPic() {
        return RedPic;
    }

    public String getSecondType() {
        return SecondType;
    }

    public void setSecondType(String SecondType) {
        this.SecondType = SecondType;
    }

    public ShouyeAdEntity getShouyeAdEntity() {
        return shouyeAdEntity;
    }

    public void setShouyeAdEntity(ShouyeAdEntity shouyeAdEntity) {
        this.shouyeAdEntity = shouyeAdEntity;
    }

    public String getSimpleTime() {
        return SimpleTime;
    }

    public void setSimpleTime(String SimpleTime) {
        this.SimpleTime = SimpleTime;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String SourceType) {
        this.SourceType = SourceType;
    }

    public String getTagStyle() {
        return TagStyle;
    }

    public void setTagStyle(String TagStyle) {
        this.TagStyle = TagStyle;
    }

    public String getTheirID() {
        return TheirID;
    }

    public void setTheirID(String TheirID) {
        this.TheirID = TheirID;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getVariable1() {
        return Variable1;
    }

    public void setVariable1(String Variable1) {
        this.Variable1 = Variable1;
    }

    public String getVariable3() {
        return Variable3;
    }

    public void setVariable3(String Variable3) {
        this.Variable3 = Variable3;
    }

    public String getVariable8() {
        return Variable8;
    }

    public void setVariable8(String Variable8) {
        this.Variable8 = Variable8;
    }

    public boolean isAlreadyLook() {
        return alreadyLook;
    }

    public void setAlreadyLook(boolean alreadyLook) {
        this.alreadyLook = alreadyLook;
    }

    public boolean isCcooAd() {
        return ccooAd;
    }

    public void setCcooAd(boolean ccooAd) {
        this.ccooAd = ccooAd;
    }

    public void setCssStyle(String CssStyle) {
        this.CssStyle = CssStyle;
    }

    public void setDay(String Day) {
        this.Day = Day;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setGDescription(String GDescription) {
        this.GDescription = GDescription;
    }

    public void setGImage(String GImage) {
        this.GImage = GImage;
    }

    public void setGTitle(String GTitle) {
        this.GTitle = GTitle;
    }

    public void setGUrl(String GUrl) {
        this.GUrl = GUrl;
    }

    public String getImageCount() {
        return ImageCount;
    }

    public void setImageCount(String ImageCount) {
        this.ImageCount = ImageCount;
    }

    public String getNTime() {
        return NTime;
    }

    public void setNTime(String NTime) {
        this.NTime = NTime;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public void setTeDian(String TeDian) {
        this.TeDian = TeDian;
    }

    public void setTotlePrice(String TotlePrice) {
        this.TotlePrice = TotlePrice;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setVariable10(String Variable10) {
        this.Variable10 = Variable10;
    }

    public void setVariable11(String Variable11) {
        this.Variable11 = Variable11;
    }

    public void setVariable12(String Variable12) {
        this.Variable12 = Variable12;
    }

    public void setVariable13(String Variable13) {
        this.Variable13 = Variable13;
    }

    public void setVariable14(String Variable14) {
        this.Variable14 = Variable14;
    }

    public void setVariable2(String Variable2) {
        this.Variable2 = Variable2;
    }

    public void setVariable4(String Variable4) {
        this.Variable4 = Variable4;
    }

    public void setVariable5(String Variable5) {
        this.Variable5 = Variable5;
    }

    public void setVariable6(String Variable6) {
        this.Variable6 = Variable6;
    }

    public void setVariable7(String Variable7) {
        this.Variable7 = Variable7;
    }

    public void setVariable9(String Variable9) {
        this.Variable9 = Variable9;
    }

    public String getWeekTime() {
        return WeekTime;
    }

    public void setWeekTime(String WeekTime) {
        this.WeekTime = WeekTime;
    }
}
