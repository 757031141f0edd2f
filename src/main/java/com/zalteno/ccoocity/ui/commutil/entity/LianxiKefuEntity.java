/*
 * Holds one reply under ServerInfo, which pairs a list of staff rows with a single Config of
 * contact strings. Callers go through getServerInfo() first, then getDataList() or getConfig().
 * Each getter hands back the stored object as is, so anything never set stays null.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The customer service of the city: its staff (DataList) and its contacts (Config).
 */
public class LianxiKefuEntity implements Serializable {

    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean serverInfo) {
        this.ServerInfo = serverInfo;
    }

    /**
     * Every class here is static nested and Serializable, so the whole tree can pass through Java
     * serialization; a non-Serializable member would make that throw.
     */
    public static class ServerInfoBean implements Serializable {
        private List<DataListBean> DataList;
        private ConfigBean Config;

        public List<DataListBean> getDataList() {
            return DataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.DataList = dataList;
        }

        public ConfigBean getConfig() {
            return Config;
        }

        public void setConfig(ConfigBean config) {
            this.Config = config;
        }

    }

    public static class DataListBean implements Serializable {
        /**
         * Userid is an int that reads 0 when unset. It is spelled with a lower-case "id", unlike
         * UserID in DashangEntity.
         */
        private int Userid;
        private String Userface;
        private String Nick;

        public int getUserid() {
            return Userid;
        }

        public void setUserid(int userid) {
            this.Userid = userid;
        }

        public String getUserface() {
            return Userface;
        }

        public void setUserface(String userface) {
            this.Userface = userface;
        }

        public String getNick() {
            return Nick;
        }

        public void setNick(String nick) {
            this.Nick = nick;
        }

    }

    public static class ConfigBean implements Serializable {
        /**
         * All three contacts are strings, so a phone or QQ number keeps leading zeros and any
         * other text, and nothing checks its format.
         */
        private String WX;
        private String QQ;
        private String Phone;

        public String getWX() {
            return WX;
        }

        public void setWX(String wX) {
            this.WX = wX;
        }

        public String getQQ() {
            return QQ;
        }

        public void setQQ(String qQ) {
            this.QQ = qQ;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            this.Phone = phone;
        }

    }

}
