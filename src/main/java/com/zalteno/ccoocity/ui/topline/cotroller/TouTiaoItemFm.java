/*
 * Shows one channel of a feed in a RecyclerView, and picks the adapter, the layout and an optional
 * banner head from three style codes passed in the arguments. getQueryParams builds each page
 * request. The base list fragment's success or error callback hands the JSON to parserResult,
 * which fills one of five backing lists and refreshes the adapter. For styles 2004, 2011, 2013 and
 * 2015, ads are requested in receiveData and then slotted into the list. Style 2004 gets native
 * express entries at fixed offsets within each full page; the other three get site banners, pooled
 * native views or AdSpace placeholders at positions 11, 22, 33 and so on. Reply and like events
 * arrive over EventBus and update matching rows for styles 2004 and 2005, and onDestroyView
 * unregisters and destroys the ad views held in the lists.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.AdGdtBaseManager;
import com.zalteno.ccoocity.ui.commutil.ad.GDTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GDTNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.QuestGMADFirst;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.db.HouseNewModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.event.AdCloseEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDialogReplyResult;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiInfo;
import com.zalteno.ccoocity.ui.topline.adapter.ErShouAdapter;
import com.zalteno.ccoocity.ui.topline.adapter.FangChanAdapter;
import com.zalteno.ccoocity.ui.topline.adapter.HuoDongAdapter;
import com.zalteno.ccoocity.ui.topline.adapter.KanJiaAdapter;
import com.zalteno.ccoocity.ui.topline.adapter.NaoNaoAdapter;
import com.zalteno.ccoocity.ui.topline.adapter.PinCheAdapter;
import com.zalteno.ccoocity.ui.topline.adapter.TieZiAdapter;
import com.zalteno.ccoocity.ui.topline.adapter.VideoAdapter;
import com.zalteno.ccoocity.ui.topline.adapter.XiuChangAdapter;
import com.zalteno.ccoocity.ui.topline.adapter.ZhaoPinAdapter;
import com.zalteno.ccoocity.ui.topline.adapter.ZhuanLanAdapter;
import com.zalteno.ccoocity.ui.topline.entity.TopFabuBean;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.view.LabelGridSpaceItemDecoration;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoBaoliaoHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoErShouHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoLunTanHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoZhuanLanHeadView;
import com.zalteno.ccoocity.ui.topline.view.WeiTouTiaoHeadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条，单独fragment,分为加载头部和加载 listview
 *
 */
public class TouTiaoItemFm extends BaseMulitListFragment implements HomePressRefresh {

    /**
     * Sent as channelID in every page request and in the cache key in dbJson, and also passed to
     * VideoAdapter for style 2005.
     */
    private String channelID;
    /**
     * Chooses the adapter in autoSetAdapter, which list parserResult fills, which ads questAD
     * loads, and which list error and receiveReplyOrZan read.
     */
    private int mStyleType;
    /**
     * Backing list for every style that has no dedicated list below: 2005 to 2008, 2010, 2012,
     * 2016 and any unlisted code. Its first item's ID becomes reqID on refresh.
     */
    private List<TouTiaoHeadBean.ServerInfoBean> adapterData = new ArrayList();
    /**
     * Raw list because, for style 2004, it holds ServerInfoBean rows mixed with GdtAdEntity ad
     * rows; that is why getQueryParams casts inside a try.
     */
    private List naonaoAdapterData = new ArrayList();
    /**
     * Timestamp sent with each page. It is reset to the current time on the first request or on a
     * refresh and reused for later pages, so one paging run shares one value.
     */
    private String lastTime;
    /**
     * Page number recorded by getQueryParams; parserResult keeps the head bean only when it is 1.
     */
    private int page;
    /**
     * ID of the first row currently shown (0 if none), sent only on refresh requests.
     */
    private int reqID;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private LabelGridSpaceItemDecoration mLabelGridSpaceItemDecoration;
    private int mHeadStyleType;
    /**
     * Head bean from the first page. Later pages reuse it for the banner head and the release
     * button, and error redraws from it when rows are already on screen.
     */
    private TouTiaoHeadBean mCacheTouTiaoHeadBean;
    private TouTiaoHeadView mTouTiaoHeadView;
    /**
     * Set only by questAD when the matching ad switch is open; each flag gates ad insertion for
     * its style in parserResult or parserResultNaonao.
     */
    private boolean isOpenNaonaoGdtAd = false;
    private boolean isOpenHouseAD = false;
    private boolean isOpenJobAD = false;
    private boolean isOpenCheAD = false;
    /**
     * Created in questAD for style 2004 only; it is handed to TieZiAdapter and supplies the ad for
     * each GdtAdEntity.
     */
    private AdGdtBaseManager adGdtBaseManager;
    //保存要显示的广告视图,先从原生获取。如果没有再从网络获取
    private List<View> adHouseLocalViews = new ArrayList<>();
    /**
     * Pool of native ad views for the house list; insertHouseAD takes from the front and
     * requestHouseAD appends to the end.
     */
    private List<View> adHouseViews = new ArrayList<>();
    /**
     * Site banner views built by setGuangGaoData for type 0; when non-empty they take priority
     * over every rule in insertJobAD.
     */
    private List<View> adJobLocalViews = new ArrayList<>();
    private List<View> adJobViews = new ArrayList<>();
    /**
     * Pool of native ad views for the car-pool list, filled by requestCheAD and drained by
     * insertCheAD; the car-pool list has no site banner pool.
     */
    private List<View> adCheViews = new ArrayList<>();
    private int mDataTypeId;
    private MyRecyclerScrollListener mListener;
    /**
     * These lists hold Object because, besides ServerInfoBean rows, they receive ad Views and
     * AdSpace placeholders from the insert methods.
     */
    private List<Object> cheAdapterData = new ArrayList<>();
    private List<Object> jobAdapterData = new ArrayList<>();
    private List<Object> houseAdapterData = new ArrayList<>();
    private boolean isNaonao = false;
    /**
     * Number of job ad slots already handled in the current list; success resets it to 0 together
     * with the list.
     */
    private int timesJob = 0;
    /**
     * With adStep, places ad slot t at firstJobAd + adStep * t + t, so the first three slots land
     * at 11, 22 and 33.
     */
    private int firstJobAd = 11;
    private int adStep = 10;
    private int timesChe = 0;
    private int firstCheAd = 11;
    private int timesHouse = 0;
    private int firstHouseAd = 11;
    /**
     * Count read from each response; on a refresh, any value of 0 or more is passed to
     * startUpdate.
     */
    private int GxNum;

    /**
     * Packs the four values under the keys that receiveData reads back, so a recreated fragment
     * gets them again from its arguments.
     */
    public static TouTiaoItemFm getInstance(String channelID, int StyleType, int mHeadStyleType, int DataTypeId) {
        TouTiaoItemFm fragment = new TouTiaoItemFm();
        Bundle bundle = new Bundle();
        bundle.putString("channelID", channelID);
        bundle.putInt("StyleType", StyleType);
        bundle.putInt("mHeadStyleType", mHeadStyleType);
        bundle.putInt("DataTypeId", DataTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView; the two @Subscribe methods below receive events
        // only between these calls.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void receiveData() {
        // Reads the arguments, then starts ad loading at once, so that ad data can arrive before
        // the first page is parsed.
        Bundle bundle = getArguments();
        channelID = bundle.getString("channelID");

        mStyleType = bundle.getInt("StyleType");
        mHeadStyleType = bundle.getInt("mHeadStyleType");
        mDataTypeId = bundle.getInt("DataTypeId");
        questAD();
    }

    /**
     * Each style checks its own AdManager switch: 2004 asks with mDataTypeId, while 2011, 2013 and
     * 2015 use fixed codes. Any other style loads no ads.
     */
    private void questAD() {

        if (mStyleType == 2004) {
            isNaonao = true;
            if (AdManager.getInstance().isOpenADs(0, mDataTypeId)) {
                isOpenNaonaoGdtAd = true;
                // autoSetAdapter reads isOpenNaonaoGdtAd and adGdtBaseManager, so TieZiAdapter
                // gets the manager only if this has already run.
                adGdtBaseManager = AdGdtBaseManager.getNaonaoList(mActivity);
                adGdtBaseManager.loadAd();
            }
        } else if (mStyleType == 2011) {
            if (AdManager.getInstance().isOpenADs(30, 0)) {
                isOpenJobAD = true;
                initJobAD();
            }
        } else if (mStyleType == 2013) {
            if (AdManager.getInstance().isOpenADs(0, 19)) {
                isOpenCheAD = true;
                initCheAD();
            }
        } else if (mStyleType == 2015) {
            if (AdManager.getInstance().isOpenADs(31, 0)) {
                isOpenHouseAD = true;
                initHouseAD();
            }
        }

    }


    @Override
    public String getQueryParams(int page) {
        // Stored so that parserResult can tell whether the response belongs to page 1.
        this.page = page;
        JSONObject jsons = new JSONObject();
        try {
            jsons.put("userID", PublicUtils.getUserIDInt());
            jsons.put("siteID", PublicUtils.getCityId());
            jsons.put("device", CcooApp.PHONEID);
            jsons.put("channelID", channelID);
            jsons.put("curPage", page);
            jsons.put("pageSize", 20);
            // Example: the first call finds lastTime empty and stores now; for page 2 without
            // refresh the stored value is sent again; a pull-to-refresh replaces it.
            lastTime = TextUtils.isEmpty(lastTime) || isRefresh ? PublicUtils.getNowFormatTimeForUpdate() : lastTime;
            jsons.put("lastTime", lastTime);
            // The ID is taken from whichever list the current style fills. For 2004 the first
            // entry may not be a ServerInfoBean, so a failed cast falls back to 0.
            if (isNaonao) {
                if (naonaoAdapterData.size() > 0) {
                    try {
                        reqID = ((TouTiaoHeadBean.ServerInfoBean) naonaoAdapterData.get(0)).getID();
                    } catch (Exception e) {
                        e.printStackTrace();
                        reqID = 0;
                    }
                } else {
                    reqID = 0;
                }
            } else {
                if (adapterData.size() > 0) {
                    reqID = adapterData.get(0).getID();
                } else {
                    reqID = 0;
                }
            }
            // Only refreshes carry reqID; paging requests leave it out.
            if (isRefresh) {
                jsons.put("reqID", reqID);
            }
            // dbJson has no page or time fields, so all pages of a channel share one cache key;
            // error looks up cached content with this key.
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("device", CcooApp.PHONEID);
            dbJson.put("channelID", channelID);
            dbJson.put("method", "PHSocket_GetAppChannelData");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Request body for the PHSocket_GetAppChannelData call, made from the parameters above.
        return Parameter.createnewsParam("PHSocket_GetAppChannelData", jsons);
    }

    @Override
    public void success(String content, boolean isRefresh) {
        // The two shared lists and the job, car-pool and house lists are cleared here, and the ad
        // slot counters start again.
        if (isRefresh || curPage == 1) {
            adapterData.clear();
            naonaoAdapterData.clear();
            jobAdapterData.clear();
            cheAdapterData.clear();
            houseAdapterData.clear();
            timesJob = 0;
            timesChe = 0;
            timesHouse = 0;
        }

        // parserResult appends to the lists, so the clearing above decides whether a response
        // replaces the rows or extends them.
        parserResult(content, isRefresh);
    }

    @Override
    public void error(Throwable t, boolean isRefresh) {
        // Picks the same list that parserResult fills for the current style, so the check below
        // sees whether any rows are on screen.
        List tempList = isNaonao ? naonaoAdapterData : mStyleType == 2011 ? jobAdapterData : mStyleType == 2013 ? cheAdapterData : mStyleType == 2015 ? houseAdapterData : adapterData;
        // With rows already shown, a failed request keeps them and offers reload instead of
        // replacing them with cached or error content.
        if (tempList.size() > 0) {
            showNormal();
            showClickToReloadView();
            if (mCacheTouTiaoHeadBean != null) {
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);
            }
            return;
        }

        // 先拿缓存数据
        TouTiaoModel cacheListData = getCacheListData(TouTiaoModel.class, dbJson.toString());
        // Cached content is parsed as a non-refresh, so startUpdate is not called for it; the
        // lists are only appended to, which is fine because this path runs only when the list is
        // empty.
        if (cacheListData != null) {
            showNormal();
            parserResult(cacheListData.getContent(), false);
            return;
        }
        // Reached only when nothing is on screen and no cached response exists for dbJson.
        showErrorView();
        // error
        showErrorView();
    }

    @Override
    public void initAfterViewCreated() {
        // Kept in a field, so the same instance is registered once here.
        mListener = new MyRecyclerScrollListener();
        recyclerView.addOnScrollListener(mListener);
        // Installs the adapter before the header view is added, and every later
        // notifyDataSetChanged targets this adapter.
        autoSetAdapter();
        setHeadView();
    }

    public void setHeadView() {
        // Codes 3001 to 3005 each get their own head view class. Any other code leaves
        // mTouTiaoHeadView null, which setHeadViewAndDecor checks before use.
        switch (mHeadStyleType) {
            case 3001:// 二手
                mTouTiaoHeadView = new TouTiaoErShouHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3002:// 论坛
                mTouTiaoHeadView = new TouTiaoLunTanHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3003:// 爆料
                mTouTiaoHeadView = new TouTiaoBaoliaoHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3004:// 微头条
                mTouTiaoHeadView = new WeiTouTiaoHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3005:// 专栏
                mTouTiaoHeadView = new TouTiaoZhuanLanHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            default:
                break;

        }
    }

    public void autoSetAdapter() {
        // Each case binds its adapter to the list that parserResult fills for the same code; a
        // style code with no case gets no adapter, and parserResult then skips the notify.
        switch (mStyleType) {
            case 2004:// 帖子
                // The ad manager is attached only when questAD opened ads for 2004, so the adapter
                // can draw the GdtAdEntity rows.
                TieZiAdapter tieZiAdapter = new TieZiAdapter(mActivity, naonaoAdapterData);
                if (isOpenNaonaoGdtAd) {
                    tieZiAdapter.setAdGdtBaseManager(adGdtBaseManager);
                }
                recyclerView.setAdapter(tieZiAdapter);
                break;
            case 2005:// 视频
                VideoAdapter videoAdapter = new VideoAdapter(mActivity, adapterData, channelID);
                // Stable IDs, a fixed size and no animation are set together for each two-column
                // grid style (2005, 2006, 2007, 2012).
                videoAdapter.setHasStableIds(true);
                recyclerView.setHasFixedSize(true);
                recyclerView.clearAnimation();
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // GAP_HANDLING_NONE stops the layout manager from moving items between columns;
                // the scroll listener invalidates decorations when the scroll state changes in
                // these layouts.
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                // Keeping the decoration in a field lets setHeadViewAndDecor switch its head flag
                // when the banner head is added or removed.
                mLabelGridSpaceItemDecoration = new LabelGridSpaceItemDecoration(5, true, 1);
                recyclerView.addItemDecoration(mLabelGridSpaceItemDecoration);
                recyclerView.setAdapter(videoAdapter);
                break;
            case 2006:// 脑脑样式
                NaoNaoAdapter naoNaoAdapter = new NaoNaoAdapter(mActivity, adapterData);
                naoNaoAdapter.setHasStableIds(true);
                recyclerView.setHasFixedSize(true);
                recyclerView.clearAnimation();
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                mLabelGridSpaceItemDecoration = new LabelGridSpaceItemDecoration(5, true, 1);
                recyclerView.addItemDecoration(mLabelGridSpaceItemDecoration);
                recyclerView.setAdapter(naoNaoAdapter);
                break;
            case 2007:// 秀场
                XiuChangAdapter xiuChangAdapter = new XiuChangAdapter(mActivity, adapterData);
                xiuChangAdapter.setHasStableIds(true);
                recyclerView.setHasFixedSize(true);
                recyclerView.clearAnimation();
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                mLabelGridSpaceItemDecoration = new LabelGridSpaceItemDecoration(5, true, 1);
                recyclerView.addItemDecoration(mLabelGridSpaceItemDecoration);
                recyclerView.setAdapter(xiuChangAdapter);
                break;
            case 2008:// 活动
                HuoDongAdapter huoDongAdapter = new HuoDongAdapter(mActivity, adapterData);
                recyclerView.setAdapter(huoDongAdapter);
                break;
            case 2010:// 砍价
                KanJiaAdapter kanJiaAdapter = new KanJiaAdapter(mActivity, adapterData);
                recyclerView.setAdapter(kanJiaAdapter);
                break;
            case 2011:// 招聘
                // The job, car-pool and house adapters receive the Object lists that also carry ad
                // rows.
                ZhaoPinAdapter zhaoPinAdapter = new ZhaoPinAdapter(mActivity, jobAdapterData);
                recyclerView.setAdapter(zhaoPinAdapter);
                break;
            case 2012:// 二手
                ErShouAdapter erShouAdapter = new ErShouAdapter(mActivity, adapterData);
                erShouAdapter.setHasStableIds(true);
                recyclerView.setHasFixedSize(true);
                recyclerView.clearAnimation();
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                mLabelGridSpaceItemDecoration = new LabelGridSpaceItemDecoration(5, true, 1);
                recyclerView.addItemDecoration(mLabelGridSpaceItemDecoration);
                recyclerView.setAdapter(erShouAdapter);
                break;
            case 2013:// 拼车
                PinCheAdapter pinCheAdapter = new PinCheAdapter(mActivity, cheAdapterData);
                recyclerView.setAdapter(pinCheAdapter);
                break;
            case 2015:// 房产
                FangChanAdapter fangChanAdapter = new FangChanAdapter(mActivity, houseAdapterData);
                recyclerView.setAdapter(fangChanAdapter);
                break;
            case 2016:// 专栏
                ZhuanLanAdapter zhuanLanAdapter = new ZhuanLanAdapter(mActivity, adapterData);
                recyclerView.setAdapter(zhuanLanAdapter);
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // The double cast through the raw Class is needed because TouTiaoModel.class cannot be
        // converted to Class<T> directly.
        return (Class<T>) (Class) TouTiaoModel.class;
    }

    @Override
    public void autoRefresh() {
        // Scrolls to the top first so the refresh indicator is visible when the refresh starts.
        recyclerView.scrollToPosition(0);
        recyclerView.startRefresh();
    }

    /**
     * Style 2004 has its own parser because its list and its ad scheme differ; every other style
     * continues here.
     */
    private void parserResult(String content, boolean isRefresh) {
        if (isNaonao) {
            parserResultNaonao(content, isRefresh);
            return;
        }
        try {
            if (content != null) {
                TouTiaoHeadBean mTouTiaoHeadBean = BaseJsonParser.fromJson(content, new TypeToken<TouTiaoHeadBean>() {
                });

                // On a refresh, a count of 0 or more goes to startUpdate, while a negative value
                // skips it.
                GxNum = mTouTiaoHeadBean.getGxNum();
                if (isRefresh && GxNum >= 0) {
                    startUpdate(GxNum);
                }
                // The bean is cached only from page 1, so later pages keep the first page's
                // banners and release button.
                if (page == 1) {
                    mCacheTouTiaoHeadBean = mTouTiaoHeadBean;
                }

                List<TouTiaoHeadBean.ServerInfoBean> serverInfoBeanList = mTouTiaoHeadBean.getServerInfo();
                // A missing list counts as 0 items for setNoMore.
                int size = serverInfoBeanList == null ? 0 : serverInfoBeanList.size();
                setNoMore(size);
                // Both calls use the cached page-1 bean, not the response just parsed.
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);

                if (serverInfoBeanList != null) {
                    // Rows go to the list that the style's adapter holds, and ads are inserted
                    // after the append, so slot positions count both rows and earlier ads.
                    if (mStyleType == 2011) {
                        jobAdapterData.addAll(serverInfoBeanList);
                        if (isOpenJobAD) {
                            insertJobAD();
                        }
                    } else if (mStyleType == 2013) {
                        cheAdapterData.addAll(serverInfoBeanList);
                        if (isOpenCheAD) {
                            insertCheAD();
                        }
                    } else if (mStyleType == 2015) {
                        houseAdapterData.addAll(serverInfoBeanList);
                        if (isOpenHouseAD) {
                            insertHouseAD();
                        }
                    } else {
                        adapterData.addAll(serverInfoBeanList);
                    }
                }

                // One notifyDataSetChanged covers both the appended rows and any ad rows inserted.
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

            } else {
                // A null response and any parse exception both mark the list as having no more
                // pages.
                setNoMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setNoMore(true);
        }
    }

    /**
     * Works like parserResult, but fills naonaoAdapterData and uses GdtAdEntity ads instead of the
     * slot counters.
     */
    private void parserResultNaonao(String content, boolean isRefresh) {
        try {
            if (content != null) {
                TouTiaoHeadBean mTouTiaoHeadBean = BaseJsonParser.fromJson(content, new TypeToken<TouTiaoHeadBean>() {
                });
                GxNum = mTouTiaoHeadBean.getGxNum();
                if (isRefresh && GxNum >= 0) {
                    startUpdate(GxNum);
                }
                if (page == 1) {
                    mCacheTouTiaoHeadBean = mTouTiaoHeadBean;
                }
                List serverInfoBeanList = mTouTiaoHeadBean.getServerInfo();

                int size = serverInfoBeanList == null ? 0 : serverInfoBeanList.size();
                setNoMore(size);

                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);

                if (serverInfoBeanList != null) {
                    // Ads are added only to a full page of at least 20 items, and positions are
                    // relative to that page before it is appended.
                    if (isOpenNaonaoGdtAd && adGdtBaseManager != null && serverInfoBeanList.size() >= 20) {
                        // Example with 20 items: the first add puts an ad at 4 and the list grows
                        // to 21; the second puts one at 15, which counts the first ad, giving 22
                        // entries appended.
                        serverInfoBeanList.add(4, new GdtAdEntity(mActivity, adGdtBaseManager.getGdtAd(), 5));
                        serverInfoBeanList.add(15, new GdtAdEntity(mActivity, adGdtBaseManager.getGdtAd(), 5));
                    }
                    naonaoAdapterData.addAll(serverInfoBeanList);
                }

                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

            } else {
                setNoMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setNoMore(true);
        }

    }

    /**
     * 设置发布按钮
     *
     * @param mTouTiaoHeadBean
     */
    private void setFabu(TouTiaoHeadBean mTouTiaoHeadBean) {
        // Without an extend block there is no release button. Only the first one is used.
        if (mTouTiaoHeadBean.getExtend() != null && mTouTiaoHeadBean.getExtend().getReleaseBtn() != null && mTouTiaoHeadBean.getExtend().getReleaseBtn().size() > 0) {
            // A null first entry hides the button, the same as when no list is present.
            if (mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0) != null) {
                setFabu_image(true, mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0));
            } else {
                setFabu_image(false, null);
            }
        } else {
            setFabu_image(false, null);
        }
    }

    public void setFabu_image(boolean isShow, final TouTiaoHeadBean.ExtendBean.ReleaseBtnBean btnBean) {
        // The scroll listener reads this flag and only toggles the button while it is true.
        isShowFabu = isShow;
        if (isShow) {
            fabu_image.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(btnBean.getImage(), fabu_image);
            // Before navigating, styles 2006 and 2009 place a bean in PageTurnUtils.mSerializable
            // built from the nav ID and button text. For 2009, both must be non-empty.
            fabu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mStyleType == 2006) {
                            if (!TextUtils.isEmpty(PublicUtils.splitTiaoZhuanNavGetId(btnBean.getNav()))) {
                                PageTurnUtils.mSerializable = new TiebaHuatiInfo(PublicUtils.splitTiaoZhuanNavGetId(btnBean.getNav()), btnBean.getButton());
                            }
                        }
                        if (mStyleType == 2009) {
                            if (!TextUtils.isEmpty(PublicUtils.splitTiaoZhuanNavGetId(btnBean.getNav())) && !TextUtils.isEmpty(btnBean.getButton())) {
                                PageTurnUtils.mSerializable = new TopFabuBean(PublicUtils.splitTiaoZhuanNavGetId(btnBean.getNav()), btnBean.getButton());
                            }
                        }
                        // The nav prefix picks the target: "2,15," opens the publish popup with
                        // argument 2, "2,12," or "2,7," opens it without one, and any other value
                        // goes to splitTiaoZhuanNavAndTurn.
                        if (btnBean.getNav().startsWith("2,15,")) {
                            ((BaseFragmentActivity) mActivity).showVideoPhotoPublishPopupWindow(2);
                        } else if (btnBean.getNav().startsWith("2,12,") || btnBean.getNav().startsWith("2,7,")) {
                            ((BaseFragmentActivity) mActivity).showVideoPhotoPublishPopupWindow();
                        } else {
                            PublicUtils.splitTiaoZhuanNavAndTurn(btnBean.getNav(), mActivity);
                        }
                    } catch (Exception e) {
                        // Any exception in the click, for example a null nav or an activity that
                        // is not a BaseFragmentActivity, is caught and only printed.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            fabu_image.setVisibility(View.GONE);
        }

    }

    private void setHeadViewAndDecor(TouTiaoHeadBean mTouTiaoHeadBean) {
        // A null bean, no extend block, no banners, or a null first banner removes the head view;
        // banners in a later response put it back.
        if (mTouTiaoHeadBean != null && mTouTiaoHeadBean.getExtend() != null && mTouTiaoHeadBean.getExtend().getBannerObj() != null && mTouTiaoHeadBean.getExtend().getBannerObj().size() > 0
                && mTouTiaoHeadBean.getExtend().getBannerObj().get(0) != null) {
            // With no head view, when setHeadView matched no code, the banner data is ignored.
            if (mTouTiaoHeadView != null) {
                if (mTouTiaoHeadView.getVisibility() == View.GONE) {
                    // Some head views start hidden while already added, so remove before adding.
                    recyclerView.removeHeaderView(mTouTiaoHeadView);
                    recyclerView.addHeaderView(mTouTiaoHeadView);
                    mTouTiaoHeadView.setVisibility(View.VISIBLE);
                    if (mLabelGridSpaceItemDecoration != null) {
                        mLabelGridSpaceItemDecoration.setHasHead(true);
                    }
                }
                // The banner list is passed on every call, so a later refresh replaces the shown
                // banners.
                mTouTiaoHeadView.setData(mTouTiaoHeadBean.getExtend().getBannerObj());
            }
        } else {
            if (mTouTiaoHeadView != null) {
                // Removing the header and hiding it keeps the next banner response on the re-add
                // path above.
                recyclerView.removeHeaderView(mTouTiaoHeadView);
                mTouTiaoHeadView.setVisibility(View.GONE);
            }
            if (mLabelGridSpaceItemDecoration != null) {
                // The decoration's head flag is cleared and decorations are recomputed, so grid
                // spacing no longer allows for a header.
                mLabelGridSpaceItemDecoration.setHasHead(false);
                recyclerView.invalidateItemDecorations();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down in reverse of setup: EventBus first, then ad views, then the lists that held
        // them.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        try {
            if (isOpenNaonaoGdtAd) {
                // Each GdtAdEntity's express view is destroyed; plain rows are skipped.
                for (Object object : naonaoAdapterData) {
                    if (object instanceof GdtAdEntity) {
                        NativeExpressADView gdtAdView = ((GdtAdEntity) object).getAdView();
                        if (gdtAdView != null) {
                            gdtAdView.destroy();
                        }
                    }
                }
                naonaoAdapterData.clear();
            }
            // The job, car-pool and house lists are cleared whether or not ads were enabled.
            destroyNativeAdViews(jobAdapterData);
            destroyNativeAdViews(cheAdapterData);
            destroyNativeAdViews(houseAdapterData);
            adapterData.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only NativeExpressADView entries are destroyed; site banner Views and AdSpace placeholders
     * are just dropped when the list is cleared.
     */
    private void destroyNativeAdViews(List<Object> list) {
        for (Object object : list) {
            if (object instanceof NativeExpressADView) {
                ((NativeExpressADView) object).destroy();
            }
        }
        list.clear();
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed there; any failure, for
     * example a non-numeric reply count, is caught.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReplyOrZan(TiebaDialogReplyResult replyResult) {
        try {
            if (mStyleType == 2004) {
                refreshByEvent(replyResult, naonaoAdapterData);
            } else if (mStyleType == 2005) {
                refreshByEvent(replyResult, adapterData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops at the first row whose getId equals the event's post ID, so a duplicate ID further
     * down the list is not updated.
     */
    private void refreshByEvent(TiebaDialogReplyResult replyResult, List list) {
        if (list != null) {
            for (Object object : list) {
                if (object instanceof TouTiaoHeadBean.ServerInfoBean) {
                    TouTiaoHeadBean.ServerInfoBean serverInfoBean = (TouTiaoHeadBean.ServerInfoBean) object;
                    // Matching uses getId, while getQueryParams reads getID for reqID.
                    if (serverInfoBean.getId() == replyResult.getTieziId()) {
                        if (replyResult.isZan()) {
                            serverInfoBean.setDing(serverInfoBean.getDing() + 1);
                            serverInfoBean.setIsLike(1);
                        } else {
                            // Reply counts are stored as strings, so the value is parsed and
                            // incremented, e.g. "7" becomes "8"; a non-numeric value throws to the
                            // caller's catch.
                            serverInfoBean.setReply(String.valueOf(Integer.parseInt(serverInfoBean.getReply()) + 1));
                        }
                        if (recyclerView != null && recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        // Returning after the first match avoids extra adapter refreshes.
                        return;
                    }
                }

            }
        }
    }

    /**
     * Only one instance is added, in initAfterViewCreated.
     */
    private class MyRecyclerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Grid decorations are recalculated whenever the scroll state changes, but only for
            // the staggered styles that set this manager.
            if (staggeredGridLayoutManager != null) {
                recyclerView.invalidateItemDecorations();
            }
            // The release button is visible only while the list is idle and hidden during drag or
            // fling; if isShowFabu is false it is left alone.
            if (isShowFabu) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabu_image.setVisibility(View.VISIBLE);
                } else {
                    fabu_image.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 请求招聘广告
     */
    private void questJOBAD() {
        // Only starts a request through QuestGMADFirst; the result is not stored here, and the
        // AdSpace placeholder inserted with it carries no view.
        QuestGMADFirst.getInstance().withADID("YOUR_GM_AD_ID").withActivity(getActivity()).startQuest();
    }

    /**
     * 添加招聘广告
     */
    private void insertJobAD() {
        // Rule strings come from AdManager for the same code that questAD checked. A local banner
        // wins over every rule, and null or empty rules fall to the default placeholder.
        String adRule = AdManager.getInstance().getAdPlartForm(30, 0);
        // Example: with timesJob at 0, 1 and 2 the index is 11, 22 and 33; each earlier ad shifts
        // later rows down by one.
        int index = firstJobAd + adStep * timesJob + timesJob;
        // Example with one page of 20 rows: slot 0 needs 11 entries and is inserted; slot 1 needs
        // 23 but there are 21, so it waits for the next page.
        if (jobAdapterData.size() >= index + timesJob) {
            timesJob++;
            // The first local banner view is inserted but not removed from its pool.
            if (adJobLocalViews.size() > 0) {
                jobAdapterData.add(index, adJobLocalViews.get(0));
            } else if (adRule != null && !adRule.equals("")) {
                // A rule with a comma and any unlisted rule both take the same path as the
                // default: request an ad and insert an AdSpace of type 0.
                if (adRule.contains(",")) {  // 优先规则
                    questJOBAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 0;
                    adSpace.view = null;
                    jobAdapterData.add(index, adSpace);
                } else if (adRule.equals("2")) {
                    if (adJobViews.size() > 0) {
                        jobAdapterData.add(index, adJobViews.get(0));
                        adJobViews.remove(0);
                        // Tops up the pool when at most one view remains and no local banners
                        // exist; requestJobAD applies the same size limit itself.
                        if (adJobViews.size() <= 1 && adJobLocalViews.size() <= 0) {
                            requestJobAD();
                        }
                    }
                } else if (adRule.equals("3")) {
                    // Rule "3" inserts a placeholder of type 1 and starts no request.
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 1;
                    adSpace.view = null;
                    jobAdapterData.add(index, adSpace);
                } else {
                    questJOBAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 0;
                    adSpace.view = null;
                    jobAdapterData.add(index, adSpace);
                }
            } else {  // 默认添加广告位
                questJOBAD();
                AdSpace adSpace = new AdSpace();
                adSpace.adType = 0;
                adSpace.view = null;
                jobAdapterData.add(index, adSpace);
            }
            // Each call inserts at most one ad while the index grows by 11, so the recursion ends
            // once the list is too short for the next slot.
            insertJobAD();
        }

    }

    /**
     * 请求拼车广告
     */
    private void questCheAD() {
        QuestGMADFirst.getInstance().withADID("YOUR_GM_CHE_AD_ID").withActivity(getActivity()).startQuest();
    }

    /**
     * 添加拼车广告
     */
    private void insertCheAD() {
        // Same slot arithmetic as insertJobAD, but with no local banner pool, because
        // setGuangGaoData never builds banners for the car-pool type.
        String adRule = AdManager.getInstance().getAdPlartForm(0, 19);
        int index = firstCheAd + adStep * timesChe + timesChe;
        if (cheAdapterData.size() >= index + timesChe) {
            timesChe++;
            // Null, empty, comma and unlisted rules all request an ad and insert an AdSpace of
            // type 0; rule "3" inserts type 1 without a request.
            if (adRule != null && !adRule.equals("")) {
                if (adRule.contains(",")) {  // 优先规则
                    questCheAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 0;
                    adSpace.view = null;
                    cheAdapterData.add(index, adSpace);
                } else if (adRule.equals("2")) {
                    if (adCheViews.size() > 0) {
                        cheAdapterData.add(index, adCheViews.get(0));
                        adCheViews.remove(0);
                        // Asks for more native views once at most one is left, so later slots have
                        // one ready.
                        if (adCheViews.size() <= 1) {
                            requestCheAD();
                        }
                    }
                } else if (adRule.equals("3")) {
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 1;
                    adSpace.view = null;
                    cheAdapterData.add(index, adSpace);
                } else {
                    questCheAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 0;
                    adSpace.view = null;
                    cheAdapterData.add(index, adSpace);
                }
            } else {  // 默认添加广告位
                questCheAD();
                AdSpace adSpace = new AdSpace();
                adSpace.adType = 0;
                adSpace.view = null;
                cheAdapterData.add(index, adSpace);
            }
            insertCheAD();
        }

    }

    /**
     * 请求房产广告
     */
    private void questHouseAD() {
        QuestGMADFirst.getInstance().withADID("YOUR_GM_AD_ID").withActivity(getActivity()).startQuest();
    }

    /**
     * 添加房产广告
     */
    private void insertHouseAD() {
        String adRule = AdManager.getInstance().getAdPlartForm(31, 0);
        // Same slot arithmetic as the job list, e.g. slots 11, 22 and 33. Here the counter is
        // advanced after the insert, which yields the same index because it is computed first.
        int index = firstHouseAd + adStep * timesHouse + timesHouse;

        if (houseAdapterData.size() >= index + timesHouse) {
            if (adHouseLocalViews.size() > 0) {
                houseAdapterData.add(index, adHouseLocalViews.get(0));
            } else if (adRule != null && !adRule.equals("")) {
                if (adRule.contains(",")) {  // 优先规则
                    questHouseAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 0;
                    adSpace.view = null;
                    houseAdapterData.add(index, adSpace);
                } else if (adRule.equals("2")) {
                    if (adHouseViews.size() > 0) {
                        houseAdapterData.add(index, adHouseViews.get(0));
                        adHouseViews.remove(0);
                        if (adHouseViews.size() <= 1 && adHouseLocalViews.size() <= 0) {
                            requestHouseAD();
                        }
                    }
                } else if (adRule.equals("3")) {
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 1;
                    adSpace.view = null;
                    houseAdapterData.add(index, adSpace);
                } else {
                    questHouseAD();
                    AdSpace adSpace = new AdSpace();
                    adSpace.adType = 0;
                    adSpace.view = null;
                    houseAdapterData.add(index, adSpace);
                }
            } else {  // 默认添加广告位
                questHouseAD();
                AdSpace adSpace = new AdSpace();
                adSpace.adType = 0;
                adSpace.view = null;
                houseAdapterData.add(index, adSpace);
            }
            timesHouse++;
            insertHouseAD();
        }
    }

    /**
     * Base cache keys for the ad responses; guanggaoCreateParams appends the request JSON to each
     * before any save or lookup.
     */
    private String dbAdvHouseJson = "PHSocket_GetDivInfo";
    private String dbAdvJobJson = "PHSocket_GetDivInfo";
    private String dbAdvCheJson = "PHSocket_GetDivInfo";

    /**
     * 这里异步加载招聘广告
     */
    private void initJobAD() {
        // guanggaoCreateParams runs before the post is sent, so dbAdvJobJson already holds the
        // full key when either callback reads it.
        HttpParamsTool.post(getActivity(), guanggaoCreateParams(0), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                createSuccessAD(0, content);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // On network failure a cached ad response is used; without one it goes straight to
                // native ads.
                HomeModel tempLe = HomeModel.getCacheData(HomeModel.class, dbAdvJobJson);
                if (tempLe != null) {
                    setGuangGaoData(0, tempLe.getContent());
                } else {
                    requestJobAD();
                }
            }
        });
    }

    /**
     * 这里异步加载拼车广告
     */
    private void initCheAD() {
        HttpParamsTool.post(mActivity, guanggaoCreateParams(2), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                createSuccessAD(2, content);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                HomeModel tempLe = HomeModel.getCacheData(HomeModel.class, dbAdvCheJson);
                if (tempLe != null) {
                    setGuangGaoData(2, tempLe.getContent());
                } else {
                    requestCheAD();
                }
            }
        });
    }

    /**
     * 这里异步加载房产广告
     */
    private void initHouseAD() {
        HttpParamsTool.post(mActivity, guanggaoCreateParams(1), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                createSuccessAD(1, content);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                HomeModel tempLe = HomeModel.getCacheData(HomeModel.class, dbAdvHouseJson);
                if (tempLe != null) {
                    setGuangGaoData(1, tempLe.getContent());
                } else {
                    requestHouseAD();
                }
            }
        });
    }

    /**
     * Type 0 is job, 1 is house and anything else car-pool. Each has its own btype and stype, and
     * each extends its own cache key with the request JSON.
     */
    private String guanggaoCreateParams(int type) {
        JSONObject jsons = new JSONObject();
        String param;
        if (type == 0) {
            try {
                jsons.put("siteID", PublicUtils.getCityId());
                jsons.put("btype", 2573);
                jsons.put("stype", 2655);
                jsons.put("rtype", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The key is the method name followed by this request's JSON, so it changes with the
            // site.
            dbAdvJobJson = dbAdvJobJson + jsons.toString();
            param = Parameter.createnewsParam("PHSocket_GetDivInfo", jsons);
        } else if (type == 1) {
            try {
                jsons.put("siteID", PublicUtils.getCityId());
                jsons.put("btype", 2557);
                jsons.put("stype", 2654);
                jsons.put("rtype", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dbAdvHouseJson = dbAdvHouseJson + jsons.toString();
            param = Parameter.createnewsParam("PHSocket_GetDivInfo", jsons);
        } else {
            try {
                jsons.put("siteID", PublicUtils.getCityId());
                jsons.put("btype", 2568);
                jsons.put("stype", 2372);
                jsons.put("rtype", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dbAdvCheJson = dbAdvCheJson + jsons.toString();
            param = Parameter.createnewsParam("PHSocket_GetDivInfo", jsons);
        }


        return param;
    }

    /**
     * 这里广告加载成功之后的回调方法
     */
    private void createSuccessAD(int type, String content) {
        // Expects MessageList to be a JSON object, or a string holding one; a missing key or
        // malformed JSON goes to the catch and falls back to native ads.
        try {
            JSONObject jsons = new JSONObject(content);
            JSONObject mesBean = new JSONObject(jsons.getString("MessageList"));
            // Only code "1000" counts as success; the raw response is then cached under the type's
            // key before being shown.
            if (mesBean.getString("code").equals("1000")) {
                if (type == 0) {
                    HouseNewModel.saveAndUpdate(HouseNewModel.class, dbAdvJobJson, content);
                } else if (type == 1) {
                    HouseNewModel.saveAndUpdate(HouseNewModel.class, dbAdvHouseJson, content);
                } else {
                    HouseNewModel.saveAndUpdate(HouseNewModel.class, dbAdvCheJson, content);
                }
                setGuangGaoData(type, content);
            } else {
                // 读取缓存的广告数据
                HouseNewModel tempLe;
                // Any other code falls back to the last cached response for the same type.
                if (type == 0) {
                    tempLe = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvJobJson);
                } else if (type == 1) {
                    tempLe = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvHouseJson);
                } else {
                    tempLe = HouseNewModel.getCacheData(HouseNewModel.class, dbAdvCheJson);
                }
                if (tempLe != null) {
                    setGuangGaoData(type, tempLe.getContent());
                } else {
                    // With no cache either, native ads are requested instead of site banners.
                    questHouseOrJobAD(type);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            questHouseOrJobAD(type);
        }
    }

    /**
     * Every failure path, whether empty content, missing or "null" ServerInfo, no banner list, an
     * empty list or a parse error, ends in questHouseOrJobAD, so the list can still get native
     * ads.
     */
    public void setGuangGaoData(int type, String content) {
        if (content == null || content.equals("")) {
            questHouseOrJobAD(type);
            return;
        }
        try {
            JSONObject jsonSe = new JSONObject(content);
            // In org.json, get throws for a missing key, which the catch handles; a JSON null
            // reads back as the string "null" and is caught by the equals check.
            if (jsonSe.get("ServerInfo") == null || jsonSe.getString("ServerInfo").equals("null")) {
                questHouseOrJobAD(type);
                return;
            }
            JSONObject arrSe = new JSONObject(jsonSe.getString("ServerInfo"));
            if (arrSe.has("DivBrandInfoList")) {
                JSONArray dataJson = arrSe.getJSONArray("DivBrandInfoList");
                if (dataJson != null && dataJson.length() > 0) {
                    if (type != 0 && type != 1) {
                        // The car-pool list shows no site banners, so it falls back to native ads.
                        questHouseOrJobAD(type);
                        return;
                    }
                    // Builds one clickable banner view per entry and adds each to the local pool
                    // for its type; they are not inserted here but by the next insertJobAD or
                    // insertHouseAD pass.
                    for (int i = 0; i < dataJson.length(); i++) {
                        JSONObject obj = dataJson.optJSONObject(i);
                        final MallMainBean viewPagerBean = new MallMainBean();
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

                        // Inflated without a parent, since the view is added to the list later by
                        // the adapter.
                        View view = LayoutInflater.from(mActivity).inflate(R.layout.mall_house_guanggao_item, null);
                        SimpleDraweeView adImage = (SimpleDraweeView) view.findViewById(R.id.image);
                        // Banner height is a fixed fraction of screen width, e.g. a screen width
                        // of 1000 gives a height of 263 after the int cast; the image is loaded at
                        // that size.
                        int width = (int) ((float) CcooApp.mScreenWidth * 0.2638888888888889);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adImage.getLayoutParams();
                        lp.width = CcooApp.mScreenWidth;
                        lp.height = width;
                        adImage.setLayoutParams(lp);
                        ImageLoaderTools.display(viewPagerBean.getPic(), adImage, CcooApp.mScreenWidth, width);

                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bean is final and captured, so each banner opens its own
                                // target.
                                PageTurnUtils.turnPage(viewPagerBean.getNId(), viewPagerBean.getUrlType(), viewPagerBean.getWeburl(), viewPagerBean.getTitle(), mActivity);
                            }
                        });
                        // Type 0 goes to the job pool; any other type reaching here is house,
                        // because the car-pool type returned earlier.
                        if (type == 0) {
                            adJobLocalViews.add(view);
                        } else {
                            adHouseLocalViews.add(view);
                        }

                    }
                } else {
                    questHouseOrJobAD(type);
                }
            } else {
                questHouseOrJobAD(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            questHouseOrJobAD(type);
        }
    }

    /**
     * Same type codes as guanggaoCreateParams: 0 job, 1 house, anything else car-pool.
     */
    private void questHouseOrJobAD(int type) {
        if (type == 0) {
            requestJobAD();
        } else if (type == 1) {
            requestHouseAD();
        } else {
            requestCheAD();
        }
    }

    /**
     * 去请求广告视图并保存起来
     */
    private void requestCheAD() {
        // Requests only under rule "2" and while the pool holds at most one view, asking
        // GDTNativeExpressAD for three ads.
        String adRule = AdManager.getInstance().getAdPlartForm(0, 19);
        if (adRule != null && !adRule.equals("") && adCheViews.size() <= 1) {
            if (adRule.equals("2")) {
                GDTNativeExpressAD.getInstance().withActivity(mActivity).withGDTID("YOUR_GDT_ID").withQuestNum(3).withListener(new GDTADListener() {
                    @Override
                    public void onAdLoaded(List<NativeExpressADView> lists) {
                        // Loaded views are appended to the end, so insertCheAD keeps taking the
                        // oldest first.
                        adCheViews.addAll(adCheViews.size(), lists);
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
                }).questAD();
            }
        }
    }

    /**
     * 去请求广告视图并保存起来
     */
    private void requestJobAD() {
        // Same gate as requestCheAD for the job pool: rule "2" and at most one pooled view, three
        // ads per request.
        String adRule = AdManager.getInstance().getAdPlartForm(30, 0);
        if (adRule != null && !adRule.equals("") && adJobViews.size() <= 1) {
            if (adRule.equals("2")) {
                GDTNativeExpressAD.getInstance().withActivity(mActivity).withGDTID("YOUR_GDT_ID").withQuestNum(3).withListener(new GDTADListener() {
                    @Override
                    public void onAdLoaded(List<NativeExpressADView> lists) {
                        adJobViews.addAll(adJobViews.size(), lists);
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
                }).questAD();
            }
        }
    }

    /**
     * 去请求广告视图并保存起来
     */
    private void requestHouseAD() {
        // Same gate for the house pool; loaded views are appended to adHouseViews for
        // insertHouseAD to take from the front.
        String adRule = AdManager.getInstance().getAdPlartForm(31, 0);
        if (adRule != null && !adRule.equals("") && adHouseViews.size() <= 1) {
            if (adRule.equals("2")) {
                GDTNativeExpressAD.getInstance().withActivity(mActivity).withGDTID("YOUR_GDT_HOUSE_ID").withQuestNum(3).withListener(new GDTADListener() {
                    @Override
                    public void onAdLoaded(List<NativeExpressADView> lists) {
                        adHouseViews.addAll(adHouseViews.size(), lists);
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
                }).questAD();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adEvent(AdCloseEvent adCloseEvent) {
    }
}
