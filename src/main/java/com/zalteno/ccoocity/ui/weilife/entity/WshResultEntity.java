/*
 * Holds a result as a tree of plain mutable objects: the top level carries a code-and-message
 * pair, a ServerInfoBean of modules, an untyped Extend value and several counters. ServerInfoBean
 * groups six module objects and a list of link entries, and each module wraps a display name, a
 * ShowStatus int and a DataList of items of its own nested type. Every member is a private field
 * with a public getter and setter that return or assign the stored value directly, with no checks,
 * copying or derived values. Nothing here fills the tree, so any field never set stays at its Java
 * default: null for objects and lists, 0 for ints and 0.0 for the double.
 */
package com.zalteno.ccoocity.ui.weilife.entity;

import java.util.List;

/**
 * Root of the tree; it has only the implicit no-argument constructor, so a fresh instance has
 * every reference null and every number zero until setters run.
 */
public class WshResultEntity {

    /**
     * A single code-and-message object rather than a collection, despite the List in its name, so
     * callers read exactly one code and one message from it.
     */
    private MessageListBean MessageList;
    /**
     * Container for all module objects; it is null until set, so a chain such as
     * getServerInfo().getStoreModule() throws NullPointerException on an instance where it was
     * never assigned.
     */
    private ServerInfoBean ServerInfo;
    /**
     * Declared as Object, so it can hold a value of any type; readers must check the runtime type
     * with instanceof before casting, or a wrong cast throws ClassCastException.
     */
    private Object Extend;
    /**
     * Count, GxNum and PageNum are plain ints with no range checks; an unset field reads 0, which
     * cannot be told apart from a stored 0 by anything in this class.
     */
    private int Count;
    private int GxNum;
    private int PageNum;
    /**
     * The only floating-point field; as a double it defaults to 0.0 and accepts NaN or infinities
     * without complaint.
     */
    private double retime;
    /**
     * An int like the counters above, but its name starts in lower case, so the accessors are
     * getRunsum and setRunsum rather than a capitalised form.
     */
    private int runsum;

    /**
     * Returns the stored reference itself, so changing its code or message through the result
     * changes what this entity holds.
     */
    public MessageListBean getMessageList() {
        return MessageList;
    }

    /**
     * Replaces the reference outright; passing null clears it, and the previously held
     * MessageListBean is left untouched for anyone else still holding it.
     */
    public void setMessageList(MessageListBean MessageList) {
        this.MessageList = MessageList;
    }

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    /**
     * Accepts null, which later makes getServerInfo return null and every nested lookup through it
     * unsafe without a check.
     */
    public void setServerInfo(ServerInfoBean ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    /**
     * Returns the value exactly as stored, with no cast or conversion applied.
     */
    public Object getExtend() {
        return Extend;
    }

    /**
     * Any object, a collection or null is accepted and stored by the same reference.
     */
    public void setExtend(Object Extend) {
        this.Extend = Extend;
    }

    public int getCount() {
        return Count;
    }

    /**
     * Stores the value as given; negative numbers are accepted since nothing checks the range here
     * or in the other int setters.
     */
    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getGxNum() {
        return GxNum;
    }

    public void setGxNum(int GxNum) {
        this.GxNum = GxNum;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setPageNum(int PageNum) {
        this.PageNum = PageNum;
    }

    public double getRetime() {
        return retime;
    }

    /**
     * No rounding happens on store, so a value such as 0.1 keeps its usual binary approximation.
     */
    public void setRetime(double retime) {
        this.retime = retime;
    }

    public int getRunsum() {
        return runsum;
    }

    public void setRunsum(int runsum) {
        this.runsum = runsum;
    }

    /**
     * Two-field holder of an int code and a String message; being a static nested class it keeps
     * no link to an enclosing WshResultEntity and can be built on its own with new
     * WshResultEntity.MessageListBean().
     */
    public static class MessageListBean {

        /**
         * Defaults to 0 when never set, so a test such as getCode() == 0 also passes on an
         * instance nobody filled in.
         */
        private int code;
        /**
         * Null until set; callers printing or comparing it should guard against null before
         * calling methods on it.
         */
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Groups the six module objects and the link list; each field is independent, so any subset
     * may be null while the others are filled.
     */
    public static class ServerInfoBean {

        /**
         * Each of these six module fields is set and read on its own; nothing here requires a
         * module to be present or keeps them in any order.
         */
        private ZhuantiModuleBean ZhuantiModule;
        private StoreModuleBean StoreModule;
        private FlashsaleModuleBean FlashsaleModule;
        private BargainModuleBean BargainModule;
        private TeamModuleBean TeamModule;
        private LotteryModuleBean LotteryModule;
        /**
         * The only list at this level; it may be null, empty or hold null elements, and none of
         * these cases is guarded against here.
         */
        private List<LinkModuleBean> LinkModule;

        public ZhuantiModuleBean getZhuantiModule() {
            return ZhuantiModule;
        }

        public void setZhuantiModule(ZhuantiModuleBean ZhuantiModule) {
            this.ZhuantiModule = ZhuantiModule;
        }

        public StoreModuleBean getStoreModule() {
            return StoreModule;
        }

        public void setStoreModule(StoreModuleBean StoreModule) {
            this.StoreModule = StoreModule;
        }

        public FlashsaleModuleBean getFlashsaleModule() {
            return FlashsaleModule;
        }

        public void setFlashsaleModule(FlashsaleModuleBean FlashsaleModule) {
            this.FlashsaleModule = FlashsaleModule;
        }

        public BargainModuleBean getBargainModule() {
            return BargainModule;
        }

        public void setBargainModule(BargainModuleBean BargainModule) {
            this.BargainModule = BargainModule;
        }

        public TeamModuleBean getTeamModule() {
            return TeamModule;
        }

        public void setTeamModule(TeamModuleBean TeamModule) {
            this.TeamModule = TeamModule;
        }

        public LotteryModuleBean getLotteryModule() {
            return LotteryModule;
        }

        public void setLotteryModule(LotteryModuleBean LotteryModule) {
            this.LotteryModule = LotteryModule;
        }

        /**
         * Hands back the live list, so adding or removing entries through the result changes what
         * this object holds.
         */
        public List<LinkModuleBean> getLinkModule() {
            return LinkModule;
        }

        /**
         * Keeps the caller's list by reference rather than copying it, so later changes the caller
         * makes to that list show through here.
         */
        public void setLinkModule(List<LinkModuleBean> LinkModule) {
            this.LinkModule = LinkModule;
        }

        /**
         * Differs from the other five modules: it has a Logo string in place of the MoreUrl and
         * MoreInfo pair, and its items are DataListBean.
         */
        public static class ZhuantiModuleBean {

            private String Name;
            private String Logo;
            /**
             * A raw int; no constant set or check here limits which values ShowStatus may take,
             * and it is not tied to any item's own status field.
             */
            private int ShowStatus;
            /**
             * May be null, empty or filled; the three cases are not distinguished by anything in
             * this class.
             */
            private List<DataListBean> DataList;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String Logo) {
                this.Logo = Logo;
            }

            public int getShowStatus() {
                return ShowStatus;
            }

            public void setShowStatus(int ShowStatus) {
                this.ShowStatus = ShowStatus;
            }

            /**
             * Returns the stored list itself, not a copy or read-only view.
             */
            public List<DataListBean> getDataList() {
                return DataList;
            }

            /**
             * Stores the list by reference; null and empty lists are both accepted, so readers
             * iterating it should handle null separately from an empty list.
             */
            public void setDataList(List<DataListBean> DataList) {
                this.DataList = DataList;
            }

            /**
             * Item of this module's DataList: an int id plus four strings, with show_time kept as
             * text so no date parsing or time-zone handling happens here.
             */
            public static class DataListBean {

                private int id;
                private String title;
                /**
                 * Snake_case fields like this one get accessors that keep the underscore, as
                 * getZhutu_img and setZhutu_img.
                 */
                private String zhutu_img;
                private String show_time;
                /**
                 * Stored as a plain String; nothing checks that it is a well-formed address, and
                 * it may be null or empty.
                 */
                private String url;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getZhutu_img() {
                    return zhutu_img;
                }

                public void setZhutu_img(String zhutu_img) {
                    this.zhutu_img = zhutu_img;
                }

                public String getShow_time() {
                    return show_time;
                }

                public void setShow_time(String show_time) {
                    this.show_time = show_time;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Shares its first four fields with the flash-sale, bargain, team and lottery modules; the
         * element type of DataList, here DataListBeanX, is what tells them apart.
         */
        public static class StoreModuleBean {

            private String Name;
            private String MoreUrl;
            private String MoreInfo;
            private int ShowStatus;
            /**
             * Holds DataListBeanX items; a list built for another module's item type cannot be
             * passed in, since the generic types differ.
             */
            private List<DataListBeanX> DataList;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getMoreUrl() {
                return MoreUrl;
            }

            public void setMoreUrl(String MoreUrl) {
                this.MoreUrl = MoreUrl;
            }

            public String getMoreInfo() {
                return MoreInfo;
            }

            public void setMoreInfo(String MoreInfo) {
                this.MoreInfo = MoreInfo;
            }

            public int getShowStatus() {
                return ShowStatus;
            }

            public void setShowStatus(int ShowStatus) {
                this.ShowStatus = ShowStatus;
            }

            public List<DataListBeanX> getDataList() {
                return DataList;
            }

            public void setDataList(List<DataListBeanX> DataList) {
                this.DataList = DataList;
            }

            /**
             * Store item whose key is store_id rather than id, so code handling items from several
             * modules cannot read one common id accessor.
             */
            public static class DataListBeanX {

                private int store_id;
                private String store_name;
                private String store_address;
                /**
                 * Kept as a String beside the store name and address; no relation between the
                 * three is enforced.
                 */
                private String store_avatar;
                private String url;

                public int getStore_id() {
                    return store_id;
                }

                public void setStore_id(int store_id) {
                    this.store_id = store_id;
                }

                public String getStore_name() {
                    return store_name;
                }

                public void setStore_name(String store_name) {
                    this.store_name = store_name;
                }

                public String getStore_address() {
                    return store_address;
                }

                public void setStore_address(String store_address) {
                    this.store_address = store_address;
                }

                public String getStore_avatar() {
                    return store_avatar;
                }

                public void setStore_avatar(String store_avatar) {
                    this.store_avatar = store_avatar;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Same four header fields as the store module, with DataListBeanXX as its item type.
         */
        public static class FlashsaleModuleBean {

            private String Name;
            private String MoreUrl;
            private String MoreInfo;
            private int ShowStatus;
            /**
             * Item list for this module; it follows the same null-or-empty handling as every other
             * DataList in the tree.
             */
            private List<DataListBeanXX> DataList;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getMoreUrl() {
                return MoreUrl;
            }

            public void setMoreUrl(String MoreUrl) {
                this.MoreUrl = MoreUrl;
            }

            public String getMoreInfo() {
                return MoreInfo;
            }

            public void setMoreInfo(String MoreInfo) {
                this.MoreInfo = MoreInfo;
            }

            public int getShowStatus() {
                return ShowStatus;
            }

            public void setShowStatus(int ShowStatus) {
                this.ShowStatus = ShowStatus;
            }

            public List<DataListBeanXX> getDataList() {
                return DataList;
            }

            public void setDataList(List<DataListBeanXX> DataList) {
                this.DataList = DataList;
            }

            /**
             * Flash-sale item with fourteen fields mixing prices, images, button text and timing
             * values, all stored independently with no cross-checks.
             */
            public static class DataListBeanXX {

                private int id;
                private String title;
                /**
                 * price and shop_price are Strings, so arithmetic or comparison needs parsing
                 * first; for example, comparing "100" and "99" as strings puts "100" first, the
                 * opposite of numeric order.
                 */
                private String price;
                private String shop_price;
                private String original_img;
                private String store_count_text;
                /**
                 * Item-level int status, separate from the module's ShowStatus; nothing here keeps
                 * the two in agreement.
                 */
                private int show_status;
                private String btn_info;
                private String time_show_text;
                /**
                 * The only int among the timing fields; start_show_time and end_show_time stay
                 * Strings, so nothing in this class links them or keeps them consistent with
                 * left_time.
                 */
                private int left_time;
                private String end_show_time;
                private String start_show_time;
                private String url;
                private String num_icon;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getShop_price() {
                    return shop_price;
                }

                public void setShop_price(String shop_price) {
                    this.shop_price = shop_price;
                }

                public String getOriginal_img() {
                    return original_img;
                }

                public void setOriginal_img(String original_img) {
                    this.original_img = original_img;
                }

                public String getStore_count_text() {
                    return store_count_text;
                }

                public void setStore_count_text(String store_count_text) {
                    this.store_count_text = store_count_text;
                }

                public int getShow_status() {
                    return show_status;
                }

                public void setShow_status(int show_status) {
                    this.show_status = show_status;
                }

                public String getBtn_info() {
                    return btn_info;
                }

                public void setBtn_info(String btn_info) {
                    this.btn_info = btn_info;
                }

                public String getTime_show_text() {
                    return time_show_text;
                }

                public void setTime_show_text(String time_show_text) {
                    this.time_show_text = time_show_text;
                }

                public int getLeft_time() {
                    return left_time;
                }

                /**
                 * Accepts any int, including negative values, with no clamping.
                 */
                public void setLeft_time(int left_time) {
                    this.left_time = left_time;
                }

                public String getEnd_show_time() {
                    return end_show_time;
                }

                public void setEnd_show_time(String end_show_time) {
                    this.end_show_time = end_show_time;
                }

                public String getStart_show_time() {
                    return start_show_time;
                }

                public void setStart_show_time(String start_show_time) {
                    this.start_show_time = start_show_time;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getNum_icon() {
                    return num_icon;
                }

                public void setNum_icon(String num_icon) {
                    this.num_icon = num_icon;
                }
            }
        }

        /**
         * Same four header fields as the other modules, with DataListBeanXXX as its item type.
         */
        public static class BargainModuleBean {

            private String Name;
            private String MoreUrl;
            private String MoreInfo;
            private int ShowStatus;
            private List<DataListBeanXXX> DataList;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getMoreUrl() {
                return MoreUrl;
            }

            public void setMoreUrl(String MoreUrl) {
                this.MoreUrl = MoreUrl;
            }

            public String getMoreInfo() {
                return MoreInfo;
            }

            public void setMoreInfo(String MoreInfo) {
                this.MoreInfo = MoreInfo;
            }

            public int getShowStatus() {
                return ShowStatus;
            }

            public void setShowStatus(int ShowStatus) {
                this.ShowStatus = ShowStatus;
            }

            public List<DataListBeanXXX> getDataList() {
                return DataList;
            }

            public void setDataList(List<DataListBeanXXX> DataList) {
                this.DataList = DataList;
            }

            /**
             * Uses product_img where the flash-sale and team items use original_img, and adds
             * lowest_price, active_count_show and heart_icon; it has a start_show_time but no
             * end_show_time.
             */
            public static class DataListBeanXXX {

                private int id;
                private String title;
                private String product_img;
                private String price;
                /**
                 * Held as a String beside price; code computing a difference such as price minus
                 * lowest_price must parse both and handle null or non-numeric text itself.
                 */
                private String lowest_price;
                /**
                 * A String, so any count it carries must be parsed before it can be compared or
                 * summed.
                 */
                private String active_count_show;
                private String store_count_text;
                private int show_status;
                private String btn_info;
                private String time_show_text;
                private int left_time;
                private String start_show_time;
                private String url;
                private String num_icon;
                private String heart_icon;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getProduct_img() {
                    return product_img;
                }

                public void setProduct_img(String product_img) {
                    this.product_img = product_img;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getLowest_price() {
                    return lowest_price;
                }

                public void setLowest_price(String lowest_price) {
                    this.lowest_price = lowest_price;
                }

                public String getActive_count_show() {
                    return active_count_show;
                }

                public void setActive_count_show(String active_count_show) {
                    this.active_count_show = active_count_show;
                }

                public String getStore_count_text() {
                    return store_count_text;
                }

                public void setStore_count_text(String store_count_text) {
                    this.store_count_text = store_count_text;
                }

                public int getShow_status() {
                    return show_status;
                }

                public void setShow_status(int show_status) {
                    this.show_status = show_status;
                }

                public String getBtn_info() {
                    return btn_info;
                }

                public void setBtn_info(String btn_info) {
                    this.btn_info = btn_info;
                }

                public String getTime_show_text() {
                    return time_show_text;
                }

                public void setTime_show_text(String time_show_text) {
                    this.time_show_text = time_show_text;
                }

                public int getLeft_time() {
                    return left_time;
                }

                public void setLeft_time(int left_time) {
                    this.left_time = left_time;
                }

                public String getStart_show_time() {
                    return start_show_time;
                }

                public void setStart_show_time(String start_show_time) {
                    this.start_show_time = start_show_time;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getNum_icon() {
                    return num_icon;
                }

                public void setNum_icon(String num_icon) {
                    this.num_icon = num_icon;
                }

                public String getHeart_icon() {
                    return heart_icon;
                }

                public void setHeart_icon(String heart_icon) {
                    this.heart_icon = heart_icon;
                }
            }
        }

        /**
         * Same four header fields as the other modules, with DataListBeanXXXX as its item type.
         */
        public static class TeamModuleBean {

            private String Name;
            private String MoreUrl;
            private String MoreInfo;
            private int ShowStatus;
            private List<DataListBeanXXXX> DataList;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getMoreUrl() {
                return MoreUrl;
            }

            public void setMoreUrl(String MoreUrl) {
                this.MoreUrl = MoreUrl;
            }

            public String getMoreInfo() {
                return MoreInfo;
            }

            public void setMoreInfo(String MoreInfo) {
                this.MoreInfo = MoreInfo;
            }

            public int getShowStatus() {
                return ShowStatus;
            }

            public void setShowStatus(int ShowStatus) {
                this.ShowStatus = ShowStatus;
            }

            public List<DataListBeanXXXX> getDataList() {
                return DataList;
            }

            public void setDataList(List<DataListBeanXXXX> DataList) {
                this.DataList = DataList;
            }

            /**
             * Team item sharing the timing, button and icon fields of the bargain item, plus
             * team_user and click_count, sixteen fields in all.
             */
            public static class DataListBeanXXXX {

                private int id;
                private String title;
                private String price;
                private String original_img;
                private String shop_price;
                private String team_user;
                /**
                 * A String rather than an int, so turning a value like "12" into a number needs
                 * Integer.parseInt, which throws NumberFormatException for null or non-numeric
                 * text.
                 */
                private String click_count;
                private String btn_info;
                private int show_status;
                private String time_show_text;
                private String start_show_time;
                /**
                 * Declared after start_show_time here, unlike the field order in the other item
                 * types; the order of declaration changes nothing about how accessors behave.
                 */
                private int left_time;
                private String store_count_text;
                private String url;
                private String num_icon;
                private String heart_icon;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getOriginal_img() {
                    return original_img;
                }

                public void setOriginal_img(String original_img) {
                    this.original_img = original_img;
                }

                public String getShop_price() {
                    return shop_price;
                }

                public void setShop_price(String shop_price) {
                    this.shop_price = shop_price;
                }

                public String getTeam_user() {
                    return team_user;
                }

                public void setTeam_user(String team_user) {
                    this.team_user = team_user;
                }

                public String getClick_count() {
                    return click_count;
                }

                public void setClick_count(String click_count) {
                    this.click_count = click_count;
                }

                public String getBtn_info() {
                    return btn_info;
                }

                public void setBtn_info(String btn_info) {
                    this.btn_info = btn_info;
                }

                public int getShow_status() {
                    return show_status;
                }

                public void setShow_status(int show_status) {
                    this.show_status = show_status;
                }

                public String getTime_show_text() {
                    return time_show_text;
                }

                public void setTime_show_text(String time_show_text) {
                    this.time_show_text = time_show_text;
                }

                public String getStart_show_time() {
                    return start_show_time;
                }

                public void setStart_show_time(String start_show_time) {
                    this.start_show_time = start_show_time;
                }

                public int getLeft_time() {
                    return left_time;
                }

                public void setLeft_time(int left_time) {
                    this.left_time = left_time;
                }

                public String getStore_count_text() {
                    return store_count_text;
                }

                public void setStore_count_text(String store_count_text) {
                    this.store_count_text = store_count_text;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getNum_icon() {
                    return num_icon;
                }

                public void setNum_icon(String num_icon) {
                    this.num_icon = num_icon;
                }

                public String getHeart_icon() {
                    return heart_icon;
                }

                public void setHeart_icon(String heart_icon) {
                    this.heart_icon = heart_icon;
                }
            }
        }

        /**
         * Same four header fields as the other modules, with DataListBeanXXXXX as its item type.
         */
        public static class LotteryModuleBean {

            private String Name;
            private String MoreUrl;
            private String MoreInfo;
            private int ShowStatus;
            private List<DataListBeanXXXXX> DataList;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getMoreUrl() {
                return MoreUrl;
            }

            public void setMoreUrl(String MoreUrl) {
                this.MoreUrl = MoreUrl;
            }

            public String getMoreInfo() {
                return MoreInfo;
            }

            public void setMoreInfo(String MoreInfo) {
                this.MoreInfo = MoreInfo;
            }

            public int getShowStatus() {
                return ShowStatus;
            }

            public void setShowStatus(int ShowStatus) {
                this.ShowStatus = ShowStatus;
            }

            public List<DataListBeanXXXXX> getDataList() {
                return DataList;
            }

            public void setDataList(List<DataListBeanXXXXX> DataList) {
                this.DataList = DataList;
            }

            /**
             * Carries store_avatar, store_name and store_text inside each item, so store details
             * are repeated per item rather than referenced from the store module.
             */
            public static class DataListBeanXXXXX {

                private int id;
                private String title;
                private String original_img;
                private String shop_price;
                /**
                 * Lottery items have price_text and shop_price but no price field, so code reading
                 * price from other item types needs a separate path here.
                 */
                private String price_text;
                private String periods_text;
                private String store_avatar;
                private String store_name;
                private String store_text;
                private int show_status;
                private String btn_info;
                /**
                 * Paired with left_time_text below; one is an int and the other a String, and
                 * nothing here keeps them in step.
                 */
                private int left_time;
                private String left_time_text;
                /**
                 * An end time with no matching start_show_time field in this item type.
                 */
                private String end_show_time;
                private String store_count_text;
                private String url;
                private String num_icon;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getOriginal_img() {
                    return original_img;
                }

                public void setOriginal_img(String original_img) {
                    this.original_img = original_img;
                }

                public String getShop_price() {
                    return shop_price;
                }

                public void setShop_price(String shop_price) {
                    this.shop_price = shop_price;
                }

                public String getPrice_text() {
                    return price_text;
                }

                public void setPrice_text(String price_text) {
                    this.price_text = price_text;
                }

                public String getPeriods_text() {
                    return periods_text;
                }

                public void setPeriods_text(String periods_text) {
                    this.periods_text = periods_text;
                }

                public String getStore_avatar() {
                    return store_avatar;
                }

                public void setStore_avatar(String store_avatar) {
                    this.store_avatar = store_avatar;
                }

                public String getStore_name() {
                    return store_name;
                }

                public void setStore_name(String store_name) {
                    this.store_name = store_name;
                }

                public String getStore_text() {
                    return store_text;
                }

                public void setStore_text(String store_text) {
                    this.store_text = store_text;
                }

                public int getShow_status() {
                    return show_status;
                }

                public void setShow_status(int show_status) {
                    this.show_status = show_status;
                }

                public String getBtn_info() {
                    return btn_info;
                }

                public void setBtn_info(String btn_info) {
                    this.btn_info = btn_info;
                }

                public int getLeft_time() {
                    return left_time;
                }

                public void setLeft_time(int left_time) {
                    this.left_time = left_time;
                }

                public String getLeft_time_text() {
                    return left_time_text;
                }

                public void setLeft_time_text(String left_time_text) {
                    this.left_time_text = left_time_text;
                }

                public String getEnd_show_time() {
                    return end_show_time;
                }

                public void setEnd_show_time(String end_show_time) {
                    this.end_show_time = end_show_time;
                }

                public String getStore_count_text() {
                    return store_count_text;
                }

                public void setStore_count_text(String store_count_text) {
                    this.store_count_text = store_count_text;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getNum_icon() {
                    return num_icon;
                }

                public void setNum_icon(String num_icon) {
                    this.num_icon = num_icon;
                }
            }
        }

        /**
         * Flat four-string entry with no list of its own; it is the element type of
         * ServerInfoBean's LinkModule list.
         */
        public static class LinkModuleBean {

            /**
             * Capitalised fields here give accessors getName, getDesc, getImg and getUrl.
             */
            private String Name;
            private String Desc;
            private String Img;
            private String Url;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String Img) {
                this.Img = Img;
            }

            public String getUrl() {
                return Url;
            }

            /**
             * Stores the text as given; nothing checks that it is a valid address.
             */
            public void setUrl(String Url) {
                this.Url = Url;
            }
        }
    }
}
