/*
 * Builds a tabbed pager screen on top of CommonBaseFragment. onAttach stores the activity.
 * onCreateView then lets the subclass restore its data, reads two tab text colors, inflates a
 * shared layout, finds the tab strip, pager, content, loading and failure views, and links the
 * pager to the tabs. Subclasses supply the pager adapter, the retry request and the data restore.
 * Once the failure view has been inflated, tapping it hides it and calls retryRequestData.
 */
package com.zalteno.ccoocity.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalteno.ccoocity.ui.R;

public abstract class CommonMainFragment extends CommonBaseFragment {

    protected LayoutInflater mInflater;
    protected Activity mActivity;
    protected View[] tabViews;

    protected ViewPager viewPager;
    protected TabLayout tabLayout;

    protected ViewStub failureLayout;
    protected LinearLayout contentLayout;
    protected View loadLayout;

    //一级tab的选择更改后的颜色change color use
    protected int redTextColor;
    protected int grayTextColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //fragment被系统回收后重新创建，恢复数据
        receiveData();
        // mActivity is set in onAttach, which the framework calls before onCreateView, so it is
        // already non-null here.
        redTextColor = mActivity.getResources().getColor(R.color.red_text);
        grayTextColor = mActivity.getResources().getColor(R.color.color_333);

        mInflater = LayoutInflater.from(mActivity);
        View view = mInflater.inflate(R.layout.common_main_fm,container,false);
        initView(view);
        initViewPagerAndTab();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Must set an adapter on viewPager, because setupWithViewPager runs right after this call and
     * builds the tabs from that adapter.
     */
    public abstract void initAndSetViewPagerAdapter();

    public abstract void retryRequestData();

    public abstract void receiveData();

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        loadLayout = view.findViewById(R.id.load_layout);
        failureLayout = (ViewStub) view.findViewById(R.id.failure_layout);
        // The stub's content does not exist until it is inflated, so its click handler can only be
        // attached from the inflate callback.
        failureLayout.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(final ViewStub stub, View inflated) {
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once the stub has been inflated, ViewStub.setVisibility acts on the
                        // inflated view, so this hides the failure content before the retry
                        // starts.
                        failureLayout.setVisibility(View.GONE);
                        retryRequestData();
                    }
                });
            }
        });
    }

    private void initViewPagerAndTab() {
        initAndSetViewPagerAdapter();
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their pages.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
    }

}
