package com.zalteno.ccoocity.ui.mes.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.adbook.controller.AddressBookActivity;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.ChatMsgModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.event.HomeMsgCountEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.NotificationsUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.BaseSwipListAdapter;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuCreator;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuItem;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.SwipeMenuListView;
import com.zalteno.ccoocity.ui.commutil.view.PushNoticeOffDialog;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.mes.adapter.MesHeadAdapter;
import com.zalteno.ccoocity.ui.mes.entity.MyMesBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen listing notification summary rows in a fixed header above a swipe-to-delete conversation
 * list. Data is reloaded from the server on every resume. The total unread count is written back
 * when the screen is destroyed.
 */
public class MesNotificationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack, mMore;
    private TextView mTitle;
    private SwipeMenuListView mListView;
    private RecyclerView mRecyclerView;
    private List<MyMesBean> mHeadData = new ArrayList<>();
    private List<MyMesBean> mListData = new ArrayList<>();
    private LinearLayout layoutFail, layoutLoad;
    private MesHeadAdapter mMesHeadAdapter;
    private View mHeadView;
    private boolean isLoading;    // 是否正在加载数据
    private boolean isRefresh;    // 是否需要进行刷新（底部转圈还是显示列表）
    private MyAdapter adapter;
    private PostHandler handler;
    private List<String> userIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mes_notification);
        initView();
        initHandler();
        // The reminder dialog is considered only while system notifications are off for the app.
        if(!NotificationsUtils.isNotificationEnabled(getApplicationContext())) {
            long l = PreferencesManager.getLong("NOTICESETTING", "NoticeLastShow", 0L);
            //需要在设定时间后进行弹窗
            if(System.currentTimeMillis()-l>24*60*60*1000L) {
                PushNoticeOffDialog noticeDialog = new PushNoticeOffDialog(activity);
                noticeDialog.show();
                // The timestamp is stored only when the dialog is actually shown, so the 24-hour
                // window starts from the last display.
                PreferencesManager.putLong("NOTICESETTING", "NoticeLastShow",System.currentTimeMillis());
            }
        }
    }

    private void loadData() {
        if(!isLoading) {
            // A refresh is any load made after the header already holds rows. For a refresh,
            // failures leave the current list on screen instead of switching to the fail layout.
            isRefresh = (mHeadData != null && mHeadData.size() > 0);
            HttpParamsTool.post(activity, creatParams(), handler);
            // This guard stops repeated onResume calls from stacking requests. Both flags are
            // cleared in every handler callback, success or failure.
            isLoading = true;
        }
    }

    //把会话自选出来，获取聊天记录
    //当前可筛选出userid
    private void getDBDatas(final List<MyMesBean> list, final JSONObject jsonArray) {
        // The chat-user query runs on an io thread. userIds is assigned on the main thread before
        // checkListDatas runs, because that method reads it.
        addDisposable(Observable.just(0)
                .map((index)-> {
                    return ChatMsgModel.getUserIdDatas();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((models)-> {
                    userIds = ChatMsgModel.convertModelToUserId(models);
                    checkListDatas(list,jsonArray);
                },(throwable)-> {
                    throwable.printStackTrace();
                    PacyLogUtils.i("获取聊天数据出错---");
                }));
    }

    public void initView() {
        mBack = (ImageView) findViewById(R.id.btn_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mMore = (ImageView) findViewById(R.id.btn_more);
        mMore.setVisibility(View.VISIBLE);
        mListView = (SwipeMenuListView) findViewById(R.id.listview);

        mTitle.setText("消息通知");
        mMore.setBackgroundResource(R.drawable.maillist_selector);
        layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        mBack.setOnClickListener(this);
        mMore.setOnClickListener(this);
        layoutFail.setOnClickListener(this);

        initHeadView();
        adapter = new MyAdapter();
        // initHeadView has already added the header before this adapter is set. Older ListView
        // versions reject addHeaderView after setAdapter.
        mListView.setAdapter(adapter, activity);

        SwipeMenuCreator creator = (menu) -> {
            // 创建删除按钮
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
            deleteItem.setTitle("删除");
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitleSize(18);
            deleteItem.setBackground(R.color.all_top_bg);
            deleteItem.setWidth(240);
            menu.addMenuItem(deleteItem);
        };
        mListView.setMenuCreator(creator);
        // 向左滑动打开菜单
        mListView.setSwipeDirection(1);

        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            // The menu holds a single item, so index 0 is always the delete button.
            if (index == 0) {  // 删除按钮的点击，直接发送删除会话
                deletePost(position);
            }
            return false;
        });
    }

    private void initHeadView() {
        mHeadView = LayoutInflater.from(activity).inflate(R.layout.view_mes_notification_head_layout, null);
        mRecyclerView = (RecyclerView) mHeadView.findViewById(R.id.head_ry);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is disabled so the outer list scrolls the header as part of
                // its own content.
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mMesHeadAdapter = new MesHeadAdapter(activity, mHeadData);
        mRecyclerView.setAdapter(mMesHeadAdapter);

        mListView.addHeaderView(mHeadView);
    }

    private void deletePost(int position) {
        new DialogCommon(activity, "", "删除后，将清空该聊天的消息记录", "取消", "删除",
                new DialogCommon.CallBack() {

                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                        // The progress indicator is dismissed in both the success and failure
                        // callbacks of the delete request.
                        showProgress();
                        deleteByPost(position);
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void deleteByPost(int position) {
        try {
            // The IM conversation id is the user id prefixed with "c2c_", e.g. "c2c_123". The IM
            // result is ignored, and the server delete below runs whether or not it succeeds.
            V2TIMManager.getConversationManager().deleteConversation(String.format("c2c_%s", mListData.get(position).getUserID()), new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    //im sdk 删除会话失败
                }

                @Override
                public void onSuccess() {
                    //im sdk网络删除成功
                }
            });
            String param = deleteCreateParams(mListData.get(position));
            HttpParamsTool.post(activity, param, new PostHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    dismissProgress();
                    CommonResult result = CommonResult.parserStatus(response);
                    if(result.success()) {
                        try {
                            // The row is removed by the position captured when the menu was
                            // opened, and only after the server confirms.
                            MyMesBean remove = mListData.remove(position);
                            if(remove!=null && remove.isXxh()) {
                                // Local chat records are cleared only for Xxh rows, using source
                                // 100 and the numeric user id. A non-numeric id throws here, is
                                // caught, and the list is still refreshed.
                                ChatMsgModel.delCurChat(100,Integer.parseInt(remove.getUserID()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        CustomToast.showToast(activity, result.getMsg());
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    dismissProgress();
                    utils.showConnectFail(throwable);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String deleteCreateParams(MyMesBean bean) {//userID
        JSONObject params = new JSONObject();
        try {
            params.put("siteid", PublicUtils.getCityId());
            params.put("thisuserid", PublicUtils.getUserID());
            // The delete type depends on the row kind: "101" for Xxh rows, "6" for the rest.
            params.put("dtype", bean.isXxh()?"101":"6");
            // An empty user id is sent as 0. A non-numeric id throws, and the params are sent
            // without userid and msgSource.
            params.put("userid", Integer.parseInt(TextUtils.isEmpty(bean.getUserID())?"0":bean.getUserID()));
            params.put("msgSource",bean.getMsgSource());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_ClearUserMsgInfo",
                params);
    }

    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonResult result = CommonResult.parserStatus(response);
                if(result.success()) {
                    parseData(response);
                }else if(!isRefresh){
                    CustomToast.showToast(activity, result.getMsg());
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
                isLoading = isRefresh = false;
            }

            @Override
            public void onFailure(Throwable throwable) {
                if(!isRefresh) {
                    utils.showConnectFail(throwable);
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
                isLoading = isRefresh = false;
            }
        };
    }

    private String creatParams() {
        JSONObject bizParamJson = new JSONObject();
        try {
            bizParamJson.put("userid",PublicUtils.getUserIDInt());
            bizParamJson.put("siteid",PublicUtils.getCityId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam(
                "PHSocket_GetMsg_HomeList", bizParamJson);
        return param;
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    //这里进行解析
    private void parseData(String response) {
        try {
            // Both lists are cleared first, so each response replaces the previous content rather
            // than adding to it.
            mHeadData.clear();
            mListData.clear();
            JSONObject result = new JSONObject(response);
            // If the "ServerInfo" key is absent, JSONObject.get throws. The catch below then
            // handles it like a parse error. A literal "null" value leaves both lists empty but
            // still hides the load and fail layouts.
            if (result.get("ServerInfo") != null
                    && !"null".equals(result.optString("ServerInfo"))) {
                JSONObject serverInfo = new JSONObject(result
                        .optString("ServerInfo"));
                // Only the first element of Top7 is read. An empty array produces no header rows,
                // so the next load is treated as a first load again.
                JSONArray top7Array = new JSONArray(serverInfo.optString("Top7"));
                if (top7Array.length() != 0) {
                    JSONObject top7Obj = top7Array.optJSONObject(0);
                    MyMesBean info = new MyMesBean();
                    info.setUserID(top7Obj.optString("UserID", ""));
                    info.setSiteID(top7Obj.optString("SiteID", ""));
                    info.setCount(top7Obj.optString("Recommend", ""));
                    info.setTime(top7Obj.optString("Time1", ""));
                    info.setTitle(top7Obj.optString("Title1", ""));
                    mHeadData.add(info);

                    MyMesBean info2 = new MyMesBean();
                    info2.setCount(top7Obj.optString("System", ""));
                    info2.setTime(top7Obj.optString("Time2", ""));
                    info2.setTitle(top7Obj.optString("Title2", ""));
                    mHeadData.add(info2);

                    MyMesBean info3 = new MyMesBean();
                    info3.setCount(top7Obj.optString("Friend", ""));
                    info3.setTime(top7Obj.optString("Time3", ""));
                    info3.setTitle(top7Obj.optString("Title3", ""));
                    mHeadData.add(info3);

                    MyMesBean info8 = new MyMesBean();
                    info8.setCount(top7Obj.optString("Visitor", ""));
                    info8.setTime(top7Obj.optString("Time7", ""));
                    info8.setTitle(top7Obj.optString("Title7", ""));
                    mHeadData.add(info8);

                    // The first four header rows are always added. The reply, @, praise and
                    // blind-date rows follow in this order, each only when its title is non-empty.
                    if (!"".equals(top7Obj.optString("Title4", ""))) {
                        MyMesBean info4 = new MyMesBean();
                        info4.setCount(top7Obj.optString("Reply", ""));
                        info4.setTime(top7Obj.optString("Time4", ""));
                        info4.setTitle(top7Obj.optString("Title4", ""));
                        info4.setReplyFlag("huifu");
                        mHeadData.add(info4);
                    }

                    if (!"".equals(top7Obj.optString("Title5", ""))) {
                        MyMesBean info5 = new MyMesBean();
                        info5.setCount(top7Obj.optString("AT", ""));
                        info5.setTime(top7Obj.optString("Time5", ""));
                        info5.setTitle(top7Obj.optString("Title5", ""));
                        info5.setReplyFlag("@");
                        mHeadData.add(info5);
                    }

                    if (!"".equals(top7Obj.optString("Title6", ""))) {
                        MyMesBean info6 = new MyMesBean();
                        info6.setCount(top7Obj.optString("Praise", ""));
                        info6.setTime(top7Obj.optString("Time6", ""));
                        info6.setTitle(top7Obj.optString("Title6", ""));
                        info6.setReplyFlag("zan");
                        mHeadData.add(info6);
                    }
                    if (!"".equals(top7Obj.optString("Title8", ""))) {
                        MyMesBean info7 = new MyMesBean();
                        info7.setCount(top7Obj.optString("BlindDate", ""));
                        info7.setTime(top7Obj.optString("Time8", ""));
                        info7.setTitle(top7Obj.optString("Title8", ""));
                        info7.setUserImg(top7Obj.optString("XQImgUrl", ""));
                        info7.setRoleName(top7Obj.optString("XQTitle", ""));
                        info7.setNavLink(top7Obj.optString("XQUrl", ""));
                        info7.setReplyFlag("hn");
                        mHeadData.add(info7);
                    }
                }
                // MsgSign entries (Xxh) and FriendTalk entries are merged into one list before
                // sorting.
                List<MyMesBean> items = new ArrayList<>();
                JSONArray signArray = serverInfo.optJSONArray("MsgSign");
                if (signArray != null && signArray.length() > 0) {
                    for (int i = 0; i < signArray.length(); i++) {
                        JSONObject itemObj = signArray.optJSONObject(i);
                        MyMesBean myMesBean = new MyMesBean();
                        myMesBean.setRoleName(itemObj.optString("PName", ""));
                        myMesBean.setUserID(itemObj.optString("ID", ""));
                        myMesBean.setUserImg(itemObj.optString("ICON", ""));
                        myMesBean.setMassage(itemObj.optString("Intro", ""));
                        myMesBean.setTime(itemObj.optString("LastInfoTime", ""));
                        myMesBean.setSum(itemObj.optString("NoReadCount", ""));
                        //标记为小喜号
                        myMesBean.setXxh(true);

                        myMesBean.setChildCount(itemObj.optInt("ChildCount",0));
                        myMesBean.setLastChildId(itemObj.optInt("LastChildId",0));
                        myMesBean.setHasPrivateLetter(itemObj.optInt("HasPrivateLetter",0));
                        // Sorting uses msgTime, parsed from LastInfoTime here and from Time for
                        // FriendTalk rows.
                        myMesBean.setMsgTime(TimeTool.convertStrToLong(itemObj.optString("LastInfoTime", "")));
                        items.add(myMesBean);
                    }
                }
                JSONArray listArray = serverInfo.optJSONArray("FriendTalk");
                if (listArray != null && listArray.length() != 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject roleObj = listArray.optJSONObject(i);
                        MyMesBean info = new MyMesBean();
                        info.setRoleName(roleObj.optString("RoleName", ""));
                        info.setUserID(roleObj.optString("UserID", ""));
                        //判断头像的链接
                        String userImg = roleObj.optString("UserImg", "");
                        if(userImg.startsWith("http:")||userImg.startsWith("https:")) {
                            info.setUserImg(userImg);
                        }else {
                            info.setUserImg("https:"+userImg);
                        }
                        info.setMassage(roleObj.optString("Massage", ""));
                        info.setTime(roleObj.optString("Time", ""));
                        info.setSum(roleObj.optString("Sum", ""));

                        //自己的id & 他的id 喜号 & 转发号 & 个人
                        info.setFromIdentity(roleObj.optString("FromIdentity"));
                        info.setToIdentity(roleObj.optString("ToIdentity"));
                        info.setMsgSource(roleObj.optInt("MsgSource"));

                        info.setMsgTime(TimeTool.convertStrToLong(roleObj.optString("Time", "")));

                        items.add(info);
                    }
                }
                if (items.size() > 0) {
                    // Newest first. Collections.sort is stable, so rows with equal times keep
                    // insertion order, and MsgSign rows stay ahead of FriendTalk rows.
                    Collections.sort(items, (o1, o2) -> {
                        if (o1.getMsgTime() > o2.getMsgTime()) {
                            return -1;
                        } else if (o1.getMsgTime() < o2.getMsgTime()) {
                            return 1;
                        }
                        return 0;
                    });
                    mListData.addAll(items);
                }

            }

            // Both adapters are notified only after parsing succeeds. After an exception, the
            // lists may already be cleared or partly filled without the views being told.
            layoutFail.setVisibility(View.GONE);
            layoutLoad.setVisibility(View.GONE);
            mMesHeadAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // On a refresh a parse failure is silent, matching the handler's failure rules.
            if(!isRefresh) {
                CustomToast.showToastError2(activity);
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Adds only FriendTalk entries whose UserID appears in userIds, so userIds must be set first.
     * Rows are appended to mListData without clearing it.
     */
    private void checkListDatas(List<MyMesBean> list, JSONObject response) {
        //这里进行兼容会话
        JSONArray listArray = response.optJSONArray("FriendTalk");
        if (listArray != null && listArray.length() != 0) {
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject roleObj = listArray.optJSONObject(i);
                // Comparison is by string, so the ids must match exactly as stored in userIds.
                if(userIds.contains(roleObj.optString("UserID", ""))) {
                    MyMesBean info = new MyMesBean();
                    info.setRoleName(roleObj.optString("RoleName", ""));
                    info.setUserID(roleObj.optString("UserID", ""));
                    info.setUserImg(roleObj.optString("UserImg", ""));
                    info.setMassage(roleObj.optString("Massage", ""));
                    info.setTime(roleObj.optString("Time", ""));
                    info.setSum(roleObj.optString("Sum", ""));

                    //自己的id & 他的id 喜号 & 转发号 & 个人
                    info.setFromIdentity(roleObj.optString("FromIdentity"));
                    info.setToIdentity(roleObj.optString("ToIdentity"));
                    info.setMsgSource(roleObj.optInt("MsgSource"));

                    info.setMsgTime(TimeTool.convertStrToLong(roleObj.optString("Time", "")));

                    list.add(info);
                }
            }
        }
        // Same newest-first ordering as parseData, applied to the caller's list before it is
        // appended.
        if (list.size() > 0) {
            Collections.sort(list, (o1, o2) -> {
                if (o1.getMsgTime() > o2.getMsgTime()) {
                    return -1;
                } else if (o1.getMsgTime() < o2.getMsgTime()) {
                    return 1;
                }
                return 0;
            });
            mListData.addAll(list);
        }
        mMesHeadAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                if(PublicUtils.isLogin()) {
                    startActivity(new Intent(this,AddressBookActivity.class));
                }else {
                    UsernameLoginActivity.jump(activity,AddressBookActivity.class.getName(),null);
                }
                break;
            case R.id.layout_fail:
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                // Retry posts directly, without checking or setting isLoading.
                HttpParamsTool.post(activity, creatParams(), handler);
                break;
            default:
                break;
        }
    }


    class MyAdapter extends BaseSwipListAdapter {

        @Override
        public int getCount() {
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from mListData by position, so getItem and getItemId are not
            // used for display.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.mesnotification_item, null);
                holder = new ViewHolder();

                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
                holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
                holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
                holder.numText = (TextView) convertView.findViewById(R.id.num_text);
                holder.zhanwei = convertView.findViewById(R.id.zhanwei);
                convertView.setTag(holder);
            }
            // The placeholder view is hidden on every bind, since recycled views share it.
            holder.zhanwei.setVisibility(View.GONE);
            String userImg = mListData.get(position).getUserImg();
            // Same scheme fallback as in parseData, applied again at display time to whatever
            // value the bean holds.
            if(userImg.startsWith("http:")||userImg.startsWith("https:")) {
                ImageLoaderTools.display(userImg, holder.image);
            }else {
                ImageLoaderTools.display("https:"+userImg,holder.image);
            }
            holder.titleText.setText(mListData.get(position).getRoleName());
            holder.infoText.setText(SmileyParser.getInstances().addSmileySpans(mListData.get(position).getMassage(), false), TextView.BufferType.SPANNABLE);
            holder.dateText.setText(TimeTool.getTime(mListData.get(position).getTime()));

            // The badge is hidden for "0" or an empty count. Any other string is shown as is.
            if (mListData.get(position).getSum().equals("0") || mListData.get(position).getSum().equals("")) {
                holder.numText.setVisibility(View.GONE);
            } else {
                holder.numText.setVisibility(View.VISIBLE);
                holder.numText.setText(mListData.get(position).getSum());
            }
            // Without a network connection, nothing opens and the unread count is left unchanged.
            convertView.setOnClickListener((view)-> {
                if (!Tools.isNetworkConnected(activity)) {
                    CustomToast.showToastError1(activity);
                } else {
                    try {
                        //小喜号
                        if(mListData.get(position).isXxh()) {
                            //没有子消息直接进入聊天；只有一个子消息进入该子消息的聊天；否则显示子消息列表
                            if(mListData.get(position).getChildCount()<1) {
                                if(PublicUtils.isLogin()) {
                                    // Xxh chats use source 100, and the user id is passed both as
                                    // the target and as the Xxh id.
                                    ChatActivity.jump(activity,Integer.parseInt(mListData.get(position).getUserID()), mListData.get(position).getUserImg(),
                                            mListData.get(position).getRoleName(), 100, Integer.parseInt(mListData.get(position).getUserID()));
                                }else {
                                    // Not logged in: the same chat arguments are handed to the
                                    // login screen, which opens ChatActivity afterwards.
                                    HashMap<String,Object> hashMap = new HashMap<>();
                                    hashMap.put("toUserId",Integer.parseInt(mListData.get(position).getUserID()));
                                    hashMap.put("headUrl",mListData.get(position).getUserImg());
                                    hashMap.put("nick",mListData.get(position).getRoleName());
                                    hashMap.put("from",100);
                                    hashMap.put("xxhId",Integer.parseInt(mListData.get(position).getUserID()));
                                    UsernameLoginActivity.jump(activity,ChatActivity.class.getName(),hashMap);
                                }
                            }else if(mListData.get(position).getHasPrivateLetter()==1) {
                                //如果存在一对一私信消息，直接进入子消息列表
                                MpChildListActivity.jump(activity,Integer.parseInt(mListData.get(position).getUserID()),mListData.get(position).getRoleName());
                            }else{
                                // Exactly one child: the chat opens on LastChildId, which serves
                                // as both the target and the Xxh id. More children open the child
                                // list.
                                if(mListData.get(position).getChildCount()==1) {
                                    if(PublicUtils.isLogin()) {
                                        ChatActivity.jump(activity,mListData.get(position).getLastChildId(), mListData.get(position).getUserImg(),
                                                mListData.get(position).getRoleName(), 100, mListData.get(position).getLastChildId());
                                    }else {
                                        HashMap<String,Object> hashMap = new HashMap<>();
                                        hashMap.put("toUserId",mListData.get(position).getLastChildId());
                                        hashMap.put("headUrl",mListData.get(position).getUserImg());
                                        hashMap.put("nick",mListData.get(position).getRoleName());
                                        hashMap.put("from",100);
                                        hashMap.put("xxhId",mListData.get(position).getLastChildId());
                                        UsernameLoginActivity.jump(activity,ChatActivity.class.getName(),hashMap);
                                    }
                                }else {
                                    MpChildListActivity.jump(activity,Integer.parseInt(mListData.get(position).getUserID()),mListData.get(position).getRoleName());
                                }
                            }
                        }else {
                            // Ordinary conversations pass their own source and both identity
                            // strings. The Xxh fallbacks above are not used here.
                            ChatActivity.jump(activity,Integer.parseInt(mListData.get(position).getUserID()), mListData.get(position).getUserImg(),
                                    mListData.get(position).getRoleName(), mListData.get(position).getMsgSource(),
                                    mListData.get(position).getFromIdentity(), mListData.get(position).getToIdentity(), "", 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The count is reset even if opening the chat threw. The badge redraws only on
                    // the next adapter notify, but the reset count feeds the total saved in
                    // onDestroy.
                    mListData.get(position).setSum("0");
                }
            });

            return convertView;
        }

    }

    class ViewHolder {
        SimpleDraweeView image;
        TextView titleText;
        TextView dateText;
        TextView infoText;
        TextView numText;
        View zhanwei;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // The saved total is the sum of every row's count, empty counting as 0. A non-numeric
            // count throws, and then nothing is saved or posted.
            int sum = 0;
            for (MyMesBean bean : mListData) {
                if(!TextUtils.isEmpty(bean.getSum())) {
                    sum += Integer.parseInt(bean.getSum());
                }
            }
            PublicUtils.saveMsgCount(sum+"");
            PublicUtils.getUserInfo().setMsgCount(sum+"");
            // Listeners of HomeMsgCountEvent pick up the total saved just above.
            EventBus.getDefault().post(new HomeMsgCountEvent());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
