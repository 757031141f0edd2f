/*
 * Models one forum search reply as a ServerInfo wrapper that holds six result lists, one per kind,
 * plus the TPMore string. Callers reach a row through getServerInfo() and then a list getter.
 * Nothing here checks, copies or defaults a value, so a list that was never set stays null rather
 * than empty. The nested classes are plain holders that share no state and need no call order.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The results of a forum search by kind: deals (TPList), yellow pages (HYList), threads (BCList), users, posts and tools.
 */
public class BbsSearchResultEntity implements Serializable {

    /**
     * Null until setServerInfo is called, and every list is reached through it, so readers check
     * this first.
     */
    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean serverInfo) {
        this.ServerInfo = serverInfo;
    }

    /**
     * Static nested, so it holds no reference to an outer instance. It implements Serializable
     * because Java serialization of the outer entity walks into it and would throw
     * NotSerializableException otherwise; the same holds for each row class below.
     */
    public static class ServerInfoBean implements Serializable {
        /**
         * Each list is stored and returned as the same object with no defensive copy, so a caller
         * that adds to a returned list changes this entity.
         */
        private List<TPListBean> TPList;
        private List<HYListBean> HYList;
        private List<BCListBean> BCList;
        private List<UserListBean> UserList;
        private List<TiebaListBean> TiebaList;
        private List<ToolsBean> Tools;
        /**
         * TPMore is a string, unlike the per-row boolean More in UserListBean; nothing here
         * interprets its content.
         */
        private String TPMore;

        public List<TPListBean> getTPList() {
            return TPList;
        }

        public void setTPList(List<TPListBean> tPList) {
            this.TPList = tPList;
        }

        public List<HYListBean> getHYList() {
            return HYList;
        }

        public void setHYList(List<HYListBean> hYList) {
            this.HYList = hYList;
        }

        public List<BCListBean> getBCList() {
            return BCList;
        }

        public void setBCList(List<BCListBean> bCList) {
            this.BCList = bCList;
        }

        public List<UserListBean> getUserList() {
            return UserList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.UserList = userList;
        }

        public List<TiebaListBean> getTiebaList() {
            return TiebaList;
        }

        public void setTiebaList(List<TiebaListBean> tiebaList) {
            this.TiebaList = tiebaList;
        }

        public List<ToolsBean> getTools() {
            return Tools;
        }

        public void setTools(List<ToolsBean> tools) {
            this.Tools = tools;
        }

        public String getTPMore() {
            return TPMore;
        }

        public void setTPMore(String tPMore) {
            this.TPMore = tPMore;
        }

    }

    /**
     * A TPList row carries two separate int ids, ID and GoodId. Int fields read 0 when never set,
     * so 0 can't be told apart from a missing value here.
     */
    public static class TPListBean implements Serializable {
        private int ID;
        private int GoodId;
        private String Title;
        private String Image;
        /**
         * Both prices are text, not numbers: a value such as "12.50" must be parsed before it is
         * compared or summed, and a non-numeric string would make that parse fail.
         */
        private String OrginPrice;
        private String Price;
        /**
         * YHType is an int passed through unchanged; this class enforces no range on it.
         */
        private int YHType;
        /**
         * Nav appears in TPList, HYList, TiebaList and Tools rows, while BCList rows carry InfoUrl
         * instead.
         */
        private String Nav;

        public int getID() {
            return ID;
        }

        public void setID(int iD) {
            this.ID = iD;
        }

        public int getGoodId() {
            return GoodId;
        }

        public void setGoodId(int goodId) {
            this.GoodId = goodId;
        }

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

        public String getOrginPrice() {
            return OrginPrice;
        }

        public void setOrginPrice(String orginPrice) {
            this.OrginPrice = orginPrice;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            this.Price = price;
        }

        public int getYHType() {
            return YHType;
        }

        public void setYHType(int yHType) {
            this.YHType = yHType;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            this.Nav = nav;
        }

    }

    /**
     * All six fields of an HYList row are strings, so PhoneTxt is kept exactly as the data held
     * it, with no number formatting or validation.
     */
    public static class HYListBean implements Serializable {
        private String Title;
        private String Image;
        private String PhoneTxt;
        private String Address;
        private String Tag;
        private String Nav;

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

        public String getPhoneTxt() {
            return PhoneTxt;
        }

        public void setPhoneTxt(String phoneTxt) {
            this.PhoneTxt = phoneTxt;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            this.Address = address;
        }

        public String getTag() {
            return Tag;
        }

        public void setTag(String tag) {
            this.Tag = tag;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            this.Nav = nav;
        }

    }

    /**
     * In a BCList row LastTime is a string, so sorting rows by it would compare text, not
     * instants.
     */
    public static class BCListBean implements Serializable {
        private String Title;
        private String Author;
        private String LastTime;
        private String InfoUrl;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String author) {
            this.Author = author;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) {
            this.LastTime = lastTime;
        }

        public String getInfoUrl() {
            return InfoUrl;
        }

        public void setInfoUrl(String infoUrl) {
            this.InfoUrl = infoUrl;
        }

    }

    /**
     * In a UserList row UserID is an int that reads 0 when unset, and More is a boolean held per
     * row that reads false when unset.
     */
    public static class UserListBean implements Serializable {
        private int UserID;
        private String UserNick;
        private String UserFace;
        private boolean More;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            this.UserID = userID;
        }

        public String getUserNick() {
            return UserNick;
        }

        public void setUserNick(String userNick) {
            this.UserNick = userNick;
        }

        public String getUserFace() {
            return UserFace;
        }

        public void setUserFace(String userFace) {
            this.UserFace = userFace;
        }

        public boolean isMore() {
            return More;
        }

        public void setMore(boolean more) {
            this.More = more;
        }

    }

    /**
     * In a TiebaList row the name is held in Nick, where BCListBean has Author instead.
     */
    public static class TiebaListBean implements Serializable {
        private String Title;
        private String Nick;
        private String LastTime;
        private String Nav;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getNick() {
            return Nick;
        }

        public void setNick(String nick) {
            this.Nick = nick;
        }

        public String getLastTime() {
            return LastTime;
        }

        public void setLastTime(String lastTime) {
            this.LastTime = lastTime;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            this.Nav = nav;
        }

    }

    /**
     * In a Tools row ICON is held as a string and is not loaded or checked here.
     */
    public static class ToolsBean implements Serializable {
        private String Title;
        private String ICON;
        private String Nav;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getICON() {
            return ICON;
        }

        public void setICON(String iCON) {
            this.ICON = iCON;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            this.Nav = nav;
        }

    }

}
