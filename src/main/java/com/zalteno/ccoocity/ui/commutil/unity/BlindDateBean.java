/*
 * Holds one page of the blind-date listing: a list of person rows and an Extend block with a
 * search link, banners and visitors. It is plain get and set state with no logic. Every nested
 * type is static and Serializable, because serializing the outer object walks all of its fields.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the blind-date list (ServerInfo) with the page's search link, banners and visitors (Extend).
 */
public class BlindDateBean implements Serializable {

    /**
     * The rows of the page; null until set, so callers must check before iterating.
     */
    private List<ServerInfoBean> ServerInfo;
    /**
     * The page's extra block; may be null when never set, with the same check needed.
     */
    private ExtendBean Extend;

    public List<ServerInfoBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<ServerInfoBean> serverInfo) {
        this.ServerInfo = serverInfo;
    }

    public ExtendBean getExtend() {
        return Extend;
    }

    public void setExtend(ExtendBean extend) {
        this.Extend = extend;
    }

    /**
     * One person row; every field is a plain value with no checks, and unset strings stay null.
     */
    public static class ServerInfoBean implements Serializable {
        private String UserFace;
        private String Name;
        private String SiteName;
        /**
         * Age is an int, while Height below is a String, so height arrives as text as given.
         */
        private int Age;
        private String Height;
        private String SchoolingName;
        private String JobName;
        private String IncomeName;
        /**
         * Stored as an int; this class gives the values no meaning.
         */
        private int Sex;
        /**
         * An int with no checks; this class gives the values no meaning.
         */
        private int VIPType;
        /**
         * The link a row opens, stored unchanged.
         */
        private String Url;

        public String getUserFace() {
            return UserFace;
        }

        public void setUserFace(String userFace) {
            this.UserFace = userFace;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getSiteName() {
            return SiteName;
        }

        public void setSiteName(String siteName) {
            this.SiteName = siteName;
        }

        public int getAge() {
            return Age;
        }

        public void setAge(int age) {
            this.Age = age;
        }

        public String getHeight() {
            return Height;
        }

        public void setHeight(String height) {
            this.Height = height;
        }

        public String getSchoolingName() {
            return SchoolingName;
        }

        public void setSchoolingName(String schoolingName) {
            this.SchoolingName = schoolingName;
        }

        public String getJobName() {
            return JobName;
        }

        public void setJobName(String jobName) {
            this.JobName = jobName;
        }

        public String getIncomeName() {
            return IncomeName;
        }

        public void setIncomeName(String incomeName) {
            this.IncomeName = incomeName;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            this.Sex = sex;
        }

        public int getVIPType() {
            return VIPType;
        }

        public void setVIPType(int vIPType) {
            this.VIPType = vIPType;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

    }

    /**
     * Search link, banners and visitor faces of the page, each settable on its own.
     */
    public static class ExtendBean implements Serializable {
        private SearchInfoBean SearchInfo;
        private List<BannerObjBean> BannerObj;
        /**
         * A count stored apart from AccessUList; nothing here keeps it equal to that list's size.
         */
        private int AccessUCount;
        /**
         * Visitor faces; null when unset, and may be shorter or longer than AccessUCount.
         */
        private List<AccessUListBean> AccessUList;

        public SearchInfoBean getSearchInfo() {
            return SearchInfo;
        }

        public void setSearchInfo(SearchInfoBean searchInfo) {
            this.SearchInfo = searchInfo;
        }

        public List<BannerObjBean> getBannerObj() {
            return BannerObj;
        }

        public void setBannerObj(List<BannerObjBean> bannerObj) {
            this.BannerObj = bannerObj;
        }

        public int getAccessUCount() {
            return AccessUCount;
        }

        public void setAccessUCount(int accessUCount) {
            this.AccessUCount = accessUCount;
        }

        public List<AccessUListBean> getAccessUList() {
            return AccessUList;
        }

        public void setAccessUList(List<AccessUListBean> accessUList) {
            this.AccessUList = accessUList;
        }

    }

    /**
     * Wraps a single link so the search entry can be absent as a whole (SearchInfo null).
     */
    public static class SearchInfoBean implements Serializable {
        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

    }

    /**
     * One banner: its title, picture and target link, all strings kept as given.
     */
    public static class BannerObjBean implements Serializable {
        private String Title;
        private String Image;
        private String Url;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            this.Image = image;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

    }

    /**
     * One visitor, reduced to a face picture address.
     */
    public static class AccessUListBean implements Serializable {
        private String UserFace;

        public String getUserFace() {
            return UserFace;
        }

        public void setUserFace(String userFace) {
            this.UserFace = userFace;
        }

    }

}
