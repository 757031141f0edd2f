/*
 * Shows a paged, kind-filtered listing that can have ad entries mixed into the rows, loaded lazily
 * the first time the fragment becomes visible. Each page request builds its parameters in
 * creatParams and posts them. The shared handler caches the first page, clears or extends mDatas,
 * and hands the JSON to parserResult. parserResult rebuilds the kind chooser, appends the rows,
 * and lets insertAD place ad entries at a fixed stride. When ads are enabled, a banner-config
 * request and optional SDK ad loads run first. The data request is chained from their callbacks,
 * so the ads are buffered before insertAD runs.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.hands;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zalteno.ccoocity.ui.commutil.db.LifeHandsModel;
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
import com.zalteno.ccoocity.ui.life.newlife.item.hands.entity.LifeHandsREntity;
import com.zalteno.ccoocity.ui.life.newlife.item.hands.entity.LifeHandsStoreLEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.hands.entity.LifeKindHandsEntity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hover-tab item fragment: mDatas is the adapter's backing list, and the page, isLoading and
 * isRefresh fields coordinate paging between the scroll listener, the footer retry and the
 * response handler.
 */
public class LifeHandsFragment extends BaseHoverItemFragment {
    private AdGdtAdHouseMainManager adGdtBaseManager;
    private RecyclerViewSlower mRvsContener;
    private LifeHandsAdapter mLifeHandsAdapter;
    /**
     * Mixed row list: row entities from the car list, an optional LifeHandsStoreLEntity, inflated
     * banner Views, NativeExpressADView instances and AdSpace placeholders; the adapter receives
     * this same list.
     */
    private List<Object> mDatas = new ArrayList<>();
    /**
     * Set from the requestData argument and cleared in the handler, so the success and failure
     * paths know whether the call was a pull-to-refresh.
     */
    private boolean isRefresh;
    /**
     * Guards against overlapping load-more requests; set before a load-more request and cleared by
     * either handler callback.
     */
    private boolean isLoading;
    /**
     * Page number sent as curPage; it is incremented for load-more, reset to 1 on refresh, and
     * decremented again when a load-more fails so that a retry asks for the same page.
     */
    private int page = 1;
    private PublicUtils mUtils;
    private LinearLayout mLlChoose;
    /**
     * -1 means no kind filter, and in that case creatParams leaves out the kindId key.
     */
    private int kindId = -1;
    private List<LifeKindHandsEntity> kindList = new ArrayList<>();
    /**
     * Set once in initData; when true, every requestData goes through requestGDTAD and every
     * parsed page goes through insertAD.
     */
    private boolean isOpenGdtAd=false;
    /**
     * Banner views built from the config response; insertAD prefers these over any SDK ad.
     */
    private ArrayList<View> mAdViewList = new ArrayList<>();
    /**
     * Buffer of loaded NativeExpressADView ads; insertAD takes them from the front, and onDestroy
     * destroys any left.
     */
    private List<NativeExpressADView> adViews = new ArrayList<>();
    /**
     * Makes setUserVisibleHint load data only on the first visible call.
     */
    private boolean isFirstVisiable=true;
    private List<TextView> mChooseText = new ArrayList<>();
    /**
     * Index of the selected kind tag; it lets initChoose reselect the same tag after a response
     * rebuilds the chooser.
     */
    private int lastPosition = -1;
    /**
     * Cache key for the data response; creatParams rewrites it on each request with the same
     * fields plus the method name.
     */
    private JSONObject dbJson = new JSONObject();

    /**
     * Factory that attaches an empty Bundle as arguments.
     */
    public static LifeHandsFragment newInstance() {
        LifeHandsFragment mFragment = new LifeHandsFragment();
        Bundle mBundle = new Bundle();
        mFragment.setArguments(mBundle);
        return mFragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.life_item_layout, container, false);
        init(mView);
        return mView;
    }

    /**
     * Looks up the list and chooser container in the inflated layout, then sets up the adapter and
     * scroll handling; no data is requested here.
     */
    private void init(View view) {
        mRvsContener = view.findViewById(R.id.ry);
        mLlChoose = view.findViewById(R.id.ll_choose_part);
        mUtils = new PublicUtils(getActivity());
        initView();
    }

    /**
     * The adapter gets the live mDatas list, so later mutations show after notifyDataSetChanged;
     * MyCallback lets its footer trigger a retry.
     */
    private void initView() {
        mLifeHandsAdapter = new LifeHandsAdapter(getActivity(), mDatas, new MyCallback());
        mRvsContener.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvsContener.setAdapter(mLifeHandsAdapter);
        initEvent();
    }

    /**
     * Lazy loading: data is requested the first time the fragment is reported visible, not when
     * the view is created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser && isFirstVisiable){
            //第一次初始化
            isFirstVisiable=false;
            initData();
        }
    }

    /**
     * With ads enabled for slot (31,0), the data request is deferred to the banner-config handler,
     * which always calls requestData when it finishes. With platform "4", list ads are prefetched
     * into mGMList so that insertAD has some ready.
     */
    private void initData() {

        if(AdManager.getInstance().isOpenADs(31,0)) {
            // 广告是否打开
            isOpenGdtAd = true;
            initAD();
            if("4".equals(AdManager.getInstance().getAdPlartForm(31,0))){
                requestADMO();
            }
        }else{
            requestData(false,false);
        }
    }

    private void initEvent(){
        // Drives load-more and defers image work while the list moves.
        mRvsContener.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager= (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                int childCount = manager.getItemCount();
                // Load-more fires on any scroll state change once the last visible row is within
                // five of the end; for example, with 30 items it fires at position 25 or later.
                // Position 0 never fires it.
                if(lastVisibleItemPosition > 0){
                    if(lastVisibleItemPosition>=(childCount-5))
                        onBottom();
                }

                // Image loading is paused during scrolling and resumed at rest. The layer type
                // switches to hardware while moving and to software when idle, and it is only
                // reset when it differs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动结束
                    ImageLoaderTools.resume();
                    if (recyclerView.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                        recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                }else {
                    //正在滑动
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

    /**
     * Rebuilds the kind tag bar from kindList each time a response carries kinds, giving every tag
     * an equal weighted share of the row width.
     */
    private void initChoose() {
        mLlChoose.removeAllViews();
        mChooseText.clear();
        mLlChoose.setVisibility(View.VISIBLE);
        for (int i = 0; i < kindList.size(); i++) {
            LifeKindHandsEntity kindEntity = kindList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_house_tag, mLlChoose, false);
            // Width 0 with weight 1 splits the row evenly; the height is 30dp. Only inner tags get
            // 8-pixel side margins, so the first and last sit flush with the edges.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, PublicUtils.dip2px(getActivity(),30), 1);
            if (i != 0 && i != kindList.size()-1) {
                lp.leftMargin = 8;
                lp.rightMargin=8;
            }
            final TextView tagText = view.findViewById(R.id.tv_tag_huse);
            tagText.setBackgroundResource(R.drawable.shape_life_tip_none);
            tagText.setText(kindEntity.getKindName());
            tagText.setTextColor(Color.parseColor("#646566"));

            // Names of five or more characters use 11dp text, and all shorter names use 13dp.
            if(kindEntity.getKindName().length()>=4){
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                if(kindEntity.getKindName().length()>=5){
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                }
            }else{
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }

            tagText.setLayoutParams(lp);

            // The tag stores the tag's index, which the click handler passes to updateTextBg.
            tagText.setTag(i);
            mChooseText.add(tagText);
            tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a kind restarts at page 1 with a non-refresh request. The handler
                    // then clears mDatas because the page is 1.
                    kindId = kindEntity.getKindId();
                    page = 1;
                    updateTextBg((Integer) tagText.getTag());
                    requestData(false,false);
                }
            });
            mLlChoose.addView(tagText);
        }

        // Keeps the previous selection across rebuilds and defaults to the first tag.
        if (lastPosition == -1)
            updateTextBg(0);
        else
            updateTextBg(lastPosition);
    }

    /**
     * Resets every tag to the unselected look, then highlights the tag at index and records it in
     * lastPosition; index must be within mChooseText.
     */
    private void updateTextBg(int index) {
        for (TextView tv : mChooseText) {
            tv.setBackgroundResource(R.drawable.shape_life_tip_none);
            tv.setTextColor(Color.parseColor("#646566"));
        }
        lastPosition = index;
        TextView textView = mChooseText.get(index);
        textView.setTextColor(Color.parseColor("#F46448"));
        textView.setBackgroundResource(R.drawable.shape_life_tip_select);
    }


    @Override
    public void autoScrollTop() {
        mRvsContener.scrollToPosition(0);
    }

    /**
     * isNoMore is the load-more flag that advances the page; isRefresh wins because it is checked
     * second, so a refresh always asks for page 1.
     */
    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {

        this.isRefresh=isRefresh;
        if (isNoMore){
            page++;
        }
        if (isRefresh) {
            page = 1;
        }

        // With ads enabled the data post may wait until SDK ads load; see requestGDTAD.
        if(isOpenGdtAd) {
           requestGDTAD();
        }else {
            HttpParamsTool.post(this, creatParams(page), latest(handler));
        }
    }

    /**
     * Builds the request envelope for page and also rewrites dbJson, so dbJson always describes
     * the latest request and serves as the cache key.
     */
    private String creatParams(int page){
        JSONObject mJsonParams = new JSONObject();
        try {
            mJsonParams.put("siteID", PublicUtils.getCityId());
            if (kindId != -1)
                mJsonParams.put("kindId", kindId);
            mJsonParams.put("curPage", page);
            mJsonParams.put("pageSize", 20);

            dbJson.put("siteID", PublicUtils.getCityId());
            if (kindId != -1)
                dbJson.put("kindId", kindId);
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetUsedCarData");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetUsedCarData", mJsonParams);
    }

    /**
     * Shared response handler for every data request; latest() wraps it at each call site.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isLoading = false;
            if (isRefresh) {
                isRefresh = false;
                page = 1;
            }
            // A first page replaces the list: it resets the hover count through EventBus, caches
            // the raw content under dbJson, and clears mDatas before parsing.
            if (page == 1) {
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0,true));
                LifeHandsModel.saveAndUpdate(LifeHandsModel.class, dbJson.toString(), content);
                mDatas.clear();
            }
            // Kinds are cleared on every response because parserResult re-adds them from the new
            // content.
            kindList.clear();
            parserResult(content);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mUtils.showConnectFail(error);
            isLoading = false;
            // A failed refresh only resets the hover count. A failed first page falls back to
            // cached content for the same dbJson, if any. Otherwise the page is stepped back and
            // the footer shows style 3, which MyCallback can retry.
            if (isRefresh) {
                isRefresh = false;
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0,true));
            } else {
                if (page == 1) {
                    LifeHandsModel cacheData = LifeHandsModel.getCacheData(LifeHandsModel.class, dbJson.toString());
                    if (cacheData != null) {
                        kindList.clear();
                        mDatas.clear();
                        parserResult(cacheData.getContent());
                    } else {
                        page--;
                        mLifeHandsAdapter.setLoadStyle(3);
                    }
                } else {
                    page--;
                    mLifeHandsAdapter.setLoadStyle(3);
                }
            }
        }
    };

    /**
     * Load-more entry from the scroll listener; it does nothing when the adapter says no more
     * pages or a request is already running.
     */
    private void onBottom() {

        if (!mLifeHandsAdapter.isCanLoadMore()) {
            return;
        }
        if (isLoading) {
            return;
        }
        mLifeHandsAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false,true);
    }

    /**
     * Parses Extend into LifeHandsStoreLEntity and ServerInfo into LifeHandsREntity. A missing key
     * throws JSONException, which is handled like an empty result. When ServerInfo parses to null,
     * nothing changes.
     */
    private void parserResult(String result) {
        if (result != null) {
            Gson gson=new Gson();
            try {
                JSONObject jsonObject = new JSONObject(result);
                LifeHandsStoreLEntity mExtendEntity = gson.fromJson(jsonObject.getString("Extend"), new TypeToken<LifeHandsStoreLEntity>() {}.getType());
                LifeHandsREntity mInfo = gson.fromJson(jsonObject.getString("ServerInfo"), LifeHandsREntity.class);
                // Kinds and rows are handled independently, so a response with kinds but no rows
                // still rebuilds the chooser before falling into setRefreshError.
                if (mInfo != null) {
                    if (mInfo.getInfokindList() != null && mInfo.getInfokindList().size() > 0) {
                        kindList.addAll(mInfo.getInfokindList());
                        initChoose();
                    }
                    if (mInfo.getCarList() != null && mInfo.getCarList().size() > 0) {
                        List<Object> storeCEntityList = new ArrayList<>();
                        storeCEntityList.addAll(mInfo.getCarList());
                        if (storeCEntityList.size() > 0) {
                            // The page size is 20, so a shorter page marks the end (style 2); a
                            // full page keeps load-more active (style 0).
                            if (storeCEntityList.size() < 20) {
                                mLifeHandsAdapter.setLoadStyle(2);
                            } else {
                                mLifeHandsAdapter.setLoadStyle(0);
                            }
                            // On the first page, if there are at least five rows and a recommend
                            // list, the Extend entity goes in as the sixth row. The first ad slot
                            // then moves from 10 to 11 to keep the same offset. times is reset
                            // because mDatas was cleared.
                            if (page == 1) {
                                if (mExtendEntity!=null) {
                                    if(mExtendEntity.getRecommendList()!=null && mExtendEntity.getRecommendList().size()>0) {
                                        if (storeCEntityList.size() >= 5) {
                                            storeCEntityList.add(5, mExtendEntity);
                                            firstAd=11;
                                        }
                                    }
                                }
                                times=0;
                            }
                            mDatas.addAll(storeCEntityList);

                            // Ads are inserted after the rows are appended, so their positions
                            // count against the whole list.
                            if(isOpenGdtAd){
                                insertAD();
                            }


                            mLifeHandsAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // No rows: the footer is set to end state and the list is redrawn with its
                        // current contents.
                        setRefreshError();
                        mLifeHandsAdapter.notifyDataSetChanged();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                setRefreshError();
                mLifeHandsAdapter.notifyDataSetChanged();
            }
        } else {
            setRefreshError();
        }
    }

    private void questAD(){
        QuestGMADFirst.getInstance().withADID("947917988")
                .withActivity(getActivity())
                .startQuest();
    }

    /**
     * Ad slot state: times counts slots already placed in mDatas, firstAd is the first slot index,
     * and adStep is the gap of rows between slots.
     */
    private int times=0;
    private int firstAd=10;
    private int adStep=10;
    private List<ADSuyiNativeAdInfo> mGMList = new ArrayList<>();
    /**
     * Recursively fills every ad slot that the current list length reaches; each call handles one
     * slot, then increments times and calls itself again.
     */
    private void insertAD(){

        String AdPlartForm = AdManager.getInstance().getAdPlartForm(31,0);
        // Slot index is firstAd + 11 × times. For example, with firstAd 10, slots fall at 10, 21,
        // 32, and slot n requires size ≥ index + n. A 20-row first page gets one ad at 10; after a
        // second page (41 items) it gets two more at 21 and 32, and stops at 43 because it needs
        // 46.
        int currentIndex = firstAd+(adStep*times) + times;
        if (mDatas.size() >= (currentIndex+times )) {

            // Each banner view is placed at most once, checked with contains. When all are already
            // placed, the slot gets nothing but times still advances.
            if(mAdViewList.size()>0){
                // Banner views from the config take priority over every ad platform. Each view
                // fills at most one slot.
                for (View adView : mAdViewList) {
                    if (!mDatas.contains(adView)) {
                        mDatas.add(currentIndex, adView);
                        break;
                    }
                }
            }else{
                if(AdPlartForm!=null && !AdPlartForm.equals("")) {
                    // A comma-separated platform value, an empty value and any unlisted code each
                    // start questAD and insert an AdSpace placeholder of type 0.
                    if(AdPlartForm.contains(",")){
                        questAD();
                        AdSpace mAdSpace = new AdSpace();
                        mAdSpace.adType = 0;
                        mAdSpace.view = null;
                        mDatas.add(currentIndex, mAdSpace);
                    }else {
                        // "2" uses a buffered NativeExpressADView if one exists; "3" inserts an
                        // empty type 1 placeholder.
                        if (AdPlartForm.equals("2")) {
                            // 广点通
                            if (adViews.size() > 0) {
                                mDatas.add(currentIndex, adViews.get(0));
                                adViews.remove(0);
                            }
                        } else if (AdPlartForm.equals("3")) {
                            AdSpace mAdSpace = new AdSpace();
                            mAdSpace.adType = 1;
                            mAdSpace.view = null;
                            mDatas.add(currentIndex, mAdSpace);
                        } else if(AdPlartForm.equals("4")){
                            AdSpace mAdSpace = new AdSpace();
                            // "4" consumes the first prefetched native ad as a type 2 placeholder
                            // and refills the buffer once fewer than two remain. With an empty
                            // buffer it only requests more, and that slot stays empty.
                            if(mGMList.size()>0) {
                                mAdSpace.adType = 2;
                                mAdSpace.view = null;
                                mAdSpace.object=mGMList.get(0);

                                mDatas.add(currentIndex, mAdSpace);
                                mGMList.remove(0);

                                if(mGMList.size()<2){
                                    requestADMO();
                                }
                            }else{
                                requestADMO();
                            }
                        } else {
                            questAD();
                            AdSpace mAdSpace = new AdSpace();
                            mAdSpace.adType = 0;
                            mAdSpace.view = null;
                            mDatas.add(currentIndex, mAdSpace);
                        }
                    }
                }else{
                    questAD();
                    AdSpace mAdSpace = new AdSpace();
                    mAdSpace.adType = 0;
                    mAdSpace.view = null;
                    mDatas.add(currentIndex, mAdSpace);
                }
            }
            // Advance to the next slot; the recursion ends when the list is too short for it.
            times = times + 1;
            insertAD();
        }
    }

    /**
     * Ends load-more (style 2) and, for a refresh, also resets the hover count.
     */
    private void setRefreshError() {
        if (isRefresh) {
            EventBus.getDefault().post(new BaseHoverUpdateNumBean(0,true));
        }
        mLifeHandsAdapter.setLoadStyle(2);
    }

    /**
     * Requests list ads at full screen width; loaded ads are appended to mGMList for later
     * insertAD calls, and the other callbacks do nothing.
     */
    private void requestADMO(){
        ADMobileExpressAD.getInstance().withActivity(getActivity())
                .withWidth(CcooApp.getScreenWidth(getActivity()))
                .withListener(new ADMobileADListener() {
            @Override
            public void onAdLoad(List<ADSuyiNativeAdInfo> adInfoList) {
                mGMList.addAll(adInfoList);
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdClick() {

            }
        }).quest();
    }


    //---------------------begin转择广告
    int guangGaoHeight ;

    private void initAD() {

        HttpParamsTool.post(getActivity(), guanggaoCreateParams(), guanggaoHandler);
        // Banner height is the screen width × 0.2638888888888889, truncated to an int; a
        // 1080-pixel screen gives a banner about 285 pixels tall.
        guangGaoHeight=(int) ((float)CcooApp.mScreenWidth * 0.2638888888888889);
    }
    /**
     * Cache key for the banner config; guanggaoCreateParams appends the request JSON to it.
     */
    private String dbAdvJson = "PHSocket_GetDivInfo";
    /**
     * Builds the banner config request for the current city with fixed btype, stype and rtype
     * values.
     */
    private String guanggaoCreateParams() {
        JSONObject mJsonParams = new JSONObject();
        try {
            mJsonParams.put("siteID", PublicUtils.getCityId());
            mJsonParams.put("btype", 2568);
            mJsonParams.put("stype",2665);
            mJsonParams.put("rtype",-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dbAdvJson = dbAdvJson + mJsonParams.toString();
        return Parameter.createnewsParam("PHSocket_GetDivInfo", mJsonParams);
    }
    /**
     * Handles the banner config response. It always ends by calling requestData, which is what
     * starts the first data load when ads are enabled.
     */
    PostHandler guanggaoHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("MessageList"));
                String code = jsonObject1.getString("code");

                // Only code "1000" is cached and used. Any other code falls back to the cached
                // config, and with no cache it falls back to requestGDTAD.
                if (code.equals("1000")) {
                    HouseNewModel.saveAndUpdate(HouseNewModel.class, dbAdvJson, content);
                    setGuangGaoData(content);
                }else{
                    HouseNewModel cacheData = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJson);
                    if(cacheData!=null){
                        setGuangGaoData(cacheData.getContent());
                    }else{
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
            // On a network failure it uses the same fallback as a non-1000 code: cached config,
            // otherwise requestGDTAD.
            HouseNewModel cacheData = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJson);
            if(cacheData!=null){
                setGuangGaoData(cacheData.getContent());
            }else{
                requestGDTAD();
            }
            requestData(false, false);
        }
    };


    /**
     * When banner views exist or more than one SDK ad is buffered, the data request goes out at
     * once. Otherwise, under platform "2", SDK ads are loaded first and their callback sends the
     * data request.
     */
    private void requestGDTAD() {

        if(mAdViewList.size()>0 || adViews.size()>1){
            HttpParamsTool.post(this, creatParams(page), latest(handler));
        }else {
            // 广点通
            String AdPlartForm = AdManager.getInstance().getAdPlartForm(31,0);
            if (AdPlartForm != null && !AdPlartForm.equals("")) {
                if (AdPlartForm.equals("2")) {
                    questCurrentAD();
                } else {
                    HttpParamsTool.post(this, creatParams(page), latest(handler));
                }
            } else {
                HttpParamsTool.post(this, creatParams(page), latest(handler));
            }
        }
    }

    /**
     * Asks the NativeExpressAD SDK for two full-width, auto-height ads. Both the loaded and the
     * no-ad callbacks then post the data request.
     */
    private void questCurrentAD() {

        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD mADManager = new NativeExpressAD(getActivity(), adSize, "5091357554512801",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        HttpParamsTool.post(this, creatParams(page), latest(handler));
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // Loaded ads are appended to the end of adViews, so insertAD uses them in
                        // arrival order.
                        for (NativeExpressADView item : list) {
                            adViews.add(adViews.size(), item);
                        }
                        HttpParamsTool.post(this, creatParams(page), latest(handler));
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

                });
        mADManager.loadAD(2);
    }

    /**
     * Turns each DivBrandInfoList entry into a MallMainBean and a full-width banner view appended
     * to mAdViewList. Empty input, or any exception while parsing, falls back to requestGDTAD.
     */
    public void setGuangGaoData(String json) {
        if (json != null && !json.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // get throws for a missing key, which reaches the catch. A JSON null comes back
                // from getString as "null" and is skipped.
                if(jsonObject.get("ServerInfo")!=null && !jsonObject.getString("ServerInfo").equals("null")) {

                    JSONObject serverInfo = new JSONObject(jsonObject.getString("ServerInfo"));
                    if (serverInfo.has("DivBrandInfoList")) {

                        JSONArray jsonArray = serverInfo.getJSONArray("DivBrandInfoList");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject optJSONObject = jsonArray.optJSONObject(i);
                            final MallMainBean mallBean = new MallMainBean();
                            mallBean.setTitle(optJSONObject.optString("Title"));
                            mallBean.setMemo(optJSONObject.optString("Memo"));
                            mallBean.setPic(optJSONObject.optString("Pic"));
                            mallBean.setBottomPic(optJSONObject.optString("BottomPic"));
                            mallBean.setUrlType(optJSONObject.optString("UrlType"));
                            mallBean.setWeburl(optJSONObject.optString("Weburl"));
                            mallBean.setNId(optJSONObject.optString("NId"));

                            mallBean.setChannelType(optJSONObject.optString("channelType"));
                            mallBean.setChannelUrl(optJSONObject.optString("channelUrl"));
                            mallBean.setChannelInfo(optJSONObject.optString("channelInfo"));
                            mallBean.setVideoUrl(optJSONObject.optString("VideoUrl"));
                            mallBean.setVideoPic(optJSONObject.optString("VideoPic"));


                            View mMallGuanggaoView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_house_guanggao_item, null);
                            SimpleDraweeView mImage = (SimpleDraweeView) mMallGuanggaoView.findViewById(R.id.image);

                            // The image is forced to the screen width and guangGaoHeight, and the
                            // image load requests the same size.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImage.getLayoutParams();
                            params.width = CcooApp.mScreenWidth;
                            params.height = guangGaoHeight;
                            mImage.setLayoutParams(params);
                            ImageLoaderTools.display(mallBean.getPic(), mImage, CcooApp.mScreenWidth, guangGaoHeight);
                            // Tapping a banner navigates using the entry's NId, UrlType, Weburl
                            // and Title.
                            mImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PageTurnUtils.turnPage(mallBean.getNId(), mallBean.getUrlType(), mallBean.getWeburl(), mallBean.getTitle(), getActivity());
                                }
                            });

                            mAdViewList.add(mMallGuanggaoView);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestGDTAD();
            }
        }else {
            requestGDTAD();
        }
    }
    //-------------------end转择广告

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SDK ad views must be destroyed whether still buffered in adViews or already placed in
        // mDatas.
        for (NativeExpressADView item : adViews) {
            item.destroy();
        }
        for (Object item : mDatas) {
            if (item instanceof NativeExpressADView) {
                ((NativeExpressADView) item).destroy();
            }
        }
    }

    /**
     * Footer retry after a failed load-more: same isLoading guard as onBottom, but without the
     * can-load-more check.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {

            try {
                if (isLoading) {
                    return;
                }
                mLifeHandsAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
