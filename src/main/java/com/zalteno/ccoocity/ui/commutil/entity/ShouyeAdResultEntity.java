/*
 * Wraps a reply into a MessageList part and one ServerInfoBean, which holds two lists of
 * ShouyeAdEntity. ServerInfo is a single object here, not a list, so a reader goes through
 * getServerInfo().getDivInfo() and must check each level for null.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The app's own ads of a list: the ones among the rows and the ones on top.
 */
public class ShouyeAdResultEntity implements Serializable {

    private MessageList MessageList;
    private ServerInfoBean ServerInfo;

    public MessageList getMessageList() {
        return MessageList;
    }

    public void setMessageList(MessageList messageList) {
        this.MessageList = messageList;
    }

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean serverInfo) {
        this.ServerInfo = serverInfo;
    }

    /**
     * Both lists hold the same ShouyeAdEntity type, so only the field a list sits in tells them
     * apart.
     */
    public static class ServerInfoBean implements Serializable {
        private List<ShouyeAdEntity> DivInfo;
        private List<ShouyeAdEntity> TopDivInfo;

        public List<ShouyeAdEntity> getDivInfo() {
            return DivInfo;
        }

        public void setDivInfo(List<ShouyeAdEntity> divInfo) {
            this.DivInfo = divInfo;
        }

        public List<ShouyeAdEntity> getTopDivInfo() {
            return TopDivInfo;
        }

        public void setTopDivInfo(List<ShouyeAdEntity> topDivInfo) {
            this.TopDivInfo = topDivInfo;
        }

    }

}
