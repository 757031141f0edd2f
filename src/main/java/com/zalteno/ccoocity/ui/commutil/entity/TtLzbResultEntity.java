/*
 * Holds a page of items, each with six string fields, and the int GxNum from the same reply.
 * Status and StatusName are separate strings. Nothing here ties one to the other or checks their
 * values, so a caller testing Status compares strings, not numbers.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of live broadcasts of the headline channel; GxNum is how many are new.
 */
public class TtLzbResultEntity implements Serializable {

    private List<ServerInfoBean> ServerInfo;
    /**
     * 0 both when the reply sent 0 and when it was never set.
     */
    private int GxNum;

    public List<ServerInfoBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<ServerInfoBean> serverInfo) {
        this.ServerInfo = serverInfo;
    }

    public int getGxNum() {
        return GxNum;
    }

    public void setGxNum(int gxNum) {
        this.GxNum = gxNum;
    }

    /**
     * Every field is a String, including Status, so a null means the field was never set rather
     * than a zero code.
     */
    public static class ServerInfoBean implements Serializable {
        private String Title;
        private String Description;
        private String Image;
        /**
         * Kept exactly as given; nothing here parses or checks it.
         */
        private String Nav;
        private String Status;
        private String StatusName;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            this.Description = description;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            this.Image = image;
        }

        public String getNav() {
            return Nav;
        }

        public void setNav(String nav) {
            this.Nav = nav;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            this.Status = status;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String statusName) {
            this.StatusName = statusName;
        }

    }

}
