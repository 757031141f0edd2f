/*
 * Holds one response: a list of ad entries, each with a numeric id and an image address.
 */
package com.zalteno.ccoocity.ui.commutil.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ads of a place of the blind-date pages.
 */
public class GetAdBean implements Serializable {

    /**
     * Null when never set, so readers should check it before iterating.
     */
    private List<ServerInfoBean> ServerInfo;

    public List<ServerInfoBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<ServerInfoBean> serverInfo) {
        this.ServerInfo = serverInfo;
    }

    /**
     * Also Serializable, because Java serialization of the outer bean needs it: the list holds
     * these entries.
     */
    public static class ServerInfoBean implements Serializable {
        private int id;
        private String adImage;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAdImage() {
            return adImage;
        }

        public void setAdImage(String adImage) {
            this.adImage = adImage;
        }

    }

}
