/*
 * Shows a paged list of city news fetched from the server, with pull-to-refresh, load-more near
 * the end of the list, a floating page indicator while scrolling, and a delayed banner reporting
 * how many items were updated. RequestData1 posts the current page1; on success the raw response
 * is cached in NewsModel under dbJson, and setListData1 appends rows to data1, which
 * MyBottomAdapter renders. On failure, pageFlag1 and isAllFlag1 restore the page state saved
 * before a refresh or load-more, or the cached response is used when the list is empty. flag1 is a
 * shared busy gate: it is cleared before each request and set back to true in both callbacks, and
 * clicks, refreshes and scroll loads check it first. init must run before any request, because
 * every callback uses lv1, the layouts and the adapter it creates.
 */
package com.zalteno.ccoocity.ui.news.citynews.fragment;

import android.annotation.SuppressLint;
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
import org.json.JSONObject;

/**
 * Implements the click, home-refresh and left/right load callbacks so a host can call autoRefresh
 * and loadData; all list and paging state is held in the fields below.
 */
public class NewsInterestFragment extends LazyFragment implements View.OnClickListener, HomePressRefresh,ILeftAndRightLoadDataListener {

    /**
     * Kept across onCreateView calls so the inflated tree, the loaded rows and the scroll state
     * survive view recreation.
     */
    private View view;
    private Context context;
    private LayoutInflater inflater;
    private XListView lv1;
    /**
     * True from the start of a pull-to-refresh until its response arrives; success clears the old
     * rows at that point, and failure restores the saved snapshots.
     */
    private boolean isRefresh1 = false;
    /**
     * Busy gate: false while a request started here is in flight, which blocks item clicks,
     * retries, refreshes and scroll loads.
     */
    private boolean flag1 = true;
    /**
     * Marks a load-more request in flight so onFailure knows to undo the page increment.
     */
    private boolean flagMore1 = false;
    private int page1 = 1;
    /**
     * Snapshot of page1 taken before a refresh or load-more changes it, restored if that request
     * fails.
     */
    private int pageFlag1 = 1;
    private LinearLayout layoutLoad1, layoutFail1;
    /**
     * Backing rows for the adapter; list positions are offset by one leading row relative to these
     * indices.
     */
    private List<NewsBean> data1;
    /**
     * Set once a response has fewer than 20 rows or is empty or unparsable; it stops further
     * scroll loads.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private MyBottomAdapter adapter1;
    private ListviewTool listTool1;
    /**
     * True while the update banner is showing, so a second update call cannot overlap it.
     */
    private boolean isTran;
    /**
     * Stays false until the first parse finishes, so the very first load never shows the update
     * banner.
     */
    private boolean topRefreshFlag;
    private TextView topRefreshText;
    // 分页相关
    private TextView pageNumText;
    private LinearLayout pageNumLay;
    private ImageView pageNumImage;
    /**
     * First visible position from the previous indicator update, compared against the new one to
     * choose the up or down arrow.
     */
    private int lastVisibleItemPosition;
    private boolean scrollFlag = false;
    /**
     * Both are set during touch or fling scrolling and cleared on idle; the indicator shows only
     * while isPageTag is true.
     */
    private boolean isPageTag = false;

    /**
     * Cache key for NewsModel: the same page parameters plus the method name, but without
     * lastUpdateTime, so a given page maps to a stable key across calls.
     */
    private JSONObject dbJson = new JSONObject();

    /**
     * Denominator of the page indicator; it is replaced from the server only when the list is
     * empty.
     */
    private String TotalPage = "20";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the view once; on later calls the cached view is detached from its
        // old parent first, because Android refuses to add a view that still has a parent.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
            init(view);
            initLvInfo(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Marks the views as ready before lazyLoad runs, on both the first and later calls.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * Creates the list, adapter, listeners and layout references that every request and callback
     * relies on, so it must run before any request.
     */
    public void init(View view) {
        context = getActivity();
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
            public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
                // Taps are ignored while a request is in flight; position 1 maps to data1[0], and
                // taps on rows outside data1 fall outside the bounds check and do nothing.
                if (flag1) {
                    int position = listPosition - 1;
                    if (position < 0 || position >= data1.size()) {
                        return;
                    }
                    Intent intent = new Intent(context, NewsInfoActivity.class);
                    intent.putExtra("id", data1.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
    }

    public void initLvInfo(View view) {
        topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
        // 分页相关
        pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
        pageNumText = (TextView) view.findViewById(R.id.page_number_text);
        pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
    }

    // 获取数据
    private void RequestData1() {
        // The request body carries the current time as lastUpdateTime, while dbJson copies only
        // the stable fields so the cache key does not change on every call.
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("Type", 1);
            json.put("curPage", page1);
            json.put("pageSize", 20);
            json.put("lastUpdateTime", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(Calendar.getInstance().getTime()));

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("Type", 1);
            dbJson.put("curPage", page1);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetCityNewsInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The HTTP parameters are built from the method name and the body, and isLoading then
        // blocks isVaild until one of the callbacks clears it.
        String params = Parameter.createParam("PHSocket_GetCityNewsInfo", json);
        isLoading = true;
        HttpParamsTool.post(context, params, new PostHandler() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;
                // Saves the raw response only for a first-page, refresh or empty-list load, which
                // is the entry onFailure reads back when a refresh fails with nothing shown.
                if (page1 <= 1 || isRefresh1 || data1.size() <= 0) {
                    NewsModel.saveAndUpdate(NewsModel.class, dbJson.toString(), str);
                }
                // Old rows are cleared only once the refresh succeeds, so a failed refresh leaves
                // the previous list on screen.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    adapter1.notifyDataSetChanged();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(str);
                // Reopens the busy gate only after parsing, so a click during parsing cannot index
                // a half-filled list.
                flag1 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                LogUtils.showErrorLog(error.getMessage());
                // A failed refresh restores the page number and the last-page flag from before the
                // pull, so load-more resumes where it left off.
                if (isRefresh1) {
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();

                    lv1.stopRefresh();
                    // With nothing on screen, falls back to the cached response stored under the
                    // same dbJson key.
                    if (data1.size() <= 0) {
                        NewsModel newsModel = NewsModel.getCacheData(NewsModel.class, dbJson.toString());
                        if (newsModel != null) {
                            setListData1(newsModel.getContent());
                        }
                    }
                    if (data1.size() > 0) {
                        lv1.setVisibility(View.VISIBLE);
                        layoutFail1.setVisibility(View.GONE);
                        layoutLoad1.setVisibility(View.GONE);
                    }
                } else if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
                flag1 = true;
            }

        });
    }

    // 缓存详情
    private void cacheDetail() {
        ArrayList<CacheDataBean> cacheDataBeans = new ArrayList<>();
        for (NewsBean rushData : data1) {
            cacheDataBeans.add(new CacheDataBean(2, DetailCacheTools.getCacheNewsParams(rushData.getId())));
        }
        DetailCacheService.startCacheService(getActivity(), cacheDataBeans);
    }

    /**
     * Appends one page of rows from the ServerInfo.ReplyInfo array. For example, 20 rows leave
     * more pages open, while 13 rows set isAll1 and change the footer. Any missing key throws; the
     * catch marks the list complete and keeps the rows already appended before the failure.
     */
    private void setListData1(String str) {
        if (str == null || str.equals("")) {
            isAll1 = true;
            listTool1.MyChangeFootView();
        } else {
            try {
                JSONObject dataJson = new JSONObject(str);
                JSONObject jo = new JSONObject(dataJson.getString("ServerInfo"));
                JSONArray jsonArray = new JSONArray(jo.getString("ReplyInfo"));
                // UpdateCount is read once per response and passed to the banner.
                String UpdateCount = jo.getString("UpdateCount");
                // Read only while the list is empty, so the first page sets the total and later
                // pages cannot overwrite it.
                if (data1.size() == 0) {
                    TotalPage = jo.getString("TotalPage");
                }
                int count = 0;
                // count always ends equal to the array length; it decides below whether this was
                // the last page.
                for (int i = 0; i < jsonArray.length(); i++) {
                    count++;
                    JSONObject obj = jsonArray.optJSONObject(i);
                    NewsBean data = new NewsBean();
                    data.setId(obj.get("Id").toString());
                    data.setShowTime(obj.get("ShowTime").toString());
                    data.setTitle(obj.get("Title").toString());
                    data.setNewsImage(obj.get("NewsImage").toString());
                    data.setBrowse(obj.get("Browse").toString());
                    data.setReply(obj.get("Reply").toString());
                    data.setReplyDaKaFace(obj.get("ReplyDaKaFace").toString());
                    data.setReplyDaKaNick(obj.get("ReplyDaKaNick").toString());
                    data.setSeeUserFace(obj.get("SeeUserFace").toString());
                    data.setSeeUserNick(obj.get("SeeUserNick").toString());
                    data.setSeeUserIsDaRen(obj.get("SeeUserIsDaRen").toString());
                    data.setHotFlag(obj.get("HotFlag").toString());
                    data.setBody(obj.get("Body").toString());
                    data1.add(data);
                }
                layoutFail1.setVisibility(View.GONE);
                if (count < 20) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
                adapter1.notifyDataSetChanged();
                // The banner appears only for page 1 with at most 20 rows after an earlier parse,
                // for example a refresh that cleared the list and parsed 20 fresh rows.
                if (data1.size() <= 20 && topRefreshFlag && page1 == 1) {
                    startUpdate(UpdateCount);
                }
                topRefreshFlag = true;
                lv1.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
                isAll1 = true;
                listTool1.MyChangeFootView();
                adapter1.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    // 延迟显示更新条数提示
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
     * Shows the count text, or the no-news text when num is "0"; a local handler hides the banner
     * 1000 ms later, slides it up by 35 dp and clears isTran. While isTran is true, further calls
     * return at once.
     */
    private void update(String num) {
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                topRefreshText.setVisibility(View.GONE);
                MoveTool.slideviewTop(topRefreshText, PublicUtils.dip2px(35));
                isTran = false;
            }
        };
        if (isTran) {
            return;
        }
        if (!num.equals("0")) {
            topRefreshText.setText("已更新" + num + "条信息");
        } else {
            topRefreshText.setText("没发现最新信息~");
        }
        topRefreshText.setVisibility(View.VISIBLE);
        isTran = true;
        int t = 1000;
        handler.postDelayed(() -> handler.sendEmptyMessage(0), t);
    }

    /**
     * Created when the fragment is constructed, so it posts to the looper of the constructing
     * thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Holds the child views found once per inflated row; it is stored as the row's tag and read
     * back when the row is recycled.
     */
    class ViewHolder {
        TextView dayText, monthDayText, weekText, dateText, titleText, infoText, timeText, readText, discussText,
                readText2, discussText2, nameText, nameText2, rightText;
        ImageView fireImage, topImage;
        RelativeLayout relay1, bottomRelay1, bottomRelay2;
        View bottomView;
        View zhanweiView;
        SimpleDraweeView image, smallImage1, smallImage2;
    }

    /**
     * Renders data1 by position; the item click handler reads data1 directly rather than through
     * getItem.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their earlier visibility, so every branch below sets each view to
            // shown or hidden explicitly.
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
            // 标题图片
            holder.topImage.setImageDrawable(SetImageTool.getDrawable(context, R.drawable.news_topimage4));
            // Only the first row shows the heading image; every other row hides it.
            if (position != 0) {
                holder.topImage.setVisibility(View.GONE);
            } else {
                holder.topImage.setVisibility(View.VISIBLE);
            }
            holder.relay1.setVisibility(View.GONE);
            if (data1.get(position).getHotFlag().equals("1")) {
                holder.fireImage.setVisibility(View.VISIBLE);
            } else {
                holder.fireImage.setVisibility(View.GONE);
            }
            if (data1.get(position).getNewsImage() == null || data1.get(position).getNewsImage().equals("")) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                // NewsImage may hold several URLs separated by '|', and only the first is loaded;
                // "a.jpg|b.jpg" loads a.jpg.
                holder.image.setImageURI(Uri.parse(data1.get(position).getNewsImage().split("\\|")[0]));
            }
            holder.titleText.setText(data1.get(position).getTitle());
            // Keeps the text before the first space of ShowTime; the view is INVISIBLE rather than
            // GONE, so it still takes up its space.
            holder.timeText.setText(data1.get(position).getShowTime().split(" ")[0]);
            holder.timeText.setVisibility(View.INVISIBLE);
            holder.readText.setText(PublicUtils.dealNumber(data1.get(position).getBrowse()));
            holder.discussText.setText(PublicUtils.dealNumber(data1.get(position).getReply()));
            // Each user block is hidden only when both its face and its nick are empty; if either
            // is present, the block shows.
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
            // The label is chosen from the trimmed reply count: "0", "1" and "2" each get their
            // own text, and any other value gets the generic comment label. A value of " 1 "
            // matches "1".
            if (data1.get(position).getReply().trim().equals("0")) {
                holder.rightText.setText("抢沙发");
            } else if (data1.get(position).getReply().trim().equals("1")) {
                holder.rightText.setText("抢板凳");
            } else if (data1.get(position).getReply().trim().equals("2")) {
                holder.rightText.setText("抢马扎");
            } else {
                holder.rightText.setText("去评论");
            }
            // Hides the divider on the last row: with 5 rows, position 4 gives 5 <= 5.
            if (data1.size() <= position + 1) {
                holder.bottomView.setVisibility(View.GONE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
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

    // 自动刷新
    @Override
    public void autoRefresh() {
        lv1.autoRefresh();
    }

    private class MyRush1 implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // Saves page1 and isAll1 before resetting to page 1, so onFailure can restore them;
            // while busy, the pull is ended at once.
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
         * Stamps the list's refresh-time label with the current time.
         */
        private void onLoad() {
            String text = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv1.setRefreshTime(text);
        }
    }

    private class MyMore1 implements AbsListView.OnScrollListener {
        /**
         * Starts at 7 so the first onScroll passes the i % 7 check; after that, the indicator
         * updates on every seventh scroll callback.
         */
        private int i = 7;

        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            // Touch and fling both count as scrolling for the indicator; idle hides it.
            if (state == SCROLL_STATE_FLING) {
                scrollFlag = true;
                isPageTag = true;
            } else if (state == SCROLL_STATE_TOUCH_SCROLL) {
                scrollFlag = true;
                isPageTag = true;
            } else if (state == SCROLL_STATE_IDLE) {
                scrollFlag = false;
                isPageTag = false;
                if (pageNumLay.getVisibility() == View.VISIBLE) {
                    pageNumLay.setVisibility(View.GONE);
                }
            }
            // On idle with pages left, adds the footer, and when the last visible position is
            // within the last three, loads the next page. With count 23, a last visible position
            // of 20 triggers it.
            if (!isAll1 && flag1) {
                if (state == SCROLL_STATE_IDLE) {
                    listTool1.addFootView();
                    if (view.getLastVisiblePosition() >= view.getCount() - 3) {
                        flag1 = false;
                        flagMore1 = true;
                        // Snapshots the page before incrementing it, so onFailure can roll back.
                        pageFlag1 = page1;
                        page1 += 1;
                        RequestData1();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int first, int visibleItemCount, int totalItemCount) {
            if (i % 7 == 0) {
                // 分页相关
                if (isPageTag) {
                    if (pageNumLay.getVisibility() == View.GONE) {
                        pageNumLay.setVisibility(View.VISIBLE);
                    }
                    // The indicator counts 20 rows per page and shifts the list position by one.
                    // For example, last visible position 25 gives (24)/20+1 = 2, shown as "2/20".
                    if (data1.size() != lv1.getLastVisiblePosition() - 1) {
                        pageNumText
                                .setText((lv1.getLastVisiblePosition() - 1) / 20 + 1 + "/" + TotalPage);
                    } else {
                        if ((lv1.getLastVisiblePosition() - 1) / 20 != 0) {
                            pageNumText
                                    .setText((lv1.getLastVisiblePosition() - 1) / 20 + "/" + TotalPage);
                        }
                    }
                    // A larger first visible position than last time means scrolling down and
                    // shows the down arrow; a smaller one shows the up arrow.
                    if (scrollFlag) {
                        if (first > lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
                        }
                        if (first < lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
                        }
                        lastVisibleItemPosition = first;
                    }
                } else {
                    if (pageNumLay.getVisibility() == View.VISIBLE) {
                        pageNumLay.setVisibility(View.GONE);
                    }
                }
            }
            i++;
        }
    }

    private boolean isLoading = false;
    /**
     * True only when the adapter exists, more pages remain, no request is pending and the loading
     * layout is still visible; after the first load hides that layout, it returns false.
     */
    private boolean isVaild() {
        if (adapter1 == null || isAll1 || isLoading== true) return false;
        return (layoutLoad1 != null && layoutLoad1.getVisibility() == View.VISIBLE);
    }

    @Override
    public void loadData() {

        if (isVaild() && flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }

    }
    @Override
    protected void lazyLoad() {
        if ( mTopScrollNavTool != null&&   mTopScrollNavTool.thisFmIsCurrentShow() && isCanLoadData()) {
            loadData();
        }
    }

}
