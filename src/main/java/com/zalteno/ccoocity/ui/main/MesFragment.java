package com.zalteno.ccoocity.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.event.HomeMsgCountEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.commutil.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.mes.activity.MesFriendDynamicActivity;
import com.zalteno.ccoocity.ui.mes.activity.MesVisitorActivity;
import com.zalteno.ccoocity.ui.mes.activity.MpChildListActivity;
import com.zalteno.ccoocity.ui.mes.activity.ReplyToMeActivity;
import com.zalteno.ccoocity.ui.mes.activity.SystemNotificationActivity;
import com.zalteno.ccoocity.ui.mes.activity.WonderfulListActivity;
import com.zalteno.ccoocity.ui.mes.entity.MyMesBean;
import com.zalteno.ccoocity.ui.mes.entity.NoticeBusBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *├───消息通知
 */
public class MesFragment extends MyPageFragment implements OnClickListener, HomePressRefresh {

    /**
     * Message-centre list. Rows 0–3 are fixed notification rows, then optional notification rows,
     * then conversations. data holds the notification rows and chessData holds the conversations.
     */
    private View view;
    private LayoutInflater inflater;
    private ListviewTool listTool1;// 滚动到底部加载
    private MyAdapter adapter1;// 数据适配器
    private MyMore1 myMore1;// 滚动加载
    private MyRush1 myRush1;// 刷新
    private XListView lv1;// listview
    private LinearLayout layoutLoad1, layoutFail1, loginLay;
    private List<MyMesBean> data, chessData;// 请求获得的Json数据
    private PublicUtils utils;
    private Context context;
    private TextView loginText;

    /**
     * isRefresh1 and flagMore1 tell errorMethod which request just ended: pull-to-refresh, scroll
     * load or first load. flag1 is the in-flight guard. It is cleared before a guarded request and
     * set back to true in both handler callbacks.
     */
    private boolean isRefresh1 = false; // 是否在刷新
    private boolean flag1 = true, flagMore1 = false; // 是否可滚动
    /**
     * pageFlag1 and isAllFlag1 save page1 and isAll1 before a refresh or scroll load, so a failed
     * request can restore them.
     */
    private int page1 = 1, pageFlag1 = 1; // 当前页数
    private boolean isAll1 = false, isAllFlag1 = false; // 是否全部加载完毕
    private boolean topRefreshFlag = false;

    /**
     * Cache key for HomeModel, rebuilt by every createParams call. The response and the cache
     * fallback use the key of the most recent request.
     */
    private String listParams = "";  // 获取缓存标识
    /**
     * The starting value never equals a stored user id, not even the "-1" default. So the first
     * onResume after login always takes the user-switch branch and clears the lists.
     */
    private String useridFlag = "---"; // 标识id，处理登陆切换

    /**
     * Row last opened. onResultBack uses it to reset that row's count.
     */
    private int curPosition;

    private int messNoReadCount = 0;

    private ViewStub closeModVs;

    private boolean isCloseMod;
    int type;

    /**
     * The system recreates fragments through the no-argument constructor, so type is 0 in a
     * restored instance.
     */
    public MesFragment() {
    }

    public MesFragment(int type) {
        this.type = type;
    }

    private boolean isJumpLogin;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's lifetime. On reuse it is detached from its
        // old parent, because adding a view that still has a parent throws IllegalStateException.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.main_mes_layout, null);
            initTools();
            initView(view);
            initHandler();

            // A non-null bean closes this module. No request is made, and isCloseMod blocks the
            // requests from onResume and pull-to-refresh.
            DefendBean defendBean = CcooApp.getDefendBean(10);
            if(defendBean == null){
                if (flag1) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    // createParams runs before the post. This also sets listParams, the cache key
                    // the handler uses for this response.
                    HttpParamsTool.Post(createParams(), handler, context);
                }
            }else{
                isCloseMod = true;
                PublicUtils.initCloseMod(closeModVs, defendBean);
            }

        } else {
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
        }
        return view;
    }

    public void initTools() {
        context = getActivity();
        utils = new PublicUtils(context);
        inflater = LayoutInflater.from(context);
        data = new ArrayList<MyMesBean>();
        chessData = new ArrayList<MyMesBean>();
    }

    public void initView(View v) {
        // //////////////////////////////////////布局////////////////////////////
        loginLay = (LinearLayout) v.findViewById(R.id.login_lay);
        loginText = (TextView) v.findViewById(R.id.login_text);
        loginText.setOnClickListener(this);
        // 第一个lv
        lv1 = (XListView) v.findViewById(R.id.lv);
        adapter1 = new MyAdapter();
        myRush1 = new MyRush1();
        myMore1 = new MyMore1();
        listTool1 = new ListviewTool(lv1, context);
        // 添加更多加载
        lv1.setAdapter(adapter1);
        lv1.setXListViewListener(myRush1);
        lv1.setOnScrollListener(myMore1);
        lv1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Request codes equal the row position. Only rows 0–3 are handled here; later rows
                // get their clicks from the adapter.
                curPosition = position;
                if (utils.isCanConnect()) {
                    // 精彩推荐
                    if (position == 0) {
                        Intent intent = new Intent(context, WonderfulListActivity.class);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, position);
                    }
                    // 系统通知
                    if (position == 1) {
                        Intent intent = new Intent(context, SystemNotificationActivity.class);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, position);
                    }
                    // 好友动态
                    if (position == 2) {
                        Intent intent = new Intent(context, MesFriendDynamicActivity.class);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, position);
                    }
                    // 谁看过我
                    if (position == 3) {
                        Intent intent = new Intent(context, MesVisitorActivity.class);
                        intent.putExtra("flag", "nitifacation");
                        intent.putExtra("position", position);
                        startActivityForResult(intent, position);
                    }
                }
            }
        });
        layoutLoad1 = (LinearLayout) v.findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) v.findViewById(R.id.layout_fail);
        layoutFail1.setOnClickListener(this);
    }

    // ///////////////////////////////////////Handler////////////////////////////////////////////
    PostHandler handler;

    public void initHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JTools tools = new JTools(context, utils);
                // Content is cached only when it passes both the success check and
                // getConnectState. A cached copy is therefore known to parse as a success.
                if (tools.success(content)) {
                    if (utils.getConnectState(content, "")) {
                        HomeModel.saveAndUpdate(HomeModel.class, listParams, content);
                    }
                    errorMethod(true);
                    setListData(content);

                } else {
                    errorMethod(false);
                }
                flag1 = true;
            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                // On network failure the last cached response for the same user and city is shown
                // instead.
                HomeModel model = HomeModel.getCacheData(HomeModel.class, listParams);
                if (model != null) {
                    if (new JTools(context, utils).success(model.getContent())) {
                        errorMethod(true);
                        setListData(model.getContent());
                    } else {
                        errorMethod(false);
                    }
                } else {
                    errorMethod(false);
                }
                flag1 = true;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // "-1" is the fallback when no user id is stored.
        String userid = PreferencesManager.getString("loginuser", "UserID", "-1");
        if (!PublicUtils.isLogin()) {
            loginLay.setVisibility(View.VISIBLE);
            lv1.setVisibility(View.GONE);
        } else {
            loginLay.setVisibility(View.GONE);
            lv1.setVisibility(View.VISIBLE);
            if (!useridFlag.equals(userid)) {
                // With the module closed this returns before useridFlag is updated. The next
                // resume therefore compares against the older id again.
                if(isCloseMod) return;
                data.clear();
                chessData.clear();
                // A different user than last time clears old rows first, so another account's
                // messages are not shown during the load.
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                HttpParamsTool.Post(createParams(), handler, context);
            } else {
                if(isCloseMod) return;
                // The same user refetches on every resume. The lists are not cleared, and flag1 is
                // neither checked nor set.
                HttpParamsTool.Post(createParams(), handler, context);
            }
        }
        useridFlag = userid;
    }

    /**
     * flag true means the response parsed as a success. On false, state is rolled back according
     * to which request failed.
     */
    public void errorMethod(boolean flag) {
        if (flag) {
            flagMore1 = false;
            if (isRefresh1) {
                lv1.stopRefresh();
                // setListData clears the lists as well. Here the clear also ends the refresh and
                // removes the footer.
                data.clear();
                chessData.clear();
                isRefresh1 = false;
                listTool1.removeFootView();
            }
        } else {
            if (isRefresh1) {
                isRefresh1 = false;
                // A failed refresh restores the values saved in MyRush1.onRefresh.
                isAll1 = isAllFlag1;
                page1 = pageFlag1;
                lv1.stopRefresh();
            } else if (flagMore1) {
                listTool1.removeFootView();
                // A failed scroll load undoes the page1++ from MyMore1.
                page1 = pageFlag1;
                flagMore1 = false;
            } else {
                // Only a failed first load replaces the list with the retry layout.
                layoutFail1.setVisibility(View.VISIBLE);
                layoutLoad1.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
            }
        }
    }

    // ////////////////////////////////////HTTP请求///////////////////////////////////////////
    private String createParams() {
        JSONObject json = new JSONObject();
        try {
            if (PublicUtils.isLogin()) {
                try {
                    // A user id that does not parse as an int is left out, and the request goes
                    // out with siteid only.
                    json.put("userid",Integer.parseInt(PublicUtils.getUserID()));
                } catch (Exception e) {
                }
            }
            json.put("siteid", PublicUtils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String newsurl = Parameter.createnewsParam("PHSocket_GetMsg_HomeList", json);
        // Different user or city values give different cache keys.
        listParams = "PHSocket_GetHeadJBInfoT" + json.toString();
        return newsurl;
    }

    // //////////////////////////////////////setListData////////////////////////////////////
    private void setListData(String content) {
        data.clear();
        chessData.clear();
        // Null or empty content shows the end-of-list footer and an error toast. The lists stay
        // cleared.
        if (!(content == null || content.equals(""))) {
            try {
                JSONObject json = new JSONObject(content);
                // A missing ServerInfo key throws and ends in the catch below. The string "null"
                // skips parsing, which leaves both lists empty.
                if (json.get("ServerInfo") != null
                        && !json.getString("ServerInfo").equals("null")) {
                    JSONObject newsjson = new JSONObject(json.getString("ServerInfo"));
                    // 以下是消息通知
                    JSONArray alljson1 = new JSONArray(newsjson.getString("Top7"));
                    if (alljson1.length() != 0) {
                        // Only the first Top7 element is read. If Top7 is empty, data stays empty
                        // and the adapter reports zero rows, conversations included.
                        for (int i = 0; i < 1; i++) {// 精彩推荐
                            JSONObject js = alljson1.optJSONObject(i);
                            MyMesBean bean = new MyMesBean();
                            // getInt and get throw on a missing key, so every field of these four
                            // fixed rows is required. The adapter relies on rows 0–3 always being
                            // present together.
                            bean.setUserID(js.get("UserID").toString());
                            bean.setSiteID(js.get("SiteID").toString());
                            bean.setCount(js.get("Recommend").toString());
                            bean.setTime(js.get("Time1").toString());
                            bean.setTitle(js.get("Title1").toString());
                            data.add(bean);
                            // The unread total adds Recommend, System, Friend and Visitor, plus
                            // each optional row that is shown, plus every conversation count.
                            // Example: 2 + 1 + 0 + 3, plus Reply 4 with Title4 non-empty, gives
                            // 10.
                            messNoReadCount += js.getInt("Recommend");

                            MyMesBean bean2 = new MyMesBean();// 系统通知
                            bean2.setCount(js.get("System").toString());
                            bean2.setTime(js.get("Time2").toString());
                            bean2.setTitle(js.get("Title2").toString());
                            data.add(bean2);
                            messNoReadCount += js.getInt("System");
                            messNoReadCount += js.getInt("Friend");

                            MyMesBean bean3 = new MyMesBean();// 好友动态
                            bean3.setCount(js.get("Friend").toString());
                            bean3.setTime(js.get("Time3").toString());
                            bean3.setTitle(js.get("Title3").toString());
                            data.add(bean3);
                            messNoReadCount += js.getInt("Visitor");

                            MyMesBean bean4 = new MyMesBean();// 谁看过我
                            bean4.setCount(js.get("Visitor").toString());
                            bean4.setTime(js.get("Time7").toString());
                            bean4.setTitle(js.get("Title7").toString());
                            data.add(bean4);

                            // Optional rows are added only when their title is non-empty. Their
                            // count joins the total only then.
                            if (!js.get("Title4").toString().equals("")) {
                                MyMesBean bean5 = new MyMesBean();// 回复我
                                messNoReadCount += js.getInt("Reply");
                                bean5.setCount(js.get("Reply").toString());
                                bean5.setTime(js.get("Time4").toString());
                                bean5.setTitle(js.get("Title4").toString());
                                // Every optional row gets a replyFlag, so getView can call equals
                                // on it without a null check.
                                bean5.setReplyFlag("huifu");
                                data.add(bean5);
                            }
                            if (!js.get("Title5").toString().equals("")) {
                                MyMesBean bean7 = new MyMesBean();// @我
                                messNoReadCount += js.getInt("AT");
                                bean7.setCount(js.get("AT").toString());
                                bean7.setTime(js.get("Time5").toString());
                                bean7.setTitle(js.get("Title5").toString());
                                bean7.setReplyFlag("@");
                                data.add(bean7);
                            }
                            if (!js.get("Title6").toString().equals("")) {
                                MyMesBean bean8 = new MyMesBean();// 赞我
                                messNoReadCount += js.getInt("Praise");
                                bean8.setCount(js.get("Praise").toString());
                                bean8.setTime(js.get("Time6").toString());
                                bean8.setTitle(js.get("Title6").toString());
                                bean8.setReplyFlag("zan");
                                data.add(bean8);
                            }
                            // Title8 uses opt lookups, but BlindDate still uses getInt and is
                            // required whenever Title8 is non-empty.
                            if (!"".equals(js.optString("Title8", ""))) {
                                MyMesBean t = new MyMesBean();// 招呼
                                messNoReadCount += js.getInt("BlindDate");
                                t.setCount(js.optString("BlindDate", ""));
                                t.setTime(js.optString("Time8", ""));
                                t.setTitle((js.optString("Title8", "")));
                                t.setUserImg(js.optString("XQImgUrl", ""));
                                t.setRoleName(js.optString("XQTitle", ""));
                                t.setNavLink(js.optString("XQUrl", ""));
                                t.setReplyFlag("hn");
                                data.add(t);
                            }
                        }
                    }

                    // MsgSign conversations come before FriendTalk in chessData. Missing fields
                    // fall back to "" or 0 instead of throwing.
                    JSONArray MsgSign = newsjson.optJSONArray("MsgSign");

                    if (null != MsgSign && MsgSign.length() > 0) {
                        for (int i = 0; i < MsgSign.length(); i++) {
                            JSONObject js3 = MsgSign.optJSONObject(i);
                            MyMesBean bean2 = new MyMesBean();// 好友会话
                            bean2.setRoleName(js3.optString("PName", ""));
                            bean2.setUserID(js3.optString("ID", ""));
                            bean2.setUserImg(js3.optString("ICON", ""));
                            bean2.setMassage(js3.optString("Intro", ""));
                            bean2.setTime(js3.optString("LastInfoTime", ""));
                            bean2.setSum(js3.optString("NoReadCount", ""));
                            // Marks the entry as coming from MsgSign, which selects the
                            // child-aware click handling in getView.
                            bean2.setXxh(true);
                            bean2.setChildCount(js3.optInt("ChildCount", 0));
                            bean2.setLastChildId(js3.optInt("LastChildId", 0));
                            bean2.setHasPrivateLetter(js3.optInt("HasPrivateLetter", 0));
                            messNoReadCount += js3.optInt("NoReadCount");
                            bean2.setMsgTime(TimeTool.convertStrToLong(js3.optString("LastInfoTime", "")));
                            chessData.add(bean2);

                        }
                    }


                    // 以下是朋友聊天
                    JSONArray alljson2 = new JSONArray(newsjson.getString("FriendTalk"));
                    if (alljson2.length() != 0) {
                        for (int i = 0; i < alljson2.length(); i++) {
                            JSONObject js2 = alljson2.optJSONObject(i);
                            MyMesBean bean2 = new MyMesBean();// 好友会话
                            bean2.setRoleName(js2.get("RoleName").toString());
                            bean2.setUserID(js2.get("UserID").toString());
                            bean2.setUserImg(js2.get("UserImg").toString());
                            bean2.setMassage(js2.get("Massage").toString());
                            bean2.setTime(js2.get("Time").toString());
                            bean2.setSum(js2.get("Sum").toString());
                            chessData.add(bean2);
                            messNoReadCount += js2.optInt("Sum");
                        }
                    }
                }
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.GONE);
                lv1.setVisibility(View.VISIBLE);
                // Setting isAll1 to true stops MyMore1 from starting scroll loads once a response
                // has been shown.
                isAll1 = true;
                listTool1.setFullText(6);
                adapter1.notifyDataSetChanged();

                // The total is saved, set on the user info and announced before being reset to 0
                // for the next parse.
                PublicUtils.saveMsgCount("" + messNoReadCount);
                PublicUtils.getUserInfo().setMsgCount("" + messNoReadCount);
                EventBus.getDefault().post(new HomeMsgCountEvent());
                messNoReadCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
                isAll1 = true;
                listTool1.MyChangeFootView();
                CustomToast.showToastError2(context);
            }
        } else {
            isAll1 = true;
            listTool1.MyChangeFootView();
            CustomToast.showToastError2(context);
        }
    }

    // ----------------------------ListView的滑动事件设置-----------------
    private class MyRush1 implements IXListViewListener {

        public void onRefresh() {
            if(isCloseMod) return;
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                // Saved so errorMethod can restore them if the refresh fails.
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                onLoad();
                HttpParamsTool.Post(createParams(), handler, context);
            }
        }

        private void onLoad() {
            // kk is the 1–24 hour field, so five past midnight shows as 24:05.
            String time = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
                    new Date()).toString();
            lv1.setRefreshTime(time);
        }

        @Override
        public void onLoadMore() {
        }
    }

    private class MyMore1 implements OnScrollListener {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads only when not everything is loaded and nothing is in flight. The footer is
            // added on every idle scroll that passes this check.
            if (!isAll1 && flag1) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    listTool1.addFootView();
                    // The request starts only when the last row is visible.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        flag1 = false;
                        flagMore1 = true;
                        pageFlag1 = page1;
                        page1++;
                        HttpParamsTool.Post(createParams(), handler, context);
                    }
                }
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    }

    // --------------------------------------适配器------------------------------
    class MyAdapter extends BaseAdapter {

        /**
         * With no notification rows the count is 0, even when chessData holds conversations.
         */
        public int getCount() {
            if (data.size() == 0)
                return 0;
            // Example: 6 notification rows and 3 conversations give 9 rows. Position 7 maps to
            // chessData.get(7 - 6), the second conversation.
            return (data.size() + chessData.size());
        }

        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.mesnotification_item, null);
                holder = new ViewHolder();
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
                holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
                holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
                holder.numText = (TextView) convertView.findViewById(R.id.num_text);
                holder.zhanwei = convertView.findViewById(R.id.zhanwei);
                convertView.setTag(holder);
            }
            // Positions 0–3 are the fixed rows built in setListData.
            if (position <= 3) {
                holder.infoText.setText(JTools.styleText2(context, data.get(position).getTitle()));
                // A count of "0" hides both the badge and the date.
                if (!data.get(position).getCount().equals("0")) {
                    holder.dateText.setText(TimeTool.getTime(data.get(position).getTime()));
                    holder.numText.setVisibility(View.VISIBLE);
                    holder.numText.setText(data.get(position).getCount());
                } else {
                    holder.dateText.setText("");
                    holder.numText.setVisibility(View.GONE);
                }

                if (position == 0) {
                    holder.image
                            .setImageResource(R.drawable.newsremind_systeminfopush);
                    holder.titleText.setText("精彩推荐");
                    convertView.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            curPosition = position;
                            Intent intent = new Intent(context, WonderfulListActivity.class);
                            intent.putExtra("position", position);
                            startActivityForResult(intent, position);
                        }
                    });
                } else if (position == 1) {
                    holder.image
                            .setImageResource(R.drawable.newsremind_systemnotification);
                    holder.titleText.setText("系统通知");
                    convertView.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            curPosition = position;
                            Intent intent = new Intent(context, SystemNotificationActivity.class);
                            intent.putExtra("position", position);
                            startActivityForResult(intent, position);
                        }
                    });
                } else if (position == 2) {

                    holder.image
                            .setImageResource(R.drawable.newsremin_dongtai);
                    holder.titleText.setText("好友动态");
                    convertView.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            curPosition = position;
                            Intent intent = new Intent(context, MesFriendDynamicActivity.class);
                            intent.putExtra("position", position);
                            startActivityForResult(intent, position);
                        }
                    });

                } else if (position == 3) {
                    holder.image
                            .setImageResource(R.drawable.newsremind_visitor);
                    holder.titleText.setText("谁看过我");
                    convertView.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            curPosition = position;
                            Intent intent = new Intent(context,
                                    MesVisitorActivity.class);
                            intent.putExtra("flag", "nitifacation");
                            intent.putExtra("position", position);
                            startActivityForResult(intent, position);
                        }
                    });
                }
            } else {
                // Positions from 4 up to data.size() - 1 are optional rows, picked by replyFlag.
                // Later positions are conversations.
                if (data.size() - position > 0) {
                    holder.infoText.setText(JTools.styleText(context, data.get(position).getTitle(), SmileyParser.getSmileyTexts()));
                    if (!data.get(position).getCount().equals("0")) {
                        holder.dateText.setText(TimeTool.getTime(data.get(position).getTime()));
                        holder.numText.setVisibility(View.VISIBLE);
                        holder.numText.setText(data.get(position).getCount());
                    } else {
                        holder.dateText.setText("");
                        holder.numText.setVisibility(View.GONE);
                    }

                    if (data.get(position).getReplyFlag().equals("huifu")) {
                        holder.image
                                .setImageResource(R.drawable.newsremind_replyme);
                        holder.titleText.setText("回复我");
                        convertView.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                curPosition = position;
                                Intent intent = new Intent(
                                        context,
                                        ReplyToMeActivity.class);
                                intent.putExtra("flag", "replyme");
                                intent.putExtra("position", position);
                                startActivityForResult(intent, position);
                            }
                        });
                    } else if (data.get(position).getReplyFlag().equals("@")) {
                        holder.image
                                .setImageResource(R.drawable.newsremind_callme);
                        holder.titleText.setText("@我");
                        convertView.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                curPosition = position;
                                Intent intent = new Intent(context, ReplyToMeActivity.class);
                                intent.putExtra("flag", "callme");
                                intent.putExtra("position", position);
                                startActivityForResult(intent, position);
                            }
                        });
                    } else if ("zan".equals(data.get(position).getReplyFlag())) {
                        holder.image.setImageResource(R.drawable.newsremind_zambiame);
                        holder.titleText.setText("赞我");
                        convertView.setOnClickListener(v -> {
                            curPosition = position;

                            if (PublicUtils.isLogin()) {
                                Intent intent = new Intent(context, ReplyToMeActivity.class);
                                intent.putExtra("flag", "zambiame");
                                intent.putExtra("position", position);
                                // Started without a result, so onResultBack does not reset this
                                // row's count.
                                startActivity(intent);
                            } else {
                                // Without login this opens the login page instead.
                                UsernameLoginActivity.jumpLoginPage(context, "6,14,0,1", "1", "", "");
                            }
                        });
                    } else {
                        holder.image.setImageURI(Uri.parse(data.get(position).getUserImg()));
                        holder.titleText.setText(data.get(position).getRoleName());
                        convertView.setOnClickListener(v -> {
                            curPosition = position;
                            // The count is cleared locally before the link opens. No result comes
                            // back for this row.
                            data.get(position).setCount("0");
                            notifyDataSetChanged();
                            PageTurnUtils.turnUrl(context, data.get(position).getNavLink(), "");
                        });
                    }
                } else {
                    holder.image.setImageURI(Uri.parse(chessData.get(position - data.size()).getUserImg()));
                    holder.titleText.setText(chessData.get(position - data.size()).getRoleName());
                    holder.infoText.setText(SmileyParser.getInstances().addSmileySpans(chessData //标准表情转换
                            .get(position - data.size()).getMassage(), false), TextView.BufferType.SPANNABLE);
                    holder.dateText.setText(TimeTool.getTime(chessData.get(position - data.size()).getTime()));

                    if (chessData.get(position - data.size()).getSum().equals("0") || chessData.get(position - data.size()).getSum().equals("")) {
                        holder.numText.setVisibility(View.GONE);
                    } else {
                        holder.numText.setVisibility(View.VISIBLE);
                        holder.numText.setText(chessData.get(position - data.size()).getSum());
                    }

                    convertView.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // Without a network connection only an error toast is shown, and the
                            // unread count is kept.
                            if (Tools.isNetworkConnected(context)) {
                                try {
                                    MyMesBean myMesBean = chessData.get(position - data.size());
                                    if (myMesBean.isXxh()) {
                                        // For MsgSign entries: no children opens a chat with the
                                        // entry's ID. A private letter or more than one child
                                        // opens the child list. Exactly one child opens a chat
                                        // with LastChildId.
                                        if (myMesBean.getChildCount() < 1) {
                                            //跳转IM页面
                                            ChatActivity.jump(getActivity(), Integer.parseInt(myMesBean.getUserID()),
                                                    myMesBean.getUserImg(),
                                                    myMesBean.getRoleName(),
                                                    100, Integer.parseInt(myMesBean.getUserID()));
                                        } else {
                                            if (myMesBean.getHasPrivateLetter() == 1 ||
                                                    myMesBean.getChildCount() > 1) {
                                                MpChildListActivity.jump(getActivity(),
                                                        Integer.parseInt(myMesBean.getUserID()),
                                                        myMesBean.getRoleName());
                                            } else {
                                                ChatActivity.jump(getActivity(), myMesBean.getLastChildId(),
                                                        myMesBean.getUserImg(),
                                                        myMesBean.getRoleName(),
                                                        100, myMesBean.getLastChildId());
                                            }
                                        }
                                    } else {
                                        ChatActivity.jump(context, Integer.parseInt(chessData.get(position - data.size()).getUserID()),
                                                chessData.get(position - data.size()).getUserImg(),
                                                chessData.get(position - data.size()).getRoleName());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                chessData.get(position - data.size()).setSum("0");
                            } else {
                                PacyLogUtils.e("KKD");
                                CustomToast.showToastError1(context);
                            }
                        }
                    });
                }
            }
            // The spacer view is hidden only on the last row.
            if (position == (data.size() + chessData.size() - 1)) {
                holder.zhanwei.setVisibility(View.GONE);
            } else {
                holder.zhanwei.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    class ViewHolder {
        SimpleDraweeView image;
        TextView titleText, dateText, infoText, numText;
        View zhanwei;
    }

    // ------------------------------click事件----------------------------------
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_text:
                Intent i = new Intent(context, UsernameLoginActivity.class);
                startActivity(i);
                break;
            case R.id.layout_fail:
                // A retry needs both no request in flight and a network connection. Otherwise it
                // only shows a toast.
                if (flag1 && Tool.isNetworkConnected(context)) {
                    flag1 = false;
                    layoutFail1.setVisibility(View.GONE);
                    layoutLoad1.setVisibility(View.VISIBLE);
                    HttpParamsTool.Post(createParams(), handler, context);
                } else {
                    PacyLogUtils.e("KKD");
                    CustomToast.showToastError1(context);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回页面
     */
    @Subscribe
    public void onResultBack(NoticeBusBean noticeBusBean) {
        if (noticeBusBean != null) {
            // A login result only sets a mark. The next non-login result then reloads everything
            // instead of resetting one row.
            if (noticeBusBean.getResultCode() == UsernameLoginActivity.LOGIN_SUCCESS) {
                isJumpLogin = true;
            } else {

                if (isJumpLogin) {
                    isJumpLogin = false;
                    data.clear();
                    chessData.clear();
                    adapter1.notifyDataSetChanged();
                    layoutLoad1.setVisibility(View.VISIBLE);
                    layoutFail1.setVisibility(View.GONE);
                    HttpParamsTool.post(context, createParams(), handler);
                    return;
                }
                isJumpLogin = false;
                try {
                    int index = curPosition;
                    int numFlag = noticeBusBean.getResultCode();
                    // Resets the count of the row at curPosition. Any index error, for example
                    // after the list changed, is caught below.
                    data.get(index).setCount("0");
                    // Code 1000 replaces row 0's title and 1001 replaces row 1's title, whatever
                    // curPosition is. Code 1002 removes the row at curPosition.
                    if (numFlag == 1000) {
                        data.get(0).setTitle("暂无最新内容~");

                    } else if (numFlag == 1001) {
                        data.get(1).setTitle("暂无最新消息~");

                    } else if (numFlag == 1002) {
                        data.remove(index);
                    }

                    adapter1.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSelect() {

    }

    @Override
    public void autoRefresh() {
        lv1.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {//显示
            // Reloads every time the fragment is shown. flag1 and isCloseMod are not checked here.
            HttpParamsTool.Post(createParams(), handler, context);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void updateFm() {
    }


}
