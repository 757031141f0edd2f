/*
 * Shows a paged list of message notifications of one kind, chosen by the "flag" intent extra:
 * replies ("replyme", the default), likes ("zambiame") or mentions ("callme"). Pages of 20 are
 * posted through HttpParamsTool with listHandler, parsed by setListData1 into MesBean rows in
 * data1, and drawn by MyBottomAdapter. Pull-to-refresh (MyRush1) and scroll-to-bottom (MyMore1)
 * change page1 and save the previous page and completion state, so errorMethod can roll them back
 * when a request fails. flag1 is a shared busy flag that allows one request at a time and also
 * blocks row clicks. The trash icon clears the list through deleteHandler, and leaving posts a
 * NoticeBusBean with resultFlag on EventBus.
 */
package com.zalteno.ccoocity.ui.mes.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.OtherTextNoFocusClickMethod;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.mes.entity.MesBean;
import com.zalteno.ccoocity.ui.mes.entity.NoticeBusBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表-回复我的/赞我的/@我
 */
public class ReplyToMeActivity extends BaseActivity implements View.OnClickListener {
    private TextView backText, titleText, noneText1;
    /**
     * The list puts one row ahead of data1[0], so click positions are shifted by one when data1 is
     * indexed.
     */
    private XListView lv1;
    private ListviewTool listTool1;
    private LinearLayout noneLay, layoutLoad1, layoutFail1;
    private ImageView topImage;
    private MyProgressDialog smallDialog;
    private Context context;
    private LayoutInflater inflater;

    private PopupWindow popupWindow;
    View username;

    //获取列表
    private List<MesBean> data1;
    private MyBottomAdapter adapter1;
    private MyRush1 myRush1;
    private MyMore1 myMore1;
    /**
     * True while a pull-to-refresh request is outstanding; errorMethod reads it to decide whether
     * to replace the rows or roll back.
     */
    private boolean isRefresh1 = false;
    /**
     * True when no request is outstanding. It is cleared before every post and set again in every
     * handler callback, and row clicks are ignored while it is false.
     */
    private boolean flag1 = true;
    /**
     * True while a load-more request is outstanding, so a failure removes the footer and restores
     * page1 instead of showing the failure layout.
     */
    private boolean flagMore1 = false;
    /**
     * Page index sent as "pageindex". It starts at 1, is incremented by load-more and is reset to
     * 1 by refresh.
     */
    private int page1 = 1;
    /**
     * Copied back into page1 when a refresh or load-more request fails.
     */
    private int pageFlag1 = 1;//记录的是可用的最新页码
    /**
     * Set once a page returns fewer than 20 rows. It stops MyMore1 from requesting further pages
     * until a refresh resets it.
     */
    private boolean isAll1 = false;
    /**
     * Snapshot of isAll1 taken before a refresh, restored if that refresh fails.
     */
    private boolean isAllFlag1 = false;
    //删除列表
    private int deleteFlag = -1;

    /**
     * Also selects the list API, the delete "dtype" and the title texts.
     */
    private String intentFlag = "replyme";//默认是回复我的接口
    /**
     * Sent in the NoticeBusBean posted when the screen is left by back key or back text.
     */
    private int resultFlag = 0;//全部清空时置为1002


    /**
     * Handles list responses for the initial load, refresh, load-more and retry.
     */
    PostHandler listHandler;
    PostHandler deleteHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PacyLogUtils.i("进入回复我的界面------");
        setContentView(R.layout.replytome_layout);
        // The login check runs before any initialisation, so a logged-out user gets no views wired
        // and no request sent.
        if (!PublicUtils.isLogin()) {
            finish();
            return;
        }
        initTools();
        initView();
        initHandler();
        // flag1 starts true, so the first load always runs. Clearing it blocks refresh and scroll
        // loads until the response arrives.
        if (flag1) {
            flag1 = false;
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.VISIBLE);
            HttpParamsTool.Post(listCreateParams(), listHandler, context);
        }
    }

    public void initTools() {
        context = this;
        inflater = LayoutInflater.from(this);
        smallDialog = new MyProgressDialog(context);

        //获取传递过来的标识
        intentFlag = getIntent().getStringExtra("flag") != null ? getIntent().getStringExtra("flag") : intentFlag;

        // Popup content view, with text1 and view hidden, so only the remaining item of that
        // layout shows.
        username = inflater.inflate(R.layout.mes_list_popupwindow_item, null);
        username.findViewById(R.id.text1).setVisibility(View.GONE);
        username.findViewById(R.id.view).setVisibility(View.GONE);

        popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // The window gets a background drawable together with outside-touchable and focusable, so
        // a touch outside can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    public void initView() {

        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        noneLay = (LinearLayout) findViewById(R.id.none_lay);
        noneText1 = (TextView) findViewById(R.id.none_text1);

        // Title and empty-state text depend on the message kind. There is no default branch, so
        // other flags keep the layout's text.
        switch (intentFlag) {
            case "replyme":
                titleText.setText("回复我");
                noneText1.setText("你还没有收到任何回复~");
                break;
            case "zambiame":
                titleText.setText("赞我");
                noneText1.setText("暂无最新点赞动态~");
                break;
            case "callme":
                titleText.setText("@我");
                noneText1.setText("暂无最新好友动态~");
                break;
        }

        // Trash icon. Clicking it opens the clear-all confirmation in onClick, and it is hidden
        // once the list becomes empty after a delete.
        topImage = (ImageView) findViewById(R.id.topimage2);
        topImage.setVisibility(View.VISIBLE);
        topImage.setBackgroundResource(R.drawable.lajixiang_selector);
        topImage.setOnClickListener(this);

        data1 = new ArrayList<MesBean>();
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored while any list or delete request is in flight.
                if (flag1) {
                    int pos = position - 1;
                    // The bounds check drops the leading row (position 0 gives pos -1) and any
                    // trailing row past data1.
                    if (pos >= 0 && pos < data1.size()) {
                        // Builds "FirstType,SecondType,TheirID,PartID" for PageTurnUtils, which
                        // receives it together with the row's Url.
                        String str = data1.get(pos).getFirstType() + "," + data1.get(pos).getSecondType() + "," + data1.get(pos).getTheirID() + "," + data1.get(pos).getPartID();
                        PageTurnUtils.turnPage(str, "1", data1.get(pos).getUrl(), "", context);
                    }
                }
            }
        });

        layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
        // Tapping the failure layout retries the load; see onClick.
        layoutFail1.setOnClickListener(this);
    }

    /**
     * Both handlers set flag1 back to true on success and on failure, which is what releases the
     * busy guard.
     */
    public void initHandler() {
        //回复我的-列表
        listHandler = new PostHandler() {
            @Override
            public void onFailure(Throwable error) {
                // Rolls back refresh or load-more state, or shows the failure layout for a first
                // load.
                errorMethod(false);
                utils.showConnectFail(error);
                flag1 = true;
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JTools tools = new JTools(context, utils);
                // errorMethod(true) must run before setListData1. On a refresh it clears data1
                // first, so page 1 replaces the old rows instead of being appended to them.
                if (tools.success(content)) {
                    errorMethod(true);
                    setListData1(content);
                } else {
                    errorMethod(false);
                }
                flag1 = true;
            }
        };

        //删除回复的消息：删除某条 或 清空所有
        deleteHandler = new PostHandler() {
            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
                // Resetting deleteFlag keeps a later request from reusing a stale row index.
                deleteFlag = -1;
                flag1 = true;
                smallDialog.dismiss();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The list is changed only when utils reports the delete response as successful.
                // Otherwise only the flags are reset and the progress dialog is closed.
                if (utils.getConnectState(content, "删除成功")) {
                    //判断当前是删除某条 还是 清空所有
                    if (deleteFlag != 1000000) {
                        data1.remove(deleteFlag);
                        // Removing the last row switches to the empty layout and hides the trash
                        // icon instead of refreshing the adapter.
                        if (data1.size() == 0) {
                            noneLay.setVisibility(View.VISIBLE);
                            lv1.setVisibility(View.GONE);
                            topImage.setVisibility(View.GONE);
                        } else {
                            adapter1.notifyDataSetChanged();
                        }
                    } else {
                        // Clear-all switches to the empty layout and records resultFlag for the
                        // EventBus notice.
                        noneLay.setVisibility(View.VISIBLE);
                        lv1.setVisibility(View.GONE);
                        topImage.setVisibility(View.GONE);
                        resultFlag = 1002;//代表全部清空
                    }
                }
                // Reset on success too, so the next delete starts from the idle value.
                deleteFlag = -1;
                flag1 = true;
                smallDialog.dismiss();
            }

        };
    }

    //回复我的-错误处理
    public void errorMethod(boolean isSuccess) {
        if (isSuccess) {
            flagMore1 = false;
            if (isRefresh1) {
                lv1.stopRefresh();
                data1.clear();
                isRefresh1 = false;
                listTool1.removeFootView();
            }
        } else {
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
                layoutLoad1.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
            }
        }
    }

    //将所有的[]转化成系统表情
    public SpannableString styleText(final Context context, String str, String[] smileyTexts, final String uid) {
        str = JTools.ArrayMethod1(str, smileyTexts);
        SpannableString textSpanned = new SpannableString(str);
        if (str.contains("「") && str.contains("」")) {
            try {
                // The index is taken before the markers are removed, so indexof-1 is the end of
                // the name only when 「 is the first character.
                int indexof = str.indexOf("」");
                str = str.replace("「", "").replace("」", "");
                textSpanned = new SpannableString(str);
                //第一个「」颜色设置成不同
                TextAppearanceSpan span2 = new TextAppearanceSpan(context, R.style.mes_info_style2);
                textSpanned.setSpan(span2, indexof - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan click_span = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the name span in blue without the default link underline.
                        ds.setColor(Color.parseColor("#0099ff"));
                        // 去掉下划线
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        try {
                            // A non-numeric uid throws, and the catch shows a toast instead of
                            // opening the profile.
                            int uId = Integer.parseInt(uid);
                            Intent intent = new Intent(context, MyPageMainActivity.class);
                            intent.putExtra("UID", uId);
                            ReplyToMeActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            CustomToast.showToastUserIdError(context);
                        }
                    }
                };
                textSpanned.setSpan(click_span, 0, indexof - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {

            }
        }
        return textSpanned;
    }

    /**
     * Loads the next page when scrolling comes to rest with the last row visible. This happens
     * only while more pages may exist and no request is outstanding.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll1 && flag1) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The footer is added on every idle stop, even when the last row is not
                        // yet visible.
                        listTool1.addFootView();
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            flag1 = false;
                            flagMore1 = true;
                            // The current page is saved before the increment, so errorMethod can
                            // undo it on failure.
                            pageFlag1 = page1;
                            page1 = page1 + 1;
                            HttpParamsTool.Post(listCreateParams(), listHandler, context);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Pull-to-refresh snapshots page1 and isAll1, then requests page 1 again. The old rows stay
     * visible until a successful response clears them in errorMethod.
     */
    private class MyRush1 implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            if (flag1) {
                flag1 = false;
                isRefresh1 = true;
                pageFlag1 = page1;
                isAllFlag1 = isAll1;
                isAll1 = false;
                page1 = 1;
                // Stamps the header with the current time before the request is sent.
                onLoad();
                HttpParamsTool.Post(listCreateParams(), listHandler, context);
            }
        }

        @Override
        public void onLoadMore() {

        }

        private void onLoad() {
            // "kk" is the 1–24 hour of day in Android's DateFormat.
            String printDate = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
            lv1.setRefreshTime(printDate);
        }
    }

    //回复我的-创建参数
    private String listCreateParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", PublicUtils.getUserIDInt());
            obj.put("siteid", PublicUtils.getCityId());
            obj.put("pagesize", 20);
            obj.put("pageindex", page1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str = "";
        str = intentFlag.equals("replyme") ? Parameter.createParam("PHSocket_GetUserReplyMsgDataList", obj) : str;
        str = intentFlag.equals("zambiame") ? Parameter.createParam("PHSocket_GetUserPriseMeMsgDataList", obj) : str;
        str = intentFlag.equals("callme") ? Parameter.createParam("PHSocket_GetUserAtMeMsgDataList", obj) : str;
        return str;
    }

    //删除回复的消息：清空所有或删除某条要使用的 -创建参数
    public String deleteCreateParams() {
        String deleteParams = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", PublicUtils.getUserIDInt());
            obj.put("siteid", PublicUtils.getCityId());
            if (deleteFlag != 1000000) {
                obj.put("did", data1.get(deleteFlag).getId());
            }
            if (intentFlag.equals("replyme")) {
                obj.put("dtype", "2");
            }
            if (intentFlag.equals("zambiame")) {
                obj.put("dtype", "3");
            }
            if (intentFlag.equals("callme")) {
                obj.put("dtype", "4");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteParams = Parameter.createParam("PHSocket_ClearUserMsgInfo", obj);
        return deleteParams;
    }

    //回复我的-解析列表数据
    private void setListData1(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            int size = 0;
            // The server may send the literal string "null" for an empty page, and that is treated
            // like no array.
            if (json.get("ServerInfo") != null && !json.getString("ServerInfo").equals("null")) {
                JSONArray array = new JSONArray(json.getString("ServerInfo"));
                size = array.length();
                JSONObject jsonObject;
                for (int i = 0; i < size; i++) {
                    jsonObject = array.optJSONObject(i);
                    MesBean bean = new MesBean();
                    // Each field is read with get(...).toString(), so a missing key throws
                    // mid-page. Rows added before it stay in data1.
                    bean.setId(jsonObject.get("Id").toString());
                    bean.setType(jsonObject.get("Type").toString());
                    bean.setFirstType(jsonObject.get("FirstType").toString());
                    bean.setSecondType(jsonObject.get("SecondType").toString());
                    bean.setTheirID(jsonObject.get("TheriID").toString());
                    bean.setPartID(jsonObject.get("PartID").toString());
                    bean.setUrl(jsonObject.get("Url").toString());
                    bean.setTitle(jsonObject.get("Title").toString());
                    bean.setMassage(jsonObject.get("Massage").toString());
                    bean.setMassage1(jsonObject.get("Massage1").toString());
                    bean.setImage(jsonObject.get("Image").toString());
                    bean.setErpUserID(jsonObject.get("erpUserID").toString());
                    bean.setFromUserID(jsonObject.get("FromUserID").toString());
                    bean.setFromRoleName(jsonObject.get("FromRoleName").toString());
                    bean.setFromRoleImg(jsonObject.get("FromRoleImg").toString());
                    bean.setHot(jsonObject.get("Hot").toString());
                    bean.setState(jsonObject.get("state").toString());
                    bean.setCreateTime(jsonObject.get("CreateTime").toString());
                    data1.add(bean);
                }
            }
            layoutFail1.setVisibility(View.GONE);
            layoutLoad1.setVisibility(View.GONE);
            // The empty layout depends on the total rows, not on this page. An empty later page
            // therefore keeps the list visible.
            if (data1.size() == 0) {
                noneLay.setVisibility(View.VISIBLE);
                lv1.setVisibility(View.GONE);
            } else {
                noneLay.setVisibility(View.GONE);
                lv1.setVisibility(View.VISIBLE);

                // A short page marks the end. For example, 45 items arrive as 20, 20 and 5, and
                // the third page sets isAll1. With exactly 40, a third empty page does the same.
                if (size < 20) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }

                adapter1.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMethod(false);
            CustomToast.showToastError2(context);
        }
    }

    /**
     * Caches a row's views in its tag, so recycled rows skip the findViewById calls.
     */
    class ViewHolder {
        View top_view1;
        SimpleDraweeView headImage;
        TextView infoText, titleText, dateText, infoText2;
        RelativeLayout topRelay, infoRelay2;
    }

    class MyBottomAdapter extends BaseAdapter {
        //头像的控制尺寸
        private int headSize = PublicUtils.dip2px(40.0F);

        public MyBottomAdapter() {
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View contextView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses its holder, so every bound field below has to be set in both
            // states.
            if (contextView != null) {
                holder = (ViewHolder) contextView.getTag();
            } else {
                contextView = inflater.inflate(R.layout.replytome_item, null);
                holder = new ViewHolder();
                holder.top_view1 = contextView.findViewById(R.id.top_view1);
                holder.topRelay = (RelativeLayout) contextView.findViewById(R.id.top_relay);
                holder.headImage = (SimpleDraweeView) contextView.findViewById(R.id.head_image);
                holder.titleText = (TextView) contextView.findViewById(R.id.title_text);
                holder.dateText = (TextView) contextView.findViewById(R.id.date_text);
                holder.infoText = (TextView) contextView.findViewById(R.id.info_text);
                holder.infoRelay2 = (RelativeLayout) contextView.findViewById(R.id.info_relay2);
                holder.infoText2 = (TextView) contextView.findViewById(R.id.info_text2);
                contextView.setTag(holder);
            }
            //解决 子view点击 与listview item点击事件冲突
            ((ViewGroup) contextView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            //赋值操作
            //第一条隐藏顶部分隔
            if (position == 0) {
                holder.top_view1.setVisibility(View.GONE);
            } else {
                holder.top_view1.setVisibility(View.VISIBLE);
            }
            //头像赋值 以“,”分隔时取第一个有内容的地址
            if (!TextUtils.isEmpty(data1.get(position).getFromRoleImg()) && data1.get(position).getFromRoleImg().contains(",")) {
                String[] urls = data1.get(position).getFromRoleImg().split(",");
                String url1 = "";
                for (int i = 0; i < urls.length; i++) {
                    url1 = urls[i];
                    if (!TextUtils.isEmpty(url1)) {
                        break;
                    }
                }
                ImageLoaderTools.displayCircle(url1, holder.headImage, headSize, headSize);
            } else {
                ImageLoaderTools.displayCircle(data1.get(position).getFromRoleImg(), holder.headImage, headSize, headSize);
            }
            // Re-attached on every bind with the current position, so a recycled view opens the
            // right sender. A non-numeric FromUserID shows a toast.
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int uId = Integer.parseInt(data1.get(position).getFromUserID());
                        Intent intent = new Intent(context, MyPageMainActivity.class);
                        intent.putExtra("UID", uId);
                        startActivity(intent);
                    } catch (Exception e) {
                        CustomToast.showToastUserIdError(context);
                    }
                }
            });

            //标题赋值
            holder.titleText.setText(styleText(context, data1.get(position).getTitle(), SmileyParser.getSmileyTexts(), data1.get(position).getFromUserID()));
            holder.titleText.setMovementMethod(OtherTextNoFocusClickMethod.getInstance());
            // The title gets its movement method but is kept non-focusable and non-clickable, in
            // line with the blocked descendant focus above.
            holder.titleText.setFocusable(false);
            holder.titleText.setClickable(false);
            holder.titleText.setLongClickable(false);
            //时间赋值
            holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
            //内容赋值 博往外面的一条
            holder.infoText.setText(
                    SmileyParser.getInstances().addSmileySpans(
                            JTools.styleText(context, data1.get(position).getMassage(), SmileyParser.getSmileyTexts()), false),
                    TextView.BufferType.SPANNABLE);

            //内容赋值 博往内层的一条
            if (intentFlag.equals("replyme")) {
                // Both branches set the visibility, so a recycled row never keeps the previous
                // row's quote state.
                if (data1.get(position).getMassage1().equals("")) {
                    holder.infoRelay2.setVisibility(View.GONE);
                } else {
                    holder.infoRelay2.setVisibility(View.VISIBLE);
                    holder.infoText2.setText(SmileyParser.getInstances().addSmileySpans(data1.get(position).getMassage1(), false), TextView.BufferType.SPANNABLE);
                }
            }
            return contextView;
        }

        @Override
        public int getCount() {
            // The count comes straight from data1, so deletes must call notifyDataSetChanged, as
            // deleteHandler does.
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts the same NoticeBusBean as the back text, so a clear-all is reported, then
        // consumes the key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            EventBus.getDefault().post(new NoticeBusBean(resultFlag));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.zalteno.ccoocity.ui.R.id.back_text) {
            EventBus.getDefault().post(new NoticeBusBean(resultFlag));
            finish();
        } else if (id == R.id.layout_fail) {
            // A retry runs only when no request is outstanding and the network is up. Offline, a
            // toast is shown instead.
            if (flag1 && Tool.isNetworkConnected(context)) {
                flag1 = false;
                layoutFail1.setVisibility(View.GONE);
                layoutLoad1.setVisibility(View.VISIBLE);
                HttpParamsTool.Post(listCreateParams(), listHandler, context);
            } else if (!Tool.isNetworkConnected(context)) {
                CustomToast.showToastError1(context);
            }
        } else if (id == R.id.topimage2) {
            //实例化自定义对话框
            DialogCommon dialog = new DialogCommon(ReplyToMeActivity.this, "确定要清空列表记录吗?",
                    "清空记录后将不会显示记录且无法恢复!", "取消", "确定", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    //清空列表
                    if (flag1) {
                        flag1 = false;
                        deleteFlag = 1000000;
                        smallDialog.show();
                        HttpParamsTool.Post(deleteCreateParams(), deleteHandler, context);
                    }
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            //左边按钮加粗
            dialog.setLeftBold();
            //显示对话框
            dialog.show();
        }
    }

}
