/*
 * Builds the forum browsing screen on top of BaseHoverFragment: a header with a search bar, a
 * swipeable grid of boards and a list of pinned topics, above three tabbed topic lists. The base
 * class sends the query from getQueryParams and hands the reply to success, which parses it into
 * the board and pinned-topic lists and then rebuilds the header views from them. initTopView must
 * run before success, because initViewPager writes into the views it looks up. EventBus delivers
 * update counts while the fragment is registered, from onViewCreated until onDestroy.
 */
package com.zalteno.ccoocity.ui.bbsnew.simple;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.bbsnew.BbsSearchActivity;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsSimpleMainBean;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.TopRelayRequestTool;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

//看帖fragment
public class BbsSimpleMainKantieFm extends BaseHoverFragment implements View.OnClickListener {
    private View mTopView, mSearchView;
    private LayoutInflater mInflater;
    private ViewPager mBankuaiVp;
    private LinearLayout mBanKuaiLiner, mZhiDingLiner, mIndicatorView;
    /**
     * Replaced wholesale by parseData on each successful reply; only the first 21 entries are ever
     * shown, as three pages of seven.
     */
    private List<BbsSimpleMainBean.BoardListBean> mBoardList = new ArrayList<>();//版块集合
    private List<BbsSimpleMainBean.TopicTopListBean> mTopicList = new ArrayList<>();//置顶集合
    /**
     * Pixel value fixed when the fragment is constructed and used as the vertical spacing between
     * grid rows.
     */
    private int dip_20 = PublicUtils.dip2px(20);
    private View mTopLine;

    public static BbsSimpleMainKantieFm getInstances() {
        return new BbsSimpleMainKantieFm();
    }

    @Override
    public void onStart() {
        // Runs on every start, so the top relay request is resent each time the fragment becomes
        // visible again.
        super.onStart();
        //请求头部接口数据
        new TopRelayRequestTool().request(mContext, mTopBody);
    }

    /**
     * 解析头部数据
     */
    public void parseData(String jsonStr) {
        // An empty reply returns early and leaves the previous lists in place, so initViewPager
        // then redraws the old data.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        BbsSimpleMainBean beans = BaseJsonParser.fromJson(jsonStr, new TypeToken<BbsSimpleMainBean>() {
        });
        mBoardList = beans.getServerInfo().getBoardList();
        mTopicList = beans.getServerInfo().getTopicTopList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_view:
                startActivity(new Intent(mContext, BbsSearchActivity.class));
                break;
        }
    }

    @Override
    public void initView(View view) {
        // The close-module bar is set up only when CcooApp returns a DefendBean for key 3;
        // otherwise isCloseMod keeps its inherited value.
        super.initView(view);
        // 查询关闭模块栏
        DefendBean ent = CcooApp.getDefendBean(3);
        if (null != ent) {
            isCloseMod = true;
            PublicUtils.initCloseMod(closeModVs, ent);
        }
    }

    @Override
    protected void initTabTitle(List<String> mTitles) {
        // Titles pair with fragments by position, so the order here must match the order of
        // mFragments in initFragment.
        mTitles.add("最后回复");
        mTitles.add("24小时热帖");
        mTitles.add("最新发布");
    }

    @Override
    protected void initFragment(List<BaseHoverItemFragment> mFragments) {
        BaseHoverItemFragment fragment1 = BbsSimpleNavItemFm.getInstance(0);
        BaseHoverItemFragment fragment2 = BbsSimpleNavItemFm.getInstance(1);
        BaseHoverItemFragment fragment3 = BbsSimpleNavItemFm.getInstance(2);
        // Added in reverse, so the first tab title is paired with the item fragment built with
        // index 2 and the last with index 0.
        mFragments.add(fragment3);
        mFragments.add(fragment2);
        mFragments.add(fragment1);
    }

    @Override
    protected View initTopView(View view) {
        mSelectedTextSize = 16;
        mInflater = LayoutInflater.from(mContext);
        mTopView = mInflater.inflate(R.layout.include_bbs_simple_kantie_top, null);
        //搜索点击事件
        mSearchView = mTopView.findViewById(R.id.search_view);
        // Sizes the search bar to the full screen width less 20dp of margin, overriding the width
        // from the layout.
        mSearchView.getLayoutParams().width = CcooApp.getScreenWidth(mContext) - PublicUtils.dip2px(20);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BbsSearchActivity.class);
                startActivity(intent);
            }
        });
        // These views are stored in fields because initViewPager fills and shows them later, once
        // data arrives.
        mBanKuaiLiner = mTopView.findViewById(R.id.bankuai_liner);
        mZhiDingLiner = mTopView.findViewById(R.id.zhiding_lay);
        mTopLine = mTopView.findViewById(R.id.top_line);
        mBankuaiVp = mTopView.findViewById(R.id.bankuai_vp);
        mIndicatorView = mTopView.findViewById(R.id.indicator_view);

        return mTopView;
    }

    @Override
    protected void individuaConfig() {
        appBarLayout.setExpanded(false);
        // With three tabs, a limit of two keeps every tab fragment alive whichever tab is
        // selected, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        // Posting defers setIndicator to the tab layout's message queue, so it runs after the
        // current pass instead of inside this config call.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 20, 20);
            }
        });
    }

    @Override
    public String getQueryParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("pageIndex", 1);
            // A page size of 21 matches the most boards the header can show: three pages of seven.
            jsonObject.put("pageSize", 21);

            // Besides the request body, the same site, user and method name are written into the
            // inherited dbJson.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetBBSBoardListByUser");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBBSBoardListByUser", jsonObject);
    }

    @Override
    public void success(String result) {
        // Parsing must come first: initViewPager reads the fields that parseData has just
        // replaced.
        parseData(result);
        initViewPager();
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // Unchecked cast; the caller's type parameter is not checked against BbsModel.
        return (Class<T>) BbsModel.class;
    }

    private void initViewPager() {
        // With no boards the board strip is left as it is, so it stays hidden unless an earlier
        // reply showed it.
        if (mBoardList != null && mBoardList.size() > 0) {
            mBanKuaiLiner.setVisibility(View.VISIBLE);
            mTopLine.setVisibility(View.VISIBLE);
            // Relies on the indicator container having at least three children, one dot per
            // possible page; page one starts selected.
            mIndicatorView.getChildAt(0).setBackgroundResource(R.drawable.bbs_simple_indicator_sel);
            mIndicatorView.getChildAt(1).setBackgroundResource(R.drawable.bbs_simple_indicator_normal);
            mIndicatorView.getChildAt(2).setBackgroundResource(R.drawable.bbs_simple_indicator_normal);
            List<GridView> gvs = new ArrayList<>();
            // Ceiling division by seven, capped at three. For example, 10 boards give 10 / 7 + 1 =
            // 2 pages: the first holds boards 0 to 6 and the second holds boards 7 to 9.
            int page = mBoardList.size() % 7 == 0 ? mBoardList.size() / 7 : (mBoardList.size() / 7 + 1);
            page = page > 3 ? 3 : page;
            for (int i = 0; i < page; i++) {
                mIndicatorView.getChildAt(i).setVisibility(View.VISIBLE);
                List<BbsSimpleMainBean.BoardListBean> boardLists = new ArrayList<>();
                int k = (i + 1) * 7;
                // Clamps the end index on the last, partial page; with 10 boards, page 1 runs from
                // j = 7 up to k = 10.
                k = k > mBoardList.size() ? mBoardList.size() : k;
                for (int j = i * 7; j < k; j++) {
                    boardLists.add(mBoardList.get(j));
                }
                // Every page ends with a synthetic all-boards tile, so a full page shows eight
                // tiles, which make two rows of four columns.
                BbsSimpleMainBean.BoardListBean boardBean = new BbsSimpleMainBean.BoardListBean();
                boardBean.setBoardName("全部版块");
                boardBean.setIcon("res://com.zalteno.ccoocity.ui/2131230953");
                boardLists.add(boardBean);
                try {
                    GridView gv = new GridView(mContext);
                    gv.setNumColumns(4);
                    gv.setVerticalSpacing(dip_20);
                    GvAdapter gvAdapter = new GvAdapter(mInflater, boardLists);
                    gv.setAdapter(gvAdapter);
                    gvs.add(gv);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            mIndicatorView.getChildAt(0).setBackgroundResource(R.drawable.bbs_simple_indicator_sel);
            ViewpagerAdapter vpAdapter = new ViewpagerAdapter(gvs);
            mBankuaiVp.setAdapter(vpAdapter);
            // Clearing first stops repeated replies from stacking duplicate page listeners on the
            // same pager.
            mBankuaiVp.clearOnPageChangeListeners();
            mBankuaiVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Walks every indicator child, including hidden ones, and highlights only the
                    // one matching the selected page.
                    for (int j = 0; j < mIndicatorView.getChildCount(); j++) {
                        if (j == i) {
                            mIndicatorView.getChildAt(j).setBackgroundResource(R.drawable.bbs_simple_indicator_sel);
                        } else {
                            mIndicatorView.getChildAt(j).setBackgroundResource(R.drawable.bbs_simple_indicator_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        if (mTopicList != null && mTopicList.size() != 0) {//置顶帖
            mZhiDingLiner.setVisibility(View.VISIBLE);
            // Old rows are removed so that a repeated reply does not append a second copy of the
            // pinned list.
            mZhiDingLiner.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int i = 0; i < mTopicList.size(); i++) {
                View view = inflater.inflate(R.layout.bbs_zhiding_item, null);
                LinearLayout topzhanwei_lay = (LinearLayout) view.findViewById(R.id.topzhanwei_lay);
                TextView title_text = (TextView) view.findViewById(R.id.title_text);
                ImageView iv_red_bbs = (ImageView) view.findViewById(R.id.iv_red_bbs);
                View bottom_line = view.findViewById(R.id.bottom_line);

                // A value of 1 from getIsHb shows the red marker image; any other value hides it.
                if (mTopicList.get(i).getIsHb() == 1) {
                    iv_red_bbs.setVisibility(View.VISIBLE);
                } else {
                    iv_red_bbs.setVisibility(View.GONE);
                }

                // Only the first row shows its top spacer layout, and every row but the last shows
                // a bottom divider.
                if (i == 0) {
                    topzhanwei_lay.setVisibility(View.VISIBLE);
                } else {
                    topzhanwei_lay.setVisibility(View.GONE);
                }
                if (i < mTopicList.size() - 1) {
                    bottom_line.setVisibility(View.VISIBLE);
                } else {
                    bottom_line.setVisibility(View.GONE);
                }
                title_text.setText(mTopicList.get(i).getTitle());
                // Copied into a final local so the click listener can read the index; the topic is
                // looked up in mTopicList when clicked, not when bound.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, BbsTieInformation.class);
                        intent.putExtra("id", mTopicList.get(finalI).getTopicID());
                        // Every pinned-topic click sends the fixed pos value 1000 along with the
                        // topic id.
                        intent.putExtra("pos", 1000);
                        startActivity(intent);
                    }
                });
                mZhiDingLiner.addView(view);
            }
        }
    }


    //ViewPager适配器
    class ViewpagerAdapter extends PagerAdapter {

        /**
         * Each page view is the GridView itself, built once in initViewPager and kept here for the
         * adapter's lifetime.
         */
        private List<GridView> list;

        public ViewpagerAdapter(List<GridView> imgs) {
            list = imgs;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view itself as the key
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same GridView that was added, which stays in the list so it can be added
            // again when the page comes back.
            container.removeView(list.get(position));
        }

    }

    class GvAdapter extends BaseAdapter {
        private List<BbsSimpleMainBean.BoardListBean> data;
        private LayoutInflater inflater;

        public GvAdapter(LayoutInflater inflater, List<BbsSimpleMainBean.BoardListBean> data) {
            this.inflater = inflater;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public BbsSimpleMainBean.BoardListBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item returns id 0, so ids cannot tell tiles apart.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Standard holder pattern: a new row is inflated only when there is no recycled view,
            // and the holder is kept in the view's tag.
            if (view == null) {
                view = inflater.inflate(R.layout.bbs_simple_kantie_vp_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final BbsSimpleMainBean.BoardListBean bean = data.get(position);
            holder.tv.setText(bean.getBoardName());
            holder.iv.setImageURI(Uri.parse(bean.getIcon()));
            // The listener is replaced on each bind, so a recycled view always opens the board now
            // bound to it, not the previous one.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The synthetic tile is recognised by its display name alone, so a real board
                    // with the same name would also open the all-boards screen.
                    if (bean.getBoardName().equals("全部版块")) {
                        Intent intent = new Intent(mContext, MainAllActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", mContext.getResources().getString(R.string.bbs));
                        bundle.putInt("mTypeVersion", 2);
                        bundle.putInt("from", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, BbsBankuaiInformationActivity.class);
                        intent.putExtra("ID", bean.getBoardId());
                        // Boards whose parent id is 99 get the isWenShi flag; all others open
                        // without it.
                        if (bean.getParentId() == 99) {
                            intent.putExtra("isWenShi", true);
                        }
                        startActivity(intent);
                    }
                }
            });

            return view;
        }

        class ViewHolder {
            public SimpleDraweeView iv;
            public TextView tv;
            public View rootView;

            public ViewHolder(View view) {
                this.rootView = view;
                iv = view.findViewById(R.id.iv);
                tv = view.findViewById(R.id.tv);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The guard prevents a second registration when the view is recreated while the fragment
        // instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registration happens before super, so events posted during the base class's view setup
        // are already received.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration waits for onDestroy, not onDestroyView, so events can still arrive
        // between view teardown and destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void getUpdateNum(BaseHoverUpdateNumBean mHoverUpdateNumBean) {
        if (mHoverUpdateNumBean != null) {
            // Passes the update count and refresh flag to the base class's stopRefresh; a null
            // event is ignored.
            stopRefresh(mHoverUpdateNumBean.getUpdateNum(), mHoverUpdateNumBean.isRefresh());
        }
    }

    @Override
    protected void receiveData() {
    }
}
