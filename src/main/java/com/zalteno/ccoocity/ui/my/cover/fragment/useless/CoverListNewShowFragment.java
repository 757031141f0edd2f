/*
 * Shows a pull-to-refresh, page-by-page list of cover entries that the server returns for the
 * "PHSocket_GetNewGirlTCoverInfo" method, 20 rows per page. Four entry points start a request:
 * loadData, pull-to-refresh, scrolling near the end and tapping the failure layout. Each one
 * checks that flag1 is true, sets it to false and calls RequestData1; both network callbacks set
 * it back to true, so only one request runs at a time. Responses are parsed by setListData1 into
 * data1, which MyBottomAdapter renders, and selected responses are cached under the dbJson string
 * so they can be read back when the network fails.
 */
package com.zalteno.ccoocity.ui.my.cover.fragment.useless;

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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.GirlModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverListNewShowFragment extends LazyFragment implements
        View.OnClickListener, ILeftAndRightLoadDataListener {
    /**
     * Root view built once and kept across onCreateView calls.
     */
    private View view;
    /**
     * 底下的listview
     */
    private XListView lv1;
    /**
     * 列表数据
     */
    private List<CoverBean> data1;
    private MyBottomAdapter adapter1;
    private Context context;
    /**
     * 是否正在下拉刷新
     */
    private boolean isRefresh1 = false;
    private LayoutInflater inflater;
    /**
     * 线程管理，防止线程重复访问网络
     */
    private boolean flag1 = true;
    /**
     * 实现上拉加载的底部在线程中去访问网络的刷新线程
     */
    private boolean flagMore1 = false;
    /**
     * 当前页面的数量，供上拉加载使用
     * 从第一页开始共有多少页
     */
    private int page1 = 1;
    /**
     * page1 is copied here before a refresh or load-more starts, and copied back into page1 when
     * that request fails.
     */
    private int pageFlag1 = 1;
    /**
     * 是否全部请求完成
     */
    private boolean isAll1 = false;
    /**
     * 临时保护是否全部请求完毕
     */
    private boolean isAllFlag1 = false;
    private LinearLayout layoutLoad1;
    private LinearLayout layoutFail1;
    /**
     * listview加载信息的管理
     */
    private ListviewTool listTool1;
    private MyMore1 myMore1;
    private MyRush1 myRush1;

    private TextView topRefreshText;
    /**
     * Stays false until the first parse, so the "updated N" banner is skipped on the first load
     * and only shown after a later first-page load.
     */
    private boolean topRefreshFlag = false;

    //分页用的
    private boolean scrollFlag = false; // 标记是否滚动
    /**
     * True only while the user is touch-scrolling or flinging; onScroll shows the page indicator
     * only in that state.
     */
    private boolean isPageTag = false;
    private int lastVisibleItemPosition;// 标记上次滚动位置
    private LinearLayout pageNumLay;
    private TextView pageNumText;
    private ImageView pageNumImage;
    /**
     * Holds the request parameters plus the method name, and its string form is the cache key.
     * Because curPage is overwritten on every request, each page gets its own key.
     */
    private JSONObject dbJson = new JSONObject();//拼接数据库唯一标识
    /**
     * Used as the page total in the indicator; it keeps "20" until a response arrives while data1
     * is empty.
     */
    private String TotalPage = "20";

    /**
     * Counts onScroll callbacks; the indicator is updated only when the count is a multiple of 7,
     * and starting at 7 makes the very first callback update it.
     */
    private int i = 7;//取模每一次的值,对应第一次滑动
    /**
     * Set true when a request is posted and false in either callback; isVaild refuses to load
     * while it is true.
     */
    private boolean isLoading = false;

    /**
     * A reused root view must be detached from its old parent before it is returned, because a
     * view can have only one parent. The view is marked ready before lazyLoad so that the load
     * check can pass.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.mynews_new, null);
            init(view);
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
     * Must run before any request, because the network callbacks use lv1, listTool1 and both
     * layouts.
     */
    public void init(View view) {
        context = getActivity();
        topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
        pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
        pageNumText = (TextView) view.findViewById(R.id.page_number_text);
        pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
        inflater = LayoutInflater.from(context);
        data1 = new ArrayList<CoverBean>();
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps are ignored while a request is running. List positions are one higher than
                // data1 indexes, so position 0 and any position past the data fall outside the
                // check and do nothing.
                if (flag1) {
                    if (position - 1 >= 0 && position - 1 < data1.size()) {
                        Intent intent;
                        try {
                            intent = new Intent(context, MyPageMainActivity.class);
                            // parseInt throws if the user ID is not numeric; the catch below turns
                            // that into a toast instead of a crash.
                            intent.putExtra("UID", Integer.parseInt(data1
                                    .get(position - 1).getUserID()));
                            intent.putExtra("flag", "美女");
                            intent.putExtra("TYPE", 2);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            CustomToast.showToast(context, "用户名有问题，无法查看");
                        }
                    }
                }
            }
        });
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
    }

    /**
     * 访问网络请求数据
     */
    private void RequestData1() {

        // Each request asks for page page1 with a page size of 20, which is the same 20 that
        // setListData1 uses to detect the last page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("curPage", page1);
            jsonObject.put("pageSize", 20);

            // Mirrors the request into dbJson so that onFailure can look up the cached copy of
            // this exact request.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("curPage", page1);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetNewGirlTCoverInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Parameter.createParam("PHSocket_GetNewGirlTCoverInfo",
                jsonObject);
        isLoading = true;
        HttpParamsTool.post(context, url, new PostHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                LogUtils.showErrorLog(error.getMessage());
                // data1 is cleared only on success, so after a failed refresh the old rows are
                // still shown; restoring page1 and isAll1 puts paging back where it was before the
                // pull.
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
                // With nothing on screen, the cached response for the same request key is parsed
                // instead, so a first load offline can still show the last saved page.
                if (adapter1.getCount() <= 0) {
                    GirlModel model = GirlModel.getCacheData(
                            GirlModel.class, dbJson.toString());
                    if (model != null) {
                        setListData1(model.getContent());
                    }
                }

                // If anything is displayed, from earlier data or from the cache, the failure
                // layout set above is hidden again.
                if (adapter1.getCount() > 0) {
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
                flagMore1 = false;// 更新取消
                // The response is cached only when the list is empty or a refresh is running, so
                // pages appended by load-more to a non-empty list are never written.
                if (adapter1.getCount() <= 0 || isRefresh1) {
                    GirlModel.saveAndUpdate(GirlModel.class, dbJson.toString(),
                            content);
                }

                // A refresh replaces the list, so the old rows are cleared before the new page is
                // appended.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(content);
                flag1 = true;
            }
        });
    }

    /**
     * 从网络请求中获取数据，大家去处理
     *
     * @param str
     */
    private void setListData1(String str) {
        // The payload is nested: ServerInfo is a JSON string, and inside it FigureTCoverInfoList
        // is a string holding an object whose field of the same name holds the row array as a
        // string.
        if (str != null && !str.equals("")) {
            try {
                JSONObject object = new JSONObject(str);
                JSONObject object1 = new JSONObject(
                        object.getString("ServerInfo"));
                String UpdateCount = object1.getString("UpdateCount");
                // The total is read only while data1 is empty, that is, on the first page or right
                // after a refresh has cleared the list.
                if (data1.size() == 0) {
                    TotalPage = object1.getString("TotalPage");
                }
                JSONObject object2 = new JSONObject(
                        object1.getString("FigureTCoverInfoList"));
                JSONArray array = new JSONArray(
                        object2.getString("FigureTCoverInfoList"));
                int length = 0;
                for (int i = 0; i < array.length(); i++) {
                    // A missing field or a non-object element makes the reads below throw, which
                    // jumps to the catch. Rows already added before that point stay in data1.
                    JSONObject object3 = array.optJSONObject(i);
                    CoverBean lbtBean = new CoverBean();
                    lbtBean.setId(object3.get("Id").toString());
                    lbtBean.setUserID(object3.get("UserID").toString());
                    lbtBean.setPhoto(object3.get("Photo").toString());
                    lbtBean.setMapName(object3.get("MapName").toString());
                    lbtBean.settName(object3.get("tName").toString());
                    lbtBean.setNick(object3.get("nick").toString());
                    lbtBean.setPositionName(object3.get("positionName").toString());
                    lbtBean.setAge(object3.get("Age").toString());
                    lbtBean.setCreateTime(object3.get("CreateTime").toString());
                    lbtBean.setPicUrls(object3.get("PicUrls").toString());
                    data1.add(lbtBean);
                    length++;
                }
                layoutFail1.setVisibility(View.GONE);
                // A short page means there is nothing more to load. For example, 13 rows sets
                // isAll1 and changes the footer, so scrolling no longer requests another page.
                if (length < 20) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
                adapter1.notifyDataSetChanged();
                // The banner is shown only after a first-page load that is not the first parse and
                // has at most one page of rows, which in practice means after a pull-to-refresh.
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
        } else {
            isAll1 = true;
            listTool1.MyChangeFootView();
        }
    }

    /**
     * True while the banner is on screen; update ignores new calls until the banner has been
     * hidden.
     */
    private boolean isTran;
    private Handler mHandler = new Handler();

    /**
     * Any pending banner is cancelled first, so of several quick calls only the last one runs,
     * 1200 ms after it was made.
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
     * Shows the count text, then after 1000 ms the handler hides the text, slides it up by 35 dp
     * and clears isTran.
     */
    private void update(String num) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                topRefreshText.setVisibility(View.GONE);
                new PublicUtils(context);
                MoveTool.slideviewTop(topRefreshText, PublicUtils.dip2px(35));
                isTran = false;
            }
        };
        if (isTran) {
            return;
        }
        // A count of "0" shows the no-new-information text instead of a number.
        if (!num.equals("0")) {
            topRefreshText.setText("已更新" + num + "条信息");
        } else {
            topRefreshText.setText("没发现最新信息~");
        }
        topRefreshText.setVisibility(View.VISIBLE);
        isTran = true;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    /**
     * Renders data1 directly; getCount follows data1.size(), so every change to data1 must be
     * followed by notifyDataSetChanged.
     */
    class MyBottomAdapter extends BaseAdapter {
        /**
         * Three picture slots share the screen width minus 34 dp. If dip2px(34) gives 102 px, a
         * 1080 px screen gives slots of (1080 - 102) / 3 = 326 px.
         */
        private int picItemWidth = (CcooApp.mScreenWidth - PublicUtils.dip2px(34)) / 3;
        private int picItemHeight = PublicUtils.dip2px(100);

        @Override
        public int getCount() {
            return data1.size();
        }

        /**
         * Item lookups go through data1 in the click listener, not through getItem.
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
            ViewHolder viewHolde = null;
            // Recycled rows carry their ViewHolder as the tag, so the child views are looked up
            // only once per inflated row.
            if (convertView != null) {
                viewHolde = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.cover_newsshow_item,
                        null);
                viewHolde = new ViewHolder();
                viewHolde.headImage = (SimpleDraweeView) convertView
                        .findViewById(R.id.head_image);
                viewHolde.sexImage = (ImageView) convertView
                        .findViewById(R.id.sex_image);
                viewHolde.image1 = (SimpleDraweeView) convertView
                        .findViewById(R.id.image1);
                viewHolde.image2 = (SimpleDraweeView) convertView
                        .findViewById(R.id.image2);
                viewHolde.image3 = (SimpleDraweeView) convertView
                        .findViewById(R.id.image3);
                viewHolde.nameText = (TextView) convertView
                        .findViewById(R.id.name_text);
                viewHolde.ageText = (TextView) convertView
                        .findViewById(R.id.age_text);
                viewHolde.positionText = (TextView) convertView
                        .findViewById(R.id.position_text);
                viewHolde.addressText = (TextView) convertView
                        .findViewById(R.id.address_text);
                viewHolde.dateText = (TextView) convertView
                        .findViewById(R.id.date_text);
                viewHolde.attentionText = (TextView) convertView
                        .findViewById(R.id.attention_text);
                convertView.setTag(viewHolde);
            }

            ImageLoaderTools.displayCircle(data1.get(position).getPhoto(),viewHolde.headImage);
            viewHolde.nameText.setText(data1.get(position).getNick());
            viewHolde.ageText.setText(data1.get(position).getAge());
            viewHolde.positionText.setText(data1.get(position).getPositionName());
            viewHolde.addressText.setText(data1.get(position).getMapName());
            viewHolde.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
            // All three slots are hidden first because a recycled row may still show pictures from
            // another entry.
            viewHolde.image1.setVisibility(View.GONE);
            viewHolde.image2.setVisibility(View.GONE);
            viewHolde.image3.setVisibility(View.GONE);

            // An empty first element means the entry has no pictures. Each later slot is filled
            // only if the array is long enough, and any pictures beyond the third are ignored.
            String[] Picss = Tools.imageMethod(data1.get(position).getPicUrls());
            if (!Picss[0].equals("")) {
                ImageLoaderTools.display(Uri.parse(Picss[0]), viewHolde.image1,picItemWidth,picItemHeight);
                viewHolde.image1.setVisibility(View.VISIBLE);

                if (Picss.length >= 2) {
                    ImageLoaderTools.display(Uri.parse(Picss[1]), viewHolde.image2,picItemWidth,picItemHeight);
                    viewHolde.image2.setVisibility(View.VISIBLE);

                    if (Picss.length >= 3) {
                        ImageLoaderTools.display(Uri.parse(Picss[2]), viewHolde.image3,picItemWidth,picItemHeight);
                        viewHolde.image3.setVisibility(View.VISIBLE);
                    }
                }
            }

            return convertView;
        }

    }

    static class ViewHolder {
        SimpleDraweeView headImage;
        ImageView sexImage;
        SimpleDraweeView image1;
        SimpleDraweeView image2;
        SimpleDraweeView image3;
        TextView nameText;
        TextView ageText;
        TextView positionText;
        TextView addressText;
        TextView dateText;
        TextView attentionText;
    }

    /**
     * A tap on the failure layout retries only if no request is running and the network is
     * connected. When offline it shows the error toast; when online but busy it does nothing.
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

    /**
     * 刷新监听
     *
     */
    private class MyRush1 implements XListView.IXListViewListener {
        /**
         * The current page and end flag are saved before being reset to page 1, so onFailure can
         * restore them if the refresh request fails.
         */
        @Override
        public void onRefresh() {
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;// 正在刷新中
                pageFlag1 = page1;// 记录上一次的page
                isAllFlag1 = isAll1;// 记录上一次的isAll
                isAll1 = false;// 还没全部刷一遍呐
                page1 = 1;// 开始刷最新时间消息从第一页开始
                onLoad();
                RequestData1();
            }
        }

        @Override
        public void onLoadMore() {

        }

        /**
         * 设置刷新时间
         */
        private void onLoad() {
            String str = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                    new Date()).toString();
            lv1.setRefreshTime(str);
        }
    }

    /**
     * 底部更多
     */
    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Touch-scrolling and flinging are treated the same way: both mark the list as moving,
            // which makes the indicator visible.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                scrollFlag = true;
                isPageTag = true;
            } else if (scrollState == SCROLL_STATE_FLING) {
                scrollFlag = true;
                isPageTag = true;
            } else if (scrollState == SCROLL_STATE_IDLE) {
                // 停止滚动
                scrollFlag = false;
                isPageTag = false;

                // When scrolling stops, the page indicator is hidden.
                if (pageNumLay.getVisibility() == View.VISIBLE) {
                    pageNumLay.setVisibility(View.GONE);
                }
            }
            // When scrolling stops with the last visible position within three of the adapter
            // count, the next page is requested. For example, with a count of 22, a last visible
            // position of 19 triggers it. The current page is saved first so a failure can roll it
            // back.
            if (!isAll1 && flag1 && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 3) {
                listTool1.addFootView();
                flag1 = false;
                flagMore1 = true; // 是更多线程启动
                pageFlag1 = page1;
                page1++;
                RequestData1();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Runs only on every seventh callback, which limits how often the indicator text and
            // arrow are recomputed.
            if (i % 7 == 0){
                if (isPageTag) {
                    if (pageNumLay.getVisibility() == View.GONE) {
                        pageNumLay.setVisibility(View.VISIBLE);
                    }

                    // Indicator pages are 20 rows each, e.g. last visible position 25 gives (25 -
                    // 1) / 20 + 1 = 2, shown as "2/" followed by TotalPage.
                    if (data1.size() != lv1.getLastVisiblePosition() - 1
                            && (lv1.getLastVisiblePosition() - 1) / 20 + 1 != 0) {
                        pageNumText
                                .setText((lv1.getLastVisiblePosition() - 1) / 20
                                        + 1 + "/" + TotalPage);
                    } else if ((lv1.getLastVisiblePosition() - 1) / 20 != 0) {
                        // This branch handles a list scrolled to its very end, where the page is
                        // shown without the +1. For example, with 40 rows and a last visible
                        // position of 41, (41 - 1) / 20 = 2 gives "2/", not 3.
                        pageNumText.setText((lv1.getLastVisiblePosition() - 1) / 20
                                + "/" + TotalPage);
                    }

                    // Compares the first visible row with the one from the previous update to pick
                    // a down or up arrow.
                    if (scrollFlag) {
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            pageNumImage
                                    .setImageResource(R.drawable.ccoo_icon_todown);
                        }

                        if (firstVisibleItem < lastVisibleItemPosition) {
                            pageNumImage
                                    .setImageResource(R.drawable.ccoo_icon_toup);
                        }
                        lastVisibleItemPosition = firstVisibleItem;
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

    @Override
    public void loadData() {
        if (isVaild() && flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }

    /**
     * 是否可以加载数据
     */
    private boolean isVaild() {
        if ((adapter1 != null)) {
            if (!isAll1 && !isLoading && layoutLoad1!=null&&layoutLoad1.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void lazyLoad() {
        if(mTopScrollNavTool!=null){
            if(mTopScrollNavTool.thisFmIsCurrentShow()&&isCanLoadData()){
                loadData();
            }
        }else{
            loadData();
        }
    }
}
