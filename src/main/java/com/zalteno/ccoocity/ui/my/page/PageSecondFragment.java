/*
 * Second-level tab container placed inside a PageFragment tab. Its "currentType" argument selects
 * five publish-content tabs (0) or four collection, comment, like and history tabs (1). The
 * inflated view is cached and reused like its parent's. When it becomes the visible page with type
 * 0, it posts "Published" so the enclosing PageFragment sets its searchType to 0. It posts that
 * event but never subscribes to the bus.
 */
package com.zalteno.ccoocity.ui.my.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.life.newlife.LifePageAdapter;
import com.zalteno.ccoocity.ui.my.page.commit.PageItemCommitFragment;
import com.zalteno.ccoocity.ui.my.page.history.PageItemHistoryFragment;
import com.zalteno.ccoocity.ui.my.page.littlevideo.PageItemLiVideoFragment;
import com.zalteno.ccoocity.ui.my.page.publishall.PageItemFragment;
import com.zalteno.ccoocity.ui.my.page.shouchang.PageItemShouFragment;
import com.zalteno.ccoocity.ui.my.page.zan.PageItemZanFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的 全部 话题 帖子 爆料 历史 收藏 评论 点赞
 */
public class PageSecondFragment extends BaseHoverItemFragment {
    /**
     * Replaced in initView by the argument; any value other than 0 or 1 builds no tabs.
     */
    private int mCurrentType = 0; //0 是发布类型数据 1 是收藏类型数据
    private Activity mActivity; //上下文
    private View viewParent; //视图布局
    private SlidingTabLayout tb_title_from; //头部 全部 话题 帖子 爆料 历史 收藏 评论 点赞
    private ViewPager viewpager_my_page; //ViewPager
    private List<String> mTitlesArrays = new ArrayList<>(); //标题
    private List<BaseHoverItemFragment> mFragments = new ArrayList<>(); //Fragment list

    /**
     * The position parameter is the mode, 0 or 1, stored under "currentType"; it is not a page
     * index.
     */
    public static PageSecondFragment newInstance(int position) {
        PageSecondFragment fragment = new PageSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentType", position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The base class's data and scroll hooks are left empty, so this container loads nothing
     * itself.
     */
    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {

    }

    @Override
    public void autoScrollTop() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same caching as PageFragment: inflated once, then detached from the previous parent on
        // reuse.
        if (viewParent == null) {
            viewParent = LayoutInflater.from(getActivity()).inflate(R.layout.page_second_fragment, null);
            initView(viewParent);
        } else {
            ViewGroup parent = (ViewGroup) viewParent.getParent();
            if (parent != null) {
                parent.removeView(viewParent);
            }
        }
        return viewParent;
    }

    /**
     *  mCurrentType 0 发布  1 收藏
     * @param v
     */
    private void initView(View v) {
        tb_title_from = v.findViewById(R.id.tb_title_from);
        viewpager_my_page = v.findViewById(R.id.viewpager_my_page);
        // getInt returns 0 when the key is missing, which selects the publish tabs.
        mCurrentType = getArguments().getInt("currentType");
        mTitlesArrays.clear();
        mFragments.clear();
        if (mCurrentType == 0) {
            initFabu();
        } else if (mCurrentType == 1) {
            initShouChang();
        }
    }

    private void initFabu() {
        mTitlesArrays.add("全部");
        mTitlesArrays.add("小视频");
        mTitlesArrays.add("话题");
        mTitlesArrays.add("帖子");
        mTitlesArrays.add("爆料");
        // The number passed is not the tab index. The third tab ("话题") gets type 3 and the fourth
        // ("帖子") gets type 2, while the second tab uses a separate video fragment with 1.
        mFragments.add(PageItemFragment.newInstance(0));
        mFragments.add(PageItemLiVideoFragment.newInstance(1));
        mFragments.add(PageItemFragment.newInstance(3));
        mFragments.add(PageItemFragment.newInstance(2));
        mFragments.add(PageItemFragment.newInstance(4));
        LifePageAdapter adapter = new LifePageAdapter(getChildFragmentManager(), mFragments, mTitlesArrays);
        viewpager_my_page.setAdapter(adapter);
        // A limit of 5 for publish mode, or 4 for collection mode, keeps every child fragment
        // alive.
        viewpager_my_page.setOffscreenPageLimit(mTitlesArrays.size());
        tb_title_from.setViewPager(viewpager_my_page);
    }

    private void initShouChang() {
        mTitlesArrays.add("收藏");
        mTitlesArrays.add("评论");
        mTitlesArrays.add("点赞");
        mTitlesArrays.add("历史");
        mFragments.add(PageItemShouFragment.newInstance());
        mFragments.add(PageItemCommitFragment.newInstance());
        mFragments.add(PageItemZanFragment.newInstance());
        mFragments.add(PageItemHistoryFragment.newInstance());
        LifePageAdapter adapter = new LifePageAdapter(getChildFragmentManager(), mFragments, mTitlesArrays);
        viewpager_my_page.setAdapter(adapter);
        viewpager_my_page.setOffscreenPageLimit(mTitlesArrays.size());
        tb_title_from.setViewPager(viewpager_my_page);
    }

    /**
     * Called by the ViewPager when this page's visibility changes. Only type 0 posts "Published";
     * type 1 posts nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser){
            if (mCurrentType == 0){
                EventBus.getDefault().post("Published");
            }
        }
    }
}
