/*
 * Wraps a list of HBNewInfo items. getServerInfo returns the stored list itself, or null if the
 * list was never set.
 */
package com.zalteno.ccoocity.ui.hongbao.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class HBRequestInfo extends BaseEntity{
    private List<HBNewInfo> ServerInfo;

    public List<HBNewInfo> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<HBNewInfo> serverInfo) {
        this.ServerInfo = serverInfo;
    }
}
