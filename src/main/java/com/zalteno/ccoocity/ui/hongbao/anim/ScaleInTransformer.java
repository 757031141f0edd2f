/*
 * Scales each page by its distance from the center of a ViewPager, after BasePageTransformer has
 * run the wrapped transformer. The scale falls in a straight line from 1 at position 0 to
 * mMinScale at a distance of 1 and stays there beyond. The pivot slides toward the edge that faces
 * the center page.
 */
package com.zalteno.ccoocity.ui.hongbao.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks the pages beside the center one: full size at position 0, mMinScale at -1, at 1 and
 * beyond.
 */
public class ScaleInTransformer extends BasePageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private float mMinScale = DEFAULT_MIN_SCALE;

    public ScaleInTransformer() {
    }

    /**
     * Sets both the smallest scale and the transformer that runs before this one; with a null
     * transformer that step is skipped.
     */
    public ScaleInTransformer(float minScale, ViewPager.PageTransformer pageTransformer) {
        mMinScale = minScale;
        mPageTransformer = pageTransformer;
    }

    @Override
    protected void pageTransform(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // The pivot starts at the page's center, and each branch below then moves its x.
        view.setPivotY(pageHeight / 2);
        view.setPivotX(pageWidth / 2);
        // Pages beyond -1 stay at the smallest scale, pivoting on their right edge.
        if (position < -1) {
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) {
            if (position < 0) {
                // [-1,0]: grows towards the center, pivoting on its right edge.
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (DEFAULT_CENTER + (DEFAULT_CENTER * -position)));
            } else {
                // (0,1]: shrinks away from the center, pivoting on its left edge.
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * ((1 - position) * DEFAULT_CENTER));
            }
        } else {
            // Pages beyond 1 stay at the smallest scale, pivoting on their left edge.
            view.setPivotX(0);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }
    }

    private static final float DEFAULT_CENTER = 0.5f;
}
