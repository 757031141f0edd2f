/*
 * Changes the measure specs handed to TextureView so the view takes a chosen width-to-height
 * ratio: setAspectRatio stores the mode and ratio, and onMeasure reshapes the box the parent
 * offers before the platform measure runs.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView kept at a width/height ratio: MODE_FITXY fills its box, MODE_INSIDE fits the ratio
 * inside the box, MODE_OUTSIDE covers the box (and is cut by the parent).
 */
public class AspectTextureView extends TextureView {

    public static final int MODE_FITXY = 0;
    public static final int MODE_INSIDE = 1;
    public static final int MODE_OUTSIDE = 2;

    /**
     * -1 means no ratio is set; onMeasure leaves the box alone until a positive ratio arrives.
     */
    private double targetAspect = -1;
    private int aspectMode = MODE_OUTSIDE;

    public AspectTextureView(Context context) {
        super(context);
    }

    public AspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int mode, double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException("ratio < 0");
        }
        aspectMode = mode;
        // A new layout is requested only when the ratio changes, so a change of mode alone waits
        // for the next layout pass.
        if (targetAspect != aspectRatio) {
            targetAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetAspect > 0 && aspectMode != MODE_FITXY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            double viewAspect = (double) width / height;
            // diff > 0 means the target is wider than the box. Example: a 1080x1920 box (0.5625)
            // with target 0.75 gives diff 0.333; MODE_INSIDE keeps the width and makes the height
            // 1440, MODE_OUTSIDE keeps the height and makes the width 1440.
            double diff = targetAspect / viewAspect - 1;
            // Within 1% the offered box is kept, so rounding alone never causes a resize.
            if (Math.abs(diff) > 0.01) {
                boolean inside = aspectMode == MODE_INSIDE;
                if ((diff > 0) == inside) {
                    height = (int) (width / targetAspect);
                } else {
                    width = (int) (height * targetAspect);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
