package com.zalteno.ccoocity.ui.commutil.event;

/**
 * The result of a share: the platform it went to and status 0 done, 1 failed, 2 cancelled.
 */
public class ShareEvent {

    public int platform;
    public int status;

    public ShareEvent(int platform, int status) {
        this.platform = platform;
        this.status = status;
    }
}
