/*
 * Gson target for the simple forum home page: ServerInfo wraps a board list and a list of top
 * topics. The nested classes are static, so Gson can create them without an outer instance. Fields
 * without setters, such as the two lists, ParentId and TopicID, are still filled, because Gson
 * writes fields directly.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

import java.util.List;

/**
 * 简版论坛首页的数据（Gson 解析）：版块与置顶帖
 */
public class BbsSimpleMainBean {
    /**
     * null when the response lacks ServerInfo; callers then have neither list.
     */
    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    public static class ServerInfoBean {
        /**
         * Either list is null when its key is missing.
         */
        private List<BoardListBean> BoardList;
        private List<TopicTopListBean> TopicTopList;

        public List<BoardListBean> getBoardList() {
            return BoardList;
        }

        public List<TopicTopListBean> getTopicTopList() {
            return TopicTopList;
        }

    }

    public static class BoardListBean {
        private int BoardId;
        /**
         * Only a getter; an absent key leaves it 0.
         */
        private int ParentId;
        private String BoardName;
        private String Icon;

        public int getBoardId() {
            return BoardId;
        }

        public void setBoardId(int BoardId) {
            this.BoardId = BoardId;
        }

        public int getParentId() {
            return ParentId;
        }

        public String getBoardName() {
            return BoardName;
        }

        public void setBoardName(String BoardName) {
            this.BoardName = BoardName;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }
    }

    public static class TopicTopListBean {
        private int TopicID;
        private String Title;
        /**
         * Kept as the int the response sends; nothing here interprets it.
         */
        private int IsHb;

        public int getTopicID() {
            return TopicID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getIsHb() {
            return IsHb;
        }

        public void setIsHb(int IsHb) {
            this.IsHb = IsHb;
        }
    }
}
