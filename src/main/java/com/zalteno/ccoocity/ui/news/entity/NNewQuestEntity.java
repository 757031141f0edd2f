/*
 * Pairs an NNewEntity with its NNewExtendEntity in one serializable object; each part is set and
 * read on its own and stays null until its setter runs.
 */
package com.zalteno.ccoocity.ui.news.entity;

import java.io.Serializable;

public class NNewQuestEntity implements Serializable {
    private NNewEntity ServerInfo;
    private NNewExtendEntity Extend;

    public NNewEntity getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(NNewEntity serverInfo) {
        ServerInfo = serverInfo;
    }

    public NNewExtendEntity getExtend() {
        return Extend;
    }

    public void setExtend(NNewExtendEntity extend) {
        Extend = extend;
    }
}
