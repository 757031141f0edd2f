package com.zalteno.ccoocity.ui.tieba.entity;

public class SimpleBangdanEntity {
    public static class ServerInfoBean {
        public static class InfoBean {
        }
    }
}
