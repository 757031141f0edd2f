package com.zalteno.ccoocity.ui.hongbao.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A page transformer that first hands the page to the transformer it wraps (none by default),
 * then applies its own effect.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    @Override
    public void transformPage(View view, float position) {
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(view, position);
        }
        pageTransform(view, position);
    }

    protected abstract void pageTransform(View view, float position);
}
