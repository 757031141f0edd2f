// Stand-in for the Xiaomi vendor channel of Umeng U-Push (plain stand-in: registers nothing).
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
