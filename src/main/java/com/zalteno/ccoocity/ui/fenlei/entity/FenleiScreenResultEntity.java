/*
 * Holds a parsed result under ServerInfo: three flat lists of StrBean (StrZone, StrHuXing,
 * StrMoney) and a list of MoreBean groups. Each MoreBean pairs a name with its own StrBean list.
 * StrBean carries an id, a name and an isSelect flag that can be toggled through setSelect. No
 * logic runs here; each list stays null until it is set.
 */
package com.zalteno.ccoocity.ui.fenlei.entity;

import java.util.List;

public class FenleiScreenResultEntity {

    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    public static class ServerInfoBean {
        /**
         * Each list is null until its setter runs, so callers must check for null before
         * iterating.
         */
        private List<StrBean> StrZone;
        private List<StrBean> StrHuXing;
        private List<StrBean> StrMoney;
        private List<MoreBean> More;

        public List<StrBean> getStrZone() {
            return StrZone;
        }

        public void setStrZone(List<StrBean> StrZone) {
            this.StrZone = StrZone;
        }

        public List<StrBean> getStrHuXing() {
            return StrHuXing;
        }

        public void setStrHuXing(List<StrBean> StrHuXing) {
            this.StrHuXing = StrHuXing;
        }

        public List<StrBean> getStrMoney() {
            return StrMoney;
        }

        public void setStrMoney(List<StrBean> StrMoney) {
            this.StrMoney = StrMoney;
        }

        public List<MoreBean> getMore() {
            return More;
        }

        public void setMore(List<MoreBean> More) {
            this.More = More;
        }
    }

    public static class StrBean {

        private int id;
        private String name;
        /**
         * Defaults to false. The getter isSelect() and the setter setSelect() follow the boolean
         * bean convention, so a bean tool sees the property as select.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Groups a named list of StrBean, the same type as the top-level lists, so each item in it
     * carries its own selection flag.
     */
    public static class MoreBean {

        private String name;
        private List<StrBean> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<StrBean> getData() {
            return data;
        }

        public void setData(List<StrBean> data) {
            this.data = data;
        }


    }
}
