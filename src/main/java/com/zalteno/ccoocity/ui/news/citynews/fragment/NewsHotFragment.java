/*
 * Shows a paged list of city news for one site and type, fetching 20 items per request with
 * HttpParamsTool.post, appending them to data1 and rendering them through MyBottomAdapter. The
 * first load starts from lazyLoad through loadData once the fragment is shown. Pull-to-refresh
 * (MyRush1) restarts at page 1, and stopping the scroll near the end (MyMore1) requests the next
 * page. flag1 acts as a busy lock: every trigger clears it before RequestData1, and both callbacks
 * set it back. First-page or refresh responses are saved to NewsModel under dbJson and start
 * detail caching, and a failed load with an empty list falls back to that saved response.
 */
package com.zalteno.ccoocity.ui.news.citynews.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsHotFragment extends LazyFragment implements
        View.OnClickListener, HomePressRefresh, ILeftAndRightLoadDataListener {

    /**
     * Root view, inflated once and reused when onCreateView runs again.
     */
    private View view;
    private Context context;
    private LayoutInflater inflater;
    private ListviewTool listTool1;
    private XListView lv1;
    private MyBottomAdapter adapter1;
    private List<NewsBean> data1;
    private LinearLayout layoutFail1, layoutLoad1;
    private MyMore1 myMore1;
    private MyRush1 myRush1;
    /**
     * Set by onRefresh; onSuccess uses it to clear the old rows before appending the new page, and
     * onFailure uses it to roll back.
     */
    private boolean isRefresh1 = false;
    /**
     * Cleared before every request and set back in both callbacks; while false, item clicks,
     * retries, refreshes and load-more are ignored.
     */
    private boolean flag1 = true;//防抖动
    /**
     * True only while a load-more request is pending, so onFailure can remove the footer and undo
     * the page increment.
     */
    private boolean flagMore1 = false;//加载更多的标识
    /**
     * One-based page number sent as curPage; reset to 1 by refresh and raised by load-more.
     */
    private int page1 = 1;
    /**
     * Page number saved before a refresh or load-more, restored if that request fails.
     */
    private int pageFlag1 = 1;
    /**
     * Set when a response is empty, has fewer than 20 rows or fails to parse; blocks load-more and
     * loadData.
     */
    private boolean isAll1 = false;
    /**
     * isAll1 as it stood before a refresh, restored if the refresh fails.
     */
    private boolean isAllFlag1 = false;
    /**
     * Both flags are true while the list is touch-scrolling or flinging and false when idle; they
     * gate the page indicator.
     */
    private boolean scrollFlag = false;
    private boolean isPageTag = false;

    /**
     * Same parameters as the request plus the method name, but without lastUpdateTime, so the
     * cache key for a given site, type and page stays the same between requests.
     */
    private JSONObject dbJson = new JSONObject();
    private TextView pageNumText, topRefreshText;
    private ImageView pageNumImage;
    private LinearLayout pageNumLay;
    /**
     * firstVisibleItem at the last indicator update, compared with the next one to choose the up
     * or down arrow.
     */
    private int lastVisibleItemPosition;
    /**
     * Total page count shown after the slash in the indicator; read from the server only when the
     * list was empty.
     */
    private String TotalPage = "20";
    //首次加载之后才显示更新条数提示
    private boolean topRefreshFlag = false;
    /**
     * True while the update banner is on screen; update() drops new counts until it is hidden.
     */
    private boolean isTran;
    /**
     * True from the post until either callback runs; isVaild refuses to load while it is set.
     */
    private boolean isLoading = false;



    /**
     * The layout is inflated and wired only on the first call; later calls detach the cached view
     * from its old parent, because Android rejects adding a view that already has one. isPrepared
     * is then set and lazyLoad runs, so a fragment that is already showing starts loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.mynews_new, null);
            init(view);
            initLvInfo(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * Creates the empty list, adapter, listeners and panels; it must run before any request
     * because the callbacks use data1, adapter1, listTool1 and both layouts.
     */
    public void init(View view) {
        context = getActivity();
        inflater = LayoutInflater.from(context);
        data1 = new ArrayList<NewsBean>();
        lv1 = (XListView) view.findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, context);

        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Clicks are ignored while a request is running, because data1 may be cleared or
                // growing.
                if (flag1) {
                    // List positions are one ahead of data1 indices, so position 0 and anything
                    // past the last row (for example position 21 with 20 rows) open nothing.
                    if (!(position - 1 < 0) && !(position - 1 >= data1.size())) {
                        Intent tent = new Intent(context,
                                NewsInfoActivity.class);
                        String newsId = data1.get(position - 1).getId();
                        tent.putExtra("id", newsId);
                        startActivity(tent);
                    }
                }
            }
        });

        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);

        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);

    }

    public void initLvInfo(View view) {
        topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
        pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
        pageNumText = (TextView) view.findViewById(R.id.page_number_text);
        pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
    }

    /**
     * Callers must clear flag1 and set page1 first; the response handlers rely on isRefresh1 and
     * flagMore1 to know which kind of load this was. The type comes from the "flag" argument,
     * parsed as an int.
     */
    private void RequestData1() {
        String param;
        JSONObject tempObject = new JSONObject();
        try {
            tempObject.put("siteID", PublicUtils.getCityId());
            tempObject.put("Type", Integer.parseInt(getArguments().getString("flag")));
            tempObject.put("curPage", page1);
            tempObject.put("pageSize", 20);
            // The current local time goes into the request only; it is left out of dbJson so it
            // does not change the cache key.
            tempObject.put("lastUpdateTime", new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance()
                    .getTime()));
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("Type", Integer.parseInt(getArguments().getString("flag")));
            dbJson.put("curPage", page1);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetCityNewsInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param = Parameter.createParam("PHSocket_GetCityNewsInfo", tempObject);

        // isLoading stays true until onSuccess or onFailure resets it.
        isLoading=true;
        HttpParamsTool.post(context, param, new PostHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isLoading=false;
                // Listeners are notified before the rows are applied, in both callbacks.
                sendUpdateLeftAndRightNotice();
                boolean isDB = true;
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                // A response is saved and detail-cached when it is page 1, a refresh, or the list
                // is empty. For example, loading page 3 onto 40 rows is neither saved nor
                // detail-cached.
                if (!(page1 > 1) || isRefresh1 || !(data1.size() > 0)) {
                    NewsModel.saveAndUpdate(NewsModel.class, dbJson.toString(),
                            content);
                    isDB = true;
                } else {
                    isDB = false;
                }
                // A refresh replaces the list: old rows are cleared and the footer is removed
                // before the fresh page is appended.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    adapter1.notifyDataSetChanged();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(content);
                // Runs after setListData1, so detail caching covers the rows just added.
                if (isDB) {
                    //缓存详情
                    cacheDetail();
                }
                flag1 = true;
            }

            // Each failure case rolls back its own state: a refresh restores page and isAll1, a
            // load-more removes its footer and undoes the page increment, and the initial load
            // shows the retry panel.
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoading=false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                LogUtils.showErrorLog(error.getMessage());
                if (isRefresh1) {
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                lv1.stopRefresh();
                // With nothing on screen, the saved response for the same dbJson key is parsed in
                // place of the network result.
                if (data1.size() <= 0) {
                    NewsModel dbModel = NewsModel.getCacheData(NewsModel.class,
                            dbJson.toString());
                    if (dbModel != null) {
                        String dbData = dbModel.getContent();
                        setListData1(dbData);
                    }
                }
                // When rows exist (from the cache or an earlier load), the list is shown rather
                // than the retry panel.
                if (data1.size() > 0) {
                    lv1.setVisibility(View.VISIBLE);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                flag1 = true;
            }
        });
    }

    //缓存详情
    private void cacheDetail() {
        // Builds one CacheDataBean of kind 2 for every row now in data1, not only the new page,
        // and hands the whole list to DetailCacheService.
        ArrayList<CacheDataBean> cacheDataBeans = new ArrayList<CacheDataBean>();
        for (int i = 0; i < data1.size(); i++) {
            cacheDataBeans.add(new CacheDataBean(2, DetailCacheTools.getCacheNewsParams(data1.get(i).getId())));
        }
        DetailCacheService.startCacheService(getActivity(), cacheDataBeans);
    }

    /**
     * An empty or null body is treated as the end of the data. Otherwise ServerInfo is a JSON
     * string holding ReplyInfo (the rows), UpdateCount and TotalPage.
     */
    private void setListData1(String content) {
        if (content == null || content.equals("")) {
            isAll1 = true;
            listTool1.MyChangeFootView();
            //是否加载全部数据
            return;
        }
        JSONArray ReplyInfo;
        try {
            JSONObject all = new JSONObject(content);

            JSONObject objectInfo = new JSONObject(all.getString("ServerInfo"));
            ReplyInfo = new JSONArray(objectInfo.getString("ReplyInfo"));
            //获取最新更新条数
            String updateCount = objectInfo.getString("UpdateCount");
            // The list is empty only on the first load or right after a refresh cleared it, so
            // TotalPage is taken from that page.
            if (data1.size() == 0) {
                //缓存页数
                TotalPage = objectInfo.getString("TotalPage");
            }
            int size = 0;
            // Each field is read with get(), so a missing key throws. The catch below then treats
            // the data as complete, and rows added before the bad one stay in the list.
            for (int i = 0; i < ReplyInfo.length(); i++) {
                JSONObject object = ReplyInfo.optJSONObject(i);
                NewsBean bean = new NewsBean();
                bean.setId(object.get("Id").toString());
                bean.setShowTime(object.get("ShowTime").toString());
                bean.setTitle(object.get("Title").toString());
                bean.setNewsImage(object.get("NewsImage").toString());
                bean.setBrowse(object.get("Browse").toString());
                bean.setReply(object.get("Reply").toString());
                bean.setReplyDaKaFace(object.get("ReplyDaKaFace").toString());
                bean.setReplyDaKaNick(object.get("ReplyDaKaNick").toString());
                bean.setSeeUserFace(object.get("SeeUserFace").toString());
                bean.setSeeUserNick(object.get("SeeUserNick").toString());
                bean.setSeeUserIsDaRen(object.get("SeeUserIsDaRen").toString());
                //判断是否有热门图；
                bean.setHotFlag(object.get("HotFlag").toString());
                bean.setBody(object.get("Body").toString());
                data1.add(bean);
                size++;
            }
            layoutFail1.setVisibility(View.GONE);
            // A page shorter than the page size of 20 is the last one. For example, 13 rows sets
            // isAll1 and switches the footer.
            if (size<20) {
                //是否加载全部数据
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
            adapter1.notifyDataSetChanged();
            //首次加载之后，重新加载第一页时显示更新条数
            if (data1.size() <= 20 && topRefreshFlag && page1==1) {
                startUpdate(updateCount);
            }
            topRefreshFlag = true;
            lv1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            //是否加载全部数据
            isAll1 = true;
            listTool1.MyChangeFootView();
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Holds the delayed banner runnable; onDestroy clears it so it cannot fire after the fragment
     * is gone.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Cancels any pending banner and shows this one 1200 ms later, so rapid reloads display only
     * the latest count.
     */
    public void startUpdate(final String num) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                update(num);
            }
        }, 1200);
    }

    /**
     * Shows the count text, then 1000 ms later hides it, slides it up by 35 dp with MoveTool and
     * clears isTran.
     */
    private void update(String num) {
        final Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                topRefreshText.setVisibility(View.GONE);
                MoveTool.slideviewTop(topRefreshText,PublicUtils.dip2px(35));
                isTran = false;
            }
        };
        if (isTran) {
            return;
        }
        // "0" selects the no-new-items text; any other value is shown inside the updated-count
        // text.
        if (!num.equals("0")) {
            topRefreshText.setText("已更新" + num + "条信息");
        } else {
            topRefreshText.setText("没发现最新信息~");
        }
        topRefreshText.setVisibility(View.VISIBLE);
        isTran = true;
        mHandler.postDelayed( () -> mHandler.sendEmptyMessage(0), 1000);
    }

    /**
     * The retry panel reloads only when no request is running and the network is connected; when
     * offline it shows an error toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fail:
                if (flag1 && Tool.isNetworkConnected(context)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                } else if (!Tool.isNetworkConnected(context)) {
                    CustomToast.showToastError1(context);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void autoRefresh() {
        lv1.autoRefresh();
    }

    private class MyRush1 implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // Saves page1 and isAll1 for rollback, restarts at page 1 and stamps the refresh time.
            // If a request is already running, the pull indicator is just stopped.
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                onLoad();
                RequestData1();
            } else {
                lv1.stopRefresh();
            }
        }

        @Override
        public void onLoadMore() {
        }

        /**
         * Stamps the header with the current time as the last refresh time.
         */
        private void onLoad() {
            CharSequence sysTimeStr = DateFormat.format(
                    "yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date());
            lv1.setRefreshTime(sysTimeStr.toString());
        }

    }

    private class MyMore1 implements AbsListView.OnScrollListener {

        /**
         * onScroll updates the indicator only when this counter is a multiple of 7. It starts at
         * 7, so the first callback updates.
         */
        private int scrollCount = 7;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 当滚动状态改变的时候会回调该方法
            // 有三种状态：SCROLL_STATE_IDLE 静止状态
            // SCROLL_STATE_TOUCH_SCROLL 触摸滑动
            // SCROLL_STATE_FLING 滑翔状态
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                scrollFlag = true;
                isPageTag = true;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                scrollFlag = true;
                isPageTag = true;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                scrollFlag = false;
                isPageTag = false;
                if (pageNumLay.getVisibility() == View.VISIBLE) {
                    pageNumLay.setVisibility(View.GONE);
                }
            }
            // Load-more runs only when more pages may exist, no request is running, the list has
            // come to rest and the last visible position is within 4 of getCount(). For example,
            // with a count of 22, resting at position 18 or later requests the next page.
            if (isAll1 == false && flag1) {
                LogUtils.showErrorLog(getClass(), "view.getLastVisiblePosition()=" + view.getLastVisiblePosition());
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= (view.getCount() - 4)) {

                    listTool1.addFootView();
                    flag1 = false;
                    flagMore1 = true;
                    // Keeps the current page so onFailure can undo the increment.
                    pageFlag1 = page1;
                    page1++;
                    RequestData1();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // 当滚动的时候，会一直回调该方法，参数跟上边的是一样的
            // firstVisibleItem：当前第一个可见item的位置（从0开始）
            // visibleItemCount：当前可见item的个数
            // totalItemCount：当前总共item的个数（加头部+底部）
            if (scrollCount % 7 == 0) {
                // The indicator shows only while isPageTag is set, that is during a touch scroll
                // or fling; when the list goes idle it is hidden.
                if (isPageTag) {
                    if (pageNumLay.getVisibility() == View.GONE) {
                        pageNumLay.setVisibility(View.VISIBLE);
                    }
                    // The indicator counts 20 rows per page, as requests fetch 20. For example,
                    // last visible position 25 gives (24 / 20) + 1 = 2. When last visible minus
                    // one equals data1.size(), the +1 is dropped, so 41 with 40 rows shows 2, and
                    // a result of 0 is not shown.
                    if (data1.size() != (lv1.getLastVisiblePosition() - 1)) {

                        pageNumText.setText((((lv1
                                .getLastVisiblePosition() - 1) / 20) + 1)
                                + "/" + TotalPage);
                    } else {
                        if (!((lv1.getLastVisiblePosition() - 1) / 20 == 0)) {
                            pageNumText.setText(((lv1.getLastVisiblePosition() - 1) / 20)
                                    + "/" + TotalPage);

                        }
                    }
                    if (scrollFlag) {
                        // A larger first visible item than at the last update means the content
                        // moved down the list, so the down arrow is shown; a smaller one shows the
                        // up arrow.
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
                        }
                        if (firstVisibleItem < lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                } else {
                    if (pageNumLay.getVisibility() == View.VISIBLE) {
                        pageNumLay.setVisibility(View.GONE);
                    }
                }
            }
            scrollCount++;
        }

    }

    class ViewHolder {
        ImageView topImage , fireImage;
        TextView dayText, monthDayText, weekText, dateText, titleText,
                infoText, timeText, readText, discussText, nameText, rightText, readText2, discussText2, nameText2;
        SimpleDraweeView image, smallImage1 , smallImage2;
        RelativeLayout relay1, bottomRelay1, bottomRelay2;
        View bottomView, zhanweiView;
    }

    /**
     * getItem returns null and getItemId returns 0; the click handler reads data1 directly
     * instead.
     */
    class MyBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.mynews_new_item, null);
                holder = new ViewHolder();
                holder.topImage = (ImageView) view.findViewById(R.id.top_image);
                holder.image = (SimpleDraweeView) view.findViewById(R.id.image);
                holder.fireImage = (ImageView) view.findViewById(R.id.fire_image);
                holder.smallImage1 = (SimpleDraweeView) view.findViewById(R.id.small_image1);
                holder.smallImage2 = (SimpleDraweeView) view.findViewById(R.id.small_image2);
                holder.dayText = (TextView) view.findViewById(R.id.day_text);
                holder.monthDayText = (TextView) view
                        .findViewById(R.id.monthday_text);
                holder.weekText = (TextView) view.findViewById(R.id.week_text);
                holder.dateText = (TextView) view.findViewById(R.id.date_text);
                holder.titleText = (TextView) view
                        .findViewById(R.id.title_text);
                holder.infoText = (TextView) view.findViewById(R.id.info_text);
                holder.timeText = (TextView) view.findViewById(R.id.time_text);
                holder.readText = (TextView) view.findViewById(R.id.read_text);
                holder.discussText = (TextView) view
                        .findViewById(R.id.discuss_text);
                holder.readText2 = (TextView) view.findViewById(R.id.read_text2);
                holder.discussText2 = (TextView) view
                        .findViewById(R.id.discuss_text2);
                holder.nameText = (TextView) view.findViewById(R.id.name_text);
                holder.nameText2 = (TextView) view
                        .findViewById(R.id.name_text2);
                holder.rightText = (TextView) view
                        .findViewById(R.id.right_text);
                holder.relay1 = (RelativeLayout) view.findViewById(R.id.relay1);
                holder.bottomRelay1 = (RelativeLayout) view
                        .findViewById(R.id.bottom_relay1);
                holder.bottomRelay2 = (RelativeLayout) view
                        .findViewById(R.id.bottom_relay2);
                holder.bottomView = view.findViewById(R.id.bottom_view);
                view.setTag(holder);
            }
            holder.topImage.setImageDrawable(SetImageTool.getDrawable(context, R.drawable.news_topimage4));
            // The top image shows on the first row only.
            if (pos != 0) {
                holder.topImage.setVisibility(View.GONE);
            } else {
                holder.topImage.setVisibility(View.VISIBLE);
            }
            holder.relay1.setVisibility(View.GONE);
            //判断是否有热门图；
            if (data1.get(pos).getHotFlag().equals("1")) {
                holder.fireImage.setVisibility(View.VISIBLE);
            } else {
                holder.fireImage.setVisibility(View.GONE);
            }
            // Only the first URL of a "|"-separated NewsImage value is loaded; an empty value
            // hides the image.
            if (data1.get(pos).getNewsImage() != null && !data1.get(pos).getNewsImage().equals("")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageURI(Uri.parse(data1.get(pos).getNewsImage().split("\\|")[0]));
            } else {
                holder.image.setVisibility(View.GONE);
            }
            holder.titleText.setText(data1.get(pos).getTitle());
            // Keeps the date part before the first space, although the time view is then made
            // invisible.
            holder.timeText.setText(data1.get(pos).getShowTime().split(" ")[0]);
            holder.timeText.setVisibility(View.INVISIBLE);
            holder.readText.setText(PublicUtils.dealNumber(data1.get(pos)
                    .getBrowse()));
            holder.discussText.setText(PublicUtils.dealNumber(data1.get(pos)
                    .getReply()));
            // Each bottom block is hidden only when both face and nick are empty; if either is
            // present, it is shown.
            if (data1.get(pos).getReplyDaKaFace().equals("") && data1.get(pos).getReplyDaKaNick().equals("")) {
                holder.bottomRelay1.setVisibility(View.GONE);
            } else {
                holder.bottomRelay1.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(data1.get(pos).getReplyDaKaFace(), holder.smallImage1);
                holder.nameText.setText(data1.get(pos).getReplyDaKaNick());
            }
            if (data1.get(pos).getSeeUserFace().equals("") && data1.get(pos).getSeeUserNick().equals("")) {
                holder.bottomRelay2.setVisibility(View.GONE);
            } else {
                holder.bottomRelay2.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(data1.get(pos).getSeeUserFace(), holder.smallImage2);
                holder.nameText2.setText(data1.get(pos).getSeeUserNick());
            }
            // 评论数0显示抢沙发，1抢板凳，2抢马扎，其他显示去评论
            if (data1.get(pos).getReply().trim().equals("0")) {
                holder.rightText.setText("抢沙发");
            } else if (data1.get(pos).getReply().trim().equals("1")) {
                holder.rightText.setText("抢板凳");
            } else if (data1.get(pos).getReply().trim().equals("2")) {
                holder.rightText.setText("抢马扎");
            } else {
                holder.rightText.setText("去评论");
            }
            // The bottom divider is hidden on the last row. For example, with 20 rows, position 19
            // has none.
            if (data1.size() <= pos + 1) {
                holder.bottomView.setVisibility(View.GONE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }
            return view;
        }

    }

    /**
     * Loading is allowed only while layoutLoad1 is visible, so once a load has hidden that panel,
     * loadData does nothing until something shows it again.
     */
    private boolean isVaild() {
        return adapter1 != null && !isAll1 && !isLoading && layoutLoad1 != null&&layoutLoad1.getVisibility()==View.VISIBLE;
    }

    /**
     * Acts only when no other request holds flag1; it swaps the retry panel for the loading panel
     * before requesting.
     */
    @Override
    public void loadData() {
        if (isVaild()) {
            if (flag1) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                RequestData1();
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // Data loads only when mTopScrollNavTool reports this fragment as the one shown and
        // isCanLoadData agrees.
        if (mTopScrollNavTool != null && mTopScrollNavTool.thisFmIsCurrentShow()) {
            if (isCanLoadData()) {
                loadData();
            }
        }
    }

}
