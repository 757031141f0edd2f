/*
 * Holds one HomeHeaderRequest as ServerInfo. Every header section is reached through
 * getServerInfo, which is null until set.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;

public class HomeHeaderFRequest implements Serializable {
    private HomeHeaderRequest ServerInfo;

    public HomeHeaderRequest getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(HomeHeaderRequest serverInfo) {
        ServerInfo = serverInfo;
    }
}
