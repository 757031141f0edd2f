/*
 * Gson target for the board list of the forum's view page: a MessageList block plus a ServerInfo
 * list whose entries give a board's id, name and icon address. Both top-level fields stay null
 * when the response lacks their keys.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

import com.zalteno.ccoocity.ui.commutil.entity.MessageList;
import java.util.List;

/**
 * 论坛看帖页的版块列表（Gson 解析）
 */
public class BbsKantieBankuaiEntity {
    /**
     * The field has the same name as its type; Java keeps the two apart, so the declarations still
     * resolve MessageList as the class.
     */
    private MessageList MessageList;
    /**
     * null when the key is missing, empty when it holds [], so callers must handle both.
     */
    private List<ServerInfoBean> ServerInfo;

    public MessageList getMessageList() {
        return MessageList;
    }

    public void setMessageList(MessageList MessageList) {
        this.MessageList = MessageList;
    }

    public List<ServerInfoBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<ServerInfoBean> ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    public static class ServerInfoBean {
        /**
         * An int, so a missing key leaves 0 rather than null.
         */
        private int BoardId;
        private String BoardName;
        private String Icon;

        public int getBoardId() {
            return BoardId;
        }

        public void setBoardId(int BoardId) {
            this.BoardId = BoardId;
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
}
