/*
 * Shows one house channel as a paged list and mixes ad entries into it; the channel comes from the
 * "channelID" argument, and the code branches on values 0 to 3. onCreateView calls initData, which
 * sets up the RecyclerView and either loads the ad configuration first or asks for page 1 straight
 * away. requestData posts the list request. Before posting, createParams also rebuilds dbJson,
 * which is the cache key. chuShouHandler receives the reply, and parserResult appends the items to
 * houseNewList, which the adapter shares. When ads are on, insertAD then places ad entries at
 * fixed intervals. The flags page, isLoading, isRefresh and times tie these steps together across
 * the asynchronous callbacks.
 */
package com.zalteno.ccoocity.ui.find.house;

import android.app.Activity;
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
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.db.HouseNewModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.find.house.entity.HouseNewEntity;
import com.zalteno.ccoocity.ui.find.house.entity.HouseNewRequest;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房产资讯基类页面 租房 售房
 */
public class HouseHomeItemFragment extends BaseHoverItemFragment {

    /**
     * Shares houseNewList with this fragment, and its load style (0, 2 or 3 in this code) drives
     * the footer shown under the list.
     */
    private HouseItemAdapter mPolyItemAdapter;
    private RecyclerViewSlower mRvsContener;
    private Activity mActivity;
    private int channelID;
    private PublicUtils mUtils;
    /**
     * Set when a load-more starts and cleared in both chuShouHandler callbacks, so scrolling
     * cannot start a second page request while one is running.
     */
    private boolean isLoading;

    /**
     * Timestamp of the last successful first-page load, set in chuShouHandler.
     */
    private String oldTime = "";
    private boolean isRefresh;
    /**
     * Holds house entities together with ad entries (Views, NativeExpressADView or AdSpace), so
     * the adapter must handle every one of these types.
     */
    private List<Object> houseNewList = new ArrayList<Object>();
    /**
     * Page that is being requested now; it is decremented on failure so that the next load-more
     * asks for the same page again.
     */
    private int page = 1;
    /**
     * Mirror of the request parameters plus the method name; its string form is the key under
     * which HouseNewModel caches the first-page response.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * The dataType sent for channel 3; it is reset to 1 on refresh and replaced by the value that
     * each response returns.
     */
    private int CurrentType = 1;

    /**
     * Switched on in initData when AdManager enables ads for this slot; requestData and
     * parserResult check it to decide whether ads are fetched and inserted.
     */
    private boolean isOpenGdtAd = false;
    /**
     * Banner views built by setGuangGaoData from the ad-config response; when this list is not
     * empty, insertAD uses it before any platform ad.
     */
    private ArrayList<View> mAdViewList = new ArrayList<View>();
    /**
     * Native express ads loaded by questCurrentAD, taken off the front of the list one by one as
     * insertAD places them.
     */
    private List<NativeExpressADView> adViews = new ArrayList<NativeExpressADView>();

    /**
     * Stores the channel in the arguments so that onCreateView can read it back.
     */
    public static HouseHomeItemFragment newInstance(int channelID) {
        HouseHomeItemFragment fragment = new HouseHomeItemFragment();
        Bundle args = new Bundle();
        args.putInt("channelID", channelID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the channel before initData runs, because the adapter and the first request both
     * depend on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_hover_item, container, false);
        mRvsContener = view.findViewById(R.id.ry);
        mActivity = getActivity();
        channelID = getArguments().getInt("channelID", 0);
        mUtils = new PublicUtils(mActivity);
        initData();
        return view;
    }

    /**
     * First-page load that is neither a refresh nor a load-more, so page keeps its value of 1.
     */
    private void receiveData() {
        requestData(false, false);
    }

    /**
     * Any exception from the scroll call is caught and only printed.
     */
    @Override
    public void autoScrollTop() {
        try {
            mRvsContener.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A load-more advances page before the request, and a refresh then forces page back to 1. With
     * ads on, the request goes through requestGDTAD, which may first load native ads and post the
     * list request only from their callback.
     */
    @Override
    public void requestData(boolean ifRefresh, boolean ifLoadingMore) {
        isRefresh = ifRefresh;
        if (ifLoadingMore) {
            page++;
        }
        if (ifRefresh) {
            if (channelID == 3) {
                CurrentType = 1;
            }
            page = 1;
        }
        if (!isOpenGdtAd) {//不打开广点通广告
            HttpParamsTool.post(mActivity, createParams(page), chuShouHandler);
        } else {
            requestGDTAD();
        }
    }

    /**
     * Sets up the vertical list and the end-of-list trigger, then starts loading. When ads are
     * enabled, the first page is requested from guanggaoHandler after the ad config arrives, not
     * from here.
     */
    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvsContener.setLayoutManager(linearLayoutManager);
        mPolyItemAdapter = new HouseItemAdapter(mActivity, houseNewList, channelID, isOpenGdtAd, new MyCallback());
        mRvsContener.setAdapter(mPolyItemAdapter);
        mRvsContener.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Fires when the last visible item is within five of the end; for example, with 20
                // items it fires once position 15 is visible. onBottom's guards stop repeated
                // requests.
                if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - 5) {
                    onBottom();
                }
                // Image loading is paused while the list moves and resumed only when scrolling
                // stops.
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

        // Platform "4" gets a head start: its ad list is requested now so that mGMList may hold
        // entries before the first insertAD runs.
        if (AdManager.getInstance().isOpenADs(31, 0)) {
            isOpenGdtAd = true;
            initAD();
            if ("4".equals(AdManager.getInstance().getAdPlartForm(31, 0))) {
                requestADMO();
            }
        } else {
            receiveData();
        }
    }

    /**
     * Handles every list response. Page 1 replaces the cached copy and clears the list before new
     * items are appended; later pages are appended only.
     */
    PostHandler chuShouHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            isLoading = false;
            // A refresh sets page to 1 here, so the page-1 block below also runs for every
            // refresh.
            if (isRefresh) {//下拉刷新操作，将上一次的缓存进行更新，并清空原有列表中的数据
                page = 1;
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                oldTime = PublicUtils.getNowFormatTimeForUpdate();
                HouseNewModel.saveAndUpdate(HouseNewModel.class, dbJson.toString(), result);
                houseNewList.clear();
            }
            if (page == 1) {//第一页的数据进行缓存,清理数据
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                oldTime = PublicUtils.getNowFormatTimeForUpdate();
                HouseNewModel.saveAndUpdate(HouseNewModel.class, dbJson.toString(), result);
                houseNewList.clear();
            }
            parserResult(result);
            if (isRefresh) {//下拉刷新收尾
                isRefresh = false;
            }
        }

        // On failure, a refresh keeps whatever is already shown. A first page falls back to the
        // cached response, and a later page steps page back so the footer retry asks for it again.
        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mUtils.showConnectFail(error);
            isLoading = false;
            EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
            if (isRefresh) {//下拉刷新收尾
                isRefresh = false;
                return;
            }
            // dbJson still holds the parameters of the failed request, so the lookup finds the
            // cached copy of that same page 1 request.
            if (page == 1) {
                HouseNewModel model = HouseNewModel.getCacheData(HouseNewModel.class, dbJson.toString());
                if (model != null) {
                    parserResult(model.getContent());
                } else {
                    // With no cache, page drops to 0, and the next load-more increments it back to
                    // 1.
                    page--;
                    mPolyItemAdapter.setLoadStyle(3);
                }
                return;
            }
            page--;
            mPolyItemAdapter.setLoadStyle(3);
        }
    };

    /**
     * Used when a response gives no items or cannot be parsed; it sets load style 2, the same
     * style as a short last page.
     */
    private void setRefreshError() {
        if (isRefresh) {
            EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
        }
        mPolyItemAdapter.setLoadStyle(2);
    }

    /**
     * Both guards must pass: the adapter must allow more and no request may be running. isLoading
     * stays true until chuShouHandler answers.
     */
    private void onBottom() {
        if (!mPolyItemAdapter.isCanLoadMore()) return;
        if (isLoading) return;
        mPolyItemAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    /**
     * Turns the "ServerInfo" string into items for this channel, appends them and inserts ads. A
     * channel outside 0 to 3 adds nothing and ends in setRefreshError.
     */
    private void parserResult(String result) {
        if (result == null) return;
        Gson gson = new Gson();
        try {
            try {
                JSONObject obj = new JSONObject(result);
                List<Object> housedatalist = new ArrayList<>();
                // Channel 2 gets a plain array; the other channels get one object, and the getter
                // for the channel picks its list.
                if (channelID == 2) {//商铺转让
                    ArrayList<HouseNewEntity> list = gson.fromJson(obj.getString("ServerInfo"), new TypeToken<List<HouseNewEntity>>() {
                    }.getType());
                    if (list != null) {
                        housedatalist.addAll(list);
                    }
                } else {
                    HouseNewRequest model = gson.fromJson(obj.getString("ServerInfo"), HouseNewRequest.class);
                    if (model != null) {
                        if (channelID == 0) {//售房
                            housedatalist.addAll(model.getHomeChuShouData());
                        } else if (channelID == 1) {//租房
                            housedatalist.addAll(model.getHomeChuZuData());
                        } else if (channelID == 3) {//视频
                            housedatalist.addAll(model.getVideoData());
                            // For channel 3 the server supplies the next page and dataType, so
                            // paging follows the response and not the local increment.
                            page = model.getDataToPage();
                            CurrentType = model.getDataToType();
                        }
                    }
                }

                if (housedatalist.size() > 0) {
                    // 20 is the pageSize sent in createParams. A shorter page means no more data;
                    // for example, 12 items set style 2, while 20 items leave loading on.
                    if (housedatalist.size() < 20) {
                        mPolyItemAdapter.setLoadStyle(2);
                    } else {
                        mPolyItemAdapter.setLoadStyle(0);
                    }
                    houseNewList.addAll(housedatalist);
                    // A first page has just cleared the list, so ad placement starts again at the
                    // first slot.
                    if (page == 1)
                        times = 0;
                    if (isOpenGdtAd)//有广告的时候插入广告
                        insertAD();
                    mPolyItemAdapter.notifyDataSetChanged();
                } else {
                    setRefreshError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setRefreshError();
            }
            // Runs after either branch, including the JSONException path, so the adapter redraws
            // in every case except an exception caught by the outer handler.
            mPolyItemAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            setRefreshError();
        }
    }

    /**
     * times counts ad slots already handled in the current list; firstAd and adStep set the
     * spacing that insertAD uses.
     */
    private int times = 0;
    private int firstAd = 8;
    private int adStep = 8;
    /**
     * Number of native ads asked for by the first questCurrentAD call; later calls ask for 2.
     */
    private int adCount = 3;

    /**
     * 插入的操作
     */

    private void insertAD() {
        // The platform string picks which kind of entry fills each slot; null, empty,
        // comma-separated and unlisted values all fall back to a requested ad plus a placeholder
        // of type 0.
        String plartForm = AdManager.getInstance().getAdPlartForm(31, 0);
        // The slot index grows by 9 per slot (8 items plus the ad before them): times 0 gives 8,
        // times 1 gives 17, and times 2 gives 26.
        int position = firstAd + adStep * times + times;
        // A slot is filled only when enough items follow. With 21 entries, slot 8 fits (21 >= 8)
        // and slot 17 fits (22 >= 18), but slot 26 needs 28 and stops the recursion.
        if (houseNewList.size() >= position + times) {
            // Banner views from the ad config take priority over every platform branch.
            if (mAdViewList.size() > 0) {//有自有广告时插入自有广告
                houseNewList.add(position, mAdViewList.get(0));//插入广告
            } else {
                if (plartForm == null || plartForm.equals("")) {//如果没有广告的话，则默认插入自己的快报
                    questAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 0;
                    adSpace.view = null;
                    houseNewList.add(position, adSpace);
                } else if (plartForm.contains(",")) {//配置了多个平台时，按默认方式插入占位
                    questAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 0;
                    adSpace.view = null;
                    houseNewList.add(position, adSpace);
                } else if (plartForm.equals("2")) {//广点通广告
                    // Each native ad is used once and removed, so a slot gets one only while
                    // adViews still holds an ad.
                    if (adViews.size() > 0) {//广点通广告已经请求到的，将其插入
                        houseNewList.add(position, adViews.get(0));
                        adViews.remove(0);
                    }
                } else if (plartForm.equals("3")) {//百度广告,用一个站位view进行标记
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 1;
                    adSpace.view = null;
                    houseNewList.add(position, adSpace);
                } else if (plartForm.equals("4")) {//已缓存的广告直接插入，用一个站位view进行标记，剩余不足时继续请求
                    AdSpace adSpace = new AdSpace();
                    if (mGMList.size() > 0) {
                        adSpace.adType = 2;
                        adSpace.view = null;
                        adSpace.object = mGMList.get(0);
                        houseNewList.add(position, adSpace);
                        mGMList.remove(0);
                        if (mGMList.size() < 2) {
                            requestADMO();
                        }
                    } else {
                        requestADMO();
                    }
                } else {//其他未编写广告，则默认插入自己的快报
                    questAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 0;
                    adSpace.view = null;
                    houseNewList.add(position, adSpace);
                }
            }
            // The counter advances even when a branch inserted nothing, and then the method
            // recurses to the next slot until the size check in the if fails.
            times++;
            insertAD();
        }
    }

    /**
     * GroMore广告请求
     */

    private void questAD() {
        // Starts an ad request with the current activity; nothing in this class reads its result,
        // and the AdSpace placeholder of type 0 is inserted without it.
        QuestGMADFirst.getInstance()
                .withADID("YOUR_GM_AD_ID")
                .withActivity(getActivity())
                .startQuest();
    }


    /**
     * Fetches native ads only when neither source has enough; otherwise the list request is posted
     * at once. Every path ends by posting the list request, either directly or from
     * questCurrentAD's callback.
     */
    private void requestGDTAD() {
        // More than one cached native ad, or any banner view, counts as enough to skip another ad
        // load.
        if (mAdViewList.size() > 0 || adViews.size() > 1) {//广点通广告不用多次请求
            HttpParamsTool.post(mActivity, createParams(page), chuShouHandler);
            return;
        }
        String plartForm = AdManager.getInstance().getAdPlartForm(31, 0);
        // These branches pass the fragment rather than mActivity as the first argument of post.
        if (plartForm == null || plartForm.equals("")) {
            HttpParamsTool.post(this, createParams(page), chuShouHandler);
        } else if (plartForm.equals("2")) {
            questCurrentAD();
        } else {
            HttpParamsTool.post(this, createParams(page), chuShouHandler);
        }

    }

    private void questCurrentAD() {
        // Asks for full-width ads whose height is left to the ad itself.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                for (NativeExpressADView ad : ads) {
                    // New ads go to the end of adViews, so insertAD uses the oldest first.
                    adViews.add(adViews.size(), ad);
                }
                // The list request waits until ads arrive, so insertAD in parserResult can already
                // see them.
                HttpParamsTool.post(mActivity, createParams(page), chuShouHandler);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            // A failed ad load still lets the list load, only without native ads.
            @Override
            public void onNoAD(AdError adError) {
                HttpParamsTool.post(mActivity, createParams(page), chuShouHandler);
            }
        });
        // The first call asks for adCount ads (3), and each later call asks for 2.
        nativeExpressAD.loadAD(adCount);
        adCount = 2;
    }


    /**
     * Builds the request for the current channel and copies the same values, plus the method name,
     * into dbJson. Because curPage is part of the key, each page has its own cache entry.
     */
    private String createParams(int currentpage) {
        JSONObject obj = new JSONObject();
        try {
            // Channel 3 sends only site, paging and dataType; the other channels send a fixed set
            // of filters, all set to zero or empty.
            if (channelID == 3) {
                obj.put("siteID", PublicUtils.getCityId());
                obj.put("curPage", currentpage);
                obj.put("pageSize", 20);
                obj.put("dataType", CurrentType);

                dbJson.put("siteID", PublicUtils.getCityId());
                dbJson.put("curPage", currentpage);
                dbJson.put("pageSize", 20);
                dbJson.put("dataType", CurrentType);
            } else {
                obj.put("siteID", PublicUtils.getCityId());
                obj.put("curPage", currentpage);
                obj.put("pageSize", 20);
                obj.put("areaID", 0);
                obj.put("xqID", 0);
                obj.put("hType", 0);
                obj.put("price", 0);
                obj.put("proportion", 0);
                obj.put("hClass", 0);
                obj.put("decorate", 0);
                obj.put("floor", 0);
                obj.put("age", 0);
                obj.put("keyWord", "");
                obj.put("isDuty", "");
                obj.put("isZJ", "");
                obj.put("zjID", "0");
                obj.put("userName", "");
                obj.put("IsxqImage", 0);
                obj.put("isVideo", 0);

                dbJson.put("siteID", PublicUtils.getCityId());
                dbJson.put("curPage", currentpage);
                dbJson.put("pageSize", 20);
                dbJson.put("areaID", 0);
                dbJson.put("xqID", 0);
                dbJson.put("hType", 0);
                dbJson.put("price", 0);
                dbJson.put("proportion", 0);
                dbJson.put("hClass", 0);
                dbJson.put("decorate", 0);
                dbJson.put("floor", 0);
                dbJson.put("age", 0);
                dbJson.put("keyWord", "");
                dbJson.put("isDuty", "");
                dbJson.put("isZJ", "");
                dbJson.put("zjID", "0");
                dbJson.put("userName", "");
                dbJson.put("IsxqImage", 0);
                dbJson.put("isVideo", 0);
            }
            // A channel outside 0 to 3 gets no method in dbJson, but the request below still falls
            // back to the first method.
            if (channelID == 0) {
                dbJson.put("method", "PHSocket_GetHomeChuShouInfoListApp");
            } else if (channelID == 1) {
                dbJson.put("method", "PHSocket_GetHomeChuZuInfoListApp");
            } else if (channelID == 2) {
                dbJson.put("method", "PHSocket_GetShopTransferInfoListApp");
            } else if (channelID == 3) {
                dbJson.put("method", "PHSocket_GetFangwuHomeVideoInfoListApp");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (channelID == 0) {
            return Parameter.createnewsParam("PHSocket_GetHomeChuShouInfoListApp", obj);
        } else if (channelID == 1) {
            return Parameter.createnewsParam("PHSocket_GetHomeChuZuInfoListApp", obj);
        } else if (channelID == 2) {
            return Parameter.createnewsParam("PHSocket_GetShopTransferInfoListApp", obj);
        } else if (channelID == 3) {
            return Parameter.createnewsParam("PHSocket_GetFangwuHomeVideoInfoListApp", obj);
        } else {
            return Parameter.createnewsParam("PHSocket_GetHomeChuShouInfoListApp", obj);
        }
    }


    private AdGdtAdHouseMainManager adGdtBaseManager;

    /**
     * Requests the banner config. The banner height is screen width times 9.5/36; for example, a
     * 1080-pixel width gives 285.
     */
    private void initAD() {
        HttpParamsTool.post(mActivity, guanggaoCreateParams(), guanggaoHandler);
        guangGaoHeight = (int) ((float) CcooApp.mScreenWidth * (9.5 / 36));
    }

    int guangGaoHeight;
    /**
     * Cache key for the ad-config response; guanggaoCreateParams replaces it with the method name
     * followed by the parameter JSON.
     */
    private String dbAdvJson = "PHSocket_GetDivInfo";

    private String guanggaoCreateParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("btype", 2557);
            obj.put("stype", 2654);
            obj.put("rtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keeps the key in step with the parameters, so cached banners are read and written under
        // the same string.
        dbAdvJson = "PHSocket_GetDivInfo" + obj.toString();
        return Parameter.createnewsParam("PHSocket_GetDivInfo", obj);
    }

    /**
     * Handles the ad-config reply and always ends by requesting the first page, so the list loads
     * whatever happened to the banners.
     */
    PostHandler guanggaoHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject messageList = new JSONObject(obj.getString("MessageList"));
                // Only code "1000" is treated as success and written to the cache; any other code
                // reads the earlier cached copy if there is one.
                if (messageList.getString("code").equals("1000")) {
                    HouseNewModel.saveAndUpdate(HouseNewModel.class, dbAdvJson, result);
                    setGuangGaoData(result);
                } else {
                    HouseNewModel model = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJson);
                    if (model != null) {
                        setGuangGaoData(model.getContent());
                    } else {
                        // With neither a fresh nor a cached config, native ads are tried instead.
                        requestGDTAD();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try block, so a malformed reply still starts the list load.
            receiveData();
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            // A network failure uses the cached config in the same way as a non-success code.
            HouseNewModel model = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJson);
            if (model != null) {
                setGuangGaoData(model.getContent());
            } else {
                requestGDTAD();
            }
            receiveData();
        }
    };


    /**
     * Builds one clickable banner view per entry of DivBrandInfoList and appends it to
     * mAdViewList. Empty input or any parsing error falls back to requestGDTAD.
     */
    public void setGuangGaoData(String s) {
        if (s == null || s.equals("")) {
            requestGDTAD();
            return;
        }
        try {
            JSONObject obj = new JSONObject(s);
            // The server may send the text "null" instead of an object, and that case adds no
            // banners.
            if (obj.get("ServerInfo") != null && !obj.getString("ServerInfo").equals("null")) {
                JSONObject serverInfo = new JSONObject(obj.getString("ServerInfo"));
                if (serverInfo.has("DivBrandInfoList")) {
                    JSONArray divBrandList = serverInfo.getJSONArray("DivBrandInfoList");
                    for (int i = 0; i < divBrandList.length(); i++) {
                        JSONObject json = divBrandList.optJSONObject(i);
                        final MallMainBean mallMainBean = new MallMainBean();
                        mallMainBean.setTitle(json.optString("Title"));
                        mallMainBean.setMemo(json.optString("Memo"));
                        mallMainBean.setPic(json.optString("Pic"));
                        mallMainBean.setBottomPic(json.optString("BottomPic"));
                        mallMainBean.setUrlType(json.optString("UrlType"));
                        mallMainBean.setWeburl(json.optString("Weburl"));
                        mallMainBean.setNId(json.optString("NId"));
                        mallMainBean.setChannelType(json.optString("channelType"));
                        mallMainBean.setChannelUrl(json.optString("channelUrl"));
                        mallMainBean.setChannelInfo(json.optString("channelInfo"));
                        mallMainBean.setVideoUrl(json.optString("VideoUrl"));
                        mallMainBean.setVideoPic(json.optString("VideoPic"));

                        View view = LayoutInflater.from(mActivity).inflate(R.layout.mall_house_guanggao_item, null);
                        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
                        //此处图片高度不变，由于屏幕的分辨率不一样所以导致页面不一样，为填充整个屏幕，所以此处动态设置图片的高
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        // Full screen width combined with guangGaoHeight keeps the 9.5:36 ratio
                        // that initAD sets up.
                        lp.width = CcooApp.mScreenWidth;
                        lp.height = guangGaoHeight;
                        imageView.setLayoutParams(lp);
                        ImageLoaderTools.display(mallMainBean.getPic(), imageView, CcooApp.mScreenWidth, guangGaoHeight);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click uses the bean captured for this entry, so each banner
                                // opens its own target.
                                PageTurnUtils.turnPage(mallMainBean.getNId(), mallMainBean.getUrlType(), mallMainBean.getWeburl(), mallMainBean.getTitle(), mActivity);
                            }
                        });
                        mAdViewList.add(view);
                    }
                }
            }
        } catch (Exception e) {
            // Banners added before the error stay in mAdViewList.
            e.printStackTrace();
            requestGDTAD();
        }
    }

    /**
     * Footer retry after a failed load. Like onBottom it checks isLoading, but not isCanLoadMore.
     * The page was already stepped back on failure, so the request repeats that page.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {
            try {
                if (isLoading) return;
                mPolyItemAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ADSuyi 信息流广告
     */

    private List<ADSuyiNativeAdInfo> mGMList = new ArrayList<>();


    /**
     * Loads native ad info into mGMList, which insertAD takes from for platform "4"; it runs from
     * initData and whenever fewer than 2 cached entries remain.
     */
    private void requestADMO() {
        ADMobileExpressAD.getInstance()
                .withActivity(getActivity())
                .withWidth(CcooApp.getScreenWidth(getActivity()))
                .withListener(new ADMobileADListener() {
                    @Override
                    public void onAdLoad(List<ADSuyiNativeAdInfo> admList) {
                        // Results are appended, so entries from earlier requests stay ahead of new
                        // ones.
                        mGMList.addAll(admList);
                    }

                    // A failed load leaves mGMList unchanged; insertAD asks again the next time
                    // the list is empty.
                    @Override
                    public void onAdError() {
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {
                    }
                })
                .quest();
    }

}
