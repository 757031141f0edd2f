/*
 * Shows a list of HongBaoNewFragment pages in a ViewPager, one fragment per position, each taken
 * straight from the list given to the constructor.
 */
package com.zalteno.ccoocity.ui.hongbao;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per red packet of the scan screen.
 */
public class HongBaoPagerAdapter extends FragmentPagerAdapter {

    private List<HongBaoNewFragment> mList;

    public HongBaoPagerAdapter(FragmentManager fm, List<HongBaoNewFragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows 0 pages.
        return mList == null ? 0 : mList.size();
    }
}
