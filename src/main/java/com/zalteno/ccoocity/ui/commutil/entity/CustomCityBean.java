/*
 * Holds a list of ServerInfoBean rows under a ServerInfo field. Unlike BbsSearchResultEntity,
 * ServerInfo here is a List and not a single object. Each row is a plain holder with no shared
 * state.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The cities of a customised edition of the app.
 */
public class CustomCityBean implements Serializable {

    /**
     * The list is kept and handed back by reference, so changes made through the returned list
     * affect this bean; it stays null until set.
     */
    private List<ServerInfoBean> ServerInfo;

    public List<ServerInfoBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<ServerInfoBean> serverInfo) {
        this.ServerInfo = serverInfo;
    }

    public static class ServerInfoBean implements Serializable {
        /**
         * SiteID reads 0 when unset, so 0 can't be told apart from a missing id.
         */
        private int SiteID;
        private String SiteName;
        private String AreaName;
        /**
         * SiteSqURL, WapSiteUrl and WapSqOldUrl are three separate strings, and nothing checks
         * that any of them is a well-formed URL.
         */
        private String SiteSqURL;
        private String WapSiteUrl;
        private String WapSqOldUrl;
        /**
         * IsPhoneReg and IsAuthe are ints rather than booleans, and nothing here limits them to 0
         * or 1.
         */
        private int IsPhoneReg;
        private int IsAuthe;
        /**
         * Spell and Initial are strings with no length rule, so Initial is not guaranteed to be
         * one character.
         */
        private String Spell;
        private String Initial;

        public int getSiteID() {
            return SiteID;
        }

        public void setSiteID(int siteID) {
            this.SiteID = siteID;
        }

        public String getSiteName() {
            return SiteName;
        }

        public void setSiteName(String siteName) {
            this.SiteName = siteName;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String areaName) {
            this.AreaName = areaName;
        }

        public String getSiteSqURL() {
            return SiteSqURL;
        }

        public void setSiteSqURL(String siteSqURL) {
            this.SiteSqURL = siteSqURL;
        }

        public String getWapSiteUrl() {
            return WapSiteUrl;
        }

        public void setWapSiteUrl(String wapSiteUrl) {
            this.WapSiteUrl = wapSiteUrl;
        }

        public String getWapSqOldUrl() {
            return WapSqOldUrl;
        }

        public void setWapSqOldUrl(String wapSqOldUrl) {
            this.WapSqOldUrl = wapSqOldUrl;
        }

        public int getIsPhoneReg() {
            return IsPhoneReg;
        }

        public void setIsPhoneReg(int isPhoneReg) {
            this.IsPhoneReg = isPhoneReg;
        }

        public int getIsAuthe() {
            return IsAuthe;
        }

        public void setIsAuthe(int isAuthe) {
            this.IsAuthe = isAuthe;
        }

        public String getSpell() {
            return Spell;
        }

        public void setSpell(String spell) {
            this.Spell = spell;
        }

        public String getInitial() {
            return Initial;
        }

        public void setInitial(String initial) {
            this.Initial = initial;
        }

    }

}
