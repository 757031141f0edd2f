/*
 * Turns a paged view around its vertical axis by mMaxRotate * position degrees, with the pivot at
 * mid-height. Outside [-1, 1] the turn holds at ±mMaxRotate, with the pivot on the edge nearer the
 * centre.
 */
package com.zalteno.ccoocity.ui.hongbao.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateYTransformer extends BasePageTransformer {

    private static final float DEFAULT_MAX_ROTATE = 35.0f;
    private float mMaxRotate = DEFAULT_MAX_ROTATE;

    public RotateYTransformer(){
    }

    public RotateYTransformer(float maxRotate, ViewPager.PageTransformer pageTransformer) {
        mMaxRotate = maxRotate;
        mPageTransformer = pageTransformer;
    }

    public RotateYTransformer(float maxRotate) {
        this(maxRotate, NonPageTransformer.INSTANCE);
    }

    public RotateYTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MAX_ROTATE, pageTransformer);
    }

    @Override
    public void pageTransform(View view, float position) {

        // getHeight()/2 is integer division, so an odd height rounds down.
        view.setPivotY(view.getHeight()/2);

        if(position < -1) {
            view.setRotationY(-1 * mMaxRotate);
            view.setPivotX(view.getWidth());
        } else if (position <= 1) {

            // Example: position 0.5 with 35 degrees turns the page 17.5 degrees, and position -1
            // turns it -35 degrees.
            view.setRotationY(mMaxRotate * position);
            if(position < 0) {
                //[-1,0]
                view.setPivotX(view.getWidth() * (0.5f * (0 - position) + 0.5f));
                // This value replaces the one set on the line above, so pages left of centre end
                // up pivoting on their right edge.
                view.setPivotX(view.getWidth());
            }else{
                //(0,1]
                view.setPivotX(view.getWidth() * 0.5f * (1 - position));
                // Likewise, pages right of centre end up pivoting on their left edge.
                view.setPivotX(0);
            }
        }else {
            // This page is way off-screen to the right.
            view.setRotationY(mMaxRotate * 1);
            view.setPivotX(0);
        }
    }
}
