/*
 * Builds a screen of shop promotions from one server request and keeps it refreshed. onCreateView
 * either shows a closed-module notice or starts fetchData, whose callback stores the parsed
 * WshResultEntity and passes it to initUiByData; pull-to-refresh, autoRefresh and a tap on the
 * error page all lead back into fetchData. initUiByData fills four areas in order: a topic
 * carousel inside a ViewStub, a two-column link grid, a horizontal shop list, and a tabbed
 * ViewPager of up to four promotion lists whose labels share indexes with their pages. A Handler
 * and Runnable pair advance the carousel every five seconds until onDestroyView cancels them.
 */
package com.zalteno.ccoocity.ui.weilife;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.mainTool.VerticalViewPager;
import com.zalteno.ccoocity.ui.main.mainTool.ViewPagerScrollTools;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.weilife.adapter.BottomNavViewPagerAdapter;
import com.zalteno.ccoocity.ui.weilife.adapter.RemenDianpuAdapter;
import com.zalteno.ccoocity.ui.weilife.adapter.WshZhuantiHuodongAdapter;
import com.zalteno.ccoocity.ui.weilife.entity.WshResultEntity;
import com.zalteno.ccoocity.ui.weilife.view.WshChoujiangItemView;
import com.zalteno.ccoocity.ui.weilife.view.WshCommonItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements HomePressRefresh so a host can call autoRefresh; the isLoading and isCloseMod flags
 * together decide whether any request is sent.
 */
public class WshMainFragment extends CommonBaseFragment implements HomePressRefresh {


    private View layoutLoading;

    private LinearLayout llLoading;

    /**
     * Error page stub; it is inflated the first time showError makes it visible, and its retry
     * click is wired at that moment in initUi.
     */
    private ViewStub failureLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Set before a request is posted and cleared in both callbacks; while it is true, fetchData
     * and autoRefresh do nothing, so at most one request is in flight.
     */
    private boolean isLoading = false;

    /**
     * Last parsed success response. While it is null, a failed request shows the error page; once
     * it is set, a failure keeps the older content on screen with only a toast or connection
     * message.
     */
    private WshResultEntity mWshResultEntity;

    /**
     * Host set in onAttach; used as the Context for built views, adapters, colors and navigation.
     */
    private Activity mActivity;
    private LayoutInflater mInflater;

    private LinearLayout gridLl;//链接入口网格

    /**
     * Looked up in the root layout first and replaced by the pager found in huodongVs once that
     * stub inflates; the Handler skips its work while this is null.
     */
    private VerticalViewPager vertical_viewpager;

    private ViewPagerScrollTools viewPagerScrollTools;

    private View remenTopView;

    private TextView remenMoreTv;

    private RecyclerView remenDianpuRv;
    private RemenDianpuAdapter remenDianpuAdapter;

    private View navInclude;
    private TextView qianggouTv;
    private TextView kanjiaNavTv;
    private TextView pintuanNavTv;
    private TextView choujaingNavTv;

    /**
     * Bottom tab pager; initUi sets its offscreen limit to 4, the most pages initUiByData can add,
     * so every tab page stays built.
     */
    private ViewPager view_pager;

    /**
     * Tab labels in the same order as navTabListViews: label i belongs to page i, which the click
     * tags and onPageSelected rely on.
     */
    private List<TextView> navTabTvsList;
    private List<View> navTabListViews;

    private BottomNavViewPagerAdapter bottomNavViewPagerAdapter;

    private String qianggouMoreNavUrl;
    private String kanjiaMoreNavUrl;
    private String pintuanMoreNavUrl;
    private String choujiangMoreNavUrl;

    /**
     * Kept across refreshes so the same tab stays selected; initUiByData resets it to 0 when a
     * refresh yields fewer tabs.
     */
    private int curNavPos = 0;//当前tab索引

    private View remenDianpuLl;
    private String remenDianpuNavUrl;

    private ViewStub closeModVs;
    /**
     * Set only in onCreateView when the module is closed; fetchData then just closes the refresh
     * header and returns.
     */
    private boolean isCloseMod;

    private SimpleDraweeView huodongIv;
    private ViewStub huodongVs;

    private TextView remenTopTv;
    private ScrollView scrollView;

    /**
     * Number of carousel pages; the Handler wraps to page 0 after index huodongCount - 1.
     */
    private int huodongCount = 0;

    /**
     * Held in fields because the stub's inflate listener builds the carousel from them and
     * receives no arguments.
     */
    private List<WshResultEntity.ServerInfoBean.ZhuantiModuleBean.DataListBean> zhuantiHuodongList;
    private String zhuantiHuodongLogo;

    private WshZhuantiHuodongAdapter huodongAdapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host Context to be an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.fm_wsh_main, container, false);
        initUi(view);
        // A non-null DefendBean for key 12 means this module is closed: the notice is inflated
        // from closeModVs, no spinner is shown, and no request is ever sent because isCloseMod
        // also blocks refreshes.
        DefendBean defendBean = CcooApp.getDefendBean(12);
        if (defendBean == null) {
            showLoading();
            fetchData();
        } else {
            isCloseMod = true;
            PublicUtils.initCloseMod(closeModVs, defendBean);
        }

        return view;
    }

    private void initUi(View view) {
        gridLl = view.findViewById(R.id.gridLl);
        remenTopTv = view.findViewById(R.id.remenTopTv);
        remenMoreTv = view.findViewById(R.id.remenMoreTv);
        scrollView = view.findViewById(R.id.scrollView);

        llLoading = view.findViewById(R.id.ll_loading);
        failureLayout = view.findViewById(R.id.failure_layout);

        remenDianpuRv = view.findViewById(R.id.remenDianpuRv);

        layoutLoading = view.findViewById(R.id.layout_loading);
        remenDianpuLl = view.findViewById(R.id.remenDianpuLl);

        remenTopView = view.findViewById(R.id.remenTopView);
        navInclude = view.findViewById(R.id.navInclude);

        closeModVs = view.findViewById(R.id.closeModVs);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);

        qianggouTv = view.findViewById(R.id.qianggouTv);
        kanjiaNavTv = view.findViewById(R.id.kanjiaNavTv);
        pintuanNavTv = view.findViewById(R.id.pintuanNavTv);
        choujaingNavTv = view.findViewById(R.id.choujaingNavTv);

        view_pager = view.findViewById(R.id.view_pager);
        view_pager.setOffscreenPageLimit(4);

        // A tap on the error view shows the spinner and requests again; the listener can only be
        // attached once the stub has been inflated.
        failureLayout.setOnInflateListener((stub, inflated) -> {
            inflated.setOnClickListener(v -> {
                showLoading();
                fetchData();
            });
        });

        huodongVs = view.findViewById(R.id.huodongVs);
        vertical_viewpager = view.findViewById(R.id.vertical_viewpager);

        // Fires once, on the first VISIBLE of huodongVs in initUiByData; it swaps in the inflated
        // pager and image view before building the carousel.
        huodongVs.setOnInflateListener((stub, inflated) -> {
            vertical_viewpager = inflated.findViewById(R.id.vertical_viewpager);
            huodongIv = inflated.findViewById(R.id.kft_iv);
            createZhuantiHuodong();
        });

        // Refresh gestures share fetchData; its success, failure and closed-module paths each call
        // finishRefresh so the header closes.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> fetchData());
    }

    @Override
    public void autoRefresh() {
        // Ignored while a request runs; otherwise it scrolls to the top and starts the refresh
        // header after 150 ms, whose listener then calls fetchData.
        if (!isLoading) {
            scrollView.smoothScrollTo(0, 0);
            mSmartRefreshLayout.autoRefresh(150);
        }
    }

    /**
     * Setting the ViewStub VISIBLE inflates it the first time, which in turn attaches the retry
     * listener.
     */
    private void showError() {
        layoutLoading.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        layoutLoading.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
    }

    private void showSucc() {
        layoutLoading.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
    }


    /**
     * The closed-module check comes first so a pull on a closed module just closes the header; the
     * isLoading check then drops overlapping calls and leaves the header as it is.
     */
    private void fetchData() {
        if (isCloseMod) {
            mSmartRefreshLayout.finishRefresh();
            return;
        }
        if (isLoading) return;
        isLoading = true;

        // mFragment comes from CommonBaseFragment and is passed with the request body built by
        // getParams.
        HttpParamsTool.post(mFragment, getParams(), new CcooStringCallBack() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                isLoading = false;
                mSmartRefreshLayout.finishRefresh();
                // A response whose status is not success is not parsed; its message is toasted and
                // any earlier content stays.
                CommonResult commonResult = CommonResult.parserStatus(result);
                if (commonResult.success()) {
                    mWshResultEntity = GsonUtils.parseData(result, WshResultEntity.class);
                    initUiByData();
                } else {
                    CustomToast.showToast(getActivity(), commonResult.getMsg());
                    if (mWshResultEntity == null) {
                        showError();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                mSmartRefreshLayout.finishRefresh();
                isLoading = false;
                PublicUtils.showConnectFail(getContext(), t);
                if (mWshResultEntity == null) {
                    showError();
                }
            }
        });

    }

    /**
     * Builds the request body: a JSON object holding the city id under site_id, wrapped by
     * Parameter.createParam together with the method name. If put throws, the body goes out
     * without site_id.
     */
    private String getParams() {
        JSONObject data = new JSONObject();
        try {
            data.put("site_id", PublicUtils.getCityId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_WshIndexData", data);
    }

    /**
     * Rebuilds every section from mWshResultEntity; a missing entity or serverInfo switches to the
     * error page instead. Both tab lists are recreated here, so pages from an earlier response are
     * dropped.
     */
    private void initUiByData() {
        if (mWshResultEntity == null || mWshResultEntity.getServerInfo() == null) {
            showError();
            return;
        }
        showSucc();

        navTabListViews = new ArrayList<>();
        navTabTvsList = new ArrayList<>();

        WshResultEntity.ServerInfoBean serverInfo = mWshResultEntity.getServerInfo();

        //专题活动
        WshResultEntity.ServerInfoBean.ZhuantiModuleBean zhuantiModule = serverInfo.getZhuantiModule();
        // The carousel appears only when showStatus is 1 and there is at least one item; otherwise
        // the stub is hidden, and hiding a stub that was never inflated does not inflate it.
        if (zhuantiModule != null && zhuantiModule.getShowStatus() == 1) {
            List<WshResultEntity.ServerInfoBean.ZhuantiModuleBean.DataListBean> dataList = zhuantiModule.getDataList();
            if (dataList != null && dataList.size() > 0) {
                zhuantiHuodongLogo = zhuantiModule.getLogo();
                zhuantiHuodongList = dataList;
                // Making the stub visible inflates it on first use, which fires the listener that
                // builds the carousel from zhuantiHuodongList. The list and logo must therefore be
                // assigned before this line. Once inflated, the listener never fires again, so
                // later refreshes rebuild the carousel here.
                boolean huodongInflated = huodongVs.getParent() == null;
                huodongVs.setVisibility(View.VISIBLE);
                if (huodongInflated) {
                    // Clears any pending carousel tick before createZhuantiHuodong sends a new
                    // one, so refreshes do not stack several five-second loops.
                    handler.removeCallbacksAndMessages(null);
                    createZhuantiHuodong();
                }
            } else {
                huodongVs.setVisibility(View.GONE);
            }
        } else {
            huodongVs.setVisibility(View.GONE);
        }

        List<WshResultEntity.ServerInfoBean.LinkModuleBean> linkModule = serverInfo.getLinkModule();

        // The grid is shown only for a non-empty list; createGrid removes the old rows first.
        if (linkModule != null && linkModule.size() > 0) {
            gridLl.setVisibility(View.VISIBLE);
            createGrid(linkModule);
        } else {
            gridLl.setVisibility(View.GONE);
        }

        //热门店铺
        WshResultEntity.ServerInfoBean.StoreModuleBean storeModule = serverInfo.getStoreModule();
        // Same gating as the carousel: showStatus 1 and a non-empty list, otherwise the section is
        // hidden.
        if (storeModule != null && storeModule.getShowStatus() == 1) {
            List<WshResultEntity.ServerInfoBean.StoreModuleBean.DataListBeanX> dataList = storeModule.getDataList();
            if (dataList != null && dataList.size() > 0) {
                remenDianpuLl.setVisibility(View.VISIBLE);
                remenDianpuNavUrl = storeModule.getMoreUrl();
                createRemenDianpu(dataList);
            } else {
                remenDianpuLl.setVisibility(View.GONE);
            }
        } else {
            remenDianpuLl.setVisibility(View.GONE);
        }

        //限时抢购
        WshResultEntity.ServerInfoBean.FlashsaleModuleBean flashsaleModule = serverInfo.getFlashsaleModule();
        // The four tab modules share one pattern: with showStatus 1 a page is always added, either
        // the item list or a no-data page that still links to moreUrl, and its label is added at
        // the same position; otherwise the label is hidden. A null module leaves its label as it
        // was.
        if (flashsaleModule != null) {
            if (flashsaleModule.getShowStatus() == 1) {
                qianggouTv.setVisibility(View.VISIBLE);

                qianggouMoreNavUrl = flashsaleModule.getMoreUrl();
                List<WshResultEntity.ServerInfoBean.FlashsaleModuleBean.DataListBeanXX> dataList = flashsaleModule.getDataList();
                if (dataList != null && dataList.size() > 0) {
                    navTabListViews.add(createQiangouView(dataList, qianggouMoreNavUrl));
                } else {
                    navTabListViews.add(createNoDataView(qianggouMoreNavUrl));
                }
                qianggouTv.setText(flashsaleModule.getName());
                navTabTvsList.add(qianggouTv);
            } else {
                qianggouTv.setVisibility(View.GONE);
            }
        }

        //砍价
        WshResultEntity.ServerInfoBean.BargainModuleBean bargainModule = serverInfo.getBargainModule();
        if (bargainModule != null) {
            if (bargainModule.getShowStatus() == 1) {
                kanjiaMoreNavUrl = bargainModule.getMoreUrl();
                List<WshResultEntity.ServerInfoBean.BargainModuleBean.DataListBeanXXX> dataList = bargainModule.getDataList();
                if (dataList != null && dataList.size() > 0) {
                    navTabListViews.add(createKanjiaView(dataList, kanjiaMoreNavUrl));
                } else {
                    navTabListViews.add(createNoDataView(kanjiaMoreNavUrl));
                }
                kanjiaNavTv.setText(bargainModule.getName());
                navTabTvsList.add(kanjiaNavTv);
            } else {
                kanjiaNavTv.setVisibility(View.GONE);
            }
        }

        //拼团
        WshResultEntity.ServerInfoBean.TeamModuleBean teamModule = serverInfo.getTeamModule();
        if (teamModule != null) {
            if (teamModule.getShowStatus() == 1) {
                pintuanMoreNavUrl = teamModule.getMoreUrl();
                List<WshResultEntity.ServerInfoBean.TeamModuleBean.DataListBeanXXXX> dataList = teamModule.getDataList();
                if (dataList != null && dataList.size() > 0) {
                    navTabListViews.add(createPintuanView(dataList, pintuanMoreNavUrl));
                } else {
                    navTabListViews.add(createNoDataView(pintuanMoreNavUrl));
                }
                pintuanNavTv.setText(teamModule.getName());
                navTabTvsList.add(pintuanNavTv);
            } else {
                pintuanNavTv.setVisibility(View.GONE);
            }
        }

        //抽奖
        WshResultEntity.ServerInfoBean.LotteryModuleBean lotteryModule = serverInfo.getLotteryModule();
        if (lotteryModule != null) {
            if (lotteryModule.getShowStatus() == 1) {
                choujiangMoreNavUrl = lotteryModule.getMoreUrl();
                List<WshResultEntity.ServerInfoBean.LotteryModuleBean.DataListBeanXXXXX> dataList = lotteryModule.getDataList();
                if (dataList != null && dataList.size() > 0) {
                    navTabListViews.add(createChoujiangView(dataList, choujiangMoreNavUrl));
                } else {
                    navTabListViews.add(createNoDataView(choujiangMoreNavUrl));
                }
                choujaingNavTv.setText(lotteryModule.getName());
                navTabTvsList.add(choujaingNavTv);
            } else {
                choujaingNavTv.setVisibility(View.GONE);
            }
        }

        // Pages are indexed in the order they were added. Example: if flash sale is off and
        // bargain, team and lottery are on, bargain is page and label 0, team 1 and lottery 2.
        bottomNavViewPagerAdapter = new BottomNavViewPagerAdapter(navTabListViews);
        view_pager.setAdapter(bottomNavViewPagerAdapter);
        // Each refresh adds a new listener, so the old ones are removed first; otherwise every
        // earlier listener would also run on page changes.
        view_pager.clearOnPageChangeListeners();
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Requests a new layout, records the index in curNavPos, then gives the chosen
                // label the red background and white text and resets the rest to no background and
                // color_333.
                view_pager.invalidate();
                view_pager.requestLayout();
                curNavPos = pos;

                for (int i = 0; i < navTabTvsList.size(); i++) {
                    if (i == pos) {
                        navTabTvsList.get(i).setBackgroundResource(R.drawable.shape_red_bg);
                        navTabTvsList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));
                    } else {
                        navTabTvsList.get(i).setBackgroundResource(0);
                        navTabTvsList.get(i).setTextColor(mActivity.getResources().getColor(R.color.color_333));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Example: tab 3 was selected and the new response has two tabs, so curNavPos becomes 0.
        if (curNavPos < 0 || curNavPos >= navTabTvsList.size()) {
            curNavPos = 0;
        }

        for (int i = 0; i < navTabTvsList.size(); i++) {
            if (i == curNavPos) {
                navTabTvsList.get(i).setBackgroundResource(R.drawable.shape_red_bg);
                navTabTvsList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));
            } else {
                navTabTvsList.get(i).setBackgroundResource(0);
                navTabTvsList.get(i).setTextColor(mActivity.getResources().getColor(R.color.color_333));
            }

            // The tag carries the index to the click handler, which parses it back and moves the
            // pager; when the page changes, onPageSelected restyles the labels.
            navTabTvsList.get(i).setTag(i);
            navTabTvsList.get(i).setOnClickListener(view -> {
                try {
                    int pos = Integer.parseInt(view.getTag().toString());
                    curNavPos = pos;
                    view_pager.setCurrentItem(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        // A non-zero tab is restored in a posted call so it runs after this pass, once the new
        // adapter is in place; index 0 is left to the pager's default.
        if (curNavPos != 0) {
            view_pager.post(() -> {
                try {
                    view_pager.setCurrentItem(curNavPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        // With no tabs the whole bar is hidden; otherwise each label in the list is made visible,
        // including ones a previous refresh had hidden.
        if (navTabTvsList.size() <= 0) {
            navInclude.setVisibility(View.GONE);
        } else {
            for (TextView textView : navTabTvsList) {
                textView.setVisibility(View.VISIBLE);
            }

            navInclude.setVisibility(View.VISIBLE);

            // With 2 or 3 tabs every label but the last gets a 32 dp right margin, so three tabs
            // put margins on indexes 0 and 1; with 4 tabs all margins are reset to 0. A single tab
            // keeps whatever margin it had. The cast requires the labels' parent to be a
            // LinearLayout.
            if (navTabTvsList.size() == 2 || navTabTvsList.size() == 3) {
                for (int i = 0; i < navTabTvsList.size() - 1; i++) {
                    TextView textView = navTabTvsList.get(i);
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                    layoutParams1.rightMargin = PublicUtils.dip2px(32);
                    textView.setLayoutParams(layoutParams1);
                }
            }else if (navTabTvsList.size() == 4) {
                for (int i = 0; i < navTabTvsList.size(); i++) {
                    TextView textView = navTabTvsList.get(i);
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                    layoutParams1.rightMargin = 0;
                    textView.setLayoutParams(layoutParams1);
                }
            }
        }
    }

    /**
     * Drives the carousel: each message moves one page forward with animation, wrapping from page
     * huodongCount - 1 to 0, then schedules runnable five seconds later, which sends the next
     * message. With 3 pages the sequence is 0, 1, 2, 0 and so on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (vertical_viewpager != null) {
                //轮播活动推荐
                if (vertical_viewpager.getCurrentItem() == huodongCount - 1) {
                    vertical_viewpager.setCurrentItem(0, true);
                } else {
                    vertical_viewpager.setCurrentItem(vertical_viewpager.getCurrentItem() + 1, true);
                }
                //每隔5秒跳转一次
                postDelayed(runnable, 5000);
            }
        }
    };

    /**
     * Only re-enters the Handler; the loop ends when onDestroyView or a refresh removes the
     * pending runnable and messages.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Builds the carousel from the stored list: a new adapter that also gets huodongIv, the logo
     * image, a scroller with duration 2000 set through ViewPagerScrollTools, and then a first
     * tick. That tick is sent at once, so the pager moves one page right away and then every five
     * seconds. An empty list hides the stub instead.
     */
    private void createZhuantiHuodong() {
        if (zhuantiHuodongList != null && zhuantiHuodongList.size() > 0) {
            huodongCount = zhuantiHuodongList.size();
            huodongVs.setVisibility(View.VISIBLE);
            huodongAdapter = new WshZhuantiHuodongAdapter(mActivity, mInflater, huodongIv, zhuantiHuodongList);
            vertical_viewpager.setAdapter(huodongAdapter);
            ImageLoaderTools.display(zhuantiHuodongLogo, huodongIv);
            viewPagerScrollTools = new ViewPagerScrollTools(mActivity);
            viewPagerScrollTools.setScrollDuration(2000);
            viewPagerScrollTools.initViewPagerScroll(vertical_viewpager);
            handler.sendEmptyMessage(0);
        } else {
            huodongVs.setVisibility(View.GONE);
        }
    }

    private void createGrid(List<WshResultEntity.ServerInfoBean.LinkModuleBean> linkModuleList) {
        // Old rows are removed first so a refresh does not append a second grid below the first.
        gridLl.removeAllViews();
        gridLl.setVisibility(View.VISIBLE);
        //每行左右两个入口
        for (int i = 0; i < linkModuleList.size(); i += 2) {
            View view = mInflater.inflate(R.layout.fm_house_main_grid_item, null);
            TextView leftNameTv = view.findViewById(R.id.left_name_tv);
            TextView leftInfoTv = view.findViewById(R.id.left_info_tv);

            TextView rightNameTv = view.findViewById(R.id.right_name_tv);
            TextView rightInfoTv = view.findViewById(R.id.right_info_tv);

            SimpleDraweeView leftIv = view.findViewById(R.id.left_iv);
            SimpleDraweeView rightIv = view.findViewById(R.id.right_iv);

            View leftGridView = view.findViewById(R.id.left_grid_view);
            View rightGridView = view.findViewById(R.id.right_grid_view);

            WshResultEntity.ServerInfoBean.LinkModuleBean leftBean = linkModuleList.get(i);
            WshResultEntity.ServerInfoBean.LinkModuleBean rightBean = null;
            if (i + 1 < linkModuleList.size()) {
                rightBean = linkModuleList.get(i + 1);
            }

            // A null left entry leaves that cell with its layout defaults and no click handler.
            if (leftBean != null) {
                leftNameTv.setText(leftBean.getName());
                leftInfoTv.setText(leftBean.getDesc());
                ImageLoaderTools.display(leftBean.getImg(), leftIv);
                // Captured per cell so each click opens that cell's own link.
                String url = leftBean.getUrl();
                leftGridView.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(url, mActivity);
                });

            }

            if (rightBean == null) {
                // INVISIBLE rather than GONE, so the empty right cell still takes its space in the
                // row.
                rightGridView.setVisibility(View.INVISIBLE);
            } else {
                rightNameTv.setText(rightBean.getName());
                rightInfoTv.setText(rightBean.getDesc());
                ImageLoaderTools.display(rightBean.getImg(), rightIv);
                String url = rightBean.getUrl();
                rightGridView.setOnClickListener(v -> {
                    PublicUtils.splitTiaoZhuanNavAndTurn(url, mActivity);
                });
            }
            gridLl.addView(view);
        }

    }

    //热门店铺
    private void createRemenDianpu(List<WshResultEntity.ServerInfoBean.StoreModuleBean.DataListBeanX> dataList) {
        remenDianpuLl.setVisibility(View.VISIBLE);

        // The header reads remenDianpuNavUrl at click time, so it always uses the link from the
        // latest response.
        remenTopView.setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(remenDianpuNavUrl, mActivity);
        });
        // A new adapter and horizontal layout manager are set on each refresh, replacing the
        // previous list.
        remenDianpuAdapter = new RemenDianpuAdapter(mActivity, mInflater, dataList);
        LinearLayoutManager linearLayout = new LinearLayoutManager(mActivity);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        remenDianpuRv.setLayoutManager(linearLayout);
        remenDianpuRv.setAdapter(remenDianpuAdapter);
    }

    //限时抢购
    private View createQiangouView(List<WshResultEntity.ServerInfoBean.FlashsaleModuleBean.DataListBeanXX> dataList, String navUrl) {
        // Shared shape of the three list builders below: one item view per entry stacked
        // vertically, then a footer linked to navUrl. The number passed to WshCommonItemView
        // differs per module (1, 2 or 3) and goes with the matching binding call.
        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        for (WshResultEntity.ServerInfoBean.FlashsaleModuleBean.DataListBeanXX data : dataList) {
            WshCommonItemView view = new WshCommonItemView(mActivity, 1, data.getId());
            view.qianggou(data);
            contentLayout.addView(view);
        }
        contentLayout.addView(createBottomMoreView(navUrl));
        return contentLayout;
    }

    //砍价
    private View createKanjiaView(List<WshResultEntity.ServerInfoBean.BargainModuleBean.DataListBeanXXX> dataList, String navUrl) {
        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        for (WshResultEntity.ServerInfoBean.BargainModuleBean.DataListBeanXXX data : dataList) {
            WshCommonItemView view = new WshCommonItemView(mActivity, 2, data.getId());
            view.kanjia(data);
            contentLayout.addView(view);
        }

        contentLayout.addView(createBottomMoreView(navUrl));
        return contentLayout;
    }

    //拼团
    private View createPintuanView(List<WshResultEntity.ServerInfoBean.TeamModuleBean.DataListBeanXXXX> dataList, String navUrl) {
        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        for (WshResultEntity.ServerInfoBean.TeamModuleBean.DataListBeanXXXX data : dataList) {
            WshCommonItemView view = new WshCommonItemView(mActivity, 3, data.getId());
            view.pintuan(data);
            contentLayout.addView(view);
        }

        contentLayout.addView(createBottomMoreView(navUrl));
        return contentLayout;
    }

    //抽奖
    private View createChoujiangView(List<WshResultEntity.ServerInfoBean.LotteryModuleBean.DataListBeanXXXXX> dataList, String navUrl) {
        // The lottery page uses its own WshChoujiangItemView, built from the entry id alone.
        LinearLayout contentLayout = new LinearLayout(mActivity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        for (WshResultEntity.ServerInfoBean.LotteryModuleBean.DataListBeanXXXXX data : dataList) {
            WshChoujiangItemView view = new WshChoujiangItemView(mActivity, data.getId());
            view.choujiang(data);
            contentLayout.addView(view);
        }
        contentLayout.addView(createBottomMoreView(navUrl));
        return contentLayout;
    }

    private View createBottomMoreView(String navUrl) {
        // Inflated without a parent, so the page's vertical LinearLayout supplies its default
        // layout params when the footer is added; a tap opens navUrl.
        View view = mInflater.inflate(R.layout.fm_house_bottom_more, null);
        view.setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(navUrl, mActivity);
        });
        return view;
    }

    private View createNoDataView(String navUrl) {
        // Placeholder page for an enabled module with no items; a tap anywhere on it still opens
        // the module's more link.
        View view = mInflater.inflate(R.layout.house_no_data, null);
        TextView textView = view.findViewById(R.id.hintTextTv);
        textView.setText("暂无相关信息");
        view.setOnClickListener(v -> {
            PublicUtils.splitTiaoZhuanNavAndTurn(navUrl, mActivity);
        });
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the carousel loop: both the delayed runnable and any queued message are removed,
        // so no tick runs against the destroyed views.
        handler.removeCallbacksAndMessages(null);
    }
}
