package com.zalteno.ccoocity.ui.bbsnew.info;

public class BbsSimpleMainBean {
    public static class BoardListBean {
    }
    public static class TopicTopListBean {
    }
}
