// Stand-in for the OPPO vendor channel of Umeng U-Push (plain stand-in: registers nothing).
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
