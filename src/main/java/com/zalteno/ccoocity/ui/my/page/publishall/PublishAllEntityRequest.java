/*
 * Maps a whole response body, whose ServerInfo key holds a list of PublishAllEntity rows, onto one
 * object through Gson.
 */
package com.zalteno.ccoocity.ui.my.page.publishall;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class PublishAllEntityRequest extends BaseEntity {
    private List<PublishAllEntity> ServerInfo;

    public List<PublishAllEntity> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<PublishAllEntity> ServerInfo) {
        this.ServerInfo = ServerInfo;
    }
}
