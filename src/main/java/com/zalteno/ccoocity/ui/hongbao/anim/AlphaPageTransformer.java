/*
 * Fades a paged view by its distance from the centre. Alpha is 1 at position 0, falls linearly to
 * mMinAlpha at -1 and at 1, and stays at mMinAlpha beyond that range.
 */
package com.zalteno.ccoocity.ui.hongbao.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaPageTransformer extends BasePageTransformer {
    private static final float DEFAULT_MIN_ALPHA = 0.5f;
    /**
     * This is the lowest alpha a page reaches. It stays 0.5 unless a constructor is given another
     * value.
     */
    private float mMinAlpha = DEFAULT_MIN_ALPHA;

    public AlphaPageTransformer() {
    }

    public AlphaPageTransformer(float minAlpha, ViewPager.PageTransformer transformer) {
        mMinAlpha = minAlpha;
        mPageTransformer = transformer;
    }

    public AlphaPageTransformer(float minAlpha) {
        this(minAlpha, NonPageTransformer.INSTANCE);
    }

    public AlphaPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_ALPHA, pageTransformer);
    }

    @Override
    protected void pageTransform(View view, float position) {
        view.setScaleX(0.999f);//hack
        if (position < -1) {
            view.setAlpha(mMinAlpha);
        } else if (position <= 1) {
            if (position < 0) {
                // Left of centre: at position -0.5 with a minimum of 0.5, the alpha is 0.5 + 0.5 *
                // 0.5 = 0.75.
                float factor = mMinAlpha + (1 - mMinAlpha) * (1 + position);
                view.setAlpha(factor);
            } else {
                // Right of centre the page fades the same way, so 0.5 also gives 0.75.
                float factor = mMinAlpha + (1 - mMinAlpha) * (1 - position);
                view.setAlpha(factor);
            }
        } else {
            view.setAlpha(mMinAlpha);
        }
    }
}
