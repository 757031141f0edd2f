/*
 * Holds three pages in a ViewPager: this ranking list, a square fragment, and a topic fragment
 * created with argument 1. When CcooApp.getDefendBean(2) returns a bean, it shows that bean
 * through a ViewStub instead and never builds the pager. The first page comes from the "index"
 * argument (default 1). Page changes are passed on to an optional ITopThreeNav, and a home refresh
 * is passed to the page currently shown.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.callback.ITopThreeNav;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.act.huati.HuatiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴吧简洁版 (排行 广场 话题)
 *
 */
public class TiebaSimpleMainFm extends Fragment implements HomePressRefresh{

    private ViewPager viewPager;
    private ViewStub closeModVs;
    private MyAdapter adapter;
    private ITopThreeNav iTopThreeNav;
    private List<Fragment> adapterData = new ArrayList<>();
    private boolean isCloseMod = false;
    /**
     * Default starting page when no argument is given, used by onCreateView.
     */
    private int index = 1;

    /**
     * Stores the index in the arguments, so it is still there when the framework re-creates the
     * fragment.
     */
    public static TiebaSimpleMainFm getInstance(int index) {
        TiebaSimpleMainFm tiebaSimpleMainFm = new TiebaSimpleMainFm();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        tiebaSimpleMainFm.setArguments(bundle);
        return tiebaSimpleMainFm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            index = getArguments().getInt("index", 1);
        }
        View inflate = inflater.inflate(R.layout.fm_tieba_main_three_nav, container, false);
        viewPager = inflate.findViewById(R.id.viewPager);
        closeModVs = inflate.findViewById(R.id.closeModVs);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PacyLogUtils.i("闹闹简版------");
        // A non-null bean sets isCloseMod and returns early, leaving adapter unset; setPage and
        // autoRefresh check the flag for this reason.
        DefendBean defendBean = CcooApp.getDefendBean(2);
        if (defendBean != null) {
            isCloseMod = true;
            PublicUtils.initCloseMod(closeModVs, defendBean);
            return;
        }
        // Clearing first keeps the list at exactly the three pages that getCount reports.
        adapterData.clear();
        adapterData.add(new TiebaSimpleBangdanFm());
        TiebaGuangchangFragment tiebaGuangchangFragment = new TiebaGuangchangFragment();
        tiebaGuangchangFragment.setTiebaSimpleMainFm(this);
        adapterData.add(tiebaGuangchangFragment);
        adapterData.add(HuatiFragment.getInstance(1));
        adapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive, so swiping back to the ranking does not
        // re-create it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (iTopThreeNav!=null) {
                    iTopThreeNav.pageChange(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setPage(index);
        // Selecting page 0 on a new pager does not change the current item, so no page-selected
        // event fires; the listener is told directly.
        if (index==0) {
            if (iTopThreeNav!=null) {
                iTopThreeNav.pageChange(0);
            }
        }
    }

    public void setPage(int pos) {
        if (isCloseMod) {
            return;
        }
        // Out-of-range positions are ignored; for example, setPage(5) does nothing.
        if (pos >= 0 && pos < 3) {
            viewPager.setCurrentItem(pos);
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instances; the child fragment manager calls this only when it
            // has no fragment yet for that position.
            return adapterData.get(position);
        }
    }

    /**
     * Must be set before onViewCreated runs if the listener is to receive the initial notice for
     * page 0.
     */
    public void setiTopThreeNav(ITopThreeNav iTopThreeNav) {
        this.iTopThreeNav = iTopThreeNav;
    }

    @Override
    public void autoRefresh() {
        if (isCloseMod) {
            return;
        }
        // instantiateItem returns the fragment already attached at the current position, and the
        // cast needs that page to implement HomePressRefresh.
        HomePressRefresh refresh = (HomePressRefresh) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        refresh.autoRefresh();
    }
}
