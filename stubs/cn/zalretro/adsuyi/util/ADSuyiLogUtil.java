// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.util.ADSuyiLogUtil. Plain stand-in.
package cn.zalretro.adsuyi.util;

import android.util.Log;

public class ADSuyiLogUtil {
    private static final String TAG = "ADSuyi";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
