// Stand-in for the vivo vendor channel of Umeng U-Push (plain stand-in: registers nothing).
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
