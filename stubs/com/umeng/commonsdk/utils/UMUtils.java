// Stand-in for Umeng's UMUtils (umsdk common is left out, see UMConfigure): only the call the app
// makes. The main process is the one named after the package.
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {

    public static boolean isMainProgress(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
