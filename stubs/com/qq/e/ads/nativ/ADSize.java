// Stand-in for GDT (Tencent 优量汇) com.qq.e.ads.nativ.ADSize. Plain stand-in: ads are not served here.
package com.qq.e.ads.nativ;

public class ADSize {
    /** Width as wide as the container (-1), height as tall as the content (-2). */
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /** The stand-in serves placeholder views only, so the size is not kept. */
    public ADSize(int width, int height) {
    }
}
