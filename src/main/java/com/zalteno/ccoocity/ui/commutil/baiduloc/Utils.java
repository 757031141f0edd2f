/*
 * String constants naming coordinate types, plus a public, non-final, reassignable array of five
 * float weights.
 */
package com.zalteno.ccoocity.ui.commutil.baiduloc;

public class Utils {

    // 百度
    public final static String CoorType_BD09MC = "bd09";
    public final static String CoorType_BD09LL = "bd09ll";

    public final static String CoorType_GCJ02 = "gcj02";
    public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};

}
