package com.zalteno.ccoocity.ui.bbsnew.info;

public class BbsEditInfo {
    public static class TopicInfoBean {
    }
    public static class VideoDataBean {
    }
}
