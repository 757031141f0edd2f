package com.zalteno.ccoocity.ui.redpart.util;

import com.zalteno.ccoocity.ui.commutil.entity.MessageList;

/**
 * A reply of the server: ServerInfo of type S, Extend of type E, and the MessageList with the code.
 */
public class BaseReslutBean<S, E> {

    private MessageList MessageList;

    private S ServerInfo;

    private E Extend;

    public MessageList getMessageList() {
        return MessageList;
    }

    public void setMessageList(MessageList messageList) {
        MessageList = messageList;
    }

    public S getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(S serverInfo) {
        ServerInfo = serverInfo;
    }

    public E getExtend() {
        return Extend;
    }

    public void setExtend(E extend) {
        Extend = extend;
    }
}
