package com.zalteno.ccoocity.ui.common.share.entity;

import com.zalteno.ccoocity.ui.common.share.ShareType;

/**
 * One entry of the share panel: its name, the tip shown on it (when showTip) and what it does.
 */
public class ShareItemInfo {
    private String name;
    private String tip;
    private boolean showTip;
    private ShareType type;

    public ShareItemInfo(String name, String tip, boolean showTip, ShareType type) {
        this.name = name;
        this.tip = tip;
        this.showTip = showTip;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }
}
