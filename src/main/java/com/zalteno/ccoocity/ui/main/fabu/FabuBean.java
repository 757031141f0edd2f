/*
 * Mirrors the nested reply: the root holds ServerInfo, which holds the ConfigData list, and each
 * entry gives its type pair, flag id, title, icon and corner-mark settings. Readers walk
 * getServerInfo().getConfigData(). Each level stays null when nothing fills it, so check both
 * before iterating.
 */
package com.zalteno.ccoocity.ui.main.fabu;

import java.util.List;

/**
 * 发布配置（PHSocket_GetPubConfigInfo）的返回数据：发布入口列表
 */
public class FabuBean {
    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    /**
     * The nested classes are static, so they can be built without an enclosing FabuBean instance.
     */
    public static class ServerInfoBean {
        private List<ConfigDataBean> ConfigData;

        public List<ConfigDataBean> getConfigData() {
            return ConfigData;
        }

        public static class ConfigDataBean {
            /**
             * The int fields read 0 when nothing sets them, so a missing type or flag looks the
             * same as a real 0.
             */
            private int FirstType;
            private int SecondType;
            private int FlagID;
            private String Title;
            private String Icon;
            /**
             * CornerOpen is an int flag here, unlike the string openCorner of the life menu
             * entries.
             */
            private int CornerOpen;
            private String CornerTxt;
            private String CornerColor;

            public int getFirstType() {
                return FirstType;
            }

            public void setFirstType(int FirstType) {
                this.FirstType = FirstType;
            }

            public int getSecondType() {
                return SecondType;
            }

            public void setSecondType(int SecondType) {
                this.SecondType = SecondType;
            }

            /**
             * FlagID and CornerTxt have getters but no setters, unlike the fields around them, so
             * code cannot change them after the object is filled.
             */
            public int getFlagID() {
                return FlagID;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public int getCornerOpen() {
                return CornerOpen;
            }

            public void setCornerOpen(int CornerOpen) {
                this.CornerOpen = CornerOpen;
            }

            public String getCornerTxt() {
                return CornerTxt;
            }

            public String getCornerColor() {
                return CornerColor;
            }

            public void setCornerColor(String CornerColor) {
                this.CornerColor = CornerColor;
            }
        }
    }
}
