/*
 * Holds one reply: a MessageList status beside a ServerInfo body whose two lists share the
 * DataListBean row type. The two parts are set independently, so one may be present without the
 * other. No getter copies or defaults a value, so unset parts stay null.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The conversations of a public account: its own (dataList) and the others (otherChilds).
 */
public class MpChildListResultEntity implements Serializable {

    /**
     * The field has the same name as its type. Inside this class the name means the field in
     * expressions and the type in declarations.
     */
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

    public static class ServerInfoBean implements Serializable {
        /**
         * dataList and otherChilds hold the same row type, so one loop can handle both. Each is
         * stored and returned by reference.
         */
        private List<DataListBean> dataList;
        private List<DataListBean> otherChilds;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public List<DataListBean> getOtherChilds() {
            return otherChilds;
        }

        public void setOtherChilds(List<DataListBean> otherChilds) {
            this.otherChilds = otherChilds;
        }

    }

    public static class DataListBean implements Serializable {
        /**
         * id, msgSource, fromIdentity and toIdentity are ints whose meaning this class doesn't
         * define, and all read 0 when unset.
         */
        private int id;
        private String icon;
        private String pName;
        private String intro;
        private String remark;
        /**
         * lastInfoTime is a string, so sorting rows by it compares text, not times.
         */
        private String lastInfoTime;
        private int msgSource;
        /**
         * noReadCount has no lower bound enforced here, so a negative count from the data is kept
         * as is.
         */
        private int noReadCount;
        private int fromIdentity;
        private int toIdentity;
        /**
         * xxh is a boolean that reads false when unset, and nothing here gives it a meaning.
         */
        private boolean xxh;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPName() {
            return pName;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getLastInfoTime() {
            return lastInfoTime;
        }

        public void setLastInfoTime(String lastInfoTime) {
            this.lastInfoTime = lastInfoTime;
        }

        public int getMsgSource() {
            return msgSource;
        }

        public void setMsgSource(int msgSource) {
            this.msgSource = msgSource;
        }

        public int getNoReadCount() {
            return noReadCount;
        }

        public void setNoReadCount(int noReadCount) {
            this.noReadCount = noReadCount;
        }

        public int getFromIdentity() {
            return fromIdentity;
        }

        public void setFromIdentity(int fromIdentity) {
            this.fromIdentity = fromIdentity;
        }

        public int getToIdentity() {
            return toIdentity;
        }

        public void setToIdentity(int toIdentity) {
            this.toIdentity = toIdentity;
        }

        public boolean isXxh() {
            return xxh;
        }

        public void setXxh(boolean xxh) {
            this.xxh = xxh;
        }

    }

}
