/*
 * Builds a city "life" home tab with a banner of ads, a paged icon menu, a horizontal hot-sell
 * strip and a tabbed pager of channel fragments, all filled from three server requests. initData
 * clears the shared lists and posts the ad, home-data and hot-sell requests, unless
 * CcooApp.getDefendBean(6) reports the module closed. Each handler caches a successful response
 * under a key built from its request parameters and falls back to that cache on failure. parseData
 * and parseHotData append into the lists and then build the views. A pull-to-refresh only reloads
 * the visible channel fragment, and the spinner is stopped when that fragment posts a
 * BaseHoverUpdateNumBean on the EventBus.
 */
package com.zalteno.ccoocity.ui.life.newlife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.IndexFmBase;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.LifeHomeModel;
import com.zalteno.ccoocity.ui.commutil.db.LifeHotModel;
import com.zalteno.ccoocity.ui.commutil.db.LifeNewADModel;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.commutil.view.IndictorView;
import com.zalteno.ccoocity.ui.find.house.JQuickAdapter;
import com.zalteno.ccoocity.ui.find.house.pagemenu.PageMenuLayout;
import com.zalteno.ccoocity.ui.find.house.pagemenu.holder.AbstractHolder;
import com.zalteno.ccoocity.ui.find.house.pagemenu.holder.PageMenuViewHolderCreator;
import com.zalteno.ccoocity.ui.life.newlife.entity.LifeChannel;
import com.zalteno.ccoocity.ui.life.newlife.entity.LifeHeaderEntity;
import com.zalteno.ccoocity.ui.life.newlife.entity.LifeHotSell;
import com.zalteno.ccoocity.ui.life.newlife.entity.LifeHotSellREntity;
import com.zalteno.ccoocity.ui.life.newlife.entity.LifeMenu;
import com.zalteno.ccoocity.ui.life.newlife.item.HorItemDecoration;
import com.zalteno.ccoocity.ui.life.newlife.item.blind.LifeBlindFragment;
import com.zalteno.ccoocity.ui.life.newlife.item.hands.LifeHandsFragment;
import com.zalteno.ccoocity.ui.life.newlife.item.house.LifeHouseFragment;
import com.zalteno.ccoocity.ui.life.newlife.item.job.LifeJobFragment;
import com.zalteno.ccoocity.ui.life.newlife.item.service.LifeServiceFragment;
import com.zalteno.ccoocity.ui.life.newlife.item.shopping.LifeShoppingFragment;
import com.zalteno.ccoocity.ui.life.newlife.item.wind.LifeWindFragment;
import com.zalteno.ccoocity.ui.life.newlife.search.LifeSearchActivity;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeNewFragment extends IndexFmBase implements HomePressRefresh {

    /**
     * Pull-to-refresh container. It is disabled whenever the home data ends in the failure layout
     * and re-enabled once parseData succeeds.
     */
    private SmartRefreshLayout srl_life_refresh;
    /**
     * Failure or closed-module placeholder. Setting it VISIBLE inflates it the first time, which
     * fires the inflate listener set in initView.
     */
    private ViewStub mVsFailureLayout;
    private View mViewLoading;
    private IndictorView indicatorView;
    private EditText mEtLifeSearch;
    private ImageView mIvLifeSearch;
    private TextView mTvLifeSearch;
    private ConvenientBanner mBanner;
    private RecyclerView mRvLifeHotSell;
    //模块
    private PageMenuLayout<LifeMenu> mPageMenuLayout;
    //精选
    private SlidingTabLayout mTbLifeHome;
    private ViewPager viewpager_life;
    /**
     * Tab titles, rebuilt together with mFragments in initTab from channelList.
     */
    private List<String> mTitlesArrays = new ArrayList<>();
    /**
     * Channel fragments shown by the pager. onRefresh picks the current one by the pager's current
     * item.
     */
    private List<BaseHoverItemFragment> mFragments = new ArrayList<>();
    /**
     * Menu entries from the home data. Cleared in initData and appended in parseData, so each load
     * starts from empty.
     */
    private ArrayList<LifeMenu> menuList = new ArrayList<>();
    /**
     * Hot-sell items, cleared in initData and appended in parseHotData.
     */
    private List<LifeHotSell> hotSellList = new ArrayList<>();
    private LinearLayout ll_new_life_title_part;
    private TextView mTvMoreLife;
    /**
     * Channels from the home data that drive which tab fragments initTab creates.
     */
    private List<LifeChannel> channelList = new ArrayList<>();
    /**
     * Banner item width in pixels, set to the screen width in initBanner and passed to every
     * LifeBannerHolder.
     */
    private int mWidth;
    /**
     * Banner height in pixels, derived from the screen width in initBanner.
     */
    private int mHeight;
    /**
     * Target of the hot-sell "more" link, taken from the hot-sell response. A null or empty value
     * hides the link.
     */
    private String hotSellHost = "";
    private FrameLayout fl_tip_hidden;
    private Activity mActivity;
    /**
     * Root view kept across onCreateView calls, so a recreated view reuses the same hierarchy and
     * data instead of inflating and requesting again.
     */
    private View viewParent;
    /**
     * Set true in initData when the module is reported closed.
     */
    private boolean isCloseMod;
    /**
     * Helper used by the failure handlers to show a connection error. It is created in initTools
     * before any request is posted.
     */
    private PublicUtils utils;
    //顶部广告数据
    private List<MallMainBean> bannerList = new ArrayList<>();
    private View view_de_life;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    /**
     * Cache key for the home data: the same siteID as the request plus the method name, so each
     * city has its own cached copy.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * Cache key for the hot-sell data, mirroring every request field plus the method name.
     */
    private JSONObject dbHotJson = new JSONObject();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building helpers, posting requests and navigating from click handlers that run
        // after the view is built.
        mActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated onViewCreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated, so refresh events stop reaching a
        // fragment whose view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates with no parent and runs initTools before initView, because
        // initView starts the requests whose failure handlers use utils. Later calls post no new
        // requests.
        if (viewParent == null) {
            viewParent = LayoutInflater.from(getActivity()).inflate(R.layout.main_life_new_layout, null);
            initTools();
            initView(viewParent);
        } else {
            // A view can have only one parent, so the kept root is detached from its old container
            // before it is returned for reattachment.
            ViewGroup parent = (ViewGroup) viewParent.getParent();
            if (parent != null) {
                parent.removeView(viewParent);
            }
        }
        return viewParent;
    }

    //	初始化工具操作
    public void initTools() {
        // Must run before initView, since network failures call utils.showConnectFail.
        utils = new PublicUtils(mActivity);
    }

    @Override
    public void autoRefresh() {
        // Starts the refresh animation, which runs the OnRefreshListener set in initView, and
        // makes sure the collapsing header is shown.
        srl_life_refresh.autoRefresh();
        collapsing_toolbar_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every view, wires pull-to-refresh and the failure retry, then starts the first load
     * through initData.
     */
    public void initView(View v) {
        collapsing_toolbar_layout = v.findViewById(R.id.collapsing_toolbar_layout);
        mVsFailureLayout = v.findViewById(R.id.failureLayout_left);
        mViewLoading = v.findViewById(R.id.loadLayout_left);
        srl_life_refresh = (SmartRefreshLayout) v.findViewById(R.id.srl_life_refresh);
        mBanner = (ConvenientBanner) v.findViewById(R.id.banner_new_life);
        mEtLifeSearch = (EditText) v.findViewById(R.id.et_life_search);
        mTvLifeSearch = (TextView) v.findViewById(R.id.tv_life_search);
        mIvLifeSearch = (ImageView) v.findViewById(R.id.iv_life_search);
        mPageMenuLayout = v.findViewById(R.id.life_pagemenu);
        indicatorView = v.findViewById(R.id.life_indicator);
        view_de_life = v.findViewById(R.id.view_de_life);
        ll_new_life_title_part = (LinearLayout) v.findViewById(R.id.ll_new_life_title_part);
        mTvMoreLife = (TextView) v.findViewById(R.id.tv_life_more);
        mRvLifeHotSell = v.findViewById(R.id.rv_life_hot_sell);
        mTbLifeHome = v.findViewById(R.id.tb_life_from);
        fl_tip_hidden = v.findViewById(R.id.fl_tip_hidden);
        viewpager_life = (ViewPager) v.findViewById(R.id.viewpager_life);

        srl_life_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Only the visible channel fragment reloads. Banner, menu and hot-sell data are
                // not requested again by a pull. The spinner stays until getUpdateNum receives the
                // fragment's event.
                if (mFragments != null && mFragments.size() > 0) {
                    try {
                        BaseHoverItemFragment baseHoverItemFragment = mFragments.get(viewpager_life.getCurrentItem());
                        baseHoverItemFragment.requestData(true, false);
                        baseHoverItemFragment.autoScrollTop();
                    } catch (Exception e) {
                        // Any failure in the lookup or the reload, such as a current item with no
                        // matching fragment, ends the spinner at once so it does not hang.
                        e.printStackTrace();
                        srl_life_refresh.finishRefresh();
                    }
                } else {
                    // With no channel fragments there is nothing to reload, so the pull ends
                    // immediately.
                    srl_life_refresh.finishRefresh();
                }

            }
        });
        //网络异常，点击刷新按钮
        mVsFailureLayout.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // Runs once, when the stub is first inflated. The retry shows the loading view,
                // hides the placeholder and reloads everything through initData.
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewLoading.setVisibility(View.VISIBLE);
                        mVsFailureLayout.setVisibility(View.GONE);
                        initData();
                    }
                });
            }
        });
        initData();

    }

    private void initData() {
        // Every list is emptied before the requests go out, because the parsers append. A retry
        // therefore replaces the earlier data instead of doubling it.
        bannerList.clear();
        menuList.clear();
        hotSellList.clear();
        channelList.clear();
        mFragments.clear();
        //判断服务是否关闭
        DefendBean defendBean = CcooApp.getDefendBean(6);
        // A null DefendBean means the module is open. The three requests are independent and their
        // handlers may complete in any order.
        if (defendBean == null) {
            initBannerAD();
            HttpParamsTool.post(mActivity, createParams(), handler);
            HttpParamsTool.post(mActivity, createHotParams(), hotHandler);
        } else {
            isCloseMod = true;
            PublicUtils.initCloseMod(mVsFailureLayout, defendBean);
        }
        // Runs in both branches. Setting the same click listeners again on a retry replaces the
        // earlier ones.
        initEvent();
    }

    private void initEvent() {
        // The search text view and the search icon both open the search screen with an empty
        // query.
        mTvLifeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearch("");
            }
        });
        mIvLifeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearch("");
            }
        });
    }

    private void startSearch(String searchMsg) {
        Intent intent = new Intent(getActivity(), LifeSearchActivity.class);
        // The query is passed under the "SearchText" extra.
        intent.putExtra("SearchText", searchMsg);
        startActivity(intent);
    }

    private void initBanner() {
        mWidth = CcooApp.getScreenWidth(mActivity);
        // Height is about 0.361 of the screen width plus one pixel. For a 1000 px wide screen:
        // 1000 × 0.3611… = 361.1, cast to 361, plus 1 gives 362.
        mHeight = (int) (CcooApp.getScreenWidth(getActivity()) * 0.3611111111111111) + 1;
        // The cast assumes the banner's parent is a LinearLayout; any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        linearParams.height = mHeight;
        mBanner.setLayoutParams(linearParams);

        mBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new LifeBannerHolder(itemView, mWidth, mHeight);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_house_banner_layout;
                    }

                }, bannerList)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position indexes bannerList, the same list the pages were built
                        // from.
                        MallMainBean bean = bannerList.get(position);
                        PageTurnUtils.turnPage(bean.getNId(), bean.getUrlType(), bean.getWeburl(), bean.getTitle(), getActivity());

                    }
                }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Auto-scrolling every 3000 ms only starts when there is more than one ad to rotate
        // through.
        if (bannerList.size() > 1) {
            mBanner.startTurning(3000);
        }
    }

    private void initMenu() {
        // Builds the paged icon menu from menuList. Each page item is bound by the anonymous
        // holder below.
        mPageMenuLayout.setPageDatas(menuList, new PageMenuViewHolderCreator() {
            @Override
            public AbstractHolder createHolder(View itemView) {
                return new AbstractHolder<LifeMenu>(itemView) {

                    private TextView mTvMenuName;
                    private SimpleDraweeView mIvMenuImg;
                    private TextView mTvMenuTip;
                    private ImageView mIvMenuTip;

                    @Override
                    protected void initView(View itemView) {
                        mTvMenuName = (TextView) itemView.findViewById(R.id.tv_life_menu_name);
                        mIvMenuImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_life_menu_logo);
                        mTvMenuTip = (TextView) itemView.findViewById(R.id.tv_life_menu_tip);
                        mIvMenuTip = (ImageView) itemView.findViewById(R.id.iv_life_menu_tip);
                    }

                    @Override
                    public void bindView(RecyclerView.ViewHolder holder, LifeMenu data, int pos) {
                        // Size is in dp, so the label scales with screen density.
                        mTvMenuName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                        mTvMenuName.setText(data.getTitle());
                        ImageLoaderTools.display(data.getIcon(), mIvMenuImg);
                        //点击事件
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // data is the entry bound at this position, so each item opens its
                                // own link.
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getLinkUrl(), mActivity);
                            }
                        });
                        // A badge is shown only when all four corner fields are present and
                        // openCorner is "1". Style "0" shows cornerMarker as an image; any other
                        // style shows it as text on a cornerBgColor background. Every branch sets
                        // both badge views, so a reused item never keeps a previous badge.
                        if (data.getOpenCorner() != null && data.getCornerStyle() != null
                                && data.getCornerBgColor() != null && data.getCornerMarker() != null) {
                            if (data.getOpenCorner().equals("1")) {
                                if (data.getCornerStyle().equals("0")) {//icon
                                    mTvMenuTip.setVisibility(View.GONE);
                                    mIvMenuTip.setVisibility(View.VISIBLE);
                                    ImageLoad.loadNormalImage(mIvMenuTip, data.getCornerMarker());
                                } else {
                                    // A text badge whose marker is blank after trimming is hidden
                                    // rather than drawn as an empty coloured chip.
                                    if (!TextUtils.isEmpty(data.getCornerMarker().trim())) {
                                        mTvMenuTip.setVisibility(View.VISIBLE);
                                        mIvMenuTip.setVisibility(View.GONE);
                                        mTvMenuTip.setText(data.getCornerMarker());
                                        TipBackUtil.setBackFrom(data.getCornerBgColor(), mTvMenuTip);
                                    } else {
                                        mIvMenuTip.setVisibility(View.GONE);
                                        mTvMenuTip.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                mTvMenuTip.setVisibility(View.GONE);
                                mIvMenuTip.setVisibility(View.GONE);
                            }

                        } else {
                            mTvMenuTip.setVisibility(View.GONE);
                            mIvMenuTip.setVisibility(View.GONE);
                        }

                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_life_menu_layout;
            }
        });
        // The indicator gets one dot per menu page, which depends on menuList already being set
        // above.
        indicatorView.setIndicatorsSize(mPageMenuLayout.getPageCount());

        mPageMenuLayout.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the selected dot within the indicator's page count.
                indicatorView.setSelectIndex(position % mPageMenuLayout.getPageCount());
            }
        });
        indicatorView.setSelectIndex(0);
    }

    /**
     * 加载page容器
     */
    private void initTab() {
        // Both lists are cleared here as well, so a rebuild does not keep tabs from an earlier
        // load.
        mTitlesArrays.clear();
        mFragments.clear();
        for (LifeChannel channel : channelList) {
            mTitlesArrays.add(channel.getName());
            // Channel ids 1 to 7 each map to one fragment type. Any other id still adds a title
            // but no fragment.
            switch (channel.getId()) {
                case 1:
                    mFragments.add(LifeJobFragment.newInstance());
                    break;
                case 2:
                    mFragments.add(LifeHouseFragment.newInstance());
                    break;
                case 3:
                    mFragments.add(LifeHandsFragment.newInstance());
                    break;
                case 4:
                    mFragments.add(LifeBlindFragment.newInstance());
                    break;
                case 5:
                    mFragments.add(LifeShoppingFragment.newInstance());
                    break;
                case 6:
                    mFragments.add(LifeServiceFragment.newInstance());
                    break;
                case 7:
                    mFragments.add(LifeWindFragment.newInstance());
                    break;
            }
        }
        // The extra hint view is shown only when there are more than four tabs.
        if (mTitlesArrays.size() > 4) {
            fl_tip_hidden.setVisibility(View.VISIBLE);
        } else {
            fl_tip_hidden.setVisibility(View.GONE);
        }
        // Child fragment manager ties the channel fragments to this fragment's lifecycle.
        LifePageAdapter adapter = new LifePageAdapter(getChildFragmentManager(), mFragments, mTitlesArrays);
        viewpager_life.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate them.
        viewpager_life.setOffscreenPageLimit(3);

        viewpager_life.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });


        // Binds the tab strip to the pager after its adapter is set, so the strip can read the
        // titles from it.
        mTbLifeHome.setViewPager(viewpager_life);
    }

    /**
     * 初始化热销
     */
    private void initHotSell() {
        // The section, its title row and the divider are shown only when there is at least one
        // item. Otherwise all three are hidden below.
        if (hotSellList != null && hotSellList.size() > 0) {
            view_de_life.setVisibility(View.VISIBLE);
            ll_new_life_title_part.setVisibility(View.VISIBLE);
            mRvLifeHotSell.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(hotSellHost)) {
                mTvMoreLife.setVisibility(View.GONE);
            } else {
                mTvMoreLife.setVisibility(View.VISIBLE);
                mTvMoreLife.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hotSellHost.startsWith("http")) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(hotSellHost, mActivity);
                        } else {
                            hotSellHost = "http://" + hotSellHost;
                            PublicUtils.splitTiaoZhuanNavAndTurn(hotSellHost, mActivity);
                        }
                    }
                });
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setAutoMeasureEnabled(true);
            mRvLifeHotSell.setHasFixedSize(true);
            mRvLifeHotSell.setLayoutManager(linearLayoutManager);//横向布局
            // initHotSell can run again after a retry; adding a second decoration would stack the
            // 12-unit spacing.
            if (mRvLifeHotSell.getItemDecorationCount() == 0) {
                mRvLifeHotSell.addItemDecoration(new HorItemDecoration(12, mActivity));
            }
            mRvLifeHotSell.setAdapter(new JQuickAdapter<LifeHotSell>(hotSellList) {
                @Override
                public int getLayoutId(int resId) {
                    return R.layout.item_life_hot_sell;
                }

                @Override
                public void convert(VH holder, LifeHotSell data, int pos) {
                    SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.iv_shopping_img);

                    // m_original_img is preferred. Otherwise original_img is used with any
                    // "_200x150(s)" marker removed, e.g. "a_200x150(s).jpg" loads as "a.jpg".
                    if (TextUtils.isEmpty(data.getM_original_img())) {
                        if (data.getOriginal_img().contains("_200x150(s)")) {
                            ImageLoaderTools.display(data.getOriginal_img().replace("_200x150(s)", ""), imageView);
                        } else {
                            ImageLoaderTools.display(data.getOriginal_img(), imageView);
                        }
                    } else {
                        ImageLoaderTools.display(data.getM_original_img(), imageView);
                    }
                    holder.setText(R.id.tv_shopping_name, data.getTitle());
                    holder.setText(R.id.tv_hot_new_money, data.getPrice_rmb());
                    TextView tvHotOldMoney = (TextView) holder.getView(R.id.tv_hot_old_money);
                    tvHotOldMoney.setText(data.getShop_price_rmb());
                    // Strikes through the original price so it reads as the price before the
                    // discount, with anti-aliasing kept on.
                    tvHotOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    TextView tvShoppingType = (TextView) holder.getView(R.id.tv_shopping_type);

                    // Activity types 0, 1 and 2 each get a label. Any other value hides the label,
                    // which also clears a label left on a reused item.
                    switch (data.getActivity_type()) {
                        case 0:
                            tvShoppingType.setVisibility(View.VISIBLE);
                            tvShoppingType.setText("大牌抢购");
                            break;
                        case 1:
                            tvShoppingType.setVisibility(View.VISIBLE);
                            tvShoppingType.setText("好友拼团");
                            break;
                        case 2:
                            tvShoppingType.setVisibility(View.VISIBLE);
                            tvShoppingType.setText("全民砍价");
                            break;
                        default:
                            tvShoppingType.setVisibility(View.GONE);
                            break;

                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            PublicUtils.splitTiaoZhuanNavAndTurn(data.getActive_url(), mActivity);
                        }
                    });

                }
            });
        } else {
            ll_new_life_title_part.setVisibility(View.GONE);
            view_de_life.setVisibility(View.GONE);
            mRvLifeHotSell.setVisibility(View.GONE);
        }
    }

    /**
     * 模块
     */
    private String createParams() {
        // Request parameters and the cache key are filled side by side, so dbJson always describes
        // the request being sent.
        JSONObject params = new JSONObject();
        try {
            params.put("siteID", PublicUtils.getCityId());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("method", "PHSocket_GetLifeAppHomeData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server method name is passed separately from the parameters.
        return Parameter.createParam("PHSocket_GetLifeAppHomeData", params);

    }

    /**
     * 热销
     */

    private String createHotParams() {
        JSONObject params = new JSONObject();
        try {
            // Asks for the first page of six items of activity type 5 with an empty search key.
            params.put("site_id", PublicUtils.getCityId());
            params.put("active_type", 5);
            params.put("page_size", 6);
            params.put("page_index", 1);
            params.put("key", "");


            // The cache key repeats every request field, so a change to the request must be
            // mirrored here to keep cache hits matching.
            dbHotJson.put("site_id", PublicUtils.getCityId());
            dbHotJson.put("active_type", 5);
            dbHotJson.put("page_size", 6);
            dbHotJson.put("page_index", 1);
            dbHotJson.put("key", "");

            dbHotJson.put("method", "PHSocket_GetWshActiveData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetWshActiveData", params);

    }

    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // The spinner is finished first, so it stops even if parsing fails later.
            srl_life_refresh.finishRefresh();
            // The raw response is cached before it is checked, keyed by the city-specific dbJson
            // string.
            LifeHomeModel.saveAndUpdate(LifeHomeModel.class, dbJson.toString(), content);
            parseData(content);
        }

        @Override
        public void onFailure(Throwable error) {
            srl_life_refresh.finishRefresh();
            // The error is shown even when cached data is available and displayed next.
            utils.showConnectFail(error);
            LifeHomeModel model = LifeHomeModel.getCacheData(LifeHomeModel.class, dbJson.toString());
            if (model != null) {
                parseData(model.getContent());
            } else {
                // With no response and no cache, the failure placeholder replaces the loading view
                // and pulling is disabled until a retry succeeds.
                mViewLoading.setVisibility(View.GONE);
                mVsFailureLayout.setVisibility(View.VISIBLE);
                srl_life_refresh.setEnableRefresh(false);
                srl_life_refresh.setEnabled(false);

            }
        }
    };

    PostHandler hotHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            // This handler does not touch the refresh spinner; only the home-data handler and
            // getUpdateNum finish it.
            super.onSuccess(content);
            LifeHotModel.saveAndUpdate(LifeHotModel.class, dbHotJson.toString(), content);
            parseHotData(content);

        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            LifeHotModel model = LifeHotModel.getCacheData(LifeHotModel.class, dbHotJson.toString());
            if (model != null) {
                parseHotData(model.getContent());
            } else {
                // With no cached copy the list is still empty from initData, so initHotSell hides
                // the section.
                initHotSell();
            }
        }
    };


    /**
     * 解析数据
     */
    private void parseData(String content) {

        // A null body, a failed status, a null entity and a parse exception all end the same way:
        // error state, failure placeholder, refresh disabled.
        if (content == null) {
            mViewLoading.setVisibility(View.GONE);
            mVsFailureLayout.setVisibility(View.VISIBLE);
            srl_life_refresh.setEnableRefresh(false);
            srl_life_refresh.setEnabled(false);
        } else {
            CommonResult result = CommonResult.parserStatus(content);
            if (!result.success()) {
                CustomToast.showToastError2(mActivity);
                mViewLoading.setVisibility(View.GONE);
                mVsFailureLayout.setVisibility(View.VISIBLE);
                srl_life_refresh.setEnableRefresh(false);
                srl_life_refresh.setEnabled(false);
                return;
            }
            try {
                Gson gson = new Gson();
                // Only the ServerInfo part of the response is mapped to LifeHeaderEntity.
                LifeHeaderEntity lifeEntity = gson.fromJson(result.getServerInfo(), LifeHeaderEntity.class);
                if (lifeEntity != null) {
                    mViewLoading.setVisibility(View.GONE);
                    srl_life_refresh.setEnableRefresh(true);
                    srl_life_refresh.setEnabled(true);
                    // Missing or empty menu or channel lists leave the target list empty. The
                    // views below are still built and show nothing for that part.
                    if (lifeEntity.getActiveType() != null && lifeEntity.getActiveType().size() > 0) {
                        menuList.addAll(lifeEntity.getActiveType());
                    }
                    if (lifeEntity.getActiveNavigation() != null && lifeEntity.getActiveNavigation().size() > 0) {
                        channelList.addAll(lifeEntity.getActiveNavigation());
                    }
                    // The banner, menu and tabs are only built after the home data parses. The
                    // banner uses the ads already in bannerList; ads that come later build it again.
                    initBanner();
                    initMenu();
                    initTab();


                } else {
                    CustomToast.showToastError2(mActivity);
                    mViewLoading.setVisibility(View.GONE);
                    mVsFailureLayout.setVisibility(View.VISIBLE);
                    srl_life_refresh.setEnableRefresh(false);
                    srl_life_refresh.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(mActivity);
                mViewLoading.setVisibility(View.GONE);
                mVsFailureLayout.setVisibility(View.VISIBLE);
                srl_life_refresh.setEnableRefresh(false);
                srl_life_refresh.setEnabled(false);
            }


        }

    }

    /**
     * 解析热销数据
     */

    private void parseHotData(String content) {
        // Every path ends in initHotSell, so the section is always shown or hidden to match the
        // list.
        if (content == null) {
            initHotSell();
        } else {
            CommonResult result = CommonResult.parserStatus(content);
            if (!result.success()) {
                initHotSell();
                return;
            }

            String str = result.getServerInfo();
            Gson gson = new Gson();
            LifeHotSellREntity hotSellREntity = null;
            // A parse exception leaves hotSellREntity null, and the section is then set up from
            // whatever the list already holds.
            try {
                hotSellREntity = gson.fromJson(str, LifeHotSellREntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hotSellREntity != null) {
                if (hotSellREntity.getDataList() != null) {
                    hotSellList.addAll(hotSellREntity.getDataList());
                }

                // The host can be null here; initHotSell treats null like an empty string and
                // hides the "more" link.
                hotSellHost = hotSellREntity.getHost();
            }
            initHotSell();
        }

    }

    /**
     * Delivered on the main thread for any BaseHoverUpdateNumBean posted on the default bus. It is
     * how a channel fragment ends the pull started in onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdateNum(BaseHoverUpdateNumBean mHoverUpdateNumBean) {
        srl_life_refresh.finishRefresh();
    }


    @Override
    public void updateFm() {

    }


    //广告
    private String dbAdvJson = "PHSocket_GetDivInfo";

    /**
     * guanggaoCreateParams runs before the post, so dbAdvJson already holds this request's cache
     * key when the handler reads it.
     */
    private void initBannerAD() {
        //顶部广告
        HttpParamsTool.post(getActivity(), guanggaoCreateParams(), guanggaoHandler);
    }

    /**
     * Ads are cached under dbAdvJson. An unaccepted response or a network failure falls back to
     * the cached copy, and with no cache the banner keeps whatever it already shows.
     */
    PostHandler guanggaoHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                JSONObject obj = new JSONObject(content);
                String MessageList = obj.getString("MessageList");
                JSONObject jsonObjectcz = new JSONObject(MessageList);
                String code = jsonObjectcz.getString("code");
                // Only code "1000" is treated as accepted. Any other code is not cached and the
                // cached copy is used instead.
                if (code.equals("1000")) {

                    LifeNewADModel.saveAndUpdate(LifeNewADModel.class, dbAdvJson, content);
                    setGuangGaoData(content);
                } else {
                    LifeNewADModel model = LifeNewADModel.getCacheData(LifeNewADModel.class, dbAdvJson);
                    if (model != null) {
                        setGuangGaoData(model.getContent());
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            LifeNewADModel model = LifeNewADModel.getCacheData(LifeNewADModel.class, dbAdvJson);
            if (model != null) {
                setGuangGaoData(model.getContent());
            }
        }
    };

    /**
     * 广告
     */
    private String guanggaoCreateParams() {
        JSONObject params = new JSONObject();
        try {

            params.put("siteID", PublicUtils.getCityId());
            // Fixed type codes for this ad slot. They go into the request and, through params,
            // into the cache key.
            params.put("btype", 2568);
            params.put("stype", 2664);
            params.put("rtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Appending the parameters makes the ad cache key differ per city.
        dbAdvJson = "PHSocket_GetDivInfo" + params.toString();
        // This request is built with createnewsParam rather than createParam.
        return Parameter.createnewsParam("PHSocket_GetDivInfo", params);

    }


    public void setGuangGaoData(String content) {
        try {
            // A null or empty body adds nothing and leaves the banner unchanged.
            if (content != null && !content.equals("")) {

                JSONObject jsonObject = new JSONObject(content);

                // A missing ServerInfo key makes get throw, which the outer catch logs. A literal
                // "null" string also adds nothing.
                if (jsonObject.get("ServerInfo") != null && !jsonObject.getString("ServerInfo").equals("null")) {
                    String ServerInfo = jsonObject.getString("ServerInfo");
                    JSONObject jsonObjectInfo = new JSONObject(ServerInfo);
                    if (jsonObjectInfo.has("DivBrandInfoList")) {
                        JSONArray jarray = jsonObjectInfo.getJSONArray("DivBrandInfoList");

                        // Each entry becomes one MallMainBean. optString turns a missing field
                        // into an empty string rather than failing.
                        for (int j = 0; j < jarray.length(); j++) {
                            JSONObject obj = jarray.optJSONObject(j);
                            MallMainBean mainBean = new MallMainBean();
                            mainBean.setTitle(obj.optString("Title"));
                            mainBean.setMemo(obj.optString("Memo"));
                            mainBean.setPic(obj.optString("Pic"));
                            mainBean.setBottomPic(obj.optString("BottomPic"));
                            mainBean.setUrlType(obj.optString("UrlType"));
                            mainBean.setWeburl(obj.optString("Weburl"));
                            mainBean.setNId(obj.optString("NId"));
                            mainBean.setChannelType(obj.optString("channelType"));
                            mainBean.setChannelUrl(obj.optString("channelUrl"));
                            mainBean.setChannelInfo(obj.optString("channelInfo"));
                            mainBean.setVideoUrl(obj.optString("VideoUrl"));
                            mainBean.setVideoPic(obj.optString("VideoPic"));

                            // Ads are appended; bannerList is only cleared in initData, so one
                            // load adds each ad once.
                            bannerList.add(mainBean);
                        }
                        // Rebuilds the banner with the new ads, whether or not the home data has
                        // already built it.
                        initBanner();


                    }
                }

            }
        } catch (Exception e) {
            // Any failure here, including a non-object entry in the array, stops the loop before
            // initBanner. Ads added so far stay in bannerList but are not shown until the banner
            // is rebuilt.
            e.printStackTrace();
        }
    }


}
