/*
 * Writes info and error logs under one fixed tag; String.valueOf makes a null message log as
 * "null".
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class PacyLogUtils {

    private static final String TAG = "CcooCity";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
