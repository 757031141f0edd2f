/*
 * Shows the comment list for one news item chosen by the newsId extra, and lets a logged-in user
 * post a new top-level comment from a bottom reply bar. Pages of 20 comments load one request at a
 * time, first from onCreate and then whenever a scroll stops near the list's end; each page is
 * appended to adapterData, which backs NewsInfoAdapter. The paging flags curPage, isLoading and
 * isAll are shared between the scroll listener and the request callbacks. Posting a comment
 * prepends the server's echo of it to the list, and both loading and posting announce changes
 * through EventBus.
 */
package com.zalteno.ccoocity.ui.tuji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.event.TujiReplyAddEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoAdapter;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集评论页
 */
public class TujiReplyActivity extends BaseFragmentActivity {
    /**
     * Adds and removes the list footer that shows "loading" or "all loaded" state.
     */
    private ListviewTool listTool;
    private ListView listView;
    private View layout_load;
    private View layout_fail;
    private View back_text;
    private TextView toptitle_text;
    private LayoutInflater inflater;
    private MyProgressDialog myProgressDialog;
    /**
     * Backing list handed to the adapter; rows are appended for each loaded page and a newly
     * posted comment is inserted at index 0.
     */
    private List<NewsBean> adapterData = new ArrayList<>();
    private ReplyBottomTool replyBottomTool;//底部回帖视图
    /**
     * Compared with the trimmed input before posting; while it is empty that check never blocks a
     * submit.
     */
    private String huiufDemo = "";
    private NewsInfoAdapter adapter;
    private String replyIDFlag = "";// 点击回复时某回帖的ID
    private String toUserIdFlag = "";// 点击回复时回复对象的ID
    /**
     * Holds the last page requested; loadData increments it before building the request, so the
     * first request asks for page 1.
     */
    private int curPage = 0; //页数
    /**
     * True while a list request is in flight; loadData returns early when it is set, so at most
     * one page request runs at a time.
     */
    private boolean isLoading;
    /**
     * Set once a page returns fewer than 20 rows; after that the scroll listener stops asking for
     * more pages.
     */
    private boolean isAll;
    /**
     * Makes the first successful load, and only that one, post the total comment count.
     */
    private boolean isFirstRefresh = true;
    private LinearLayout noDataLl, bottomReplyLayout;//无数据空页面
    private View loadAndFailView;//加载失败布局
    /**
     * Filled from the "Count" field of each list response and sent with the first-load event.
     */
    private int replyCount = 0;
    private int newsId;//新闻ID

    /**
     * The dialog is created lazily on first use and reused for every later submit.
     */
    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    private void dismissPb() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * The id travels as the "newsId" int extra; onCreate falls back to 0 when the extra is absent.
     */
    public static void jump(Context context, int newId) {
        Intent intent = new Intent(context, TujiReplyActivity.class);
        intent.putExtra("newsId", newId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // replyBottomTool is always created by initBottom during onCreate, so it is non-null here.
        replyBottomTool.setCurrent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tuji_reply);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);

        if (getIntent() != null) {
            newsId = getIntent().getIntExtra("newsId", 0);
        }
        // Registration is paired with unregister in onDestroy; it lets modifyReplyEvent receive
        // edited comments while the screen exists.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(activity);
        back_text = findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        toptitle_text = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        layout_load = findViewById(R.id.layout_load);
        layout_fail = findViewById(R.id.layout_fail);
        loadAndFailView = findViewById(R.id.loadAndFailView);

        // Tapping the failure view swaps back to the loading view and retries; since a failed
        // request rolls curPage back, the retry asks for the same page.
        layout_fail.setOnClickListener(v -> {
            layout_fail.setVisibility(View.GONE);
            layout_load.setVisibility(View.VISIBLE);
            loadData();
        });

        back_text.setOnClickListener(v -> finish());

        toptitle_text.setText("评论详情");

        listView = findViewById(R.id.listView);
        listTool = new ListviewTool(listView, TujiReplyActivity.this);
        listTool.setBgColor(getResources().getColor(R.color.gray_bg));
        // The two empty lists and the trailing 0 are fixed constructor arguments; only adapterData
        // receives rows on this screen.
        adapter = new NewsInfoAdapter(adapterData, new ArrayList<>(), new ArrayList<>(), activity, inflater, 0);
        adapter.setNewsinfoId(String.valueOf(newsId));
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loading is checked only when the scroll state changes, not on every scroll
                // frame.
                if (!isLoading && !isAll) {
                    // 下面的index+1减去1是因为在ListView中添加了一个FootView，
                    if (listView.getLastVisiblePosition() + 2 > adapter.getCount()) {
                        loadData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Returning false leaves the touch to the list, so it still scrolls while the keyboard is
        // dismissed.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (replyBottomTool != null) {
                    replyBottomTool.hideKeyBoard();
                }
                return false;
            }
        });
        initBottom();
        loadData();
    }

    private void initBottom() {
        //无数据空页面
        noDataLl = findViewById(R.id.noDataLl);
        //底部评论框
        bottomReplyLayout = findViewById(R.id.bottom);
         findViewById(R.id.location_layout).setVisibility(View.GONE);
        // The bottom bar is configured here before initBottom returns, and onResume, onStop and
        // onKeyDown all use it afterwards.
        replyBottomTool = new ReplyBottomTool(activity, false);
        replyBottomTool.setNewsFlag(true);

        replyBottomTool.set(bottomReplyLayout);

        replyBottomTool.setFromType(1);
        replyBottomTool.setTypeLou();
        replyBottomTool.getEditText().setHint("");
        // The checks run in order: login, then the phone check, then empty input, then the length
        // limit, then the huiufDemo match; any failure returns without sending a request. A user
        // who is not logged in is sent to the login screen instead.
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {


            @Override
            public void onSubmit(String content, List<String> data) {
                if (PublicUtils.isLogin()) {// 如果登陆
                    if (!PublicUtils.checkUserTelForReply(activity)) {
                        return;
                    }

                    if (replyBottomTool.edittext.getText().toString().trim().equals("")) {
                        CustomToast.showToast(activity, "内容不能为空~");
                        return;
                    }

                    // The 1000-character limit is measured on the trimmed text, so surrounding
                    // whitespace does not count.
                    if (replyBottomTool.edittext.getText().toString().trim().length() > 1000) {
                        CustomToast.showToast(activity, "内容过长不超过1000");
                        return;
                    }


                    if (replyBottomTool.edittext.getText().toString().trim().equals(huiufDemo) && !huiufDemo.equals("")) {
                        CustomToast.showToast(activity, "内容不能为空~");
                        return;
                    }
                    showPb();
                    HttpParamsTool.post(activity, discussCreatParams(), new CcooStringCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            dismissPb();
                            CommonResult result = CommonResult.parserStatus(response);
                            if (result.success()) {
                                // On success the new comment is shown first, then other screens
                                // are told through a TujiReplyAddEvent built with no arguments,
                                // and the empty-page view is hidden because the list now holds at
                                // least this comment.
                                utils.setMessageShow(response, "评论成功");
                                replySucc(response);
                                EventBus.getDefault().post(new TujiReplyAddEvent());
                                noDataLl.setVisibility(View.GONE);
                            } else {
                                CustomToast.showToast(activity, result.getMsg());
                                // A failed result always shows the server message; status 1002
                                // also clears the input.
                                if (result.getStatus() == 1002) {
                                    replyBottomTool.edittext.setText("");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            dismissPb();
                            PublicUtils.showConnectFail(activity, throwable);
                        }
                    });

                } else {
                    Intent intent = new Intent(activity, UsernameLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 新闻评论
     */
    private String discussCreatParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("replyID", 0);
            object.put("siteID", PublicUtils.getCityId());
            object.put("newsID", newsId);
            object.put("content", replyBottomTool.edittext.getText().toString().trim());
            object.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            object.put("userName", PublicUtils.getUserName());
            object.put("usiteID", Integer.parseInt(PublicUtils.getuSiteID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // JSONException is only logged, so any fields put before the exception are still sent.
        return Parameter.createnewsParam("PHSocket_SetCityNewsReplyInfo", object);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Hides the bottom bar whenever the screen stops, so it does not stay open when the user
        // comes back.
        replyBottomTool.hideAll();
    }


    /**
     * 获取网络数据
     */
    private void loadData() {

        //避免数据重复
        if (isLoading)
            return;

        // The page number is advanced before the request goes out; onFailure undoes this step.
        curPage++;
        isLoading = true;
        // Shows the loading footer; onSuccess removes it before deciding whether to add the "all
        // loaded" footer.
        showLoadingFootView();

        HttpParamsTool.post(activity, buildListParams(), new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                isLoading = false;
                removeFootView();

                // parseReplyList returns a partial or empty list instead of throwing, so an empty
                // or unreadable response ends paging through the size check below.
                List<NewsBean> list = parseReplyList(response);

                // A short page marks the end of the list. For example, if page 3 returns 7 rows,
                // isAll becomes true and the "all loaded" footer replaces the loading one.
                if (list.size() < 20) {
                    isAll = true;
                }
                adapterData.addAll(list);
                if (isAll) {
                    showAllFootView();
                }
                adapter.notifyDataSetChanged();
                showNormal();

                // On the first page the adapter is set on the list again after the first rows
                // arrive.
                if (curPage == 1) {
                    listView.setAdapter(adapter);
                }
                if (isFirstRefresh) {
                    isFirstRefresh = false;
                    // The 2 and replyCount are the event's constructor arguments; isFirstRefresh
                    // keeps this post to one per screen instance.
                    EventBus.getDefault().post(new TujiReplyAddEvent(2, replyCount));
                }

                if (adapterData.size() <= 0) {
                    noDataLl.setVisibility(View.VISIBLE);
                } else {
                    noDataLl.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                isLoading = false;
                // 请求失败时回退页码，重试时重新加载同一页
                curPage--;
                PublicUtils.showConnectFail(activity, throwable);
                showFailView();
            }
        });
    }


    /**
     * 失败
     */
    private void showFailView() {
        layout_fail.setVisibility(View.VISIBLE);
        layout_load.setVisibility(View.GONE);

    }


    /**
     * 成功
     */
    private void showNormal() {
        // Hides the whole load/fail container along with both of its children.
        loadAndFailView.setVisibility(View.GONE);
        layout_fail.setVisibility(View.GONE);
        layout_load.setVisibility(View.GONE);
    }

    /**
     * 评论列表请求参数
     */
    private String buildListParams() {
        // The page size of 20 here must match the size threshold in loadData, which treats a
        // shorter page as the last one.
        JSONObject object = new JSONObject();
        try {
            object.put("userName", PublicUtils.getUserName());
            object.put("siteID", PublicUtils.getCityId());
            object.put("newsID", newsId);
            object.put("type", 0);
            object.put("curPage", curPage);
            object.put("pageSize", 20);
            object.put("isAdd", 0);
            // userID is added only for a logged-in user; otherwise the request carries just the
            // user name and the site, news and paging fields.
            if (PublicUtils.isLogin()) {
                object.put("userID", PublicUtils.getUserID());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Parameter.createParam("PHSocket_GetCityReplyInfo", object);
    }

    /**
     * Turns one list response into NewsBean rows. It returns an empty list for a null or empty
     * string, and sets replyCount from "Count", or to 0 when "Count" is absent. Fields are read
     * with get(), which throws when a key is missing; the outer catch then returns the rows
     * already parsed for earlier items.
     */
    private List<NewsBean> parseReplyList(String jsonStr) {
        List<NewsBean> tmpList = new ArrayList<>();
        try {
            JSONObject object;
            if (jsonStr == null || jsonStr.equals("")) {
                return tmpList;
            }

            object = new JSONObject(jsonStr);
            replyCount = object.optInt("Count");
            JSONArray array = object.optJSONArray("ServerInfo");
            //最新跟最热-----全部评论
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    NewsBean tmpBean = new NewsBean();
                    tmpBean.setIsEditPower(item.optInt("IsEditPower"));
                    tmpBean.setReplyID(item.get("ReplyID").toString());
                    tmpBean.setParentID(item.get("ParentID").toString());
                    tmpBean.setUserId(item.get("UserId").toString());
                    tmpBean.setUserName(item.get("UserName").toString());
                    tmpBean.setUserFace(item.get("UserFace").toString());
                    tmpBean.setNickName(item.get("NickName").toString());
                    tmpBean.setLevel(item.get("Level").toString());
                    tmpBean.setUserMedal(item.get("UserMedal").toString());
                    tmpBean.setReplyTime(item.get("ReplyTime").toString());
                    tmpBean.setAddress(item.get("Address").toString());
                    tmpBean.setDing(item.get("Ding").toString());
                    tmpBean.setReplyContent(item.get("ReplyContent").toString());
                    tmpBean.setReplyNum(item.get("ReplyNum").toString());
                    tmpBean.setLou(item.get("Lou").toString());
                    // Only the exact string "0" counts as not liked; any other value, such as "1",
                    // is stored as liked.
                    if (item.get("hasZan").toString().equals("0")) {
                        tmpBean.setZan(false);
                    } else {
                        tmpBean.setZan(true);
                    }
                    // ChildReply carries nested JSON as a string. An empty string or the literal
                    // "null" means the item has no child replies, and no child list or count is
                    // set for it.
                    if (item.getString("ChildReply") == null ||
                            item.getString("ChildReply").equals("") || item.getString("ChildReply").equals("null")) {//增理是否有子评论

                    } else {
                        List<NewsBean> tempNewsBeenlist = new ArrayList<NewsBean>();

                        // The nested object supplies the child rows in "Info", which is itself a
                        // JSON array string, and the total child count in "Count"; the rows go
                        // into the bean's own list.
                        JSONObject jsonObject = new JSONObject(item.getString("ChildReply"));

                        JSONArray mJsonArray = new JSONArray(jsonObject.getString("Info"));

                        tmpBean.setChildCount(jsonObject.getString("Count"));

                        for (int k = 0; k < mJsonArray.length(); k++) {
                            JSONObject mJsonObject = (JSONObject) mJsonArray.opt(k);
                            NewsBean mNewsBeen = new NewsBean();

                            mNewsBeen.setIsEditPower(mJsonObject.optInt("IsEditPower"));
                            mNewsBeen.setReplyID(mJsonObject.optString("ReplyID"));
                            mNewsBeen.setUserName(mJsonObject.optString("UserName"));
                            mNewsBeen.setUserId(mJsonObject.get("UserId").toString());
                            mNewsBeen.setChildNick(mJsonObject.get("childNick").toString());

                            mNewsBeen.setChildContent(mJsonObject.get("childContent").toString());
                            mNewsBeen.setChildShowTime(mJsonObject.get("childShowTime").toString());

                            tempNewsBeenlist.add(mNewsBeen);
                        }

                        tmpBean.setList(tempNewsBeenlist);

                    }

                    tmpList.add(tmpBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpList;
    }

    /**
     * Reads the posted comment from the first entry of ServerInfo.ReplyList and inserts it at
     * index 0, so it appears at the top without reloading the list. Fields are read with
     * optString, so missing keys become empty strings instead of throwing. The input is cleared
     * only after the insert succeeds.
     */
    private void replySucc(String response) {
        try {
            NewsBean tmpBean = new NewsBean();
            JSONObject object = new JSONObject(response);
            JSONArray array = object.optJSONObject("ServerInfo").optJSONArray("ReplyList");
            if (array != null && array.length() > 0) {
                JSONObject item = array.optJSONObject(0);
                if (item != null) {
                    tmpBean.setIsEditPower(item.optInt("IsEditPower"));
                    tmpBean.setReplyID(item.optString("ReplyID"));
                    tmpBean.setUserName(item.optString("UserName"));
                    tmpBean.setLou(item.optString("Lou"));
                    tmpBean.setHasZan(item.optString("hasZan"));
                    tmpBean.setReplyContent(item.optString("ReplyContent"));
                    tmpBean.setUserId(item.optString("UserId"));
                    tmpBean.setUserFace(item.optString("UserFace"));
                    tmpBean.setNickName(item.optString("NickName"));
                    tmpBean.setLevel(item.optString("Level"));
                    tmpBean.setAddress(item.optString("Address"));
                    tmpBean.setReplyTime(item.optString("ReplyTime"));
                    tmpBean.setUserMedal(item.optString("UserMedal"));
                }
            }
            adapterData.add(0, tmpBean);
            adapter.notifyDataSetChanged();
            replyBottomTool.edittext.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void removeFootView() {
        if (listTool != null) {
            listTool.removeFootView();
        }
    }

    private void showAllFootView() {
        if (listTool != null) {
            listTool.addAllFootView();
        }
    }


    /**
     * The footer is removed before it is added, so repeated loads never stack two footers.
     */
    private void showLoadingFootView() {
        //在加载前添加FootView
        if (listTool != null) {
            listTool.removeFootView();
            listTool.addFootView();
        }
    }

    /**
     * Closes the bottom bar on every key press, then passes the key on, so Back still runs its
     * normal handling after the bar is hidden.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (replyBottomTool != null) {
            replyBottomTool.hideAll();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    //评论修改事件回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyReplyEvent(NewsBean bean) {
        if (bean != null) {
            try {
                adapter.modifyAndRefresh(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
