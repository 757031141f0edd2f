/*
 * Shows a paged list of items for the current city, fetched 20 at a time through the
 * PHSocket_GetGovernmenAffairsList method, with pull-to-refresh, load-more near the list end, a
 * retry layout and a scroll page indicator. RequestData1 is the single request path: MyRush1,
 * MyMore1, the fail-layout click and loadData each set flags and page1 before calling it, and its
 * callbacks read those flags to decide whether to replace, append or roll back. flag1 is a
 * one-request-at-a-time gate shared by all of these and by item clicks. Responses for a first page
 * or a refresh are stored in NewsModel under the dbJson key and reused when a request fails with
 * an empty list, and their rows are passed to DetailCacheService. startUpdate shows a short count
 * prompt above the list.
 */
package com.zalteno.ccoocity.ui.news.citynews.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HomePressRefresh through autoRefresh and ILeftAndRightLoadDataListener through
 * loadData; the inflated view is kept in the view field and reused when the fragment's view is
 * recreated.
 */
public class NewsDingyueFragment extends LazyFragment implements View.OnClickListener, HomePressRefresh, ILeftAndRightLoadDataListener {

    private Context context;
    private LayoutInflater inflater;
    private PublicUtils utils;

    /**
     * Rows in display order; the adapter and item clicks index into it, and it is cleared only
     * when a pull-to-refresh succeeds.
     */
    private List<NewsBean> data1;//列表数据

    private XListView lv1;
    private MyBottomAdapter adapter1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private ListviewTool listTool1;
    private LinearLayout layoutLoad1;
    private LinearLayout layoutFail1;
    /**
     * True while the current request is a pull-to-refresh; onSuccess then clears data1 before
     * appending the new page.
     */
    private boolean isRefresh1 = false;
    /**
     * True when no request is in flight; each entry point sets it false before calling
     * RequestData1, and both callbacks set it back to true.
     */
    private boolean flag1 = true;
    /**
     * True while the current request is a load-more, so a failure removes the footer instead of
     * showing the fail layout.
     */
    private boolean flagMore1 = false;
    /**
     * Page number sent in the next request, starting at 1.
     */
    private int page1 = 1;
    /**
     * page1 as it was before a refresh or load-more changed it, restored when that request fails.
     */
    private int pageFlag1 = 1;
    /**
     * Set when a response is empty, cannot be parsed or holds fewer than 20 rows; it stops
     * load-more and makes isVaild false.
     */
    private boolean isAll1 = false;
    /**
     * isAll1 saved by onRefresh so a failed refresh can put it back.
     */
    private boolean isAllFlag1 = false;


    //下拉刷新
    private TextView topRefreshText;//下拉刷新提示 更新动画
    /**
     * True from when update shows the prompt until its hide message runs; update returns early
     * while it is set.
     */
    private boolean isTran;//滑动动画标志
    //页码
    private TextView pageNumText;
    private LinearLayout pageNumLay;
    private ImageView pageNumImage;
    /**
     * Holds the first visible position from the previous sampled onScroll call, used to pick the
     * up or down arrow.
     */
    private int lastVisibleItemPosition;

    private boolean topRefreshFlag = false;

    private View view;
    private boolean scrollFlag = false;// 标记是否滑动

    private boolean isPageTag = false;
    /**
     * Request parameters plus the method name; its string form is the NewsModel cache key,
     * rewritten on every request so the key follows page1.
     */
    private JSONObject dbJson = new JSONObject();

    /**
     * Fixed denominator shown in the page indicator; nothing here updates it from a response.
     */
    private String TotalPage = "20";

    /**
     * Carries only the delayed startUpdate runnable, so clearing it in onDestroy and in
     * startUpdate cancels a pending prompt.
     */
    private Handler mHandler = new Handler();

    //防止重复请求
    private boolean isLoading = false;

    public NewsDingyueFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls; when reused it must first be detached from its
        // old parent, since adding a view that already has a parent throws IllegalStateException.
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
        // Marks the fragment ready before lazyLoad, whose loadData path uses adapter1 and the
        // layouts created in init.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    public void init(View view) {
        context = getActivity();
        utils = new PublicUtils(getActivity());
        inflater = LayoutInflater.from(context);

        data1 = new ArrayList<NewsBean>();

        //----------最新----------
        lv1 = view.findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, context);
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // flag1 is false while a refresh, retry or load-more request is in flight, so taps
                // are ignored until the list has settled.
                if (flag1) {
                    // 列表头占一个位置
                    position = position - 1;
                    // Rejects taps on the header (-1 after the shift) and on footer rows, which
                    // have no entry in data1.
                    if (position >= 0 && position < data1.size()) {
                        PageTurnUtils.turnPage(data1.get(position).getNavId(), "1", data1.get(position).getUrl(), data1.get(position).getTitle(), context);
                    }
                }
            }
        });
        layoutLoad1 = view.findViewById(R.id.layout_load);
        layoutFail1 = view.findViewById(R.id.layout_fail);
        // Tapping the fail layout retries through onClick.
        layoutFail1.setOnClickListener(this);
    }

    public void initLvInfo(View view) {
        topRefreshText = view.findViewById(R.id.toprefresh_text);
        pageNumLay = view.findViewById(R.id.page_number_lay);
        pageNumText = view.findViewById(R.id.page_number_text);
        pageNumImage = view.findViewById(R.id.page_number_image);
    }

    /**
     * Sends one request for page1 with pageSize 20; callers set flag1 and the refresh or load-more
     * flags first, because both callbacks branch on them and then reopen flag1.
     */
    private void RequestData1() {

        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("type", 9);
            object.put("page", page1);
            object.put("pageSize", 20);

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("type", 9);
            dbJson.put("page", page1);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetGovernmenAffairsList");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createParam("PHSocket_GetGovernmenAffairsList", object);
        // Cleared in both callbacks; while true, isVaild keeps loadData from sending a second
        // request.
        isLoading = true;
        HttpParamsTool.post(context, param, new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;

                final boolean isCache;
                // Only a first page, a refresh or a response arriving with an empty list is
                // cached; for example page1 = 3 with 40 rows shown is neither saved nor passed to
                // cacheDetail.
                if (page1 > 1 && !isRefresh1 && data1.size() > 0) {
                    isCache = false;
                } else {
                    //缓存
                    NewsModel.saveAndUpdate(NewsModel.class, dbJson.toString(), content);
                    isCache = true;
                }

                // Old rows are cleared only now, after the new page has arrived, so a failed
                // refresh leaves the current list on screen.
                if (isRefresh1) {//下拉刷新
                    lv1.stopRefresh();
                    data1.clear();
                    adapter1.notifyDataSetChanged();
                    isRefresh1 = false;
                    // The footer is dropped because onRefresh reset isAll1; setListData1 calls
                    // MyChangeFootView again if the new page is short.
                    listTool1.removeFootView();
                }
                setListData1(content);

                // Runs after setListData1 so it covers the rows just parsed.
                if (isCache) {
                    cacheDetail();
                }

                flag1 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                LogUtils.showErrorLog(error.getMessage());
                // Each branch undoes what its trigger changed: a refresh restores page1 and
                // isAll1, a load-more restores page1 and drops the footer, and a first load or
                // retry shows the fail layout.
                if (isRefresh1) {//下拉刷新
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

                // With nothing shown, the response cached under the current dbJson key is parsed
                // instead, and if it yields rows the list replaces the fail layout.
                if (data1.size() <= 0) {
                    NewsModel mNewsModel = NewsModel.getCacheData(NewsModel.class, dbJson.toString());
                    if (mNewsModel != null) {
                        setListData1(mNewsModel.getContent());
                    }
                }

                if (data1.size() > 0) {
                    lv1.setVisibility(View.VISIBLE);
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.GONE);
                }
                flag1 = true;
            }
        });
    }

    /**
     * Queues detail caching for every row in data1, not only the newest page, each as a
     * CacheDataBean of type 2 built from the row's id.
     */
    private void cacheDetail() {
        ArrayList<CacheDataBean> cacheDataBeans = new ArrayList<>();
        for (NewsBean newsBean : data1) {
            cacheDataBeans.add(new CacheDataBean(2, DetailCacheTools.getCacheNewsParams(newsBean.getId())));
        }
        DetailCacheService.startCacheService(getActivity(), cacheDataBeans);
    }

    /**
     * Appends parsed rows to data1 and never clears it, so a refresh clears first. A null or empty
     * body, or any parse error, marks the list complete.
     */
    private void setListData1(String content) {
        if (content == null || content.equals("")) {
            isAll1 = true;
            listTool1.MyChangeFootView();
        } else {
            try {
                JSONObject object = new JSONObject(content);
                // ServerInfo is read with getString and reparsed, and ZwList likewise, so the rows
                // sit two levels deep in the response.
                object = new JSONObject(object.getString("ServerInfo"));
                JSONArray array = new JSONArray(object.getString("ZwList"));
                int MaxPage = 0;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);

                    NewsBean newsBean = new NewsBean();
                    // get throws JSONException for a missing key, which ends the loop in the catch
                    // below; rows added before the failing one stay in data1.
                    newsBean.setTitle(obj.get("Title").toString());
                    newsBean.setPic(obj.get("Pic").toString());
                    newsBean.setMemo(obj.get("Memo").toString());
                    newsBean.setIsNew(obj.get("IsNew").toString());
                    newsBean.setUrl(obj.get("Url").toString());
                    newsBean.setNavId(obj.get("NavId").toString());

                    data1.add(newsBean);
                    // Counts the rows of this response only.
                    MaxPage++;
                }
                layoutFail1.setVisibility(View.GONE);
                // 不足一页时视为已全部加载
                if (MaxPage < 20) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
                adapter1.notifyDataSetChanged();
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
        // Drops a pending startUpdate runnable so update does not run after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each call cancels any pending update and schedules a new one 1200 ms later, so of several
     * calls in quick succession only the last count is shown.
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

    private void update(String num) {
        // A new Handler per call drives the hide step; its message resets isTran, which lets the
        // next update show again.
        @SuppressLint("HandlerLeak")
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                topRefreshText.setVisibility(View.GONE);
                MoveTool.slideviewTop(topRefreshText, PublicUtils.dip2px(35));
                isTran = false;
            }
        };

        // A prompt already on screen is not replaced; the new count is dropped.
        if (isTran) {
            return;
        }
        // num is compared as text: "0" shows the no-new-items message, anything else shows the
        // count, so "5" gives a message containing 5.
        if (!num.equals("0")) {
            topRefreshText.setText("已更新" + (num) + "条信息");
        } else {
            topRefreshText.setText("没发现最新信息~");
        }
        topRefreshText.setVisibility(View.VISIBLE);
        isTran = true;
        // The prompt stays 1000 ms before the handler hides it and slides it up by 35 dp.
        handler.postDelayed(() -> handler.sendEmptyMessage(0), 1000);
    }

    class ViewHolder {
        SimpleDraweeView image;
        TextView newText, titleText, infoText;
        View view;
    }

    /**
     * Binds one row per data1 entry; the click handler reads data1 directly rather than getItem or
     * getItemId.
     */
    class MyBottomAdapter extends BaseAdapter {
        public MyBottomAdapter() {
        }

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
            // Recycled rows carry their ViewHolder as the tag set below, so findViewById runs only
            // for newly inflated rows.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.news_dingyue_item, null);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.image);
                holder.newText = convertView.findViewById(R.id.new_text);
                holder.titleText = convertView.findViewById(R.id.title_text);
                holder.infoText = convertView.findViewById(R.id.info_text);
                holder.view = convertView.findViewById(R.id.view);
                convertView.setTag(holder);
            }
            ImageLoaderTools.display(data1.get(position).getPic(), holder.image);
            // INVISIBLE rather than GONE keeps the badge's space in the row; any IsNew other than
            // "0" shows it.
            if (data1.get(position).getIsNew().equals("0")) {
                holder.newText.setVisibility(View.INVISIBLE);
            } else {
                holder.newText.setVisibility(View.VISIBLE);
            }
            holder.titleText.setText(data1.get(position).getTitle());
            holder.infoText.setText(data1.get(position).getMemo());
            return convertView;
        }
    }

    //----------最新 下拉刷新----------
    private class MyRush1 implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            // If another request is in flight, the refresh header is closed and nothing is sent.
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                // Page and completion state are saved so onFailure can restore them; page1 becomes
                // 1 for the reload.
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

        /**
         * Left empty: loading more is driven by MyMore1.
         */
        @Override
        public void onLoadMore() {
        }

        private void onLoad() {
            // kk gives hours 1 to 24 in the time shown on the refresh header.
            String date = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                    new Date()).toString();
            lv1.setRefreshTime(date);
        }
    }

    //----------最新上滑动刷新----------
    private class MyMore1 implements AbsListView.OnScrollListener {

        /**
         * Starts at 7 so the first onScroll call updates the indicator; afterwards only every
         * seventh call does.
         */
        int scrollCount = 7;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //是否滑动进标志
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                scrollFlag = true;
                isPageTag = true;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                scrollFlag = true;
                isPageTag = true;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                scrollFlag = false;
                isPageTag = false;
                // Stopping the scroll hides the page indicator.
                if (pageNumLay.getVisibility() == View.VISIBLE) {
                    pageNumLay.setVisibility(View.GONE);
                }
            }
            // Fires when scrolling stops (state 0 is SCROLL_STATE_IDLE) within three positions of
            // the end, e.g. with getCount() 22 once the last visible position is 19 or more;
            // pageFlag1 keeps the old page for rollback.
            if (!isAll1 && flag1 && scrollState == 0 && view.getLastVisiblePosition() >= view.getCount() - 3) {
                listTool1.addFootView();
                flag1 = false;
                flagMore1 = true;
                pageFlag1 = page1;
                page1++;
                RequestData1();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (scrollCount % 7 == 0) {
                if (isPageTag) {
                    if (pageNumLay.getVisibility() == View.GONE) {
                        pageNumLay.setVisibility(View.VISIBLE);
                    }
                    // Page shown is (last visible position - 1) / 10 + 1, in units of ten rows, so
                    // position 25 gives 3/20. When the last visible position is one past the last
                    // row the +1 is dropped, so 20 rows and position 21 give 2/20, and a result of
                    // 0 leaves the text as it was.
                    if (((data1.size() == lv1.getLastVisiblePosition() - 1) || ((lv1.getLastVisiblePosition() - 1) / 10 + 1) == 0)) {
                        if ((lv1.getLastVisiblePosition() - 1) / 10 != 0) {
                            pageNumText.setText((lv1.getLastVisiblePosition() - 1) / 10 + "/" + TotalPage);
                        }
                    } else {
                        pageNumText.setText((lv1.getLastVisiblePosition() - 1) / 10 + 1 + "/" + TotalPage);
                    }
                    if (scrollFlag) {// 滚动时的事件
                        // A larger first visible position than at the last sample means the list
                        // moved down, so the down arrow is shown; equal positions keep the current
                        // icon.
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
                        }
                        if (firstVisibleItem < lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
                        }
                        // 当前页面中显示的第一个item的位置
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


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_fail) {
            // A retry needs both an idle gate and a network; when connected but a request is
            // already running, the tap is ignored.
            if (flag1 && Tool.isNetworkConnected(context)) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                RequestData1();
            } else if (!Tool.isNetworkConnected(context)) {
                CustomToast.showToastError1(context);
            }
        }
    }

    @Override
    public void autoRefresh() {
        // Delegates to the list view, whose refresh listener set in init is MyRush1.
        lv1.autoRefresh();
    }

    /**
     * True only while the loading layout is visible, nothing is in flight and more pages remain,
     * so loadData stops sending once a response hides layoutLoad1 and later pages come from the
     * scroll listener.
     */
    private boolean isVaild() {
        if ((adapter1 != null && !isAll1 && !isLoading
                && layoutLoad1 != null && layoutLoad1.getVisibility() == View.VISIBLE)) {
            return true;
        }
        return false;
    }

    @Override
    public void loadData() {
        // flag1 is closed before the request, as at every other entry point.
        if (isVaild() && flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the inherited mTopScrollNavTool is set, its thisFmIsCurrentShow()
        // returns true and isCanLoadData() returns true; onCreateView calls this once the view is
        // ready.
        if (mTopScrollNavTool != null && mTopScrollNavTool.thisFmIsCurrentShow()
                && isCanLoadData()) {
            loadData();
        }
    }
}
