/*
 * A lazily created single instance whose register method only logs Build.BRAND under the OPPO tag;
 * it makes no registration call itself.
 */
package com.zalteno.ccoocity.ui.commutil.push;

import android.os.Build;

import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

/**
 * OPPO推送
 */
public class OppoPushTools {
    public static final String TAG = "OPPO推送";
    private static OppoPushTools instance;

    public static OppoPushTools getInstance() {
        // The instance is built on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new OppoPushTools();
        }

        return instance;
    }

    private OppoPushTools() {

    }

    public void register() {
        String brand = Build.BRAND;
        LogUtils.showLog(TAG, "brand:" + brand);
    }
}
