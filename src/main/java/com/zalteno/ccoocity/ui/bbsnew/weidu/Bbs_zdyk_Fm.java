/*
 * Shows a paged, pull-to-refresh list of forum topics for the current city and user, fetched with
 * the PHSocket_GetTopicAllIsviewList request at 20 items per page. ListviewUtils drives the flow:
 * its refresh, load-more and first-failure callbacks adjust page and post creatParams, which also
 * records the same values in dbJson. On success, pages 1 and 2 are stored in BbsModel under that
 * key, then parserResult appends topics and interleaved ad entries to data for the adapter. A
 * failed request with an empty list falls back to the stored response, and an "XLISTSHOW" event
 * preloads detail pages for the rows on screen.
 */
package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.ui.bbsnew.tool.AdLvViewHolder;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsItemViewHolder;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsItemViewTools;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.entity.CcooReadStatus;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageSpanTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_zdyk_Fm extends ShantieBasefragment implements HomePressRefresh,
        ILeftAndRightLoadDataListener {


    private PublicUtils utils;
    private RelativeLayout layout;
    private LayoutInflater mInflater;
    private ListviewUtils listUtils;
    /**
     * Built in initTool and read by the list callbacks, so it must exist before the first request
     * returns.
     */
    private UserMainFatieAdapter adapter;
    /**
     * One-based page number sent as curPage; the list callbacks move it forward or back before
     * each request and restore it when a request fails.
     */
    private int page = 1;
    /**
     * Taken from each parsed response and passed to startUpdate after a refresh.
     */
    private int GxNum = 0;

    private MyProgressDialog dialog;
    /**
     * Holds a mix of TiebaListInfo topics and GdtAdEntity ads, so adapter positions count ad rows
     * too.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Page that was showing before a refresh reset page to 1, used to restore it if that refresh
     * fails.
     */
    private int lastLoadPage = 1;
    /**
     * Cache key for BbsModel, rewritten by every creatParams call, so it always matches the most
     * recent request rather than the response being handled.
     */
    private JSONObject dbJson = new JSONObject();

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the adapter's getView inflates rows with it.
        mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.common_page_layout, null);
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
        initTool(view);
        // Set before the request is posted so the base class treats the view as ready.
        isPrepared = true;
        // The first page is requested immediately; this relies on initTool having already created
        // listUtils and its handler.
        HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
        return view;
    }

    /**
     * Remembers detail requests already handed to the cache service, so scrolling back over the
     * same rows does not queue them again; cleared in onDestroyView.
     */
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<CacheDataBean>();


    @Override
    public void loadData() {
    }


    /***
     *
     *
     * 初始化
     *
     */
    private void initTool(View view) {
        utils = new PublicUtils(getActivity());
        adapter = new UserMainFatieAdapter();
        // The adapter is handed to ListviewUtils here, so it must be created first.
        listUtils = new ListviewUtils(layout, getActivity(), adapter);
        dialog = new MyProgressDialog(getActivity());

        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

            @Override
            public void onRefresh(String refreshTime) {
                // Saves the current page so onFailure can put it back, e.g. a refresh from page 3
                // that fails returns page to 3 instead of leaving it at 1.
                lastLoadPage = page;
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }


            @Override
            public void onLoadMore() {
                // Incremented before posting; a failed load-more undoes this in onFailure.
                page++;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }

            @Override
            public void onSuccess(boolean isRefresh, String result) {
                // Only the first two pages are stored, keyed by dbJson, which still reflects the
                // request just made.
                if (page <= 2) {
                    BbsModel.saveAndUpdate(BbsModel.class, dbJson.toString(), result);
                }
                // A refresh replaces the list, so old rows are dropped before the new page is
                // appended; a load-more keeps them.
                if (isRefresh) {
                    data.clear();
                } else {
                    if (page == 1) {
                        sendUpdateLeftAndRightNotice();
                    }
                }
                // parserResult appends to data, so the clear above must come first or a refresh
                // would duplicate rows.
                parserResult(result);
                if (isRefresh) {
                    listUtils.startUpdate(GxNum);
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                cacheDetail(isRefresh);//预加载详情
            }

            @Override
            public void onFailure(boolean isRefresh, String result) {
                // Rolls back the page change made before the request, e.g. a load-more that moved
                // 2 to 3 returns to 2.
                if (isRefresh) {
                    page = lastLoadPage;
                } else {
                    page--;
                }
                // Keeps page at least 1 even if a first-page load-more failure would decrement it
                // to 0.
                if (page < 1) {
                    page = 1;
                }
                dialog.dismiss();
                // Falls back to the stored response only when nothing is on screen; otherwise the
                // current rows stay as they are.
                if (data.size() <= 0) {
                    // dbJson holds the parameters of the failed request, so this finds a stored
                    // copy only if that same page was saved earlier.
                    BbsModel mModel = BbsModel.getCacheData(BbsModel.class, dbJson.toString());
                    if (mModel != null) {
                        parserResult(mModel.getContent());
                        listUtils.showNormal();
                        adapter.notifyDataSetChanged();
                    } else {
                        listUtils.showFail();
                    }
                } else {
                    listUtils.showNormal();
                }
            }

            @Override
            public void onFirstFailure() {
                // Retries from the first page.
                page = 1;
                HttpParamsTool.post(mFragment, creatParams(), listUtils.handler);
            }
        });

    }


    private String getDBKey() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("curPage", page);
            json.put("pageSize", 20);
            json.put("userID", PublicUtils.getUserIDInt());
            json.put("method", "PHSocket_GetTopicAllIsviewList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /***创建参数***/
    private String creatParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("curPage", page);
            json.put("pageSize", 20);
            json.put("userID", PublicUtils.getUserIDInt());

            // The same values are written to dbJson together with the method name, giving the
            // cache key used when the response is saved or looked up.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("method", "PHSocket_GetTopicAllIsviewList");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetTopicAllIsviewList", json);

    }


    /***数据解析**/
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws if a field is missing; the catch below then swallows it, and rows
                // already appended stay in data.
                int PageNum = jsonObject.getInt("PageNum");
                GxNum = jsonObject.getInt("GxNum");

                listUtils.setPageNum(PageNum);
                // An empty result marks the list as fully loaded and returns early, skipping the
                // notify at the end; onSuccess notifies anyway.
                if (jsonObject.getInt("Count") == 0) {
                    listUtils.setDataAll();
                    return;
                }
                if (jsonObject.getString("ServerInfo") != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ServerInfo");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("TopicID");
                            String title = object.getString("Title");
                            String content = object.getString("Tbody");
                            String imgs = object.getString("Images");
                            String userName = object.getString("UserName");
                            String userId = object.getString("UserId");
                            String role = object.getString("Role");
                            String userIcon = object.getString("Userface");
                            String replyTime = object.getString("ReplyTime");
                            String pubTime = object.getString("AddTime");
                            // Optional fields fall back to an empty string, or "0" for BoardID,
                            // instead of throwing as getString would.
                            String locate = object.has("MapName") ? object.getString("MapName") : "";
                            String coordinate = object.getString("MapPoint");
                            String isTop = object.getString("IsTop");
                            String zantemp = object.getString("IsFollow");
                            String url = object.has("Url") ? object.getString("Url") : "";
                            String dingNum = object.getString("SUP");
                            String tchild = object.getString("Reply");
                            String gambitName = object.has("BName") ? object.getString("BName") : "";
                            String gambitID = object.has("BoardID") ? object.getString("BoardID") : "0";
                            String userLevel = "";
                            TiebaListInfo tiebaListInfo = new TiebaListInfo(id, title, content, imgs, "", "", "", "", "", userName, role, userIcon, "",
                                    userLevel, replyTime, pubTime, locate, coordinate, isTop, "", "", "");
                            // Video data is derived from the image string together with the
                            // optional VideoData array.
                            tiebaListInfo.setBbsZDYKVideoData(BbsTieListInfo.parseVideos(imgs, object.optJSONArray("VideoData")));

                            tiebaListInfo.setUserId(userId);
                            tiebaListInfo.setUrl(url);
                            tiebaListInfo.setDing(dingNum);
                            tiebaListInfo.setTchild(tchild);
                            tiebaListInfo.setGambitName(gambitName);
                            tiebaListInfo.setGambitID(gambitID);
                            // A topic is marked as liked only when IsFollow is exactly "1".
                            if (zantemp.equals("1")) {
                                tiebaListInfo.setZan(true);
                            }
                            data.add(tiebaListInfo);
                            // Ads are added only on full pages: with 20 topics, an ad follows the
                            // 7th and the 16th topic, giving 22 rows for that page, provided
                            // AdManager reports ads as open.
                            if (jsonArray.length() >= 20) {
                                if ((i == 6 || i == 15) && AdManager.getInstance().isOpenADs(1, 0)) {
                                    data.add(GdtAdEntity.get3PicAd(getActivity()));
                                }
                            }

                        }

                        // A page shorter than 20 items is taken as the last one, so further
                        // load-more is stopped.
                        if (jsonArray.length() < 20) {// 数据加载完成
                            listUtils.setDataAll();
                        }
                    }
                }
            } catch (Exception e) {
                // Parsing errors are only logged; the list keeps whatever was appended before the
                // failure.
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();

    }


	/*****************************************数据及列表展示*****************************************************/

    private class UserMainFatieAdapter extends BaseAdapter {
        /**
         * Colours are resolved once when the adapter is built; grey 999 marks read topics, 333 and
         * 666 unread title and body.
         */
        int color_333 = getResources().getColor(R.color.color_333);
        int color_666 = getResources().getColor(R.color.color_666);
        int color_999 = getResources().getColor(R.color.color_999);

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Two view types let ListView recycle ad rows and topic rows separately, which keeps the
         * getTag casts below matching the row's layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Ad entries get type 1; anything else in data is treated as a topic.
            if (data.get(position) instanceof GdtAdEntity) {
                return 1;
            }
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AdLvViewHolder adViewHolder = null;
            BbsItemViewHolder bbsViewHolder = null;
            int type = getItemViewType(position);
            // A new row stores its holder as the tag; a recycled row reuses the holder of the same
            // type.
            if (convertView == null) {
                if (type == 1) {
                    convertView = mInflater.inflate(R.layout.ad_container, null);
                    adViewHolder = new AdLvViewHolder(convertView);
                    convertView.setTag(adViewHolder);
                } else {
                    convertView = mInflater.inflate(R.layout.bbs_item_new, null);
                    bbsViewHolder = new BbsItemViewHolder(convertView);
                    convertView.setTag(bbsViewHolder);
                }
            } else {
                if (type == 1) {
                    adViewHolder = (AdLvViewHolder) convertView.getTag();
                } else {
                    bbsViewHolder = (BbsItemViewHolder) convertView.getTag();
                }
            }
            if (type == 1) {
                try {
                    // Clears whatever ad the recycled container showed before adding this
                    // position's ad.
                    adViewHolder.adRl.removeAllViews();
                    NativeExpressADView adView = ((GdtAdEntity) data.get(position)).getNativeExpressADView();
                    if (adView != null) {
                        adViewHolder.rootView.setVisibility(View.VISIBLE);
                        // A view may have only one parent, so an ad view still attached to a row
                        // it was shown in earlier is detached before being added here.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeAllViews();
                        }
                        adViewHolder.adRl.addView(adView);
                        adView.render();
                    } else {
                        // An entry without an ad view collapses the whole row.
                        adViewHolder.rootView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error while attaching or rendering the ad hides the row rather than
                    // showing a half-built one.
                    adViewHolder.rootView.setVisibility(View.GONE);
                }
                return convertView;
            } else {
                final TiebaListInfo info = (TiebaListInfo) data.get(position);
                BbsItemViewTools.initDataBbsItemViewHolder(getContext(), bbsViewHolder, info);
                SpannableString ss = ImageSpanTools.getSpannableString(getContext(), bbsViewHolder.xuanshang_log, info.getTitle(),
                        "0", false, "0", "1", "0", bbsViewHolder.title_tv);
                bbsViewHolder.xuanshang_log.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bbsViewHolder.llTipPart.getLayoutParams();
                layoutParams.topMargin = 5;
                bbsViewHolder.llTipPart.setLayoutParams(layoutParams);
                bbsViewHolder.llTipPart.setVisibility(View.VISIBLE);
                bbsViewHolder.title_tv.setText(ss);
                bbsViewHolder.title_tv.setPadding(0, 1, 0, 0);
                //设置已读标题
                if (CcooApp.hasReadStatus("1_" + info.getId())) {
                    // Titles recorded with the "1_" prefix and topic id are drawn grey, as are
                    // their bodies; a CcooReadStatus event redraws the list so this updates.
                    bbsViewHolder.title_tv.setTextColor(color_999);
                    bbsViewHolder.content_tv.setTextColor(color_999);
                } else {
                    bbsViewHolder.title_tv.setTextColor(color_333);
                    bbsViewHolder.content_tv.setTextColor(color_666);
                }
                // Only the last row hides the spacer view.
                if (position == data.size() - 1) {// 最后一条数据隐藏展位图
                    bbsViewHolder.zhanwei_view.setVisibility(View.GONE);
                } else {
                    bbsViewHolder.zhanwei_view.setVisibility(View.VISIBLE);
                }
                //版块名称跳转
                bbsViewHolder.laizi_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent boardTieIntent = new Intent(getActivity(), BbsBankuaiInformationActivity.class);
                        // BoardID defaults to "0" during parsing, so a topic without a board opens
                        // the board screen with ID 0; a non-numeric value would throw here.
                        int b_id = Integer.parseInt(info.getGambitID());
                        boardTieIntent.putExtra("ID", b_id);
                        startActivity(boardTieIntent);
                    }
                });
                //activity跳转
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inherited flag raised before leaving for the detail screen.
                        isJumpReturn = true;
                        Intent intent = new Intent(getActivity(), BbsTieInformation.class);
                        intent.putExtra("id", Integer.parseInt(info.getId()));
                        // The position is the index in data, which counts ad rows, matching the
                        // index that updateListData removes.
                        intent.putExtra("pos", position);
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }

    }

    //实时刷新
    @Override
    public void updateListData(EventBean bean) {
        super.updateListData(bean);
        // bean.pos is used directly as an index into data, ads included, and the row at that index
        // is removed.
        data.remove(bean.pos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void autoRefresh() {
        // Delegates to the list view's own autoRefresh.
        listUtils.getListview().autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByReadStatus(CcooReadStatus eventClass) {//刷新已读状态
        // Any read-status event just redraws the rows; the adapter's check of read status picks up
        // the change.
        if (eventClass != null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Each ad view is destroyed and detached from its entry before the list is cleared, so
            // no ad outlives the fragment's view.
            if (data != null) {
                for (Object o : data) {
                    if (o instanceof GdtAdEntity) {
                        GdtAdEntity adEntity = (GdtAdEntity) o;
                        if (adEntity.getAdView() != null) {
                            adEntity.getAdView().destroy();
                            adEntity.setNativeExpressADView(null);
                        }
                    }
                }
                data.clear();
            }
            // Resets paging and the preload history so a recreated view starts from page 1 and
            // preloads again.
            page = 1;
            if (cacheDataBeanHisList != null) {
                cacheDataBeanHisList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*****************************详情页预加载*********************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String event) {
        // Only the "XLISTSHOW" string event triggers preloading, and only while this fragment is
        // visible.
        if (event.equals("XLISTSHOW")) {
            if (isVisible()) {
                loadArticleCatch();
            }
        }
    }

    private void loadArticleCatch() {
        // args holds the first and last indexes of the visible range as judged by LayoutUtil;
        // their exact meaning comes from that call.
        int[] args = LayoutUtil.get().judeXListLayout(listUtils.getListview());
        loadCatch(args[0], args[1]);
    }

    private void loadCatch(int startIndex, int endIndex) {
        if (data != null && data.size() > 0) {
            ArrayList<CacheDataBean> cacheDataBeans = new ArrayList<CacheDataBean>();
            // The start is shifted down by one and both ends are clamped to 0..size; e.g. args 3
            // and 8 with 30 items give indexes 2 to 7.
            startIndex = Math.min(startIndex - 1, data.size());
            endIndex = Math.min(endIndex, data.size());
            startIndex = Math.max(startIndex, 0);
            endIndex = Math.max(endIndex, 0);
            CacheDataBean dataBean;
            // When the range collapses, only the single start row is tried; an index equal to the
            // list size makes data.get throw inside getCacheBean, which yields null and starts
            // nothing.
            if (startIndex >= endIndex) {
                dataBean = getCacheBean(startIndex);
                if (dataBean != null) {
                    cacheDataBeans.add(dataBean);
                    DetailCacheService.startCacheService(getActivity(), cacheDataBeans);
                }
            } else {
                // Ad rows, already cached topics and topics requested before all come back null
                // and are skipped.
                for (int i = startIndex; i < endIndex; i++) {
                    dataBean = getCacheBean(i);
                    if (dataBean != null) {
                        cacheDataBeans.add(dataBean);
                    }
                }
                // The service is started even when none of the visible rows needed caching.
                DetailCacheService.startCacheService(getActivity(), cacheDataBeans);
            }
        }

    }


    private CacheDataBean getCacheBean(int i) {
        CacheDataBean cacheDataBean = null;
        try {
            // Only topic rows produce a bean; for ad rows the bean stays null.
            if (data.get(i) instanceof TiebaListInfo) {
                TiebaListInfo item = (TiebaListInfo) data.get(i);
                cacheDataBean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(
                        Integer.parseInt(TextUtils.isEmpty(item.getId()) ? "0" : item.getId())));
                // Topics whose detail is already cached are dropped so they are not fetched again.
                if (DetailCacheTools.hasCacheBbs(cacheDataBean.getParams())) {
                    cacheDataBean = null;
                }
            }
        } catch (Exception e) {
            // A topic id that is not a number, or an index past the end of data, ends here with
            // null.
            return null;
        }
        try {
            // Repeats are detected with CacheDataBean's equals; a new bean is recorded in the
            // history and returned for caching.
            if (cacheDataBeanHisList.contains(cacheDataBean)) {//同一个item不重复跟随
                return null;
            }
            cacheDataBeanHisList.add(cacheDataBean);
        } catch (Exception e) {
        }
        return cacheDataBean;
    }

    private void cacheDetail(boolean isRefresh) {

    }
}
