/*
 * Reads the display height in pixels from the context's resources, as the DisplayMetrics report it
 * for the current configuration.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.video.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
