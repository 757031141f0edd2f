/*
 * Shows a city headline feed: a header with an auto-turning ad banner and a navigation row, above
 * a paged list of feed items with site ads and third-party ads mixed in. The banner comes from one
 * request through guanggaoHandler, and its last good response is cached under the key held in
 * param. List pages are built by getQueryParams from cursor fields that parseResponseData updates
 * after each response. success and error both funnel into parserResult, which merges a refresh at
 * the top and appends a load-more at the end of adapterData, the list the adapter shows. When
 * scrolling stops, visible items are handed to DetailCacheService for detail caching, and a
 * history list keeps an item from being queued twice.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.ShouyeAdEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ccooad.CcooAdManger;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ccooad.GroupAdInsertTools;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.mainTool.MainNavAddTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.topline.HomeBannerHolder;
import com.zalteno.ccoocity.ui.topline.adapter.ZiXunAdapter;
import com.zalteno.ccoocity.ui.topline.entity.IntelligcenGroupData;
import com.zalteno.ccoocity.ui.topline.entity.MyMainBean;
import com.zalteno.ccoocity.ui.topline.entity.TopFabuBean;
import com.zalteno.ccoocity.ui.topline.entity.XinXiLiuBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HomePressRefresh through autoRefresh, and hooks into the base list fragment through
 * receiveData, getQueryParams, success, error, initAfterViewCreated and cacheClass.
 */
public class TouTiaoXinXiLiuFm extends BaseMulitListFragment implements HomePressRefresh {
    /**
     * 轮播图
     */
    private ConvenientBanner mBanner;
    /**
     * Banner pages. setGuangGaoData clears and refills this list, and initBanner adds a
     * placeholder with NId "-1" when it is empty, so the banner is never given an empty list.
     */
    private List<MallMainBean> viewpagerViewData = new ArrayList<>();
    /**
     * Filled once in setHeader from the screen width, then passed to every HomeBannerHolder so
     * each page has the same size as the banner view.
     */
    private int mWidth, mHeight;
    private RelativeLayout.LayoutParams params;
    /**
     * Cache key for the banner response, set by guanggaoCreateParams to the method name followed
     * by the request JSON. guanggaoHandler reads it, so it must be set before a response arrives.
     */
    private String param = "";

    private LinearLayout addNavLayout;

    private String channelId;

    private MainNavAddTool mainAddTool;

    /**
     * The one list shared with the adapter through setDataList. It mixes feed beans, site ad beans
     * and GdtAdEntity objects, in this order: pinned site ads, then top items, then normal items.
     */
    private List<Object> adapterData = new ArrayList<>();
    /**
     * Paging cursors sent with every request. parseResponseData overwrites them with optInt and
     * the current value as the default, so a response without them keeps the previous cursor.
     */
    private int minID = 0;
    /**
     * Echoed back unchanged in the next request. Both are taken from the last response's
     * ServerInfo, and default to 0 and "" when it lacks them.
     */
    private int intellGroupLast = 0;
    private String IntelligcenGroupRequireData = "";
    private int minHisId = 0;

    private Activity mActivity;

    private ZiXunAdapter mZiXunAdapter;

    private MyRecyclerScrollListener mListener;
    private int mNextTopIndex;
    /**
     * Only used here to drop pending callbacks in onDestroy.
     */
    private Handler mHandler = new Handler();

    /**
     * 滑动时更新数据
     */
    private int GxNum;
    private int mDataTypeId = 0;

    /**
     * Read once in receiveData. parseResponseData, getQueryParams and the ad callback re-read the
     * preference rather than using this field.
     */
    private boolean isOpenCcooAd;
    private CcooAdManger ccooAdManger;
    private boolean isShowFabu;

    /**
     * CacheDataBeans already queued for detail caching. getCacheBean checks it to skip repeats,
     * and onDestroyView clears it.
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    /**
     * Arguments are only set for a non-empty channelId. Otherwise getArguments returns null in
     * receiveData, channelId stays null, the class id stays 0, and mDataTypeId is lost.
     */
    public static TouTiaoXinXiLiuFm getInstance(String channelId, int mDataTypeId) {
        TouTiaoXinXiLiuFm fragment = new TouTiaoXinXiLiuFm();
        if (!TextUtils.isEmpty(channelId)) {
            Bundle bundle = new Bundle();
            bundle.putString("channelId", channelId);
            bundle.putInt("mDataTypeId", mDataTypeId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * 广告栏数据获取
     */
    private PostHandler guanggaoHandler = new PostHandler() {
        @Override
        public void onSuccess(String in) {
            super.onSuccess(in);
            if (CommonResult.parserStatus(in).success()) {
                setGuangGaoData(in);
                // Saved after parsing, and saved even if parsing threw inside setGuangGaoData,
                // because that method catches its own exceptions.
                HomeModel.saveAndUpdate(HomeModel.class, param, in);
            } else {
                //wrong
                HomeModel model = HomeModel.getCacheData(HomeModel.class, param);
                if (model != null) {
                    setGuangGaoData(model.getContent());
                }
            }
            //刷新广告栏
            initBanner();
        }

        @Override
        public void onFailure(Throwable error) {
            // The failure notice is shown before the cache fallback, so the user sees it even when
            // cached pages are then displayed.
            PublicUtils.showConnectFail(mActivity, error);
            //wrong
            HomeModel model = HomeModel.getCacheData(HomeModel.class, param);
            if (model != null) {
                setGuangGaoData(model.getContent());
            }
            //刷新广告栏
            initBanner();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy. noticeStart is the subscriber
        // method.
        EventBus.getDefault().register(this);
    }

    /**
     * 记录首页是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Constants.HOME_KEJIAN = 1;
        } else {
            Constants.HOME_KEJIAN = 0;
        }
    }

    /**
     * Builds the list header and starts the banner request. The banner is as wide as the screen,
     * and its height is that width times a fixed factor, truncated to int, plus one pixel. mBanner
     * and mWidth/mHeight must be set here before initBanner can run.
     */
    public View setHeader() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.newhead_headerview, null);
        //设置轮播图
        mBanner = (ConvenientBanner) headerView.findViewById(R.id.top_viewpager);
        params = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
        // 设置轮播图高宽比例
        mWidth = CcooApp.getScreenWidth(mActivity);
        mHeight = (int) ((float) CcooApp.getScreenWidth(mActivity) * 0.3472222222222222) + 1;
        params.width = mWidth;
        params.height = mHeight;
        mBanner.setLayoutParams(params);
        // 广告数据获取
        HttpParamsTool.post(mFragment, guanggaoCreateParams(), guanggaoHandler);

        addNavLayout = (LinearLayout) headerView.findViewById(R.id.add_nav_layout);
        // The nav tool fills addNavLayout itself. Its callbacks are removed in onDestroy.
        mainAddTool = new MainNavAddTool(addNavLayout, mActivity);
        mainAddTool.addView();
        return headerView;
    }

    //头部广告栏数据
    private void initBanner() {
        // Empty covers a failed request, a missing cache, or a DivBrandInfoList with no entries.
        if (viewpagerViewData.size() == 0) {
            // 当进入网络出错空白页，或者无数据时，添加一条空数据
            MallMainBean mallmainbean = new MallMainBean();
            mallmainbean.setTitle("");
            mallmainbean.setMemo("");
            mallmainbean.setPic("");
            mallmainbean.setUrlType("");
            mallmainbean.setWeburl("");
            mallmainbean.setNId("-1");
            viewpagerViewData.add(mallmainbean);
        }

        mBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public HomeBannerHolder createHolder(View itemView) {
                        return new HomeBannerHolder(itemView, mWidth, mHeight);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.mall_main_viewpager_item;
                    }
                }, viewpagerViewData)
                .setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        MallMainBean mainBean = viewpagerViewData.get(position);
                        // The placeholder page has NId "-1", so tapping it does nothing. Real
                        // pages go to PageTurnUtils with their id, type, URL and title.
                        if (!mainBean.getNId().equals("-1")) {
                            PageTurnUtils.turnPage(mainBean.getNId(), mainBean.getUrlType(), mainBean.getWeburl(), mainBean.getTitle(), mActivity);
                        }
                    }

                })
                .setPageIndicator(new int[]{R.drawable.main_tuan_new_dian2, R.drawable.main_tuan_new_dian1})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //设置自动翻页
        if (viewpagerViewData.size() > 1) {
            mBanner.startTurning(5000);
            mBanner.setCanLoop(true);
            mBanner.setPointViewVisible(true);
        } else if (viewpagerViewData.size() == 1) {
            mBanner.setCanLoop(false);
            mBanner.setPointViewVisible(false);
        }
    }

    /**
     * 广告图网络请求参数
     *
     * @return
     */
    private String guanggaoCreateParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("btype", 2561);
            json.put("rtype", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestParam = Parameter.createnewsParam("PHSocket_GetDivInfo", json);
        // The key is the method name joined to the same JSON that was sent, so a different city id
        // gives a different cache entry.
        param = "PHSocket_GetDivInfo" + json.toString();
        return requestParam;
    }

    /**
     * 广告栏数据解析
     */
    public void setGuangGaoData(String in) {
        if (in != null) {
            if (!in.equals("")) {
                try {
                    JSONObject json1 = new JSONObject(in);
                    // json1.get throws when ServerInfo is absent. The catch below then redraws the
                    // banner with whatever data it already had.
                    if (json1.get("ServerInfo") != null && !json1.getString("ServerInfo").equals("null")) {
                        JSONObject json = new JSONObject(json1.getString("ServerInfo"));
                        //解析正文
                        JSONArray js1 = new JSONArray(json.getString("DivBrandInfoList"));
                        // The clear happens only after DivBrandInfoList has parsed. If an item
                        // then lacks a key, get throws partway through the loop, and the banner
                        // keeps the items added so far.
                        viewpagerViewData.clear();
                        for (int i = 0; i < js1.length(); i++) {
                            JSONObject jsItem = js1.optJSONObject(i);
                            MallMainBean mallbean = new MallMainBean();
                            mallbean.setTitle(jsItem.get("Title").toString());
                            mallbean.setMemo(jsItem.get("Memo").toString());
                            mallbean.setPic(jsItem.get("Pic").toString());
                            mallbean.setUrlType(jsItem.get("UrlType").toString());
                            mallbean.setWeburl(jsItem.get("Weburl").toString());
                            mallbean.setNId(jsItem.get("NId").toString());
                            viewpagerViewData.add(mallbean);
                        }
                        initBanner();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    initBanner();
                }
            }
        }
    }

    @Override
    public void receiveData() {
        Bundle args = getArguments();
        int mClassid = 0;
        if (args != null) {
            channelId = args.getString("channelId", "0");
            try {
                mClassid = Integer.parseInt(channelId);
            } catch (Exception e) {
                mClassid = 0;
                e.printStackTrace();
            }
            mDataTypeId = args.getInt("mDataTypeId", 0);
        }
        isOpenCcooAd = PreferencesManager.isOpenCcooAd(channelId);
        if (isOpenCcooAd) {
            ccooAdManger = new CcooAdManger(mClassid);
            ccooAdManger.requestAd();
            // Runs when site ads arrive. Each MyMainBean flagged as a site ad without an entity
            // takes the next ad from getAd, which may be null. Ids of ads with IsShow 1, plus the
            // pinned ad's id, are reported. The ids string starts with a comma, so ",12,15"
            // becomes "12,15" after replaceFirst.
            ccooAdManger.setCallback(() -> {
                if (mZiXunAdapter != null && adapterData.size() > 0 && PreferencesManager.isOpenCcooAd(channelId)) {
                    String ids = "";
                    for (Object object : adapterData) {
                        if (object instanceof MyMainBean) {
                            MyMainBean bean = (MyMainBean) object;
                            if (bean.isCcooAd() && bean.getShouyeAdEntity() == null) {
                                ShouyeAdEntity shouyeAdEntity = ccooAdManger.getAd();
                                if (shouyeAdEntity != null) {
                                    if (shouyeAdEntity.getIsShow() == 1) {//记录入冲数据
                                        ids += "," + shouyeAdEntity.getId();
                                    }
                                }
                                // A null ad is stored too, so this slot is tried again on the next
                                // callback.
                                bean.setShouyeAdEntity(shouyeAdEntity);
                            }
                        }
                    }
                    //跟新置顶广告
                    ShouyeAdEntity shouyeAdEntity = ccooAdManger.getZhiDingAd();
                    if (shouyeAdEntity != null) {
                        ids += "," + shouyeAdEntity.getId();
                        MyMainBean bean = new MyMainBean(true);
                        bean.setShouyeAdEntity(shouyeAdEntity);
                        // The pinned ad goes to index 0 ahead of everything, which matches the
                        // adZhiDingPos counting in parserResult.
                        adapterData.add(0, bean);
                    }
                    mZiXunAdapter.notifyDataSetChanged();
                    //记录入冲数据
                    if (!TextUtils.isEmpty(ids)) {
                        CcooAdManger.upload(ids.replaceFirst(",", ""));
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (adapterData != null) {
                for (Object object : adapterData) {
                    if (object instanceof GdtAdEntity) {
                        GdtAdEntity item = (GdtAdEntity) object;
                        if (item.getAdView() != null) {
                            item.getAdView().destroy();
                            item.setNativeExpressADView(null);
                        }
                    }
                }
                adapterData.clear();
            }
            if (cacheDataBeanHisList != null) {
                cacheDataBeanHisList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getQueryParams(int page) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("appid", CcooApp.PHONEID);//设备id
            dataJson.put("siteID", PublicUtils.getCityId());//站id
            dataJson.put("userID", PublicUtils.getUserIDInt());//用户id
            dataJson.put("page", page);//页码
            dataJson.put("pageSize", 16);//页码大小
            // isOpenADs(0, 0) is the same check used in initAfterViewCreated and
            // parseResponseData.
            int intellGroupCount = (!PreferencesManager.isOpenCcooAd(channelId) && !AdManager.getInstance().isOpenADs(0, 0)) ? 3 : 2;
            dataJson.put("intellGroupCount", intellGroupCount);//intellGroupCount 个数
            dataJson.put("minID", minID);
            dataJson.put("operate", isRefresh ? 0 : 1);//操作：down触底 up 顶部
            dataJson.put("intellGroup", intellGroupLast);
            dataJson.put("IntelligcenGroupRequireData", IntelligcenGroupRequireData);
            dataJson.put("minHisId", minHisId);
            // dbJson holds only the site id and a fixed method name, so the cache key used in
            // error is the same for every page and for both request methods.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("method", "PHSocket_GetHeadShareInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param;
        if (PreferencesManager.getInt("cla", "MessageSteamIsOpen", 0) == 1) {
            param = Parameter.createnewsParam("PHSocket_GetHeadShareInfo", dataJson);
            recyclerView.setPullRefreshEnabled(true);
        } else {
            param = Parameter.createnewsParam("PHSocket_GetWapReleaseShareIntellGroupList", dataJson);
            recyclerView.setPullRefreshEnabled(false);
        }
        return param;
    }

    @Override
    public void success(String respond, boolean isReFresh) {
        parserResult(respond, isReFresh);
    }

    @Override
    public void error(Throwable throwable, boolean isReFresh) {
        // 网络出错
        if (adapterData.size() > 0) {
            showNormal();
            showClickToReloadView();
        } else {//加载缓存数据
            TouTiaoModel model = getCacheListData(TouTiaoModel.class, dbJson.toString());
            if (model != null) {
                showNormal();
                // Passing false appends the cached items and lets parserResult set the no-more
                // state from the cached list size.
                parserResult(model.getContent(), false);
            } else {
                showErrorView();
                showErrorView();
            }
        }
    }

    @Override
    public void initAfterViewCreated() {
        mListener = new MyRecyclerScrollListener();
        recyclerView.addOnScrollListener(mListener);
        // 添加头部广告栏;
        recyclerView.addHeaderView(setHeader());
        // 设置adapter
        mZiXunAdapter = new ZiXunAdapter(mActivity, true);
        mZiXunAdapter.setCommonBaseFragment(mFragment);
        recyclerView.setAdapter(mZiXunAdapter);
        // 开启第三方广告时加载广告
        if (AdManager.getInstance().isOpenADs(0, 0)) {
            mZiXunAdapter.loadAd();
        }
        if (PreferencesManager.getString("cla", "index4", "").equals("")) {
            fabu_image.setVisibility(View.INVISIBLE);
        } else {
            isShowFabu = true;
            fabu_image.setVisibility(View.VISIBLE);
            fabu_image.setImageURI(Uri.parse(PreferencesManager.getString("cla", "index4", "")));
            fabu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到发布界面
                    EventBus.getDefault().post(new TopFabuBean(getActivity().toString()));
                }
            });
        }
    }

    /**
     * 成功后数据绑定
     */
    private void parserResult(String respond, boolean isReFresh) {
        try {
            if (respond != null) {
                List<Object> list = parseResponseData(respond);
                // GxNum was just set by parseResponseData on the line above, so the update count
                // comes from this response.
                if (isReFresh && GxNum >= 0) {
                    startUpdate(GxNum);
                }

                //注入置顶广告
                if (isOpenCcooAd && ccooAdManger != null) {
                    ShouyeAdEntity shouyeAdEntity = ccooAdManger.getZhiDingAd();
                    // The pinned ad is injected here only when the list is empty, so it is not
                    // added twice. Later additions go through the ad callback in receiveData.
                    if (shouyeAdEntity != null && adapterData.isEmpty()) {
                        MyMainBean bean = new MyMainBean(true);
                        bean.setShouyeAdEntity(shouyeAdEntity);
                        adapterData.add(0, bean);
                    }
                }

                // 重新设置list
                if (isReFresh) {

                    // A refresh merges new items at the top rather than replacing the list.
                    // adZhiDingPos counts the pinned site ads at the front. itemNum counts the
                    // existing top-flagged items after them. New top items go in from adZhiDingPos,
                    // ahead of the old top items, and each one raises itemNum. New normal items go
                    // in after all top items. Example: 1 pinned ad and 2 old top items give
                    // adZhiDingPos 1 and itemNum 2. A new top item lands at index 1 and itemNum
                    // becomes 3. A new normal item then lands at index 4.
                    mNextTopIndex = 0;
                    // 获取到置顶的下个item的坐标位置
                    for (int i = 0; i < adapterData.size(); i++) {
                        if (adapterData.get(i) instanceof XinXiLiuBean
                                && ((XinXiLiuBean) adapterData.get(i)).getStyle() == 0) {
                            if (((MyMainBean) adapterData.get(i)).getIsTop() == 1) {
                                mNextTopIndex = i + 1;
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                    int itemNum = 0;
                    for (int i = 0; i < adapterData.size(); i++) {
                        if (adapterData.get(i) instanceof XinXiLiuBean
                                && ((XinXiLiuBean) adapterData.get(i)).getStyle() == 0) {
                            if (((MyMainBean) adapterData.get(i)).getIsTop() == 1) {
                                itemNum++;
                            }
                        }
                    }
                    // Counts pinned site ads anywhere in the list. They are expected to sit at the
                    // front, since both insertion paths use index 0.
                    int adZhiDingPos = 0;//置顶广告位
                    for (Object object : adapterData) {//获取添加置顶广告位置，因为广告的位置在置顶之前。
                        if (object instanceof MyMainBean) {
                            MyMainBean bean = (MyMainBean) object;
                            if (bean.isCcooAd() && bean.getShouyeAdEntity() != null) {
                                if (bean.getShouyeAdEntity().isZhingDing()) {
                                    adZhiDingPos++;
                                }
                            }
                        }
                    }

                    // 重新加载数据到第一项
                    int topAdded = 0;
                    int normalAdded = 0;
                    for (int i = 0; i < list.size(); i++) {
                        // Only style-0 XinXiLiuBean items from the new page are merged on refresh.
                        // Any other objects that GroupAdInsertTools placed in the list are dropped
                        // here.
                        if (list.get(i) instanceof XinXiLiuBean && ((XinXiLiuBean) list.get(i)).getStyle() == 0) {
                            if (((MyMainBean) list.get(i)).getIsTop() == 1) {
                                adapterData.add(adZhiDingPos + topAdded, list.get(i));
                                topAdded++;
                                itemNum++;
                            } else {
                                adapterData.add(itemNum + adZhiDingPos + normalAdded, list.get(i));
                                normalAdded++;
                            }
                            mNextTopIndex++;
                        }
                    }
                } else {

                    // A load-more appends the whole parsed list, including any inserted ad
                    // objects.
                    adapterData.addAll(list);
                }
                if (!isReFresh) {// 非刷新情况下
                    cacheDetail();
                    // An empty page switches the list into its no-more state.
                    setNoMore(list == null || list.size() < 1);
                }
                // The adapter is always handed the same adapterData instance, so in-place changes
                // such as the ad callback only need notifyDataSetChanged.
                mZiXunAdapter.setDataList(adapterData);
            } else {
                if (!isReFresh) {
                    this.setNoMore(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!isReFresh) {
                this.setNoMore(true);
            }
        }
    }

    /**
     * 数据集解析
     *
     * @param data
     * @return
     */
    private List<Object> parseResponseData(String data) {
        List<Object> list = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        try {
            JSONObject json = new JSONObject(data);
            JSONObject ServerInfo = json.optJSONObject("ServerInfo");
            GxNum = json.optInt("GxNum", 0);
            // ServerInfo is null when the key is absent, so this throws. GxNum is already updated,
            // but the cursors are not.
            minID = ServerInfo.optInt("minID", minID);
            minHisId = ServerInfo.optInt("minHisId", minHisId);
            JSONArray HeadTInfoList = ServerInfo.optJSONArray("HeadTInfoList");
            if (HeadTInfoList == null || HeadTInfoList.length() <= 0) {
                return list;
            }
            for (int i = 0; i < HeadTInfoList.length(); i++) {
                JSONObject item = HeadTInfoList.optJSONObject(i);
                MyMainBean bean = new MyMainBean();
                bean.setID(item.optInt("ID", 0));
                bean.setFirstType(item.optString("FirstType", ""));
                bean.setSecondType(item.optString("SecondType", ""));
                bean.setTheirID(item.optString("TheirID", ""));
                bean.setCssStyle(item.optString("CssStyle", ""));
                bean.setTagStyle(item.optString("TagStyle", ""));
                bean.setSourceType(item.optString("SourceType", ""));
                bean.setIsVideo(item.optInt("IsVideo", 0));
                bean.setUrl(item.optString("Url", ""));
                bean.setIsTop(item.optInt("IsTop", 0));
                // getString throws when Data is missing, which ends parsing with the beans added
                // so far. A null, empty or "null" Data leaves the bean with only its header
                // fields.
                if (item.getString("Data") == null || item.getString("Data").equals("") || item.getString("Data").equals("null")) {

                } else {
                    JSONArray dataArray = item.optJSONArray("Data");
                    if (dataArray != null && dataArray.length() > 0) {
                        // Every entry writes the same bean fields, so with several Data entries
                        // the last one wins.
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject dataEchItem = dataArray.optJSONObject(j);
                            if (dataEchItem != null) {
                                bean.setTitle(dataEchItem.optString("Title", ""));
                                bean.setDescription(dataEchItem.optString("Description", ""));
                                bean.setImage(dataEchItem.optString("Image"));
                                bean.setImageCount(dataEchItem.optString("ImageCount", ""));
                                bean.setImageCssStyle(dataEchItem.optString("ImageCssStyle", ""));
                                bean.setTime(dataEchItem.optString("time", ""));
                                bean.setVariable1(dataEchItem.optString("variable1", ""));
                                bean.setVariable2(dataEchItem.optString("variable2", ""));
                                bean.setVariable3(dataEchItem.optString("variable3", ""));
                                bean.setVariable4(dataEchItem.optString("variable4", ""));
                                bean.setVariable5(dataEchItem.optString("variable5", ""));
                                bean.setVariable6(dataEchItem.optString("variable6", ""));
                                bean.setVariable7(dataEchItem.optString("variable7", ""));
                                bean.setVariable8(dataEchItem.optString("variable8", ""));
                                bean.setVariable9(dataEchItem.optString("variable9", ""));
                                bean.setVariable10(dataEchItem.optString("variable10", ""));
                                bean.setVariable11(dataEchItem.optString("variable11", ""));
                                bean.setVariable12(dataEchItem.optString("variable12", ""));
                                bean.setVariable13(dataEchItem.optString("variable13", ""));
                                bean.setVariable14(dataEchItem.optString("variable14", ""));
                                bean.setIsHb(dataEchItem.optInt("IsHb"));
                            }
                        }
                    }
                }
                //标题或者广告为空不显示
                if (!bean.getTitle().equals("") || !bean.getVariable1().equals("") || !bean.getVariable8().equals("")) {
                    list.add(bean);
                }
            }
            //信息流数据
            intellGroupLast = ServerInfo.optInt("IntelligcenGroupItem");
            IntelligcenGroupRequireData = ServerInfo.optString("IntelligcenGroupRequireData");
            // The whole ServerInfo object is parsed again with Gson into the group data type that
            // the ad insertion below needs.
            IntelligcenGroupData intelligcenGroupData = BaseJsonParser.fromJson(ServerInfo.toString(), new TypeToken<IntelligcenGroupData>() {
            });

            // 1.0 本站广告是否开启
            boolean isOpenCcooAd = PreferencesManager.isOpenCcooAd(channelId);
            // 1.1 注入第3方广告
            boolean isOpenDSPAds = AdManager.getInstance().isOpenADs(0, 0);
            // 向列表插入信息流广告
            GroupAdInsertTools.insertData(mActivity, list, intelligcenGroupData, isOpenCcooAd , isOpenDSPAds , ccooAdManger, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        return (Class<T>) (Class) TouTiaoModel.class;
    }

    @Override
    public void autoRefresh() {
        recyclerView.scrollToPosition(0);
        if (PreferencesManager.getInt("cla", "MessageSteamIsOpen", 0) == 1) {
            recyclerView.startRefresh();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeStart(MyMainBean item) {
        if (item != null) {
            if (GxNum != 0) {
                startUpdate(GxNum);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }

            if (mainAddTool != null) {
                mainAddTool.removeAllCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the publish button is enabled. When scrolling stops it shows the button
     * and queues the visible items for detail caching, and in any other state it hides the button.
     * Detail caching therefore runs only while isShowFabu is true.
     */
    private class MyRecyclerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (isShowFabu) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabu_image.setVisibility(View.VISIBLE);

                    //布局稳定后做详情缓存
                    loadArticleCatch();
                } else {
                    fabu_image.setVisibility(View.GONE);
                }
            }

        }
    }


    private String apply(String s) {
        return "";
    }

    private void cacheDetail() {
    }

    /**
     * judeLayout returns a two-element range, used here as start and end positions for loadCatch.
     */
    private void loadArticleCatch() {
        int[] range = LayoutUtil.get().judeLayout(recyclerView);
        loadCatch(range[0], range[1]);
    }

    /**
     * @param startIndex 截取缓存开始坐标
     * @param endIndex   截取缓存结束坐标
     */
    private void loadCatch(int startIndex, int endIndex) {
        if (adapterData == null || adapterData.size() <= 0) {
            return;
        }

        ArrayList<CacheDataBean> currentCacheDataBeanList = new ArrayList<>();

        startIndex -= 1;//开始位置向上一位
        //截取缓存数据源坐标
        startIndex = Math.min(startIndex, adapterData.size());
        endIndex = Math.min(endIndex, adapterData.size());
        startIndex = Math.max(startIndex, 0);
        endIndex = Math.max(endIndex, 0);

        CacheDataBean cacheDataBean;
        // An empty or inverted range checks a single index. An index equal to the size throws
        // inside getCacheBean and yields null.
        if (startIndex >= endIndex) {
            cacheDataBean = getCacheBean(startIndex);
            if (cacheDataBean != null) {
                currentCacheDataBeanList.add(cacheDataBean);
                cacheDataBeanHisList.add(cacheDataBean);
            }
            DetailCacheService.startCacheService(mActivity, currentCacheDataBeanList);
        } else {
            for (int i = startIndex; i < endIndex; i++) {
                cacheDataBean = getCacheBean(i);
                if (cacheDataBean != null) {
                    currentCacheDataBeanList.add(cacheDataBean);
                    cacheDataBeanHisList.add(cacheDataBean);
                }
            }

            //缓存启动
            DetailCacheService.startCacheService(mActivity, currentCacheDataBeanList);
        }
    }

    /**
     * 获取当前列表指定数据源信息类，不满足返回null
     *
     * @param position
     * @return
     */
    private CacheDataBean getCacheBean(int position) {
        CacheDataBean cacheDataBean = null;
        try {
            //实例化，并设置缓存信息
            if (adapterData.get(position) instanceof XinXiLiuBean && ((XinXiLiuBean) adapterData.get(position)).getStyle() == 0) {
                try {
                    MyMainBean bean = (MyMainBean) adapterData.get(position);
                    // FirstType is set from optString with a default of "", so it is not null for
                    // beans from parseResponseData.
                    if (bean.getFirstType().equals("13")) {
                        //缓存新闻
                        cacheDataBean = new CacheDataBean(2, DetailCacheTools.getCacheNewsParams(bean.getTheirID()));
                        if (DetailCacheTools.hasCacheNews(cacheDataBean.getParams())) {
                            //当前文件缓存完成不需要重复缓存
                            cacheDataBean = null;
                        }
                    } else {
                        //缓存论坛
                        int theirId = Integer.parseInt(bean.getTheirID());
                        cacheDataBean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(theirId));
                        if (DetailCacheTools.hasCacheBbs(cacheDataBean.getParams())) {
                            //当前文件缓存完成不需要重复缓存
                            cacheDataBean = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cacheDataBean = null;
                }
            }
        } catch (Exception e1) {
            //不作处理防止影响主线程
            return null;
        }
        try {
            //已经缓存过的不需要重复缓存
            if (cacheDataBeanHisList.contains(cacheDataBean)) {
                cacheDataBean = null;
            } else {
                cacheDataBeanHisList.add(cacheDataBean);
            }
        } catch (Exception e1) {
            return cacheDataBean;
        }
        return cacheDataBean;
    }
}
