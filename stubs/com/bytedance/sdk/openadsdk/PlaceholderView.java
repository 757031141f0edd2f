// Part of the plain Pangle (穿山甲) stand-in (no class of the real SDK): the placeholder box the
// stand-in shows where an ad view is asked for. Its owner hears, on the main thread, each time it
// is put on screen.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

class PlaceholderView extends TextView {
    private Runnable onAttached;

    PlaceholderView(Context context) {
        super(context);
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setBackgroundColor(Color.rgb(238, 238, 238));
        setMinHeight((int) (90 * context.getResources().getDisplayMetrics().density));
    }

    void setOnAttached(Runnable onAttached) {
        this.onAttached = onAttached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onAttached != null) {
            post(onAttached);
        }
    }
}
