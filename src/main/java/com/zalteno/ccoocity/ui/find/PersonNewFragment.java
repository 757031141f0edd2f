/*
 * Shows a paged list of resume entries fetched by a POST request, with ad entries mixed into the
 * same list. When ads are switched on for position (30, 0), initView first fetches banner config,
 * and its handler builds banner views and then starts the list request; requestGDTAD may also
 * preload NativeExpressAD views before posting. Each list response goes through handler to
 * setData, which appends entries to datas, calls insertAD to splice ad entries in at fixed
 * spacing, and refreshes the adapter. The fields page, isRefresh and isLoading are shared by the
 * scroll listener, requestData and the handler callbacks, and handler must be built before any
 * request is sent.
 */
package com.zalteno.ccoocity.ui.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.ADMobileADListener;
import com.zalteno.ccoocity.ui.commutil.ad.ADMobileExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtBaseManager;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.db.HouseNewModel;
import com.zalteno.ccoocity.ui.commutil.db.NewJobModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.redpart.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * datas is handed to the adapter at creation and afterwards is only changed in place, never
 * reassigned; each batch of changes in setData ends with notifyDataSetChanged.
 */
public class PersonNewFragment extends BaseHoverItemFragment {
    /**
     * Page number sent as pageindex, starting at 1; it is raised before a load-more request and
     * lowered again when that request fails.
     */
    private int page = 1;
    /**
     * Page to go back to if a refresh fails; requestData sets it when a refresh starts.
     */
    private int pageBeforeRefresh = 1;
    /**
     * isRefresh marks the pending request as a refresh until a handler callback clears it;
     * isLoading blocks a second load-more while one is pending and is cleared in both handler
     * callbacks.
     */
    private boolean isRefresh, isLoading;
    private ZhaoPinPersonNewAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * True when ads are on for position (30, 0); list requests then go through requestGDTAD, and
     * setData splices ads in.
     */
    private boolean isOpenGdtAd = false;
    /**
     * Mixed item list holding resume entries plus ad entries, which may be banner Views,
     * NativeExpressADView objects or AdSpace placeholders.
     */
    private List<Object> datas = new ArrayList<>();;
    /**
     * Banner views built by setGuangGaoData; each call appends to this list, and a page-1 reload
     * does not clear it.
     */
    private ArrayList<View> mAdViewList = new ArrayList<View>();
    /**
     * Mirror of the list request's parameters, used as the NewJobModel cache key; each creatParams
     * call rewrites it.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * Queue of loaded NativeExpressADView objects; insertAD takes views from the front.
     */
    private List<NativeExpressADView> adViews = new ArrayList<NativeExpressADView>();
    /**
     * Number of ad slots handled since the last page-1 load; it drives the insertAD position
     * formula and indexes mAdViewList.
     */
    private int times = 0;
    /**
     * The first ad goes after this many list entries, and after that one ad follows every adStep
     * entries.
     */
    private int firstAd = 10;
    private int adStep = 10;
    private int lastAdType = 2;
    /**
     * Cache key for the banner response; guanggaoCreateParams replaces it with the method name
     * followed by the request JSON.
     */
    private String dbAdvJson="PHSocket_GetDivInfo";
    private AdGdtBaseManager adGdtBaseManager;
    private CcooStringCallBack handler;
    /**
     * Stores the given type under the key "type" in the arguments bundle.
     */
    public static PersonNewFragment getInstance(int type){
        PersonNewFragment fragment=new PersonNewFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.job_base_fragment,container,false);
        initView(view);
        return view;
    }

    /**
     * Sets up the list, its scroll handling and the first request; with ads on, the first list
     * request is sent from guanggaoHandler rather than directly from here.
     */
    private void initView(View view) {

        if(AdManager.getInstance().isOpenADs(30,0)){
            isOpenGdtAd = true;
        }
        recyclerView=view.findViewById(R.id.recyclerView);
        mAdapter=new ZhaoPinPersonNewAdapter(datas,getActivity(),new MyCallback());
        //默认布局
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // lastPosition is -1 when nothing is visible. With 20 items, onBottom fires once
                // the last visible position reaches 15. This check runs only when the scroll state
                // changes, not on every scroll step.
                if (lastPosition > 0) {
                    if (lastPosition >= itemCount - 5) {
                        onBottom();
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 继续加载
                    ImageLoaderTools.resume();

                } else {
                    // 停止加载
                    ImageLoaderTools.pause();
                }
            }
        });
        // handler must exist before the requests below, since requestData and the ad callbacks
        // post with it.
        initHandler();
        if(AdManager.getInstance().isOpenADs(30,0)){
            isOpenGdtAd = true;
            String currentAd = AdManager.getInstance().getAdPlartForm(30, 0);
            // Platform "4" ads are preloaded into mGMList so insertAD may have some ready for the
            // first page.
            if(currentAd.equals("4")){
                requestADMO();
            }
            initAD();
        }else {
            requestData(false,false);
        }
    }

    /**
     * Adjusts page, then sends the list request, either directly or through requestGDTAD when ads
     * are on. For example, on page 3 a load-more raises page to 4. A refresh from page 3 stores 3
     * in pageBeforeRefresh and restarts at 1. A refresh that is also a load-more from page 3
     * raises page to 4, stores 3 and restarts at 1.
     */
    @Override
    public void requestData(boolean isRefresh, boolean isLoadMore) {
        this.isRefresh=isRefresh;
        if(isLoadMore){
            page++;
        }
        if(isRefresh){
            pageBeforeRefresh=isLoadMore?page-1:page;
            page=1;
        }
        if(isOpenGdtAd){
            requestGDTAD();
        }else {
            HttpParamsTool.post(this,creatParams(page),handler);
        }
    }

    /**
     * Starts a load-more only when the adapter still allows more and none is pending; isLoading is
     * set before the request so repeated scroll-state events do not send duplicates.
     */
    private void onBottom() {

        if (!mAdapter.isCanLoadMore()) {
            return;
        }
        if (isLoading) {
            return;
        }
        mAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false,true);
    }

    /**
     * Builds the request for one page of 20 entries with datatype 2, and writes the same fields
     * into dbJson so the cache key matches the request just built.
     */
    private String creatParams(int page){
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("pageindex", page);
            json.put("pagesize", 20);
            json.put("datatype", 2);
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("pageindex", page);
            dbJson.put("pagesize", 20);
            dbJson.put("datatype", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetPostZhaopinHomeIndexListData", json);

        return param;
    }

    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                isLoading = false;
                super.onSuccess(content);
                if (isRefresh) {
                    page = 1;
                    isRefresh = false;
                }
                // Only the first page is cached, under dbJson, so a later failed first-page load
                // can fall back to it.
                if (page < 2) {
                    NewJobModel.saveAndUpdate(NewJobModel.class, dbJson.toString(), content);
                }
                setData(content);

            }

            @Override
            public void onFailure(Throwable error) {
                CustomToast.showToastError1(getActivity());
                PacyLogUtils.i(error.toString());
                isLoading = false;
                // A failed refresh restores the page it started from and leaves the list as it
                // was. A failed first-page load shows the cached first page if one exists.
                // Otherwise, and for any later page, page is lowered back and the footer gets load
                // style 3.
                if (isRefresh) {
                    isRefresh = false;
                    page = pageBeforeRefresh;
                } else {
                    if (page == 1) {
                        NewJobModel cacheData = NewJobModel.getCacheData(
                                NewJobModel.class, dbJson.toString());
                        if (cacheData != null) {
                            setData(cacheData.getContent());
                        } else {
                            page--;
                            mAdapter.setLoadStyle(3);
                        }
                    } else {
                        page--;
                        mAdapter.setLoadStyle(3);
                    }
                }
            }
        };
    }

    /**
     * Parses a list response into JobMainBean; a missing ServerInfo sets load style 3 and leaves
     * datas unchanged. Page 1 replaces the list and resets times so ad positions restart, and
     * other pages append.
     */
    private void setData(String result){
        JobMainBean bean = (JobMainBean) JsonUtil.jsonToList(result, JobMainBean.class);
        if(bean.getServerInfo()!=null){
            if (page == 1) {
                datas.clear();
                times = 0;
            }
            // A page with fewer than 10 entries sets load style 2, although 20 are requested per
            // page.
            if (bean.getServerInfo().getResumeInfoList().getResumeInfoList().size() < 10) {
                mAdapter.setLoadStyle(2);
            }
            List<Object> list= new ArrayList<>();
            list.addAll(bean.getServerInfo().getResumeInfoList().getResumeInfoList());
            datas.addAll(list);
            // Ads are spliced in after the entries are added, so insertAD sees the new list size.
            if(isOpenGdtAd){
                insertAD();
            }
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter.setLoadStyle(3);
        }
    }


    /**
     * Handles one ad slot per pass and calls itself until the list is too short for the next slot.
     * The slot for pass t is 10 + 10*t + t, counting the t entries inserted before it: 10, 21, 32.
     * Pass t runs only when datas holds at least slot + t items. Assuming each pass inserts, 20
     * entries on page 1 fill only slot 10 (21 items, and pass 1 needs 22); page 2 brings 41 items
     * and fills slots 21 and 32.
     */
    private void insertAD(){
        String currentAd = AdManager.getInstance().getAdPlartForm(30, 0);
        int ads = firstAd + adStep * times;
        int index =  ads + times;
        if (datas.size() >= index + times) {
            if (mAdViewList.size() > 0) {
                // Banner views built by setGuangGaoData take priority over network ads.
                // A View has one parent, so each banner fills one slot; later slots stay empty.
                if (times < mAdViewList.size()) {
                    datas.add(index, mAdViewList.get(times));
                }
            } else {
                // The platform code picks the entry type. A code with a comma, a null or empty
                // code, or an unlisted code gets an adType 0 placeholder after questAD starts a
                // load. "2" takes a queued NativeExpressADView, "3" gets an adType 1 placeholder,
                // and "4" takes a queued mGMList ad as adType 2.
                if (currentAd != null && !("").equals(currentAd)) {
                    if(currentAd.contains(",")){
                        questAD();
                        AdSpace adSpace = new AdSpace();
                        adSpace.adType =  0;
                        adSpace.view = null;
                        datas.add(index, adSpace);
                    }else {
                        if(currentAd.equals("2")){
                            // With no view queued, nothing is inserted at this slot.
                            if(adViews.size()>0){
                                datas.add(index, adViews.get(0));
                                adViews.remove(0);
                            }
                        }else if (currentAd.equals("3")){
                            AdSpace adSpace = new AdSpace();
                            adSpace.adType =  1;
                            adSpace.view = null;
                            datas.add(index, adSpace);
                        }else if (currentAd.equals("4")){
                            AdSpace adSpace = new AdSpace();
                            // With the queue empty, nothing is inserted at this slot, and
                            // requestADMO refills the queue for later passes.
                            if(mGMList.size()>0){
                                adSpace.adType =  2;
                                adSpace.view = null;
                                adSpace.object = mGMList.get(0);
                                datas.add(index, adSpace);
                                mGMList.remove(0);
                                // Requests more ads once fewer than two remain queued.
                                if(mGMList.size()<2){
                                    requestADMO();
                                }
                            }else {
                                requestADMO();
                            }
                        }else {
                            questAD();
                            AdSpace adSpace = new AdSpace();
                            adSpace.adType =  0;
                            adSpace.view = null;
                            datas.add(index, adSpace);
                        }

                    }
                }else {
                    questAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType =  0;
                    adSpace.view = null;
                    datas.add(index, adSpace);
                }
            }
            // times advances whether or not an entry was inserted, so a skipped slot is not
            // retried on this page.
            times++;
            insertAD();
        }
    }

    /**
     * Starts a GMNativeExpressAD load with a fixed ad ID at screen width; every listener callback
     * is empty, so nothing in this fragment uses the result.
     */
    private void questAD() {
        GMNativeExpressAD.getInstance().withADID("947917987").withAdd(false) .withWidth(CcooApp.getScreenWidth(getActivity())).withActivity(PublicUtils.scanForActivity(getActivity())) .withListener(new GMADListener() {
            @Override
            public void onAdClick() {

            }
            @Override
            public void onAdLoaded(Object object) {

            }
            @Override
            public void onAdError() {

            }
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdRenderSuccess(Float width,Float height) {

            }
        }).quest();
    }

    /**
     * Decides whether to preload NativeExpressAD views before the list request. If banner views
     * exist, more than one view is queued, or the platform is not "2", the list request goes out
     * at once. Otherwise questCurrentAD loads ads and its callbacks send the list request.
     */
    private void requestGDTAD() {
        if(mAdViewList.size()>0||adViews.size()>1){
            HttpParamsTool.post(this,creatParams(page),handler);
        }else {
            String currentAd = AdManager.getInstance().getAdPlartForm(30, 0);
            if (currentAd != null && !("").equals(currentAd)) {
                if(currentAd.equals("2")){
                    questCurrentAD();
                }else {
                    HttpParamsTool.post(this,creatParams(page),handler);
                }

            }else {
                HttpParamsTool.post(this,creatParams(page),handler);
            }
        }
    }

    /**
     * Requests three express ads at full width and content height; both onNoAD and onADLoaded send
     * the list request, so the list loads whether or not ads arrive. Loaded views go to the end of
     * adViews.
     */
    private void questCurrentAD() {
        ADSize adSize = new ADSize(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(getActivity(), adSize, "9070370040960361", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                HttpParamsTool.post(this,creatParams(page),handler);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                for (NativeExpressADView adView:list
                ) {
                    adViews.add(adViews.size(),adView);
                }
                HttpParamsTool.post(this,creatParams(page),handler);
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
        nativeExpressAD.loadAD(3);
    }

    /**
     * Posts the banner config request; guanggaoHandler then starts the first list load.
     */
    private void initAD() {
        HttpParamsTool.post(getActivity(),guanggaoCreateParams(),guanggaoHandler);
    }
    /**
     * Requests banner entries for fixed btype and stype values. It sets dbAdvJson to the method
     * name plus the request JSON, which includes siteID, so each city's response is cached under
     * its own key.
     */
    private String guanggaoCreateParams(){
        JSONObject json = new JSONObject();
        try {
            json.put("siteID",
                    PublicUtils.getCityId());
            json.put("btype", 2573);
            json.put("stype", 2655);
            json.put("rtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dbAdvJson = "PHSocket_GetDivInfo"+json.toString();
        String param=Parameter.createnewsParam("PHSocket_GetDivInfo",json);

        return param;
    }

    /**
     * Handles the banner response. A MessageList code other than "1000" falls back to the cached
     * banner response, or to requestGDTAD when there is none; a "1000" response is cached and
     * used. In every case, including a JSON error, requestData(false,false) then loads the first
     * page.
     */
    PostHandler guanggaoHandler = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                JSONObject obj = new JSONObject(content);
                JSONObject msg = null;
                msg = new JSONObject(obj.getString("MessageList"));
                if (!msg.getString("code").equals("1000")) {
                    //取本地数据
                    HouseNewModel cacheData = HouseNewModel.getCacheData(
                            HouseNewModel.class, dbAdvJson);
                    if (cacheData != null) {
                        setGuangGaoData(cacheData.getContent());
                    }else {
                        requestGDTAD();
                    }
                } else {
                    HouseNewModel.saveAndUpdate(HouseNewModel.class,dbAdvJson,content);
                    setGuangGaoData(content);
                }
                requestData(false,false);
            } catch (JSONException e) {
                e.printStackTrace();
                requestData(false,false);
            }
        }

        @Override
        public void onFailure(Throwable error) {

            // On a network failure, the cached banner response is used if present, otherwise
            // requestGDTAD runs; the first page is requested afterwards either way.
            super.onFailure(error);
            HouseNewModel cacheData = HouseNewModel.getCacheData(
                    HouseNewModel.class, dbAdvJson);
            if (cacheData != null) {
                setGuangGaoData(cacheData.getContent());
            } else {
                requestGDTAD();
            }
            requestData(false,false);


        }
    };

    /**
     * Turns each DivBrandInfoList entry into a clickable banner View appended to mAdViewList,
     * which insertAD uses before any network ads. Empty content or a parse error leads to
     * requestGDTAD instead. A missing ServerInfo key makes json.get throw, which lands in the
     * catch block.
     */
    public void setGuangGaoData(String content) {
        if (content != null && !content.equals("")) {
            try {
                JSONObject json = new JSONObject(content);
                JSONObject json2 = null;
                if (json.get("ServerInfo") != null
                        && !json.getString("ServerInfo").equals("null")) {
                    json2 = new JSONObject(json.getString("ServerInfo"));
                    if (json2.has("DivBrandInfoList")) {
                        JSONArray jsonArry = json2
                                .getJSONArray("DivBrandInfoList");
                        for (int i = 0; i < jsonArry.length(); i++) {
                            JSONObject jsonObj = jsonArry
                                    .optJSONObject(i);
                            MallMainBean viewPagerBean = new MallMainBean();
                            viewPagerBean.setTitle(jsonObj
                                    .optString("Title"));
                            viewPagerBean.setMemo(jsonObj
                                    .optString("Memo"));
                            viewPagerBean.setPic(jsonObj.optString("Pic"));
                            viewPagerBean.setBottomPic(jsonObj
                                    .optString("BottomPic"));
                            viewPagerBean.setUrlType(jsonObj
                                    .optString("UrlType"));
                            viewPagerBean.setWeburl(jsonObj
                                    .optString("Weburl"));
                            viewPagerBean
                                    .setNId(jsonObj.optString("NId"));
                            viewPagerBean.setChannelType(jsonObj
                                    .optString("channelType"));
                            viewPagerBean.setChannelUrl(jsonObj
                                    .optString("channelUrl"));
                            viewPagerBean.setChannelInfo(jsonObj
                                    .optString("channelInfo"));
                            viewPagerBean.setVideoUrl(jsonObj
                                    .optString("VideoUrl"));
                            viewPagerBean.setVideoPic(jsonObj
                                    .optString("VideoPic"));

                            View mView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_house_guanggao_item, null);
                            SimpleDraweeView imageView = (SimpleDraweeView) mView.findViewById(R.id.image);

                            // Banner height is 0.2638888888888889 of the screen width; on a
                            // 1080-pixel-wide screen that is 285 pixels.
                            int mMingxingHeight = (int) (CcooApp.mScreenWidth * 0.2638888888888889);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            params.width = CcooApp.mScreenWidth;
                            params.height = mMingxingHeight;
                            imageView.setLayoutParams(params);
                            ImageLoaderTools.display(viewPagerBean.getPic(), imageView, CcooApp.mScreenWidth, mMingxingHeight);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PageTurnUtils.turnPage(viewPagerBean.getNId(), viewPagerBean.getUrlType(),
                                            viewPagerBean.getWeburl(), viewPagerBean.getTitle(), getActivity());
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
     * Queue of ADSuyiNativeAdInfo ads for platform "4"; requestADMO fills it and insertAD takes
     * ads from the front.
     */
    private List<ADSuyiNativeAdInfo> mGMList = new ArrayList<>();

    /**
     * Loads express ads at screen width through ADMobileExpressAD and appends each loaded batch to
     * mGMList; the other callbacks are empty.
     */
    private void requestADMO() {
        ADMobileExpressAD.getInstance().withActivity(getActivity()).withWidth(CcooApp.getScreenWidth(getActivity())).withListener(new ADMobileADListener() {
            @Override
            public void onAdShow() {

            }
            @Override
            public void onAdLoad(List<ADSuyiNativeAdInfo> nativeADDataRefs) {
                mGMList.addAll(nativeADDataRefs);
            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {

            }
        }).quest();
    }


    @Override
    public void autoScrollTop() {

    }


    /**
     * Retry hook for the load-more footer: it asks for the next page unless a load is pending,
     * without the isCanLoadMore check that onBottom makes. Any exception is logged and dropped.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack{
        @Override
        public void onErrorReload() {
            try {
                if(isLoading){
                    return;
                }
                mAdapter.setLoadStyle(0);
                isLoading=true;
                requestData(false, true);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
