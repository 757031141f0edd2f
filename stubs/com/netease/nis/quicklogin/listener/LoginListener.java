// Stand-in for the NetEase quick-login SDK's LoginListener (plain stand-in: the one-tap page is
// never shown here, so it is not called).
package com.netease.nis.quicklogin.listener;

import android.widget.Button;
import android.widget.TextView;

public interface LoginListener {
    boolean onDisagreePrivacy(TextView tvPrivacy, Button btnLogin);
}
