/*
 * Swings a paged view about a pivot on its top edge. It turns the view by -mMaxRotate * position
 * degrees inside [-1, 1], and pages further out hold the full turn of ±mMaxRotate.
 */
package com.zalteno.ccoocity.ui.hongbao.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateUpPageTransformer extends BasePageTransformer {
    private static final float DEFAULT_MAX_ROTATE = 15.0f;
    private float mMaxRotate = DEFAULT_MAX_ROTATE;

    public RotateUpPageTransformer() {

    }

    public RotateUpPageTransformer(float maxRotate, ViewPager.PageTransformer transformer) {
        mMaxRotate = maxRotate;
        mPageTransformer = transformer;
    }

    public RotateUpPageTransformer(float maxRotate) {
        this(maxRotate, NonPageTransformer.INSTANCE);
    }

    public RotateUpPageTransformer(ViewPager.PageTransformer transformer) {
        this(DEFAULT_MAX_ROTATE, transformer);
    }


    @Override
    public void pageTransform(View view, float position) {
        if (position < -1) {
            view.setRotation(mMaxRotate);
            view.setPivotX(view.getWidth());
            view.setPivotY(0);
        } else if (position <= 1) {
            if (position < 0) {
                // The pivot moves from the middle at position 0 to the right edge at -1. At -0.5
                // on a 400 px wide page, it sits at 400 * 0.75 = 300.
                view.setPivotX(view.getWidth() * (0.5f * (0 - position) + 0.5f));
                view.setPivotY(0f);
                // Rotation grows with distance from the centre: position -0.5 with 15 degrees
                // gives +7.5 degrees.
                view.setRotation(-mMaxRotate * position);
            } else {
                // The pivot slides from the middle toward the left edge as position goes from 0 to
                // 1. At 0.5 on a 400 px page, it sits at 400 * 0.5 * 0.5 = 100.
                view.setPivotX(view.getWidth() * 0.5f * (1 - position));
                view.setPivotY(0);
                view.setRotation(-mMaxRotate * position);
            }
        } else {
            // The values match the position 1 case, so the rotation does not jump when a page
            // crosses that border.
            view.setRotation(-mMaxRotate);
            view.setPivotX(0);
            view.setPivotY(0);
        }
    }
}
