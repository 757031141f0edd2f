/*
 * Shows a paged list of today's forum topics for the current city, grouped under date header rows,
 * with pull-to-refresh, load-more at the bottom and a page indicator while scrolling. requestData
 * posts the request built by creatParams. The response goes through parserResult, which inserts
 * date headers through dealData and appends the rows to data, the list that MyAdapter renders as
 * header and topic rows. First-page responses with code 1000 are stored in BbsModel under the
 * dbJson key, and that stored content is parsed when a request fails or the first parse leaves the
 * list empty. The fields page, lastLoadPage, isRefresh, isEnd and request coordinate refresh,
 * paging and rollback between the scroll listener and the request callbacks.
 */
package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.entity.CcooReadStatus;
import com.zalteno.ccoocity.ui.commutil.entity.RightLeftUpdateEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.NewsItemParser;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.commutil.unity.AttenInfo;
import com.zalteno.ccoocity.ui.commutil.unity.MSG;
import com.zalteno.ccoocity.ui.commutil.unity.NewsItem;
import com.zalteno.ccoocity.ui.commutil.util.CacheDataBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.LayoutUtil;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.mainall.ScanAllFrament;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayListDragment extends ScanAllFrament implements
        XListView.IXListViewListener, HomePressRefresh, ILeftAndRightLoadDataListener {
    /**
     * Despite the name, this holds milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in
     * an int. getDate subtracts it from the current time to reach the previous day.
     */
    private static final int SECOND_OF_DAY = 24 * 60 * 60 * 1000; // 一天的毫秒数
    private ArrayList<AttenInfo> dataAtten;
    /**
     * Shared with MyAdapter by reference, so clearing or appending here changes what the list
     * shows after notifyDataSetChanged. Entries with id -1 are date header rows inserted by
     * dealData.
     */
    private ArrayList<NewsItem> data = new ArrayList<NewsItem>();
    private XListView listview;
    private LinearLayout ll_loading;
    private LinearLayout ll_fault;
    private MyAdapter adapter;
    /**
     * Raw text of the last successful response. A non-refresh response equal to it is not appended
     * again.
     */
    private String resultFirst = "";
    private Context mContext;
    /**
     * Total page count reported by the server, kept as text. The value "0" turns off the page
     * indicator in onScroll.
     */
    private String pageNum = "0";
    /**
     * Page in use before a pull-to-refresh, restored if that refresh fails.
     */
    private int lastLoadPage = 1;
    private int page = 1;
    private int cityId;
    private boolean isEnd = false;
    /**
     * Set while a load-more request is pending, so the scroll listener does not start a second
     * one. It is cleared in parserResult, in onFailure and when a response repeats resultFirst.
     */
    private boolean request = false;
    private boolean isRefresh = false;
    /**
     * Set when a topic row is clicked, so only the first EventBean after returning removes a row.
     */
    private boolean isJumpReturn = false;
    private TextView move_textview;
    private View move_layout;
    private ImageView move_imageview;
    private View footView;
    private boolean scrollFlag = false;
    private int lastVisibleItemPosition;

    /**
     * Cache key for BbsModel, built once in creatParams.
     */
    private JSONObject dbJson = null;

    /**
     * Together with isFirstParser, this makes the cache fallback in parserResult's finally block
     * run at most once.
     */
    private boolean isFirstUseCacheData = true;
    private boolean isFirstParser = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Removes the row at eventBean.pos, which is the data index sent as the "pos" extra when the
     * topic was opened. A value of -1 means there is nothing to remove.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListData(EventBean eventBean) {
        if (isJumpReturn) {
            isJumpReturn = false;
            if (eventBean.pos != -1) {
                data.remove(eventBean.pos);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (cacheDataBeanHisList != null) {
            cacheDataBeanHisList.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Restoring before the adapter is built makes the adapter wrap the restored list rather
        // than the empty default.
        if (savedInstanceState != null) {
            dataAtten = savedInstanceState.getParcelableArrayList("dataAtten");
            data = savedInstanceState.getParcelableArrayList("data");
        }
        adapter = new MyAdapter(getActivity(), data);
    }

    /**
     * Requests data only when the list is empty. With rows already present it does nothing.
     */
    @Override
    public void sendmessage() {
        if (data.size() != 0) {
        } else {
            isLoading = true;
            requestData();
        }
    }

    /**
     * Posts the request for the current page. Both callbacks stop the list's refresh animation and
     * notify the neighbouring columns through sendUpdateLeftAndRightNotice.
     */
    public void requestData() {
        HttpParamsTool.post(mContext, creatParams(), new PostHandler() {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                // Rolls back the page number. A failed refresh restores the page from before it,
                // and a failed load-more undoes the scroll listener's increment, e.g. page 3 falls
                // back to 2. A failed first request at page 1 would reach 0, so the value is
                // clamped to 1.
                if (isRefresh) {
                    page = lastLoadPage;
                } else {
                    page--;
                }
                if (page < 1) {
                    page = 1;
                }

                request = false;
                isRefresh = false;
                footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                if (data.isEmpty()) {
                    ll_loading.setVisibility(View.GONE);
                    ll_fault.setVisibility(View.VISIBLE);
                }
                LogUtils.showErrorLog(t.getMessage());
                listview.stopRefresh();
                listview.stopLoadMore();

                // Falls back to the stored first-page response only when nothing is shown yet, so
                // existing rows are not duplicated.
                BbsModel bbs = BbsModel.getCacheData(BbsModel.class, dbJson.toString());
                if (bbs != null) {
                    if (data.isEmpty()) {
                        parserResult(bbs.getContent());
                    }
                }

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                ll_loading.setVisibility(View.GONE);
                ll_fault.setVisibility(View.GONE);
                listview.stopRefresh();
                // Only first-page responses with code 1000 are stored, since dbJson names a single
                // page.
                if (page < 2) {
                    NewsItemParser parser = new NewsItemParser();
                    try {
                        MSG message = parser.getMessage(result);
                        int code = message.getCode();
                        if (code == 1000) {
                            BbsModel.saveAndUpdate(BbsModel.class, dbJson.toString(), result);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // A refresh replaces the list. isRefresh is cleared before parsing so that later
                // scroll events are not blocked.
                if (isRefresh) {
                    data.clear();
                    isRefresh = false;
                    parserResult(result);
                    adapter.notifyDataSetChanged();
                } else {
                    // A load-more response identical to the previous one is dropped and the
                    // loading footer is hidden, so the same rows are not appended twice.
                    if (!result.equals(resultFirst)) {
                        parserResult(result);
                        adapter.notifyDataSetChanged();
                    } else {
                        request = false;
                        footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                    }
                }
                resultFirst = result;
                // The refresh branch has already cleared isRefresh by this point, so false is
                // passed after a refresh too.
                cacheDetail(isRefresh);
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.today_list, container, false);
        footView = LayoutInflater.from(getActivity()).inflate(
                R.layout.footview, null);

        listview = (XListView) view.findViewById(android.R.id.list);
        listview.setPullLoadEnable(true);

        ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        ll_fault = (LinearLayout) view.findViewById(R.id.ll_fault);
        move_layout = view.findViewById(R.id.move_layout);
        move_textview = (TextView) view.findViewById(R.id.move_textview);
        move_imageview = (ImageView) view.findViewById(R.id.move_imageview);
        // Read before the first requestData call below, because creatParams puts cityId into both
        // the request and the cache key.
        cityId = PublicUtils.getCityId();

        ll_fault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_fault.setVisibility(View.GONE);
                ll_loading.setVisibility(View.VISIBLE);
                isLoading = true;
                requestData();
                CustomToast.showToast(mContext,
                        "正在加载，请稍后...");
            }
        });
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 and the last positions belong to the list's header and footers, so
                // each row in data sits one position later and position - 1 is its data index.
                // Date header rows never reach here, because the adapter reports them as disabled.
                if (position != 0 && position != data.size() + 1
                        && position != parent.getCount() - 1) {
                    isJumpReturn = true;
                    // 跳转
                    Intent intent = new Intent(getActivity(),
                            BbsTieInformation.class);
                    intent.putExtra("id", data.get(position - 1).getId());
                    intent.putExtra("pos", position - 1);

                    startActivity(intent);
                }
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 在这里监听滚动状态
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // scrollFlag limits the arrow direction update in onScroll to finger-driven
                    // scrolls. Any other state hides the floating page indicator.
                    scrollFlag = true;// 标记是否滑动
                } else {
                    scrollFlag = false;
                    move_layout.setVisibility(View.GONE);
                }
                // No load-more happens when all pages are loaded, during a refresh, or when fewer
                // than 10 rows are shown.
                if (isEnd)
                    return;
                if (isRefresh)
                    return;
                if (data.size() < 10)
                    return;

                // On becoming idle, details for the visible rows are queued for caching and the
                // footer is added once. If the last position is visible and no request is pending,
                // the next page is requested.
                if (scrollState == SCROLL_STATE_IDLE) {
                    loadArticleCatch();
                    addFootView();
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !request) {
                        request = true;
                        footView.findViewById(R.id.ll_load).setVisibility(
                                View.VISIBLE);
                        footView.findViewById(R.id.tv_full)
                                .setVisibility(View.GONE);
                        page++;
                        requestData();

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The indicator runs only after the server has reported a page count.
                if (!pageNum.equals("0")) {
                    // Counts the date header rows above the last visible row so they are not
                    // counted as topics. The count is skipped when the last visible position runs
                    // past the data.
                    int zeroPos = 0;
                    if (listview.getLastVisiblePosition() - 1 < data.size()) {
                        for (int i = 0; i < listview.getLastVisiblePosition() - 1; i++) {
                            if (data.get(i).getId() == -1) {
                                zeroPos++;
                            }
                        }
                    }

                    try {
                        // Converts the last visible row into a page number at 10 rows per page.
                        // For example, last visible position 25 with 2 headers above it gives (25
                        // - 1 - 2) / 10 + 1 = 3. The result is capped at the server's page count,
                        // and also at the loaded page while more pages remain.
                        int pageT = (listview.getLastVisiblePosition() - 1 - zeroPos)
                                / 10 + 1;
                        if (pageT > Integer.parseInt(pageNum)) {
                            pageT = Integer.parseInt(pageNum);
                        }
                        if (Integer.parseInt(pageNum) > page
                                && pageT > page) {
                            pageT = page;
                        }
                        move_textview.setText(pageT + "" + "/" + pageNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // During a finger scroll, the arrow points down when the first visible item
                    // moved forward and up when it moved back.
                    if (scrollFlag) {
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            move_imageview
                                    .setImageResource(R.drawable.ccoo_icon_todown);
                        }

                        if (firstVisibleItem < lastVisibleItemPosition) {
                            move_imageview
                                    .setImageResource(R.drawable.ccoo_icon_toup);
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                }
            }
        });
        listview.setXListViewListener(this);
        // Shows the loading view only when there is nothing restored to display.
        if (data.isEmpty()) {
            ll_loading.setVisibility(View.VISIBLE);
        } else {
            ll_loading.setVisibility(View.GONE);
        }
        // Restores the "all loaded" footer state when the view is rebuilt after the last page was
        // reached.
        if (isEnd) {
            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
            ll_loading.setVisibility(View.GONE);
        }
        // isPrepared and isFmVisible together make up isCanLoadData.
        isPrepared = true;
        // A request is sent on every view creation. When data was restored from saved state, the
        // response replaces the restored list as a refresh.
        if (savedInstanceState != null && !data.isEmpty()) {
            isRefresh = true;
        }
        requestData();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both lists are read back in onCreate.
        outState.putParcelableArrayList("dataAtten", dataAtten);
        outState.putParcelableArrayList("data", data);
    }

    /**
     * Builds the same fields and method name as dbJson in creatParams, but with the current page.
     */
    private String getDBKey() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", cityId);
            object.put("curPage", page);
            object.put("pageSize", 20);
            object.put("userID", PublicUtils.getUserIDInt());
            object.put("method", "PHSocket_GetBBSTopicTodayList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Builds the request body for the current page with 20 topics per page, and creates dbJson on
     * the first call. Because dbJson is never rebuilt, the cache key keeps the siteID, curPage and
     * userID of that first call.
     */
    private String creatParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", cityId);
            object.put("curPage", page);
            object.put("pageSize", 20);
            object.put("userID", PublicUtils.getUserIDInt());
            if (dbJson == null) {
                dbJson = new JSONObject();
                dbJson.put("siteID", cityId);
                dbJson.put("curPage", page);
                dbJson.put("pageSize", 20);
                dbJson.put("userID", PublicUtils.getUserIDInt());
                dbJson.put("method", "PHSocket_GetBBSTopicTodayList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetBBSTopicTodayList", object);
    }

    /**
     * Parses one response and appends its rows to data; the caller refreshes the adapter. A null
     * result does nothing.
     */
    private void parserResult(String result) {
        if (result == null) {
            return;
        }
        try {
            // Clearing request here lets the scroll listener ask for the next page once this one
            // has arrived.
            request = false;
            NewsItemParser parser = new NewsItemParser();
            MSG message = parser.getMessage(result);
            // pageNum is read before the code check, so the indicator has a value even when the
            // code is not 1000.
            pageNum = message.getPageNum();
            if (pageNum == null) {
                pageNum = "0";
            }
            int code = message.getCode();
            if (code == 1000) {
                List<NewsItem> list = parser.parser(result);
                // An empty page, or one with fewer than 20 topics, is treated as the last page.
                // isEnd stops load-more, and the footer switches to its "all loaded" view.
                if (list == null || list.isEmpty()) {
                    isEnd = true;
                    footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                    footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                } else {
                    if (list.size() < 20) {
                        isEnd = true;
                        footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                        footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);

                    }
                    data.addAll(dealData(list));
                }
            } else {
                CustomToast.showToast(CcooApp.getInstance(), "数据下载失败", 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // When the first parse leaves the list empty, the stored first-page response is parsed
            // once instead. Both flags are cleared before the nested call, so that call does not
            // fall back again.
            if (isFirstUseCacheData) {
                if (data.size() <= 0) {
                    isFirstUseCacheData = false;
                    if (isFirstParser) {
                        isFirstParser = false;
                        try {
                            BbsModel bbs = BbsModel.getCacheData(BbsModel.class, dbJson.toString());
                            if (bbs != null) {
                                parserResult(bbs.getContent());
                            }
                        } catch (Exception exOne) {
                            exOne.printStackTrace();
                        }
                    }

                }
            }

            // Any rows at all hide the loading and fault views, whether they came from the network
            // or from the cache.
            if (data.size() > 0) {
                showNormal();
            }
        }
    }

    /**
     * Hides both placeholder views. The null checks cover calls made before onCreateView has found
     * them.
     */
    private void showNormal() {
        if (ll_fault != null) {
            ll_fault.setVisibility(View.GONE);
        }

        if (ll_loading != null) {
            ll_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Copies datas and places a header row with id -1 before the first item. It also places one
     * before each item whose date part (the text before the first space of its time) differs from
     * the previous item's. Dates A, A, B give header A, item, item, header B, item. Each batch
     * starts with its own header, so a page that continues the previous date repeats that header.
     */
    private List<NewsItem> dealData(List<NewsItem> datas) {
        List<NewsItem> list = new ArrayList<NewsItem>();
        String temp = null;
        for (int i = 0; i < datas.size(); i++) {
            String date = datas.get(i).getTime().split(" ")[0];
            if (i == 0) {
                list.add(new NewsItem(-1, getDate(date)));
                temp = date;
            } else {
                if (date.equals(temp)) {
                } else {
                    temp = date;
                    list.add(new NewsItem(-1, getDate(date)));
                }
            }
            list.add(datas.get(i));
        }
        return list;
    }

    /**
     * Returns "今天" when the server date ends with the date part of the device's short date-time
     * format for now. It returns "昨天" when it matches 86,400,000 ms earlier, and the date
     * unchanged otherwise. A match therefore needs the locale's short date text to form the end of
     * the server text.
     */
    private String getDate(String date) {
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.SHORT);
        String now = df.format(new Date());

        if (date.endsWith(now.split(" ")[0])) {
            return "今天";
        }

        String yester = df.format(System.currentTimeMillis() - SECOND_OF_DAY); // 昨天的时间

        if (date.endsWith(yester.split(" ")[0])) {
            return "昨天";
        }
        return date;
    }

    /**
     * Renders data with two view types, date headers and topic rows, told apart by id -1.
     */
    private class MyAdapter extends BaseAdapter {

        private final int TYPE_COUNT = 2;
        private final int TYPE_TIME = 0;
        private final int TYPE_ITEM = 1;
        private Context context;
        /**
         * The same list object as the fragment's data field.
         */
        private List<NewsItem> mData;
        private Drawable messageDrawable;

        int color_333;
        int color_666;
        int color_999;

        public MyAdapter(Context context, List<NewsItem> data) {
            this.context = context;
            mData = data;
            // The icon and colors are fetched once here rather than on each getView call.
            messageDrawable = PublicUtils.getMessageDrawable(context, 16);
            color_333 = getResources().getColor(R.color.color_333);
            color_666 = getResources().getColor(R.color.color_666);
            color_999 = getResources().getColor(R.color.color_999);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public NewsItem getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            NewsItem item = getItem(position);
            if (item.getId() == -1) {
                return TYPE_TIME;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Disabling header rows keeps them from being clicked.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == TYPE_ITEM;

        }

        /**
         * A convertView is only reused within its own type, which the list guarantees through
         * getViewTypeCount and getItemViewType. The holder from the tag therefore has the fields
         * that type needs.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                if (type == TYPE_TIME) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_time, null);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news, null);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                    holder.ll_ivs = (LinearLayout) convertView.findViewById(R.id.ivs);
                    holder.image_layout = convertView.findViewById(R.id.image_layout);
                    holder.image_num_textview = (TextView) convertView.findViewById(R.id.image_num_textview);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NewsItem item = getItem(position);
            if (type == TYPE_TIME) {
                holder.tv_time.setText(item.getTime());
            } else {
                holder.tv_title.setText(item.getTitle());

                // 文本前面设置一个图片
                holder.tv_num.setCompoundDrawables(messageDrawable, null, null, null);
                // Topics whose read key "1_" + id is recorded are greyed. refreshByReadStatus
                // redraws the rows when that changes.
                if (CcooApp.hasReadStatus("1_" + item.getId())) {
                    holder.tv_title.setTextColor(color_999);
                    holder.tv_content.setTextColor(color_999);
                } else {
                    holder.tv_title.setTextColor(color_333);
                    holder.tv_content.setTextColor(color_666);
                }
                String content = item.getContent();
                if (content != null) {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.tv_content.setText(content);
                } else {
                    holder.tv_content.setVisibility(View.GONE);
                }
                holder.tv_name.setText(item.getUserName());
                // The row shows only the part of the time after the first space; the date part is
                // already in the header above.
                String dateText = item.getTime().split(" ")[1];
                holder.tv_time.setText(dateText);

                holder.tv_num.setText(PublicUtils.dealNumber(String.valueOf(item.getNumComment())));
                String imagUrl = item.getImages();
                if (imagUrl == null) {
                    holder.image_layout.setVisibility(View.GONE);
                    holder.ll_ivs.setVisibility(View.GONE);
                } else {
                    holder.ll_ivs.setVisibility(View.VISIBLE);
                    // Image addresses are separated by "|". With more than three, the total from
                    // getImagesNum is shown, since at most three thumbnails are drawn.
                    final String[] images = imagUrl.split("\\|");
                    if (images.length <= 0) {
                        holder.image_layout.setVisibility(View.GONE);
                    } else if (images.length > 0 && images.length <= 3) {
                        holder.image_layout.setVisibility(View.VISIBLE);
                        holder.image_num_textview.setVisibility(View.GONE);
                    } else {
                        holder.image_layout.setVisibility(View.VISIBLE);
                        holder.image_num_textview.setVisibility(View.VISIBLE);
                        holder.image_num_textview.setText("共" + item.getImagesNum() + "张");
                    }
                    final ArrayList<String> imagesPath = new ArrayList<String>();
                    for (String imagePath : images) {
                        imagesPath.add(imagePath);
                    }
                    // Recycled rows may still show thumbnails from a previous item, so all are
                    // hidden before up to three are shown again.
                    for (int i = 0; i < holder.ll_ivs.getChildCount(); i++) {
                        holder.ll_ivs.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 0; i < images.length && i <= 2; i++) {
                        SimpleDraweeView comment_little_sdv = (SimpleDraweeView) holder.ll_ivs.getChildAt(i);
                        comment_little_sdv.setVisibility(View.VISIBLE);
                        if (images.length == 1) {// 只有一张图，用原图
                            comment_little_sdv.setImageURI(Uri.parse(images[i].replace("s.j", ".j").replace("m.j", ".j")));
                        } else {
                            comment_little_sdv.setImageURI(Uri.parse(images[i]));
                        }
                        final int pos = i;

                        // The viewer receives every image address, not only the three drawn, and
                        // starts at the tapped index.
                        comment_little_sdv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), BbsPhotoShowActivity.class);
                                intent.putExtra("num", pos);
                                intent.putExtra("list", imagesPath);
                                intent.putExtra("title", "论坛图片");
                                startActivity(intent);
                            }
                        });
                    }

                }

            }
            return convertView;
        }

        /**
         * Header rows fill only tv_time; topic rows fill all fields.
         */
        private class ViewHolder {
            private TextView tv_title;
            private TextView tv_content;
            private TextView tv_name;
            private TextView tv_time;
            private TextView tv_num;
            private LinearLayout ll_ivs;
            private View image_layout;
            private TextView image_num_textview;

            private void clearView() {
                for (int i = 0; i < ll_ivs.getChildCount(); i++) {
                    ll_ivs.setVisibility(View.GONE);
                    ll_ivs.getChildAt(i).setVisibility(View.GONE);
                    tv_content.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Adds the footer only once, however many idle scroll events call this.
     */
    private void addFootView() {
        if (listview.getFooterViewsCount() == 0) {
            listview.addFooterView(footView);
        }
    }

    @Override
    public void loadData() {
    }

    private void onLoad() {
        listview.setRefreshTime("刚刚");
    }

    // 下拉刷新方法，刷新成功后停止刷新
    @Override
    public void onRefresh() {
        // The current page is kept so onFailure can restore it if this refresh fails. Resetting
        // isEnd re-enables load-more.
        lastLoadPage = page;
        isRefresh = true;
        onLoad();
        page = 1;
        isEnd = false;
        isLoading = true;
        requestData();
    }

    /**
     * Only updates the time label; the next page is requested by the scroll listener instead.
     */
    @Override
    public void onLoadMore() {
        onLoad();
    }

    @Override
    public void autoRefresh() {
        listview.autoRefresh();
    }

    @Override
    public void updateFm() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Fm懒加载

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is stored in isFmVisible for isCanLoadData. onVisible calls lazyLoad, which
        // does nothing here.
        if (getUserVisibleHint()) {
            isFmVisible = true;
            onVisible();
        } else {
            isFmVisible = false;
            onInvisible();
        }
    }

    // 可见时回调
    protected void onVisible() {
        lazyLoad();
    }

    // 加载数据
    protected void lazyLoad() {


    }

    /**
     * 在fragment不可见时回调。
     */
    protected void onInvisible() {
    }

    // 是否可以进行加载
    protected boolean isCanLoadData() {
        return isPrepared && isFmVisible;
    }

    /**
     * Posts an empty RightLeftUpdateEntity after every response to requestData, whether it
     * succeeded or failed.
     */
    public void sendUpdateLeftAndRightNotice() {
        // 通知左右栏目更新
        RightLeftUpdateEntity updateEntity = new RightLeftUpdateEntity();
        EventBus.getDefault().post(updateEntity);
    }

    public TopScrollNavTool mTopScrollNavTool;

    public void setTopScrollNavTool(TopScrollNavTool mTopScrollNavTool) {
        this.mTopScrollNavTool = mTopScrollNavTool;
    }


    /*mAdapter缓存相关start*/

    private boolean isFmVisible;/*是否显示界面的全局变量*/

    public boolean isPrepared;/*UI框架已创建完毕，控件实例化*/

    /**
     * Set before each request and cleared by both request callbacks; isVaild reads it.
     */
    private boolean isLoading;/*是否正在刷新或加载*/

    /**
     * True only when both placeholder views exist and are hidden.
     */
    private boolean isShowNormal() {
        return ll_loading != null && ll_loading.getVisibility() == View.GONE && ll_fault != null && ll_fault.getVisibility() == View.GONE;
    }

    /**
     * True when the adapter and list exist and no load is running, while the loading or fault view
     * is showing or has not been found yet.
     */
    private boolean isVaild() {
        return adapter != null && !isLoading && listview != null &&
                !isShowNormal();
    }

    /**
     * Redraws the rows so newly read topics switch to the grey colors in getView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByReadStatus(CcooReadStatus readStatus) {
        if (readStatus != null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*mAdapter缓存相关end*/


    /*详情缓存*/
    ArrayList<CacheDataBean> cacheDataBeanHisList = new ArrayList<>();

    private void cacheDetail(boolean isRefresh) {
    }

    private void loadArticleCatch() {
        // The layout helper returns a two-element range of visible list positions, which is passed
        // on as start and end.
        int[] range = LayoutUtil.get().judeXListLayout(listview);
        loadCatch(range[0], range[1]);
    }

    private void loadCatch(int startV, int endV) {
        if (data != null && data.size() > 0) {
            ArrayList<CacheDataBean> cacheDataBeanList = new ArrayList<>();
            // Subtracting one turns a list position into a data index, and both ends are then
            // clamped to 0..data.size(). With 30 rows, positions 1 to 8 give indices 0 to 7, with
            // the end exclusive.
            int start = Math.min(startV - 1, data.size());
            int end = Math.min(endV, data.size());
            start = Math.max(start, 0);
            end = Math.max(end, 0);
            // An empty or single-position range collects at most one bean.
            if (start >= end) {
                // When start equals data.size(), e.g. position 31 with 30 rows, getCacheBean fails
                // inside its try and returns null, so no service starts.
                CacheDataBean mCacheBean = getCacheBean(start);
                if (mCacheBean != null) {
                    cacheDataBeanList.add(mCacheBean);
                    DetailCacheService.startCacheService(getActivity(), cacheDataBeanList);
                }
            } else {
                for (int i = start; i < end; i++) {
                    CacheDataBean mCacheBean = getCacheBean(i);
                    if (mCacheBean != null) {
                        cacheDataBeanList.add(mCacheBean);
                    }
                }
                // In the range case the service starts even when every bean was null and the list
                // is empty.
                DetailCacheService.startCacheService(getActivity(), cacheDataBeanList);
            }
        }


    }

    /**
     * 获取缓存的详情网址对象
     *
     * @param i 相对应的条目位置
     */
    private CacheDataBean getCacheBean(int i) {
        // Returns null for header rows, for topics whose detail DetailCacheTools already reports
        // as cached, for out-of-range indices and for beans already in cacheDataBeanHisList. Any
        // other bean is recorded there, so it is queued only once per fragment.
        CacheDataBean cacheDataBean = null;
        try {
            if (data.get(i) instanceof NewsItem) {
                if (data.get(i).getId() != -1) {
                    cacheDataBean = new CacheDataBean(0, DetailCacheTools.getCacheBbsParams(data.get(i).getId()));
                    if (DetailCacheTools.hasCacheBbs(cacheDataBean.getParams())) {
                        cacheDataBean = null;
                    }
                }
            }
        } catch (Exception ex) {
            return null;
        }
        try {
            // The check and add also run for null, so a null from a header row is recorded in the
            // history once.
            if (cacheDataBeanHisList.contains(cacheDataBean)) {
                return null;
            }
            cacheDataBeanHisList.add(cacheDataBean);
        } catch (Exception ex) {

        }
        return cacheDataBean;
    }
}
