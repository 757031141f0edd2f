// Stand-in for the Huawei vendor channel of Umeng U-Push (plain stand-in: registers nothing).
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
