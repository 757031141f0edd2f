// Stand-in for the NetEase quick-login SDK's ClickEventListener (plain stand-in: the one-tap page
// is never shown here, so it is not called).
package com.netease.nis.quicklogin.listener;

public interface ClickEventListener {
    void onClick(int viewType, int code);
}
