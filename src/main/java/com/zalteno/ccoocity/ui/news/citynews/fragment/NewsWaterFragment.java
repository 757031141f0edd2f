/*
 * Shows a ranked list of users, fetched in one paged server request, with a locally cached copy of
 * the last good response as a fallback when a request fails. onCreateView inflates the layout once
 * and init wires the list, the header banner and the failure layout, then starts the first
 * request. RequestData1 posts the request, and its callbacks pass the body to setListData1, which
 * appends rows to data1 for MyBottomAdapter to draw. The flag1 field is a shared busy gate: the
 * initial load, pull-to-refresh, scroll load-more, retry tap and loadData each start a request
 * only when it is true. Page and end-of-list values are saved before refresh or load-more so a
 * failed request can restore them.
 */
package com.zalteno.ccoocity.ui.news.citynews.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.LazyFragment;
import com.zalteno.ccoocity.ui.commutil.callback.ILeftAndRightLoadDataListener;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.commutil.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.renwu.TaskCenterActivity;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: [城讯榜]
 */
public class NewsWaterFragment extends LazyFragment implements OnClickListener, HomePressRefresh, ILeftAndRightLoadDataListener {

    /**
     * Kept across onCreateView calls, so the layout is inflated and init runs only once per
     * fragment instance.
     */
    private View view;
    private Context context;
    private LayoutInflater inflater;
    private ListviewTool listTool1;
    private XListView lv1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private RelativeLayout relay;
    private PublicUtils utils;
    private LinearLayout layoutFail1, layoutLoad1;
    private MyBottomAdapter adapter1;
    /**
     * Backs the adapter; setListData1 appends to it, and only a successful refresh clears it.
     */
    private List<NewsBean> data1;
    /**
     * True from the start of a pull-to-refresh until its callback, which then clears the list or
     * restores the saved paging values.
     */
    private boolean isRefresh1 = false;
    /**
     * Busy gate: set false when a request starts and back to true in both callbacks; item taps are
     * also ignored while it is false.
     */
    private boolean flag1 = true;
    /**
     * Marks a pending load-more so that a failure removes the footer and restores the page number.
     */
    private boolean flagMore1 = false;
    /**
     * pageFlag1 keeps the page to restore on failure; for example, load-more from page 1 sets
     * pageFlag1 to 1 and page1 to 2, and a failure puts page1 back to 1.
     */
    private int page1 = 1;
    private int pageFlag1 = 1;
    private boolean isAll1 = false; // 是否为底
    /**
     * Copy of isAll1 taken at refresh start, restored if the refresh fails.
     */
    private boolean isAllFlag1 = false; // 是否为底标志
    /**
     * Holds the last request's parameters plus the method name; its string form is the key under
     * which NewsModel saves and looks up cached bodies.
     */
    private JSONObject dbJson = new JSONObject();
    /**
     * True between the post and either callback; read by isVaild.
     */
    private boolean isLoading = false;
    /**
     * Set by setListData1 so the success callback does not cache a body that failed to parse.
     */
    private boolean parseFailed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused view is detached from its old container
        // before it is returned again.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
            init(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        isPrepared = true;
        // Called after the view exists so a load that lazyLoad allows can reach the list and
        // layouts.
        lazyLoad();
        return view;
    }

    @SuppressWarnings("deprecation")
    public void init(View view) {
        // The hosting activity must be a FragmentActivity, since PublicUtils is built with this
        // cast.
        context = getActivity();
        utils = new PublicUtils((FragmentActivity) context);
        relay = (RelativeLayout) view.findViewById(R.id.fire_relay);
        relay.setBackgroundResource(R.drawable.news_bigfire1);
        relay.setVisibility(View.VISIBLE);
        relay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The banner opens the task center only for logged-in users; others get a login
                // prompt.
                if (PublicUtils.isLogin()) {
                    startActivity(new Intent(context, TaskCenterActivity.class)); // 任务中心
                } else {
                    CustomToast.showToastLogin(context);
                }
            }
        });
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
        lv1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag1) {
                    // Adapter position 0 is treated as the list header, so the first user row at
                    // position 1 maps to data1 index 0; the range check drops taps on the header
                    // and the footer.
                    int index = position - 1;
                    if (index >= 0 && index < data1.size()) {
                        // parseInt throws on a non-numeric user id, which is caught and reported
                        // with the user id error toast.
                        try {
                            Intent intent = new Intent(context, MyPageMainActivity.class);
                            // 发送uid
                            intent.putExtra("UID", Integer.parseInt(data1.get(index).getUserId()));
                            intent.putExtra("flag", "城事");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            CustomToast.showToastUserIdError(context);
                        }

                    }
                }
            }
        });
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
        // flag1 starts true, so the first init always requests; clearing it blocks other triggers
        // until a callback sets it back.
        if (flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }

    /**
     * 得到城事帮人气榜数据
     */

    private void RequestData1() {
        // Two parameter sets are built: json goes into the request URL, while dbJson repeats the
        // same fields plus the method name to serve as the cache key.
        JSONObject json = new JSONObject();
        int Type = 3;
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("type", Type);
            json.put("curPage", page1);
            // Each page asks for up to 50 users.
            json.put("pageSize", 50);

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("type", Type);
            dbJson.put("curPage", page1);
            dbJson.put("pageSize", 50);
            dbJson.put("method", "PHSocket_GetCityNewsUserList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Parameter.createParam("PHSocket_GetCityNewsUserList", json);

        // Must be set before the post so isVaild sees a request in flight.
        isLoading = true;
        HttpParamsTool.post(context, url, new PostHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isLoading = false;
                // Both callbacks notify the left and right listeners that loading has finished.
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                flagMore1 = false;

                // Computed before a refresh clears data1; it holds on page 1, on refresh or when
                // the list is empty. For example, a load-more of page 2 with 50 rows already shown
                // gives false, so the cache keeps only a first-page body.
                boolean saveCache = page1 <= 1 || isRefresh1 || data1.size() <= 0;
                // A refresh drops the old rows before the new body is appended, so rows are not
                // duplicated.
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    adapter1.notifyDataSetChanged();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(content);
                if (saveCache && !parseFailed) {
                    NewsModel.saveAndUpdate(NewsModel.class, dbJson.toString(), content);
                }
                // Reopens the gate only after parsing, so no other request starts against a
                // half-updated list.
                flag1 = true;

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                isLoading = false;
                sendUpdateLeftAndRightNotice();
                layoutLoad1.setVisibility(View.GONE);
                PacyLogUtils.e("KKD");
                CustomToast.showToastError1(context);
                // A failed refresh restores paging and the end-of-list flag, a failed load-more
                // drops the footer and restores the page, and any other failure shows the failure
                // layout.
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

                // With nothing on screen, falls back to a cached body saved under the same dbJson
                // key, meaning the same site, type, page and size as this request.
                if (data1.size() <= 0) {
                    NewsModel cacheModel = NewsModel.getCacheData(NewsModel.class, dbJson.toString());
                    if (cacheModel != null) {
                        setListData1(cacheModel.getContent());
                    }
                }
                // If the cache supplied rows, the failure layout set just above is hidden again.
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
     * Parses the ServerInfo value as a JSON array and appends one NewsBean per element. A missing
     * field makes get throw, which is caught with parseFailed set; rows added before the bad
     * element stay in the list. Every branch sets isAll1 to true, so after any response the scroll
     * listener stops requesting further pages.
     */
    private void setListData1(String content) {
        parseFailed = false;

        // A null or empty body skips parsing and leaves parseFailed false.
        if (content != null && !(content.equals(""))) {
            try {
                JSONObject json = new JSONObject(content);
                JSONArray array = new JSONArray(json.getString("ServerInfo"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json1 = array.optJSONObject(i);
                    NewsBean bean = new NewsBean();
                    bean.setAddress(json1.get("Address").toString());
                    bean.setSum(json1.get("Sum").toString());
                    bean.setLevel(json1.get("Level").toString());
                    bean.setUserFace(json1.get("UserFace").toString());
                    bean.setNickName(json1.get("NickName").toString());
                    bean.setUserMedal(json1.get("UserMedal").toString());
                    bean.setUserId(json1.get("UserId").toString());
                    data1.add(bean);
                }
                layoutFail1.setVisibility(View.GONE);
                isAll1 = true;
                listTool1.MyChangeFootView();
                adapter1.notifyDataSetChanged();
                lv1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                parseFailed = true;
                isAll1 = true;
                listTool1.MyChangeFootView();
                adapter1.notifyDataSetChanged();
                // The failure layout replaces the list only when no rows exist; partly parsed or
                // earlier rows stay visible.
                if (data1.size() <= 0) {
                    layoutFail1.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                }
            }

        } else {
            isAll1 = true;
            listTool1.MyChangeFootView();
        }

    }

    /**
     * 下拉刷新监听
     */
    private class MyRush1 implements IXListViewListener {

        @Override
        public void onRefresh() {
            // Only refreshes when no request is pending; otherwise the refresh indicator stops at
            // once. The current page and end-of-list flag are saved before resetting to page 1 so
            // a failure can restore them.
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

        private void onLoad() {
            // In this formatter kk is the hour of the day from 1 to 24.
            String t = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv1.setRefreshTime(t);
        }

    }

    /**
     * 人气榜列表adapter
     */
    class MyBottomAdapter extends BaseAdapter {
        /**
         * Avatar size of 45 dp in pixels, passed to the image loader as the target width and
         * height.
         */
        private int headSize;

        public MyBottomAdapter() {
            super();
            headSize = PublicUtils.dip2px(45);
        }

        @Override
        public int getCount() {
            return data1.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item or id; the item click listener reads data1 directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every visibility and image below is set on each call for both
            // branches; otherwise a reused top row would keep its banner and crown.
            View view = convertView;
            if (convertView == null) {
                view = inflater.inflate(R.layout.mynews_attitude_item, null);
            }
            // 头像
            SimpleDraweeView head_image = (SimpleDraweeView) view.findViewById(R.id.head_image);
            // 王图片
            ImageView king_image = (ImageView) view.findViewById(R.id.king_image);
            // 顶部图片
            ImageView top_image = (ImageView) view.findViewById(R.id.top_image);
            // 顶部布局
            RelativeLayout relay1 = (RelativeLayout) view.findViewById(R.id.relay1);
            // 等级文字
            TextView level_text2 = (TextView) view.findViewById(R.id.level_text2);
            // 排名等级
            ImageView ranking_image = (ImageView) view.findViewById(R.id.ranking_image);
            // 排名数字
            TextView level_text = (TextView) view.findViewById(R.id.level_text);
            // 置顶文字
            TextView top_text3 = (TextView) view.findViewById(R.id.top_text3);
            // 置顶文字
            TextView top_text4 = (TextView) view.findViewById(R.id.top_text4);
            // 置顶文字
            TextView top_text5 = (TextView) view.findViewById(R.id.top_text5);
            // 置顶文字
            TextView read_text = (TextView) view.findViewById(R.id.read_text);
            // 浏览数
            TextView zan_text = (TextView) view.findViewById(R.id.zan_text);
            TextView discuss_text = (TextView) view.findViewById(R.id.discuss_text);
            top_text4.setText("浏览");
            top_text5.setVisibility(View.GONE);
            top_text3.setVisibility(View.GONE);
            read_text.setVisibility(View.GONE);
            discuss_text.setVisibility(View.GONE);
            zan_text.setTextColor(getResources().getColor(R.color.color_999));
            // 人气达人名称
            TextView name_text = (TextView) view.findViewById(R.id.name_text);
            // 图标勋章
            SimpleDraweeView medal_image1 = (SimpleDraweeView) view.findViewById(R.id.medal_image1);
            SimpleDraweeView medal_image2 = (SimpleDraweeView) view.findViewById(R.id.medal_image2);
            SimpleDraweeView medal_image3 = (SimpleDraweeView) view.findViewById(R.id.medal_image3);
            SimpleDraweeView medal_image4 = (SimpleDraweeView) view.findViewById(R.id.medal_image4);
            SimpleDraweeView medal_image5 = (SimpleDraweeView) view.findViewById(R.id.medal_image5);
            // Only the first row shows the top banner and the relay1 block.
            if (position != 0) {
                // 置顶图片
                top_image.setVisibility(View.GONE);
                relay1.setVisibility(View.GONE);
            } else {
                // 置顶图片是否显示
                top_image.setVisibility(View.VISIBLE);
                Drawable drawable = SetImageTool.getDrawable(context, R.drawable.news_topimage1);
                top_image.setImageDrawable(drawable);
                relay1.setVisibility(View.VISIBLE);
            }
            // Positions 0, 1 and 2 each get their own ranking image, number colour and crown
            // image; every row from position 3 on shares one style with the crown hidden but still
            // taking up space.
            if (position <= 2) {
                if (position == 0) {
                    // 排名等级显示
                    ranking_image.setImageResource(R.drawable.news_ranking1);
                    // 等级文字
                    level_text.setTextColor(getResources().getColor(R.color.news_orange));
                    // 王图片
                    king_image.setImageResource(R.drawable.news_rankings1);
                    king_image.setVisibility(View.VISIBLE);
                }
                if (position == 1) {
                    // 排名等级显示
                    ranking_image.setImageResource(R.drawable.news_ranking3);
                    // 等级文字
                    level_text.setTextColor(getResources().getColor(R.color.news_blue));
                    // 王图片
                    king_image.setImageResource(R.drawable.news_rankings3);
                    king_image.setVisibility(View.VISIBLE);
                }
                if (position == 2) {
                    // 排名等级显示
                    ranking_image.setImageResource(R.drawable.news_ranking2);
                    // 等级文字
                    level_text.setTextColor(getResources().getColor(R.color.news_green));
                    // 王图片
                    king_image.setImageResource(R.drawable.news_rankings2);
                    king_image.setVisibility(View.VISIBLE);
                }
                // 等级背景
                level_text2.setBackgroundResource(R.drawable.level_bg);

            } else {
                king_image.setVisibility(View.INVISIBLE);
                // 等级背景
                level_text2.setBackgroundResource(R.drawable.ccoo_drawable_dengji_bg_yellow);
                // 排名等级显示
                ranking_image.setImageResource(R.drawable.news_ranking4);
                level_text.setTextColor(getResources().getColor(R.color.color_333));
            }
            // The displayed rank is one-based, so position 0 shows 1.
            level_text.setText("" + (position + 1));
            Uri uri = Uri.parse(data1.get(position).getUserFace());
            ImageLoaderTools.display(uri, head_image, headSize, headSize);
            // 人气达人名称
            name_text.setText(utils.getTextSplit(data1.get(position).getNickName(), 4, 6, 8, "..."));
            // 等级
            PublicUtils.setLevelBg(level_text2, data1.get(position).getLevel());
            // The Sum value is formatted by dealNumber before it is shown.
            zan_text.setText(PublicUtils.dealNumber(data1.get(position).getSum()));
            // 地址
            TextView address_text = (TextView) view.findViewById(R.id.address_text);
            address_text.setText(utils.getTextSplit(data1.get(position).getAddress(), 6, 8, 10, "..."));
            // 勋章
            String medal[] = Tools.imageMethod(data1.get(position).getUserMedal());
            // All five slots are hidden first because the row may be recycled from a user with
            // more medals.
            medal_image1.setVisibility(View.GONE);
            medal_image2.setVisibility(View.GONE);
            medal_image3.setVisibility(View.GONE);
            medal_image4.setVisibility(View.GONE);
            medal_image5.setVisibility(View.GONE);
            // Slots fill in order and stop at the array length; a medal beyond the fifth is not
            // shown.
            if (!medal[0].equals("")) {
                ImageLoaderTools.display(medal[0], medal_image1);
                medal_image1.setVisibility(View.VISIBLE);
                if (medal.length >= 2) {
                    ImageLoaderTools.display(medal[1], medal_image2);
                    medal_image2.setVisibility(View.VISIBLE);
                    if (medal.length >= 3) {
                        ImageLoaderTools.display(medal[2], medal_image3);
                        medal_image3.setVisibility(View.VISIBLE);
                        if (medal.length >= 4) {
                            ImageLoaderTools.display(medal[3], medal_image4);
                            medal_image4.setVisibility(View.VISIBLE);
                            if (medal.length >= 5) {
                                ImageLoaderTools.display(medal[4], medal_image5);
                                medal_image5.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            return view;
        }
    }

    /**
     * 滚动到底部加载更多监听
     */
    private class MyMore1 implements OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view1, int scrollState) {
            // Load-more runs only while the list is not exhausted and no request is pending, and
            // only when scrolling comes to rest.
            if (!isAll1 && flag1) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // The footer is added on each idle stop, before the check for having reached
                    // the end.
                    listTool1.addFootView();
                    // Triggers only when the last visible position is the last item in the list's
                    // count.
                    if (view1.getLastVisiblePosition() == view1.getCount() - 1) {
                        flag1 = false;
                        flagMore1 = true;
                        // The current page is saved before it is advanced, so onFailure can roll
                        // it back.
                        pageFlag1 = page1;
                        page1 = page1 + 1;
                        RequestData1();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_fail: {
            // A retry needs both a free gate and a connection; when offline an error toast is
            // shown instead, and when online but busy the tap does nothing.
            if (flag1 && Tool.isNetworkConnected(context)) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                RequestData1();
            } else if (!Tool.isNetworkConnected(context)) {
                PacyLogUtils.e("KKD");
                CustomToast.showToastError1(context);
            }

        }
            break;
        }
    }

    @Override
    public void autoRefresh() {
        // Lets other screens start this list's pull-to-refresh through the HomePressRefresh
        // interface.
        lv1.autoRefresh();
    }

    private boolean isVaild() {
        // True only when the adapter exists, more data may remain, no request is in flight and the
        // loading layout is showing. Right after init a request is already in flight, so the
        // lazyLoad call in onCreateView does not start a second one.
        if (null != adapter1 && !isAll1 && !isLoading && null != layoutLoad1 && layoutLoad1.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void loadData() {
        if (isVaild()) {
            // Even when valid, the busy gate must be free before a new request starts.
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

        // Loads only when the top navigation reports this fragment as the page now shown and the
        // base class allows loading.
        if (mTopScrollNavTool != null && mTopScrollNavTool.thisFmIsCurrentShow()) {
            if (isCanLoadData()) {
                loadData();
            }
        }
    }
}
