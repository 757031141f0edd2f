/*
 * Shows a fixed list of ready-made pages in a ViewPager. Each page view is its own key, so
 * instantiateItem attaches the view at a position and returns it, isViewFromObject compares by
 * identity, and destroyItem detaches the same view again. A null list yields zero pages.
 */
package com.zalteno.ccoocity.ui.weilife.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over the bottom pages, which are built before the adapter is set.
 */
public class BottomNavViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public BottomNavViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view can have only one parent, so this relies on destroyItem removing it before the
        // same position is created again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
