/*
 * Shows the user's system notifications as a chat-style list, syncing from the server until one
 * sync succeeds and then paging from local storage. fetchData posts a request with the saved
 * last-sync time. On success it saves the returned NoReadTime, writes the returned items through
 * SystemMsgModel on an IO thread, and hands over to loadMoreData, which prepends pages of stored
 * messages to adapterData. Once a sync has succeeded, isServerDataLoadAll sends every later
 * fetchData call, pull-to-refresh included, to local paging. isLoading keeps the two paths from
 * overlapping, and resultFlag tells EventBus subscribers, when the screen is left, whether the
 * list was cleared.
 */
package com.zalteno.ccoocity.ui.mes.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.SystemMsgModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.model.Message;
import com.zalteno.ccoocity.ui.im.model.MpMessage;
import com.zalteno.ccoocity.ui.im.utils.TimeUtil;
import com.zalteno.ccoocity.ui.mes.entity.NoticeBusBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemNotificationActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View btn_back;
    private TextView tv_title;
    private View btn_more;
    /**
     * Set when local paging returns fewer than 10 rows or none, or when the empty view is shown.
     * It stops loadMoreData and disables pull-to-refresh, and nothing here resets it.
     */
    private boolean isLoadAll = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private View layout_load;
    private View layout_fail;
    private View no_data_view;
    private View load_fail_inc;
    private ChatAdapter adapter;
    /**
     * Backing list for ChatAdapter. Older pages are inserted at index 0, so the most recently
     * loaded page sits at the front.
     */
    private List<Message> adapterData = new ArrayList<>();
    /**
     * Sent in a NoticeBusBean when the screen is left; only a successful clearMsg changes it.
     */
    private int resultFlag = 0;//0没有删除，1001表示有删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sys_msg);
        PacyLogUtils.i("系统通知---");
        initUI();
        // The first fetch goes to the server, because isServerDataLoadAll starts false.
        fetchData();
    }

    private void initUI() {
        btn_back = findViewById(R.id.btn_back);
        tv_title = findViewById(R.id.tv_title);
        btn_more = findViewById(R.id.btn_more);
        layout_load = findViewById(R.id.layout_load);
        layout_fail = findViewById(R.id.layout_fail);
        load_fail_inc = findViewById(R.id.load_fail_inc);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(com.zalteno.ccoocity.ui.R.id.mRecyclerView);
        no_data_view = findViewById(R.id.no_data_view);

        // Retry from the error page: swaps the failure layout for the loading layout and runs the
        // same fetch again.
        layout_fail.setOnClickListener(v -> {
            layout_fail.setVisibility(View.GONE);
            layout_load.setVisibility(View.VISIBLE);
            fetchData();
        });
        tv_title.setText("系统通知");
        btn_more.setBackgroundResource(R.drawable.lajixiang_selector);
        btn_more.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_text);
        swipeRefreshLayout.setEnabled(true);
        // After a successful sync, fetchData delegates to loadMoreData, so pulling down loads an
        // older page from local storage instead of asking the server again.
        swipeRefreshLayout.setOnRefreshListener(() -> fetchData());
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // 布局高度变小（如弹出键盘）时滚动到最后一条
        mRecyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom < oldBottom) {
                // Posted so the scroll runs after the new layout pass; the catch stops a failing
                // scroll from propagating.
                mRecyclerView.post(() -> {
                    try {
                        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
        adapter = new ChatAdapter(activity, adapterData);

        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Both exits post the flag before finishing, so subscribers learn whether the list
                // was cleared.
                EventBus.getDefault().post(new NoticeBusBean(resultFlag));
                finish();
                break;
            case R.id.btn_more:
                // Clearing runs only after the user confirms; cancel just closes the dialog.
                DialogCommon dialog = new DialogCommon(activity, "确定要清空列表记录吗?", "清空记录后将不会显示记录且无法恢复!", "取消", "确定", new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog d) {
                        d.dismiss();
                        clearMsg();
                    }

                    @Override
                    public void cancel(Dialog d) {
                        d.dismiss();

                    }
                });
                dialog.setLeftBold();
                dialog.show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new NoticeBusBean(resultFlag));
        super.onBackPressed();
    }

    /**
     * True while a server request, the database insert that follows it, or a local page query is
     * running; fetchData and loadMoreData return early while it is set.
     */
    private boolean isLoading = false;
    /**
     * Becomes true after the first successful server response, or when the insert fails, and is
     * never reset here.
     */
    private boolean isServerDataLoadAll = false;

    private void loadMoreData() {
        if (isLoading || isLoadAll) {
            return;
        }
        isLoading = true;
        Disposable disposable = Observable.just(0)
                .map(integer -> {
                    // The Create value of the front item is the paging cursor; -1 is passed when
                    // nothing is shown yet, which is the first page. The query runs on an IO
                    // thread.
                    long mTime = adapterData.size() > 0 ? adapterData.get(0).Create : -1L;
                    return SystemMsgModel.getSysMsgData(mTime);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    List<MpMessage> msgList = SystemMsgModel.convertSysMsgToMpMsgList(list);
                    isLoading = false;
                    if (msgList != null && msgList.size() > 0) {
                        int beforeSize = adapterData.size();
                        swipeRefreshLayout.setRefreshing(false);
                        // A page shorter than 10 is taken as the last one. For example, 7 rows set
                        // isLoadAll and disable pull-to-refresh, while exactly 10 leave both
                        // alone, so another pull queries again.
                        if (msgList.size() < 10) {
                            isLoadAll = true;
                            swipeRefreshLayout.setEnabled(false);
                        }
                        adapterData.addAll(0, msgList);
                        adapter.notifyDataSetChanged();
                        // Only the first page scrolls to the last item; later pages are prepended
                        // above without this scroll.
                        if (beforeSize < 1) {
                            mRecyclerView.scrollToPosition(adapterData.size() - 1);
                        }
                        showNormal();
                    } else {
                        // An empty page ends paging; the empty view appears only when nothing was
                        // loaded before.
                        isLoadAll = true;
                        swipeRefreshLayout.setEnabled(false);
                        if (adapterData.size() > 0) {
                            showNormal();
                        } else {
                            showNoDataView();
                        }
                    }

                }, throwable -> {
                    // A failed query keeps the loaded items and shows the empty view only if the
                    // list is still empty.
                    throwable.printStackTrace();
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    if (adapterData.size() < 1) {
                        showNoDataView();
                    }
                });
        addDisposable(disposable);
    }

    private void showNoDataView() {
        // Also ends paging for good, so nothing can be pulled in after the empty view appears.
        isLoadAll = true;
        swipeRefreshLayout.setEnabled(false);
        load_fail_inc.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        no_data_view.setVisibility(View.VISIBLE);
        btn_more.setVisibility(adapterData.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showNormal() {
        load_fail_inc.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        no_data_view.setVisibility(View.GONE);
        btn_more.setVisibility(adapterData.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void fetchData() {
        // Every load goes through here; the two flags decide whether it returns, pages locally or
        // asks the server.
        if (isLoading) {
            return;
        }
        if (isServerDataLoadAll) {
            loadMoreData();
            return;
        }
        isLoading = true;

        //请求参数
        JSONObject paramInfo = new JSONObject();
        try {
            paramInfo.put("userid", PublicUtils.getUserIDInt());
            paramInfo.put("siteid", PublicUtils.getCityId());
            // The value saved by saveSysMsgLastTime after the previous successful sync.
            paramInfo.put("lastTime", PublicUtils.getSysMsgLastTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param1 = Parameter.createnewsParam("PHSocket_GetUserSysMsgDataList", paramInfo);
        HttpParamsTool.post(activity, param1, new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                PacyLogUtils.i("获取通知----" + result);
                // The spinner and the guard are cleared for every reply; the success path sets
                // isLoading again until the insert finishes.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                CommonResult r = CommonResult.parserStatus(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // NoReadTime is read even from a failed response; when Extend is missing, the
                    // value from an earlier response stays.
                    JSONObject extend = object.optJSONObject("Extend");
                    if (extend != null)
                        NoReadTime = extend.optString("NoReadTime");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (r.success()) {
                    //保存 NoReadTime，下次请求时作为 lastTime
                    if (TextUtils.isEmpty(NoReadTime)) {
                        NoReadTime = TimeTool.getNowTimeStr();//没有则使用当前时间
                    }
                    // This is set before the insert completes. isLoading stays set until then, so
                    // calls that arrive meanwhile are ignored.
                    isServerDataLoadAll = true;
                    isLoading = true;
                    // Saved before the insert runs, so it is kept even if the insert below fails.
                    PublicUtils.saveSysMsgLastTime(NoReadTime);
                    //子线程保存数据
                    Disposable disposable = Observable.just(r.getServerInfo())
                            .map(serverInfo -> {
                                // ServerInfo must parse as a JSON array; a parse error goes to the
                                // error handler, which still moves on to local paging.
                                JSONArray jsonArray = new JSONArray(serverInfo);
                                if (jsonArray.length() > 0) {
                                    SystemMsgModel.insertDatas(jsonArray);
                                } else {
                                    isServerDataLoadAll = true;
                                }
                                return true;

                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(b -> {
                                // Both outcomes hand over to loadMoreData, so messages stored
                                // earlier are still shown when the insert fails.
                                isLoading = false;
                                loadMoreData();
                            }, throwable -> {
                                throwable.printStackTrace();
                                isLoading = false;
                                isServerDataLoadAll = true;
                                loadMoreData();
                            });
                    addDisposable(disposable);
                } else {
                    CustomToast.showToast(activity, r.getMsg());
                    // A failed status keeps any list already shown and swaps to the failure layout
                    // only when nothing is on screen.
                    if (adapterData.size() > 0) {
                        //不处理
                    } else {
                        layout_fail.setVisibility(View.VISIBLE);
                        layout_load.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                PublicUtils.showConnectFail(activity, t);
                // Network failures follow the same rule: the failure layout replaces the loader
                // only while the list is empty.
                if (adapterData.size() > 0) {
                    //不处理
                } else {
                    layout_fail.setVisibility(View.VISIBLE);
                    layout_load.setVisibility(View.GONE);

                }

            }
        });

    }

    /**
     * Reads the ServerInfo items and turns the first GroupDatas string of each into an MpMessage.
     * Items with no GroupDatas are skipped, and each message is inserted at index 0, so the result
     * is in reverse server order. A parse error stops the loop and returns the messages built so
     * far.
     */
    private List<MpMessage> parseListData(String result) {
        List<MpMessage> msgList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.optJSONArray("ServerInfo");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    int Id = item.optInt("Id", 0);
                    int FUserID = item.optInt("FUserID", -1);
                    String Create = item.optString("Create", "0");//时间
                    long timeStamp = TimeUtil.strToDate(Create);
                    JSONArray GroupDatas = item.optJSONArray("GroupDatas");
                    if (GroupDatas != null && GroupDatas.length() > 0) {
                        String str = GroupDatas.optString(0);//消息
                        MpMessage mMessage = new MpMessage(str);
                        initMessage(mMessage, Id, FUserID, timeStamp, Create);
                        msgList.add(0, mMessage);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgList;
    }

    /**
     * isRight marks messages whose FUserID matches the current user; every message is flagged as a
     * record and gets both the numeric and the text form of its time.
     */
    private <T extends Message> void initMessage(T message, int Id, int FUserID, long time, String timeStr) {
        message.id = Id;
        message.isRecord = true;
        message.isRight = FUserID == PublicUtils.getUserIDInt();
        message.time = time;
        message.timeStr = timeStr;

    }

    /**
     * Asks the server to clear the list with dtype 1. Only on success does it delete the local
     * copy and switch to the empty view.
     */
    private void clearMsg() {
        showProgress();
        //请求参数
        JSONObject paramInfo = new JSONObject();
        try {
            paramInfo.put("userid", PublicUtils.getUserIDInt());
            paramInfo.put("siteid", PublicUtils.getCityId());
            paramInfo.put("dtype", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param1 = Parameter.createnewsParam("PHSocket_ClearUserMsgInfo", paramInfo);
        HttpParamsTool.post(activity, param1, new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgress();
                CommonResult r = CommonResult.parserStatus(result);
                if (r.success()) {
                    //删除数据库
                    SystemMsgModel.delMsg();
                    //界面显示
                    btn_more.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    no_data_view.setVisibility(View.VISIBLE);
                    // Lets the NoticeBusBean sent on exit report that the list was cleared.
                    resultFlag = 1001;
                } else {
                    CustomToast.showToast(activity, r.getMsg());
                }
            }


            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // The progress dialog is dismissed on every outcome; on failure the list and the
                // flag stay as they were.
                dismissProgress();
                PublicUtils.showConnectFail(activity, t);
            }
        });
    }

    /**
     * Last NoReadTime taken from a server response; it carries over between requests within this
     * activity.
     */
    private String NoReadTime;

}
