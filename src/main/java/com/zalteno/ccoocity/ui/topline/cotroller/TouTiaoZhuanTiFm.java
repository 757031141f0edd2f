/*
 * Shows a channel's topic page: it posts an article request, parses a banner header plus one
 * article list per navigation entry, and renders the current entry through ZiXunAdapter. When the
 * topic info in the response has OpenBBS equal to 1, the inner ZhuanTiTieAdapter replaces that
 * adapter and pages through one forum board's posts instead. allDataLists and loadStatusBeanList
 * are index-aligned per navigation entry, curNavId picks the one shown, and adapterData holds a
 * copy of it. The call order is receiveData, then initAfterViewCreated, which adds the header and
 * sends the first request. MyCallBack then caches the response and calls parserResult, which runs
 * parseResponseData, parsePersionData and setHeadViewAndDecor in that order.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.ui.bbsnew.tool.AdLvViewHolder;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsItemViewHolder;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsItemViewTools;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.LoadStatusBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageSpanTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.topline.adapter.ZiXunAdapter;
import com.zalteno.ccoocity.ui.topline.entity.MyMainBean;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.view.ToutiaoZhuantiHeadView;
import com.zalteno.ccoocity.ui.topline.zhuanti.ZhuanTiConInfoEntity;
import com.zalteno.ccoocity.ui.topline.zhuanti.ZhuanTiDaoHangEntity;
import com.zalteno.ccoocity.ui.topline.zhuanti.ZhuanTiPersionEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 头条专题
 **/
public class TouTiaoZhuanTiFm extends BaseMulitListFragment implements HomePressRefresh {
    /**
     * Set true only for refresh requests; while it is true, requestData returns at once, so every
     * later request is dropped until MyCallBack clears it on success or failure.
     */
    private boolean isRefreshing;
    /**
     * A value of -1 also makes parseResponseData build new per-navigation lists instead of
     * appending, and makes parserResult select the first navigation entry.
     */
    private int curNavId = -1;  // banner下面的导航ID -1 从来没有选中过 ，第一次进入
    private String channelID;
    private boolean isToutiao = true;
    /**
     * Timestamp sent with each article request; it is reset to the current time on the first
     * request or a refresh and reused for load-more, so later pages share the same anchor time.
     */
    private String lastTime;

    /**
     * One status entry per ServerInfo item, at the same index as allDataLists; it holds the
     * navigation id, page counter, loading flag and load-all flag.
     */
    private List<LoadStatusBean> loadStatusBeanList = new ArrayList<>();
    /**
     * Article lists per navigation entry; a load-more response for an entry is appended to that
     * entry's list.
     */
    private List<List<Object>> allDataLists = new ArrayList<>();
    /**
     * Copy of the list currently shown; on refresh its first item's ID becomes reqID.
     */
    private List<Object> adapterData = new ArrayList<>();
    /**
     * Null until a navigation entry is selected; while null, requestData always sends page 1.
     */
    private LoadStatusBean curNavBean;
    private ZiXunAdapter mZiXunAdapter;
    /**
     * Header bean kept from the response parsed while curNavId was -1, that is the first load or a
     * refresh; load-more responses don't replace it, and toShareZhuanTi reads its share data.
     */
    private TouTiaoHeadBean mCacheTouTiaoHeadBean;
    private ToutiaoZhuantiHeadView mTouTiaoHeadView;
    /**
     * ID of the first shown MyMainBean; it is sent only with refresh requests, and it keeps its
     * old value when the list is empty or starts with another type.
     */
    private int reqID;
    /**
     * Read from each response; after a refresh it is passed to startUpdate when it is not
     * negative.
     */
    private int GxNum;

    private ShareDialogTool shareDialogTool;


    private Callback mCallback;//回调，接口




    //用与帖子专题
    private ZhuanTiConInfoEntity mZhuanTiConInfoEntity;
    private ArrayList<ZhuanTiDaoHangEntity> mZhuanTiDaoHangList = new ArrayList<>();
    private ArrayList<ZhuanTiPersionEntity> mZhuanTiPersionList = new ArrayList<>();
    /**
     * Created in parserResult each time the topic info has OpenBBS equal to 1; it renders the
     * entries of data.
     */
    private ZhuanTiTieAdapter mZhuanTiTieAdapter;
    /**
     * Kept so that the next parse can remove the previous listener before adding a new one, so
     * listeners don't pile up on the list.
     */
    private RecyclerView.OnScrollListener mTieScrollListener;

    /**
     * Decides whether loadMoreData pages forum posts or requests more articles.
     */
    private boolean isTieZhuanTi = false;//是否是帖子专题，默认是否

    // ===========================================帖子
    int page = 1;
    /**
     * Cache key for forum responses; creatParams rebuilds it as the method name plus the full
     * request JSON, so each board and page gets its own key.
     */
    private String dbTieJson = "PHSocket_GetBBSTopicList";
    /**
     * Filled by parseTie with BbsTieListInfo entries and ad objects; ZhuanTiTieAdapter reads items
     * from it by position.
     */
    private List<Object> data = new ArrayList<>();//可能有广告

    /**
     * Filled by parseTie alongside data, one value per post, and cleared together with data on
     * page 1.
     */
    private List<String> xuanShangzhi = new ArrayList<>();
    private List<String> isSolved = new ArrayList<>();
    private List<String> pollIds = new ArrayList<>();
    /**
     * When true, view types 1 and 2 show reward and solved badges from xuanShangzhi and isSolved;
     * otherwise those badges are hidden.
     */
    private boolean isWenShi = false;

    //用于判断帖子详情是否已经缓存
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    /**
     * Passes only channelID, so receiveData falls back to isToutiao true and the channel data
     * method.
     */
    public static TouTiaoZhuanTiFm newInstance(String channelID) {
        TouTiaoZhuanTiFm fragment = new TouTiaoZhuanTiFm();
        Bundle args = new Bundle();
        args.putString("channelID", channelID);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * With isToutiao false, requestData and the cache key use the special topic article list
     * method instead of the channel data method.
     */
    public static TouTiaoZhuanTiFm newInstance(String channelID, boolean isToutiao) {
        TouTiaoZhuanTiFm fragment = new TouTiaoZhuanTiFm();
        Bundle args = new Bundle();
        args.putString("channelID", channelID);
        args.putBoolean("isToutiao", isToutiao);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * channelID falls back to "0" when missing; it must be numeric, because requestData and
     * toShareZhuanTi parse it with Integer.parseInt.
     */
    @Override
    public void receiveData() {
        Bundle data = getArguments();
        if (data != null) {
            channelID = data.getString("channelID", "0");
            isToutiao = data.getBoolean("isToutiao", true);
        }
    }

    /**
     * The header is added before the first request, because setHeadViewAndDecor later shows, hides
     * or re-adds this same view instance.
     */
    @Override
    public void initAfterViewCreated() {
        setHeadView();
        requestData(false);
    }

    /**
     * The cast goes through the raw Class type, since TouTiaoModel.class cannot be cast straight
     * to Class<T>.
     */
    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        return (Class<T>) (Class) TouTiaoModel.class;
    }

    /**
     * Article responses are handled by MyCallBack, which requestData passes to
     * HttpParamsTool.post, so these base-class hooks are left empty.
     */
    @Override
    public void success(String result, boolean isFefresh) {

    }

    @Override
    public void error(Throwable t, boolean isFresh) {

    }

    /**
     * Jumps to the first position before starting the list's refresh.
     */
    @Override
    public void autoRefresh() {
        recyclerView.scrollToPosition(0);
        recyclerView.startRefresh();
    }

    /**
     * Requests are built in requestData and creatParams instead of from these query params.
     */
    @Override
    public String getQueryParams(int type) {
        return null;
    }

    /**
     * 头部视图显示
     */
    private void setHeadView() {
        // One header instance is created here; setHeadViewAndDecor adds or removes this instance
        // as banner data comes and goes.
        mTouTiaoHeadView =new ToutiaoZhuantiHeadView(mActivity);
        recyclerView.addHeaderView(mTouTiaoHeadView);
    }

    /**
     * In forum mode the page is bumped before requestLunTan, so creatParams sends the next page;
     * if that request fails, onError steps it back.
     */
    @Override
    protected void loadMoreData() {
        super.loadMoreData();
        if (isTieZhuanTi){
            page++;
            requestLunTan(mZhuanTiConInfoEntity.getBoardId());
        }else{
            requestData(false);
        }
    }

    /**
     * requestLunTan is called only from parserResult after the article response is handled, so
     * page is back at 1 when the forum list is fetched again.
     */
    @Override
    protected void refreshData() {
        super.refreshData();
        requestData(true);
        if (isTieZhuanTi){
            page =1;
        }
    }


    /**
     * @param isRefresh 是否刷新
     */
    private void requestData(boolean isRefresh) {
        // While a refresh is in flight, every new call is dropped here, including load-more calls.
        if (isRefreshing) {
            return;
        }
        // Only a refresh sets the guard; MyCallBack reads this value when it is constructed below
        // and uses it as its own refresh flag.
        isRefreshing = isRefresh;
        // No navigation entry selected yet, meaning the first load or the state after a refresh,
        // so page 1 is requested.
        if (curNavBean == null) {
            curPage = 1;
        } else {
            // If the current entry already has a request in flight, the list's loadMore is called
            // and no second request is sent.
            if (curNavBean.isLoading()) {
                recyclerView.loadMore();
                return;
            }
            // The entry's page counter advances before sending; MyCallBack.dealError steps it back
            // on failure. For example, an entry at page 1 requests page 2 and returns to 1 if that
            // request fails.
            curNavBean.setPage(curNavBean.getPage() + 1);
            curPage = curNavBean.getPage();
            curNavBean.setLoading(true);
            // A refresh still sends page 1; parserResult then clears loadStatusBeanList, so the
            // advanced counter is discarded with it.
            if (isRefreshing){
                curPage = 1;
            }
        }
        // curPage and page carry the same value.
        JSONObject object = new JSONObject();
        try {
            object.put("userID", PublicUtils.getUserIDInt());
            object.put("siteID", PublicUtils.getCityId());
            object.put("device", CcooApp.PHONEID);
            object.put("channelID", channelID);
            object.put("curPage", curPage);
            object.put("page", curPage);
            object.put("pageSize", 20);


            // Integer.parseInt throws NumberFormatException for a non-numeric channelID, and the
            // JSONException catch below does not handle it.
            object.put("columnId", Integer.parseInt(channelID));
            // secondID is 0 until a navigation entry has been selected.
            object.put("secondID", curNavId == -1 ? 0 : curNavId);

            //第一次请求或刷新时为当前日期时间，加载更多时取上次保存的时间
            String lastTime;
            if (TextUtils.isEmpty(this.lastTime)||isRefresh){
                lastTime = PublicUtils.getNowFormatTimeForUpdate();
            }else{
                lastTime = this.lastTime;
            }
            // The value is stored back, so the next load-more sends the same timestamp.
            this.lastTime = lastTime;
            object.put("lastTime", lastTime);

            // reqID comes from the first shown item only when that item is a MyMainBean.
            if (adapterData.size() > 0) {
                if (adapterData.get(0) instanceof MyMainBean) {
                    reqID = ((MyMainBean) adapterData.get(0)).getID();
                }
            }
            // reqID is only sent on refresh requests.
            if (isRefresh) {
                object.put("reqID", reqID);
            }

            //保存缓存
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("device", CcooApp.PHONEID);
            dbJson.put("channelID", channelID);
            // dbJson is the cache key: the method name follows isToutiao, so the two request kinds
            // are cached apart, and the key has no page, so only one response per channel is kept.
            dbJson.put("method", isToutiao ? "PHSocket_GetAppChannelData" : "PHSocket_GetSpecialTopicArticleList");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Same method choice as the cache key above.
        String s = isToutiao ? Parameter.createnewsParam("PHSocket_GetAppChannelData", object) : Parameter.createnewsParam("PHSocket_GetSpecialTopicArticleList", object);

        // The callback gets the navigation id in effect when the request is sent, so the response
        // is applied to that entry even if the user switches entries meanwhile.
        HttpParamsTool.post(mFragment, s, new MyCallBack(curNavId));

    }


    /**
     * @param result    解析返回数据
     * @param isRefresh 是否刷新
     * @param navId     这次解析的是哪一个导航下的列表数据
     */
    private void parserResult(String result, boolean isRefresh, int navId) {
        try {
            if (result != null) {
                // A parse failure, or a null bean when getGxNum is called, goes to the catch at
                // the end, which shows the error or reload view.
                TouTiaoHeadBean bean = BaseJsonParser.fromJson(result, new TypeToken<TouTiaoHeadBean>() {
                });
                GxNum = bean.getGxNum();
                // 需要处理banner的逻辑
                if (isRefresh) {
                    curNavId = -1;
                    allDataLists.clear();
                    loadStatusBeanList.clear();
                    adapterData.clear();
                }
                // 解析获取返回的allDataLists  loadStatusBeanList的数据
                parseResponseData(result, isRefresh, navId);
                // 解析专题信息、导航和人物数据
                parsePersionData(result);

                //刷新的时候更新快报数据
                if (isRefresh) {
                    // parseResponseData has already overwritten GxNum with optInt, which gives 0
                    // when the key is missing, so the value passed here is the one from the raw
                    // JSON.
                    if (GxNum >= 0) {
                        startUpdate(GxNum);
                    }
                }

                // After a refresh curNavId is -1 again, so the header bean is replaced; load-more
                // responses keep the earlier one.
                if (curNavId == -1) {
                    mCacheTouTiaoHeadBean = bean;//缓存刚开始加载最新一个
                }

                // The cached bean is passed instead of the new one, so load-more responses don't
                // change the header.
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);

                // Each response that enables the forum creates a new adapter, requests the board's
                // posts with the current page, and replaces the scroll listener.
                if (mZhuanTiConInfoEntity != null && mZhuanTiConInfoEntity.getOpenBBS() == 1) {
                    //专题启用论坛
                    mZhuanTiTieAdapter = new ZhuanTiTieAdapter();
                    recyclerView.setAdapter(mZhuanTiTieAdapter);
                    requestLunTan(mZhuanTiConInfoEntity.getBoardId());
                    isTieZhuanTi = true;
                    if (mTieScrollListener != null) {
                        recyclerView.removeOnScrollListener(mTieScrollListener);
                    }
                    // When scrolling stops, the publish button is shown if isShowFabu is set, and
                    // the visible posts are queued for detail caching; while scrolling, the button
                    // is hidden.
                    mTieScrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (isShowFabu) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    fabu_image.setVisibility(View.VISIBLE);
                                } else {
                                    fabu_image.setVisibility(View.GONE);
                                }
                            }

                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                loadArticleCatch();
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    };
                    recyclerView.addOnScrollListener(mTieScrollListener);
                } else {
                    isTieZhuanTi =false;
                    // The article adapter is created on the first parse and on every refresh;
                    // otherwise the existing one only gets new data.
                    if (mZiXunAdapter == null || isRefresh) {
                        mZiXunAdapter = new ZiXunAdapter(mActivity, false);
                        mZiXunAdapter.setCommonBaseFragment(mFragment);
                        recyclerView.setAdapter(mZiXunAdapter);
                    }
                    // Switching navigation sends no request: the entry's stored list is copied
                    // into adapterData and its status becomes curNavBean. A position out of range
                    // only changes curNavId.
                    mTouTiaoHeadView.setCallback((position, id) -> {
                        //每次加载新的navId下的数据，都要创建一个泛型，因为我要保留其他位置的数据。
                        curNavId = id;
                        if (position >= 0 && position < allDataLists.size()) {
                            adapterData.clear();
                            adapterData.addAll(allDataLists.get(position));
                            mZiXunAdapter.setDataList(adapterData);

                            curNavBean = loadStatusBeanList.get(position);
                            setNoMore(curNavBean.isLoadAll());
                        }
                    });


                    // After a selection exists, the display is updated only if this response
                    // belongs to the entry still selected. For example, a load-more for entry 5
                    // that returns after the user switched to entry 7 is appended to entry 5's
                    // list, and the screen keeps showing entry 7.
                    if (curNavId != -1) {
                        for (int i = 0; i < loadStatusBeanList.size(); i++) {
                            if (loadStatusBeanList.get(i).getId() == navId && navId == curNavId) {
                                adapterData.clear();
                                adapterData.addAll(allDataLists.get(i));
                                // 该判断必须在上面的第一个if之后
                                setNoMore(loadStatusBeanList.get(i).isLoadAll());
                                // 只有在 curNavId != -1 才要去 update 对应的adapter
                                mZiXunAdapter.setDataList(adapterData);
                                break;
                            }
                        }
                    } else {
                        // First load or refresh: the first navigation entry becomes the selected
                        // one with its list and load-all flag.
                        if (allDataLists.size() > 0) {
                            curNavId = loadStatusBeanList.get(0).getId();
                            curNavBean = loadStatusBeanList.get(0);
                            setNoMore(loadStatusBeanList.get(0).isLoadAll());

                            adapterData.clear();
                            adapterData.addAll(allDataLists.get(0));
                            mZiXunAdapter.setDataList(adapterData);
                        } else {//没有数据处理
                            // No navigation lists came back, so the int overload of setNoMore is
                            // called with 0.
                            setNoMore(0);
                        }
                    }


                    mZiXunAdapter.notifyDataSetChanged();



                }
            } else { //result=null的时候
                // A null result marks the list as having no more data.
                setNoMore(true);
            }
            showNormal();
        } catch (Exception e) {
            e.printStackTrace();
            if (curNavId == -1 && loadStatusBeanList.size() <= 0) {
                //第一次加载就解析失败，显示错误界面
                showErrorView();
            } else {
                //不是第一次加载出来的数据就解析失败了，显示部分正常，点击重新加载界面
                showClickToReloadView();
            }
        }
    }

    /**
     * Reads only Extend.bannerObj[0]: SpecialInfo sets the topic info, IconData the navigation
     * icons and PeopleData the people list. A response without Extend leaves extendObj null, and
     * the has call then throws NullPointerException, which this catch doesn't handle and
     * parserResult's catch does.
     */
    private void parsePersionData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject extendObj = jsonObject.optJSONObject("Extend");
            if (extendObj.has("bannerObj")){
                JSONArray bannerObj = extendObj.optJSONArray("bannerObj");
                if (bannerObj!=null && bannerObj.length()>0){
                    JSONObject obj = bannerObj.getJSONObject(0);
                    // The topic info is replaced only when SpecialInfo is present; otherwise the
                    // entity from an earlier response stays.
                    if (obj.has("SpecialInfo")){//话题信息
                        JSONObject info = obj.optJSONObject("SpecialInfo");
                        mZhuanTiConInfoEntity = new ZhuanTiConInfoEntity();
                        mZhuanTiConInfoEntity.setBoardId(info.optString("BoardId"));
                        mZhuanTiConInfoEntity.setBoardName(info.optString("BoardName"));
                        mZhuanTiConInfoEntity.setOpenBBS(info.optInt("OpenBBS"));
                        mZhuanTiConInfoEntity.setOpenPeople(info.optInt("OpenPeople"));
                        mZhuanTiConInfoEntity.setPeopleTitle(info.optString("PeopleTitle"));
                        mZhuanTiConInfoEntity.setReleaseImg(info.optString("ReleaseImg"));
                    }
                    if (obj.has("IconData")){//导航信息
                        JSONArray iconDatas = obj.optJSONArray("IconData");
                        if (iconDatas!=null && iconDatas.length()>0){
                            // The list is cleared only when a non-empty array arrives, so a
                            // missing or empty IconData keeps the previous icons.
                            mZhuanTiDaoHangList.clear();
                            for (int i = 0; i <iconDatas.length(); i++) {
                                JSONObject data = iconDatas.getJSONObject(i);
                                ZhuanTiDaoHangEntity entity = new ZhuanTiDaoHangEntity();
                                entity.setName(data.optString("Name"));
                                entity.setIcon(data.optString("icon"));
                                entity.setNav(data.optString("Nav"));
                                mZhuanTiDaoHangList.add(entity);
                            }
                        }
                    }
                    if (obj.has("PeopleData")){
                        JSONArray peopleDatas = obj.optJSONArray("PeopleData");
                        ZhuanTiPersionEntity entity;
                        if (peopleDatas!=null && peopleDatas.length()>0){
                            // As with the icons, an empty or missing PeopleData keeps the previous
                            // people list.
                            mZhuanTiPersionList.clear();
                            for (int i = 0; i <peopleDatas.length(); i++) {
                                JSONObject data = peopleDatas.getJSONObject(i);
                                entity = new ZhuanTiPersionEntity();
                                entity.setHasContnet(data.optInt("hasContnet"));
                                entity.setNav(data.optString("Nav"));
                                entity.setImg(data.optString("Img"));
                                entity.setName(data.optString("Name"));
                                entity.setDescrib(data.optString("Describ"));
                                entity.setContentType(data.optInt("ContentType"));
                                entity.setID(data.optString("ID"));
                                mZhuanTiPersionList.add(entity);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Extend  数据外的解析，解析出loadStatusBeanList 和 allDataLists
    private void parseResponseData(String result, boolean isRefresh, int navId) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            JSONArray array = jsonObject.optJSONArray("ServerInfo");
            // GxNum is overwritten here with 0 when the key is missing.
            GxNum = jsonObject.optInt("GxNum", 0);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    LoadStatusBean loadStatusBean = new LoadStatusBean();
                    loadStatusBean.setId(obj.optInt("ID"));
                    List<Object> adapterListdata = new ArrayList<>();  //每一个列表的数据
                    JSONArray dataArray = obj.optJSONArray("Data");
                    // An item without a Data array throws NullPointerException here; the catch
                    // below ends the loop, so later items in ServerInfo are skipped.
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject dataobj = dataArray.optJSONObject(j);
                        MyMainBean bean = new MyMainBean();
                        bean.setID(dataobj.optInt("ID", 0));
                        bean.setTitle(dataobj.optString("Title"));
                        bean.setVariable1(dataobj.optString("Description", ""));
                        bean.setUrl(dataobj.optString("Nav", ""));
                        bean.setNav(dataobj.optString("Nav", ""));
                        bean.setCssStyle(dataobj.optString("CssStyle", ""));
                        // The same CssStyle value is stored both as the item style and as the
                        // image style.
                        bean.setImageCssStyle(dataobj.optString("CssStyle", ""));
                        bean.setImage(dataobj.optString("Image"));
                        bean.setSourceType(dataobj.optString("SourceType", ""));
                        bean.setFirstType(dataobj.optString("FirstType", ""));
                        bean.setSecondType(dataobj.optString("SecondType", ""));
                        bean.setTheirID(dataobj.optString("TheirID",""));
                        bean.setTagStyle(dataobj.optString("TagStyle",""));
                        bean.setIsVideo(dataobj.optInt("IsVideo",0));

                        bean.setIsTop(dataobj.optInt("IsTop",0));
                        adapterListdata.add(bean);
                    }
                    // Fewer than 20 items means the entry is fully loaded: 12 items give true,
                    // while exactly 20 give false and allow one more request.
                    loadStatusBean.setLoadAll(adapterListdata.size() < 20);
                    //非第一次进入时追加到对应导航的数据中，第一次进入和刷新时新建
                    if (curNavId != -1) {
                        // Items are appended only to the stored entry whose id equals navId, and
                        // only when this ServerInfo item also has that id; items for other entries
                        // in the same response are dropped.
                        for (int j = 0; j < loadStatusBeanList.size(); j++) {
                            if (loadStatusBeanList.get(j).getId() == navId) {
                                if (loadStatusBean.getId() == navId) {
                                    loadStatusBeanList.get(j).setLoadAll(adapterListdata.size() >= 20 ? false : true);
                                    allDataLists.get(j).addAll(adapterListdata);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Each ServerInfo item adds one list and one status in the same order,
                        // which keeps the two lists index-aligned.
                        allDataLists.add(adapterListdata);
                        loadStatusBeanList.add(loadStatusBean);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 专题时拉取帖帖
     * @param ID 版块id
     */
    private void requestLunTan(String ID) {
        HttpParamsTool.post(mFragment, creatParams(ID),new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Only responses for pages 1 and 2 are cached, each under its own page-specific
                // key built by creatParams.
                if (page <= 2) {
                    BbsModel.saveAndUpdate(BbsModel.class, dbTieJson, content);
                }
                parseTie(content);
                mZhuanTiTieAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable msg) {
                super.onError(msg);
                // With no posts shown yet, the cached response for the same request key is parsed
                // instead; without a cache the list is marked as having no more data.
                if (TouTiaoZhuanTiFm.this.data.size() <= 0) {
                    BbsModel model = BbsModel.getCacheData(BbsModel.class, dbTieJson);
                    if (model != null) {
                        parseTie(model.getContent());
                        mZhuanTiTieAdapter.notifyDataSetChanged();
                    } else {
                        setNoMore(true);
                    }
                } else {
                    // Posts are already shown, so the page is stepped back and the next load-more
                    // retries the same page.
                    if (page > 1) {
                        page--;
                    }
                    setNoMore(0);
                }
            }
        });
    }




    /**
     * 解析帖帖
     * @param result 返回数据
     */
    private void parseTie(String result) {
        if (result != null) {
            try {
                JSONObject jo = new JSONObject(result);
                // getString throws JSONException when ServerInfo is missing; the catch at the end
                // skips the whole parse.
                if (jo.getString("ServerInfo") != null) {
                    JSONArray ja = jo.getJSONArray("ServerInfo");
                    if (ja != null && ja.length() > 0) {
                        // Page 1 clears the posts and their parallel value lists, so a refetch
                        // replaces the data instead of appending to it.
                        if (page == 1) {
                            data.clear();
                            xuanShangzhi.clear();
                            isSolved.clear();
                            pollIds.clear();
                        }
                        // A page shorter than 20 posts is the last one.
                        if (ja.length() < 20) {
                            setNoMore(true);
                        }

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo1 = ja.getJSONObject(i);
                            // These getString and getInt fields are required: one missing field
                            // throws, and the catch drops the rest of the page while keeping the
                            // posts already added. Coin, Up and PollId are optional, read with
                            // optString.
                            String TopicID = jo1.getString("TopicID");
                            String Title = jo1.getString("Title");
                            String Role = jo1.getString("Role");
                            String Reply = jo1.getString("Reply");
                            String AddTime = jo1.getString("AddTime");
                            String ReplyTime = jo1.getString("ReplyTime");
                            String Tbody = jo1.getString("Tbody");
                            String Images = jo1.getString("Images");
                            String IsTop = jo1.getString("IsTop");
                            String Userface = jo1.getString("Userface");
                            String SUP = jo1.getString("SUP");
                            String Coin = jo1.optString("Coin");
                            String SDown = jo1.getString("SDown");
                            String IsBlog = jo1.getString("IsBlog");
                            String IsView = jo1.getString("IsView");
                            String IsColor = jo1.getString("IsColor");
                            String IsFire = jo1.getString("IsFire"); //1 为热帖
                            String Up = jo1.optString("Up");

                            String MapName = jo1.getString("MapName");
                            String MapPoint = jo1.getString("MapPoint");
                            String PollId = jo1.optString("PollId");
                            String BName = jo1.getString("BName");
                            //板块id
                            int BoardID = 0;
                            if (jo1.has("BoardID"))
                                BoardID = jo1.getInt("BoardID");
                            int UserId = jo1.getInt("UserId");
                            int ImagesNum = jo1.getInt("ImagesNum");
                            BbsTieListInfo info = new BbsTieListInfo(TopicID, Title,
                                    Role, Reply, AddTime, ReplyTime, Tbody,
                                    Images, IsTop, Userface, SUP, SDown,
                                    IsBlog, IsView, IsColor, IsFire,
                                    MapName, MapPoint, ImagesNum);
                            info.setIsBest(jo1.optInt("IsBest"));
                            info.setVideoData(BbsTieListInfo.parseVideos(Images, jo1.optJSONArray("VideoData")));
                            // Coin, PollId and IsHb fall back to "0", "0" and 0 when absent.
                            info.setCoin(jo1.has("Coin") ? jo1.getString("Coin") : "0");
                            info.setPollId(jo1.has("PollId") ? jo1.getString("PollId") : "0");
                            info.setIsHb(jo1.has("IsHb") ? jo1.getInt("IsHb") : 0);
                            info.setUserId(UserId);
                            info.setBNAME(BName);
                            info.setBoardID(BoardID);
                            data.add(info);
                            xuanShangzhi.add(Coin);
                            isSolved.add(Up);
                            pollIds.add(PollId);
                            // Ads go only into full pages of 20, after posts 6 and 15, and only
                            // when AdManager reports ads open for (1, 0).
                            if (ja.length() >= 20) {
                                // 插入广告
                                if ((i == 6 || i == 15)
                                        && AdManager.getInstance().isOpenADs(1, 0)) {
                                    // A GdtAdEntity is appended after the current post, then an
                                    // AdSpace is inserted at index i. On page 1 at i == 6, data
                                    // holds posts 0 to 6 plus the ad, and the AdSpace lands at
                                    // index 6.
                                    data.add(GdtAdEntity.get3PicAd(mActivity));

                                    String string = AdManager.getInstance().getAdPlartForm(1, 0);
                                    AdSpace adSpace = new AdSpace();
                                    // adType is 1 only when the platform string equals "2"; null,
                                    // empty or any other value gives 0.
                                    if (null == string || string.equals("")) {
                                        adSpace.adType = 0;
                                    } else if (string.equals("2")) {
                                        adSpace.adType = 1;
                                    } else {
                                        adSpace.adType = 0;
                                    }
                                    adSpace.view = null;
                                    data.add(i, adSpace);
                                }
                            }

                        }

                    } else {
                        // An empty ServerInfo array calls setNoMore(0) on page 1 and
                        // setNoMore(true) on later pages.
                        if (page == 1) {
                            setNoMore(0);
                        } else {
                            setNoMore(true);
                        }
                    }
                }

                mZhuanTiTieAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Builds the board request for the current page with 20 posts per page. As a side effect it
     * sets dbTieJson, so requestLunTan's cache writes and reads use a key that matches this exact
     * request.
     */
    private String creatParams(String ID) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("flag", 2);
            json.put("boardID", ID);
            json.put("curPage", page);
            json.put("pageSize", 20);// 每页20条数据
            json.put("userID", PublicUtils.getUserIDInt());//传用户id

        } catch (JSONException e) {
            e.printStackTrace();
        }

        dbTieJson = "PHSocket_GetBBSTopicList" + json.toString();
        return Parameter.createnewsParam("PHSocket_GetBBSTopicList", json);
    }


    /**
     * 头部视图数据设置
     */
    private void setHeadViewAndDecor(TouTiaoHeadBean mTouTiaoHeadBean) {
        // Without banner data the whole header is removed from the list; banners in a later
        // response put it back.
        if (mTouTiaoHeadBean != null && mTouTiaoHeadBean.getExtend().getBannerObj() != null&&mTouTiaoHeadBean.getExtend().getBannerObj().size() > 0
                && mTouTiaoHeadBean.getExtend().getBannerObj().get(0) != null) {
            try {
                if (mTouTiaoHeadView != null) {//头部视图数据设置
                    // A GONE header was removed by the branch at the end of this method, so it is
                    // added to the list again before being shown.
                    if (mTouTiaoHeadView.getVisibility() == View.GONE) {
                        recyclerView.addHeaderView(mTouTiaoHeadView);
                        mTouTiaoHeadView.setVisibility(View.VISIBLE);
                    }
                    // The banner index follows the selected navigation entry. If curNavId matches
                    // the third entry, pos is 2 and bannerObj.get(2) is used; a shorter bannerObj
                    // throws, and the catch leaves the header as it was.
                    int pos = 0;
                    if (curNavId != -1) {
                        for (int i = 0; i < loadStatusBeanList.size(); i++) {
                            if (loadStatusBeanList.get(i).getId() == curNavId) {
                                pos = i;
                                break;
                            }
                        }
                    }
                    TouTiaoHeadBean.ExtendBean.BannerObjBean itemBean = mTouTiaoHeadBean.getExtend().getBannerObj().get(pos);
                    //回调，把标题赋值给外面的Activity
                    if (mCallback != null){
                        mCallback.showTitle(itemBean.getTitle());
                    }

                    mTouTiaoHeadView.initData(itemBean.getTitle(), itemBean.getDescription(), itemBean.getNav(), itemBean.getImage(), itemBean.getColumnCate(), pos);

                    // The navigation icons are set only when at least one was parsed.
                    if (mZhuanTiDaoHangList!=null&&mZhuanTiDaoHangList.size()>0){
                        mTouTiaoHeadView.setZhuanTiDaoHangMsg(getActivity(), mZhuanTiDaoHangList);
                    }
                    if (mZhuanTiConInfoEntity!=null){
                        // People are shown only when OpenPeople is 1 and the parsed list is not
                        // empty.
                        if (mZhuanTiConInfoEntity.getOpenPeople()==1){
                            if (mZhuanTiPersionList!=null&&mZhuanTiPersionList.size()>0){
                                mTouTiaoHeadView.setZhuanTiPersionMsg(getActivity(),mZhuanTiConInfoEntity.getPeopleTitle(),mZhuanTiPersionList);
                            }
                        }
                        // Forum mode hides the header's navigation and people section and shows
                        // the publish button with ReleaseImg. A tap sends a logged-out user to
                        // login, passing the post editor class and the same three values that a
                        // logged-in user's intent carries.
                        if (mZhuanTiConInfoEntity.getOpenBBS()==1){
                            mTouTiaoHeadView.setNavlZhuanTiPersionGone();
                            fabu_image.setVisibility(View.VISIBLE);
                            ImageLoaderTools.display(mZhuanTiConInfoEntity.getReleaseImg(),fabu_image);
                            fabu_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!PublicUtils.isLogin()){
                                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                        hashMap.put("id",mZhuanTiConInfoEntity.getBoardId());
                                        hashMap.put("name",mZhuanTiConInfoEntity.getBoardName());
                                        hashMap.put("isWenShi",false);
                                        UsernameLoginActivity.jump(getActivity(), BbsFatieActicity.class.getName(), hashMap);
                                    }else {
                                        Intent intent = new Intent(getActivity(), BbsFatieActicity.class);
                                        intent.putExtra("id", mZhuanTiConInfoEntity.getBoardId());
                                        intent.putExtra("name", mZhuanTiConInfoEntity.getBoardName());
                                        intent.putExtra("isWenShi", false);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//没有广告图片数据处理
            // Without banner data the header is taken out of the list and marked GONE, which the
            // branch above checks before re-adding it.
            if (mTouTiaoHeadView != null) {
                recyclerView.removeHeaderView(mTouTiaoHeadView);
                mTouTiaoHeadView.setVisibility(View.GONE);
            }
        }
    }




    //传入接口回调，用来将标题赋值
    public void setCallback(Callback callback) {
        mCallback = callback;
    }


    /**
     * showTitle gets the selected banner's title each time the header data is set.
     */
    public interface Callback{
        void showTitle(String title);
    }


    /**
     * Before any response is parsed, mCacheTouTiaoHeadBean is null; the NullPointerException and
     * any parseInt failure are caught and show the same not-loaded toast as a missing share
     * object.
     */
    public void toShareZhuanTi() {
        try {
            TouTiaoHeadBean.ExtendBean.Reshare reshare = mCacheTouTiaoHeadBean.getExtend().getReShare();
            if (reshare==null) {
                CustomToast.showToast(mActivity,"数据未加载完成~");
                return;
            }
            shareDialogTool = new ShareDialogTool(mActivity, mActivity, 110,Integer.parseInt(channelID));
            // Share type 110 and the channel id are passed to the dialog, and pinFourIds builds an
            // extra parameter from 25, 2 and the channel id.
            shareDialogTool.show(reshare.getTitle(), reshare.getUrl(),reshare.getImage(), reshare.getMemo(), PublicUtils.pinFourIds(25, 2, channelID, ""));
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(mActivity,"数据未加载完成~");

        }
    }




    /**
     * Handles one article response; it holds the navigation id the request was sent for and
     * whether that request was a refresh.
     */
    class MyCallBack extends CcooStringCallBack {
        private int id;
        /**
         * The initializer runs when requestData constructs the callback, after isRefreshing was
         * set, so each request keeps its own snapshot of the flag.
         */
        private boolean refresh = isRefreshing;

        public MyCallBack(int id) {
            this.id = id;
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            recyclerView.refreshComplete();
            // The loading flag is cleared only on the entry with this id, so requestData can send
            // for that entry again.
            for (LoadStatusBean loadStatusBean : loadStatusBeanList) {
                if (id == loadStatusBean.getId()) {
                    loadStatusBean.setLoading(false);
                    break;
                }
            }

            CommonResult result = CommonResult.parserStatus(content);
            // A non-success status closes the hosting activity with the server message, using
            // toastAndFinish when the activity supports it.
            if (result.success()) {
                // 保存缓存
                if (curNavId == -1 || refresh) {
                    TouTiaoModel.save(TouTiaoModel.class, dbJson.toString(), content);
                }
                parserResult(content, refresh, id);

            } else {
                if (mActivity instanceof BaseFragmentActivity){
                    ((BaseFragmentActivity)mActivity).toastAndFinish(result.getMsg());
                }else{
                    CustomToast.showToast(mActivity, result.getMsg());
                    mActivity.finish();
                }
            }

            // Releases the guard that requestData checks.
            isRefreshing = false;
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            recyclerView.refreshComplete();
            // The connection-failure message appears only if the failed entry is still the one
            // shown.
            if (id == curNavId) {
                PublicUtils.showConnectFail(mActivity, error);
            }
            dealError();
            isRefreshing = false;
        }

        /**
         * If data has loaded before, a failure frees its nav for retry, steps its page back and
         * shows a reload prompt when that nav is current. Otherwise the cached first page is
         * parsed as a non-refresh.
         */
        private void dealError() {
            if (allDataLists.size() > 0) {//加载不是第一次出现了
                for (LoadStatusBean loadStatusBean : loadStatusBeanList) {
                    if (id == loadStatusBean.getId()) {
                        loadStatusBean.setLoading(false);
                        // Steps back the page that requestData advanced before sending.
                        loadStatusBean.setPage(loadStatusBean.getPage() - 1);
                        break;
                    }
                }
                if (curNavId == id) {
                    showNormal();
                    showClickToReloadView();
                }
            } else {
                // No data shown yet: the cached first page is parsed as a non-refresh, and an
                // empty result after that still shows the error view.
                TouTiaoModel cacheListData = getCacheListData(TouTiaoModel.class, dbJson.toString());//缓存处理
                if (cacheListData == null) {
                    showErrorView();
                } else {
                    parserResult(cacheListData.getContent(), false, id);
                    if (allDataLists.size() <= 0) {
                        showErrorView();
                    } else {
                        showNormal();
                        showClickToReloadView();
                    }
                }
            }
        }
    }

    //帖子专题列表适配器
    private class ZhuanTiTieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int picWidth;
        private int picHeight;

        public ZhuanTiTieAdapter() {
            // Three images share the width left after 34dp. For example, a 1080px screen at
            // density 3 gives (1080 - 102) / 3 = 326px per image.
            picWidth = (CcooApp.mScreenWidth - PublicUtils.dip2px(34)) / 3;
            picHeight = PublicUtils.dip2px(100);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {

                return VH.get(parent, R.layout.tieba_list_item_zhiding);

            } else if (viewType == 1) {

                return VH.get(parent, R.layout.bbs_item_new);

            } else if (viewType == 2) {

                return VH.get(parent, R.layout.bbs_list_item_zixun);

            } else {
                return VH.get(parent, R.layout.ad_container);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 0: {
                    // Pinned row: the title, plus a spacer when the next row is a normal post, and
                    // a divider only between two pinned rows.
                    final BbsTieListInfo info = (BbsTieListInfo) data.get(position);
                    final VH vh = (VH) holder;
                    vh.setText(R.id.content_textview, info.getTitle());
                    vh.getView(R.id.zanwei_view).setVisibility(View.GONE);
                    if (position >= 0 && position < data.size() - 1) {
                        if (getItemViewType(position + 1) == 1) {
                            vh.getView(R.id.zanwei_view).setVisibility(View.VISIBLE);
                        }
                    }
                    // For the last item the divider keeps whatever visibility the recycled view
                    // had.
                    if ((position + 1) < data.size()) {
                        if (getItemViewType(position+1)==0) {
                            vh.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
                        } else {
                            vh.getView(R.id.bottom_line).setVisibility(View.GONE);
                        }
                    }

                    if (info.getIsHb() == 1) {
                        vh.getView(R.id.iv_red_bbs).setVisibility(View.VISIBLE);
                    }else{
                        vh.getView(R.id.iv_red_bbs).setVisibility(View.GONE);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, BbsTieInformation.class);
                            // The topic ID is parsed on tap, so a non-numeric ID throws when the
                            // row is tapped.
                            intent.putExtra("id", Integer.parseInt(info.getTopicID()));
                            intent.putExtra("isWenShi", false);
                            intent.putExtra("pos", position);
                            // isAdd is sent only when the post has a PollId other than "0".
                            if (!info.getPollId().equals("0"))
                                intent.putExtra("isAdd", 1);
                            startActivity(intent);
                        }
                    });
                }
                break;
                case 1: {
                    final BbsTieListInfo info = (BbsTieListInfo) data.get(position);
                    // A new BbsItemViewHolder wraps the item view on each bind, and
                    // BbsItemViewTools fills the common fields before the badges below are
                    // changed.
                    BbsItemViewHolder bbsItemViewHolder = new BbsItemViewHolder(holder.itemView);
                    BbsItemViewTools.initDataBbsItemViewHolder(getContext(), bbsItemViewHolder, info);
                    bbsItemViewHolder.laizi_layout.setVisibility(View.GONE);//兼容，直接隐藏
                    bbsItemViewHolder.xuanshang_log.setVisibility(View.GONE);

                    if (isWenShi) {
                        // The bounds check keeps reward lookups inside xuanShangzhi; isSolved is
                        // read at the same position.
                        if (position < xuanShangzhi.size()) {
                            if (!xuanShangzhi.get(position).equals("0")) {
                                bbsItemViewHolder.xuanshang_log.setVisibility(View.VISIBLE);
                                bbsItemViewHolder.xuanshang_log.setText("悬赏" + xuanShangzhi.get(position));
                                bbsItemViewHolder.llTipPart.setVisibility(View.VISIBLE);
                            } else {
                                bbsItemViewHolder.xuanshang_log.setText("");
                                bbsItemViewHolder.xuanshang_log.setVisibility(View.GONE);
                                bbsItemViewHolder.llTipPart.setVisibility(View.GONE);
                            }
                            if (isSolved.get(position).equals("0")) {
                                if (Integer.parseInt(info.getReply()) > 0) {
                                    bbsItemViewHolder.tiezi_question_state.setVisibility(View.VISIBLE);
                                    bbsItemViewHolder.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                                } else {
                                    bbsItemViewHolder.tiezi_question_state.setVisibility(View.VISIBLE);
                                    bbsItemViewHolder.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                                }
                            } else {
                                bbsItemViewHolder.tiezi_question_state.setVisibility(View.VISIBLE);
                                bbsItemViewHolder.tiezi_question_state.setImageResource(R.drawable.question_solve);

                            }

                        }
                    } else {
                        //栏目首页不显示提问标签
                        bbsItemViewHolder.xuanshang_log.setVisibility(View.GONE);
                        bbsItemViewHolder.tiezi_question_state.setVisibility(View.GONE);
                        bbsItemViewHolder.llTipPart.setVisibility(View.GONE);
                    }


                    // Badges can only add the tip area here; the check below hides it when none of
                    // the three badges is visible.
                    if (info.getIsHb() == 1) {
                        bbsItemViewHolder.iv_red_bbs.setVisibility(View.VISIBLE);
                        bbsItemViewHolder.llTipPart.setVisibility(View.VISIBLE);
                    }

                    // "值得一看" reuses the reward label, and only when no reward is shown.
                    if (bbsItemViewHolder.xuanshang_log.getVisibility() != View.VISIBLE && info.getIsView().equals("1")) {
                        bbsItemViewHolder.llTipPart.setVisibility(View.VISIBLE);
                        bbsItemViewHolder.xuanshang_log.setVisibility(View.VISIBLE);
                        bbsItemViewHolder.xuanshang_log.setText("值得一看");
                    }

                    if (info.getIsFire().equals("1")) {
                        bbsItemViewHolder.llTipPart.setVisibility(View.VISIBLE);
                        bbsItemViewHolder.iv_hot_bbs.setVisibility(View.VISIBLE);
                    }

                    //3个tip都不显示时隐藏tip区域
                    if (bbsItemViewHolder.xuanshang_log.getVisibility() == View.GONE &&
                            bbsItemViewHolder.iv_hot_bbs.getVisibility() == View.GONE &&
                            bbsItemViewHolder.iv_red_bbs.getVisibility() == View.GONE) {
                        bbsItemViewHolder.llTipPart.setVisibility(View.GONE);
                    }

                    // With the tip area visible, a padding string is put before the title so the
                    // text starts after the badges.
                    if (bbsItemViewHolder.llTipPart.getVisibility() == View.VISIBLE) {
                        String space = ImageSpanTools.getPaddingStringAndSet(bbsItemViewHolder.llTipPart, bbsItemViewHolder.title_tv);
                        bbsItemViewHolder.title_tv.setText(space + info.getTitle());
                    } else {
                        bbsItemViewHolder.title_tv.setText(info.getTitle());
                    }
                    // The bottom spacer is hidden only on the last row.
                    if (position == data.size() - 1) {
                        bbsItemViewHolder.zhanwei_view.setVisibility(View.GONE);
                    } else {
                        bbsItemViewHolder.zhanwei_view.setVisibility(View.VISIBLE);
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, BbsTieInformation.class);
                            intent.putExtra("id", Integer.parseInt(info.getTopicID()));
                            intent.putExtra("isWenShi", false);
                            intent.putExtra("pos", position);
                            if (!info.getPollId().equals("0"))
                                intent.putExtra("isAdd", 1);
                            startActivity(intent);
                        }
                    });
                }
                break;
                case 2: {
                    final BbsTieListInfo info = (BbsTieListInfo) data.get(position);
                    final VH vh = (VH) holder;
                    vh.getView(R.id.xuanshang_log).setVisibility(View.GONE);

                    if (isWenShi) {
                        if (!xuanShangzhi.get(position).equals("0")) {
                            vh.getView(R.id.llTipPart).setVisibility(View.VISIBLE);

                            vh.getView(R.id.xuanshang_log).setVisibility(View.VISIBLE);
                            vh.setText(R.id.xuanshang_log, "悬赏" + xuanShangzhi.get(position));
                        } else {
                            vh.getView(R.id.llTipPart).setVisibility(View.GONE);
                            vh.getView(R.id.xuanshang_log).setVisibility(View.GONE);
                        }
                        vh.getView(R.id.tiezi_question_state).setVisibility(View.VISIBLE);
                        //普通帖子时，取当前帖子回复数量判断是否已经解决
                        if (isSolved.get(position).equals("0")) {
                            if (Integer.parseInt(info.getReply()) > 0) {
                                ((ImageView) vh.getView(R.id.tiezi_question_state)).setImageResource(R.drawable.question_notresolved);
                            } else {
                                ((ImageView) vh.getView(R.id.tiezi_question_state)).setImageResource(R.drawable.question_notresolved);
                            }
                        } else {
                            ((ImageView) vh.getView(R.id.tiezi_question_state)).setImageResource(R.drawable.question_solve);
                        }
                    } else {
                        vh.getView(R.id.xuanshang_log).setVisibility(View.GONE);
                        vh.getView(R.id.tiezi_question_state).setVisibility(View.GONE);
                        vh.getView(R.id.llTipPart).setVisibility(View.GONE);
                    }

                    // A red-packet post hides the question-state icon and shows the red badge
                    // instead.
                    if (info.getIsHb() == 1) {
                        vh.getView(R.id.tiezi_question_state).setVisibility(View.GONE);
                        vh.getView(R.id.iv_red_bbs).setVisibility(View.VISIBLE);
                    }

                    if (vh.getView(R.id.xuanshang_log).getVisibility() != View.VISIBLE && info.getIsView().equals("1")) {
                        vh.getView(R.id.llTipPart).setVisibility(View.VISIBLE);
                        vh.getView(R.id.xuanshang_log).setVisibility(View.VISIBLE);
                        vh.setText(R.id.xuanshang_log, "值得一看");
                    }


                    if (info.getIsFire().equals("1")) {
                        vh.getView(R.id.llTipPart).setVisibility(View.VISIBLE);
                        vh.getView(R.id.iv_hot_bbs).setVisibility(View.VISIBLE);
                    }

                    vh.setText(R.id.title_textview, info.getTitle());
                    vh.setText(R.id.time_nick_tv, TimeTool.getTime(info.getReplyTime()) + "  " + info.getRole());
                    vh.setText(R.id.content_textview, info.getTbody());
                    vh.setText(R.id.zan_textview, info.getSUP());
                    vh.setText(R.id.reply_textview, info.getReply());
                    // IsColor "1" shows the title in red_text; any other value uses color_333.
                    if (info.getIsColor().equals("1")) {
                        ((TextView) vh.getView(R.id.title_textview)).setTextColor(getResources().getColor(R.color.red_text));
                    } else {
                        ((TextView) vh.getView(R.id.title_textview)).setTextColor(getResources().getColor(R.color.color_333));
                    }

                    // An empty Images string hides the whole image block.
                    if (info.getImages().equals("")) {
                        vh.getView(R.id.image_layout2).setVisibility(View.GONE);
                    } else {
                        vh.getView(R.id.image_layout2).setVisibility(View.VISIBLE);
                        // All image slots are first set INVISIBLE, so a recycled row doesn't show
                        // old images while the slots keep their width.
                        for (int i = 0; i < ((LinearLayout) vh.getView(R.id.image_layout)).getChildCount(); i++) {
                            ((LinearLayout) vh.getView(R.id.image_layout)).getChildAt(i).setVisibility(View.INVISIBLE);
                        }
                        // split takes a regex, so the pipe is escaped. For example, "a|b|c|d"
                        // gives 4 images: the first three are shown and the count label reads
                        // "共4张".
                        final String[] images = info.getImages().split("\\|");
                        if (images.length > 3) {
                            vh.getView(R.id.image_num_textview).setVisibility(View.VISIBLE);
                            vh.setText(R.id.image_num_textview, "共" + images.length + "张");
                        } else {
                            vh.getView(R.id.image_num_textview).setVisibility(View.GONE);
                        }
                        // The full image list and the tapped index go to the photo viewer, so the
                        // viewer can show images beyond the first three.
                        final List<String> list = new ArrayList<>();
                        for (int i = 0; i < images.length; i++) {
                            list.add(images[i]);
                            if (i < 3) {
                                final int num = i;
                                SimpleDraweeView iv = (SimpleDraweeView) (((LinearLayout) vh.getView(R.id.image_layout)).getChildAt(i));
                                iv.setVisibility(View.VISIBLE);
                                ImageLoaderTools.display(Uri.parse(images[i]), iv, picWidth, picHeight);
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, BbsPhotoShowActivity.class);
                                        intent.putExtra("num", num);
                                        intent.putExtra("list", (Serializable) list);
                                        intent.putExtra("title", "图片详情");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, BbsTieInformation.class);
                            intent.putExtra("id", Integer.parseInt(info.getTopicID()));
                            intent.putExtra("isWenShi", false);
                            intent.putExtra("pos", position);
                            if (!info.getPollId().equals("0"))
                                intent.putExtra("isAdd", 1);

                            startActivity(intent);
                        }
                    });

                }
                break;
                case 3: {
                    // The ad view is detached from any earlier parent before it is added, since a
                    // view can have only one parent. A null view, or an item that is not a
                    // GdtAdEntity, hides the row.
                    final AdLvViewHolder vh = new AdLvViewHolder(holder.itemView);
                    try {
                        vh.adRl.removeAllViews();
                        NativeExpressADView adView = ((GdtAdEntity) data.get(position)).getNativeExpressADView();
                        if (adView == null) {
                            //view为空
                            vh.rootView.setVisibility(View.GONE);
                        } else {
                            vh.rootView.setVisibility(View.VISIBLE);
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeAllViews();
                            }
                            vh.adRl.addView(adView);
                            adView.render();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        vh.rootView.setVisibility(View.GONE);
                    }

                }
                break;
            }
        }


        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A post is pinned only at positions 0 or 1 and only with IsTop "1" or "3"; every
            // other post is a normal row, and every non-post item is an ad row.
            if (data.get(position) instanceof BbsTieListInfo) {
                BbsTieListInfo info = (BbsTieListInfo) data.get(position);
                if (position < 2 && (info.getIsTop().equals("1") || info.getIsTop().equals("3")))//置顶
                {
                    return 0;
                }
                return 1;
            } else {
                return 3;
            }
        }


        @Override
        public long getItemId(int i) {
            // The item id is the position itself.
            return i;
        }
    }



    private void loadArticleCatch() {
        // judeLayout returns two positions from the list, which are passed on as the first and
        // last bounds.
        int[] itemPosition = LayoutUtil.get().judeLayout(recyclerView);
        loadCatch(itemPosition[0], itemPosition[1]);
    }

    /**
     * The first bound is lowered by one to skip the header row, and both bounds are clamped to 0
     * through data.size(). For example, size 20, first 1 and last 5 become 0 and 5, so posts 0 to
     * 4 are queued. When first is not below last, only the bean at first is tried; an out-of-range
     * index yields null and the service gets an empty list.
     */
    private void loadCatch(int first, int last) {
        if (data != null && data.size() > 0) {
            ArrayList<CacheDataBean> cacheDataBeanList = new ArrayList<>();
            first = Math.min(first - 1, data.size());// 舍去top
            last = Math.min(last, data.size());// 舍去bottom
            first = Math.max(first, 0);
            last = Math.max(last, 0);
            if (first >= last) {
                CacheDataBean bean = getCacheBean(first);
                if (bean != null) {
                    cacheDataBeanList.add(bean);
                }
                DetailCacheService.startCacheService(mActivity, cacheDataBeanList);
            } else {
                for (int i = first; i < last; i++) {
                    CacheDataBean bean = getCacheBean(i);
                    if (bean != null) {
                        cacheDataBeanList.add(bean);
                    }
                }

                DetailCacheService.startCacheService(mActivity, cacheDataBeanList);
            }
        }
    }

    /**
     * Returns null for non-post items, for posts whose detail is already cached, and for beans
     * already in the history list.
     */
    private CacheDataBean getCacheBean(int position) {
        CacheDataBean bean = null;
        try {
            if (data.get(position) instanceof BbsTieListInfo) {
                BbsTieListInfo listInfo = (BbsTieListInfo) data.get(position);
                // An empty topic ID is replaced by "0" before parsing.
                bean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(Integer.parseInt(TextUtils.isEmpty(listInfo.getTopicID()) ? "0" : listInfo.getTopicID())));

                if (DetailCacheTools.hasCacheBbs(bean.getParams())) {
                    bean = null;
                }
            }
        } catch (Exception e) {
            // On any exception the bean is returned as it stands, null if it was not built yet,
            // and it is not added to the history list.
            return bean;
        }

        try {
            if (cacheDataBeanHisList.contains(bean)) {
                return null;
            }
            cacheDataBeanHisList.add(bean);
        } catch (Exception e) {
        }

        return bean;
    }

}
