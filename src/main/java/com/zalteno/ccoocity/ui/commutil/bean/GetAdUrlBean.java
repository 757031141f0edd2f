/*
 * Holds one response that carries a single ad's target address in a nested ServerInfoBean.
 */
package com.zalteno.ccoocity.ui.commutil.bean;

import java.io.Serializable;

/**
 * One ad of the blind-date pages, looked up by its id.
 */
public class GetAdUrlBean implements Serializable {

    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(ServerInfoBean serverInfo) {
        this.ServerInfo = serverInfo;
    }

    /**
     * Serializable for the same reason as the outer bean, since serializing GetAdUrlBean also
     * serializes this field.
     */
    public static class ServerInfoBean implements Serializable {
        private String adUrl;

        public String getAdUrl() {
            return adUrl;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

    }

}
