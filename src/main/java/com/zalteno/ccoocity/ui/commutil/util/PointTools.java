package com.zalteno.ccoocity.ui.commutil.util;

import android.view.View;

/**
 * Whether a touch (screen coordinates of the window) falls inside a view.
 */
public class PointTools {

    public static boolean isInChangeImageZone(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
