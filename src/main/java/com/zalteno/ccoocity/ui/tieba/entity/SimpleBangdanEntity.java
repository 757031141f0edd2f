/*
 * Nests the reply in three levels. The top object holds a MessageList and a ServerInfoBean, the
 * ServerInfoBean holds a list of InfoBean entries, and each InfoBean holds one user's data.
 * Getters return the stored objects and lists directly, and a field that was never set stays null,
 * so callers have to check each level before reading the next one.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import com.zalteno.ccoocity.ui.commutil.entity.MessageList;
import java.util.List;

/**
 * 简版活跃榜的返回数据（Gson 解析）
 */
public class SimpleBangdanEntity {
    private MessageList MessageList;
    private ServerInfoBean ServerInfo;

    public MessageList getMessageList() {
        return MessageList;
    }

    public void setMessageList(MessageList MessageList) {
        this.MessageList = MessageList;
    }

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    public static class ServerInfoBean {
        /**
         * Info stays null until it is set, so a missing list and an empty list are different cases
         * for callers.
         */
        private List<InfoBean> Info;

        public List<InfoBean> getInfo() {
            return Info;
        }

        public void setInfo(List<InfoBean> Info) {
            this.Info = Info;
        }

        public static class InfoBean {
            /**
             * UserID and Level are primitive ints here, so an unset value reads as 0. In
             * GuangchangInfo, by contrast, both are strings.
             */
            private int UserID;
            private String Nick;
            private String UserFace;
            private int Level;
            private String LifeAddr;
            /**
             * Sum stays a String even though the id and level in this class are ints.
             */
            private String Sum;
            /**
             * Null until set. getImagesList returns this same list object, so a caller's changes
             * to it show up here.
             */
            private List<String> ImagesList;

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

            public String getNick() {
                return Nick;
            }

            public void setNick(String Nick) {
                this.Nick = Nick;
            }

            public String getUserFace() {
                return UserFace;
            }

            public void setUserFace(String UserFace) {
                this.UserFace = UserFace;
            }

            public int getLevel() {
                return Level;
            }

            public void setLevel(int Level) {
                this.Level = Level;
            }

            public String getLifeAddr() {
                return LifeAddr;
            }

            public void setLifeAddr(String LifeAddr) {
                this.LifeAddr = LifeAddr;
            }

            public String getSum() {
                return Sum;
            }

            public void setSum(String Sum) {
                this.Sum = Sum;
            }

            public List<String> getImagesList() {
                return ImagesList;
            }

            public void setImagesList(List<String> ImagesList) {
                this.ImagesList = ImagesList;
            }
        }
    }
}
