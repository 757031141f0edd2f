// Stand-in for the NetEase quick-login SDK's CustomViewListener, the click listener of a custom
// view on the one-tap page (plain stand-in).
package com.netease.nis.quicklogin.listener;

import android.content.Context;
import android.view.View;

public interface CustomViewListener {
    void onClick(Context context, View view);
}
