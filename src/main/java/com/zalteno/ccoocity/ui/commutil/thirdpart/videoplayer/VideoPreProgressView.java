/*
 * Draws a white bar that repeatedly grows across the screen width and fades out while it is
 * visible, marking preloading. An infinite 500 ms ValueAnimator running from 0 to 1, built in
 * init, drives each frame. setVisibility starts the animator on VISIBLE and cancels it for any
 * other state, and detaching from the window also cancels it. Each frame rewrites the view's
 * layout width and alpha, so it has an effect only once the view has layout params from a parent.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

/**
 * 播放器的预加载进度
 */

public class VideoPreProgressView extends View {
    /**
     * This is cached lazily; it is null when init runs before the view has a parent, so the update
     * listener fetches it again.
     */
    ViewGroup.LayoutParams layoutParams;
    private ValueAnimator mValueAnimator;
    /**
     * The flag is checked on every frame so that updates arriving after a cancel leave the layout
     * unchanged.
     */
    private boolean isAllowPlay = false;

    public VideoPreProgressView(Context context) {
        super(context);
        init(context);
    }

    public VideoPreProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPreProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        // This is the 2dp width in pixels, used at rest and when each cycle ends.
        final int baseWidth = PublicUtils.dip2px(ctx, 2.0f);
        int maxWidth = CcooApp.getScreenWidth(getContext());
        layoutParams = getLayoutParams();
        setBackgroundColor(Color.WHITE);

        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setDuration(500);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.addUpdateListener(animation -> {
            if (isAllowPlay) {
                if (layoutParams == null) layoutParams = getLayoutParams();
                float value = (Float) animation.getAnimatedValue();
                if (layoutParams != null) {
                    // At the end of each cycle the bar snaps back to the base width. Example: with
                    // baseWidth 4 px, a 1080 px screen and value 0.5, the width is 4 + 540 = 544
                    // and the alpha is 0.7.
                    if (value == 1) {
                        layoutParams.width = baseWidth;
                    } else {
                        layoutParams.width = (int) (baseWidth + (maxWidth * value));
                    }
                    setAlpha(1.2f - value);
                    setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both stop the animation and clear the frame gate.
        if (visibility == VISIBLE) {
            isAllowPlay = true;
            mValueAnimator.start();
        } else {
            isAllowPlay = false;
            mValueAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAllowPlay = false;
        mValueAnimator.cancel();
    }
}
