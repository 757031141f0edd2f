/*
 * Wraps a list of BbsSearchResultEntity.UserListBean under ServerInfo. The getter returns the
 * stored list itself, not a copy.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.util.List;

public class SearchMoreUserResultEntity {

    private List<BbsSearchResultEntity.UserListBean> ServerInfo;

    public List<BbsSearchResultEntity.UserListBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<BbsSearchResultEntity.UserListBean> ServerInfo) {
        this.ServerInfo = ServerInfo;
    }



}
