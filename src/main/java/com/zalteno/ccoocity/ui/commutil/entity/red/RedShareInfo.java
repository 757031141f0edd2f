/*
 * Holds two strings, ShareHbIcon and ShareHbRule, with the same plain getter and setter shape as
 * RedReplyInfo; both start as null.
 */
package com.zalteno.ccoocity.ui.commutil.entity.red;

public class RedShareInfo {

    private String ShareHbIcon;
    private String ShareHbRule;

    public String getShareHbIcon() {
        return ShareHbIcon;
    }

    public void setShareHbIcon(String shareHbIcon) {
        ShareHbIcon = shareHbIcon;
    }

    public String getShareHbRule() {
        return ShareHbRule;
    }

    public void setShareHbRule(String shareHbRule) {
        ShareHbRule = shareHbRule;
    }
}
