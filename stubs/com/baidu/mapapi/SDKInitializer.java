// Stand-in for the Baidu Map SDK's SDKInitializer (plain stand-in: the real map SDK needs native
// libraries and Baidu's map service; nothing is loaded here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
