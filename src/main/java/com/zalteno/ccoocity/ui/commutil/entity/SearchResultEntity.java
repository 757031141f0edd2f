/*
 * Holds a search response as plain mutable beans. SearchResultEntity wraps one ServerInfoSearch,
 * which wraps a list of SearchInfoResult. Each SearchInfoResult carries a Module name, a Count, a
 * MoreLink and its items as one undecoded Datas string. The other static nested classes are
 * per-category item shapes, and SearchLifeResult merges the fields of several of them, plus four
 * typed lists. No class validates, copies or derives anything: getters return fields as stored,
 * reference fields stay null and numbers 0 until a setter runs, and toString builds nested text
 * through the children's toString.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.util.ArrayList;

/**
 * Top-level wrapper whose only content is ServerInfo. When a response lacks that part,
 * getServerInfo() returns null, so callers must check it before asking for getDatas().
 */
public class SearchResultEntity {
    /**
     * The field is capitalised while its accessors are getServerInfo/setServerInfo. Code that
     * binds by field name sees ServerInfo, and JavaBeans introspection sees the property
     * serverInfo.
     */
    private ServerInfoSearch ServerInfo;

    public ServerInfoSearch getServerInfo() {
        return ServerInfo;
    }

    /**
     * Stores the reference as passed, null included; the previous ServerInfoSearch is simply
     * dropped.
     */
    public void setServerInfo(ServerInfoSearch serverInfo) {
        ServerInfo = serverInfo;
    }

    @Override
    public String toString() {
        // Concatenation turns a null ServerInfo into the text null, and otherwise calls
        // ServerInfoSearch.toString, which prints the list through ArrayList.toString. For
        // example, one item with Module a, Count 2, MoreLink b and Datas c prints
        // SearchResultEntity{ServerInfo=ServerInfoSearch{Datas=[ServerInfoSearch{Module='a',
        // Count=2, MoreLink='b', Datas=c}]}}.
        return "SearchResultEntity{" +
                "ServerInfo=" + ServerInfo +
                '}';
    }

    /**
     * Middle layer holding only the result list. It is static, so it can be built with new
     * SearchResultEntity.ServerInfoSearch() without an outer instance.
     */
    public static class ServerInfoSearch {
        /**
         * Nothing enforces one entry per Module: duplicates, null elements and an empty list are
         * all kept exactly as given.
         */
        private ArrayList<SearchInfoResult> Datas;

        public ArrayList<SearchInfoResult> getDatas() {
            // Returns the stored list itself, so adding or removing through the returned reference
            // changes this object.
            return Datas;
        }

        public void setDatas(ArrayList<SearchInfoResult> datas) {
            // Keeps the caller's list reference rather than a copy, so later changes the caller
            // makes to that list show up here.
            Datas = datas;
        }

        @Override
        public String toString() {
            // ArrayList.toString prints the elements in list order inside brackets, separated by
            // comma and space. A null list prints as Datas=null and an empty one as Datas=[].
            return "ServerInfoSearch{" +
                    "Datas=" + Datas +
                    '}';
        }
    }

    /**
     * One module's block of results. Its items stay as text in Datas, and turning that text into
     * SearchHouseResult, SearchZhaoPinResult or another item class is left to the caller.
     */
    public static class SearchInfoResult {
        /**
         * Module is the text that names the block. It is stored as given, so case and spelling
         * must match whatever code compares it.
         */
        private String Module;

        /**
         * Plain int that defaults to 0. It is not computed from Datas, so it can disagree with how
         * many items that text holds.
         */
        private int Count;

        private String MoreLink;

        /**
         * Has the same name as ServerInfoSearch.Datas but is a String, not a list, so the two
         * classes' getDatas methods return different types.
         */
        private String Datas;

        public String getModule() {
            return Module;
        }

        public void setModule(String module) {
            Module = module;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public String getMoreLink() {
            return MoreLink;
        }

        public void setMoreLink(String moreLink) {
            MoreLink = moreLink;
        }

        public String getDatas() {
            return Datas;
        }

        public void setDatas(String datas) {
            Datas = datas;
        }

        @Override
        public String toString() {
            // Module and MoreLink are wrapped in single quotes but Count and Datas are not. A null
            // MoreLink prints as MoreLink='null', while a null Datas prints as Datas=null.
            return "ServerInfoSearch{" +
                    "Module='" + Module + '\'' +
                    ", Count=" + Count +
                    ", MoreLink='" + MoreLink + '\'' +
                    ", Datas=" + Datas +
                    '}';
        }
    }


    //房产
    public static class SearchHouseResult {
        /**
         * Id, Title, Image, price, LastTime and Nav match SearchChuZhuResult and
         * SearchErShouResult by name and type.
         */
        private String Id;
        private String Title;
        private String Image;
        private String price;
        private String LastTime;
        private String Nav;
        private String ID;//转让返回
        /**
         * Trade, Proportion and UpTime share their names with SearchZhuanRangResult. This class
         * spells its price field price, while that one uses Price.
         */
        private String Trade;//转让返回,行业
        private String Proportion;//转让返回,占比
        private String UpTime;//转让返回
        /**
         * The only non-String field. An unset instance reads 0, so 0 cannot be told apart from
         * never set, and no code here gives its values any meaning.
         */
        private int type;

        /**
         * Id and ID are two separate fields differing only in case. These accessors use Id, and
         * setting it leaves ID unchanged.
         */
        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        /**
         * Prices are kept as text, so any arithmetic needs parsing first and must handle null.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) {
            LastTime = lastTime;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            Nav = nav;
        }

        public String getTrade() {
            return Trade;
        }

        public void setTrade(String trade) {
            Trade = trade;
        }

        public String getProportion() {
            return Proportion;
        }

        public void setProportion(String proportion) {
            Proportion = proportion;
        }

        public String getUpTime() {
            return UpTime;
        }

        public void setUpTime(String upTime) {
            UpTime = upTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Prints all eleven fields in declaration order. A null string shows as 'null' inside
            // its quotes, e.g. Id='null', which looks the same as the text null.
            return "SearchHouseResult{" +
                    "Id='" + Id + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Image='" + Image + '\'' +
                    ", price='" + price + '\'' +
                    ", LastTime='" + LastTime + '\'' +
                    ", Nav='" + Nav + '\'' +
                    ", ID='" + ID + '\'' +
                    ", Trade='" + Trade + '\'' +
                    ", Proportion='" + Proportion + '\'' +
                    ", UpTime='" + UpTime + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    //出租
    public static class SearchChuZhuResult {
        /**
         * Same six fields as SearchErShouResult, yet a separate type, so a list of one cannot be
         * assigned to a list of the other.
         */
        private String Id;
        private String Title;
        private String Image;
        private String price;
        private String LastTime;
        private String Nav;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) {
            LastTime = lastTime;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            Nav = nav;
        }

        @Override
        public String toString() {
            return "SearchChuZhuResult{" +
                    "Id='" + Id + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Image='" + Image + '\'' +
                    ", price='" + price + '\'' +
                    ", LastTime='" + LastTime + '\'' +
                    ", Nav='" + Nav + '\'' +
                    '}';
        }
    }

    //转让
    public static class SearchZhuanRangResult {
        /**
         * Has no Image. Price is capitalised here, so getPrice/setPrice work on field Price rather
         * than a lowercase price as in SearchHouseResult.
         */
        private String Id;
        private String Title;
        private String Trade;
        private String Proportion;
        private String Price;
        /**
         * UpTime is the time field here, where SearchHouseResult uses LastTime for its own items
         * and keeps an UpTime as a separate string.
         */
        private String UpTime;
        private String Nav;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTrade() {
            return Trade;
        }

        public void setTrade(String trade) {
            Trade = trade;
        }

        public String getProportion() {
            return Proportion;
        }

        public void setProportion(String proportion) {
            Proportion = proportion;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getUpTime() {
            return UpTime;
        }

        public void setUpTime(String upTime) {
            UpTime = upTime;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            Nav = nav;
        }

        @Override
        public String toString() {
            // Prints all seven fields in declaration order, with Price keeping its capital P.
            return "SearchZhuanRangResult{" +
                    "Id='" + Id + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Trade='" + Trade + '\'' +
                    ", Proportion='" + Proportion + '\'' +
                    ", Price='" + Price + '\'' +
                    ", UpTime='" + UpTime + '\'' +
                    ", Nav='" + Nav + '\'' +
                    '}';
        }
    }

    //相亲
    public static class SearchXiangQinResult {
        /**
         * Every field, including Age, Income and Height, is a String, so sorting or comparing them
         * as numbers needs parsing first.
         */
        private String Id;
        private String Name;
        private String Face;
        private String Sex;
        private String Nav;
        private String Describ;
        private String Intro;
        private String Age;
        private String Income;
        private String Height;

        /**
         * The accessor pairs are not in field order and start with Describ's, but each pair still
         * reads and writes only its own field.
         */
        public String getDescrib() {
            return Describ;
        }

        public void setDescrib(String describ) {
            Describ = describ;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getFace() {
            return Face;
        }

        public void setFace(String face) {
            Face = face;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            Nav = nav;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String intro) {
            Intro = intro;
        }

        /**
         * Age is text; no range or format is checked here.
         */
        public String getAge() {
            return Age;
        }

        public void setAge(String age) {
            Age = age;
        }

        public String getIncome() {
            return Income;
        }

        public void setIncome(String income) {
            Income = income;
        }

        public String getHeight() {
            return Height;
        }

        public void setHeight(String height) {
            Height = height;
        }

        @Override
        public String toString() {
            return "SearchXiangQinResult{" +
                    "Id='" + Id + '\'' +
                    ", Name='" + Name + '\'' +
                    ", Face='" + Face + '\'' +
                    ", Sex='" + Sex + '\'' +
                    ", Nav='" + Nav + '\'' +
                    ", Intro='" + Intro + '\'' +
                    ", Age='" + Age + '\'' +
                    ", Income='" + Income + '\'' +
                    '}';
        }
    }

    //招聘
    public static class SearchZhaoPinResult {
        /**
         * Carries no image or price: only Id, Title, Nav, LastTime and CompName, all strings.
         */
        private String Id;
        private String Title;
        private String Nav;
        private String LastTime;
        /**
         * Shares the name CompName with ZhaopinMqzqEntity, but nothing copies values between the
         * two classes.
         */
        private String CompName;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            Nav = nav;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) {
            LastTime = lastTime;
        }

        public String getCompName() {
            return CompName;
        }

        public void setCompName(String compName) {
            CompName = compName;
        }

        @Override
        public String toString() {
            return "SearchZhaoPinResult{" +
                    "Id='" + Id + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Nav='" + Nav + '\'' +
                    ", LastTime='" + LastTime + '\'' +
                    ", CompName='" + CompName + '\'' +
                    '}';
        }
    }

    //二手
    public static class SearchErShouResult {
        /**
         * Same fields and getters as SearchChuZhuResult, so switching an item between the two
         * types needs no field mapping.
         */
        private String Id;
        private String Title;
        private String Image;
        private String price;
        private String LastTime;
        private String Nav;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) {
            LastTime = lastTime;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            Nav = nav;
        }

        @Override
        public String toString() {
            // Only the leading class name differs from SearchChuZhuResult's output, so log lines
            // of the two look alike apart from that prefix.
            return "SearchErShouResult{" +
                    "Id='" + Id + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Image='" + Image + '\'' +
                    ", price='" + price + '\'' +
                    ", LastTime='" + LastTime + '\'' +
                    ", Nav='" + Nav + '\'' +
                    '}';
        }
    }

    //宠物
    public static class SearchChongWuResult {
        /**
         * Field names mix case: id, pic, source, iszhaoling and linkman are lowercase. The getters
         * capitalise the first letter anyway, so getId reads id here, unlike the Id field in most
         * other classes.
         */
        private String id;
        /**
         * Uptime has a lowercase t here, while SearchFuWuResult and SearchZhuanRangResult use
         * UpTime. SearchLifeResult keeps both as separate fields.
         */
        private String Uptime;
        private String Title;
        private String pic;
        private String source;
        /**
         * GongXu and Price are stored as text, and no parsing happens here.
         */
        private String GongXu;
        private String Price;
        /**
         * Stored as a String, not a boolean; no values are interpreted here.
         */
        private String iszhaoling;
        private String Info;
        private String linkman;

        /**
         * getId returns the lowercase id field. Under JavaBeans naming the property for this pair
         * is id.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUptime() {
            return Uptime;
        }

        public void setUptime(String uptime) {
            Uptime = uptime;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getGongXu() {
            return GongXu;
        }

        public void setGongXu(String gongXu) {
            GongXu = gongXu;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getIszhaoling() {
            return iszhaoling;
        }

        public void setIszhaoling(String iszhaoling) {
            this.iszhaoling = iszhaoling;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String info) {
            Info = info;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        @Override
        public String toString() {
            // Prints all ten fields in declaration order, keeping each field's own spelling such
            // as id and Uptime.
            return "SearchChongWuResult{" +
                    "id='" + id + '\'' +
                    ", Uptime='" + Uptime + '\'' +
                    ", Title='" + Title + '\'' +
                    ", pic='" + pic + '\'' +
                    ", source='" + source + '\'' +
                    ", GongXu='" + GongXu + '\'' +
                    ", Price='" + Price + '\'' +
                    ", iszhaoling='" + iszhaoling + '\'' +
                    ", Info='" + Info + '\'' +
                    ", linkman='" + linkman + '\'' +
                    '}';
        }
    }

    //国际车
    public static class SearchCheResult {
        /**
         * Has the six fields of SearchErShouResult plus Description, button, top, Description2,
         * GearBox and Color, all as strings.
         */
        private String Id;
        private String Title;
        private String Description;
        private String Image;
        /**
         * button and top are plain strings with no checks here.
         */
        private String button;
        private String top;
        private String Description2;
        private String GearBox;
        private String Color;
        private String price;
        private String LastTime;
        private String Nav;
        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) {
            LastTime = lastTime;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            Nav = nav;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getDescription2() {
            return Description2;
        }

        public void setDescription2(String description2) {
            Description2 = description2;
        }

        public String getGearBox() {
            return GearBox;
        }

        public void setGearBox(String gearBox) {
            GearBox = gearBox;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }

        @Override
        public String toString() {
            // Prints all twelve fields in declaration order, so Description and the other extra
            // fields appear between Title and price.
            return "SearchCheResult{" +
                    "Id='" + Id + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Description='" + Description + '\'' +
                    ", Image='" + Image + '\'' +
                    ", button='" + button + '\'' +
                    ", top='" + top + '\'' +
                    ", Description2='" + Description2 + '\'' +
                    ", GearBox='" + GearBox + '\'' +
                    ", Color='" + Color + '\'' +
                    ", price='" + price + '\'' +
                    ", LastTime='" + LastTime + '\'' +
                    ", Nav='" + Nav + '\'' +
                    '}';
        }
    }

    //生活服务
    public static class SearchFuWuResult {
        /**
         * Uses ID in capitals with getID/setID, and UpTime, matching the ID and UpTime fields in
         * SearchHouseResult and SearchLifeResult rather than Id.
         */
        private String ID;
        private String Title;
        private String Info;
        private String Image;
        private String UpTime;
        private String Nav;
        /**
         * Under JavaBeans naming the property for getID stays ID, not id, because its first two
         * letters are both upper case.
         */
        public String getID() {
            return ID;
        }
        public void setID(String ID) {
            this.ID = ID;
        }
        public String getTitle() {
            return Title;
        }
        public void setTitle(String title) {
            Title = title;
        }
        public String getInfo() {
            return Info;
        }
        public void setInfo(String info) {
            Info = info;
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
        public String getNav() {
            return Nav;
        }
        public void setNav(String nav) {
            Nav = nav;
        }
        @Override
        public String toString() {
            // ID is printed first, followed by the remaining five fields in declaration order.
            return "SearchFuWuResult{" +
                    "ID='" + ID + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Info='" + Info + '\'' +
                    ", Image='" + Image + '\'' +
                    ", UpTime='" + UpTime + '\'' +
                    ", Nav='" + Nav + '\'' +
                    '}';
        }
    }

    //生活
    public static class SearchLifeResult {
        /**
         * id, Id and ID are three separate fields differing only in case, with accessors
         * getid/setid, getId/setId and getID/setID. Setting one leaves the other two unchanged.
         */
        private String id;
        /**
         * Uptime and UpTime are likewise separate fields, as are Price and price.
         */
        private String Uptime;
        private String Title;
        private String pic;
        private String source;
        private String GongXu;
        private String Price;
        private String iszhaoling;
        private String Info;
        private String linkman;
        /**
         * ID and UpTime match the names used in SearchFuWuResult and SearchHouseResult, and are
         * distinct from id and Uptime above.
         */
        private String ID;
        private String UpTime;
        /**
         * An int defaulting to 0, like SearchHouseResult.type. Nothing here ties it to which list
         * below is filled.
         */
        private int type;
        private String LastTime;
        private String Nav;

        /**
         * Id, Image and price match the names used by SearchErShouResult and SearchCheResult.
         */
        private String Id;
        private String Image;
        private String price;

        /**
         * These six are the fields SearchCheResult has beyond the ones it shares with
         * SearchErShouResult.
         */
        private String Description;
        private String button;
        private String top;
        private String Description2;
        private String GearBox;
        private String Color;

        /**
         * Four typed lists held alongside the flat fields. Each starts null, and nothing keeps
         * them in step with the single-item fields above.
         */
        private ArrayList<SearchErShouResult> erShouList;
        private ArrayList<SearchCheResult> cheList;
        private ArrayList<SearchChongWuResult> chongWuList;
        private ArrayList<SearchFuWuResult> fuWuList;
        /**
         * Under JavaBeans naming both getid and getId yield the property name id. Code working by
         * property name may therefore reach either field, while direct calls get id or Id
         * respectively.
         */
        public String getid() {
            return id;
        }

        public void setid(String id) {
            this.id = id;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getUptime() {
            return Uptime;
        }

        public void setUptime(String uptime) {
            Uptime = uptime;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getGongXu() {
            return GongXu;
        }

        public void setGongXu(String gongXu) {
            GongXu = gongXu;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }
        /**
         * getPrice/setPrice reach only the lowercase price field; the capitalised Price above has
         * to be handled separately.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIszhaoling() {
            return iszhaoling;
        }

        public void setIszhaoling(String iszhaoling) {
            this.iszhaoling = iszhaoling;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String info) {
            Info = info;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getUpTime() {
            return UpTime;
        }

        public void setUpTime(String upTime) {
            UpTime = upTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) {
            LastTime = lastTime;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            Nav = nav;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getDescription2() {
            return Description2;
        }

        public void setDescription2(String description2) {
            Description2 = description2;
        }

        public String getGearBox() {
            return GearBox;
        }

        public void setGearBox(String gearBox) {
            GearBox = gearBox;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }

        /**
         * Returns the live list or null, so callers that iterate must check for null first.
         */
        public ArrayList<SearchErShouResult> getErShouList() {
            return erShouList;
        }

        public void setErShouList(ArrayList<SearchErShouResult> erShouList) {
            this.erShouList = erShouList;
        }

        public ArrayList<SearchCheResult> getCheList() {
            return cheList;
        }

        public void setCheList(ArrayList<SearchCheResult> cheList) {
            this.cheList = cheList;
        }

        public ArrayList<SearchChongWuResult> getChongWuList() {
            return chongWuList;
        }

        public void setChongWuList(ArrayList<SearchChongWuResult> chongWuList) {
            this.chongWuList = chongWuList;
        }

        public ArrayList<SearchFuWuResult> getFuWuList() {
            return fuWuList;
        }

        /**
         * This class has no toString override, so printing an instance gives Object's
         * class-name@hash text rather than its fields.
         */
        public void setFuWuList(ArrayList<SearchFuWuResult> fuWuList) {
            this.fuWuList = fuWuList;
        }
    }
}
