// Stand-in for the NetEase quick-login SDK's QuickLoginListener, the base of its answer listeners
// (plain stand-in).
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public abstract class QuickLoginListener {
    public boolean onExtendMsg(JSONObject extendMsg) {
        return false;
    }
}
