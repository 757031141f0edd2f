/*
 * Shows the paged list of job posts for the current city, with promotion blocks and ads spliced in
 * between the rows. Loading starts the first time the page becomes visible. When ads are enabled,
 * the back-office ad request runs first and its handler then asks for page one; otherwise page one
 * is asked for directly. Every list reply passes through handler, which caches page one under its
 * request JSON, and then through parserResult, which inserts the extra blocks and calls insertAD.
 * Scrolling near the end, or retrying from the footer, raises page and repeats the request, while
 * a failure rolls page back or falls back to the cache.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.job;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.ADMobileADListener;
import com.zalteno.ccoocity.ui.commutil.ad.ADMobileExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtAdHouseMainManager;
import com.zalteno.ccoocity.ui.commutil.ad.QuestGMADFirst;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.HouseNewModel;
import com.zalteno.ccoocity.ui.commutil.db.LifeJobModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.life.newlife.item.job.entity.LifeJobREntity;
import com.zalteno.ccoocity.ui.life.newlife.item.job.entity.LifeJobReserEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.job.entity.LifeJobReserListEntity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeJobFragment extends BaseHoverItemFragment {
    private AdGdtAdHouseMainManager adGdtBaseManager;
    private RecyclerViewSlower mRvsContener;
    private LifeJobAdapter lifeJobAdapter;
    /**
     * Set when a load-more request starts and cleared by both handler outcomes, so onBottom and
     * the footer retry never stack a second page request.
     */
    private boolean isLoading;
    /**
     * Rows handed to the adapter: job entries, the recommended-job block, the
     * LifeJobReserListEntity block, back-office ad views, NativeExpressADView items and AdSpace
     * placeholders. The list is only mutated and never reassigned, so the adapter keeps seeing the
     * same list.
     */
    private List<Object> mDatas = new ArrayList<>();
    /**
     * isRefresh flag of the pending request; handler reads it to reset page and clears it once the
     * reply arrives.
     */
    private boolean isRefresh;
    private PublicUtils mUtils;
    /**
     * 1-based index of the page last asked for. It is raised before a load-more request and
     * lowered again when that request fails without a cache.
     */
    private int page = 1;
    /**
     * Express ads loaded by questCurrentAD; insertAD consumes them from the head.
     */
    private List<NativeExpressADView> adViews = new ArrayList<>();
    private boolean isOpenGdtAd = false;                        //是否开启广点通广告
    /**
     * Filled by setGuangGaoData. While it is non-empty, insertAD uses its first view for every ad
     * slot and requestGDTAD loads no express ads.
     */
    private ArrayList<View> mAdViewList = new ArrayList<>();    //后台广告视图列表
    /**
     * Lets initData run only on the first visible call of setUserVisibleHint.
     */
    private boolean isFirstVisiable = true;

    /**
     * Copy of the list request parameters, used as the LifeJobModel cache key. creatParams
     * rewrites it on each request, so it matches the page last asked for.
     */
    private JSONObject dbJson = new JSONObject();

    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isLoading = false;
            if (isRefresh) {
                isRefresh = false;
                // A refresh reply is page one, so page is forced back to 1 before the page-one
                // branch below.
                page = 1;
            }
            // Page one replaces everything: the count event is posted, the raw reply is cached
            // under the current parameters, and the old rows are dropped before parsing.
            if (page == 1) {
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                LifeJobModel.saveAndUpdate(LifeJobModel.class, dbJson.toString(), content);
                mDatas.clear();
            }
            parserResult(content);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            isLoading = false;
            // A failed refresh keeps the current rows and page and only posts the same event as a
            // successful page one.
            if (isRefresh) {
                isRefresh = false;
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
            } else {
                // A failed first load falls back to the reply cached for the same parameters.
                // Without a cache, or on a later page, page is rolled back: if page 3 fails it
                // becomes 2, so the next load-more asks for 3 again. The footer is then set to
                // style 3.
                if (page == 1) {
                    LifeJobModel cacheData = LifeJobModel.getCacheData(LifeJobModel.class, dbJson.toString());
                    if (cacheData != null) {
                        parserResult(cacheData.getContent());
                    } else {
                        page--;
                        lifeJobAdapter.setLoadStyle(3);
                    }
                } else {
                    page--;
                    lifeJobAdapter.setLoadStyle(3);
                }
            }
        }
    };

    /**
     * Number of ad slots placed so far. It is reset to 0 on page one and raised by each insertAD
     * step.
     */
    private int times = 0;
    /**
     * Row index of the first ad slot; parserResult sets it to 20 or 14 on page one.
     */
    private int firstAd = 19;
    /**
     * With the extra + times in insertAD, consecutive ad slots sit adStep + 1 = 9 rows apart.
     */
    private int adStep = 8;

    /**
     * Base of the ad cache key; guanggaoCreateParams appends the request JSON to it.
     */
    private String dbAdvJson = "PHSocket_GetDivInfo";

    /**
     * Ad image height in pixels, set by initAD from the screen width.
     */
    int guangGaoHeight;
    //广告接口回调
    PostHandler guanggaoHandler = new PostHandler() {
        // The reply's ads are used and cached only when MessageList.code is "1000". Any other code
        // falls back to the cached ad reply, and with no cache to requestGDTAD. requestData(false,
        // false) then starts the list request in every case, including after a JSON error.
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                JSONObject jsonObj = new JSONObject(content);
                JSONObject res = new JSONObject(jsonObj.getString("MessageList"));
                if (res.getString("code").equals("1000")) {
                    HouseNewModel.saveAndUpdate(HouseNewModel.class, dbAdvJson, content);
                    setGuangGaoData(content);
                } else {
                    HouseNewModel cacheData = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJson);
                    if (cacheData != null) {
                        setGuangGaoData(cacheData.getContent());
                    } else {
                        requestGDTAD();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            requestData(false, false);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            HouseNewModel cacheData = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJson);
            if (cacheData != null) {
                setGuangGaoData(cacheData.getContent());
            } else {
                requestGDTAD();
            }

            requestData(false, false);
        }
    };

    public static LifeJobFragment newInstance() {
        LifeJobFragment fragment = new LifeJobFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.life_item_layout, container, false);
        init(view);
        return view;
    }

    /**
     * Must run before initView, which needs mRvsContener and mUtils in place.
     */
    private void init(View view) {
        mRvsContener = view.findViewById(R.id.ry);
        mUtils = new PublicUtils(getActivity());
        initView();
    }

    private void initView() {
        lifeJobAdapter = new LifeJobAdapter(getActivity(), mDatas, new MyCallback());
        mRvsContener.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvsContener.setAdapter(lifeJobAdapter);
        initEvent();
    }

    /**
     * Data loading waits until the page is first shown rather than running in onCreateView; later
     * visibility changes load nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstVisiable) {
            isFirstVisiable = false;
            //增加广告
            initData();
        }
    }

    private void initData() {
        //增加广告
        boolean openADs = AdManager.getInstance().isOpenADs(31, 0);
        // With ads on, the list request is not sent here: initAD posts the ad request and
        // guanggaoHandler sends the list request after it.
        if (openADs) {
            isOpenGdtAd = true;
            initAD();
            String adPlartForm = AdManager.getInstance().getAdPlartForm(31, 0);
            // Platform "4" ads are prefetched into mGMList so insertAD can have some ready.
            if(adPlartForm.equals("4")){
                requestADMO();
            }
        } else {
            requestData(false, false);
        }
    }

    private void initEvent() {
        mRvsContener.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, not in onScrolled. Reaching within
                // five rows of the end counts as the bottom: with 25 items, a last visible index
                // of 20 meets 20 >= 25 - 5 and calls onBottom. Index 0 is excluded, so an
                // unscrolled list does not page.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = linearLayoutManager.getItemCount();
                if (lastVisibleItemPosition > 0) {
                    if (lastVisibleItemPosition >= itemCount - 5) {
                        onBottom();
                    }
                }
                // Image loading pauses while the list moves and resumes once it settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoaderTools.resume();
                } else {
                    ImageLoaderTools.pause();
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public void autoScrollTop() {
        mRvsContener.scrollToPosition(0);
    }

    @Override
    public void requestData(boolean isRefresh, boolean isLoadMore) {
        this.isRefresh = isRefresh;
        if (isLoadMore) {
            page++;
        }
        if (isRefresh) {
            page = 1;
        }
        if (isOpenGdtAd){
            requestGDTAD();
        }else {
            HttpParamsTool.post(this, creatParams(page), handler);
        }

    }

    //滑动到最下面加载下一页
    private void onBottom() {
        // isCanLoadMore and isLoading keep one request in flight and stop paging at the end. The
        // footer switches to style 0 before the request.
        if (!lifeJobAdapter.isCanLoadMore()) return;
        if (isLoading) return;
        lifeJobAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    //拼接参数
    private String creatParams(int page) {
        // The page size asked for is fixed at 20, and parserResult treats fewer than 20 jobs as
        // the last page.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("siteID", PublicUtils.getCityId());
            jsonParams.put("pageindex", page);
            jsonParams.put("pagesize", 20);
            jsonParams.put("datatype", 1);
            jsonParams.put("searchType", 1);

            // dbJson gets the same values, so the cache key used in handler matches this exact
            // request.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("pageindex", page);
            dbJson.put("pagesize", 20);
            dbJson.put("datatype", 1);
            dbJson.put("searchType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetPostZhaopinHomeIndexListData",
                jsonParams);
        return params;
    }

    /**
     * ServerInfo holds the jobs and the recommended-job block, and Extend holds the entries shown
     * through LifeJobReserListEntity. A missing key raises JSONException, which ends paging with
     * style 2, as an empty job list also does.
     */
    private void parserResult(String content) {
        if (content != null) {
            Gson gson = new Gson();
            try {
                JSONObject jsonObject = new JSONObject(content);
                String serverInfo = jsonObject.getString("ServerInfo");
                LifeJobREntity lifeJobREntity = gson.fromJson(serverInfo, LifeJobREntity.class);
                String extend = jsonObject.getString("Extend");

                List<LifeJobReserEntity> lists = gson.fromJson(extend, new TypeToken<List<LifeJobReserEntity>>() {
                }.getType());

                LifeJobReserListEntity lifeJobReserListEntity = new LifeJobReserListEntity();
                if (lifeJobREntity != null) {
                    if (lifeJobREntity.getJobInfoList().getJobInfoList() != null && lifeJobREntity.getJobInfoList().getJobInfoList().size() > 0) {
                        List list = new ArrayList();
                        // Fewer than 20 jobs marks the end with style 2; a full page sets style 0.
                        if (lifeJobREntity.getJobInfoList().getJobInfoList().size() < 20) {
                            lifeJobAdapter.setLoadStyle(2);
                        } else {
                            lifeJobAdapter.setLoadStyle(0);
                        }
                        list.addAll(lifeJobREntity.getJobInfoList().getJobInfoList());

                        // Extra blocks go in on page one only, where the ad counter also restarts.
                        if (page == 1) {
                            times = 0;
                            // With recommended jobs, that block goes in at index 5 and the Extend
                            // block at index 11 of the grown list, and ads start at 20. Without
                            // them, the Extend block goes in at index 5 and ads start at 14. Each
                            // insert needs the list to already reach that index.
                            if (lifeJobREntity.getCmdjobList() != null && lifeJobREntity.getCmdjobList().getListResultJob() != null && lifeJobREntity.getCmdjobList().getListResultJob().size() > 0) {
                                if (list.size() >= 5) {
                                    list.add(5, lifeJobREntity.getCmdjobList());
                                }
                                if (list.size() >= 11) {
                                    if (lists != null && lists.size() > 0) {
                                        lifeJobReserListEntity.setExtend(lists);
                                        list.add(11, lifeJobReserListEntity);
                                    }
                                }
                                firstAd = 20;
                            } else {
                                if (list.size() >= 5) {
                                    if (lists != null && lists.size() > 0) {
                                        lifeJobReserListEntity.setExtend(lists);
                                        list.add(5, lifeJobReserListEntity);
                                    }
                                }
                                firstAd = 14;
                            }
                        }

                        // New rows are appended after earlier pages. Because times and firstAd
                        // persist across pages, insertAD carries the ad pattern on over the whole
                        // list.
                        mDatas.addAll(list);
                        if (isOpenGdtAd) {
                            insertAD();
                        }

                        lifeJobAdapter.notifyDataSetChanged();
                    } else {
                        setRefreshError();
                    }
                } else {
                    setRefreshError();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                setRefreshError();
                lifeJobAdapter.notifyDataSetChanged();
            }
        } else {
            setRefreshError();
        }

    }

    private void questAD(){
        QuestGMADFirst.getInstance().withADID("YOUR_GM_AD_ID").withActivity(getActivity()).startQuest();
    }
    /**
     * Recursively fills ad slots at firstAd + 9 * times while mDatas is long enough, raising times
     * after each one. With firstAd 20: slot 0 goes to index 20 once there are 20 rows, slot 1 to
     * index 29 once there are 30, and slot 2 to index 38 once there are 40. A back-office view is
     * used first, otherwise the source depends on the platform string.
     */
    private void insertAD() {
        String adPlartForm = AdManager.getInstance().getAdPlartForm(31, 0);
        int times_ad = firstAd + (adStep * times) + times;
        if (mDatas.size() >= times_ad + times) {
            if (mAdViewList.size() > 0) {
                // The same first back-office view goes into every slot; it is never removed from
                // mAdViewList.
                mDatas.add(times_ad, mAdViewList.get(0));
            } else {
                if (adPlartForm != null && !adPlartForm.equals("")) {
                    // A platform string that contains a comma, is unknown or is empty falls back
                    // to a QuestGMADFirst request plus an adType 0 placeholder.
                    if (adPlartForm.contains(",")) {
                        questAD();
                        AdSpace schoolAdEntity = new AdSpace();
                        schoolAdEntity.adType = 0;
                        schoolAdEntity.view = null;
                        mDatas.add(times_ad, schoolAdEntity);
                    } else if (adPlartForm.equals("2")) {  //广点通
                        // The slot gets the oldest loaded express ad, which leaves the pool. With
                        // none loaded nothing is inserted, yet times still advances, so that slot
                        // is skipped.
                        if (adViews.size() > 0) {
                            mDatas.add(times_ad, adViews.get(0));
                            adViews.remove(0);
                        }
                    } else if (adPlartForm.equals("3")) {
                        // Platform "3" inserts an adType 1 placeholder without a view.
                        AdSpace schoolAdEntity = new AdSpace();
                        schoolAdEntity.adType = 1;
                        schoolAdEntity.view = null;
                        mDatas.add(times_ad, schoolAdEntity);
                    } else if (adPlartForm.equals("4")) {
                        AdSpace adEntity = new AdSpace();
                        // Platform "4" hands over the oldest ADSuyiNativeAdInfo and asks for more
                        // once fewer than two remain. With an empty pool it only requests more,
                        // and the slot is skipped.
                        if(mGMList.size()>0){
                            adEntity.adType = 2;
                            adEntity.view = null;
                            adEntity.object = mGMList.get(0);
                            mDatas.add(times_ad, adEntity);
                            mGMList.remove(0);
                            if(mGMList.size()<2){
                                requestADMO();
                            }
                        }else {
                            requestADMO();
                        }

                    } else {
                        questAD();
                        AdSpace schoolAdEntity = new AdSpace();
                        schoolAdEntity.adType = 0;
                        schoolAdEntity.view = null;
                        mDatas.add(times_ad, schoolAdEntity);
                    }
                } else {
                    questAD();
                    AdSpace schoolAdEntity = new AdSpace();
                    schoolAdEntity.adType = 0;
                    schoolAdEntity.view = null;
                    mDatas.add(times_ad, schoolAdEntity);

                }

            }


            // Recursion stops once the list is too short for the next slot, so its depth equals
            // the number of slots handled.
            times++;
            insertAD();
        }


    }

    /**
     * Marks the end of the list with style 2 and, for a refresh, posts the same event as a
     * successful page one.
     */
    private void setRefreshError() {
        if (isRefresh) {
            EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
        }
        lifeJobAdapter.setLoadStyle(2);
    }

    private void initAD() {
        HttpParamsTool.post(getActivity(), guanggaoCreateParams(), guanggaoHandler);
        // The height is a fixed fraction of the screen width: a 1080 px wide screen gives 285 px.
        guangGaoHeight = (int) ((float) CcooApp.mScreenWidth * 0.2638888888888889);
    }


    private String guanggaoCreateParams() {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("siteID", PublicUtils.getCityId());
            jsonParams.put("btype", 2568);
            jsonParams.put("stype", 2665);
            jsonParams.put("rtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Appends the request JSON to the key base to form the cache key for the ad reply; initAD
        // runs once per fragment, so this happens once.
        dbAdvJson = dbAdvJson + jsonParams.toString();
        String params = Parameter.createnewsParam("PHSocket_GetDivInfo", jsonParams);
        return params;
    }

    //广点通
    private void requestGDTAD() {
        if (mAdViewList.size() <= 0 && adViews.size() <= 1) {  //当广点通广告存储小于等于1时每次都会请求，并且一起请求完成再访问后台
            // Only platform "2", with no back-office views and at most one express ad, loads ads
            // before the list. Every other case posts the list request straight away.
            String adPlartForm = AdManager.getInstance().getAdPlartForm(31, 0);
            if (adPlartForm != null && !adPlartForm.equals("")) {
                if (adPlartForm.equals("2")) {  //广点通
                    questCurrentAD();
                } else {
                    HttpParamsTool.post(this, creatParams(page), handler);
                }
            } else {
                HttpParamsTool.post(this, creatParams(page), handler);
            }
        } else {
            HttpParamsTool.post(this, creatParams(page), handler);
        }
    }

    /**
     * Asks for two full-width express ads and appends any that arrive to adViews in order. Both
     * onADLoaded and onNoAD post the list request, so the list loads whether or not ads arrive.
     */
    private void questCurrentAD() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD mADManager = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_PLACEMENT_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                for (NativeExpressADView ad : adList) {
                    adViews.add(adViews.size(), ad);
                }
                HttpParamsTool.post(this, creatParams(page), handler);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError error) {
                HttpParamsTool.post(this, creatParams(page), handler);
            }
        });
        mADManager.loadAD(2);
    }

    //处理后台添加广告
    public void setGuangGaoData(String content) {
        if (content != null && !content.equals("")) {
            try {
                JSONObject jsonObject2 = new JSONObject(content);
                if (jsonObject2.get("ServerInfo") != null && !jsonObject2.getString("ServerInfo").equals("null")) {
                    JSONObject jsonSon = new JSONObject(jsonObject2.getString("ServerInfo"));
                    if (jsonSon.has("DivBrandInfoList")) {
                        JSONArray jsonArrayBanner = jsonSon.getJSONArray("DivBrandInfoList");
                        for (int i = 0; i < jsonArrayBanner.length(); i++) {
                            JSONObject jsonObjectSon = jsonArrayBanner.optJSONObject(i);
                            final MallMainBean viewPagerBean = new MallMainBean();
                            viewPagerBean.setTitle(jsonObjectSon.optString("Title"));
                            viewPagerBean.setMemo(jsonObjectSon.optString("Memo"));
                            viewPagerBean.setPic(jsonObjectSon.optString("Pic"));
                            viewPagerBean.setBottomPic(jsonObjectSon.optString("BottomPic"));
                            viewPagerBean.setUrlType(jsonObjectSon.optString("UrlType"));
                            viewPagerBean.setWeburl(jsonObjectSon.optString("Weburl"));
                            viewPagerBean.setNId(jsonObjectSon.optString("NId"));
                            viewPagerBean.setChannelType(jsonObjectSon.optString("channelType"));
                            viewPagerBean.setChannelUrl(jsonObjectSon.optString("channelUrl"));
                            viewPagerBean.setChannelInfo(jsonObjectSon.optString("channelInfo"));
                            viewPagerBean.setVideoUrl(jsonObjectSon.optString("VideoUrl"));
                            viewPagerBean.setVideoPic(jsonObjectSon.optString("VideoPic"));

                            // Each image is sized to the screen width by guangGaoHeight, so every
                            // banner keeps the same proportions.
                            View mView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_house_guanggao_item, null);
                            SimpleDraweeView imageView = (SimpleDraweeView) mView.findViewById(R.id.image);
                            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams1.width = CcooApp.mScreenWidth;
                            layoutParams1.height = guangGaoHeight;
                            imageView.setLayoutParams(layoutParams1);
                            ImageLoaderTools.display(viewPagerBean.getPic(), imageView,CcooApp.mScreenWidth,guangGaoHeight);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The target is opened from the entry's NId, UrlType, Weburl
                                    // and Title.
                                    PageTurnUtils.turnPage(viewPagerBean.getNId(), viewPagerBean.getUrlType(), viewPagerBean.getWeburl(), viewPagerBean.getTitle(), getActivity());
                                }
                            });

                            mAdViewList.add(mView);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                requestGDTAD();
            }
        } else {
            requestGDTAD();
        }
    }

    /**
     * Footer retry: the same guard as onBottom but without isCanLoadMore. After a failure rolled
     * page back, the same page is asked for again.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {
            //  请求网络数据
            try {
                if (isLoading) return;
                lifeJobAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Pool of platform "4" ads; requestADMO fills it and insertAD drains it from the head.
     */
    private List<ADSuyiNativeAdInfo> mGMList= new ArrayList<>();
    /**
     * Loaded ads are only appended to mGMList, so they appear the next time insertAD runs; errors,
     * shows and clicks are ignored.
     */
    private  void requestADMO(){
        ADMobileExpressAD.getInstance().withActivity(getActivity()).withWidth(CcooApp.getScreenWidth(getActivity())).withListener(new ADMobileADListener() {
            @Override
            public void onAdLoad(List<ADSuyiNativeAdInfo> lists) {
                mGMList.addAll(lists);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdClick() {

            }
        }).quest();
    }
}
