/*
 * Shows a paged list of for-sale housing items in a RecyclerView and, when ads are enabled for
 * this slot, mixes banner views and ad placeholders into the same list. Loading starts the first
 * time the page becomes visible. With ads off it requests page 1 directly; with ads on it first
 * fetches the banner list, whose handler then goes through requestGDTAD so third-party ads can
 * load before the list request is posted. Each list response is cached under its request JSON and
 * replayed when a first-page request fails. Scrolling near the end or tapping the footer's reload
 * asks for the next page, with isLoading allowing one such request at a time, and after each page
 * insertAD places ads at fixed intervals.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.house;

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
import com.zalteno.ccoocity.ui.commutil.db.LifeHouseModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.find.house.entity.HouseNewRequest;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.life.newlife.item.house.entity.LifeBuildListEntity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeHouseFragment extends BaseHoverItemFragment {


    private AdGdtAdHouseMainManager adGdtBaseManager;
    /**
     * Shared with the adapter and holds mixed entries: house items from the response, an optional
     * LifeBuildListEntity block, banner Views, NativeExpressADView instances and AdSpace
     * placeholders.
     */
    private List<Object> mDatas = new ArrayList<>();
    private LifeHouseAdapter mLifeHouseAdapter;
    /**
     * One-based page number sent as curPage; raised before a load-more request and lowered back
     * when that request fails, so a retry asks for the same page again.
     */
    private int page = 1;
    /**
     * Set by requestData and cleared by the response handlers; while set, a success resets page to
     * 1 and a failure only posts the update event instead of falling back to the cache.
     */
    private boolean isRefresh;
    private PublicUtils mUtils;
    private RecyclerViewSlower mRvsContener;
    /**
     * True from the moment a load-more request is posted until its response or failure arrives;
     * onBottom and the reload callback do nothing while it is set.
     */
    private boolean isLoading;

    public static LifeHouseFragment newInstance(){
        LifeHouseFragment fragment  = new LifeHouseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View   view = inflater.inflate(R.layout.life_item_layout,container,false);
        // Only finds the list and wires the adapter; no data is requested here, that waits for
        // setUserVisibleHint.
        init(view);
        return view;
    }

    private void init(View view) {
        mRvsContener = (RecyclerViewSlower) view.findViewById(R.id.ry);
        mUtils = new PublicUtils( getActivity());
        initView();
    }

    /**
     * Set once in initData when AdManager reports ads open for the (31, 0) key; afterwards
     * requestData routes through requestGDTAD and parserResult calls insertAD.
     */
    private boolean isOpenGdtAd = false;
    /**
     * Banner views built by setGuangGaoData from the ad-space response; while this list is
     * non-empty insertAD uses its first view for every slot.
     */
    private ArrayList<View> mAdViewList = new ArrayList<>();
    /**
     * Express ad views delivered by questCurrentAD; insertAD consumes them from the front, one per
     * slot.
     */
    private List<NativeExpressADView> adViews = new ArrayList<>();
    private boolean isFirstVisiable = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible call starts loading, so becoming visible again does not reload
        // the list.
        if(isVisibleToUser && isFirstVisiable){
            isFirstVisiable = false;
            initData();
        }
    }

    private void initData() {
        if(AdManager.getInstance().  isOpenADs(31,0)) {
            isOpenGdtAd = true;
            initAD();
            // For platform "4" the ADMobile feed ads are requested up front, so mGMList may
            // already hold entries when insertAD runs.
            if("4".equals(AdManager.getInstance().getAdPlartForm(31,0))){
                requestADMO();
            }
        }else {
            requestData(  false,false);
        }
    }


    private void initView() {
        // The adapter reads mDatas directly, so every change to that list is followed by
        // notifyDataSetChanged.
        mLifeHouseAdapter = new LifeHouseAdapter(getActivity(),mDatas,new MyCallback());
        mRvsContener.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvsContener.setAdapter(mLifeHouseAdapter);
        initEvent();
    }

    private void initEvent() {
        mRvsContener.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                // Asks for more when the last visible position is within five of the end, e.g.
                // with 40 items any last position from 35 up calls onBottom; the > 0 test excludes
                // an empty list or NO_POSITION (-1). This runs only on scroll-state changes, not
                // on every scrolled frame.
                int lastPosition = manager.findLastVisibleItemPosition();
                int allItems = manager.getItemCount();
                if(lastPosition > 0 && lastPosition >= allItems - (5)){
                    onBottom();
                }
                // While idle, image loading resumes and the list uses a software layer; while
                // dragging or flinging, loading is paused and a hardware layer is used. The layer
                // type is set only when it differs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoaderTools.resume();
                    if (recyclerView.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                        recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                } else {
                    ImageLoaderTools.pause();
                    if (recyclerView.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                        recyclerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void cheShowView() {
        LinearLayoutManager manager = ((LinearLayoutManager)mRvsContener.getLayoutManager());
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        int comPletefirst  = manager.findLastCompletelyVisibleItemPosition();
        int comPletelast = manager.findFirstCompletelyVisibleItemPosition();

    }

    @Override
    public void autoScrollTop() {
        mRvsContener.scrollToPosition(0);
    }

    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        this.isRefresh = isRefresh;
        // isNoMore advances page, but isRefresh is checked afterwards and wins, so a refresh
        // always asks for page 1 even if both flags are set.
        if(isNoMore){
            page++;
        }
        if(isRefresh){
            page = 1;
        }
        // With ads on, requestGDTAD decides whether to load express ads first; each of its paths
        // posts this same list request, directly or from the ad callback.
        if(isOpenGdtAd) {
            requestGDTAD();
        }else{
            HttpParamsTool.post(this,creatParams(page),handler);
        }
    }

    /**
     * Cache key for list responses; creatParams rewrites its keys on every request, so when a
     * response arrives it describes the latest request, including curPage.
     */
    private JSONObject dbJson = new JSONObject();
    PostHandler handler = new PostHandler(){
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            isLoading = false;
            if(isRefresh){
                isRefresh = false;
                page = 1;
            }
            // On page 1 the response replaces the list: the hover update event is posted, the raw
            // text is cached under dbJson, and mDatas is cleared before parsing.
            if(page == 1){
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0,true));
                LifeHouseModel.saveAndUpdate(LifeHouseModel.class, dbJson.toString(), t);
                mDatas.clear();
            }
            parserResult(t);
            if(isRefresh){
                isRefresh = false;
            }

        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            mUtils.showConnectFail(t);
            isLoading = false;
            // A failed refresh only posts the update event; the list keeps what it already shows.
            if(isRefresh){
                isRefresh = false;
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0,true));
            }else{
                // For a first page a cached response under the same dbJson key is shown instead;
                // without one, or for later pages, page is lowered back and the footer set to
                // style 3, from which MyCallback.onErrorReload retries with requestData(false,
                // true).
                if(page == 1) {
                    LifeHouseModel  model = LifeHouseModel.getCacheData(LifeHouseModel.class, dbJson.toString());
                    if(model!= null){
                        parserResult(model.getContent());
                    }else {
                        page--;
                        mLifeHouseAdapter.setLoadStyle(3);
                    }
                }else{
                    page--;
                    mLifeHouseAdapter.setLoadStyle(3);
                }
            }
        }
    };

    private String creatParams(int page) {
        // Request body for PHSocket_GetHomeChuShouInfoListApp with fixed filters, all zero or
        // empty, and 20 items per page; only siteID and curPage vary between calls.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("curPage", page);
            jsonObject.put("pageSize", 20);
            jsonObject.put("areaID", 0);
            jsonObject.put("xqID",0);
            jsonObject.put("hType", 0);
            jsonObject.put("price", 0);
            jsonObject.put("proportion", 0);
            jsonObject.put("hClass", 0);
            jsonObject.put("decorate", 0);
            jsonObject.put("floor", 0);
            jsonObject.put("age", 0);
            jsonObject.put("keyWord","");
            jsonObject.put("isDuty", "");
            jsonObject.put("isZJ", "");
            jsonObject.put("zjID", "0");
            jsonObject.put("userName","");
            jsonObject.put("IsxqImage", 0);
            jsonObject.put("isVideo",0);
            jsonObject.put("searchType",1);

            // The same values plus the method name go into dbJson, which serves only as the cache
            // key, so cached pages are told apart by city and page number.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("areaID", 0);
            dbJson.put("xqID",0);
            dbJson.put("hType", 0);
            dbJson.put("price", 0);
            dbJson.put("proportion", 0);
            dbJson.put("hClass", 0);
            dbJson.put("decorate", 0);
            dbJson.put("floor", 0);
            dbJson.put("age", 0);
            dbJson.put("keyWord","");
            dbJson.put("isDuty", "");
            dbJson.put("isZJ", "");
            dbJson.put("zjID", "0");
            dbJson.put("userName","");
            dbJson.put("IsxqImage", 0);
            dbJson.put("isVideo",0);
            dbJson.put("searchType",1);
            dbJson.put("method","PHSocket_GetHomeChuShouInfoListApp");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetHomeChuShouInfoListApp", jsonObject);
    }

    private void parserResult(String result) {
        // A null result, such as an empty cache entry, ends loading through setRefreshError.
        if (result == null) {
            setRefreshError();
            return;
        }
        Gson gson = new Gson();
        try {
            JSONObject jObject = new JSONObject(result);

            List<Object> datas = new ArrayList<>();
            // Extend holds an optional building block and ServerInfo holds the house items; only
            // the latter decides whether the page counts as empty.
            LifeBuildListEntity mBuildeEntity = gson.fromJson(jObject.getString("Extend"), new TypeToken<LifeBuildListEntity>() {
            }.getType());
            HouseNewRequest mRequest = gson.fromJson(jObject.getString("ServerInfo"), HouseNewRequest.class);
            if (mRequest != null) {
                datas.addAll(mRequest.getHomeChuShouData());
            }
            if (datas.size() > 0) {
                // 20 matches pageSize: a short page sets style 2, the same style setRefreshError
                // uses, while a full page sets style 0.
                if (datas.size() < 20) {
                    mLifeHouseAdapter.setLoadStyle(2);
                } else {
                    mLifeHouseAdapter.setLoadStyle(0);
                }

                // On page 1 a non-empty building block goes at index 5 when there are at least 5
                // items, and FIRST_AD moves from 10 to 11 to account for the extra entry; times
                // restarts at 0 because mDatas was just cleared.
                if(page == 1){
                    if(mBuildeEntity != null && mBuildeEntity.getHouseList()!= null && mBuildeEntity.getHouseList().size() > 0){
                        if(datas.size() >= 5) {
                            datas.add(5, mBuildeEntity);
                            FIRST_AD = 11;
                        }
                    }
                    times = 0;
                }

                // Items are appended before insertAD, which decides from mDatas.size() how many ad
                // slots now fit.
                mDatas.addAll(datas);
                if(isOpenGdtAd){
                    insertAD();
                }
                mLifeHouseAdapter.notifyDataSetChanged();
            }else{
                // An empty page and a malformed response both end loading through setRefreshError.
                setRefreshError();
            }
        }catch (JSONException e) {
            setRefreshError();
        }
        mLifeHouseAdapter.notifyDataSetChanged();
    }

    /**
     * Number of ad slots already handled in mDatas; reset to 0 for each first page.
     */
    private int times = 0;
    /**
     * Index of the first ad slot; parserResult raises it to 11 when the building block is
     * inserted.
     */
    private int FIRST_AD = 10;
    private int AD_STEP_COUNT = 10;
    private void questAD() {
        QuestGMADFirst.getInstance().withADID("947917988").withActivity(getActivity()).startQuest();
    }

    //GDT  adView
    private void insertAD() {
        String adType = AdManager.getInstance().getAdPlartForm(31,0);
        // Each slot lies 11 positions after the previous one, 10 items plus the ad: with FIRST_AD
        // 10 the slots are 10, 21, 32 and so on. The size check needs insterPostion + times
        // entries, e.g. a first page of 20 fills slot 10 (size 21), slot 21 then needs 22 and
        // waits; after a second page (size 41) slots 21 and 32 are filled and slot 43 needs 46.
        int insterPostion = FIRST_AD+(AD_STEP_COUNT*times) + times;
        if(mDatas.size() >= insterPostion + times){
            // Banner views from setGuangGaoData take priority over every SDK ad type.
            if(mAdViewList.size() > 0){
                mDatas.add(insterPostion,mAdViewList.get(0));
            }else{
                if(adType != null && !adType.equals("")){
                    // A comma in the platform value, any value other than "2", "3" or "4", and a
                    // null or empty value all start a QuestGMADFirst request and insert an AdSpace
                    // with adType 0.
                    if( adType.contains(",")){
                        questAD();
                        AdSpace adSpace = new AdSpace();
                        adSpace.adType = 0;
                        adSpace.view = null;
                        mDatas.add(insterPostion,adSpace);
                    }else {
                        if (adType.equals("2")) {
                            // "2" takes the oldest express view; with none available nothing is
                            // inserted for this slot.
                            if (adViews.size() > 0) {
                                mDatas.add(insterPostion, adViews.get(0));
                                adViews.remove(0);
                            }
                        } else if (adType.equals("3")) {
                            // "3" inserts an AdSpace with adType 1 and no view.
                            AdSpace adSpace = new AdSpace();
                            adSpace.adType = 1;
                            adSpace.view = null;
                            mDatas.add(insterPostion, adSpace);
                        } else if (adType.equals("4")) {
                            AdSpace adSpace = new AdSpace();
                            // "4" wraps the oldest ADMobile ad in an AdSpace with adType 2 and
                            // requests more once fewer than two remain; with none, only a new
                            // request is made and the slot stays empty.
                            if (mGMList.size() > 0) {
                                adSpace.adType = 2;
                                adSpace.view = null;
                                adSpace.object = mGMList.get(0);
                                mDatas.add(insterPostion, adSpace);
                                mGMList.remove(0);
                                if(mGMList.size() < 2){
                                    requestADMO();
                                }
                            }else{
                                requestADMO();
                            }
                        }else {
                            questAD();
                            AdSpace adSpace = new AdSpace();
                            adSpace.adType = 0;
                            adSpace.view = null;
                            mDatas.add(insterPostion, adSpace);
                        }
                    }
                }else{
                    questAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 0;
                    adSpace.view = null;
                    mDatas.add(insterPostion,adSpace);
                }
            }
            // times advances even when nothing was inserted, so a skipped slot is not filled
            // later; the recursion ends once mDatas is too short for the next slot.
            times++;
            insertAD();
        }

    }

    /**
     * Footer reload handler: ignored while a request is pending, otherwise it resets the footer to
     * style 0 and asks for the next page, which undoes the page decrement made on failure.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {

        @Override
        public void onErrorReload() {
            try {
                if (isLoading) {
                    return;
                }
                mLifeHouseAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void onBottom() {
        // No request is made while the adapter reports it cannot load more or one is already in
        // flight.
        if(!mLifeHouseAdapter.isCanLoadMore()){
            return;
        }
        if(isLoading){
            return;
        }
        mLifeHouseAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }
    private void setRefreshError(){
        // Ends a refresh by posting the update event, then sets the footer to style 2.
        if(isRefresh){
            EventBus.getDefault().post(new BaseHoverUpdateNumBean(0,true));
        }
        mLifeHouseAdapter.setLoadStyle(2);
    }
    /**
     * 广告
     */
    private void initAD() {
        // The response or failure of this ad-space request is what starts the list load, through
        // guanggaoHandler.
        HttpParamsTool.post(getActivity(), guanggaoCreateParams(),
                guanggaoHandler);
        // Banner height is a fixed fraction of the screen width, near 285 pixels on a
        // 1080-pixel-wide screen.
        guangGaoHeight = (int) ((float) CcooApp.mScreenWidth * 0.2638888888888889);
    }

    int guangGaoHeight;
    private String guanggaoCreateParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("btype", 2568);
            jsonObject.put("stype", 2665);
            jsonObject.put("rtype",-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request JSON is appended to the method name to form the cache key; initAD runs once
        // per fragment, so the key is built once.
        dbAdvJson += jsonObject.toString();
        return Parameter.createnewsParam("PHSocket_GetDivInfo", jsonObject);
    }

    private String dbAdvJson = "PHSocket_GetDivInfo";
    PostHandler guanggaoHandler = new PostHandler() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            try {
                JSONObject json = new JSONObject(t);
                // Success is a MessageList code "1000", and only that response is cached and
                // parsed; any other code falls back to the cache, and without a cache goes to
                // requestGDTAD.
                JSONObject xx = new JSONObject(json.getString("MessageList"));
                if (xx.getString("code").equals("1000")) {
                    HouseNewModel.saveAndUpdate(HouseNewModel.class,
                            dbAdvJson, t);
                    // 广告
                    setGuangGaoData(t);
                } else {
                    HouseNewModel model =  HouseNewModel.getCacheData(HouseNewModel.class,
                            dbAdvJson);
                    if(model != null){
                        setGuangGaoData(model.getContent());
                    }else {
                        requestGDTAD();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //app initData
            requestData(false,false);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            // On network failure the cached banner response is used when present, otherwise
            // requestGDTAD.
            HouseNewModel model = HouseNewModel.getCacheData(HouseNewModel.class,
                    dbAdvJson);
            if(model != null) {
                setGuangGaoData(model.getContent());
            }else{
                requestGDTAD();
            }
            requestData(false,false);
        }
    };

    /**
     *  guanggao
     * @param t
     */
    public void setGuangGaoData(String t) {
        // A null or empty text skips banners and goes straight to requestGDTAD.
        if (t != null && !t.equals("")) {
            try {
                JSONObject object = new JSONObject(t);
                // ServerInfo must exist and not be the text "null"; a missing key throws and is
                // handled by the catch below.
                if (object.get("ServerInfo") != null
                        && !object.getString("ServerInfo").equals("null")) {
                    JSONObject object2 = new JSONObject(
                            object.getString("ServerInfo"));
                    if (object2.has("DivBrandInfoList")) {
                        JSONArray array = object2
                                .getJSONArray("DivBrandInfoList");
                        // Each entry becomes a full-width banner view guangGaoHeight tall; a tap
                        // opens its target through PageTurnUtils with the entry's NId, UrlType,
                        // Weburl and Title.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            final MallMainBean bean = new MallMainBean();
                            bean.setTitle(jsonObject.optString("Title"));
                            bean.setMemo(jsonObject.optString("Memo"));
                            bean.setPic(jsonObject.optString("Pic"));
                            bean.setBottomPic(jsonObject
                                    .optString("BottomPic"));
                            bean.setUrlType(jsonObject.optString("UrlType"));
                            bean.setWeburl(jsonObject.optString("Weburl"));
                            bean.setNId(jsonObject.optString("NId"));
                            bean.setChannelType(jsonObject
                                    .optString("channelType"));
                            bean.setChannelUrl(jsonObject
                                    .optString("channelUrl"));
                            bean.setChannelInfo(jsonObject
                                    .optString("channelInfo"));
                            bean.setVideoUrl(jsonObject.optString("VideoUrl"));
                            bean.setVideoPic(jsonObject.optString("VideoPic"));
                            View view = LayoutInflater
                                    .from(getActivity())
                                    .inflate(
                                            R.layout.mall_house_guanggao_item,
                                            null);
                            SimpleDraweeView imageView = (SimpleDraweeView) view
                                    .findViewById(R.id.image);
                            LinearLayout.LayoutParams layoutParamscc = (LinearLayout.LayoutParams) imageView
                                    .getLayoutParams();
                            layoutParamscc.width = CcooApp.mScreenWidth;
                            layoutParamscc.height = guangGaoHeight;
                            imageView
                                    .setLayoutParams(layoutParamscc);
                            ImageLoaderTools.display(bean.getPic(),
                                    imageView, CcooApp.mScreenWidth,
                                    guangGaoHeight);
                            imageView
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PageTurnUtils.turnPage(
                                                    bean.getNId(),
                                                    bean.getUrlType(),
                                                    bean.getWeburl(),
                                                    bean.getTitle(),
                                                    getActivity());
                                        }
                                    });
                            mAdViewList.add(view);
                        }
                    }
                }
            } catch (Exception e) {
                // Any error moves on to requestGDTAD; views added before the error stay in
                // mAdViewList.
                e.printStackTrace();
                requestGDTAD();
            }
        } else {
            requestGDTAD();
        }
    }
    /**
    GDT
     */
    private void requestGDTAD() {
        // Express ads are requested only when there are no banner views, at most one express view
        // is left and the platform is "2"; every other case posts the list request at once.
        if(mAdViewList.size() <= 0 && adViews.size() <= 1) {
            String atype = AdManager.getInstance().getAdPlartForm(31,0);
            if(atype != null && !atype.equals("")){
                if(atype.equals("2")) {
                    questCurrentAD();
                } else {
                    HttpParamsTool.post(this, creatParams(page), handler);
                }
            }else{
                HttpParamsTool.post(this,creatParams(page),handler);
            }
        }else{
            HttpParamsTool.post(this,creatParams(page),handler);
        }
    }
    private void questCurrentAD() {
        // ADSize(-1, -2) asks the SDK for full-width views with automatic height.
        ADSize Size = new ADSize(-1, -2);
        NativeExpressAD expressAD = new NativeExpressAD(getActivity(),
                Size, "5091357554512801", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Without ads the list request still goes out, so the page loads anyway.
                HttpParamsTool.post(this, creatParams(page), handler);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                for (NativeExpressADView item : list) {
                    // Loaded views are appended at the end, so insertAD, taking from the front,
                    // shows them oldest first.
                    adViews.add(adViews.size(),item);
                }
                HttpParamsTool.post(this, creatParams(page), handler);
            }


            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

        });
        // Requests two ads in one load.
        expressAD.loadAD(2);
    }

    private List<ADSuyiNativeAdInfo> mGMList = new ArrayList<>();
    /**
     * Loaded ADMobile feed ads are appended to mGMList, which insertAD consumes for platform "4";
     * the error callback does nothing, so a failed request leaves mGMList unchanged.
     */
    private void requestADMO() {
        ADMobileExpressAD.getInstance()
                .withActivity(getActivity()).withWidth(CcooApp.getScreenWidth(getActivity()))
                .withListener(new ADMobileADListener() {
                    @Override
                    public void onAdLoad(List<ADSuyiNativeAdInfo> list) {
                        mGMList.addAll(list);
                       }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdError() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onAdClick() {

                    }
                }).quest();
    }

}
