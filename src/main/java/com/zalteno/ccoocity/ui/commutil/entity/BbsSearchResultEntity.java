package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The results of a forum search by kind: threads, posts, industry news, deals, users and tools.
 */
public class BbsSearchResultEntity implements Serializable {

    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean serverInfo) {
        this.ServerInfo = serverInfo;
    }

    public static class ServerInfoBean implements Serializable {
        private List<TPListBean> TPList;
        private List<HYListBean> HYList;
        private List<BCListBean> BCList;
        private List<UserListBean> UserList;
        private List<TiebaListBean> TiebaList;
        private ToolsBean Tools;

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

        public ToolsBean getTools() {
            return Tools;
        }

        public void setTools(ToolsBean tools) {
            this.Tools = tools;
        }

    }

    public static class TPListBean implements Serializable {
        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

    }

    public static class HYListBean implements Serializable {
        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

    }

    public static class BCListBean implements Serializable {
        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

    }

    public static class UserListBean implements Serializable {
        private String Nick;

        public String getNick() {
            return Nick;
        }

        public void setNick(String nick) {
            this.Nick = nick;
        }

    }

    public static class TiebaListBean implements Serializable {
        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

    }

    public static class ToolsBean implements Serializable {
        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

    }

}
