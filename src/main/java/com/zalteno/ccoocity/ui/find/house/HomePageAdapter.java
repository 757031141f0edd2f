/*
 * Supplies a ViewPager with fragments and tab titles from two parallel lists indexed by page
 * position. getItem and getPageTitle read the same index, so both lists need matching order and
 * length.
 */
package com.zalteno.ccoocity.ui.find.house;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;

import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {

    private List<BaseHoverItemFragment> mFragments;

    private List<String> mTitles;


    public HomePageAdapter(FragmentManager fm, List<BaseHoverItemFragment> fragments, List<String> title) {
        super(fm);
        mFragments = fragments;
        mTitles = title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null ? "" : mTitles.get(position);
    }

    @Override
    public BaseHoverItemFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, not the fragment list, so mTitles must be
        // non-null here even though getPageTitle tolerates null.
        return mTitles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat each existing page as gone on notifyDataSetChanged
        // and instantiate it again.
        return PagerAdapter.POSITION_NONE;
    }
}
