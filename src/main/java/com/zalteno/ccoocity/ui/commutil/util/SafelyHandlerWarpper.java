package com.zalteno.ccoocity.ui.commutil.util;

import android.os.Handler;
import android.os.Message;

/**
 * Wraps a toast's handler so that a toast shown after its window went away (BadTokenException on
 * some Android 7 devices) does not crash the app.
 */
public class SafelyHandlerWarpper extends Handler {

    private final Handler impl;

    public SafelyHandlerWarpper(Handler impl) {
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
