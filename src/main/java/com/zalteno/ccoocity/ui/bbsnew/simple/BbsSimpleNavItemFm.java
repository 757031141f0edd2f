/*
 * Shows a paged list of forum topics for one filter type and keeps it in step with a server list
 * method. onCreateView builds the list and makes the first request. requestData posts the
 * parameters from creatParams through the shared PostHandler. On success, the first page is saved
 * to the BbsModel cache under dbJson, and parserResult appends topics and ad placeholders to
 * adapterData. On failure, the first page falls back to that cache. Scrolling near the end loads
 * the next page through onBottom, and an idle list queues the visible topics with
 * DetailCacheService; page, isLoading, isRefresh and oldTime carry the paging state between these
 * steps.
 */
package com.zalteno.ccoocity.ui.bbsnew.simple;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.ui.commutil.ad.GMADListener;
import com.zalteno.ccoocity.ui.commutil.ad.GMNativeExpressAD;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.entity.CcooReadStatus;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.ad.AdSpace;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosted by BaseHoverItemFragment, which can call requestData for a pull refresh and autoScrollTop
 * to jump back to the first row.
 */
public class BbsSimpleNavItemFm extends BaseHoverItemFragment {
    private Context mContext;
    private LayoutInflater mInflater;
    private RecyclerView ry;

    private PostHandler handler;
    /**
     * Set to true by onBottom and onErrorReload before a load-more, and cleared by both handler
     * callbacks; it blocks duplicate load-more requests. requestData itself never sets it.
     */
    private boolean isLoading;
    /**
     * Written on each requestData call and read in the handler. It decides whether the list is
     * replaced rather than appended, and whether an item count is posted over EventBus.
     */
    private boolean isRefresh;

    /**
     * Mixed list of BbsTieListInfo topics, AdSpace placeholders and GdtAdEntity ads. The same list
     * is given to the adapter's constructor and to setData.
     */
    private List<Object> adapterData = new ArrayList<>();
    private BbsSimpleItemAdapter myAdapter;
    /**
     * Sent as oldTime with every page, so load-more pages share one time reference. It changes
     * only at view creation and on a successful refresh.
     */
    private String oldTime;
    /**
     * 1-based page number. It is raised before a load-more request and lowered again when that
     * request fails.
     */
    private int page = 1;

    /**
     * Count string from the last response. parserResult parses it as an int and posts it only on a
     * refresh.
     */
    private String GxNum = "0";
    private int shaixuanType;

    /**
     * Cache key for the saved first page. It has the request keys except curPage and oldTime, plus
     * the method name, so it stays the same for every page and time.
     */
    private JSONObject dbJson = new JSONObject();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Maps the filter type to the server flag in creatParams: 0 sends flag 11, 1 sends flag 1, and
     * any other value sends flag 2.
     */
    public static BbsSimpleNavItemFm getInstance(int shaixuanType) {
        Bundle args = new Bundle();
        args.putInt("shaixuanType", shaixuanType);
        BbsSimpleNavItemFm tmp = new BbsSimpleNavItemFm();
        tmp.setArguments(args);
        return tmp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; the only subscriber method here is
        // refreshByReadStatus.
        EventBus.getDefault().register(this);
        oldTime = PublicUtils.getNowFormatTimeForUpdate();
        mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.fm_hover_item, container, false);
        ry = mView.findViewById(R.id.ry);
        // Order matters. shaixuanType must be read before creatParams runs, and initData creates
        // myAdapter, which the handler uses. The handler must exist before requestData passes it
        // to the post.
        receiveData();
        initData();
        initHandler();
        // The first load is neither a refresh nor a load-more, so page stays 1. On failure it can
        // fall back to the cached first page.
        requestData(false, false);

        return mView;
    }

    private void receiveData() {
        if (getArguments() != null) {
            shaixuanType = getArguments().getInt("shaixuanType", 0);
        }
    }

    private void initData() {
        myAdapter = new BbsSimpleItemAdapter(mContext, adapterData, new myCallback());
        ry.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //最后一个可见位置
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                //数据总数
                int totalCount = layoutManager.getItemCount();
                // Fires when the last visible row is within four of the end. For example, with 21
                // items it fires from position 17 on, and position 0 never fires. It can fire on
                // every state change, so onBottom filters repeats.
                if (lastVisibleItemPosition > 0 && lastVisibleItemPosition >= totalCount - 1 - 3) {
                    onBottom();
                }
                // Images load only while the list is at rest. Detail caching is also started only
                // then, for the rows on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoaderTools.resume();
                    loadArticleCatch();
                } else {
                    ImageLoaderTools.pause();
                }
            }
        });
        LinearLayoutManager layoutManage = new LinearLayoutManager(mContext);
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        ry.setLayoutManager(layoutManage);
        ry.setAdapter(myAdapter);
    }

    private void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                isLoading = false;
                super.onSuccess(content);
                // A successful refresh restarts paging at page 1 with a new oldTime and drops the
                // old rows. That way the parsed response replaces the list instead of adding to
                // it.
                if (isRefresh) {
                    page = 1;
                    oldTime = PublicUtils.getNowFormatTimeForUpdate();
                    adapterData.clear();
                }
                // Only page 1 is stored, because dbJson carries no page number. Later pages would
                // overwrite the first-page cache under the same key.
                if (page < 2) {
                    BbsModel.saveAndUpdate(BbsModel.class, dbJson.toString(), content);
                }
                parserResult(content);
                myAdapter.setData(adapterData);
                if (isRefresh) {
                    isRefresh = false;
                }
                if (page == 1) {
                    cacheDetail();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LogUtils.showErrorLog(error.getMessage());
                isLoading = false;
                // A failed refresh keeps the rows already shown and posts a count of 0 with false.
                if (isRefresh) {
                    isRefresh = false;
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, false));
                } else {
                    // An initial load with no network shows the cached first page when one exists.
                    if (page == 1) {
                        BbsModel model = BbsModel.getCacheData(BbsModel.class, dbJson.toString());
                        if (model != null) {
                            parserResult(model.getContent());
                        } else {
                            // Steps back so the page++ of a reload asks for page 1 again.
                            page--;
                            myAdapter.setLoadStyle(3);
                        }
                    } else {
                        // Undoes the increment from the load-more. For example, if page 3 fails,
                        // page goes back to 2, and the footer retry raises it to 3 again.
                        page--;
                        myAdapter.setLoadStyle(3);
                    }
                }

            }
        };
    }

    @Override
    public void requestData(boolean isRefresh, boolean isLoadMore) {
        this.isRefresh = isRefresh;
        if (isLoadMore) {
            page++;
        }
        if (isRefresh) {
            HttpParamsTool.post(this, creatParams(1), handler);
        } else {
            HttpParamsTool.post(this, creatParams(page), handler);
        }
    }

    @Override
    public void autoScrollTop() {
        try {
            ry.scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page only when the adapter still allows loading more and no request is in
     * flight. The footer takes style 0, the same style set after a full page arrives.
     */
    private void onBottom() {
        if (!myAdapter.isCanLoadMore()) {
            return;
        }
        if (isLoading) {
            return;
        }

        myAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    /**
     * Builds the request body for the given page. As a side effect, it rewrites dbJson, so the
     * cache key matches the filter and the user of the latest request.
     */
    private String creatParams(int page) {
        String param = "";
        JSONObject object = new JSONObject();
        try {
            // list flag sent to the server for each filter type
            int flag;
            switch (shaixuanType) {
                case 0:
                    flag = 11;
                    break;
                case 1:
                    flag = 1;
                    break;
                default:
                    flag = 2;
                    break;
            }

            object.put("siteID", PublicUtils.getCityId());
            object.put("flag", flag);
            object.put("boardID", 0);
            object.put("curPage", page);
            object.put("pageSize", 20);
            // Falls back to the current time when no reference time has been recorded.
            object.put("oldTime", TextUtils.isEmpty(oldTime) ? PublicUtils.getNowFormatTimeForUpdate() : oldTime);
            object.put("userID", PublicUtils.getUserIDInt());

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("flag", flag);
            dbJson.put("boardID", 0);
            dbJson.put("pageSize", 20);
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetBBSTopicList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        param = Parameter.createnewsParam("PHSocket_GetBBSTopicList", object);
        return param;
    }

    /**
     * Appends to adapterData and never clears it; clearing happens in the handler on a refresh.
     * getString and getInt throw on missing keys. The catch then ends paging with style 2, and
     * topics parsed before the bad one stay in the list.
     */
    private void parserResult(String content) {
        if (content != null) {
            try {
                JSONObject jObj = new JSONObject(content);
                GxNum = jObj.getString("GxNum");
                // A missing ServerInfo throws into the catch. An empty string means no results. A
                // non-array value makes getJSONArray throw.
                if (null != jObj.getString("ServerInfo") && !jObj.getString("ServerInfo").equals("")) {
                    JSONArray jArr = jObj.getJSONArray("ServerInfo");
                    if (jArr != null && jArr.length() > 0) {
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject itemObj = jArr.getJSONObject(i);
                            String TopicID = itemObj.getString("TopicID");
                            String Title = itemObj.getString("Title");
                            String Role = itemObj.getString("Role");
                            String Reply = itemObj.getString("Reply");
                            String AddTime = itemObj.getString("AddTime");
                            String ReplyTime = itemObj.getString("ReplyTime");
                            String Tbody = itemObj.getString("Tbody");
                            String Images = itemObj.getString("Images");
                            String IsTop = itemObj.getString("IsTop");
                            String Userface = itemObj.getString("Userface");
                            String SUP = itemObj.getString("SUP");
                            itemObj.optString("PollId");
                            itemObj.optString("Coin");
                            String SDown = itemObj.getString("SDown");
                            String IsBlog = itemObj.getString("IsBlog");
                            String IsView = itemObj.getString("IsView");
                            String IsColor = itemObj.getString("IsColor");
                            String IsFire = itemObj.getString("IsFire");
                            String MapName = itemObj.getString("MapName");
                            String MapPoint = itemObj.getString("MapPoint");
                            String BName = itemObj.getString("BName");
                            // BoardID is optional and defaults to 0. UserId, read just below, is
                            // required.
                            int boardID=0;
                            if (itemObj.has("BoardID")) {
                                boardID = itemObj.getInt("BoardID");
                            }
                            int UserId = itemObj.getInt("UserId");
                            BbsTieListInfo item = new BbsTieListInfo(TopicID, Title, Role, Reply,
                                    AddTime, ReplyTime, Tbody, Images, IsTop, Userface,
                                    SUP, SDown, IsBlog, IsView, IsColor, IsFire, MapName, MapPoint);
                            item.setIsBest(itemObj.optInt("IsBest"));
                            item.setVideoData(BbsTieListInfo.parseVideos(Images, itemObj.optJSONArray("VideoData")));
                            item.setUserId(UserId);
                            // Coin, PollId and IsHb are optional and default to "0", "0" and 0.
                            String coin = itemObj.has("Coin") ? itemObj.getString("Coin") : "0";
                            item.setCoin(coin);
                            String pollId = itemObj.has("PollId") ? itemObj.getString("PollId") : "0";
                            item.setPollId(pollId);
                            int isHb = itemObj.has("IsHb") ? itemObj.getInt("IsHb") : 0;
                            item.setIsHb(isHb);
                            item.setBNAME(BName);
                            item.setBoardID(boardID);
                            adapterData.add(item);

                            // Ads are inserted only into pages of at least 20 topics, right after
                            // the 7th and 16th topic (i equals 6 and 15), and only while ad slot
                            // (1, 0) is open. A full 20-topic page then holds 22 entries.
                            if (jArr.length() >= 20) {
                                if ((i == 6 || i == 15) && AdManager.getInstance().isOpenADs(1, 0)) {
                                    String adPlartForm = AdManager.getInstance().getAdPlartForm(1, 0);
                                    // A platform list with a comma, an empty value, or any single
                                    // value other than "2" or "3" gets an AdSpace of type 0 and
                                    // starts an ad request. "2" adds a three-picture GdtAdEntity.
                                    if (adPlartForm != null && !adPlartForm.equals("")) {
                                        if (adPlartForm.contains(",")) {
                                            AdSpace space = new AdSpace();
                                            questAD();
                                            space.adType = 0;
                                            space.view = null;
                                            adapterData.add(space);
                                        } else {
                                            if (adPlartForm.equals("2")) {
                                                GdtAdEntity entity = GdtAdEntity.get3PicAd(getActivity());
                                                adapterData.add(entity);
                                            } else if (adPlartForm.equals("3")) {
                                                AdSpace space = new AdSpace();
                                                space.adType = 1;
                                                space.view = null;
                                            } else {
                                                AdSpace space = new AdSpace();
                                                questAD();
                                                space.adType = 0;
                                                space.view = null;
                                                adapterData.add(space);
                                            }
                                        }
                                    } else {
                                        AdSpace space = new AdSpace();
                                        questAD();
                                        space.adType = 0;
                                        space.view = null;
                                        adapterData.add(space);
                                    }
                                }
                            }

                        }
                    }
                    // The count from GxNum is posted only for a refresh. A non-numeric GxNum
                    // throws into the catch.
                    if (isRefresh) {
                        EventBus.getDefault().post(new BaseHoverUpdateNumBean(Integer.parseInt(GxNum), true));
                    }
                    // A full page of 20 or more topics means more may follow, so the footer stays
                    // at style 0. A shorter page sets style 2, which ends load-more.
                    if (null != jArr && jArr.length() > 19) {
                        myAdapter.setLoadStyle(0);
                    } else {
                        myAdapter.setLoadStyle(2);
                    }
                } else {
                    if (isRefresh) {
                        EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                    }
                    myAdapter.setLoadStyle(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isRefresh) {
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, true));
                }
                myAdapter.setLoadStyle(2);
            }
        }
    }

    /**
     * Asks for a native express ad sized to the screen width and tied to the activity found from
     * mContext.
     */
    private void questAD() {
        GMNativeExpressAD.getInstance()
                .withADID("YOUR_AD_UNIT_ID")
                .withAdd(false)
                .withWidth(CcooApp.getScreenWidth(mContext))
                .withActivity(PublicUtils.scanForActivity(mContext))
                .withListener(new GMADListener() {
                    @Override
                    public void onAdLoaded(Object view) {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdRenderSuccess(Float width, Float height) {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdError() {

                    }
                })
                .quest();
    }

    /**
     * Footer retry after a failed page. It uses the same in-flight guard as onBottom, but not the
     * isCanLoadMore check, and takes the load-more path so the page undone by onFailure is asked
     * for again.
     */
    private class myCallback implements LoadingMoreFooter.CallBack {

        @Override
        public void onErrorReload() {
            try {
                if (isLoading) return;
                myAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops EventBus delivery to a fragment whose views are gone. It also empties the
        // queued-topic history, so topics can be queued for caching again after the view is
        // recreated.
        EventBus.getDefault().unregister(this);
        if (cacheDataBeanHisList != null) {
            cacheDataBeanHisList.clear();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByReadStatus(CcooReadStatus status) {
        if (status != null) {
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cache beans already handed to the detail cache service; getCacheBean skips any bean this
     * list already contains.
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    private void cacheDetail() {

    }

    private void loadArticleCatch() {
        // The two ints from judeLayout are passed on as the start and end positions of the visible
        // range.
        int[] visibleMaxMin = LayoutUtil.get().judeLayout(ry);
        loadCatch(visibleMaxMin[0], visibleMaxMin[1]);
    }

    private void loadCatch(int startNum, int endNum) {
        // 从缓存文章
        if (adapterData != null && adapterData.size() > 0) {
            // The start is moved back one position, then both ends are clamped to the list. For
            // example, start 5, end 9 and size 30 cache indexes 4 to 8. If the range collapses,
            // only the start index is tried.
            startNum = Math.min(startNum - 1, adapterData.size());
            endNum = Math.min(endNum, adapterData.size());
            startNum = Math.max(startNum, 0);
            endNum = Math.max(endNum, 0);
            ArrayList<CacheDataBean> list = new ArrayList<>();
            CacheDataBean cacheBean;
            if (startNum >= endNum) {
                cacheBean = getCacheBean(startNum);
                if (cacheBean != null) {
                    list.add(cacheBean);
                }
            } else {
                for (int i = startNum; i < endNum; i++) {
                    cacheBean = getCacheBean(i);
                    if (cacheBean != null) {
                        list.add(cacheBean);
                    }
                }
            }
            // Started even when every row was skipped and the list is empty.
            DetailCacheService.startCacheService(getActivity(), list);
        }
    }


    /**
     * Returns a bean only for a topic row whose detail is not cached yet and has not already been
     * queued. An empty TopicID is treated as 0. A non-numeric ID or an index outside the list
     * makes the catch return null, and ad rows also yield null.
     */
    private CacheDataBean getCacheBean(int i) {
        CacheDataBean cacheBean = null;
        try {
            if (adapterData.get(i) instanceof BbsTieListInfo) {
                cacheBean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(Integer.parseInt(TextUtils.isEmpty(((BbsTieListInfo) adapterData.get(i)).getTopicID()) ? "0" : ((BbsTieListInfo) adapterData.get(i)).getTopicID())));
                if (DetailCacheTools.hasCacheBbs(cacheBean.getParams())) {
                    cacheBean = null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        try {
            // Keeps a topic from being sent to the cache service twice while the view lives.
            if (cacheDataBeanHisList.contains(cacheBean)) {
                return null;
            }
            cacheDataBeanHisList.add(cacheBean);
        } catch (Exception ignored) {
        }
        return cacheBean;
    }
}
