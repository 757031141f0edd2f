/*
 * Holds two strings, ReplyHbIcon and ReplyHbRule, each stored and returned unchanged through a
 * getter and setter; both are null until set.
 */
package com.zalteno.ccoocity.ui.commutil.entity.red;

public class RedReplyInfo {

    private String ReplyHbIcon;
    private String ReplyHbRule;

    public String getReplyHbIcon() {
        return ReplyHbIcon;
    }

    public void setReplyHbIcon(String replyHbIcon) {
        ReplyHbIcon = replyHbIcon;
    }

    public String getReplyHbRule() {
        return ReplyHbRule;
    }

    public void setReplyHbRule(String replyHbRule) {
        ReplyHbRule = replyHbRule;
    }
}
