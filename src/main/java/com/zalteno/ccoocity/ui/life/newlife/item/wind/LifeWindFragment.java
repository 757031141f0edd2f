/*
 * Shows a paged list fetched with the PHSocket_GetFreeRideData server method, 20 entries per page,
 * with category tabs above it and ad slots mixed into the list. Loading starts the first time the
 * fragment becomes visible. When ads are enabled for slot (31,0), it first requests house ads
 * through PHSocket_GetDivInfo and, depending on the configured platform, preloads GDT or ADMobile
 * ads; only then is the list request posted. Each page-1 list response and the house-ad response
 * are cached under a key built from their request JSON, and these caches are read back when the
 * network call fails. The page counter, isRefresh and isLoading are shared by the scroll listener,
 * the footer retry callback and the response handler, which together decide which page is shown or
 * rolled back.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.wind;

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
import com.zalteno.ccoocity.ui.commutil.db.LifeWindModel;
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
import com.zalteno.ccoocity.ui.life.newlife.item.wind.entity.LifeKindEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.wind.entity.LifeWindREntity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeWindFragment extends BaseHoverItemFragment {
    /**
     * Receives the adapter and the scroll listener that drives paging and pauses image loading.
     */
    private RecyclerViewSlower mRvsContener;
    //数据填充
    private List<Object> mDatas = new ArrayList<>();
    private LifeWindAdapter mLifeWindAdapter;
    //默认第一页
    private int page = 1;
    /**
     * Set by requestData and cleared by the response handler. While it is true, a response forces
     * page back to 1, and a failure only posts the refresh-finished event.
     */
    private boolean isRefresh;
    private PublicUtils mUtils;
    //切换
    private int kindId = -1;
    /**
     * Filled from each response's kind list. It is cleared before every parse, so the tabs are
     * rebuilt only when the server sends kinds again.
     */
    private List<LifeKindEntity> kindList = new ArrayList<>();
    private LinearLayout mLlChoose;
    /**
     * Guards onBottom and the footer retry so that only one load-more request runs at a time. Both
     * success and failure reset it.
     */
    private boolean isLoading;
    /**
     * Becomes true once ads are enabled for slot (31,0). It then routes every list request through
     * requestGDTAD and makes parserResult insert ad slots.
     */
    private boolean isOpenGdtAd = false;
    /**
     * House ad views built by setGuangGaoData. While this list is non-empty, insertAD uses them
     * ahead of every platform ad.
     */
    private ArrayList<View> mAdViewList = new ArrayList<>();
    /**
     * GDT express ad views loaded by questCurrentAD. insertAD takes one per slot for platform "2".
     */
    private List<NativeExpressADView> adViews = new ArrayList<>();
    private AdGdtAdHouseMainManager adGdtBaseManager;
    //首次可见时才加载数据
    private boolean isFirstVisiable = true;

    /**
     * Tab TextViews in display order, so the index stored in a tab's tag selects the same entry
     * here and in kindList.
     */
    private List<TextView> mChooseText = new ArrayList<>();

    /**
     * Index of the highlighted tab, kept so that a rebuilt tab row restores the same selection.
     * The value -1 means nothing was chosen yet, and the first tab is used instead.
     */
    private int lastPosition = -1;
    /**
     * Holds the list request parameters plus the method name. Its string form is the LifeWindModel
     * cache key, so success and failure for the same page and kind write and read the same entry.
     */
    private JSONObject dbJson = new JSONObject();

    /**
     * The Bundle is empty; the fragment takes no arguments.
     */
    public static LifeWindFragment newInstance() {
        LifeWindFragment fragment = new LifeWindFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.life_item_layout, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        mRvsContener = (RecyclerViewSlower) view.findViewById(R.id.ry);
        mLlChoose = view.findViewById(R.id.ll_choose_part);
        mUtils = new PublicUtils(getActivity());
        initView();
    }


    private void initView() {
        // The adapter is given mDatas itself, so every add to or clear of that list must be
        // followed by a notify call.
        mLifeWindAdapter = new LifeWindAdapter(getActivity(), mDatas,new MyCallback());
        mRvsContener.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvsContener.setAdapter(mLifeWindAdapter);
        initEvent();
    }


    /**
     * Data loading waits until the fragment is first shown to the user. Later visibility changes
     * do nothing because isFirstVisiable stays false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstVisiable) {
            isFirstVisiable = false;
            initData();
        }
    }

    private void initData() {
        // With ads on, the list request is not posted here; guanggaoHandler posts it after the
        // house-ad result arrives. Platform "4" also prefetches ADMobile ads so that insertAD has
        // some to place.
        if (AdManager.getInstance().isOpenADs(31,0)) {
            isOpenGdtAd = true;
            initAD();
            if ("4".equals(AdManager.getInstance().getAdPlartForm(31,0))) {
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
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // A last visible position of 0 or -1 (empty list) never triggers paging. Otherwise
                // loading starts when the last visible row is within five of the end, e.g. row 15
                // of 20 items.
                if (lastVisibleItemPosition > 0) {
                    if (lastVisibleItemPosition >= (itemCount - 5)) {
                        onBottom();
                    }
                }
                // Image loading is paused during drags and flings and resumed once scrolling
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
    }

    private void initChoose() {
        // The whole tab row is rebuilt each time, so a repeated kind list never duplicates tabs.
        mLlChoose.removeAllViews();
        mChooseText.clear();
        mLlChoose.setVisibility(View.VISIBLE);
        for (int i = 0; i < kindList.size(); i++) {
            LifeKindEntity kindEntity = kindList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_house_tag, mLlChoose, false);
            // Zero width with weight 1 splits the row evenly among the tabs, each 30dp tall. Only
            // interior tabs get 8px side margins, which leaves the outer edges flush.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, PublicUtils.dip2px(getActivity(), 30), 1);
            if (i != 0 && i != kindList.size() - 1) {
                params.leftMargin = 8;
                params.rightMargin = 8;
            }
            TextView tagText = view.findViewById(R.id.tv_tag_huse);
            tagText.setBackgroundResource(R.drawable.shape_life_tip_none);
            tagText.setTextColor(Color.parseColor("#646566"));
            // Names of five or more characters drop to 11dp so they fit, while shorter names use
            // 13dp; a 4-character name stays at 13dp.
            if (kindEntity.getKindName().length() >= 4) {
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                if (kindEntity.getKindName().length() >= 5) {
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                }
            } else {
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
            tagText.setText(kindEntity.getKindName());
            tagText.setLayoutParams(params);
            tagText.setTag(i);
            mChooseText.add(tagText);
            tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a tab restarts from page 1 with the new kindId, and creatParams
                    // then adds kindId to both the request and the cache key.
                    kindId = kindEntity.getKindId();
                    page = 1;
                    updateTextBg((Integer) tagText.getTag());
                    requestData(false, false);
                }
            });
            mLlChoose.addView(tagText);
        }
        // Restores the previous selection after a rebuild; lastPosition must still be a valid
        // index into the new tab list.
        if (lastPosition == -1) {
            updateTextBg(0);
        } else {
            updateTextBg(lastPosition);
        }
    }

    private void updateTextBg(int position) {
        // Resets every tab to the unselected style before highlighting one, so only the chosen tab
        // looks selected.
        for (TextView textView : mChooseText) {
            textView.setBackgroundResource(R.drawable.shape_life_tip_none);
            textView.setTextColor(Color.parseColor("#646566"));
        }
        lastPosition = position;
        TextView textView = mChooseText.get(position);
        textView.setTextColor(Color.parseColor("#F46448"));
        textView.setBackgroundResource(R.drawable.shape_life_tip_select);
    }

    @Override
    public void autoScrollTop() {
        mRvsContener.scrollToPosition(0);
    }


    /**
     * isNoMore means "load the next page", so page is incremented first; a refresh then overrides
     * it back to 1. With ads enabled, the request goes through requestGDTAD, which may load GDT
     * ads before posting.
     */
    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        this.isRefresh = isRefresh;
        if (isNoMore) {
            page += 1;
        }
        if (isRefresh) {
            page = 1;
        }
        if (isOpenGdtAd) {
            requestGDTAD();
        } else {
            HttpParamsTool.post(this, creatParams(page), handler);
        }
    }

    private String creatParams(int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            if (kindId != -1) {
                object.put("kindId", kindId);
            }
            object.put("curPage", page);
            // A page size of 20 matches the check in parserResult, where a page with fewer than 20
            // entries marks the end of the list.
            object.put("pageSize", 20);

            dbJson.put("siteID", PublicUtils.getCityId());
            if (kindId != -1) {
                dbJson.put("kindId", kindId);
            }
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("method","PHSocket_GetFreeRideData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetFreeRideData", object);
    }

    PostHandler handler = new PostHandler() {
        // When page is 1 (first load, tab switch or refresh), the list is replaced and the
        // response is cached. For later pages, new items are appended.
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            isLoading = false;
            if (isRefresh) {
                isRefresh = false;
                page = 1;
            }
            if (page == 1) {
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                LifeWindModel.saveAndUpdate(LifeWindModel.class,dbJson.toString(),response);
                mDatas.clear();
                mLifeWindAdapter.notifyDataSetChanged();
            }
            // Kinds are cleared before every parse so that the tab row reflects only the latest
            // response.
            kindList.clear();
            parserResult(response);
        }

        // A refresh failure only ends the refresh indicator. Otherwise page 1 falls back to the
        // cached response for the same request key. A later page is rolled back with page--, so
        // the next retry asks for the same page again, and the footer is set to style 3.
        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mUtils.showConnectFail(error);
            isLoading = false;
            if (isRefresh) {
                isRefresh = false;
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
            } else {
                if (page == 1){
                    LifeWindModel cacheData = LifeWindModel.getCacheData(LifeWindModel.class, dbJson.toString());
                    if (cacheData != null){
                        mDatas.clear();
                        kindList.clear();
                        mLifeWindAdapter.notifyDataSetChanged();
                        parserResult(cacheData.getContent());;
                    }else {
                        page--;
                        mLifeWindAdapter.setLoadStyle(3);
                    }
                }else {
                    page--;
                    mLifeWindAdapter.setLoadStyle(3);
                }
            }
        }
    };

    /**
     * Called from the scroll listener. It does nothing when the adapter reports that no more can
     * be loaded or when a request is already running.
     */
    private void onBottom() {
        if (!mLifeWindAdapter.isCanLoadMore()){
            return;
        }
        if (isLoading) {
            return;
        }
        mLifeWindAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    /**
     * Expects a ServerInfo field, which Gson parses into LifeWindREntity. An entity with no
     * entries, a null result or bad JSON all end in setRefreshError.
     */
    private void parserResult(String result) {
        if (result != null) {
            Gson gson = new Gson();
            try {
                JSONObject object = new JSONObject(result);
                LifeWindREntity re = gson.fromJson(object.getString("ServerInfo"), LifeWindREntity.class);
                if (re != null) {
                    if (re.getInfokindList() != null && re.getInfokindList().size() > 0) {
                        kindList.addAll(re.getInfokindList());
                        initChoose();
                    }
                    if (re.getCarList() != null && re.getCarList().size() > 0) {
                        List<Object> newsList = new ArrayList<>();
                        newsList.addAll(re.getCarList());
                        if (newsList.size() > 0) {
                            // A short page (fewer than 20 entries) sets footer style 2, while a
                            // full page keeps style 0 so that further scrolling loads more.
                            if (newsList.size() < 20) {
                                mLifeWindAdapter.setLoadStyle(2);
                            } else {
                                mLifeWindAdapter.setLoadStyle(0);
                            }
                            int start = mDatas.size();
                            mDatas.addAll(newsList);
                            // On page 1 the ad counter restarts, so slot positions are counted
                            // from the top of the fresh list.
                            if (page == 1) {
                                times = 0;
                            }
                            if (isOpenGdtAd) {
                                insertAD();
                            }
                            mLifeWindAdapter.notifyDataSetChanged();
                        }
                    } else {
                        setRefreshError();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setRefreshError();
            }
        } else {
            setRefreshError();
        }
    }

    /**
     * Starts a QuestGMADFirst request for the current activity. It is paired with the type-0
     * placeholders that insertAD adds.
     */
    private void questAD() {
        QuestGMADFirst.getInstance()
                .withADID("YOUR_GM_AD_ID")
                .withActivity(getActivity())
                .startQuest();
    }

    /**
     * Retry hook for the loading footer. It re-requests the next page and is guarded by isLoading,
     * just like onBottom.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {

        @Override
        public void onErrorReload() {
            try {
                if (isLoading) {
                    return;
                }
                mLifeWindAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //插入广告
    private int times = 0;
    /**
     * times counts the ad slots already placed in mDatas. firstAd is the index of the first slot,
     * and adStep is the number of entries between slots.
     */
    private int firstAd = 8;
    private int adStep = 8;

    /**
     * Each slot index is firstAd + adStep*times + times, and the method recurses while the list is
     * long enough. Example with 20 entries: times 0 gives index 8 (size 20 ≥ 8), and the list
     * grows to 21. times 1 gives index 17, which needs size ≥ 18, so it is placed at 17. times 2
     * gives index 26, which needs size 28, so the recursion stops. The ads then sit at 8 and 17,
     * with 8 entries between them.
     */
    private void insertAD() {
        String plartForm = AdManager.getInstance().getAdPlartForm(31,0);
        int data = firstAd + adStep * times + times;

        // A slot is filled only while mDatas is at least the slot index plus times long. Prepared
        // house ad views take priority over any platform, and the first one is inserted.
        if (mDatas.size() >= data + times) {
            //根据平台添加相应的广告
            if (mAdViewList.size() > 0) {
                //添加广告数据
                mDatas.add(data, mAdViewList.get(0));
            } else if (plartForm != null && !plartForm.equals("")) {
                // A platform string containing a comma, an unknown value, or a null or empty value
                // gets a type-0 AdSpace placeholder after a QuestGMADFirst request is started.
                if (plartForm.contains(",")) {
                    questAD();
                    AdSpace ad = new AdSpace();
                    ad.adType = 0;
                    ad.view = null;
                    mDatas.add(data, ad);
                } else if (plartForm.equals("2")) {
                    // When no GDT view is left, nothing is inserted, but times still advances
                    // below, so this slot is skipped and the next position is tried.
                    if (adViews.size() > 0) {
                        mDatas.add(data, adViews.get(0));
                        adViews.remove(0);
                    }
                } else if (plartForm.equals("3")) {
                    // Platform "3" gets a type-1 placeholder with no view attached.
                    AdSpace ad = new AdSpace();
                    ad.adType = 1;
                    ad.view = null;
                    mDatas.add(data, ad);
                } else if (plartForm.equals("4")) {
                    AdSpace ad = new AdSpace();
                    // Platform "4" takes the oldest ADMobile ad as a type-2 slot. It asks for more
                    // once fewer than two remain, or right away if none are left.
                    if (mGMList.size() > 0) {
                        ad.adType = 2;
                        ad.view = null;
                        ad.object = mGMList.get(0);
                        mDatas.add(data, ad);
                        mGMList.remove(0);
                        if (mGMList.size() < 2) {
                            requestADMO();
                        }
                    } else {
                        requestADMO();
                    }
                } else {
                    questAD();
                    AdSpace ad = new AdSpace();
                    ad.adType = 0;
                    ad.view = null;
                    mDatas.add(data, ad);
                }
            } else {
                questAD();
                AdSpace ad = new AdSpace();
                ad.adType = 0;
                ad.view = null;
                mDatas.add(data, ad);
            }
            // Advancing times before recursing moves on to the next slot. The recursion ends once
            // the list is shorter than the next index plus times.
            times++;
            insertAD();
        }
    }


    /**
     * Ends a pending refresh indicator, marks the footer with style 2 and redraws the list.
     */
    private void setRefreshError() {
        if (isRefresh) {
            EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
        }
        mLifeWindAdapter.setLoadStyle(2);
        mLifeWindAdapter.notifyDataSetChanged();
    }

    //-------------------------广告-----------------------------
    PostHandler guanggaoHandler = new PostHandler() {
        // Code "1000" in MessageList means fresh house ads: the response is cached under dbAdvJson
        // and turned into views. Any other code uses the cached copy, or falls back to
        // requestGDTAD. In every case, including a JSON error, the first list request follows.
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            try {
                JSONObject object = new JSONObject(response);
                JSONObject jsonObject = new JSONObject(object.getString("MessageList"));
                String code = jsonObject.getString("code");
                //成功直接展示数据
                if (code.equals("1000")) {
                    //数据缓存
                    HouseNewModel.saveAndUpdate(HouseNewModel.class, dbAdvJson, response);
                    setGuangGaoData(response);
                } else { //加载本地数据
                    HouseNewModel houseNewModel = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJson);
                    if (houseNewModel != null) {
                        //本地广告数据展示
                        setGuangGaoData(houseNewModel.getContent());
                    } else {
                        //展示gdt广告
                        requestGDTAD();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //加载数据
            requestData(false, false);
        }

        // On a network failure, cached house ads are used if present, otherwise GDT ads are tried;
        // the list is then requested.
        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            //网络错误 或者加载本地广告数据，或者加载 gdt广告
            HouseNewModel model = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJson);
            if (model != null) {
                setGuangGaoData(model.getContent());
            } else {
                requestGDTAD();
            }
            requestData(false, false);
        }
    };
    /**
     * Height of the house ad images, set in initAD from the screen width.
     */
    int guangGaoHeight;

    /**
     * Requests brand ads for the current city with fixed btype, stype and rtype values. The
     * parameter JSON is appended to dbAdvJson to form the cache key.
     */
    private String guanggaoCreateParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("btype", 2568);
            object.put("stype", 2665);
            object.put("rtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dbAdvJson += object.toString();
        return Parameter.createnewsParam("PHSocket_GetDivInfo", object);
    }

    /**
     * Starts as the method name. After guanggaoCreateParams it holds the method name followed by
     * the request JSON, which is the key for HouseNewModel.
     */
    private String dbAdvJson = "PHSocket_GetDivInfo";

    private void initAD() {
        HttpParamsTool.post(getActivity(), guanggaoCreateParams(), guanggaoHandler);
        // Ad images keep a 144:38 width-to-height ratio. On a 1080-pixel-wide screen that gives
        // 1080 * 38 / 144 = 285 pixels.
        guangGaoHeight = (int) ((float) CcooApp.mScreenWidth * (38.0 / 144.0));
    }

    public void setGuangGaoData(String response) {
        // No content means no house ads, so GDT ads are tried instead.
        if (response == null || response.equals("")){
            requestGDTAD();
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            // get throws JSONException when ServerInfo is absent, and the catch turns that into a
            // requestGDTAD fallback. A literal "null" value just adds no views.
            if (object.get("ServerInfo") == null || object.getString("ServerInfo").equals("null")) {
                return;
            }
            JSONObject object1 = new JSONObject(object.getString("ServerInfo"));
            if (object1.has("DivBrandInfoList")) {
                JSONArray jsonArray = object1.getJSONArray("DivBrandInfoList");
               // Each DivBrandInfoList entry becomes a MallMainBean and a full-width image view.
               // Clicking the view opens its target through PageTurnUtils.turnPage, using NId,
               // UrlType, Weburl and Title.
               for (int index = 0;index < jsonArray.length();index++){
                   JSONObject obj = jsonArray.optJSONObject(index);
                   MallMainBean viewPagerBean = new MallMainBean();
                   viewPagerBean.setTitle(obj.optString("Title"));
                   viewPagerBean.setMemo(obj.optString("Memo"));
                   viewPagerBean.setPic(obj.optString("Pic"));
                   viewPagerBean.setBottomPic(obj.optString("BottomPic"));
                   viewPagerBean.setUrlType(obj.optString("UrlType"));
                   viewPagerBean.setWeburl(obj.optString("Weburl"));
                   viewPagerBean.setNId(obj.optString("NId"));
                   viewPagerBean.setChannelType(obj.optString("channelType"));
                   viewPagerBean.setChannelUrl(obj.optString("channelUrl"));
                   viewPagerBean.setChannelInfo(obj.optString("channelInfo"));
                   viewPagerBean.setVideoUrl(obj.optString("VideoUrl"));
                   viewPagerBean.setVideoPic(obj.optString("VideoPic"));

                   View activityView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_house_guanggao_item, null);
                   SimpleDraweeView imageView = activityView.findViewById(R.id.image);
                   LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                   params.width = CcooApp.mScreenWidth;
                   params.height = guangGaoHeight;
                   imageView.setLayoutParams(params);
                   ImageLoaderTools.display(viewPagerBean.getPic(), imageView, CcooApp.mScreenWidth, guangGaoHeight);
                   imageView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           PageTurnUtils.turnPage(viewPagerBean.getNId(), viewPagerBean.getUrlType(), viewPagerBean.getWeburl(), viewPagerBean.getTitle(), getActivity());
                       }
                   });
                   mAdViewList.add(activityView);

               }
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestGDTAD();
        }
    }

    private void requestGDTAD() {
        // When ads are already on hand (any house ad, or more than one GDT view), the list request
        // is posted straight away. Otherwise platform "2" loads GDT ads first and their callbacks
        // post the list request; any other platform posts directly.
        if (mAdViewList.size() > 0 || adViews.size() > 1) {
            HttpParamsTool.post(this, creatParams(page), handler);
        } else {
            //根据平台配置 广告
            String partForm = AdManager.getInstance().getAdPlartForm(31,0);

            if (partForm != null && !partForm.equals("")) {
                if (partForm.equals("2")) {
                    questCurrentAD();
                } else {
                    HttpParamsTool.post(this, creatParams(page), handler);
                }
            } else {
                HttpParamsTool.post(this, creatParams(page), handler);
            }
        }
    }

    private void questCurrentAD() {
        // Requests full-width, auto-height express ads; loadAD(2) asks for two at a time.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD adManager = new NativeExpressAD(getActivity(),
                adSize, "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            // When no ad is filled, the list is still requested, so the page loads without GDT
            // ads.
            @Override
            public void onNoAD(AdError adError) {
                HttpParamsTool.post(this, creatParams(page), handler);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Loaded views are appended to the end of adViews, which insertAD consumes from
                // the front.
                for (NativeExpressADView button : list) {
                    adViews.add(adViews.size(), button);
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
        });
        adManager.loadAD(2);
    }

    /**
     * ADMobile ads waiting to be placed. requestADMO fills this list, and insertAD consumes it for
     * platform "4".
     */
    private List<ADSuyiNativeAdInfo> mGMList = new ArrayList<>();

    /**
     * Requests ADMobile express ads sized to the screen width. Loaded ads are appended
     * asynchronously, so they only appear in slots inserted after they arrive.
     */
    private void requestADMO() {
        ADMobileExpressAD.getInstance()
                .withActivity(getActivity())
                .withWidth(CcooApp.getScreenWidth(getActivity()))
                .withListener(new ADMobileADListener() {
                    @Override
                    public void onAdLoad(List<ADSuyiNativeAdInfo> list) {
                        mGMList.addAll(list);
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdError() {

                    }

                    @Override
                    public void onAdClose() {

                    }
                })
                .quest();
    }

}
