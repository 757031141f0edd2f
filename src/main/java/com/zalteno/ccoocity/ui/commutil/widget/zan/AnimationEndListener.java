/*
 * Callback interface that receives the AnimationFrame whose animation has finished.
 */
package com.zalteno.ccoocity.ui.commutil.widget.zan;

public interface AnimationEndListener {
    void onAnimationEnd(AnimationFrame frame);
}
