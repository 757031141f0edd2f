/*
 * Converts dp to pixels by multiplying by the display density. For example, 20dp at density 3.0 is
 * 60px.
 */
package com.zalteno.ccoocity.ui.redpart.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class ScreenUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
