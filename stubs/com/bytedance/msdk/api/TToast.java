// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.TToast. Plain stand-in: a plain
// Android toast.
package com.bytedance.msdk.api;

import android.content.Context;
import android.widget.Toast;

public class TToast {
    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
