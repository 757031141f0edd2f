/*
 * Fetches the signed-in user's topics from the server page by page and shows them in an XListView,
 * with loading, failure and empty layouts. Every request is built by createParams, which reads
 * page1 at call time, and its result goes to the one PostHandler made in initHandler. On success
 * that handler checks the status, calls errorMethod to settle refresh or load-more bookkeeping,
 * then calls setListData to append the parsed rows; on failure it calls errorMethod alone.
 * initView must run before initHandler and the first post, because the callbacks use the views it
 * looks up.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.weidu.ShantieBasefragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.unity.MyBBSInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.EventBean;
import com.zalteno.ccoocity.ui.userpersonal.widget.MyBBSAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the current user's own topics, 20 per page, with pull-to-refresh and load-more on
 * scrolling to the bottom. flag1 is the request gate: true means no request from refresh, first
 * load, retry or load-more is outstanding.
 */
public class MyinviFragment extends ShantieBasefragment implements View.OnClickListener {

    /**
     * Set in onAttach; onCreateView inflates with it, so it relies on the framework calling
     * onAttach first.
     */
    private Context mContext;
    private View view;
    PostHandler handler;
    private XListView lv1;
    private MyBBSAdapter mAdapter;
    private List<MyBBSInfo> data = new ArrayList<>();
    /**
     * True from onRefresh until the response arrives; errorMethod uses it to tell a refresh from a
     * load-more or a first load.
     */
    private boolean isRefresh1 = false;
    private boolean flag1 = true;
    /**
     * Marks a load-more in flight, so that a failure removes the footer and rolls page1 back.
     */
    private boolean flagMore1 = false;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    /**
     * 1-based page number sent as curPage.
     */
    private int page1 = 1;
    /**
     * Page number before the last refresh or load-more, restored on failure.
     */
    private int pageFlag1 = 1;
    /**
     * Set once a page returns fewer than 20 rows or fails to parse; it stops further load-more.
     */
    private boolean isAll1 = false;
    /**
     * isAll1 as saved by onRefresh, restored if that refresh fails.
     */
    private boolean isAllFlag1 = false;
    private LinearLayout layoutLoad1, layoutFail1, noneLay;
    private TextView noneText1;
    private ListviewTool listTool1;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(mContext).inflate(R.layout.my_tiezi, null);
        initView(view);
        initHandler();
        // The first page is requested only if no other request is pending; clearing flag1 blocks
        // refresh, retry and load-more until a handler callback sets it back.
        if (flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            HttpParamsTool.post(mContext, createParams(), handler);
        }
        return view;
    }

    public void initView(View view) {
        noneLay = (LinearLayout) view.findViewById(R.id.none_lay);
        noneText1 = (TextView) view.findViewById(R.id.none_text1);
        noneText1.setText("暂无帖子~");

        lv1 = (XListView) view.findViewById(R.id.lv);
        mAdapter = new MyBBSAdapter(mContext, data);
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, mContext);
        lv1.setAdapter(mAdapter);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);

        lv1.setOnItemClickListener((parent, view1, position, id) -> {
            if (flag1) {
                // Row 0 of the list is not an item of data, so list position 1 maps to data index
                // 0; the range check drops that row and any footer row.
                position = position - 1;
                if (position >= 0 && position < data.size()) {
                    int ishidden = data.get(position).getAuditState();
                    try {
                        isJumpReturn = true;
                        Intent intent = new Intent(getActivity(),BbsTieInformation.class);
                        intent.putExtra("id",data.get(position).getTopicID());
                        intent.putExtra("finish",1);
                        // pos is the data index; updateListData later removes by the index carried
                        // in its event.
                        intent.putExtra("pos",position);
                        // 审核状态为2时附带 isAdd 标记
                        if (ishidden == 2) {
                            intent.putExtra("isAdd",1);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        // Any exception while building or starting the intent shows the user-id
                        // error toast.
                        CustomToast.showToastUserIdError(
                                mContext);
                    }

                }
            }
        });
        layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
    }

    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // The gate reopens before the status is examined, so both branches below run with
                // flag1 true.
                flag1 = true;
                CommonResult result = CommonResult.parserStatus(json);
                if (result.success()) {
                    // Must run before setListData: on a refresh it clears data, so the new first
                    // page replaces the old rows instead of being appended to them.
                    errorMethod(true);
                    setListData(result.getServerInfo());
                } else {
                    // A non-success status is handled like a network failure, so the page number
                    // is rolled back.
                    errorMethod(false);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                flag1 = true;
                errorMethod(false);
                PublicUtils.showConnectFail(mContext, error);
            }
        };
    }


    // 请求数据后操作
    public void errorMethod(boolean isSuc) {
        // Example: refreshing while on page 3 stores pageFlag1 = 3 and sets page1 = 1; on failure
        // page1 returns to 3 and isAll1 to its saved value.
        if (isSuc) {
            flagMore1 = false;
            if (isRefresh1) {
                lv1.stopRefresh();
                // Rows are cleared only on a successful refresh, so a failed refresh keeps the old
                // list.
                data.clear();
                isRefresh1 = false;
                // setListData may put the footer back through MyChangeFootView when the new page
                // is short.
                listTool1.removeFootView();
            }
        } else {
            if (isRefresh1) {// 下拉刷新 失败
                isRefresh1 = false;
                isAll1 = isAllFlag1;
                page1 = pageFlag1;
                lv1.stopRefresh();
            } else if (flagMore1) {// 上拉加载更多 失败
                listTool1.removeFootView();
                // Example: a load-more from page 2 moved page1 to 3; this resets it to 2, so the
                // next scroll asks for page 3 again.
                page1 = pageFlag1;
                flagMore1 = false;
            } else {// 初始化 失败
                // First load or retry failed: the failure layout is wired to onClick for retry.
                layoutFail1.setVisibility(View.VISIBLE);
                layoutLoad1.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
            }
        }
    }

    // 上拉加载
    private class MyMore1 implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Runs only when scrolling stops, more pages may exist and no request is pending.
            if (!isAll1 && flag1
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The footer is added on every idle stop, even when the last row is not yet
                // visible.
                listTool1.addFootView();
                // The request fires only when the last row, counting header and footer rows, is on
                // screen.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 加载更多
                    flag1 = false;
                    flagMore1 = true;
                    pageFlag1 = page1;
                    page1 += 1;
                    HttpParamsTool.post(mContext, createParams(),
                            handler);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    }

    // 下拉刷新
    private class MyRush1 implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                // isAll1 is saved and cleared so that load-more works again after the refresh
                // restarts from page 1.
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                onLoad();
                HttpParamsTool.post(mContext, createParams(),
                        handler);
            }
        }

        private void onLoad() {
            // Quoted literals keep the dashes, spaces and colons out of pattern parsing; the label
            // shows when this refresh started.
            CharSequence format = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date());
            lv1.setRefreshTime(format.toString());
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Callers must set page1 before calling; pageSize 20 matches the short-page check in
     * setListData.
     */
    private String createParams() {
        JSONObject params = new JSONObject();
        try {
            // 城市ID,用户名,页码,页面数量
            params.put("siteID", PublicUtils.getCityId());
            params.put("userName", PublicUtils.getUserName());
            params.put("curPage", page1);
            params.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBBSUserTopicList", params);
    }

    /**
     * Example: a page of 20 rows leaves isAll1 false; a page of 7 sets it true and changes the
     * footer.
     */
    private void setListData(String serverInfo) {
        try {
            List<MyBBSInfo> list = BaseJsonParser.fromJson(serverInfo, new TypeToken<List<MyBBSInfo>>() {
            });
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.GONE);
            // Appends to existing rows; a refresh has already cleared them in errorMethod.
            data.addAll(list);
            // The empty check is on all rows, not this page, so an empty later page keeps the list
            // visible; when data is empty isAll1 is not set here.
            if(data.size()==0)//无数据
            {
                noneLay.setVisibility(View.VISIBLE);
                lv1.setVisibility(View.GONE);
            }else{
                noneLay.setVisibility(View.GONE);
                lv1.setVisibility(View.VISIBLE);
                if(list.size()<20)//没帖子了
                {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }
            }
            mAdapter.setDataList(data);

        } catch (Exception e) {
            // A parse failure stops paging; the failure layout is shown only when there are no
            // rows at all.
            e.printStackTrace();
            isAll1 = true;
            listTool1.MyChangeFootView();
            mAdapter.setDataList(data);
            if (data.size() == 0) {
                layoutLoad1.setVisibility(View.GONE);
                layoutFail1.setVisibility(View.VISIBLE);
                lv1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        //网络加载失败后重新加载
        if (v.getId() == R.id.layout_fail) {
            // Retry runs only with the gate open and the network up; a pending request or no
            // network shows the error toast.
            if (flag1 && Tool.isNetworkConnected(mContext)) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                HttpParamsTool.post(mContext, createParams(), handler);
            } else {
                CustomToast.showToastError1(mContext);
            }
        }
    }

    /**
     * 刷新列表
     */
    @Override
    public void updateListData(EventBean event) {
        super.updateListData(event);
        // event.pos must be a valid data index, or remove throws IndexOutOfBoundsException.
        data.remove(event.pos);
        mAdapter.notifyDataSetChanged();
    }
}
