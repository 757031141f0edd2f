/*
 * Pairs a MessageList part with a list of entries, each holding only a Memo string. Both fields
 * stay null until set, and the getters hand back the stored objects themselves rather than copies.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The reasons a moderator may give for deleting a thread.
 */
public class ShantieReasonEntity implements Serializable {

    private MessageList MessageList;
    private List<ServerInfoBean> ServerInfo;

    public MessageList getMessageList() {
        return MessageList;
    }

    public void setMessageList(MessageList messageList) {
        this.MessageList = messageList;
    }

    public List<ServerInfoBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<ServerInfoBean> serverInfo) {
        this.ServerInfo = serverInfo;
    }

    /**
     * Serializable because its elements are written out whenever the outer entity is serialized.
     */
    public static class ServerInfoBean implements Serializable {
        private String Memo;

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String memo) {
            this.Memo = memo;
        }

    }

}
