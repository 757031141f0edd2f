/*
 * Serializable, read-only holder for one reply listed under a topic: its topic id, title, text and
 * time.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

public class BbscenterhuifuInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String TopicID;//帖子id

    private String Title;//帖子标题
    private String ReplyMemo;//回复内容，视频显示为回复视频
    private String ReplyTime;//回复时间

    /**
     * Leaves all four fields null; there are no setters, so nothing in this class fills them
     * afterwards.
     */
    public BbscenterhuifuInfo() {
        super();
    }

    /**
     * The only way to give values; fields cannot change afterwards through this class.
     */
    public BbscenterhuifuInfo(String topicID, String title, String replyMemo,
                              String replyTime) {
        super();
        TopicID = topicID;
        Title = title;
        ReplyMemo = replyMemo;
        ReplyTime = replyTime;
    }

    public String getTopicID() {
        return TopicID;
    }

    public String getTitle() {
        return Title;
    }

    public String getReplyMemo() {
        return ReplyMemo;
    }

    public String getReplyTime() {
        return ReplyTime;
    }
}
