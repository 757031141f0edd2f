package com.zalteno.ccoocity.ui.life.newlife;

import androidx.fragment.app.FragmentManager;

import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.find.house.HomePageAdapter;

import java.util.List;

/**
 * The tab pages of the life and "my page" screens: the same pager as the house home page.
 */
public class LifePageAdapter extends HomePageAdapter {

    public LifePageAdapter(FragmentManager fm, List<BaseHoverItemFragment> fragments, List<String> title) {
        super(fm, fragments, title);
    }
}
