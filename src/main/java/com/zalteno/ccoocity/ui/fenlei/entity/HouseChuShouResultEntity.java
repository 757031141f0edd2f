/*
 * Wraps a ServerInfo object whose HomeChuShouData list holds the rows that HouseChuShouAdapter
 * displays. Each HomeChuShouDataBean is a plain holder of an ID, link, image, text fields, price,
 * tag and two int flags. The adapter reads Img, Str1, Str2 and Price as text, and it compares
 * IsVideo and IsRecom with 1. The other fields are exposed only through their accessors.
 */
package com.zalteno.ccoocity.ui.fenlei.entity;

import java.util.List;

public class HouseChuShouResultEntity {

    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    public static class ServerInfoBean {
        /**
         * Null until set; if handed straight to HouseChuShouAdapter, a null list yields zero rows
         * rather than an exception.
         */
        private List<HomeChuShouDataBean> HomeChuShouData;

        public List<HomeChuShouDataBean> getHomeChuShouData() {
            return HomeChuShouData;
        }

        public void setHomeChuShouData(List<HomeChuShouDataBean> HomeChuShouData) {
            this.HomeChuShouData = HomeChuShouData;
        }

    }

    public static class HomeChuShouDataBean {

        private int ID;
        private String LinkUrl;
        private String Img;
        /**
         * An int, not a boolean: HouseChuShouAdapter shows its video icon only when this equals 1,
         * so the default 0 hides it.
         */
        private int IsVideo;
        private String Str1;
        private String Str2;
        private String Str3;
        private String Str4;
        /**
         * Kept as a String and passed directly to setText, so it appears exactly as stored, with
         * no number formatting.
         */
        private String Price;
        private String Tag;
        /**
         * Also an int flag: the adapter shows jian_tv only for the value 1, and hides it for 0 or
         * any other value.
         */
        private int IsRecom;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getIsVideo() {
            return IsVideo;
        }

        public void setIsVideo(int IsVideo) {
            this.IsVideo = IsVideo;
        }

        public String getStr1() {
            return Str1;
        }

        public void setStr1(String Str1) {
            this.Str1 = Str1;
        }

        public String getStr2() {
            return Str2;
        }

        public void setStr2(String Str2) {
            this.Str2 = Str2;
        }

        public String getStr3() {
            return Str3;
        }

        public void setStr3(String Str3) {
            this.Str3 = Str3;
        }

        public String getStr4() {
            return Str4;
        }

        public void setStr4(String Str4) {
            this.Str4 = Str4;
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

        public int getIsRecom() {
            return IsRecom;
        }

        public void setIsRecom(int IsRecom) {
            this.IsRecom = IsRecom;
        }
    }
}
