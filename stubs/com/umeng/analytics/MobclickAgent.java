// Plain stand-in for Umeng analytics' MobclickAgent: the served umsdk common reports to Umeng's
// servers, which can't be had here (and its bytecode fails Robolectric's verifier). Page and
// session events are accepted and go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
