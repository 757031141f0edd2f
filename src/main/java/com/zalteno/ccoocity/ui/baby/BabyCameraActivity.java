/*
 * Shows a user's album as a paged, pull-to-refresh list whose rows each hold three photo cells,
 * with a tick on each cell that marks it for deletion. init wires the views and sends the first
 * page request through SocketManager2. Replies arrive in handler1, which either appends parsed
 * rows through setListData1 or rolls the paging state back on failure. flag1 is the shared
 * in-flight guard: each path that sends a request (first load, retry, refresh, scroll to end)
 * clears it first, and handler1 sets it again, so only one request runs at a time.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.SocketManager2;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.my.tool.ImageTools;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyCameraActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView backText, topText;
    private Button deleteBtn;

    private List<NewsBean> data1;
    private MyBottomAdapter adapter1;
    private Context context;

    private boolean isRefresh1 = false;//刷新加载模式 false加载， true刷新
    /**
     * True when no request is in flight. Item clicks, retries, refreshes and load-more are all
     * ignored while it is false.
     */
    private boolean flag1 = true;
    /**
     * Sends requests and posts each result to handler1, so it needs handler1 to exist before
     * construction, which the field initializer ensures.
     */
    private SocketManager2 manager1;
    /**
     * Side length in pixels of one photo cell, set once in init from the screen width.
     */
    private int relayWidth;

    private LinearLayout layoutLoad1, layoutFail1;

    private LayoutInflater inflater;
    private MyRush1 myRush1;
    private MyMore1 myMore1;

    private ListviewTool listTool1;
    private XListView lv1;
    /**
     * True while a load-more request started by scrolling is pending, so a failure is reported
     * through the footer instead of the full-screen fail layout.
     */
    private boolean flagMore1 = false;
    private int page1 = 1;//加载更多第几页
    /**
     * Value of page1 saved before a refresh or load-more changes it, restored if that request
     * fails.
     */
    private int pageFlag1 = 1;
    /**
     * isAll1 is true once a page shorter than 20 rows, or an unreadable reply, shows there is
     * nothing more to load; isAllFlag1 keeps its value across a refresh for rollback.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;

    /**
     * Selected cells, stored as strings "row-slot" with slot 1 to 3, e.g. "4-2" for the middle
     * photo of row 4. Keys depend on row position, not on photo ids.
     */
    List deleteList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cover_cameraadmin_layout);
        init();
    }

    /**
     * Sets the layout height to relayWidth times the given multiplier; with 1 the cell is square,
     * because its width comes from the layout.
     */
    public void method(RelativeLayout relay, int layoutParams) {

        ViewGroup.LayoutParams lParams = relay.getLayoutParams();
        lParams.height = relayWidth * layoutParams;
        relay.setLayoutParams(lParams);
    }

    /**
     * Must run after setContentView, since every findViewById here reads the inflated layout.
     */
    public void init() {
        context = BabyCameraActivity.this;
        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        topText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);

        topText.setText("相册管理");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Three cells across with 20 pixels of total spacing: a 1080-pixel-wide screen gives (1080
        // - 20) / 3 = 353.
        relayWidth = (screenWidth - 20) / 3;

        manager1 = new SocketManager2(handler1);

        inflater = LayoutInflater.from(BabyCameraActivity.this);
        data1 = new ArrayList<NewsBean>();
        lv1 = (XListView) findViewById(R.id.lv);
        adapter1 = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, context);
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Clicks are ignored while a request is running; the subtraction skips the list's
                // first row so the result indexes data1, and the range check drops header and
                // footer rows.
                if (flag1) {
                    int position = itemPosition - 1;
                    if (position >= 0 && position < data1.size()) {
                        startActivity(new Intent(context,
                                NewsInfoActivity.class));
                    }
                }
            }
        });

        layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
        // flag1 starts true, so the first load always runs here and shows the loading layout until
        // handler1 hides it.
        if (flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            RequestData1();
        }
    }

    /**
     * Builds the JSON query for page page1 with a fixed page size of 20, the same size
     * setListData1 compares against to detect the last page. A JSONException is only printed, and
     * the request is still sent.
     */
    private void RequestData1() {
        JSONObject ob = new JSONObject();
        try {
            ob.put("siteID", PublicUtils.getCityId());
            ob.put("userID", PublicUtils.getUserID());
            ob.put("curPage", page1);
            ob.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createParam(
                "PHSocket_GetUserCoinLog", ob);
        manager1.request(param, 0);
    }

    /**
     * Created on the main thread, so the result-handling code below can update views directly.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            layoutLoad1.setVisibility(View.GONE);
            // Negative codes are failures. Each branch undoes what the request that failed had
            // changed: a refresh gets back its old page and end flag and keeps its old rows, a
            // load-more gets back its page, and a first load or retry shows the fail layout.
            if (msg.what == -1 || msg.what == -2) {
                if (isRefresh1) {
                    CustomToast.showToastError1(context);
                    isRefresh1 = false;
                    isAll1 = isAllFlag1;
                    page1 = pageFlag1;
                    lv1.stopRefresh();
                } else {
                    if (flagMore1) {
                        listTool1.removeFootView();
                        CustomToast.showToastError1(context);
                        page1 = pageFlag1;
                        flagMore1 = false;
                    } else {
                        CustomToast.showToastError1(context);
                        layoutFail1.setVisibility(View.VISIBLE);
                        lv1.setVisibility(View.GONE);
                    }
                }
            } else if (msg.what == 0) {
                // Success code. On a refresh the old rows are cleared only now, so a failed
                // refresh leaves the list as it was.
                flagMore1 = false;
                String result = (String) msg.obj;
                if (isRefresh1) {
                    lv1.stopRefresh();
                    data1.clear();
                    isRefresh1 = false;
                    listTool1.removeFootView();
                }
                setListData1(result);
            }
            // Reached for every message code, releasing the guard after both success and failure.
            flag1 = true;
        }
    };

    /**
     * Reads the string field ServerInfo as JSON, then its string field CoinLogInfo as an array,
     * and adds one NewsBean per element holding only its ID.
     */
    private void setListData1(String result) {
        if (result != null && !result.equals("")) {
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject ob = new JSONObject(obj.getString("ServerInfo"));
                JSONArray array = new JSONArray(ob.getString("CoinLogInfo"));
                int count = 0;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.optJSONObject(i);
                    NewsBean bean = new NewsBean();
                    bean.setId(temp.get("ID").toString());
                    data1.add(bean);
                    count++;
                }
                layoutFail1.setVisibility(View.GONE);
                // A page shorter than the requested 20 rows is taken as the last one, e.g. 7 rows
                // sets isAll1 and switches the footer so scrolling stops requesting.
                if (count < 20) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
                adapter1.notifyDataSetChanged();
                lv1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
        } else {
            // A null or empty reply is likewise treated as the end of the data.
            isAll1 = true;
            listTool1.MyChangeFootView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                finish();
                break;
            case R.id.delete_btn:
                // Asks for confirmation; both buttons only dismiss the dialog, and deleteList is
                // left unchanged.
                final DialogCommon common = new DialogCommon(context, "删除照片",
                        "确定要删除这些照片吗？"
                        , "取消", "删除", new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                common.setLeftBold();
                common.show();
                break;
            case R.id.layout_fail:
                // Retry runs only when no request is pending and the device reports a connection;
                // without a connection it shows the error toast instead.
                if (flag1 && Tool.isNetworkConnected(context)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    RequestData1();
                } else {
                    if (!Tool.isNetworkConnected(context)) {
                        CustomToast.showToastError1(context);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each row draws three cells. The row count is data1.size(), while the pictures come from
     * ImageTools.images and not from the loaded beans.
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

        /**
         * Views are looked up again on each call, and listeners are bound again too, so a recycled
         * row gets handlers for its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.coverhomepage_item1,
                        null);
            }
            RelativeLayout relay1 = (RelativeLayout) convertView
                    .findViewById(R.id.relay1);
            RelativeLayout relay2 = (RelativeLayout) convertView
                    .findViewById(R.id.relay2);
            RelativeLayout relay3 = (RelativeLayout) convertView
                    .findViewById(R.id.relay3);
            LinearLayout zan_lay1 = (LinearLayout) convertView
                    .findViewById(R.id.zan_lay1);
            LinearLayout zan_lay2 = (LinearLayout) convertView
                    .findViewById(R.id.zan_lay2);
            LinearLayout zan_lay3 = (LinearLayout) convertView
                    .findViewById(R.id.zan_lay3);
            SimpleDraweeView image1 = (SimpleDraweeView) convertView
                    .findViewById(R.id.image1);
            SimpleDraweeView  image2 = (SimpleDraweeView) convertView
                    .findViewById(R.id.image2);
            SimpleDraweeView  image3 = (SimpleDraweeView) convertView
                    .findViewById(R.id.image3);
            final ImageView deleteImage1 = (ImageView) convertView.findViewById(R.id.delete_image1);
            final ImageView deleteImage2 = (ImageView) convertView.findViewById(R.id.delete_image2);
            final ImageView deleteImage3 = (ImageView) convertView.findViewById(R.id.delete_image3);

            // Makes all three cells square and hides their zan_lay views.
            method(relay1, 1);
            method(relay2, 1);
            method(relay3, 1);
            zan_lay1.setVisibility(View.GONE);
            zan_lay2.setVisibility(View.GONE);
            zan_lay3.setVisibility(View.GONE);

            // Picks three consecutive pictures by position modulo 4, so rows repeat every four and
            // only indices 0 to 11 are read; row 5 gives 5 % 4 = 1, i.e. indices 3, 4 and 5.
            ImageLoaderTools.display(ImageTools.images[(position % 4) * 3], image1);
            ImageLoaderTools.display(ImageTools.images[(position % 4) * 3 + 1], image2);
            ImageLoaderTools.display(ImageTools.images[(position % 4) * 3 + 2], image3);

            deleteImage1.setVisibility(View.VISIBLE);
            // The tick image is set from deleteList on every bind, so a recycled view shows the
            // state of its new position and not the old one.
            if (deleteList.contains(position + "-" + 1)) {
                deleteImage1.setImageResource(R.drawable.set_right_icon_s);
            } else {
                deleteImage1.setImageResource(R.drawable.set_right_icon_d);
            }
            // Toggles this cell's key in deleteList and swaps the tick image to match.
            deleteImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (deleteList.contains(position + "-" + 1)) {
                        deleteList.remove(position + "-" + 1);
                        deleteImage1.setImageResource(R.drawable.set_right_icon_d);
                    } else {
                        deleteList.add(position + "-" + 1);
                        deleteImage1.setImageResource(R.drawable.set_right_icon_s);
                    }
                }
            });
            deleteImage2.setVisibility(View.VISIBLE);
            if (deleteList.contains(position + "-" + 2)) {
                deleteImage2.setImageResource(R.drawable.set_right_icon_s);
            } else {
                deleteImage2.setImageResource(R.drawable.set_right_icon_d);
            }
            deleteImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (deleteList.contains(position + "-" + 2)) {
                        deleteList.remove(position + "-" + 2);
                        deleteImage2.setImageResource(R.drawable.set_right_icon_d);
                    } else {
                        deleteList.add(position + "-" + 2);
                        deleteImage2.setImageResource(R.drawable.set_right_icon_s);
                    }
                }
            });
            deleteImage3.setVisibility(View.VISIBLE);
            if (deleteList.contains(position + "-" + 3)) {
                deleteImage3.setImageResource(R.drawable.set_right_icon_s);
            } else {
                deleteImage3.setImageResource(R.drawable.set_right_icon_d);
            }
            deleteImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (deleteList.contains(position + "-" + 3)) {
                        deleteList.remove(position + "-" + 3);
                        deleteImage3.setImageResource(R.drawable.set_right_icon_d);
                    } else {
                        deleteList.add(position + "-" + 3);
                        deleteImage3.setImageResource(R.drawable.set_right_icon_s);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Loads the next page when scrolling stops at the bottom, unless every row is loaded or a
     * request is already running.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll1 && flag1) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The footer is added on every idle state while more data may exist, even when
                    // the request below is not sent.
                    listTool1.addFootView();
                    // Only when the last adapter row, including any footer, is visible does the
                    // next page get requested.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        flag1 = false;
                        flagMore1 = true;
                        // Keeps the current page so handler1 can restore it if the next page
                        // fails; e.g. page1 2 becomes 3, with 2 saved.
                        pageFlag1 = page1;
                        page1++;
                        RequestData1();
                    }
                }
            }
        }
    }

    /**
     * Pull-to-refresh handler; refresh reloads from page 1 but keeps the rows already shown until
     * a reply arrives.
     */
    private class MyRush1 implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                // Saves the current page and end flag before resetting them, so a failed refresh
                // can restore both in handler1.
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                onLoad();
                RequestData1();
            }
        }

        @Override
        public void onLoadMore() {
        }

        /**
         * Puts the current time, formatted as year-month-day then 24-hour time, as the list's
         * refresh label.
         */
        private void onLoad() {
            String timeTemp = DateFormat
                    .format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                            new Date()).toString();
            lv1.setRefreshTime(timeTemp);
        }
    }
}
