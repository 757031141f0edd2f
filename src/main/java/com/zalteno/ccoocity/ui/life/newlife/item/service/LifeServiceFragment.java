/*
 * Shows a paged list of life-service entries in a RecyclerView, with a row of kind tabs above it
 * that filter the list, and mixes ad items into the list when ads are enabled for slot (31, 0).
 * Loading starts the first time the fragment becomes visible: with ads off the list request is
 * posted at once; with ads on, banner ad data is fetched first and its handler triggers the list
 * request, sometimes after native express ads have loaded. The shared PostHandler `handler` parses
 * each page, replacing the list on page 1 and appending otherwise, and caches page-1 responses
 * keyed by the request JSON so a failed page-1 load can fall back to that cache. Scrolling near
 * the end of the list asks for the next page, with isLoading preventing overlapping loads, and ads
 * are placed at positions computed from firstAd, adStep and times.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.service;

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
import com.zalteno.ccoocity.ui.commutil.db.LifeServerModel;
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
import com.zalteno.ccoocity.ui.life.newlife.item.service.entity.LifeServerREntity;
import com.zalteno.ccoocity.ui.life.newlife.item.service.entity.LifeServerShopDEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.wind.entity.LifeKindEntity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeServiceFragment extends BaseHoverItemFragment {
    private RecyclerViewSlower mRvsContener;
    private LifeServiceAdapter mLifeServiceAdapter;
    /**
     * Backing list handed to the adapter; it mixes service entries, the page-1 recommend block,
     * banner views, native ad views and AdSpace placeholders, so items are of several types.
     */
    private List<Object> mDatas = new ArrayList<>();
    private PublicUtils mUtils;
    /**
     * Set when a load-more or retry request starts and cleared in both handler callbacks, so a
     * second load-more cannot start while one is in flight.
     */
    private boolean isLoading;
    private LinearLayout mLlChoose;
    /**
     * Remembered from the last requestData call so the handler knows whether the response belongs
     * to a refresh and must post the refresh-done event.
     */
    private boolean isRefresh;
    /**
     * One-based page number sent as curPage; it is incremented before a load-more request and
     * decremented again when that request fails, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * -1 means no kind filter, in which case kindId is left out of both the request and the cache
     * key.
     */
    private int kindId = -1;
    private List<LifeKindEntity> kindList = new ArrayList<>();
    //广告
    private AdGdtAdHouseMainManager adGdtBaseManager;
    /**
     * Set once in initData when ads are open; afterwards requestData goes through requestGDTAD and
     * parserResult runs insertAD after each page.
     */
    private boolean isOpenGdtAd = false;
    /**
     * Banner views built by setGuangGaoData; while this is non-empty, insertAD puts its first view
     * at every ad seat and the other ad sources are not used.
     */
    private ArrayList<View> mAdViewList = new ArrayList<>();//中间广告
    /**
     * Native express ad views loaded by questCurrentAD; insertAD takes them from the front and
     * removes each one it inserts.
     */
    private List<NativeExpressADView> adViews = new ArrayList<>();//信息流数据

    /**
     * Makes initData run only on the first time the fragment becomes visible.
     */
    private boolean isFirstVisiable = true;
    //标签文本框
    private List<TextView> mChooseText = new ArrayList<>();
    //选中标签
    private int lastPosition = -1;

    //缓存
    private JSONObject dbJson = new JSONObject();

    public static LifeServiceFragment newInstance() {
        LifeServiceFragment fragment = new LifeServiceFragment();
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
        mRvsContener = view.findViewById(R.id.ry);
        mLlChoose = view.findViewById(R.id.ll_choose_part);
        // Used by the failure handler to show the connection error.
        mUtils = new PublicUtils(getActivity());
        initView();
    }

    private void initView() {
        // MyCallback is the footer's retry hook after a failed page load.
        mLifeServiceAdapter = new LifeServiceAdapter(getActivity(), mDatas, new MyCallback());
        mRvsContener.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvsContener.setAdapter(mLifeServiceAdapter);
        initEvent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data is loaded lazily here instead of in onCreateView, and only on the first visible
        // transition.
        if (isVisibleToUser && isFirstVisiable) {
            isFirstVisiable = false;
            initData();
        }
    }

    private void initData() {
        // With ads on, no list request is posted here: initAD's handler posts it after the banner
        // data is handled. Platform "4" also preloads mediation ads so mGMList may already hold
        // entries when insertAD first runs.
        if (AdManager.getInstance().isOpenADs(31, 0)) {
            //判断广告模式
            isOpenGdtAd = true;
            initAD();
            if ("4".equals(AdManager.getInstance().getAdPlartForm(31, 0))) {
                requestADMO();
            }
        } else {
            requestData(false, false);
        }
    }

    private void initEvent() {

        //监听滑动事件
        mRvsContener.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //最后一个可见Item的下标位置
                int lastItemPosition;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //最后一个可见Item的下标位置
                lastItemPosition = layoutManager.findLastVisibleItemPosition();
                //总共有多少个Item
                int itemCount = layoutManager.getItemCount();
                // Excludes position 0 and the -1 that findLastVisibleItemPosition returns when
                // nothing is shown, so an empty list does not start a load-more.
                if (lastItemPosition > 0) {
                    if (lastItemPosition >= itemCount - 5) {
                        onBottom();
                    }
                }
                // Image loading is paused during any scroll or fling and resumed only when the
                // list comes to rest.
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
        // Each call rebuilds the tabs from kindList; clearing mChooseText keeps its indices equal
        // to the kindList positions stored as each tab's tag.
        mLlChoose.removeAllViews();
        mChooseText.clear();

        mLlChoose.setVisibility(View.VISIBLE);

        for (int i = 0; i < kindList.size(); i++) {
            final LifeKindEntity kindEntity = kindList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_house_tag, mLlChoose, false);
            // Zero width with weight 1 makes every tab share the row equally, at a fixed height of
            // 30dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, PublicUtils.dip2px(getActivity(), 30), 1);
            // Only inner tabs get the 8-pixel side margins (raw pixels, not dp), so the first and
            // last tabs sit flush with the row edges.
            if (i != 0 && i != kindList.size() - 1) {
                params.leftMargin = 8;
                params.rightMargin = 8;
            }
            final TextView tagText = view.findViewById(R.id.tv_tag_huse);
            tagText.setBackgroundResource(R.drawable.shape_life_tip_none);
            tagText.setTextColor(Color.parseColor("#646566"));
            // Names of five or more characters get 11dp text and shorter ones 13dp; for example a
            // four-character name stays at 13 and a six-character one drops to 11.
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
            // The index is read back on click to know which tab to highlight.
            tagText.setTag(i);
            mChooseText.add(tagText);
            tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //刷新
                    kindId = kindEntity.getKindId();
                    // Resetting page to 1 before requestData(false, false) makes onSuccess treat
                    // the response as a first page, so the list is cleared and the cache entry for
                    // this kind is written.
                    page = 1;
                    updateTextBg((Integer) tagText.getTag());
                    requestData(false, false);

                }
            });
            mLlChoose.addView(tagText);
        }

        if (lastPosition == -1) {
            // On the first build no tab has been chosen yet, so the first one is highlighted;
            // later rebuilds restore the previous choice.
            updateTextBg(0);
        } else {
            updateTextBg(lastPosition);
        }

    }

    /**
     * 滚动视图
     */
    @Override
    public void autoScrollTop() {
        // Jumps to the top without animation.
        mRvsContener.scrollToPosition(0);
    }

    /***
     * 更新文本框颜色
     */
    private void updateTextBg(int position) {
        // Every tab is reset to the unselected style first, so exactly one tab ends up
        // highlighted.
        for (TextView mText : mChooseText) {
            mText.setBackgroundResource(R.drawable.shape_life_tip_none);
            mText.setTextColor(Color.parseColor("#646566"));
        }
        // Kept across initChoose rebuilds so the selected tab survives reloading the tab row.
        lastPosition = position;
        TextView mText = mChooseText.get(position);
        mText.setTextColor(Color.parseColor("#F46448"));
        mText.setBackgroundResource(R.drawable.shape_life_tip_select);
    }

    @Override
    public void requestData(boolean isRefresh, boolean isMore) {
        // When both flags are true the refresh wins, because page is set back to 1 after the
        // increment.
        this.isRefresh = isRefresh;
        if (isMore) {
            page++;
        }
        if (isRefresh) {
            page = 1;
        }
        // In ad mode the list request goes through requestGDTAD, which may load native ads before
        // posting it.
        if (isOpenGdtAd) {
            requestGDTAD();
        } else {
            HttpParamsTool.post(this, creatParams(page), latest(handler));
        }
    }

    /**
     * Builds the list request body and mirrors the same fields plus the method name into dbJson,
     * whose string form is the cache key read and written by the handler.
     */
    private String creatParams(int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            if (kindId != -1) {
                object.put("kindId", kindId);
            }
            object.put("curPage", page);
            // The page size of 20 is what parserResult compares against to decide whether more
            // pages exist.
            object.put("pageSize", 20);

            // dbJson is reused across calls, so it always describes the most recent request.
            dbJson.put("siteID", PublicUtils.getCityId());
            if (kindId != -1) {
                dbJson.put("kindId", kindId);
            }
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetLifeServiceData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetLifeServiceData", object);
    }

    private void onBottom() {
        // Both guards must pass; switching the footer to style 0 and setting isLoading before the
        // request keeps further scroll events from starting another load.
        if (!mLifeServiceAdapter.isCanLoadMore()) {
            return;
        }
        if (isLoading) {
            return;
        }
        mLifeServiceAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    /**
     * Footer retry action; it repeats onBottom's load-more request but skips the adapter's
     * isCanLoadMore check and swallows any exception.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {
            try {
                if (isLoading) {
                    return;
                }
                mLifeServiceAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            // A refresh response forces page back to 1 so it is handled as a first page.
            super.onSuccess(content);
            isLoading = false;
            if (isRefresh) {
                isRefresh = false;
                page = 1;
            }
            // On a first page: the refresh-done event is posted, the raw response is cached under
            // dbJson and the old list is dropped before parsing.
            if (page == 1) {
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                LifeServerModel.saveAndUpdate(LifeServerModel.class, dbJson.toString(), content);
                mDatas.clear();
            }
            // kindList is emptied on every page so the tabs are rebuilt only from what this
            // response carries.
            kindList.clear();
            parserResult(content);
        }

        @Override
        public void onFailure(Throwable error) {
            // A failed refresh only posts the refresh-done event and keeps the current list.
            super.onFailure(error);
            mUtils.showConnectFail(error);
            isLoading = false;
            if (isRefresh) {
                isRefresh = false;
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
            } else {
                // A failed first page falls back to the cached response for the same request key;
                // without a cache page drops to 0, so a later retry's increment asks for page 1
                // again.
                if (page == 1) {
                    LifeServerModel obj = LifeServerModel.getCacheData(LifeServerModel.class, dbJson.toString());
                    if (obj != null) {
                        mDatas.clear();
                        kindList.clear();
                        parserResult(obj.getContent());
                    } else {
                        page--;
                        mLifeServiceAdapter.setLoadStyle(3);
                    }
                } else {
                    // Undoes the load-more increment, e.g. a failed request for page 3 sets page
                    // back to 2 and shows footer style 3, so a retry asks for page 3 again.
                    page--;
                    mLifeServiceAdapter.setLoadStyle(3);
                }
            }
        }
    };

    /**
     * Expects a JSON object whose "Extend" holds the recommend block and whose "ServerInfo" holds
     * the kinds and the service list; a missing key throws JSONException and ends in
     * setRefreshError.
     */
    private void parserResult(String jsonStr) {
        if (jsonStr != null) {
            Gson gson = new Gson();
            try {
                JSONObject object = new JSONObject(jsonStr);
                LifeServerShopDEntity adV = gson.fromJson(object.getString("Extend"), new TypeToken<LifeServerShopDEntity>() {
                }.getType());
                LifeServerREntity serviceEntity = gson.fromJson(object.getString("ServerInfo"), LifeServerREntity.class);
                if (serviceEntity != null) {
                    // Tabs are rebuilt only when the response carries kinds; otherwise the
                    // existing row stays.
                    if (serviceEntity.getInfokindList() != null && serviceEntity.getInfokindList().size() > 0) {
                        kindList.addAll(serviceEntity.getInfokindList());
                        initChoose();
                    }
                    if (serviceEntity.getLifeServiceList() != null && serviceEntity.getLifeServiceList().size() > 0) {
                        List<Object> mData = new ArrayList<>();
                        mData.addAll(serviceEntity.getLifeServiceList());
                        if (mData.size() > 0) {
                            // A short page means the last page: for example 13 entries set footer
                            // style 2, while a full 20 leave style 0 so scrolling can load more.
                            if (mData.size() < 20) {
                                mLifeServiceAdapter.setLoadStyle(2);
                            } else {
                                mLifeServiceAdapter.setLoadStyle(0);
                            }
                            // On page 1 the recommend block goes in at index 5 (the sixth item)
                            // when there are at least five entries, and firstAd moves from 10 to
                            // 11 so the first ad still follows ten non-ad items; times restarts
                            // because the list was cleared.
                            if (page == 1) {
                                firstAd = 10;
                                if (adV != null) {
                                    if (adV.getRecommendList() != null && adV.getRecommendList().size() > 0) {
                                        if (mData.size() >= 5) {//首页广告显示第6个item上
                                            mData.add(5, adV);
                                            firstAd = 11;
                                        }
                                    }
                                }
                                times = 0;
                            }

                            mDatas.addAll(mData);
                            // insertAD runs after each appended page, and times carries over
                            // between pages so ads continue at the next seat.
                            if (isOpenGdtAd) {
                                insertAD();
                            }
                            mLifeServiceAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty service list ends paging with footer style 2.
                        setRefreshError();
                        mLifeServiceAdapter.notifyDataSetChanged();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                setRefreshError();
                mLifeServiceAdapter.notifyDataSetChanged();
            }
        } else {
            setRefreshError();
        }
    }

    private void questAD() {
        // Starts an ad request through QuestGMADFirst bound to the host activity; insertAD pairs
        // each such call with an AdSpace placeholder of adType 0.
        QuestGMADFirst.getInstance().withADID("947917988").withActivity(getActivity()).startQuest();
    }

    /**
     * Number of ad seats already passed since the last first page.
     */
    private int times = 0;
    private int firstAd = 10;//开始插入的
    private int adStep = 10;//多少个数据一个广告

    //数据中插入广告
    private void insertAD() {
        // Places ads one seat at a time and calls itself until the list is too short for the next
        // seat.
        String adPlart = AdManager.getInstance().getAdPlartForm(31, 0);
        // Each earlier ad takes one slot, hence the extra + times: with firstAd 10 and adStep 10
        // the seats are 10, 21, 32. A 20-item page gets one ad at 10 (21 items); seat 21 needs at
        // least 22 items, so it waits. After a second page (41 items) ads go in at 21 and 32, then
        // seat 43 needs 46 and stops.
        int seat = firstAd + adStep * times + times;
        if (mDatas.size() >= times + seat) {
            // The first banner view is inserted at every seat while any banner exists.
            if (mAdViewList.size() > 0) {
                mDatas.add(seat, mAdViewList.get(0));
            } else {
                if (adPlart != null && !adPlart.equals("")) {
                    // A comma-separated platform value, an unknown value and a missing value all
                    // get a questAD call plus an adType 0 placeholder.
                    if (adPlart.contains(",")) {
                        questAD();
                        AdSpace space = new AdSpace();
                        space.adType = 0;
                        space.view = null;
                        mDatas.add(seat, space);
                    } else if (adPlart.equals("2")) {
                        // times still advances when this branch or the "4" branch adds nothing, so
                        // that seat is passed over and the next one is computed as if it had been
                        // filled.
                        if (adViews.size() > 0) {
                            mDatas.add(seat, adViews.get(0));
                            adViews.remove(0);
                        }
                    } else if (adPlart.equals("3")) {
                        AdSpace space = new AdSpace();
                        space.adType = 1;
                        space.view = null;
                        mDatas.add(seat, space);
                    } else if (adPlart.equals("4")) {
                        AdSpace space = new AdSpace();
                        if (mGMList.size() > 0) {
                            space.adType = 2;
                            space.view = null;
                            space.object = mGMList.get(0);
                            mDatas.add(seat, space);
                            mGMList.remove(0);
                            if(mGMList.size()<2){
                                requestADMO();
                            }
                        }else{
                            requestADMO();
                        }
                    } else {
                        questAD();
                        AdSpace space = new AdSpace();
                        space.adType = 0;
                        space.view = null;
                        mDatas.add(seat, space);
                    }
                } else {
                    questAD();
                    AdSpace space = new AdSpace();
                    space.adType = 0;
                    space.view = null;
                    mDatas.add(seat, space);
                }
            }
            times++;
            insertAD();
        }
    }

    //刷新请求失败
    private void setRefreshError() {
        // Posts the refresh-done event when the failing load was a refresh, then marks the footer
        // with style 2.
        if (isRefresh) {
            EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
        }
        mLifeServiceAdapter.setLoadStyle(2);
    }
//==================================================中间广告=========================================================
    /**
     * 广告图片高度
     */
    int guangGaoHeight;
    // 广告缓存键
    private String dbAdvJson = "PHSocket_GetDivInfo";
    // 成功回调
    PostHandler guanggaoHandler = new PostHandler() {
        // A "1000" code inside MessageList counts as success: the response is cached and turned
        // into banners. Any other code falls back to the cached banners or, without a cache, to
        // native ads. The list is requested at the end in every case, including a parse error.
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONObject obj = new JSONObject(jsonObject.getString("MessageList"));
                if (obj.getString("code").equals("1000")) {
                    HouseNewModel.saveAndUpdate(HouseNewModel.class, dbAdvJson, content);
                    setGuangGaoData(content);
                } else {
                    HouseNewModel obs = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJson);
                    if (obs != null) {
                        setGuangGaoData(obs.getContent());
                    } else {
                        requestGDTAD();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestData(false, false);
        }

        // 失败回调
        @Override
        public void onFailure(Throwable error) {
            // Same fallback as a non-success code: cached banners if present, otherwise
            // requestGDTAD, then the list request.
            super.onFailure(error);
            HouseNewModel obs = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJson);
            if (obs != null) {
                setGuangGaoData(obs.getContent());
            } else {
                requestGDTAD();
            }
            requestData(false, false);
        }
    };

    private void initAD() {
        HttpParamsTool.post(getActivity(), guanggaoCreateParams(), guanggaoHandler);
        // Banner height is a fixed fraction of the screen width; for example a 1080-pixel-wide
        // screen gives 285 pixels. setGuangGaoData sizes every banner with it.
        guangGaoHeight = (int) (CcooApp.mScreenWidth * 0.2638888888888889);
    }

    private String guanggaoCreateParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            // Fixed type codes that select the banner set; the site ID comes from the current
            // city.
            jsonObject.put("btype", 2568);
            jsonObject.put("stype", 2665);
            jsonObject.put("rtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Appending the request JSON makes the banner cache key specific to the city and these
        // type codes.
        dbAdvJson += jsonObject.toString();
        return Parameter.createnewsParam("PHSocket_GetDivInfo", jsonObject);
    }

    /**
     * 设置广告数据
     *
     * @param result 返回结果
     */
    public void setGuangGaoData(String result) {
        // Builds one clickable banner view per DivBrandInfoList entry, each screen-wide and
        // guangGaoHeight tall, opening the entry's target through PageTurnUtils on tap. An empty
        // result or any parse error falls back to requestGDTAD.
        if (result != null && !result.equals("")) {
            try {
                JSONObject obj = new JSONObject(result);
                // Also rejects a ServerInfo whose text is the literal string null.
                if (obj.get("ServerInfo") != null && !obj.getString("ServerInfo").equals("null")) {
                    JSONObject bobj = new JSONObject(obj.getString("ServerInfo"));
                    if (bobj.has("DivBrandInfoList")) {
                        JSONArray array = bobj.getJSONArray("DivBrandInfoList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            //进行渲染
                            final MallMainBean viewPagerBean = new MallMainBean();
                            viewPagerBean.setTitle(object.optString("Title"));
                            viewPagerBean.setMemo(object.optString("Memo"));
                            viewPagerBean.setPic(object.optString("Pic"));
                            viewPagerBean.setBottomPic(object.optString("BottomPic"));
                            viewPagerBean.setUrlType(object.optString("UrlType"));
                            viewPagerBean.setWeburl(object.optString("Weburl"));
                            viewPagerBean.setNId(object.optString("NId"));
                            viewPagerBean.setChannelType(object.optString("channelType"));
                            viewPagerBean.setChannelUrl(object.optString("channelUrl"));
                            viewPagerBean.setChannelInfo(object.optString("channelInfo"));
                            viewPagerBean.setVideoUrl(object.optString("VideoUrl"));
                            viewPagerBean.setVideoPic(object.optString("VideoPic"));
                            View view = LayoutInflater.from(getActivity()).
                                    inflate(R.layout.mall_house_guanggao_item, null);
                            SimpleDraweeView mImageView = view.findViewById(R.id.image);
                            LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
                            bannerParams.width = CcooApp.mScreenWidth;
                            bannerParams.height = guangGaoHeight;
                            mImageView.setLayoutParams(bannerParams);
                            ImageLoaderTools.display(viewPagerBean.getPic(), mImageView, CcooApp.mScreenWidth, guangGaoHeight);
                            mImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PageTurnUtils.turnPage(viewPagerBean.getNId(), viewPagerBean.getUrlType()
                                            , viewPagerBean.getWeburl(), viewPagerBean.getTitle(), getActivity());
                                }
                            });
                            mAdViewList.add(view);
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

    //中间广告
    private void requestGDTAD() {
        // Posts the list request at once when banners exist or at least two native views are
        // cached, two being the batch size questCurrentAD loads; otherwise platform "2" loads
        // native ads first and posts the list from the ad callback.
        if (mAdViewList.size() > 0 || adViews.size() > 1) {
            HttpParamsTool.post(this, creatParams(page), latest(handler));
        } else {
            String adPlart = AdManager.getInstance().getAdPlartForm(31, 0);
            if (adPlart != null && !adPlart.equals("")) {
                if (adPlart.equals("2")) {
                    questCurrentAD();
                } else {
                    HttpParamsTool.post(this, creatParams(page), latest(handler));
                }
            } else {
                HttpParamsTool.post(this, creatParams(page), latest(handler));
            }
        }
    }
    //==================================================中间广告结束======================================================

    private void questCurrentAD() {
        // Full width with automatic height; two ads are requested per load. Both onADLoaded and
        // onNoAD go on to post the list request, so the page loads whether or not ads arrive.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(getActivity(), adSize, "5091357554512801", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                for (NativeExpressADView nativeExpressADView : list) {
                    // Adding at index size appends, keeping the order in which ads were loaded.
                    adViews.add(adViews.size(), nativeExpressADView);
                }

                HttpParamsTool.post(this, creatParams(page), latest(handler));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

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

            @Override
            public void onNoAD(AdError adError) {
                HttpParamsTool.post(this, creatParams(page), latest(handler));
            }
        });
        //同时请求的广告条数
        nativeExpressAD.loadAD(2);
    }

    //=================GM中插=================
    private List<ADSuyiNativeAdInfo> mGMList = new ArrayList<>();

    /**
     * Loads mediation native ads at screen width and appends them to mGMList, which insertAD reads
     * for platform "4"; the other callbacks do nothing.
     */
    private void requestADMO() {
        ADMobileExpressAD.getInstance().withActivity(getActivity())
                .withWidth(CcooApp.getScreenWidth(getActivity())).withListener(new ADMobileADListener() {
            @Override
            public void onAdLoad(List<ADSuyiNativeAdInfo> list) {
                mGMList.addAll(list);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {

            }
        }).quest();
    }

}
