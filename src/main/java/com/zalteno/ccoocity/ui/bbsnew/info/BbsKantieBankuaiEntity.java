package com.zalteno.ccoocity.ui.bbsnew.info;

public class BbsKantieBankuaiEntity {
    public static class ServerInfoBean {
    }
}
