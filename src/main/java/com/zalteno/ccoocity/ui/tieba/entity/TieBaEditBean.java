package com.zalteno.ccoocity.ui.tieba.entity;

public class TieBaEditBean {
    public static class VideoDataBean {
    }
}
