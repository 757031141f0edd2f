/*
 * Wraps the account list carried in a response's ServerInfo field; the list stays null until
 * setServerInfo is called.
 */
package com.zalteno.ccoocity.ui.login.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Info:用户返回列表
 */
public class AccoutResult implements Serializable {
    private List<AccoutBean> ServerInfo;

    public List<AccoutBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<AccoutBean> serverInfo) {
        ServerInfo = serverInfo;
    }
}
