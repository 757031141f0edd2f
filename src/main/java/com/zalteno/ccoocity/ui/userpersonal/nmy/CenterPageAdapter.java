/*
 * Backs a pager with fragments and titles supplied by the caller: page n shows mFragments.get(n)
 * under the title mTitles.get(n). The page count comes from the fragment list alone.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tabs of the personal centre, one fragment per title.
 */
public class CenterPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    private List<String> mTitles;

    public CenterPageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles must be at least as long as mFragments, or this throws
        // IndexOutOfBoundsException.
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
