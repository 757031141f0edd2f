package com.zalteno.ccoocity.ui.commutil.tools;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides a notice bar (e.g. "12 new items") up out of sight.
 */
public class MoveTool {

    public static void slideviewTop(View view, int distance) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -distance);
        animation.setStartOffset(1000);
        animation.setDuration(300);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
