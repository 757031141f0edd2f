/*
 * Holds one response of the reporting section as plain fields. ServerInfo is a list of
 * ServerInfoBean posts, Extend carries the header data (a Reshare object, a BannerObj list and a
 * ReleaseBtn list), and GxNum is a separate int. Nothing here loads or checks data: values come in
 * through setters or by filling the fields directly, and readers take them back out through
 * getters.
 */
package com.zalteno.ccoocity.ui.topline.entity;

import java.util.List;

/**
 * 头条爆料栏目的返回数据（Gson 解析）：ServerInfo 是爆料列表，Extend 是头部（发布、管理入口）和发布按钮。
 */
public class ToutiaoBaoliaoBean {
    /**
     * Stays null until it is assigned, so callers should check it before iterating. getServerInfo
     * returns this stored list itself, so changes a caller makes to it change this bean.
     */
    private List<ServerInfoBean> ServerInfo;
    private ExtendBean Extend;
    /**
     * Has a getter but no setter, so this class never assigns it; it reads 0 unless the field is
     * filled directly.
     */
    private int GxNum;

    public List<ServerInfoBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<ServerInfoBean> ServerInfo) {
        this.ServerInfo = ServerInfo;
    }

    public ExtendBean getExtend() {
        return Extend;
    }

    public void setExtend(ExtendBean Extend) {
        this.Extend = Extend;
    }

    public int getGxNum() {
        return GxNum;
    }

    /**
     * One post in the ServerInfo list. TopicID, BName and SUP have getters but no setters, so they
     * read 0 or null unless their fields are filled directly. The int fields Reply and SUP are 0
     * when no value was given.
     */
    public static class ServerInfoBean {
        private int TopicID;
        private String Title;
        private String Tbody;
        private String Images;
        /**
         * Uses the VideoData type nested in TouTiaoHeadBean, so a change to that class also
         * changes what this list holds. It is null when nothing was given, while Images is a
         * single String rather than a list.
         */
        private List<TouTiaoHeadBean.VideoData> VideoData;
        private String Userface;
        private String Role;
        private String BName;
        private String MapName;
        private String ReplyTime;
        private int Reply;
        private int SUP;

        public int getTopicID() {
            return TopicID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTbody() {
            return Tbody;
        }

        public void setTbody(String Tbody) {
            this.Tbody = Tbody;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String Images) {
            this.Images = Images;
        }

        public List<TouTiaoHeadBean.VideoData> getVideoData() {
            return VideoData;
        }

        public void setVideoData(List<TouTiaoHeadBean.VideoData> VideoData) {
            this.VideoData = VideoData;
        }

        public String getUserface() {
            return Userface;
        }

        public void setUserface(String Userface) {
            this.Userface = Userface;
        }

        public String getRole() {
            return Role;
        }

        public void setRole(String Role) {
            this.Role = Role;
        }

        public String getBName() {
            return BName;
        }

        public String getMapName() {
            return MapName;
        }

        public void setMapName(String MapName) {
            this.MapName = MapName;
        }

        public String getReplyTime() {
            return ReplyTime;
        }

        public void setReplyTime(String ReplyTime) {
            this.ReplyTime = ReplyTime;
        }

        public int getReply() {
            return Reply;
        }

        public void setReply(int Reply) {
            this.Reply = Reply;
        }

        public int getSUP() {
            return SUP;
        }

    }

    /**
     * Header section of the response. All three fields are getter-only, so this class never sets
     * them. ReShare reuses the Reshare type from TouTiaoHeadBean instead of having a type of its
     * own.
     */
    public static class ExtendBean {
        private TouTiaoHeadBean.ExtendBean.Reshare ReShare;
        private List<BannerObjBean> BannerObj;
        private List<ReleaseBtnBean> ReleaseBtn;

        public TouTiaoHeadBean.ExtendBean.Reshare getReShare() {
            return ReShare;
        }

        public List<BannerObjBean> getBannerObj() {
            return BannerObj;
        }

        public List<ReleaseBtnBean> getReleaseBtn() {
            return ReleaseBtn;
        }

        /**
         * One banner entry. Title, Info, Image and Nav are Strings stored exactly as given, with
         * no check for null or empty values.
         */
        public static class BannerObjBean {
            private String Title;
            private String Info;
            private String Image;
            private String Nav;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getInfo() {
                return Info;
            }

            public void setInfo(String Info) {
                this.Info = Info;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getNav() {
                return Nav;
            }

            public void setNav(String Nav) {
                this.Nav = Nav;
            }
        }

        /**
         * A release button with only an image and a Nav value; unlike BannerObjBean it carries no
         * title or info text.
         */
        public static class ReleaseBtnBean {
            private String Image;
            private String Nav;

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getNav() {
                return Nav;
            }

            public void setNav(String Nav) {
                this.Nav = Nav;
            }
        }
    }
}
