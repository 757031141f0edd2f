package com.zalteno.ccoocity.ui.hongbao.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A transformer that leaves the page as it is, but for a tiny scale that keeps the pages drawn
 * in order.
 */
public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(0.999f);
    }
}
