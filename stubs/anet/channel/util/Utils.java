// Stand-in for anet.channel.util.Utils of Umeng's network library (plain stand-in; part of U-Push, which needs
// native libraries). Only its application context field is read by the code; the stand-in
// PushAgent sets it, as the push library's start-up does.
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}
