/*
 * Shows a paged list of city news rows (request Type 3) and loads it lazily once the fragment is
 * prepared and reported as shown. Requests go out through RequestData1 with the current page1. The
 * callbacks parse replies in setListData1 into data1, which the adapter reads directly.
 * Pull-to-refresh (MyRush1) restarts at page 1 and load-more (MyMore1) advances page1, both saving
 * earlier paging state so a failure can roll it back. flag1 guards retries, refresh, load-more,
 * loadData and row clicks as one shared "no request pending" switch. First-page replies are cached
 * under a key built in dbJson, read back when a request fails with nothing shown, and used to
 * prefetch news details.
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

/**
 * <p>名人堂fragment</p>
 */
public class NewsFameFragment extends LazyFragment implements View.OnClickListener, HomePressRefresh, ILeftAndRightLoadDataListener {

    /**
     * Set from getActivity() in init and used for inflation, intents, network calls and toasts, so
     * it is valid only after init has run.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Root view kept across onCreateView calls, so the widgets, data1 and paging state survive
     * when the fragment's view is recreated.
     */
    private View view;

    private LinearLayout layoutLoad1, layoutFail1; //初始化读取，请求失败
    private ImageView pageNumImage;
    private TextView pageNumText;
    private LinearLayout pageNumLay;
    private TextView topRefreshText;

    private MyBottomAdapter adapter1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private ListviewTool listTool1;
    /**
     * Every row loaded so far, in page order. List positions are one higher than indexes here,
     * which is why the click handler subtracts one.
     */
    private List<NewsBean> data1;
    /**
     * True from the start of a pull-to-refresh until its response, telling the callbacks to clear
     * old rows on success or restore paging on failure.
     */
    private boolean isRefresh1 = false;
    /**
     * True when no request from this fragment is pending. Each starter sets it false before
     * RequestData1, and both callbacks set it back to true.
     */
    private boolean flag1 = true;
    /**
     * True only while a load-more request is pending, so onFailure knows to remove the footer and
     * roll back the page.
     */
    private boolean flagMore1 = false;
    /**
     * Next page to request, starting at 1. pageFlag1 keeps the value before a load-more or refresh
     * changed it, e.g. page1 3 becomes 4 with pageFlag1 3, and a failure restores 3.
     */
    private int page1 = 1;
    private int pageFlag1 = 1;
    /**
     * Set once no more pages should be fetched: a reply with fewer than 20 rows, an empty reply or
     * a parse error. isAllFlag1 keeps the value from before a refresh so a failed refresh can
     * restore it.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;
    private XListView lv1;
    /**
     * First visible position at the last indicator update; comparing against it picks the up or
     * down arrow.
     */
    private int lastVisibleItemPosition;
    /**
     * Both are true while the list is touched or flinging and false when idle; the indicator shows
     * only while isPageTag is true.
     */
    private boolean scrollFlag = false;
    private boolean isPageTag = false;
    /**
     * Cache key: the request fields without lastUpdateTime plus the method name, so the same page
     * always maps to the same cache entry regardless of when it was sent.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * Stays false until the first parse finishes, so the "updated" banner is skipped for the
     * initial load and shown only for later page-1 loads.
     */
    private boolean topRefreshFlag;
    /**
     * True while the update banner is on screen; update returns early until the banner's handler
     * clears it.
     */
    private boolean isTran;
    /**
     * Total shown after the slash in the page indicator; it keeps this default until a reply
     * arrives while data1 is empty.
     */
    private String TotalPage = "20";
    /**
     * Runs the delayed banner task; cleared in onDestroy and before each new startUpdate.
     */
    private Handler mHandler = new Handler();
    /**
     * True from sending a request until either callback runs; isVaild refuses to load while it is
     * set.
     */
    private boolean isLoading = false;

    /**
     * On later calls the cached view is detached from its previous parent, because a view that
     * still has a parent cannot be added to the new container. Every call then marks the fragment
     * prepared and tries lazyLoad.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
            init(view);
            initLvInfo(view);
        }else{
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null){
                viewGroup.removeView(view);
            }
        }

        isPrepared = true;
        lazyLoad();
        return view;
    }



    /**
     * Creates data1 before the adapter that reads it, then attaches the adapter, the refresh
     * listener and the scroll listener to the XListView.
     */
    public void init(View view) {
        this.context = getActivity();
        inflater = LayoutInflater.from(context);
        data1 = new ArrayList<>();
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // flag1 is false while a request started by refresh, retry, loadData or load-more
                // is running; clicks are ignored until a callback sets it back to true.
                if (flag1){
                    // Positions outside 0..size-1 after the shift (header or footer rows) fail the
                    // bounds check and are ignored.
                    int i = position - 1;
                    if (i >= 0 && i < data1.size()) {
                        Intent intent = new Intent(context, NewsInfoActivity.class);
                        intent.putExtra("id", data1.get(i).getId());
                        startActivity(intent);
                    }
                }
            }
        });

        // Tapping the failure layout retries through onClick.
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);

    }

    /**
     * Page indicator and update banner views; they must be looked up before any scroll or banner
     * update uses them.
     */
    public void initLvInfo(View view) {
        topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
        pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
        pageNumText = (TextView) view.findViewById(R.id.page_number_text);
        pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);

    }

    /**
     * [网络请求获取数据]
     */
    private void RequestData1() {
        // Request body: city site ID, Type 3, the page in page1, 20 rows per page and the local
        // send time.
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("Type", 3);
            object.put("curPage", page1);
            object.put("pageSize", 20);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String lastUpdate = sf.format(Calendar.getInstance().getTime());
            object.put("lastUpdateTime", lastUpdate);

            // Mirrors the paging fields into the cache key; if any put throws, the exception is
            // printed and the request still goes out with the fields already set.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("Type", 3);
            dbJson.put("curPage", page1);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetCityNewsInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createParam("PHSocket_GetCityNewsInfo", object);
        isLoading = true;
        HttpParamsTool.post(context, param, new PostHandler() {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                CustomToast.showToastError1(context);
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

                // Falls back to the cached reply only when nothing is listed; the key holds the
                // page of the request that just failed.
                if (data1.size() <= 0) {

                    NewsModel b = NewsModel.getCacheData(NewsModel.class, dbJson.toString());
                    if (b != null) {
                        setListData1(b.getContent());
                    }

                }

                // If rows now exist, from the cache or from before the failure, the list is shown
                // instead of the failure or loading layout.
                if (data1.size() > 0) {
                    lv1.setVisibility(View.VISIBLE);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                flag1 = true;
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                boolean isCacheFlag = true;
                if (page1 > 1 && !isRefresh1 && data1.size() > 0) {
                    isCacheFlag = false;
                } else {
                    NewsModel.saveAndUpdate(NewsModel.class, dbJson.toString(), content);
                }

                // A refresh clears the old rows before the new page 1 is appended, and removes the
                // footer.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    adapter1.notifyDataSetChanged();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }

                setListData1(content);

                // Runs after setListData1, so the prefetch covers every row now in data1, not just
                // this page.
                if (isCacheFlag) {
                    cacheDetail();
                }
                flag1 = true;
            }
        });
    }

    /**
     * Builds one CacheDataBean per loaded row from its news ID and hands the whole list to
     * DetailCacheService in one call.
     */
    private void cacheDetail(){
        ArrayList<CacheDataBean> list = new ArrayList<>();
        CacheDataBean b;
        for(NewsBean bean : data1){
            b = new CacheDataBean(2, DetailCacheTools.getCacheNewsParams(bean.getId()));
            list.add(b);
        }
        DetailCacheService.startCacheService(getActivity(), list);
    }

    private void setListData1(String content) {
        // A null or empty reply ends paging without touching data1.
        if (content == null || content.equals("")) {
            isAll1 = true; //不能再读取
            listTool1.MyChangeFootView();
            return;
        }
        try {
            // Expected shape: ServerInfo holding ReplyInfo (the row array), UpdateCount and
            // TotalPage. A missing key throws and lands in the catch below.
            JSONObject obj = new JSONObject(content);
            JSONObject serverInfo = new JSONObject(obj.getString("ServerInfo"));
            JSONArray arr = new JSONArray(serverInfo.getString("ReplyInfo"));
            String updateCount = serverInfo.getString("UpdateCount");
            // TotalPage is taken only while the list is empty, i.e. from the first page filled
            // after start or after a refresh cleared data1.
            if (data1.size() == 0) {
                TotalPage = serverInfo.getString("TotalPage");
            }
            int num = 0;
            int length = arr.length();
            JSONObject json = null;
            for (int i = 0; i < length; i++) {
                // Every field is read with get, so a row missing any key throws mid-loop; rows
                // added before it stay in data1.
                json = arr.optJSONObject(i);
                NewsBean bean = new NewsBean();
                bean.setId(json.get("Id").toString());
                bean.setShowTime(json.get("ShowTime").toString());
                bean.setTitle(json.get("Title").toString());
                bean.setBody(json.get("Body").toString());
                bean.setNewsImage(json.get("NewsImage").toString());
                bean.setBrowse(json.get("Browse").toString());
                bean.setReply(json.get("Reply").toString());
                bean.setReplyDaKaFace(json.get("ReplyDaKaFace").toString());
                bean.setReplyDaKaNick(json.get("ReplyDaKaNick").toString());
                bean.setSeeUserFace(json.get("SeeUserFace").toString());
                bean.setSeeUserNick(json.get("SeeUserNick").toString());
                bean.setSeeUserIsDaRen(json.get("SeeUserIsDaRen").toString());
                bean.setHotFlag(json.get("HotFlag").toString());

                data1.add(bean);
                num++;
            }
            layoutFail1.setVisibility(View.GONE);
            // A short page means the last page: 13 rows sets isAll1 and swaps the footer, 20 rows
            // keeps paging open.
            if (num < 20) {
                isAll1 = true; //不能再读取
                listTool1.MyChangeFootView();
            }
            adapter1.notifyDataSetChanged();
            // The banner runs only when the list holds at most 20 rows, page1 is 1 and a previous
            // parse has completed, which in practice means after a refresh.
            if (data1.size() <= 20) {
                if (topRefreshFlag && page1 == 1) {
                    startUpdate(updateCount);
                }
            }
            topRefreshFlag = true;
            lv1.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            isAll1 = true; //不能再读取
            listTool1.MyChangeFootView();
            adapter1.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending banner task so it cannot touch views after the fragment is destroyed.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Cancels any pending banner and shows a new one 1200 ms later, so rapid calls show only the
     * latest count.
     */
    public void startUpdate(final String num){
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
               update(num);
            }
        }, 1200);
    }

    /**
     * Shows the count text, then 1000 ms later the inner handler hides it, slides it up by 35 dp
     * and clears isTran. Starting from startUpdate, the text appears at 1200 ms and leaves at
     * about 2200 ms.
     */
    private void update(String num) {
        final Handler myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                topRefreshText.setVisibility(View.GONE);

                new PublicUtils(context);
                int oneHeight = PublicUtils.dip2px(35.0F);
                MoveTool.slideviewTop(topRefreshText, oneHeight);

                isTran = false;
            }
        };

        if (isTran) {
            return;
        }
        // UpdateCount "0" gets the "nothing new" message; any other string is shown as the count.
        if (!num.equals("0")) {
            topRefreshText.setText("已更新" + num + "条信息");
        } else {
            topRefreshText.setText("没发现最新信息~");
        }

        topRefreshText.setVisibility(View.VISIBLE);

        isTran = true;
        myHandler.postDelayed(() -> myHandler.sendEmptyMessage(0), 1000);
    }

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
        }
    }

    @Override
    public void autoRefresh() {
        lv1.autoRefresh();
    }

    /**
     * [阅读自动读取后面数据]
     */
    private class MyMore1 implements AbsListView.OnScrollListener {
        /**
         * Counts onScroll calls. Starting at 7 means the first call updates the indicator, then
         * every seventh (7, 14, 21, ...), which limits how often the indicator is redrawn.
         */
        private int i = 7;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Touch-scroll and fling both show the indicator; idle hides it.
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

            // When scrolling stops with more pages left and no request pending, the footer is
            // added, and a request goes out if the last visible position is within two of the item
            // count, e.g. count 23 fetches once position 20 is visible.
            if (!isAll1 && flag1) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    listTool1.addFootView();
                    if (view.getLastVisiblePosition() >= view.getCount() - 3) {
                        flag1 = false;
                        flagMore1 = true;
                        pageFlag1 = page1;
                        page1++;
                        RequestData1();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
            if (i % 7 == 0) {
                if (isPageTag) {
                    if (pageNumLay.getVisibility() == View.GONE) {
                        pageNumLay.setVisibility(View.VISIBLE);
                    }

                    // Indicator pages hold 20 rows, the same as per request: last visible position
                    // 25 shows 24 / 20 + 1 = 2. When the last visible position minus one equals
                    // the row count, i.e. the footer just past the last row is in view, the +1 is
                    // dropped, so 20 rows show 1; a result of 0 is not shown.
                    if (data1.size() != lv1.getLastVisiblePosition() - 1) {
                        pageNumText.setText((lv1.getLastVisiblePosition() - 1) / 20 + 1 + "/" + TotalPage);
                    } else {
                        if ((lv1.getLastVisiblePosition() - 1) / 20 != 0) {
                            pageNumText.setText((lv1.getLastVisiblePosition() - 1) / 20 + "/" + TotalPage);
                        }
                    }
                    // The arrow follows the direction of motion between updates: a larger first
                    // visible position shows the down icon, a smaller one the up icon, and equal
                    // keeps the current icon.
                    if (scrollFlag) {
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
                        }
                        if (firstVisibleItem < lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }

                } else {
                    // With no touch or fling active, the indicator is hidden.
                    if (pageNumLay.getVisibility() == View.VISIBLE) {
                        pageNumLay.setVisibility(View.GONE);
                    }
                }
            }
            i++;
        }
    }

    /**
     * [刷新后数据重置相关信息]
     */
    private class MyRush1 implements XListView.IXListViewListener {

        /**
         * Saves page and isAll1 so onFailure can restore them, then restarts at page 1 with paging
         * reopened. If a request is pending, the refresh header is stopped and nothing is
         * requested.
         */
        @Override
        public void onRefresh() {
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
         * Stamps the refresh header with the time the refresh began, not when its reply arrives.
         */
        private void onLoad() {
            String time = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv1.setRefreshTime(time);
        }
    }

    /**
     * [底部列表的适配器]
     */
    class MyBottomAdapter extends BaseAdapter {

        /**
         * Row count comes straight from data1, so data1 must only change on the UI thread followed
         * by notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return data1.size();
        }

        /**
         * getItem and getItemId return placeholders; the click handler reads data1 directly
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's ViewHolder from its tag, and inflates and tags a new one
            // only when there is nothing to recycle.
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.mynews_new_item, null);
                holder = new ViewHolder();
                holder.topImage = (ImageView) convertView.findViewById(R.id.top_image);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                holder.fireImage = (ImageView) convertView.findViewById(R.id.fire_image);
                holder.smallImage1 = (SimpleDraweeView) convertView.findViewById(R.id.small_image1);
                holder.smallImage2 = (SimpleDraweeView) convertView.findViewById(R.id.small_image2);
                holder.dayText = (TextView) convertView.findViewById(R.id.day_text);
                holder.monthDayText = (TextView) convertView.findViewById(R.id.monthday_text);
                holder.weekText = (TextView) convertView.findViewById(R.id.week_text);
                holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
                holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
                holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
                holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
                holder.readText = (TextView) convertView.findViewById(R.id.read_text);
                holder.discussText = (TextView) convertView.findViewById(R.id.discuss_text);
                holder.readText2 = (TextView) convertView.findViewById(R.id.read_text2);
                holder.discussText2 = (TextView) convertView.findViewById(R.id.discuss_text2);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
                holder.nameText2 = (TextView) convertView.findViewById(R.id.name_text2);
                holder.rightText = (TextView) convertView.findViewById(R.id.right_text);
                holder.relay1 = (RelativeLayout) convertView.findViewById(R.id.relay1);
                holder.bottomRelay1 = (RelativeLayout) convertView.findViewById(R.id.bottom_relay1);
                holder.bottomRelay2 = (RelativeLayout) convertView.findViewById(R.id.bottom_relay2);
                holder.bottomView = convertView.findViewById(R.id.bottom_view);
                convertView.setTag(holder);
            }

            // The top banner image is shown only on the first row.
            holder.topImage.setImageDrawable(SetImageTool.getDrawable(context, R.drawable.news_topimage4));
            if (position == 0) {
                holder.topImage.setVisibility(View.VISIBLE);
            } else {
                holder.topImage.setVisibility(View.GONE);
            }

            holder.relay1.setVisibility(View.GONE);

            if (data1.get(position).getHotFlag().equals("1")) {
                holder.fireImage.setVisibility(View.VISIBLE);
            } else {
                holder.fireImage.setVisibility(View.GONE);
            }

            // NewsImage may list several URLs separated by '|'; only the first is shown, and an
            // empty value hides the image.
            if (data1.get(position).getNewsImage() == null || data1.get(position).getNewsImage().equals("")) {
                holder.image.setVisibility(View.GONE);

            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageURI(Uri.parse(data1.get(position).getNewsImage().split("\\|")[0]));
            }

            holder.titleText.setText(data1.get(position).getTitle());
            // Keeps the date part before the first space, though the field is then made invisible.
            holder.timeText.setText(data1.get(position).getShowTime().split(" ")[0]);
            holder.timeText.setVisibility(View.INVISIBLE);
            holder.readText.setText(PublicUtils.dealNumber(data1.get(position).getBrowse()));
            holder.discussText.setText(PublicUtils.dealNumber(data1.get(position).getReply()));

            // Each bottom strip (reply user, viewer user) is hidden only when both its face and
            // nickname are empty.
            if (data1.get(position).getReplyDaKaFace().equals("") && data1.get(position).getReplyDaKaNick().equals("")) {
                holder.bottomRelay1.setVisibility(View.GONE);
            } else {
                holder.bottomRelay1.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(data1.get(position).getReplyDaKaFace(), holder.smallImage1);
                holder.nameText.setText(data1.get(position).getReplyDaKaNick());
            }

            if (data1.get(position).getSeeUserFace().equals("") && data1.get(position).getSeeUserNick().equals("")) {
                holder.bottomRelay2.setVisibility(View.GONE);
            } else {
                holder.bottomRelay2.setVisibility(View.VISIBLE);
                ImageLoaderTools.display(data1.get(position).getSeeUserFace(), holder.smallImage2);
                holder.nameText2.setText(data1.get(position).getSeeUserNick());
            }
            // The call-to-action label depends on the trimmed reply count: counts 0, 1 and 2 each
            // get their own label, and anything else gets the generic comment label.
            if(data1.get(position).getReply().trim().equals("0")){
                holder.rightText.setText("抢沙发");
            }else if(data1.get(position).getReply().trim().equals("1")){
                holder.rightText.setText("抢板凳");
            }else if(data1.get(position).getReply().trim().equals("2")){
                holder.rightText.setText("抢马扎");

            }else{
                holder.rightText.setText("去评论");
            }

            // The divider is hidden on the last row, e.g. position 19 of 20.
            if (data1.size() <= position + 1) {
                holder.bottomView.setVisibility(View.GONE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView topImage, fireImage;
            RelativeLayout relay1, bottomRelay1, bottomRelay2;
            SimpleDraweeView image;
            SimpleDraweeView smallImage1, smallImage2;
            TextView dayText, monthDayText, weekText, dateText;
            TextView titleText, infoText, timeText, readText, discussText, readText2, discussText2;
            TextView nameText, nameText2, rightText;
            View bottomView;
        }
    }

    /**
     * Allows a load only when the adapter exists, paging is not finished, no request is in flight
     * and the loading layout is visible, which the first load and a failure retry provide.
     */
    private boolean isVaild() {
        if (adapter1 == null || isAll1 || isLoading) {
            return false;
        }

        if (layoutLoad1 == null || layoutLoad1.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }

    /**
     * Besides isVaild it also needs flag1, then shows the loading layout and sends the request for
     * page1.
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
        if(mTopScrollNavTool != null && mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()){
            loadData();
        }
    }
}
