/*
 * Builds the housing home screen from one header request and a row of four tab pages. The view is
 * inflated, listeners and tabs are wired, and the header is posted for the current city. A success
 * is cached under the dbJson key and then parsed. A failure falls back to that cache, or else
 * shows a failure stub and disables pull-to-refresh. A parsed code-1000 reply goes into
 * mHomeHeaderRequest, and initData refills the lists behind the banner, paged menu, new-build row,
 * agency and partner rows and the flipping headline. Pull-to-refresh reloads only the current tab
 * page, and an EventBus event ends its spinner.
 */
package com.zalteno.ccoocity.ui.find.house;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.IndexFmBase;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.HouseNewHeaderModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.commutil.view.IndictorView;
import com.zalteno.ccoocity.ui.find.house.entity.HomeBanner;
import com.zalteno.ccoocity.ui.find.house.entity.HomeHeaderRequest;
import com.zalteno.ccoocity.ui.find.house.entity.HouseAgencyEntity;
import com.zalteno.ccoocity.ui.find.house.entity.HouseAgencyPartnerEntity;
import com.zalteno.ccoocity.ui.find.house.entity.HouseMenuEntity;
import com.zalteno.ccoocity.ui.find.house.entity.HouseMenuNavEntity;
import com.zalteno.ccoocity.ui.find.house.entity.HouseNewBuildEntity;
import com.zalteno.ccoocity.ui.find.house.entity.HouseNewsEntity;
import com.zalteno.ccoocity.ui.find.house.pagemenu.PageMenuLayout;
import com.zalteno.ccoocity.ui.find.house.pagemenu.holder.AbstractHolder;
import com.zalteno.ccoocity.ui.find.house.pagemenu.holder.PageMenuViewHolderCreator;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the housing index page under IndexFmBase and implements HomePressRefresh, whose two
 * callbacks do nothing here.
 */
public class HouseHomeFragment extends IndexFmBase implements HomePressRefresh {

    /**
     * Host activity captured in onAttach; it is the context for inflation, navigation, toasts and
     * layout managers, so views must not be built before attach.
     */
    private Activity mActivity;
    //网络数据
    private List<String> mTitlesArrays = new ArrayList<>();
    /**
     * Tab pages whose indexes match mTitlesArrays and the ViewPager positions, so onRefresh can
     * index this list by the current item.
     */
    private List<BaseHoverItemFragment> mFragments = new ArrayList<>();
    /**
     * Banner pages, refilled by initData; the banner click listener reads this same list at click
     * time by position.
     */
    private List<HomeBanner> bannerList = new ArrayList<>();
    /**
     * Headline items shown by startFlipping; when this is empty the headline bar is hidden.
     */
    private List<HouseNewsEntity> topLine = new ArrayList<>();
    private List<HouseNewBuildEntity> newBuildList = new ArrayList<>();
    /**
     * Agency entries plus two trailing placeholder tiles that initData appends when real entries
     * exist.
     */
    private List<HouseAgencyEntity> agencyList = new ArrayList<>();
    /**
     * Partner entries, with the same two trailing placeholder tiles as agencyList.
     */
    private List<HouseAgencyPartnerEntity> agencyPartnerList = new ArrayList<>();
    private ArrayList<HouseMenuEntity> menuList = new ArrayList<>();
    /**
     * Cache key for the header response. createParams fills it with siteID and method, and its
     * toString is used both to save and to read the cache, so each city gets its own entry.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * Parsed header, null until the first successful parse; the search, new-build "more" and
     * showPop handlers do nothing or show a loading toast while it is null.
     */
    private HomeHeaderRequest mHomeHeaderRequest;
    /**
     * Recreated on each showPop call; an item click inside it dismisses it through this field.
     */
    private PopupWindow topPopupWindow;
    //view
    private ConvenientBanner mBanner;
    private TextView mTvHouseSearch;
    private ImageView mIvHouseSearch;
    private PageMenuLayout<HouseMenuEntity> mPageMenuLayout;
    private IndictorView indicatorView;
    private LinearLayout ll_house_topline_part;
    private ImageView iv_news_icon;
    private ViewFlipper mVfpHouseTopLine;
    private View view_fillper_de;
    private LinearLayout ll_new_build_title_part;
    private TextView mTvMoreNewBuild;
    private RecyclerView mRvNewBuildContainer;
    private View view_middle_space;
    private LinearLayout ll_agency_title_part;
    private TextView mTvHouseAgency;
    private RecyclerView mRvHouseAgencyContainer;
    private TextView mTvHouseAgencyPartner;
    private RecyclerView mRvHouseAgencyPartnerContainer;
    private View view_last_space;
    private SlidingTabLayout mTbHouseHome;
    private ViewPager mVpHouseContainer;
    private ViewStub mVsFailureLayout;
    private View mViewLoading;
    /**
     * Pull-to-refresh container. It is disabled while the failure stub shows and enabled again
     * after a good parse.
     */
    private SmartRefreshLayout srl_house_refresh;
    //其他
    private int mWidth;
    private int mHeight;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater. initView runs before requestHeader because the
        // request callbacks touch the views it finds.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_house_home, container, false);
        initView(view);
        // The header is requested on every view creation, not only the first one.
        requestHeader();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, so the check covers a view that
        // is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated so no events reach this fragment after its
        // views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Looks up every view first, then attaches listeners and builds the tabs. initEvent and
     * setTitles read the fields assigned here, so they must come last.
     */
    private void initView(View view) {
        //刷新及无网页面
        srl_house_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_house_refresh);
        //轮播图
        mBanner = (ConvenientBanner) view.findViewById(R.id.banner_house);
        //搜索布局
        mTvHouseSearch = (TextView) view.findViewById(R.id.tv_house_search);
        mIvHouseSearch = (ImageView) view.findViewById(R.id.iv_house_search);
        //菜单部分
        mPageMenuLayout = (PageMenuLayout) view.findViewById(R.id.house_pagemenu);
        indicatorView = (IndictorView) view.findViewById(R.id.house_indicator);
        //公告部分
        ll_house_topline_part = (LinearLayout) view.findViewById(R.id.ll_house_topline_part);
        iv_news_icon = (ImageView) view.findViewById(R.id.iv_news_icon);
        mVfpHouseTopLine = (ViewFlipper) view.findViewById(R.id.vfp_house_topline);
        //新房部分
        view_fillper_de = view.findViewById(R.id.view_fillper_de);
        ll_new_build_title_part = (LinearLayout) view.findViewById(R.id.ll_new_build_title_part);
        mTvMoreNewBuild = (TextView) view.findViewById(R.id.tv_house_see_more_new_build);
        mRvNewBuildContainer = (RecyclerView) view.findViewById(R.id.rv_house_new_build);
        //经纪人部分
        view_middle_space = view.findViewById(R.id.view_middle_space);
        ll_agency_title_part = (LinearLayout) view.findViewById(R.id.ll_agency_title_part);
        mTvHouseAgency = (TextView) view.findViewById(R.id.tv_house_agency);
        mRvHouseAgencyContainer = (RecyclerView) view.findViewById(R.id.rv_house_agency_container);
        mTvHouseAgencyPartner = (TextView) view.findViewById(R.id.tv_house_agency_partner);
        mRvHouseAgencyPartnerContainer = (RecyclerView) view.findViewById(R.id.rv_house_agency_partner_container);
        //下侧配置部分
        view_last_space = view.findViewById(R.id.view_last_space);
        mTbHouseHome = (SlidingTabLayout) view.findViewById(R.id.tb_house_from);
        mVpHouseContainer = (ViewPager) view.findViewById(R.id.vp_house_container);
        mVsFailureLayout = (ViewStub) view.findViewById(R.id.failureLayout_house);
        mViewLoading = view.findViewById(R.id.loadLayout_house);
        //事件监听
        initEvent();
        setTitles();
    }

    /**
     * 请求头部数据
     */
    private void requestHeader() {
        // createParams is evaluated before the post is sent, so dbJson already holds the cache key
        // when either callback reads it.
        HttpParamsTool.post(mFragment, createParams(), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                // Ends the refresh spinner, stores the raw body under the dbJson key whatever its
                // code, then parses it.
                super.onSuccess(content);
                //加载完成
                srl_house_refresh.finishRefresh();
                //保存数据
                HouseNewHeaderModel.saveAndUpdate(HouseNewHeaderModel.class, dbJson.toString(), content);
                parserResult(content);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Reports the connection error and then tries the cached copy of the last stored
                // response for the same key.
                super.onFailure(throwable);
                //加载完成
                srl_house_refresh.finishRefresh();
                new PublicUtils(mActivity).showConnectFail(throwable);
                //读缓存
                HouseNewHeaderModel cacheData = HouseNewHeaderModel.getCacheData(HouseNewHeaderModel.class, dbJson.toString());
                // The cached body goes through the same parser, so stale data fills the page
                // exactly as a live reply would.
                if (null != cacheData) {
                    parserResult(cacheData.getContent());
                } else {
                    // With no cache, the loading view is hidden and the stub is made visible. The
                    // first time, this inflates the stub, which runs the inflate listener from
                    // initEvent. Refresh is switched off because there is no data to refresh.
                    mViewLoading.setVisibility(View.GONE);
                    mVsFailureLayout.setVisibility(View.VISIBLE);
                    srl_house_refresh.setEnableRefresh(false);
                    srl_house_refresh.setEnabled(false);
                }
            }
        });
    }

    /**
     * 解析请求结果
     */
    private void parserResult(String content) {
        // Expects a body with MessageList.code and a ServerInfo value. A missing key throws
        // JSONException and takes the catch branch, which shows the failure stub.
        Gson gson = new Gson();
        try {
            JSONObject object = new JSONObject(content);
            int code = object.getJSONObject("MessageList").getInt("code");
            // Only code 1000 is a success. For example, a code of 1001 hides the loading view,
            // shows the stub and disables refresh.
            if (code == 1000) {
                mHomeHeaderRequest = gson.fromJson(object.getString("ServerInfo"), HomeHeaderRequest.class);
                // Gson gives null for empty or null input, and that case is treated the same as a
                // failed reply.
                if (null != mHomeHeaderRequest) {
                    //隐藏指示器
                    mViewLoading.setVisibility(View.GONE);
                    //初始化数据
                    initData();
                    // Enables refresh again, because an earlier failure may have disabled it.
                    srl_house_refresh.setEnableRefresh(true);
                    srl_house_refresh.setEnabled(true);
                } else {
                    mViewLoading.setVisibility(View.GONE);
                    mVsFailureLayout.setVisibility(View.VISIBLE);
                    srl_house_refresh.setEnableRefresh(false);
                    srl_house_refresh.setEnabled(false);
                }
            } else {
                mViewLoading.setVisibility(View.GONE);
                mVsFailureLayout.setVisibility(View.VISIBLE);
                srl_house_refresh.setEnableRefresh(false);
                srl_house_refresh.setEnabled(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mViewLoading.setVisibility(View.GONE);
            mVsFailureLayout.setVisibility(View.VISIBLE);
            srl_house_refresh.setEnableRefresh(false);
            srl_house_refresh.setEnabled(false);
        }
    }

    /**
     * 封装请求参数
     */
    private String createParams() {
        // The request body carries only siteID. The cache key also records the method name, so
        // entries stay apart per city and per call.
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("method", "PHSocket_GetPostFangwuIndexInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetPostFangwuIndexInfo", object);
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        //先清空数据
        bannerList.clear();
        topLine.clear();
        menuList.clear();
        newBuildList.clear();
        agencyList.clear();
        agencyPartnerList.clear();
        //轮播图
        bannerList.addAll(mHomeHeaderRequest.getBanner().getBanner());
        //初始化经纪人状态
        mTvHouseAgency.setTextColor(Color.parseColor("#FF4200"));
        mRvHouseAgencyContainer.setVisibility(View.VISIBLE);
        mTvHouseAgencyPartner.setTextColor(Color.parseColor("#999999"));
        mRvHouseAgencyPartnerContainer.setVisibility(View.GONE);
        //头条公告
        topLine.addAll(mHomeHeaderRequest.getFangwuNews().getFangwuNews());
        //菜单
        menuList.addAll(mHomeHeaderRequest.getNavlist().getNavlist());
        //新房
        newBuildList.addAll(mHomeHeaderRequest.getXinLouPanList().getXinLouPanList());
        //经纪公司
        agencyList.addAll(mHomeHeaderRequest.getAgentList().getZjList());
        // Placeholder tiles are added only when real companies exist. Type 2 is the view-more tile
        // and type 3 is the join tile. For example, 3 companies become 5 items, with placeholders
        // at positions 3 and 4. An empty list stays empty, so the section can be hidden below.
        if (!agencyList.isEmpty()) {
            agencyList.add(new HouseAgencyEntity("", "", 0, "查看更多", "", "", "",
                    "", 2, "", ""));
            agencyList.add(new HouseAgencyEntity("", "", 0, "中介入驻", "", "", "",
                    "", 3, "", ""));
        }
        //经纪人
        agencyPartnerList.addAll(mHomeHeaderRequest.getAgentList().getAgentList());
        // Partners get the same two placeholders, typed 2 and 3, and only when at least one real
        // partner exists.
        if (!agencyPartnerList.isEmpty()) {
            agencyPartnerList.add(new HouseAgencyPartnerEntity("", "", "查看更多", 0, 0, "", "", "", 2,
                    "", ""));
            agencyPartnerList.add(new HouseAgencyPartnerEntity("", "", "经纪人入驻", 0, 0, "", "", "", 3,
                    "", ""));
        }
        //经纪人和经纪公司为空
        if (agencyList.isEmpty() && agencyPartnerList.isEmpty()) {
            ll_agency_title_part.setVisibility(View.GONE);
            mRvHouseAgencyContainer.setVisibility(View.GONE);
            mRvHouseAgencyPartnerContainer.setVisibility(View.GONE);
            view_middle_space.setVisibility(View.GONE);
        } else {
            // Otherwise only the title and spacer are shown. Row visibility keeps the defaults set
            // above, unless a check below changes it.
            ll_agency_title_part.setVisibility(View.VISIBLE);
            view_middle_space.setVisibility(View.VISIBLE);
        }
        //经纪公司
        if (agencyList.isEmpty()) {
            // With no companies, the agency tab is hidden and selection moves to the partner tab,
            // so the partner row shows instead of an empty one.
            mTvHouseAgency.setVisibility(View.GONE);
            mRvHouseAgencyContainer.setVisibility(View.GONE);
            mTvHouseAgencyPartner.setTextColor(Color.parseColor("#FF4200"));
            mRvHouseAgencyPartnerContainer.setVisibility(View.VISIBLE);
        }
        //经纪人
        if (agencyPartnerList.isEmpty()) {
            // With no partners, its tab and row are hidden. The agency tab keeps its default
            // selection.
            mTvHouseAgencyPartner.setVisibility(View.GONE);
            mRvHouseAgencyPartnerContainer.setVisibility(View.GONE);
        }
        //初始化轮播图
        initBanner();
        //配置菜单
        setMenu();
        //配置新房
        setNewBuilds();
        //经纪公司
        setAgency();
        //经纪人
        setPartner();
        //启动定时器效果
        startFlipping();
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        //宽
        mWidth = CcooApp.getScreenWidth(mActivity);
        //高
        mHeight = 1 + (int) ((float) CcooApp.getScreenWidth(getActivity()) * 0.3611111111111111);
        //调整高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        layoutParams.height = mHeight;
        mBanner.setLayoutParams(layoutParams);
        // Each page holder gets the computed size so images are laid out at banner size.
        mBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new HouseBannerHoder(itemView, mWidth, mHeight);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_house_banner_layout;
            }
        }, bannerList).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PacyLogUtils.i("点击事件");
                // Looks up the clicked banner by position in bannerList and opens its URL.
                PublicUtils.splitTiaoZhuanNavAndTurn(bannerList.get(position).getUrl(), mActivity);
            }
        }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //开始轮播图滚动
        if (bannerList.size() > 1) {
            mBanner.startTurning(3000L);
        }
    }

    /**
     * 设置菜单
     */
    private void setMenu() {
        // Hands menuList to the paged menu with a holder that shows each entry's title and icon.
        mPageMenuLayout.setPageDatas(menuList, new PageMenuViewHolderCreator() {
            @Override
            public AbstractHolder createHolder(final View itemView) {
                return new AbstractHolder<HouseMenuEntity>(itemView) {

                    private TextView mTvMenuName;
                    private SimpleDraweeView mIvMenuImg;

                    @Override
                    protected void initView(View itemView) {
                        mTvMenuName = (TextView) itemView.findViewById(R.id.tv_menu_name);
                        mIvMenuImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_menu_logo);
                    }

                    @Override
                    public void bindView(RecyclerView.ViewHolder holder, final HouseMenuEntity data, final int pos) {
                        // Text size is set on every bind, so it does not depend on the item
                        // layout's own value.
                        mTvMenuName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        mTvMenuName.setText(data.getTitle());
                        ImageLoaderTools.display(data.getIcon(), mIvMenuImg);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // URLs containing "|" go through the split-and-navigate helper,
                                // and all others go to PageTurnUtils.turnUrl.
                                if (data.getUrl().contains("|")) {
                                    PublicUtils.splitTiaoZhuanNavAndTurn(data.getUrl(), mActivity);
                                } else {
                                    PageTurnUtils.turnUrl(mActivity, data.getUrl());
                                }
                            }
                        });
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_house_menu_layout;
            }
        });
        // The indicator is sized from the layout's page count after the menu data has been handed
        // over.
        indicatorView.setIndicatorsSize(mPageMenuLayout.getPageCount());
        mPageMenuLayout.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the dot index within the page count. For example, with 2 pages,
                // position 3 selects dot 1.
                indicatorView.setSelectIndex(position % mPageMenuLayout.getPageCount());
            }
        });
        // Starts with the first dot selected, matching the first menu page.
        indicatorView.setSelectIndex(0);
    }

    /**
     * 配置新房
     */
    private void setNewBuilds() {
        // With no new builds, the title, divider and row are hidden, and the method returns before
        // an adapter is set.
        if (newBuildList.isEmpty()) {
            ll_new_build_title_part.setVisibility(View.GONE);
            view_fillper_de.setVisibility(View.GONE);
            mRvNewBuildContainer.setVisibility(View.GONE);
            return;
        }
        view_fillper_de.setVisibility(View.VISIBLE);
        ll_new_build_title_part.setVisibility(View.VISIBLE);
        mRvNewBuildContainer.setVisibility(View.VISIBLE);
        //设置recyclerview 元素相关
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        //设置固定大小
        mRvNewBuildContainer.setHasFixedSize(true);
        //创建adapter
        mRvNewBuildContainer.setLayoutManager(manager);
        mRvNewBuildContainer.setAdapter(new JQuickAdapter<HouseNewBuildEntity>(newBuildList) {
            @Override
            public void convert(VH holder, final HouseNewBuildEntity data, int position) {
                //商家图片
                SimpleDraweeView ivBuildHeader = (SimpleDraweeView) holder.getView(R.id.iv_build_header);
                ImageLoaderTools.display(data.getPic(), ivBuildHeader);
                //楼盘名字
                holder.setText(R.id.tv_build_name, data.getTitle());
                //钱
                holder.setText(R.id.tv_build_money, data.getPrice());
                //状态
                TextView tvBuildType = (TextView) holder.getView(R.id.tv_build_type);
                // Visibility is reset on every bind because a recycled holder may have been hidden
                // by the default branch.
                tvBuildType.setVisibility(View.VISIBLE);
                // Status codes 1 to 5 each set a label and a tag colour, and 1 and 5 share the
                // same red. Any other value hides the tag; for example, status 0 shows no tag.
                switch (data.getStatus()) {
                    case 1:
                        tvBuildType.setText("在售");
                        TipBackUtil.setBackLeftBottomFrom("#FE0100", tvBuildType);
                        break;
                    case 2:
                        tvBuildType.setText("认筹");
                        TipBackUtil.setBackLeftBottomFrom("#7AD14E", tvBuildType);
                        break;
                    case 3:
                        tvBuildType.setText("告罄");
                        TipBackUtil.setBackLeftBottomFrom("#dedede", tvBuildType);
                        break;
                    case 4:
                        tvBuildType.setText("未售");
                        TipBackUtil.setBackLeftBottomFrom("#3585E1", tvBuildType);
                        break;
                    case 5:
                        tvBuildType.setText("尾盘");
                        TipBackUtil.setBackLeftBottomFrom("#FE0100", tvBuildType);
                        break;
                    default:
                        tvBuildType.setVisibility(View.GONE);
                        break;
                }

                //设置监听
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicUtils.splitTiaoZhuanNavAndTurn(data.getUrl(), mActivity);
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_house_new_build;
            }
        });
    }

    /**
     * 设置经纪公司
     */
    private void setAgency() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        //设置固定大小
        mRvHouseAgencyContainer.setHasFixedSize(true);
        //创建adapter
        mRvHouseAgencyContainer.setLayoutManager(manager);
        mRvHouseAgencyContainer.setAdapter(new JQuickAdapter<HouseAgencyEntity>(agencyList) {
            @Override
            public void convert(VH holder, final HouseAgencyEntity data, int position) {
                LinearLayout llAgencyPart = (LinearLayout) holder.getView(R.id.ll_agency_part);
                FrameLayout flOtherAgencyPart = (FrameLayout) holder.getView(R.id.fl_other_agency_part);
                // Types 2 and 3 are the placeholder tiles added in initData. Any other value, real
                // entries included, draws a company card. The default case being written first
                // does not change how the switch matches.
                switch (data.getAgencyType()) {
                    default:
                        llAgencyPart.setVisibility(View.VISIBLE);
                        flOtherAgencyPart.setVisibility(View.GONE);
                        //商家图片
                        SimpleDraweeView ivAgencyHeader = (SimpleDraweeView) holder.getView(R.id.iv_agency_header);
                        ImageLoaderTools.display(data.getLogo(), ivAgencyHeader);
                        //经纪公司名字
                        holder.setText(R.id.tv_agency_name, data.getTitle());
                        //出售数量
                        holder.setText(R.id.tv_agency_sell, data.getCscount());
                        //出租数量
                        holder.setText(R.id.tv_agency_rent, data.getCzcount());
                        //地址
                        if (data.getAddress().isEmpty()) {
                            holder.getView(R.id.tv_agency_address).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.tv_agency_address).setVisibility(View.VISIBLE);
                        }
                        holder.setText(R.id.tv_agency_address, data.getAddress());
                        //是否认证
                        if (data.getBuyType() == 1) {
                            holder.getView(R.id.iv_agency_auth).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.iv_agency_auth).setVisibility(View.GONE);
                        }
                        //设置监听
                        llAgencyPart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getUrl(), mActivity);
                            }
                        });
                        break;
                    case 2:
                        //文字框部分
                        llAgencyPart.setVisibility(View.GONE);
                        flOtherAgencyPart.setVisibility(View.VISIBLE);
                        //文字
                        holder.setText(R.id.tv_agency_more, data.getTitle());
                        // Placeholders carry empty strings, so the view-more URL comes from entry
                        // 0. That entry is always a real company because placeholders are appended
                        // only after real entries.
                        flOtherAgencyPart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(agencyList.get(0).getMore(), mActivity);
                            }
                        });
                        break;
                    case 3:
                        //文字框部分
                        llAgencyPart.setVisibility(View.GONE);
                        flOtherAgencyPart.setVisibility(View.VISIBLE);
                        //文字
                        holder.setText(R.id.tv_agency_more, data.getTitle());
                        flOtherAgencyPart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The join tile reads its URL from the first real entry's vipurl
                                // field in the same way.
                                PublicUtils.splitTiaoZhuanNavAndTurn(agencyList.get(0).getVipurl(), mActivity);
                            }
                        });
                        break;
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_house_agency;
            }
        });
    }

    /**
     * 设置个人业务员
     */
    private void setPartner() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        //设置固定大小
        mRvHouseAgencyPartnerContainer.setHasFixedSize(true);
        //创建adapter
        mRvHouseAgencyPartnerContainer.setLayoutManager(manager);
        mRvHouseAgencyPartnerContainer.setAdapter(new JQuickAdapter<HouseAgencyPartnerEntity>(agencyPartnerList) {
            @Override
            public void convert(VH holder, final HouseAgencyPartnerEntity data, int position) {
                LinearLayout llPartnerPart = (LinearLayout) holder.getView(R.id.ll_partner_part);
                FrameLayout flOtherPartnerPart = (FrameLayout) holder.getView(R.id.fl_other_partner_part);
                // Same layout switch as setAgency. Placeholder text is read from getLinkp, and
                // clicks go on the whole item view, so each bind replaces the listener left on a
                // recycled holder.
                switch (data.getPartnerType()) {
                    default:
                        llPartnerPart.setVisibility(View.VISIBLE);
                        flOtherPartnerPart.setVisibility(View.GONE);
                        //商家图片
                        SimpleDraweeView ivPartnerHeader = (SimpleDraweeView) holder.getView(R.id.iv_partner_header);
                        ImageLoaderTools.display(data.getLogo(), ivPartnerHeader);
                        //经纪人名字
                        holder.setText(R.id.tv_partner_name, data.getLinkp());
                        //出售数量
                        holder.setText(R.id.tv_partner_sell, data.getCscount());
                        //出租数量
                        holder.setText(R.id.tv_partner_rent, data.getCzcount());
                        //是否认证
                        if (data.getAgentType() == 1) {
                            holder.getView(R.id.iv_partner_auth).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.iv_partner_auth).setVisibility(View.GONE);
                        }
                        //设置监听
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(data.getUrl(), mActivity);
                            }
                        });
                        break;
                    case 2:
                        //文字框部分
                        llPartnerPart.setVisibility(View.GONE);
                        flOtherPartnerPart.setVisibility(View.VISIBLE);
                        //文字
                        holder.setText(R.id.tv_partner_more, data.getLinkp());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The view-more and join URLs come from the first partner, which
                                // is a real entry whenever placeholders are present.
                                PublicUtils.splitTiaoZhuanNavAndTurn(agencyPartnerList.get(0).getMore(), mActivity);
                            }
                        });
                        break;
                    case 3:
                        //文字框部分
                        llPartnerPart.setVisibility(View.GONE);
                        flOtherPartnerPart.setVisibility(View.VISIBLE);
                        //文字
                        holder.setText(R.id.tv_partner_more, data.getLinkp());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(agencyPartnerList.get(0).getVipurl(), mActivity);
                            }
                        });
                        break;
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_house_agency_partner;
            }
        });
    }

    /**
     * 监听set
     */
    private void initEvent() {
        //刷新加载设置
        srl_house_refresh.setEnableLoadMore(false);
        srl_house_refresh.setEnableRefresh(true);
        srl_house_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (null != mFragments) {
                    // Refresh reloads only the visible tab page, not the header. finishRefresh for
                    // this path comes from getUpdateNum when a BaseHoverUpdateNumBean event
                    // arrives.
                    mFragments.get(mVpHouseContainer.getCurrentItem()).requestData(true, false);
                }
            }
        });
        // The two tab labels toggle which row is shown, using the same colours as the defaults set
        // in initData.
        mTvHouseAgency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvHouseAgency.setTextColor(Color.parseColor("#FF4200"));
                mRvHouseAgencyContainer.setVisibility(View.VISIBLE);
                mTvHouseAgencyPartner.setTextColor(Color.parseColor("#999999"));
                mRvHouseAgencyPartnerContainer.setVisibility(View.GONE);
            }
        });
        mTvHouseAgencyPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvHouseAgency.setTextColor(Color.parseColor("#999999"));
                mRvHouseAgencyContainer.setVisibility(View.GONE);
                mTvHouseAgencyPartner.setTextColor(Color.parseColor("#FF4200"));
                mRvHouseAgencyPartnerContainer.setVisibility(View.VISIBLE);
            }
        });
        // The search text and icon both open the header's search URL, and do nothing until a
        // header has been parsed.
        mTvHouseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mHomeHeaderRequest) {
                    PageTurnUtils.turnUrl(mActivity, mHomeHeaderRequest.getSearch());
                }
            }
        });
        mIvHouseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mHomeHeaderRequest) {
                    PageTurnUtils.turnUrl(mActivity, mHomeHeaderRequest.getSearch());
                }
            }
        });
        //无网页面
        mVsFailureLayout.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //显示loading布局，加载数据
                        mViewLoading.setVisibility(View.VISIBLE);
                        mVsFailureLayout.setVisibility(View.GONE);
                        requestHeader();
                    }
                });
            }
        });
        //新房更多
        mTvMoreNewBuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mHomeHeaderRequest) {
                    // Opens the new-build section's "more" link from the parsed header.
                    PublicUtils.splitTiaoZhuanNavAndTurn(mHomeHeaderRequest.getXinLouPanList().getMore(), mActivity);
                }
            }
        });
    }

    /**
     * Titles and pages are added in the same order, so index 0 to 3 pairs each title with
     * HouseHomeItemFragment.newInstance of the same index. Both lists are cleared first so a
     * rebuilt view does not double them.
     */
    private void setTitles() {
        mTitlesArrays.clear();
        mFragments.clear();
        mTitlesArrays.add("二手房");
        mTitlesArrays.add("租房");
        mTitlesArrays.add("生意转让");
        mTitlesArrays.add("视频房源");
        mFragments.add(HouseHomeItemFragment.newInstance(0));
        mFragments.add(HouseHomeItemFragment.newInstance(1));
        mFragments.add(HouseHomeItemFragment.newInstance(2));
        mFragments.add(HouseHomeItemFragment.newInstance(3));
        setupViewPager();
    }

    /**
     * 启动定时器
     */
    private void startFlipping() {
        //没数据不显示
        if (topLine.isEmpty()) {
            ll_house_topline_part.setVisibility(View.GONE);
            return;
        }
        ll_house_topline_part.setVisibility(View.VISIBLE);
        // The headline icon comes from the news wrapper, and a tap on it opens a fixed news route.
        ImageLoad.loadNormalImage(iv_news_icon, mHomeHeaderRequest.getFangwuNews().getIcon());
        iv_news_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTurnUtils.turnUrl(mActivity, "post/fangwu/zixun");
            }
        });
        // Old child views are removed so a reload does not append another copy of each headline.
        mVfpHouseTopLine.removeAllViews();
        mVfpHouseTopLine.setInAnimation(mActivity, R.anim.notice_in);
        mVfpHouseTopLine.setOutAnimation(mActivity, R.anim.notice_out);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (final HouseNewsEntity houseNewsEntity : topLine) {
            // One view is inflated per headline with a null root. Each has fixed 15 dp dark text
            // and opens its own URL on click.
            View view = inflater.inflate(R.layout.item_house_tag_no_bak, null, false);
            TextView tvTag = (TextView) view.findViewById(R.id.tv_tag_huse_no_back);
            tvTag.setText(houseNewsEntity.getTitle());
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tvTag.setTextColor(Color.parseColor("#333333"));
            tvTag.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(houseNewsEntity.getUrl(), mActivity);
                }
            });
            mVfpHouseTopLine.addView(view);
        }
        // Flipping uses the notice_in and notice_out animations and is paused and resumed by
        // onHiddenChanged.
        mVfpHouseTopLine.startFlipping();
    }

    public void setupViewPager() {
        HomePageAdapter adapter = new HomePageAdapter(getChildFragmentManager(), mFragments, mTitlesArrays);
        mVpHouseContainer.setAdapter(adapter);
        // The offscreen limit equals the tab count, so all four pages stay alive while switching.
        mVpHouseContainer.setOffscreenPageLimit(mTitlesArrays.size());
        // The tab strip is bound after the adapter is set, so it can read the page titles from it.
        mTbHouseHome.setViewPager(mVpHouseContainer);
    }

    public void showPop(View parent) {
        // Each missing level, from header to nav menu to list, shows a loading toast instead of
        // the popup.
        if (null == mHomeHeaderRequest) {
            CustomToast.showLoad(mActivity);
            return;
        }
        if (null == mHomeHeaderRequest.getNavMenu()) {
            CustomToast.showLoad(mActivity);
            return;
        }
        if (null == mHomeHeaderRequest.getNavMenu().getNavlist()) {
            CustomToast.showLoad(mActivity);
            return;
        }
        final ArrayList<HouseMenuNavEntity> navlist = mHomeHeaderRequest.getNavMenu().getNavlist();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_house_work, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_deal_container);
        // One row is added per nav entry, with its icon, title and click handler.
        for (int i = 0; i < navlist.size(); i++) {
            final HouseMenuNavEntity navEntity = navlist.get(i);
            View item = LayoutInflater.from(mActivity).inflate(R.layout.item_pop_deal_layout, null);
            LinearLayout llDealPart = (LinearLayout) item.findViewById(R.id.ll_deal_part);
            ImageView ivPublish = (ImageView) item.findViewById(R.id.publish_iv);
            TextView tvPublish = (TextView) item.findViewById(R.id.publish_tv);
            TextView tvDel = (TextView) item.findViewById(R.id.tv_del);
            // Only the last row hides its divider. For example, with 3 entries, index 2 has no
            // divider.
            if (i == navlist.size() - 1) {
                tvDel.setVisibility(View.GONE);
            }
            ImageLoad.loadNormalImage(ivPublish, navEntity.getPic());
            tvPublish.setText(navEntity.getTitle());
            llDealPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(navEntity.getUrl(), navEntity.getLinkTitle(), mActivity);
                    // Dismisses the popup after navigating. The field is assigned below, before
                    // any row can be clicked.
                    topPopupWindow.dismiss();
                }
            });
            layout.addView(item);
        }
        // The popup is 140 dp wide and as tall as its rows. A transparent background together with
        // outside-touchable lets a tap outside close it.
        topPopupWindow = new PopupWindow(view, PublicUtils.dip2px(140f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        topPopupWindow.setOutsideTouchable(true);
        topPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        topPopupWindow.setFocusable(true);
        if (!topPopupWindow.isShowing()) {
            // Drops down one pixel below the anchor view.
            topPopupWindow.showAsDropDown(parent, 0, 1);
        }
    }

    /**
     * Delivered on the main thread, and ends the refresh spinner started by onRefresh once the tab
     * page reports back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdateNum(BaseHoverUpdateNumBean mHoverUpdateNumBean) {
        srl_house_refresh.finishRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses the headline animation while hidden and restarts it when shown again.
        if (hidden) {
            mVfpHouseTopLine.stopFlipping();
        } else {
            mVfpHouseTopLine.startFlipping();
        }
    }

    @Override
    public void updateFm() {

    }

    @Override
    public void autoRefresh() {

    }
}
