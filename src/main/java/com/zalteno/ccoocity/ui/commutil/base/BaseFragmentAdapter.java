/*
 * Backs a view pager with a fixed list of fragments and matching titles; the page count comes from
 * the fragment list alone.
 */
package com.zalteno.ccoocity.ui.commutil.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tabbed screen: one fragment and one title per tab.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public BaseFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        // With this behaviour only the current page's fragment is resumed; the other fragments
        // stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list; for example, three fragments with
        // two titles give null for position 2.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
