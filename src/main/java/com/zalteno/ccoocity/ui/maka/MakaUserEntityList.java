/*
 * Wrapper Gson fills from the list response; ServerInfo holds the entries and is null when absent.
 */
package com.zalteno.ccoocity.ui.maka;

import java.util.List;

public class MakaUserEntityList {
    private List<MakaUserEntity> ServerInfo;

    public List<MakaUserEntity> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<MakaUserEntity> ServerInfo) {
        this.ServerInfo = ServerInfo;
    }
}
