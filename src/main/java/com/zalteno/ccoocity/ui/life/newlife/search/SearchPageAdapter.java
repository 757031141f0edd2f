/*
 * Serves a ViewPager its fragments and tab titles from two lists matched by index; the caller
 * builds both lists, and this adapter keeps them rather than copying them.
 */
package com.zalteno.ccoocity.ui.life.newlife.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalteno.ccoocity.ui.common.CommonBaseFragment;

import java.util.List;

/**
 * One search result page per tab title.
 */
public class SearchPageAdapter extends FragmentPagerAdapter {

    private List<CommonBaseFragment> mFragments;

    private List<String> mTitles;

    public SearchPageAdapter(FragmentManager fm, List<CommonBaseFragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the fragments, so the titles list needs at least as many entries, or
        // getPageTitle throws IndexOutOfBoundsException.
        return mFragments.size();
    }
}
