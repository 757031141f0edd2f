/*
 * Shows a paged list of expression (GIF) packs fetched from the server, lets the user download
 * each pack, and updates each row's download state. onCreate posts the first page request through
 * handler, whose callbacks pass through errorMethod and then setData. Scrolling to the bottom
 * requests the next page, and flag1 allows only one list request at a time. When a request fails,
 * page1 and isAlnewList are restored from their saved copies. Tapping a row's download button
 * posts a second request and hands the result to GifDownTool; progress comes back as GifListBean
 * events on the main thread, delivered between the EventBus registration in onCreate and the
 * unregistration in onDestroy.
 */
package com.zalteno.ccoocity.ui.expression.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.expression.model.GifInfoBean;
import com.zalteno.ccoocity.ui.expression.model.GifListBean;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GifAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBack, mTitle;
    private LinearLayout noneLay;
    private TextView noneText1, topRightText;

    private XListView lv1;
    /**
     * Backing rows for the adapter. Pages are appended here, or the whole list is replaced on
     * refresh, and download status and progress are changed in place.
     */
    private List<GifListBean> mListData = new ArrayList<GifListBean>();
    private MyBottomAdapter mAdapter;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    private ListviewTool listToonewList;// 头尾处理的类
    private boolean isRefresh1 = false;
    /**
     * True while no list request is in flight. Every path that posts createParams sets it false
     * first, and both handler callbacks set it back to true.
     */
    private boolean flag1 = true;
    /**
     * True only while a load-more request started by MyMore1 is pending, so errorMethod can tell
     * that failure apart from a refresh or the first load.
     */
    private boolean flagMore1 = false;
    PostHandler handler;
    PostHandler listHandler;
    private LinearLayout layoutFainewList;
    private LinearLayout layoutLoad1;
    /**
     * Page number sent to the server. pageFlag1 holds the value from before the last refresh or
     * load-more, so a failed request can roll page1 back.
     */
    private int page1 = 1;
    private int pageFlag1 = 1;
    /**
     * Set once a page shorter than pageSize arrives or parsing fails, which stops MyMore1 from
     * requesting more. isAllFlag1 saves its value across a refresh.
     */
    private boolean isAlnewList = false;
    private boolean isAllFlag1 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replytome_layout);
        EventBus.getDefault().register(this);
        initView();
        initHandler();
        // flag1 starts true, so the first page is always requested here, with the loading layout
        // shown in place of the failure layout.
        if (flag1) {
            flag1 = false;
            layoutFainewList.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            HttpParamsTool.Post(createParams(), handler, activity);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    public void initView() {
        mBack = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        mTitle.setText("表情中心");
        noneLay = (LinearLayout) findViewById(R.id.none_lay);
        noneText1 = (TextView) findViewById(R.id.none_text1);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText("管理");
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setOnClickListener(this);
        topRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

        noneText1.setText("近期暂无表情~");
        lv1 = (XListView) findViewById(R.id.lv);
        // Pull-to-refresh is switched off and the header removed, so paging happens through the
        // scroll listener and footer.
        lv1.setPullRefreshEnable(false);
        lv1.removeHeader();
        // Opens the detail screen for the tapped pack, passing the GifListBean as the serializable
        // "bean" extra with request code 123. If the position is out of range, the exception shows
        // a toast instead.
        lv1.setOnItemClickListener((parent,
                                    view, position, id) -> {
            try {
                Intent intent = new Intent(activity,
                        GifInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",
                        mListData.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, 123);
            } catch (Exception e) {
                CustomToast.showToastUserIdError(activity);
            }
        });

        mAdapter = new MyBottomAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listToonewList = new ListviewTool(lv1, activity);
        listToonewList.setFullText(5);
        lv1.setAdapter(mAdapter);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);
        layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
        layoutFainewList = (LinearLayout) findViewById(R.id.layout_fail);
        layoutFainewList.setOnClickListener(this);
    }


    /**
     * Shared by the first load, load-more and retry. success() decides whether errorMethod is told
     * the request worked, and flag1 is released whatever the outcome.
     */
    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonResult ret = CommonResult.parserStatus(response);
                if (ret.success()) {
                    // errorMethod(true) runs before setData but leaves isRefresh1 set, so setData
                    // can still tell a refresh (replace) from a load-more (append).
                    GifAddActivity.this.errorMethod(true);
                    setData(ret.getServerInfo());
                } else {
                    GifAddActivity.this.errorMethod(false);
                }
                flag1 = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
                GifAddActivity.this.errorMethod(false);
                utils.showConnectFail(throwable);
                flag1 = true;
            }
        };
    }

    /**
     * 数据加载失败后，根据标致对用户给出相应的提示
     */
    public void errorMethod(boolean flag) {
        if (flag) {
            flagMore1 = false;
            if (isRefresh1) {
                lv1.stopRefresh();
                listToonewList.removeFootView();
            }
        } else {
            if (isRefresh1) {
                isRefresh1 = false;
                isAlnewList = isAllFlag1;
                page1 = pageFlag1;
                lv1.stopRefresh();
            } else if (flagMore1) {
                listToonewList.removeFootView();
                page1 = pageFlag1;
                flagMore1 = false;
            } else {
                layoutFainewList.setVisibility(View.VISIBLE);
                layoutLoad1.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the list request for page page1 with a fixed pageSize of 10. setData treats any page
     * shorter than 10 as the last one, so the two numbers must change together.
     */
    public String createParams() {
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("orderby", 0);
            dynamic.put("page", page1);
            dynamic.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetExpressionList", dynamic);
    }

    /**
     * 解析列表数据并刷新ListView
     */
    private void setData(String result) {
        List<GifListBean> list = BaseJsonParser.fromJson(result,
                new TypeToken<List<GifListBean>>() {
                });
        if (list != null) {
            try {
                layoutFainewList.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.GONE);
                // The empty view appears only if nothing has been loaded at all; an empty later
                // page leaves the existing rows visible.
                if (list.size() == 0 && mListData.size() == 0) {
                    noneLay.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.GONE);
                } else {
                    noneLay.setVisibility(View.GONE);
                    lv1.setVisibility(View.VISIBLE);
                    if (list.size() < 10) {
                        isAlnewList = true;
                        listToonewList.MyChangeFootView();
                    }
                    // On refresh the rows are replaced only when compareTo finds different
                    // content, so an unchanged first page keeps the adapter's data untouched.
                    if (isRefresh1) {
                        boolean flag = compareTo(mListData, list);
                        if (!flag) {
                            mListData.clear();
                            mListData.addAll(list);
                        }
                    } else {
                        mListData.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any error while updating the views also marks the list complete, so scrolling
                // does not keep requesting a page that failed to display.
                isAlnewList = true;
                listToonewList.MyChangeFootView();
                CustomToast.showToastError2(activity);
            }
        } else {
            isAlnewList = true;
            listToonewList.MyChangeFootView();
            CustomToast.showToastError2(activity);
        }
        isRefresh1 = false;
    }

    /**
     * 比较两个list里面的内容是延是否相同
     */
    private boolean compareTo(List<GifListBean> list,
                              List<GifListBean> list2) {
        if (list == list2) {
            return true;
        }
        if (list == null && list2 == null) {
            return true;
        }
        if (list == null || list2 == null) {
            return false;
        }
        if (list.size() != list2.size()) {
            return false;
        }
        for (GifListBean obj : list2) {
            if (!list.contains(obj)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Caches the row's child views in the convertView tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView moneyText;
        TextView levelText;
        TextView downText;
        ProgressBar pro;
    }

    class MyBottomAdapter extends BaseAdapter {
        /**
         * Thumbnail size: 80dp converted to pixels once per adapter and passed as both width and
         * height to the image loader.
         */
        private int picSize = PublicUtils.dip2px(80.0F);

        @Override
        public int getCount() {
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag; a new row is inflated and
            // gets one.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(GifAddActivity.this.activity).inflate(
                        R.layout.gifadd_item, null);
                holder = new ViewHolder();
                holder.image = (SimpleDraweeView) convertView
                        .findViewById(R.id.image);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.name_text);
                holder.moneyText = (TextView) convertView
                        .findViewById(R.id.money_text);
                holder.levelText = (TextView) convertView
                        .findViewById(R.id.level_text);
                holder.downText = (TextView) convertView
                        .findViewById(R.id.down_text);
                holder.pro = (ProgressBar) convertView.findViewById(R.id.progressBar);
                convertView.setTag(holder);
            }
            Uri uri = Uri.parse(mListData.get(position).getImage());
            ImageLoaderTools.display(uri, holder.image, picSize, picSize);
            holder.nameText.setText(mListData.get(position).getTitle());
            holder.moneyText.setText(mListData.get(position).getCoin() + "");
            holder.levelText.setText(mListData.get(position).getLevel());
            // A non-empty "gifflag" preference stored under the pack title marks the pack as
            // downloaded. Otherwise status 1 shows the progress bar with the stored progress, and
            // any other status shows the orange download button.
            try {
                if (TextUtils.isEmpty(PreferencesManager.getString("gifflag",
                        mListData.get(position).getTitle(), ""))) {
                    if (mListData.get(position).getStatus() == 1) {
                        holder.pro.setVisibility(View.VISIBLE);
                        holder.pro.setProgress(mListData.get(position).getDownPrgress());
                        holder.downText.setVisibility(View.INVISIBLE);
                    } else {
                        holder.pro.setVisibility(View.INVISIBLE);
                        holder.downText.setVisibility(View.VISIBLE);
                        holder.downText.setText("下载");
                        holder.downText.setClickable(true);
                        holder.downText.setTextColor(getResources().getColor(R.color.orange));
                        holder.downText.setBackgroundResource(R.drawable.btn_userlogin_shape4);
                        // The listener captures this row's position. It does nothing without a
                        // connection or when the item's status is 2, so a pack with that status is
                        // never requested again.
                        holder.downText.setOnClickListener(v -> {
                            if (utils.isCanConnect()) {
                                if (mListData.get(position).getStatus() != 2) {
                                    downLoadGIF(position);
                                }
                            }
                        });
                    }
                } else {
                    holder.pro.setVisibility(View.INVISIBLE);
                    holder.downText.setVisibility(View.VISIBLE);
                    holder.downText.setText("已下载");
                    holder.downText.setClickable(false);
                    holder.downText.setTextColor(getResources().getColor(R.color.color_999));
                    holder.downText.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
                }

            } catch (Exception e) {
                holder.downText.setText("下载");
                holder.downText.setTextColor(getResources().getColor(R.color.orange));
                holder.downText.setBackgroundResource(R.drawable.btn_userlogin_shape4);
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    private class MyRush1 implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                isAllFlag1 = isAlnewList;
                isAlnewList = false;
                page1 = 1;
                onLoad();
                HttpParamsTool.Post(createParams(), handler, activity);
            }
        }

        @Override
        public void onLoadMore() {
        }

        /**
         * Stamps the header with the current time, formatted as year-month-day then 24-hour time
         * with kk, whose hours run 1 to 24.
         */
        private void onLoad() {
            CharSequence data = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                    new Date());
            lv1.setRefreshTime(data.toString());
        }
    }

    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

        /**
         * When scrolling stops on a list that is not complete and has no pending request, the
         * footer is added. A request goes out only if the last row is visible: with page1 at 2,
         * pageFlag1 becomes 2 and page 3 is requested, and a failure sets page1 back to 2.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAlnewList) {
                if (flag1) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            listToonewList.addFootView();
                            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                                flag1 = false;
                                flagMore1 = true;
                                pageFlag1 = page1;
                                page1++;
                                HttpParamsTool.Post(createParams(), handler, activity);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Same exit path as the back key: if the "updategif" preference flag is set, result code
        // 111 is returned with this activity's own intent and the flag is cleared, so the caller
        // is told once.
        if (id == com.zalteno.ccoocity.ui.R.id.back_text) {
            if (PreferencesManager.getBoolean("updategif", "update",
                    false)) {
                setResult(111, this.getIntent());
                PreferencesManager.putBoolean("updategif", "update",
                        false);
            }
            finish();
        } else if (id == R.id.layout_fail) {
            if (flag1 && Tool.isNetworkConnected(activity)) {
                flag1 = false;
                layoutFainewList.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                HttpParamsTool.Post(createParams(), handler, activity);
            } else {
                CustomToast.showToastError1(activity);
            }
        } else if (id == R.id.top_right_text) {
            Intent intent = new Intent(this, GifDeleteActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the download-info request for pack id, adding the current city id and user id.
     */
    public String listCreateParams(int id) {
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("pid", id);
            dynamic.put("siteID", PublicUtils.getCityId());
            dynamic.put("userid", PublicUtils.getUserIDInt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetExpressionDowanLoad", dynamic);
    }

    /**
     * A new listHandler is created on each call and reads the row by its index when the response
     * arrives, so it updates whichever item is at that index then. Success passes the info to
     * parseInfo and sets status 1, which shows the progress bar. Failure or a rejected response
     * sets status 0 so the download button comes back.
     */
    private void downLoadGIF(int position) {
        listHandler = new PostHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dismissProgress();
                CommonResult ret = CommonResult.parserStatus(response);
                if (ret.success()) {
                    parseInfo(mListData.get(position), ret.getServerInfo());
                    mListData.get(position).setStatus(1);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mListData.get(position).setStatus(0);
                    mAdapter.notifyDataSetChanged();
                    CustomToast.showToast(activity, ret.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgress();
                mListData.get(position).setStatus(0);
                mAdapter.notifyDataSetChanged();
                utils.showConnectFail(throwable);
            }
        };
        // The progress dialog is shown before posting; both callbacks dismiss it first.
        showProgress();
        HttpParamsTool.Post(listCreateParams(mListData.get(position).getID()), listHandler, activity);
    }

    /**
     * Parses the server reply into GifInfoBean entries and hands them, with the pack, to the
     * shared GifDownTool instance. A reply that fails to parse starts no download.
     */
    private void parseInfo(GifListBean gifListBean, String result) {
        List<GifInfoBean> list = BaseJsonParser.fromJson(result,
                new TypeToken<List<GifInfoBean>>() {
                });
        if (list != null) {
            GifDownTool.getInstance().downLoadGIFBiaoQing(activity, gifListBean, list);
        }
    }


    /**
     * Receives pack updates on the main thread. A row matches on equal ID or equal title; each
     * match takes the event's status and progress and triggers a redraw, which lets the progress
     * bar in getView advance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateStatus(GifListBean gifListBean) {
        if (gifListBean != null) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).getID() == gifListBean.getID()
                        || mListData.get(i).getTitle().equals(gifListBean.getTitle())) {
                    mListData.get(i).setStatus(gifListBean.getStatus());
                    mListData.get(i).setDownPrgress(gifListBean.getDownPrgress());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and follows the same result-and-clear sequence as the back
        // text view.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (PreferencesManager.getBoolean("updategif", "update",
                    false)) {
                setResult(111, this.getIntent());
                PreferencesManager.putBoolean("updategif", "update",
                        false);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
