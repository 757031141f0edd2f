/*
 * Holds one nested, read-and-write snapshot of a house listing page: a status pair, a payload of
 * listing sections, and page-level counters. The outer HouseMainEntity links to a MessageListBean
 * for the status code and message and to a ServerInfoBean that groups nine sections. Most sections
 * are a wrapper with an int Count and a List of small item beans, and some wrappers also carry a
 * ChannelInfo string. Nothing here computes, validates or links values. Every getter returns what
 * its setter last stored, with one exception, CsListBean.getImage, and every unset field keeps the
 * Java default of null, 0, 0.0 or false.
 */
package com.zalteno.ccoocity.ui.find;

import java.util.List;

/**
 * There is no constructor, so a new instance has MessageList, ServerInfo and Extend null and every
 * number at zero until the setters run. Callers that walk into nested beans must check each level
 * for null first.
 */
public class HouseMainEntity {


    /**
     * Stays null until setMessageList is called, so getMessageList().getCode() throws a
     * NullPointerException on an instance that was never filled.
     */
    private MessageListBean MessageList;
    private ServerInfoBean ServerInfo;
    /**
     * Declared as Object, so it can hold a value of any type. A caller must check the runtime type
     * before casting, or a wrong cast fails with a ClassCastException.
     */
    private Object Extend;
    /**
     * Count, GxNum and PageNum are plain ints that nothing here ties to the lists under
     * ServerInfo. All three default to 0, so a zero read back cannot tell an unset field from a
     * real zero.
     */
    private int Count;
    private int GxNum;
    private int PageNum;

    /**
     * Starts at 0.0 when never set, and it is stored and returned exactly as given, with no
     * rounding or unit conversion.
     */
    private double retime;

    public MessageListBean getMessageList() {
        return MessageList;
    }

    /**
     * Stores the reference as given, with no copy. Later changes made through the caller's object
     * show up in getMessageList, and the same holds for every setter in this file.
     */
    public void setMessageList(MessageListBean MessageList) {
        this.MessageList = MessageList;
    }

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    public Object getExtend() {
        return Extend;
    }

    public void setExtend(Object Extend) {
        this.Extend = Extend;
    }

    public int getCount() {
        return Count;
    }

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

    public void setRetime(double retime) {
        this.retime = retime;
    }

    /**
     * A status pair of an int code and a String message. Neither value is checked, so any int,
     * including the default 0, and a null message are accepted.
     */
    public static class MessageListBean {

        private int code;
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
     * Groups the nine listing sections. Each field is independent and may be null when only some
     * sections were filled, so readers must check each section on its own before calling into it.
     */
    public static class ServerInfoBean {

        /**
         * Its type is HouseMainEntity.VideoListBean, which is declared at the outer level rather
         * than inside ServerInfoBean like the other eight section types, so code outside this file
         * names it through HouseMainEntity.
         */
        private VideoListBean VideoList;
        private HouseSmallListBeanX HouseSmallList;
        private KftListBeanX KftList;
        private HouseHomeListBeanX HouseHomeList;
        private HouseCSListBeanX HouseCSList;
        private HouseCZListBeanX HouseCZList;
        private HouseNavListBeanX HouseNavList;
        private CsListBeanX CsList;
        private CzListBeanX CzList;

        public VideoListBean getVideoList() {
            return VideoList;
        }

        /**
         * The parameter differs from the field only in the case of its first letter. Java treats
         * them as different names, so the bare assignment writes the field. If the parameter were
         * renamed to match the field exactly, the line would need this to avoid assigning the
         * parameter to itself.
         */
        public void setVideoList(VideoListBean videoList) {
            VideoList = videoList;
        }

        public HouseSmallListBeanX getHouseSmallList() {
            return HouseSmallList;
        }

        public void setHouseSmallList(HouseSmallListBeanX houseSmallList) {
            HouseSmallList = houseSmallList;
        }

        public KftListBeanX getKftList() {
            return KftList;
        }

        public void setKftList(KftListBeanX KftList) {
            this.KftList = KftList;
        }

        public HouseHomeListBeanX getHouseHomeList() {
            return HouseHomeList;
        }

        public void setHouseHomeList(HouseHomeListBeanX HouseHomeList) {
            this.HouseHomeList = HouseHomeList;
        }

        public HouseCSListBeanX getHouseCSList() {
            return HouseCSList;
        }

        public void setHouseCSList(HouseCSListBeanX HouseCSList) {
            this.HouseCSList = HouseCSList;
        }

        public HouseCZListBeanX getHouseCZList() {
            return HouseCZList;
        }

        public void setHouseCZList(HouseCZListBeanX HouseCZList) {
            this.HouseCZList = HouseCZList;
        }

        public HouseNavListBeanX getHouseNavList() {
            return HouseNavList;
        }

        public void setHouseNavList(HouseNavListBeanX HouseNavList) {
            this.HouseNavList = HouseNavList;
        }

        public CsListBeanX getCsList() {
            return CsList;
        }

        public void setCsList(CsListBeanX CsList) {
            this.CsList = CsList;
        }

        public CzListBeanX getCzList() {
            return CzList;
        }

        public void setCzList(CzListBeanX CzList) {
            this.CzList = CzList;
        }

        /**
         * A section wrapper that pairs a Count with a list of items. Count is stored separately
         * and not derived from the list: after setCount(5) and a three-element list, getCount()
         * returns 5 and the list size is 3, so the two can disagree.
         */
        public static class HouseSmallListBeanX {

            private int Count;
            /**
             * Shares its name with the ServerInfoBean field that holds this wrapper, but here it
             * is the inner List. The full path is getHouseSmallList().getHouseSmallList().
             */
            private List<HouseSmallListBean> HouseSmallList;

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public List<HouseSmallListBean> getHouseSmallList() {
                return HouseSmallList;
            }

            public void setHouseSmallList(List<HouseSmallListBean> HouseSmallList) {
                this.HouseSmallList = HouseSmallList;
            }

            /**
             * An item of seven String fields, all null until set. HouseHomeListBean and
             * HouseNavListBean declare the same seven fields, but they are separate types. A List
             * of one cannot be assigned where a List of another is expected without copying each
             * element across.
             */
            public static class HouseSmallListBean {

                private String Name;
                private String Memo;
                private String Pic;
                private String Url;
                /**
                 * NavId is held as text, not as a number, so comparing it with a numeric id needs
                 * parsing or a string comparison with equals.
                 */
                private String NavId;
                /**
                 * channelUrl and channelInfo start with a lowercase letter here, while wrapper
                 * classes and KftListBean spell the field ChannelInfo. The getter names match
                 * across classes, so only code that reads the fields by exact name sees the
                 * difference.
                 */
                private String channelUrl;
                private String channelInfo;

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getMemo() {
                    return Memo;
                }

                public void setMemo(String Memo) {
                    this.Memo = Memo;
                }

                public String getPic() {
                    return Pic;
                }

                public void setPic(String Pic) {
                    this.Pic = Pic;
                }

                public String getUrl() {
                    return Url;
                }

                public void setUrl(String Url) {
                    this.Url = Url;
                }

                public String getNavId() {
                    return NavId;
                }

                public void setNavId(String NavId) {
                    this.NavId = NavId;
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
            }
        }

        /**
         * A wrapper for KftListBean items, with a Count kept apart from the list size and no
         * ChannelInfo at this level, unlike HouseCSListBeanX.
         */
        public static class KftListBeanX {

            private int Count;
            private List<KftListBean> KftList;

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public List<KftListBean> getKftList() {
                return KftList;
            }

            public void setKftList(List<KftListBean> KftList) {
                this.KftList = KftList;
            }

            /**
             * A single entry in which KftID and Sums are ints that default to 0 and the rest are
             * Strings.
             */
            public static class KftListBean {

                private int KftID;
                private String Title;
                private int Sums;
                /**
                 * The date stays a String and is never parsed here, so its format is not checked
                 * and ordering by it compares text, not time.
                 */
                private String KftDate;
                /**
                 * Unlike HouseSmallListBean, this class uses a capitalised ChannelInfo field and
                 * has no separate channelUrl.
                 */
                private String ChannelInfo;
                private String Pic;

                public int getKftID() {
                    return KftID;
                }

                public void setKftID(int KftID) {
                    this.KftID = KftID;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                public int getSums() {
                    return Sums;
                }

                public void setSums(int Sums) {
                    this.Sums = Sums;
                }

                public String getKftDate() {
                    return KftDate;
                }

                public void setKftDate(String KftDate) {
                    this.KftDate = KftDate;
                }

                public String getChannelInfo() {
                    return ChannelInfo;
                }

                public void setChannelInfo(String ChannelInfo) {
                    this.ChannelInfo = ChannelInfo;
                }

                public String getPic() {
                    return Pic;
                }

                public void setPic(String Pic) {
                    this.Pic = Pic;
                }
            }
        }

        /**
         * A wrapper of the same shape as HouseSmallListBeanX: a Count plus a list, with nothing
         * keeping the two in step.
         */
        public static class HouseHomeListBeanX {

            private int Count;
            private List<HouseHomeListBean> HouseHomeList;

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public List<HouseHomeListBean> getHouseHomeList() {
                return HouseHomeList;
            }

            public void setHouseHomeList(List<HouseHomeListBean> HouseHomeList) {
                this.HouseHomeList = HouseHomeList;
            }

            /**
             * It has the same seven String fields as HouseSmallListBean, each null until set, yet
             * it is a distinct class, so code that handles both needs two overloads or a copy
             * step.
             */
            public static class HouseHomeListBean {

                private String Name;
                private String Memo;
                private String Pic;
                private String Url;
                private String NavId;
                private String channelUrl;
                private String channelInfo;

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getMemo() {
                    return Memo;
                }

                public void setMemo(String Memo) {
                    this.Memo = Memo;
                }

                public String getPic() {
                    return Pic;
                }

                public void setPic(String Pic) {
                    this.Pic = Pic;
                }

                public String getUrl() {
                    return Url;
                }

                public void setUrl(String Url) {
                    this.Url = Url;
                }

                public String getNavId() {
                    return NavId;
                }

                public void setNavId(String NavId) {
                    this.NavId = NavId;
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
            }
        }

        /**
         * Alongside its Count and list, this wrapper holds its own ChannelInfo. Each
         * HouseCSListBean item also has a channelInfo, and the two are stored separately, so
         * setting one never changes the other.
         */
        public static class HouseCSListBeanX {

            private int Count;
            private String ChannelInfo;
            private List<HouseCSListBean> HouseCSList;

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public String getChannelInfo() {
                return ChannelInfo;
            }

            public void setChannelInfo(String ChannelInfo) {
                this.ChannelInfo = ChannelInfo;
            }

            public List<HouseCSListBean> getHouseCSList() {
                return HouseCSList;
            }

            public void setHouseCSList(List<HouseCSListBean> HouseCSList) {
                this.HouseCSList = HouseCSList;
            }

            /**
             * A shorter item than HouseSmallListBean, with Name, Url, NavId, channelUrl and
             * channelInfo but no Memo or Pic, so there is no image field to read.
             */
            public static class HouseCSListBean {

                private String Name;
                private String Url;
                private String NavId;
                private String channelUrl;
                private String channelInfo;

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getUrl() {
                    return Url;
                }

                public void setUrl(String Url) {
                    this.Url = Url;
                }

                public String getNavId() {
                    return NavId;
                }

                public void setNavId(String NavId) {
                    this.NavId = NavId;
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
            }
        }

        /**
         * It mirrors HouseCSListBeanX exactly: a Count, a wrapper-level ChannelInfo and a typed
         * list, none of them derived from the others.
         */
        public static class HouseCZListBeanX {

            private int Count;
            private String ChannelInfo;
            private List<HouseCZListBean> HouseCZList;

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public String getChannelInfo() {
                return ChannelInfo;
            }

            public void setChannelInfo(String ChannelInfo) {
                this.ChannelInfo = ChannelInfo;
            }

            public List<HouseCZListBean> getHouseCZList() {
                return HouseCZList;
            }

            public void setHouseCZList(List<HouseCZListBean> HouseCZList) {
                this.HouseCZList = HouseCZList;
            }

            /**
             * It has the same five String fields as HouseCSListBean, but it is its own class and
             * the two are not interchangeable in typed lists.
             */
            public static class HouseCZListBean {

                private String Name;
                private String Url;
                private String NavId;
                private String channelUrl;
                private String channelInfo;

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getUrl() {
                    return Url;
                }

                public void setUrl(String Url) {
                    this.Url = Url;
                }

                public String getNavId() {
                    return NavId;
                }

                public void setNavId(String NavId) {
                    this.NavId = NavId;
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
            }
        }

        /**
         * A wrapper of Count plus a list of HouseNavListBean items, with no ChannelInfo at this
         * level.
         */
        public static class HouseNavListBeanX {

            private int Count;
            private List<HouseNavListBean> HouseNavList;

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public List<HouseNavListBean> getHouseNavList() {
                return HouseNavList;
            }

            public void setHouseNavList(List<HouseNavListBean> HouseNavList) {
                this.HouseNavList = HouseNavList;
            }

            /**
             * The item repeats the seven-field layout of HouseSmallListBean and HouseHomeListBean,
             * with every String null until its setter runs.
             */
            public static class HouseNavListBean {

                private String Name;
                private String Memo;
                private String Pic;
                private String Url;
                private String NavId;
                private String channelUrl;
                private String channelInfo;

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getMemo() {
                    return Memo;
                }

                public void setMemo(String Memo) {
                    this.Memo = Memo;
                }

                public String getPic() {
                    return Pic;
                }

                public void setPic(String Pic) {
                    this.Pic = Pic;
                }

                public String getUrl() {
                    return Url;
                }

                public void setUrl(String Url) {
                    this.Url = Url;
                }

                public String getNavId() {
                    return NavId;
                }

                public void setNavId(String NavId) {
                    this.NavId = NavId;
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
            }
        }

        /**
         * A wrapper for CsListBean records that adds a ChannelInfo string next to Count and the
         * list. All three are set independently.
         */
        public static class CsListBeanX {

            private int Count;
            private String ChannelInfo;
            private List<CsListBean> CsList;

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public String getChannelInfo() {
                return ChannelInfo;
            }

            public void setChannelInfo(String ChannelInfo) {
                this.ChannelInfo = ChannelInfo;
            }

            public List<CsListBean> getCsList() {
                return CsList;
            }

            public void setCsList(List<CsListBean> CsList) {
                this.CsList = CsList;
            }

            /**
             * A listing record that mixes String text fields, int flags and counters, and a
             * boolean ad marker. Only getImage changes what it returns, turning a null image into
             * an empty string, while every other getter returns the stored value as is.
             */
            public static class CsListBean {

                private int ID;
                private String Title;
                private String Community;
                private String HClassName;
                private String Renovation;
                private String Orientation;
                private String HType;
                private String Equipment;
                /**
                 * IsVideo, IsZJ and IsTop are plain ints that default to 0. Nothing limits them to
                 * 0 or 1, so a check such as getIsTop() == 1 treats every other value, 2 included,
                 * as not set.
                 */
                private int IsVideo;
                private int Proportion;
                /**
                 * Price is kept as a String, so sorting or arithmetic needs parsing first. A text
                 * sort puts "1000" before "200" because it compares character by character.
                 */
                private String Price;
                private String UpTime;
                private String Image;
                private int IsZJ;
                private int IsTop;
                /**
                 * The explicit false matches the Java default, and only setAd changes it. The flag
                 * is separate from every other field, so setting it leaves the listing data
                 * unchanged.
                 */
                private boolean ad = false;

                public void setAd(boolean ad) {
                    this.ad = ad;
                }

                public boolean isAd() {
                    return ad;
                }

                public int getIsVideo() {
                    return IsVideo;
                }

                /**
                 * The parameter is lowercase isVideo while the field is IsVideo, so the bare
                 * assignment writes the field, as it does in setEquipment just below.
                 */
                public void setIsVideo(int isVideo) {
                    IsVideo = isVideo;
                }

                public String getEquipment() {
                    return Equipment;
                }

                public void setEquipment(String equipment) {
                    Equipment = equipment;
                }

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                public String getCommunity() {
                    return Community;
                }

                public void setCommunity(String Community) {
                    this.Community = Community;
                }

                public String getHClassName() {
                    return HClassName;
                }

                public void setHClassName(String HClassName) {
                    this.HClassName = HClassName;
                }

                public String getRenovation() {
                    return Renovation;
                }

                public void setRenovation(String Renovation) {
                    this.Renovation = Renovation;
                }

                public String getOrientation() {
                    return Orientation;
                }

                public void setOrientation(String Orientation) {
                    this.Orientation = Orientation;
                }

                public String getHType() {
                    return HType;
                }

                public void setHType(String HType) {
                    this.HType = HType;
                }

                public int getProportion() {
                    return Proportion;
                }

                public void setProportion(int Proportion) {
                    this.Proportion = Proportion;
                }

                public String getPrice() {
                    return Price;
                }

                public void setPrice(String Price) {
                    this.Price = Price;
                }

                public String getUpTime() {
                    return UpTime;
                }

                public void setUpTime(String UpTime) {
                    this.UpTime = UpTime;
                }

                /**
                 * Turns a missing image into an empty string: after setImage(null), getImage()
                 * returns "" rather than null, so callers can call length() or equals on it
                 * without a null check. An empty string still reaches them, so code that loads the
                 * image must test isEmpty if it must skip blanks. CzListBean.getImage has no such
                 * guard.
                 */
                public String getImage() {
                    if(Image==null)
                        return "";
                    return Image;
                }

                public void setImage(String Image) {
                    this.Image = Image;
                }

                public int getIsZJ() {
                    return IsZJ;
                }

                public void setIsZJ(int IsZJ) {
                    this.IsZJ = IsZJ;
                }

                public int getIsTop() {
                    return IsTop;
                }

                public void setIsTop(int IsTop) {
                    this.IsTop = IsTop;
                }
            }
        }

        /**
         * It has the same three parts as CsListBeanX: a Count, a ChannelInfo and a typed list,
         * each stored as given.
         */
        public static class CzListBeanX {

            private int Count;
            private String ChannelInfo;
            private List<CzListBean> CzList;

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public String getChannelInfo() {
                return ChannelInfo;
            }

            public void setChannelInfo(String ChannelInfo) {
                this.ChannelInfo = ChannelInfo;
            }

            public List<CzListBean> getCzList() {
                return CzList;
            }

            public void setCzList(List<CzListBean> CzList) {
                this.CzList = CzList;
            }

            /**
             * Close to CsListBean, but with Decorate where CsListBean has Equipment, Price
             * declared last, and an image getter with no null guard. The two classes share no
             * supertype, so code for both must be written twice or copy between them.
             */
            public static class CzListBean {

                private int ID;
                private String Title;
                private String Community;
                private String HClassName;
                private String Renovation;
                private String Orientation;
                private String HType;
                private int IsVideo;
                private String Decorate;
                private int Proportion;
                private String UpTime;
                private String Image;
                private int IsZJ;
                private int IsTop;
                private String Price;
                /**
                 * It defaults to false like the other ad flags in this file and changes only
                 * through setAd.
                 */
                private boolean ad = false;

                public void setAd(boolean ad) {
                    this.ad = ad;
                }

                public boolean isAd() {
                    return ad;
                }

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                public String getCommunity() {
                    return Community;
                }

                public void setCommunity(String Community) {
                    this.Community = Community;
                }

                public String getHClassName() {
                    return HClassName;
                }

                public void setHClassName(String HClassName) {
                    this.HClassName = HClassName;
                }

                public String getRenovation() {
                    return Renovation;
                }

                public void setRenovation(String Renovation) {
                    this.Renovation = Renovation;
                }

                public String getOrientation() {
                    return Orientation;
                }

                public void setOrientation(String Orientation) {
                    this.Orientation = Orientation;
                }

                public String getHType() {
                    return HType;
                }

                public void setHType(String HType) {
                    this.HType = HType;
                }

                public int getIsVideo() {
                    return IsVideo;
                }

                /**
                 * Unlike CsListBean.setIsVideo, the parameter here matches the field name exactly,
                 * so this is needed on the left side. Without it, the line would assign the
                 * parameter to itself.
                 */
                public void setIsVideo(int IsVideo) {
                    this.IsVideo = IsVideo;
                }

                public String getDecorate() {
                    return Decorate;
                }

                public void setDecorate(String Decorate) {
                    this.Decorate = Decorate;
                }

                public int getProportion() {
                    return Proportion;
                }

                public void setProportion(int Proportion) {
                    this.Proportion = Proportion;
                }

                public String getUpTime() {
                    return UpTime;
                }

                public void setUpTime(String UpTime) {
                    this.UpTime = UpTime;
                }

                /**
                 * Returns the stored field unchanged, so an unset or null image comes back as
                 * null, unlike the empty-string fallback in CsListBean.getImage.
                 */
                public String getImage() {
                    return Image;
                }

                public void setImage(String Image) {
                    this.Image = Image;
                }

                public int getIsZJ() {
                    return IsZJ;
                }

                public void setIsZJ(int IsZJ) {
                    this.IsZJ = IsZJ;
                }

                public int getIsTop() {
                    return IsTop;
                }

                public void setIsTop(int IsTop) {
                    this.IsTop = IsTop;
                }

                public String getPrice() {
                    return Price;
                }

                public void setPrice(String Price) {
                    this.Price = Price;
                }
            }
        }
    }

    /**
     * Holds the video section: a Count, three separate channel strings and a list of
     * VideoListBeanX items. All five fields are set independently, and Count is not derived from
     * the list.
     */
    public static class VideoListBean {

        private int Count;
        private String CsChannelInfo;
        private String CzChannelInfo;
        private String CdChannelInfo;
        /**
         * Inside the class the inner List is named VideoList, like the ServerInfoBean field that
         * holds this wrapper, so the full path reads getVideoList().getVideoList().
         */
        private List<VideoListBeanX> VideoList;

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public String getCsChannelInfo() {
            return CsChannelInfo;
        }

        public void setCsChannelInfo(String CsChannelInfo) {
            this.CsChannelInfo = CsChannelInfo;
        }

        public String getCzChannelInfo() {
            return CzChannelInfo;
        }

        public void setCzChannelInfo(String CzChannelInfo) {
            this.CzChannelInfo = CzChannelInfo;
        }

        public String getCdChannelInfo() {
            return CdChannelInfo;
        }

        public void setCdChannelInfo(String CdChannelInfo) {
            this.CdChannelInfo = CdChannelInfo;
        }

        public List<VideoListBeanX> getVideoList() {
            return VideoList;
        }

        public void setVideoList(List<VideoListBeanX> VideoList) {
            this.VideoList = VideoList;
        }

        /**
         * A video item in which FwType is an int and the other fields are Strings, except IsVideo,
         * which is an Object. The field types differ from the same-named fields in CsListBean and
         * CzListBean, so values cannot be copied between those classes without conversion.
         */
        public static class VideoListBeanX {
            /**
             * It defaults to 0 when never set, and any int is accepted.
             */
            private int FwType;
            private String Pic;
            /**
             * Declared as Object, while CsListBean and CzListBean use int, so it holds whatever
             * runtime type was passed in. Check it with instanceof before treating it as a number,
             * string or boolean, since a blind cast can throw ClassCastException.
             */
            private Object IsVideo;
            private String Title1;
            private String Title2;
            private String Title3;
            private String HomeLabel;
            /**
             * Text like the Price in the listing records, so numeric use needs parsing first.
             */
            private String Price;
            private String LinkUrl;
            /**
             * A String here but an int in CsListBean and CzListBean. Compare it with equals, not
             * ==, because == compares references. A comparison with the int literal 1 does not
             * compile.
             */
            private String IsTop;
            /**
             * It starts false and changes only through setAd, the same as the ad flags on the two
             * listing record classes.
             */
            private boolean ad = false;

            public void setAd(boolean ad) {
                this.ad = ad;
            }

            public boolean isAd() {
                return ad;
            }

            public int getFwType() {
                return FwType;
            }

            public void setFwType(int FwType) {
                this.FwType = FwType;
            }

            public String getPic() {
                return Pic;
            }

            public void setPic(String Pic) {
                this.Pic = Pic;
            }

            public Object getIsVideo() {
                return IsVideo;
            }

            public void setIsVideo(Object IsVideo) {
                this.IsVideo = IsVideo;
            }

            public String getTitle1() {
                return Title1;
            }

            public void setTitle1(String Title1) {
                this.Title1 = Title1;
            }

            public String getTitle2() {
                return Title2;
            }

            public void setTitle2(String Title2) {
                this.Title2 = Title2;
            }

            public String getTitle3() {
                return Title3;
            }

            public void setTitle3(String Title3) {
                this.Title3 = Title3;
            }

            public String getHomeLabel() {
                return HomeLabel;
            }

            public void setHomeLabel(String HomeLabel) {
                this.HomeLabel = HomeLabel;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public String getLinkUrl() {
                return LinkUrl;
            }

            public void setLinkUrl(String LinkUrl) {
                this.LinkUrl = LinkUrl;
            }

            public String getIsTop() {
                return IsTop;
            }

            /**
             * The parameter is lowercase isTop, unlike the field IsTop, so the bare assignment
             * reaches the field. Since the field is a String, null and any text are accepted as
             * given.
             */
            public void setIsTop(String isTop) {
                IsTop = isTop;
            }
        }
    }
}
