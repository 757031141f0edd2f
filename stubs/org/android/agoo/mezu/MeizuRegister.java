// Stand-in for the Meizu vendor channel of Umeng U-Push (plain stand-in: registers nothing).
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
