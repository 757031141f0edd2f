/*
 * Wraps a list of BbsSearchResultEntity.BCListBean under ServerInfo, stored and returned as the
 * same list reference.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.util.List;

public class SearchMoreWzEntity {

    private List<BbsSearchResultEntity.BCListBean> ServerInfo;

    public List<BbsSearchResultEntity.BCListBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<BbsSearchResultEntity.BCListBean> ServerInfo) {
        this.ServerInfo = ServerInfo;
    }


}
