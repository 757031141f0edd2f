/*
 * Reply for the common-phrase list: a MessageList block, and under ServerInfo the phrases as
 * RcyyEntity items. Both can only be read here.
 */
package com.zalteno.ccoocity.ui.im.object;

import com.zalteno.ccoocity.ui.commutil.entity.MessageList;
import java.util.List;

/**
 * The reply that lists the common phrases.
 */
public class RcyyResultEntity {
    private MessageList MessageList;
    private List<RcyyEntity> ServerInfo;

    public MessageList getMessageList() {
        return MessageList;
    }

    public List<RcyyEntity> getServerInfo() {
        return ServerInfo;
    }
}
