/*
 * Top-level list screen that builds a tabbed ViewPager in one of two modes, chosen by the
 * "FromType" argument. "FABU" gives three tabs: a PageSecondFragment of type 0, a publishing list
 * and a draft list. "SHOU" gives a single PageSecondFragment of type 1 with the tab strip hidden
 * and an edit toggle. String events from the EventBus set searchType and show, hide or reset the
 * edit button. The inflated view is cached in viewParent and reused across view recreations.
 */
package com.zalteno.ccoocity.ui.my.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.IndexFmBase;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.life.newlife.LifePageAdapter;
import com.zalteno.ccoocity.ui.my.page.draft.DraftItemFragment;
import com.zalteno.ccoocity.ui.my.page.publish.PublishItemFragment;
import com.zalteno.ccoocity.ui.my.page.search.PageSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的 发布列表 收藏列表页
 */
public class PageFragment extends IndexFmBase {
    /**
     * The default is replaced in initView by the "FromType" argument.
     */
    private String mFromType = "FABU"; //发布 收藏
    private String mToType = ""; //发布错误
    private TextView tv_title_page; //title
    private ImageView mIvSearchDo; //搜索
    private TextView tv_bottom_edit; //编辑
    private Activity mActivity; //上下文
    private View viewParent; //视图布局
    private SlidingTabLayout tb_title_from; //头部  发布 收藏
    private ViewPager viewpager_my_page; //ViewPager
    /**
     * Stays -1 until a matching tab event arrives; MessageEventBus maps tab names to 0 through 6,
     * and the search screen receives this value.
     */
    private int searchType = -1; //搜索类型

    private List<String> mTitlesArrays = new ArrayList<>();
    private List<BaseHoverItemFragment> mFragments = new ArrayList<>();

    /**
     * The position parameter carries the mode string ("FABU" or "SHOU"), not an index. It is
     * stored under "FromType", which initView reads.
     */
    public static PageFragment newInstance(String position) {
        PageFragment fragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FromType", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds "ToType" as well; initFabu opens the second tab when it equals "ERROR".
     */
    public static PageFragment newInstance(String position,String toType) {
        PageFragment fragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FromType", position);
        bundle.putString("ToType", toType);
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
        // onViewCreated can run again for the same fragment when its view is recreated. EventBus
        // throws if an object registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onDestroyView keeps the fragment subscribed while its
        // view is gone, so the cached views still receive updates.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused. On later calls it is detached from its
        // old parent first, because a view that already has a parent cannot be added to another.
        if (viewParent == null) {
            // With a null root, the layout parameters on the XML root element are not applied when
            // inflating.
            viewParent = LayoutInflater.from(getActivity()).inflate(R.layout.page_fragment, null);
            initView(viewParent);
        } else {
            ViewGroup parent = (ViewGroup) viewParent.getParent();
            if (parent != null) {
                parent.removeView(viewParent);
            }
        }
        return viewParent;
    }

    @Override
    public void updateFm() {

    }

    private void initView(View v) {
        tb_title_from = v.findViewById(R.id.tb_title_from);
        tv_title_page = v.findViewById(R.id.tv_title_page);
        viewpager_my_page = v.findViewById(R.id.viewpager_my_page);
        mIvSearchDo = v.findViewById(R.id.iv_search_do);
        tv_bottom_edit = v.findViewById(R.id.tv_bottom_edit);
        // A mode other than "FABU" or "SHOU" builds no tabs, so the pager is left without an
        // adapter.
        mFromType = getArguments().getString("FromType");
        if (mFromType.equals("FABU")) {
            initFabu();
        } else if (mFromType.equals("SHOU")) {
            initShouChang();
        }
        // INVISIBLE hides the icon but still keeps its space in the layout.
        mIvSearchDo.setVisibility(View.INVISIBLE);
        mIvSearchDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PageSearchActivity.class);
                Bundle bundle = new Bundle();
                // Sends -1 when no tab event has arrived yet.
                bundle.putInt("SearchType", searchType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Lists are cleared first so that rebuilding does not duplicate tabs. Titles and fragments
     * match by index: title i labels fragment i.
     */
    private void initFabu() {
        mFragments.clear();
        mTitlesArrays.clear();
        if (getArguments().containsKey("ToType")){
            mToType = getArguments().getString("ToType");
        }
        mTitlesArrays.add("已发布");
        mTitlesArrays.add("发布中");
        mTitlesArrays.add("草稿箱");
        mFragments.add(PageSecondFragment.newInstance(0));
        mFragments.add(PublishItemFragment.newInstance());
        mFragments.add(DraftItemFragment.newInstance());
        LifePageAdapter adapter = new LifePageAdapter(getChildFragmentManager(), mFragments, mTitlesArrays);
        viewpager_my_page.setAdapter(adapter);
        // A limit equal to the tab count, here 3, keeps every tab's fragment alive, along with its
        // state and event subscriptions.
        viewpager_my_page.setOffscreenPageLimit(mTitlesArrays.size());
        tb_title_from.setViewPager(viewpager_my_page);

        tv_title_page.setVisibility(View.GONE);
        // For "ERROR", the pager jumps to index 1, the second of the three tabs; any other or
        // empty ToType leaves it on the first tab.
        if (!TextUtils.isEmpty(mToType) && mToType.equals("ERROR")){
            viewpager_my_page.setCurrentItem(1);
        }
    }

    /**
     * A single tab with an empty title is built. The strip is hidden and the blank title view is
     * shown in its place.
     */
    private void initShouChang() {
        mFragments.clear();
        mTitlesArrays.clear();
        mTitlesArrays.add("");
        mFragments.add(PageSecondFragment.newInstance(1));
        LifePageAdapter adapter = new LifePageAdapter(getChildFragmentManager(), mFragments, mTitlesArrays);
        viewpager_my_page.setAdapter(adapter);
        viewpager_my_page.setOffscreenPageLimit(mTitlesArrays.size());
        tb_title_from.setViewPager(viewpager_my_page);
        tb_title_from.setVisibility(View.GONE);
        tv_title_page.setVisibility(View.VISIBLE);
        tv_title_page.setText("");
        // Posts "EDIT_SHOUCHANG_CLICK" when searchType is 3 and "EDIT_CLICK" otherwise, then flips
        // isEdit. The label names the next action: "取消" while editing and "编辑" when not.
        tv_bottom_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchType == 3) {
                    EventBus.getDefault().post("EDIT_SHOUCHANG_CLICK");
                } else {
                    EventBus.getDefault().post("EDIT_CLICK");
                }
                if (isEdit) {
                    tv_bottom_edit.setText("编辑");
                } else {
                    tv_bottom_edit.setText("取消");
                }
                isEdit = !isEdit;
            }
        });
    }

    /**
     * Also cleared by an "EDIT_FINISH" event, which resets the label as well.
     */
    private boolean isEdit = false;

    /**
     * Every String posted on the bus arrives here, including this fragment's own edit-click posts,
     * which match no branch and are ignored. Tab names map to searchType values; for example,
     * "Draft" sets 2 and "History" sets 6.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String mTabText) {
        if (mTabText.equals("EDIT_SHOW")) {
            tv_bottom_edit.setVisibility(View.VISIBLE);
        } else if (mTabText.equals("EDIT_HIDDEN")) {
            tv_bottom_edit.setVisibility(View.GONE);
        } else if (mTabText.equals("EDIT_FINISH")) {
            tv_bottom_edit.setVisibility(View.VISIBLE);
            tv_bottom_edit.setText("编辑");
            isEdit = false;
        } else if (mTabText.equals("EDIT_ShouChang_HIDDEN")) {
            tv_bottom_edit.setVisibility(View.GONE);
        } else if (mTabText.equals("EDIT_ShouChang_SHOW")) {
            // Shows the button and resets its label, but leaves isEdit as it was.
            tv_bottom_edit.setVisibility(View.VISIBLE);
            tv_bottom_edit.setText("编辑");
        } else if (mTabText.equals("Published")) {
            searchType = 0;
        } else if (mTabText.equals("Publish")) {
            searchType = 1;
        } else if (mTabText.equals("Draft")) {
            searchType = 2;
        } else if (mTabText.equals("ShouChang")) {
            searchType = 3;
        } else if (mTabText.equals("Commit")) {
            searchType = 4;
        } else if (mTabText.equals("Zan")) {
            searchType = 5;
        } else if (mTabText.equals("History")) {
            searchType = 6;
        }
    }
}
