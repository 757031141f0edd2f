package com.zalteno.ccoocity.ui.mes.entity;

/**
 * The reply with the user's message settings: ReceiveType holds one bit per switch.
 */
public class MessageSettingBean {
    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public static class ServerInfoBean {
        private int ReceiveType;

        public int getReceiveType() {
            return ReceiveType;
        }
    }
}
