/*
 * Shows one news comment with its child replies under it, and lets the user post child replies,
 * like the comment, and copy or edit replies from a long-press menu. A normal start takes the
 * comment and its first child replies from the intent in initBeanInfo; a start built by newIntent
 * fetches the comment in loadPushData and then asks for page 1 of the children. Further pages of
 * 20 are requested by MyMore1 when the list stops at the bottom, and lvhandler appends each answer
 * to the shared data list that MyAdapter draws. Posting goes through discussCreatParams and
 * sendHandler, using toUserIdFlag and huiufDemo as the current reply target and prefix, which row
 * taps and the reply icon change. Likes go through creatParams and zanHandler and are remembered
 * in NewsDao.
 */
package com.zalteno.ccoocity.ui.news.citynews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.database.NewsDao;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import com.zalteno.ccoocity.ui.commutil.event.TujiReplyAddEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.PushReplyHeaderView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import com.zalteno.ccoocity.ui.tuji.activity.TujiDetailActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.PopupMenuView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the back button, the top comment's avatar and name, and its
 * reply icon all go through the single onClick method below.
 */
public class NewsDiscussInfoActivity extends BaseActivity implements
        View.OnClickListener {
    private Context context;
    private ImageView btn_back;
    private ImageView btn_more;
    private LinearLayout layoutLoad;
    private LinearLayout layoutFail;
    /**
     * Scroll listener that fires the next page request; cleared again in onDestroy.
     */
    private MyMore1 myMore1;

    private TextView tv_title;
    private LayoutInflater inflater;
    private ListView lv;
    private NewsBean bean;
    private PublicUtils utils;
    private MyProgressDialog dialog;

    /**
     * Footer helper for the list: addFootView is called when a page load starts, removeFootView
     * when it fails, and MyChangeFootView once paging has ended.
     */
    private ListviewTool listTool1;

    /**
     * Receives child-reply pages, both from MyMore1 and from the first page request in
     * loadPushData.
     */
    private PostHandler lvhandler;

    /**
     * Child replies, one per list row; row 0 also draws the top comment from bean above its child
     * reply.
     */
    private List<NewsBean> data = new ArrayList<NewsBean>();
    private NewsDao newsDao;
    /**
     * True while no page request is in flight; cleared just before a page is posted and set again
     * in both lvhandler callbacks, so an idle scroll cannot send a second request for the same
     * page.
     */
    private boolean flag1 = true;
    /**
     * Set when a page request is sent, so that lvhandler's failure path knows to remove the footer
     * and roll page1 back.
     */
    private boolean flagMore1 = false;
    /**
     * The last page requested. It starts at 1 because the first 20 child replies come with the
     * bean from the caller; the push path sets it to 1 for its first request.
     */
    private int page1 = 1;
    /**
     * Value of page1 saved just before it is advanced; for example with page1 at 2 a load sets
     * pageFlag1 to 2 and page1 to 3, and a failed request puts page1 back to 2.
     */
    private int pageFlag1 = 2;
    /**
     * True once the last page has arrived; it stops MyMore1 from loading and also decides whether
     * sendHandler adds a new reply to the list at once.
     */
    private boolean isAll1 = false;
    private boolean isAllFlag1 = false;
    /**
     * Kept as text and turned into a number with Integer.parseInt by each request builder.
     */
    private String newsId = "";
    /**
     * Id of the top comment, used as the parent id for listing, posting and liking child replies.
     */
    private String replyIDFlag = "";
    /**
     * User id that the next posted reply is addressed to; changed by the intent extras, by tapping
     * a row and by the reply icon.
     */
    private String toUserIdFlag = "";
    /**
     * Stays false through the first onStart so the adapter is not redrawn before it has been set
     * up; later starts redraw the rows.
     */
    private boolean startRefresh = false;

    private MyAdapter adapter;
    /**
     * Receives the result of posting a child reply.
     */
    private PostHandler sendHandler;

    /**
     * Prefix put in front of the typed text when a reply is posted; it is also compared against
     * the box text so that a box holding only this prefix counts as empty.
     */
    private String huiufDemo = "";
    /**
     * Holds the hint shown by the reply icon; it is written there and not read elsewhere.
     */
    private String huifuHint = "";

    private LinearLayout bottomReplyLayout;
    private ReplyBottomTool replyBottomTool;

    //上一次回复对象的用户id
    private String lastLouUserId = "0";

    //获取上一层的回复的内容
    private NewsBean replyBean = null;

    /**
     * Unsent drafts keyed by target user id, so that switching the reply target by tapping a row
     * keeps each target's text.
     */
    private Map<String, String> replyTempMap = new HashMap<String, String>();

    /**
     * Receives the like request result for the top comment.
     */
    private PostHandler zanHandler;

    /**
     * The three longClick fields are written by MyOnLongClickListener and read by the popup menu
     * callback, which runs after the long press has ended.
     */
    private boolean longClickIsLou;
    private int longClickPosition;
    private NewsBean longClickTiebaReplyInfo;

    /**
     * Builds the start intent for the push path: isPush makes onCreate load the comment from the
     * server, and from picks the back target in onClick (1 opens TujiDetailActivity, anything else
     * NewsInfoActivity).
     */
    public static Intent newIntent(Context context, int from, int tId, int replyId) {
        Intent intent = new Intent(context, NewsDiscussInfoActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("tId", tId);
        intent.putExtra("rId", replyId);
        intent.putExtra("isPush", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mynews_infomain_layout);

        PacyLogUtils.i("进入楼中楼---");

        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);

        StatusBarUtil.setLightMode(this);
        // Hides the shared placeholder layout from the content view.
        findViewById(R.id.default_layout).setVisibility(View.GONE);

        // Order matters: initTool builds the reply bar and initView builds listTool1 and the
        // adapter, both used by initBeanInfo, and initHandler must run before loadPushData posts
        // to lvhandler.
        initTool();
        initView();
        initHandler();
        // The push ids are read after the helpers exist and before loadPushData, which sends tId
        // and rId.
        isPush = getIntent().getBooleanExtra("isPush", false);
        if (isPush) {
            tId = getIntent().getIntExtra("tId", 0);
            rId = getIntent().getIntExtra("rId", 0);
            from = getIntent().getIntExtra("from", 0);
            // Stored as text as well so the request builders work the same on both start paths.
            replyIDFlag = rId + "";
            newsId = tId + "";
            loadPushData();
        } else {
            // The adapter is attached only once bean and data are filled; on the push path this
            // waits for loadPushData's success.
            initBeanInfo();
            lv.setAdapter(adapter);
        }


    }

    /**
     * Set only on the push path; tId and from are also used by the back button there.
     */
    private boolean isPush;
    private int tId;
    private int rId;
    private int from;

    @Override
    protected void onResume() {
        super.onResume();
        replyBottomTool.setCurrent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Later starts redraw the rows so the like icon, which getView reads again from NewsDao,
        // is current after returning from another screen.
        if (startRefresh) {
            adapter.notifyDataSetChanged();
        }
        startRefresh = true;
    }

    /**
     * Creates the shared helpers and the reply bar; the submit callback checks the input and then
     * posts the reply.
     */
    public void initTool() {
        context = this;
        utils = new PublicUtils(NewsDiscussInfoActivity.this);
        newsDao = new NewsDao(context);
        dialog = new MyProgressDialog(NewsDiscussInfoActivity.this);

        bottomReplyLayout = (LinearLayout) findViewById(R.id.bottom);
        findViewById(R.id.location_layout).setVisibility(View.GONE);
        replyBottomTool = new ReplyBottomTool(context, false);
        replyBottomTool.setNewsFlag(true);
        replyBottomTool.set(bottomReplyLayout);
        replyBottomTool.setFromType(1);
        replyBottomTool.setTypeLou();
        replyBottomTool.getEditText().setHint("");
        // Checks run in order: not logged in opens the login screen, a failed phone check stops,
        // then the trimmed text must be non-empty and at most 1000 characters.
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {
            @Override
            public void onSubmit(String content, List<String> picUrlList) {
                if (!PublicUtils.isLogin()) {

                    Intent intent = new Intent(context, UsernameLoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                if (!PublicUtils.checkUserTelForReply(NewsDiscussInfoActivity.this))
                    return;
                //判断edittext是否为空
                if (replyBottomTool.edittext.getText().toString().trim()
                        .equals("")) {
                    CustomToast.showToast(context, "内容不能为空~");

                    return;
                }
                // Length is taken after trimming, so 1000 characters pass and 1001 are refused.
                if (replyBottomTool.edittext.getText().toString().trim().length() > 1000) {
                    CustomToast.showToast(context, "内容过长不超过1000");

                    return;
                }

                // A box holding nothing but the non-empty reply prefix is treated like an empty
                // one.
                if (replyBottomTool.edittext.getText().toString().trim()
                        .equals(huiufDemo)
                        && !huiufDemo.equals("")) {
                    CustomToast.showToast(context, "内容不能为空~");

                    return;
                }
                // The progress dialog shown here is closed by sendHandler on both success and
                // failure.
                dialog.show();
                HttpParamsTool.post(activity, discussCreatParams(), sendHandler);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // Closes the reply bar panels whenever the screen leaves view.
        replyBottomTool.hideAll();
    }

    /**
     * Requires a Serializable "bean" extra; the comment's own child list becomes data, and the
     * reply target starts as the comment's author.
     */
    public void initBeanInfo() {
        bean = (NewsBean) getIntent().getExtras().getSerializable("bean");
        data = bean.getList();
        newsId = getIntent().getStringExtra("newsId");
        replyIDFlag = bean.getReplyID();
        toUserIdFlag = bean.getUserId();

        try {
            // The server reports the total child count. With 20 or fewer, everything is already
            // here and paging is switched off. Otherwise the list is cut to the first page, so
            // that page 2 (the page after page1's start value) continues with no overlap.
            if (Integer.parseInt(bean.getChildCount()) <= 20) {
                isAll1 = true;
                listTool1.MyChangeFootView();
            } else {
                // Removes from the end down to index 20, so 25 entries lose indices 24 to 20 and
                // keep exactly 20, with no index shifting while removing.
                for (int i = data.size() - 1; i >= 20; i--) {
                    data.remove(i);
                }
            }
        } catch (Exception e) {
            // A child count that is not a number lands here: the list keeps what was passed in and
            // paging stays on.
            e.printStackTrace();
        }
        //这个是用来把回复对象带到楼中楼页面的文本框中
        if (getIntent().getStringExtra("useridflag") != null
                && !getIntent().getStringExtra("useridflag").equals("")
                && getIntent().getStringExtra("nickflag") != null
                && !getIntent().getStringExtra("nickflag").equals("")) {
            toUserIdFlag = getIntent().getStringExtra("useridflag");

            if (!getIntent().getStringExtra("useridflag").equals(
                    PublicUtils.getUserID())
                    && !getIntent().getStringExtra("useridflag").equals(
                    bean.getUserId())) {
                replyBottomTool.edittext.setText(SmileyParser.getInstances()
                        .addSmileySpansBySD("回复 "
                                        + getIntent().getStringExtra("nickflag")
                                        + "：",
                                false, 18));
                huiufDemo = replyBottomTool.edittext.getText().toString();
            }
        }

        // The "fabuzheId" extra may be absent, in which case it becomes "0" below.
        lastLouUserId = getIntent().getStringExtra("fabuzheId");

        //获取上一层的回复的内容
        NewsBean replyBean = (NewsBean) getIntent().getExtras().getSerializable("replyBean");

        //设置默认值
        String preUserId = "0";
        String preUserName = "";

        if (null != replyBean) {
            preUserId = replyBean.getUserId();
            preUserName = replyBean.getChildNick();
        }
        if (null == lastLouUserId) {
            lastLouUserId = "0";
        }


        // Any of these cases keeps the target on the comment's author: the previous user or author
        // is the current user or the comment's author, or no replyBean was passed.
        if (lastLouUserId.equals(PublicUtils.getUserID()) || replyBean == null || lastLouUserId.equals(bean.getUserId()) || preUserId.equals(bean.getUserId()) || PublicUtils.getUserID().equals(preUserId)) {
            //这个帖子是自己发的，或者是当前用户回复的层主，自己
            if (bean.getUserId().equals(PublicUtils.getUserID())) {
                huiufDemo = "";
                replyBottomTool.edittext.setHint(huiufDemo);
            } else {
                // The prefix is copied into the hint and huiufDemo is then cleared, so in this
                // branch the posted text carries no prefix.
                replyBottomTool.edittext.setText(SmileyParser.getInstances().addSmileySpansBySD("回复 " + bean.getNickName() + "：",
                        false, 18));
                huiufDemo = replyBottomTool.edittext.getText().toString();
                replyBottomTool.edittext.setHint(huiufDemo);
                huiufDemo = "";
            }
        } else {
            //点击回复别人的其他人，要回复给层主和目标的其他人的上级
            toUserIdFlag = lastLouUserId;
            // When the current user wrote the comment no prefix or hint is shown.
            if (bean.getUserId().equals(PublicUtils.getUserID())) {
                //是自己在当前页进行的回复操作
                huiufDemo = "";
                replyBottomTool.edittext.setHint(huiufDemo);
            } else {
                //不是自己在当前页进行的回复操作
                replyBottomTool.edittext.setText(SmileyParser.getInstances().addSmileySpansBySD("回复 " + preUserName + "：",
                        false, 18));
                huiufDemo = replyBottomTool.edittext.getText().toString();
                replyBottomTool.edittext.setHint(huiufDemo);
            }
        }

        // The box is emptied after the hint has been set, leaving only the hint visible; the
        // cursor goes to the end and the keyboard is asked to open.
        replyBottomTool.edittext.setText("");
        replyBottomTool.edittext.requestFocus();
        replyBottomTool.edittext.setSelection(replyBottomTool.edittext.getText().toString().length());
        ((InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(replyBottomTool.edittext, 0);
    }

    /**
     * Finds the views, hides the load and fail layouts, and wires the list to the footer helper,
     * the scroll loader and the adapter.
     */
    public void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_more = (ImageView) findViewById(R.id.btn_more);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情");

        btn_back.setOnClickListener(this);
        btn_more.setVisibility(View.GONE);

        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        layoutLoad.setVisibility(View.GONE);
        layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
        layoutFail.setVisibility(View.GONE);

        lv = (ListView) findViewById(R.id.listview);
        myMore1 = new MyMore1();

        listTool1 = new ListviewTool(lv, context);
        listTool1.MyChangeFootView2();

        inflater = LayoutInflater.from(context);
        adapter = new MyAdapter();

        lv.setOnScrollListener(myMore1);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }
        });

        // Any touch on the list hides the keyboard; returning false lets the list still scroll and
        // handle the touch.
        lv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (replyBottomTool != null) {
                    replyBottomTool.hideKeyBoard();
                }
                return false;
            }
        });
    }

    public void initHandler() {
        lvhandler = new PostHandler() {
            // Parses and appends the page before reopening flag1, so a scroll cannot start the
            // next load while the current one is still being added.
            public void onSuccess(String content) {
                super.onSuccess(content);
                lvSetListData(content);
                flag1 = true;
            }

            // On a load-more failure the footer is removed and page1 restored, so the next idle
            // scroll at the bottom asks for the same page again.
            public void onFailure(Throwable error) {
                PacyLogUtils.e("KKD");
                CustomToast.showToastError1(context);
                if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                }
                flag1 = true;
            }
        };

        // Code "1000" means the reply was saved, "1002" shows the message and clears the box, and
        // any other code shows the message when one is given.
        sendHandler = new PostHandler() {
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject ob = new JSONObject(content);
                    JSONObject MessageList = new JSONObject(
                            ob.getString("MessageList"));
                    String code = MessageList.optString("code", "");
                    String message = MessageList.optString("message", "");
                    if (code.equals("1000")) {
                        // The count is raised before anything else so the bean handed back on exit
                        // shows the new reply; a non-numeric count throws and ends in the error
                        // toast below.
                        bean.setChildCount(Integer.parseInt(bean.getChildCount()) + 1 + "");

                        utils.setMessageShow(content, "评论成功");
                        // The reply row is added at once only when isAll1 is true, meaning the
                        // list already holds the last page; otherwise no row is added here and the
                        // box is not cleared.
                        if (isAll1) {
                            NewsBean b = new NewsBean();

                            JSONObject serverInfo = ob.optJSONObject("ServerInfo");
                            JSONArray reply = serverInfo.optJSONArray("ReplyList");
                            if (reply != null && reply.length() > 0) {
                                JSONObject obRState = reply.optJSONObject(0);
                                if (obRState != null) {
                                    b.setIsEditPower(obRState.optInt("IsEditPower"));
                                    b.setReplyID(obRState.optString("ReplyID"));
                                    b.setUserName(obRState.optString("UserName"));
                                    b.setLou(obRState.optString("Lou"));
                                    b.setHasZan(obRState.optString("hasZan"));
                                    b.setReplyContent(obRState.optString("ReplyContent"));
                                    b.setUserId(obRState.optString("UserId"));
                                    b.setUserFace(obRState.optString("UserFace"));
                                    b.setNickName(obRState.optString("NickName"));
                                    b.setLevel(obRState.optString("Level"));
                                    b.setAddress(obRState.optString("Address"));
                                    b.setReplyTime(obRState.optString("ReplyTime"));
                                    b.setUserMedal(obRState.optString("UserMedal"));
                                }
                            }
                            // Author, nick, text and time are set from local data after the server
                            // fields, replacing any UserId the server sent.
                            b.setUserId(PublicUtils.getUserID());
                            b.setChildNick(PublicUtils.getRoleName());
                            // Built the same way as the posted content, and read before the box is
                            // cleared a few lines down.
                            b.setChildContent(huiufDemo + replyBottomTool.edittext.getText().toString().trim());
                            b.setChildShowTime(TimeTool.getTime(Tools.dateFormat(System.currentTimeMillis())));
                            data.add(b);
                            bean.setList(data);
                            // The bean is posted on the event bus only while its list has fewer
                            // than 20 entries, while TujiReplyAddEvent is posted for every locally
                            // added reply.
                            if (bean.getList() != null && bean.getList().size() < 20) {
                                EventBus.getDefault().post(bean);
                            }
                            EventBus.getDefault().post(new TujiReplyAddEvent());
                            adapter.notifyDataSetChanged();
                            replyBottomTool.edittext.setText("");
                        } else if (!TextUtils.isEmpty(message)) {
                            CustomToast.showToast(context, message);
                        }
                    } else if (code.equals("1002")) {
                        if (!TextUtils.isEmpty(message))
                            CustomToast.showToast(context, message);
                        replyBottomTool.edittext.setText("");
                    } else if (!TextUtils.isEmpty(message)) {
                        CustomToast.showToast(context, message);
                    }
                    // Closes the reply panels after any parsed result, whatever the code.
                    replyBottomTool.hideAll();
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToastError2(context);
                }

                // Kept in its own try so the dialog is closed even when parsing above failed.
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onFailure(Throwable error) {
                CustomToast.showToastError1(context);
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // On "1000" the like is stored in NewsDao under city, news, user and comment id, which
        // getView checks so the comment shows as liked the next time it is drawn.
        zanHandler = new PostHandler() {
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jo = new JSONObject(content.toString());
                    JSONObject mesLis = new JSONObject(
                            jo.getString("MessageList"));
                    if (mesLis.getString("code").equals("1000")) {
                        utils.setMessageShow(content, "点赞成功");

                        newsDao.discussZanInsert(PublicUtils.getCityId() + "", newsId, PublicUtils.getUserID(), replyIDFlag);
                    } else {
                        CustomToast.showToast(context, mesLis.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Does nothing, so the raised count and filled icon set by the click stay on screen.
            public void onFailure(Throwable error) {
            }
        };
    }

    /**
     * 楼中楼评论列表的参数
     */
    private String lvCreateParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("userName", PublicUtils.getUserName());
            json.put("siteID", PublicUtils.getCityId());
            json.put("replyId", Integer.parseInt(replyIDFlag));
            json.put("curPage", page1);
            json.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetChildrenReply", json);
    }

    /**
     * 楼中楼评论列表的请求数据处理
     */
    private void lvSetListData(String result) {
        int count = 0;
        PacyLogUtils.i("楼中楼回复列表======" + result);
        if (result != null && !result.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jArr = new JSONArray(jsonObject.getString("ServerInfo"));
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject json = jArr.optJSONObject(i);
                    // This local bean hides the field, so the top comment is not touched while
                    // parsing.
                    NewsBean bean = new NewsBean();
                    bean.setReplyID(json.optString("ReplyID"));
                    bean.setIsEditPower(json.optInt("IsEditPower"));
                    bean.setUserName(json.optString("UserName"));

                    // get is used for these four keys, so a missing one throws; entries added
                    // before it stay, and the catch ends paging.
                    bean.setUserId(json.get("UserId").toString());
                    bean.setChildNick(json.get("childNick").toString());
                    bean.setChildContent(json.get("childContent").toString());
                    bean.setChildShowTime(json.get("childShowTime").toString());
                    data.add(bean);
                    count++;
                }
                if (count < 20) {
                    isAll1 = true;
                    listTool1.MyChangeFootView();
                }

                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                isAll1 = true;
                listTool1.MyChangeFootView();
            }
        } else {
            isAll1 = true;
            listTool1.MyChangeFootView();
            CustomToast.showToastError2(context);
        }

    }

    /**
     * 楼中楼评论创建参数
     */
    private String discussCreatParams() {
        String recordDisc = "";
        JSONObject json = new JSONObject();
        try {
            json.put("replyID", Integer.parseInt(replyIDFlag));
            json.put("toUserID", toUserIdFlag);
            json.put("siteID", PublicUtils.getCityId());
            json.put("newsID", Integer.parseInt(newsId));
            recordDisc = huiufDemo
                    + replyBottomTool.edittext.getText().toString().trim();
            json.put("content", recordDisc);

            json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            json.put("userName", PublicUtils.getUserName());
            json.put("usiteID", Integer.parseInt(PublicUtils.getuSiteID()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        String p = Parameter.createnewsParam("PHSocket_SetCityNewsReplyInfo",
                json);
        PacyLogUtils.i("回复参数----" + p);
        return p;
    }

    /**
     * Builds the like request for the given comment id; flag is sent as the type, and this class
     * passes 1 on each call.
     */
    private String creatParams(int flag, String replyId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", flag);
            json.put("siteID", PublicUtils.getCityId());
            json.put("userID", Integer.parseInt(PublicUtils.getUserID()));

            json.put("newsID", Integer.parseInt(newsId));
            json.put("replyID", Integer.parseInt(replyId));
            json.put("nick", PublicUtils.getRoleName());
            json.put("usiteID", Integer.parseInt(PublicUtils.getuSiteID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String p = Parameter
                .createnewsParam("PHSocket_SetCityNewsReplyDing", json);
        return p;
    }

    /**
     * Loads the next page when scrolling comes to rest, paging is still open, no request is
     * running and the last item is visible.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isAll1) {
                if (flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    listTool1.addFootView();
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        flag1 = false;
                        flagMore1 = true;
                        pageFlag1 = page1;
                        // page1 is advanced only when rows exist, so with an empty list the same
                        // page1 is asked for again; with page1 at 1 and 20 rows, page 2 is
                        // requested.
                        if (data.size() != 0)
                            page1++;
                        HttpParamsTool.post(activity, lvCreateParams(), lvhandler);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

    }

    /**
     * Draws row i from data[i]; row 0 also carries the top comment from bean.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // At least one row is reported so the top comment still shows when there are no child
            // replies.
            if (data.size() != 0)
                return data.size();
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once and kept in a ViewHolder tag, since the list reuses row
            // views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_discuss_info_item,
                        null);
                holder = new ViewHolder();
                holder.topRelay = (RelativeLayout) convertView
                        .findViewById(R.id.top_relay);
                holder.pushReplyHeaderView = (PushReplyHeaderView) convertView.findViewById(R.id.pushReplyHeaderView);
                holder.replyRelay = (RelativeLayout) convertView
                        .findViewById(R.id.reply_relay);

                holder.midView = convertView.findViewById(R.id.mid_view);
                holder.bottomView = convertView.findViewById(R.id.bottom_view);

                holder.headImage = (SimpleDraweeView) convertView
                        .findViewById(R.id.head_image);
                holder.flagImage = (ImageView) convertView
                        .findViewById(R.id.flag_image);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.name_text);
                holder.levelText = (TextView) convertView
                        .findViewById(R.id.level_text);
                holder.medalImage1 = (SimpleDraweeView) convertView
                        .findViewById(R.id.medal_image1);
                holder.medalImage2 = (SimpleDraweeView) convertView
                        .findViewById(R.id.medal_image2);
                holder.medalImage3 = (SimpleDraweeView) convertView
                        .findViewById(R.id.medal_image3);
                holder.listDateText = (TextView) convertView
                        .findViewById(R.id.listdate_text);
                holder.listAddressText = (TextView) convertView.findViewById(R.id.listaddress_text);
                holder.listZanImage = (ImageView) convertView
                        .findViewById(R.id.listzan_image);
                holder.listZanText = (TextView) convertView
                        .findViewById(R.id.listzan_text);
                holder.listDiscussImage = (ImageView) convertView
                        .findViewById(R.id.listdiscuss_image);
                holder.infoText = (TextView) convertView
                        .findViewById(R.id.info_text);
                holder.replyName = (TextView) convertView.findViewById(R.id.reply_name);
                holder.replyText = (TextView) convertView
                        .findViewById(R.id.reply_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset on every bind because a reused view may come from row 0 on the push path.
            holder.pushReplyHeaderView.setVisibility(View.GONE);
            if (position == 0) {
                if (isPush) {
                    holder.pushReplyHeaderView.setVisibility(View.VISIBLE);
                    holder.pushReplyHeaderView.initDataByUi(bean.getTitle(), bean.getWapSiteName() + " " + TimeTool.getTime(bean.getShowTime()));
                    holder.pushReplyHeaderView.setCallBack(() -> btn_back.performClick());
                }

                holder.topRelay.setVisibility(View.VISIBLE);
                // The bottom separator on row 0 is shown only when it is also the last row, that
                // is when data has zero or one entry.
                if (data.size() != 0) {
                    holder.midView.setVisibility(View.VISIBLE);
                    holder.replyRelay.setVisibility(View.VISIBLE);
                    if (data.size() == 1)
                        holder.bottomView.setVisibility(View.VISIBLE);
                    else
                        holder.bottomView.setVisibility(View.GONE);
                } else {
                    holder.midView.setVisibility(View.GONE);
                    holder.replyRelay.setVisibility(View.GONE);
                    holder.bottomView.setVisibility(View.VISIBLE);
                }

                //用户头像
                ImageLoaderTools.display(bean.getUserFace(), holder.headImage);
                holder.headImage.setOnClickListener(NewsDiscussInfoActivity.this);
                //用户名
                holder.nameText.setText(bean.getNickName());
                holder.nameText.setOnClickListener(NewsDiscussInfoActivity.this);
                //用户等级
                PublicUtils.setLevelBg(holder.levelText,bean.getLevel());

                //用户勋章
                holder.medalImage1.setVisibility(View.GONE);
                holder.medalImage2.setVisibility(View.GONE);
                holder.medalImage3.setVisibility(View.GONE);
                // The medal string is split on commas by Tools.imageMethod2; the first up to three
                // entries fill the three slots in order, and an empty first entry leaves them all
                // hidden.
                String medalStr = bean.getUserMedal();
                String[] urls;
                if (!medalStr.equals("")) {
                    urls = Tools.imageMethod2(medalStr, ',');
                    if (!urls[0].equals("")) {
                        ImageLoaderTools.display(urls[0], holder.medalImage1);
                        holder.medalImage1.setVisibility(View.VISIBLE);
                        if (urls.length >= 2) {
                            ImageLoaderTools.display(urls[1], holder.medalImage2);
                            holder.medalImage2.setVisibility(View.VISIBLE);
                            if (urls.length >= 3) {
                                ImageLoaderTools.display(urls[2], holder.medalImage3);
                                holder.medalImage3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                //详细日期处理
                holder.listDateText.setText(TimeTool.getTime(bean
                        .getReplyTime()));
                //地址
                holder.listAddressText.setText(bean.getAddress());
                //点赞
                holder.listZanText.setText(bean.getDing());
                holder.infoText
                        .setText(SmileyParser.getInstances().addSmileySpansBySD(
                                bean.getReplyContent(), false, 18));
                //长按
                holder.infoText.setOnLongClickListener(new MyOnLongClickListener(bean, false,position));
                // The comment counts as liked if the bean says so or NewsDao holds a like record
                // for this user.
                if (bean.isZan()
                        || newsDao.isNewsDiscussZan(newsId,
                        PublicUtils.getUserID(), replyIDFlag)) {
                    holder.listZanImage
                            .setImageResource(R.drawable.ccoo_icon_zan_1);
                } else {
                    holder.listZanImage
                            .setImageResource(R.drawable.ccoo_icon_zan);
                }
                // Optimistic like: the count and icon change at once through
                // PublicUtils.addZanNum, the bean is marked liked so a second tap only shows a
                // toast, and then the request is sent.
                holder.listZanText.setOnClickListener(v -> {
                    if (PublicUtils.isCanConnect(context)) {
                        if (bean.isZan()
                                || newsDao.isNewsDiscussZan(newsId,
                                PublicUtils.getUserID(), replyIDFlag)) {
                            CustomToast.showToast(context, "您已点过赞啦~");
                        } else {
                            holder.listZanText
                                    .setText(PublicUtils.addZanNum(Integer
                                            .parseInt(bean.getDing())) + "");
                            holder.listZanImage
                                    .setImageResource(R.drawable.ccoo_icon_zan_1);
                            bean.setDing(PublicUtils.addZanNum(Integer
                                    .parseInt(bean.getDing())) + "");
                            bean.setZan(true);
                            utils.startAnim(holder.listZanImage);
                            HttpParamsTool.post(activity, creatParams(1, replyIDFlag),
                                    zanHandler);
                        }

                    }
                });
                // Same steps as the counter's listener, so the icon and the count both act as the
                // like button.
                holder.listZanImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PublicUtils.isCanConnect(context)) {
                            if (bean.isZan()
                                    || newsDao.isNewsDiscussZan(newsId,
                                    PublicUtils.getUserID(), replyIDFlag)) {
                                CustomToast.showToast(context, "您已点过赞啦~");
                            } else {
                                holder.listZanText
                                        .setText(PublicUtils.addZanNum(Integer
                                                .parseInt(bean.getDing())) + "");
                                holder.listZanImage
                                        .setImageResource(R.drawable.ccoo_icon_zan_1);
                                bean.setDing(PublicUtils.addZanNum(Integer
                                        .parseInt(bean.getDing())) + "");
                                bean.setZan(true);
                                utils.startAnim(holder.listZanImage);
                                HttpParamsTool.post(activity, creatParams(1, replyIDFlag),
                                        zanHandler);

                            }
                        }
                    }
                });
                // Routes the reply icon to onClick, which points the reply bar at the comment's
                // author.
                holder.listDiscussImage
                        .setOnClickListener(NewsDiscussInfoActivity.this);
            } else {
                // Rows after the first hide the top comment section, and only the last row shows
                // the bottom separator.
                if (position == data.size() - 1) {
                    holder.topRelay.setVisibility(View.GONE);
                    holder.replyRelay.setVisibility(View.VISIBLE);
                    holder.bottomView.setVisibility(View.VISIBLE);
                } else {
                    holder.topRelay.setVisibility(View.GONE);
                    holder.replyRelay.setVisibility(View.VISIBLE);
                    holder.bottomView.setVisibility(View.GONE);
                }
            }


            // Checked again here because data may be empty or cleared to null.
            if (data == null || data.size() == 0) {
                holder.replyRelay.setVisibility(View.GONE);
            } else {
                holder.replyRelay.setVisibility(View.VISIBLE);

                // The row text is the nick, then a colon and the content, then two spaces and the
                // time, each part styled by styleText before smileys are added.
                String n = data.get(position).getChildNick();
                String i = "：" + data.get(position).getChildContent();
                String d = "  " + TimeTool.getTime(data.get(position).getChildShowTime());
                SpannableString str = styleText(n, i, d);
                holder.replyText.setText(SmileyParser.getInstances()
                        .addSmileySpansBySD(str, false, 18), TextView.BufferType.SPANNABLE);
                holder.replyText.setLineSpacing(2f, 1f);
                // isLou true makes the menu copy and edit the child reply's ChildContent.
                holder.replyText.setOnLongClickListener(new MyOnLongClickListener(data.get(position), true,position));
            }


            // Switches the reply target to this row's author, saving the draft for the old target
            // and restoring the one for the new target.
            holder.replyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: with "hi" typed for user 5, tapping a row by user 7 stores {5:
                    // "hi"} and fills the box with 7's saved draft, or "" if none.
                    replyTempMap.put(toUserIdFlag, replyBottomTool.edittext.getText().toString());
                    String tempStr = replyTempMap.containsKey(data.get(position).getUserId()) ? replyTempMap.get(data.get(position).getUserId()) : "";
                    toUserIdFlag = data.get(position).getUserId();

                    // lastLouUserId now names the new target as well, and the next switch saves
                    // the draft under this user.
                    lastLouUserId = toUserIdFlag;

                    PacyLogUtils.i("perantId=" + data.get(position).getUserId() + "\nchildId=" + bean.getUserId() + "\nmyId=" + PublicUtils.getUserID());
                    // Replying to someone else sets a prefix naming them; replying to oneself
                    // clears both the prefix and the box.
                    if (!data.get(position).getUserId().equals(PublicUtils.getUserID())) {
                        replyBottomTool.edittext.setText(SmileyParser.getInstances()
                                .addSmileySpansBySD("回复 "
                                                + data.get(position).getChildNick() + "：",
                                        false, 18));
                        huiufDemo = replyBottomTool.edittext.getText().toString();

                    } else {
                        huiufDemo = "";
                        replyBottomTool.edittext.setText("");

                    }
                    replyBottomTool.edittext.setHint(huiufDemo);
                    // The box is emptied and the draft appended, so the prefix shows only as the
                    // hint while huiufDemo still holds it for posting.
                    replyBottomTool.edittext.setText("");
                    replyBottomTool.edittext.append(SmileyParser.getInstances().addSmileySpansBySD(tempStr, false, 18));
                    replyBottomTool.edittext.requestFocus();
                    replyBottomTool.edittext.setSelection(replyBottomTool.edittext.getText().toString().length());
                    ((InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(replyBottomTool.edittext, 0);

                }
            });

            // Opens the row author's profile; a user id that is not a number shows the id error
            // toast.
            holder.replyName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, MyPageMainActivity.class);
                        intent.putExtra("UID", Integer.parseInt(data.get(position).getUserId()));
                        intent.putExtra("flag", "城事");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        CustomToast.showToastUserIdError(context);
                    }
                }
            });
            return convertView;
        }

    }

    class ViewHolder {
        RelativeLayout topRelay;
        RelativeLayout replyRelay;
        PushReplyHeaderView pushReplyHeaderView;
        View midView;
        View bottomView;

        SimpleDraweeView headImage;
        ImageView flagImage;
        TextView nameText;
        TextView levelText;
        SimpleDraweeView medalImage1;
        SimpleDraweeView medalImage2;
        SimpleDraweeView medalImage3;
        TextView listDateText;
        TextView listAddressText;
        ImageView listZanImage;
        TextView listZanText;
        ImageView listDiscussImage;
        TextView infoText;

        TextView replyName;
        TextView replyText;

    }

    /**
     * Covers the three joined parts with three touching spans; for a nick of 3 characters and a
     * second part of 3, the spans are [0,3), [3,6) and from 6 to the end. getView passes the
     * content part as the second argument.
     */
    public SpannableString styleText(String nick, String time, String date) {
// 总文本
        String allStr = nick + time + date;

// 待处理文本
        SpannableString str = new SpannableString(allStr);

// 需要处理的文本1
        TextAppearanceSpan span1 = new TextAppearanceSpan(context, R.style.reply_namestyle);
        str.setSpan(span1, 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

// 需要处理的文本2
        TextAppearanceSpan span2 = new TextAppearanceSpan(context, R.style.reply_infostyle);
        str.setSpan(span2, nick.length(), nick.length()+time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

// 需要处理的文本3
        TextAppearanceSpan span3 = new TextAppearanceSpan(context, R.style.reply_datestyle);
        str.setSpan(span3, nick.length()+time.length(), nick.length()+time.length()+date.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return str;
    }
    /**
     * Any key first closes the reply bar panels, then normal key handling runs, so back still
     * leaves the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (replyBottomTool != null) {
            replyBottomTool.hideAll();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the back button, the top comment's avatar and name, and its reply icon.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_back:
            case com.zalteno.ccoocity.ui.R.id.back_text:
                // On the push path there is no caller screen, so the parent item's screen is
                // opened with tId as its id and this one closes.
                if (isPush) {
                    if (from == 1) {
                        intent = new Intent(context, TujiDetailActivity.class);
                    }else{
                        intent = new Intent(context, NewsInfoActivity.class);
                    }
                    intent.putExtra("id", tId+"");
                    startActivity(intent);
                    finish();
                } else {
                    // Otherwise result code 2 hands the bean, with its raised child count and
                    // local rows, back to the screen that started this one.
                    intent = new Intent(context, NewsInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    setResult(2, intent);
                    ((InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    replyBottomTool.edittext.getWindowToken(), 0);
                    if (replyBottomTool != null) {
                        replyBottomTool.hideAll();
                    }
                    finish();
                }
                break;

            case R.id.name_text:
            case R.id.head_image:
                // Opens the comment author's profile when logged in, or the login screen
                // otherwise.
                if (PublicUtils.isLogin()) {
                    try {
                        intent = new Intent(context, MyPageMainActivity.class);
                        intent.putExtra("UID", Integer.parseInt(bean.getUserId()));
                        intent.putExtra("flag", "城事");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        CustomToast.showToastUserIdError(context);
                    }
                } else {
                    Intent intent2 = new Intent(context, UsernameLoginActivity.class);
                    context.startActivity(intent2);
                }
                break;
            // Points replies at the comment's author; the prefix is shown only as the hint and
            // huiufDemo is cleared, so posts carry no prefix.
            case R.id.listdiscuss_image:

                //检查给评论人是否是自己
                if (PublicUtils.isLogin()) {
                    if (!(bean.getUserId().equals(PublicUtils.getUserID()))) {//非自己
                        replyBottomTool.edittext.setText(SmileyParser.getInstances()
                                .addSmileySpansBySD("回复 " + bean.getNickName() + "：",
                                        false, 18));
                        huifuHint = replyBottomTool.edittext.getText().toString();
                        replyBottomTool.edittext.setHint(huifuHint);
                    } else {//自己
                        replyBottomTool.edittext.setHint("");
                    }

                    toUserIdFlag = bean.getUserId();

                    replyBottomTool.edittext.setText("");
                    huiufDemo = "";
                    replyBottomTool.edittext.requestFocus();
                    replyBottomTool.edittext.setSelection(replyBottomTool.edittext.getText().toString().length());
                    ((InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(replyBottomTool.edittext, 0);
                } else {
                    Intent intent2 = new Intent(context,
                            UsernameLoginActivity.class);
                    context.startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops references to helpers, handlers, the list data and the bean before the base class
     * teardown.
     */
    @Override
    protected void onDestroy() {
        utils = null;
        newsDao = null;
        inflater = null;
        dialog = null;
        lv = null;
        lvhandler = null;
        data = null;
        myMore1 = null;
        listTool1 = null;
        adapter = null;
        sendHandler = null;
        zanHandler = null;
        bean = null;
        super.onDestroy();
    }

    /**
     * Captures the bean, the kind of text and the row at bind time, and on a long press copies
     * them into the activity fields read by the menu.
     */
    class MyOnLongClickListener implements View.OnLongClickListener {
        NewsBean newsBean;
        boolean isLou;
        private int longClickPos = 0;
        public MyOnLongClickListener(NewsBean newsBean, boolean isLou, int pos) {
            this.newsBean = newsBean;
            this.isLou = isLou;
            longClickPos = pos;
        }

        @Override
        public boolean onLongClick(View v) {
            if (newsBean != null) {
                longClickTiebaReplyInfo = newsBean;
                longClickPosition = longClickPos;
                longClickIsLou = isLou;
                showLongClickPop(v, newsBean);
            }
            // Returning true consumes the long click, so no click follows it.
            return true;
        }
    }

    /**
     * Copy is always offered; edit is added only when the server granted edit power (IsEditPower
     * 1) for that reply.
     */
    private void showLongClickPop(View v, NewsBean newsBean) {
        List<OptionMenu> menuItems = new ArrayList<>();
        menuItems.add(new OptionMenu("复制"));
        if (newsBean.getIsEditPower() == 1) {
            menuItems.add(new OptionMenu("编辑"));
        }
        PopupMenuView popupMenuView = new PopupMenuView(activity);
        popupMenuView.setOrientation(LinearLayout.HORIZONTAL);
        popupMenuView.setMenuItems(menuItems);
        popupMenuView.setOnMenuClickListener((position, menuItem) -> {
            if (longClickTiebaReplyInfo == null)
                return true;
            // Matches on the titles added above, so a label changed in one place must be changed
            // in the other.
            switch (menuItem.getTitle().toString()) {
                case "复制":
                    if (longClickIsLou)
                        PublicUtils.copy(activity, longClickTiebaReplyInfo.getChildContent());
                    else
                        PublicUtils.copy(activity, longClickTiebaReplyInfo.getReplyContent());
                    CustomToast.showToast(activity, "复制成功！");
                    break;
                case "编辑":
                    modifyDialog(longClickTiebaReplyInfo, longClickIsLou);
                    break;
            }
            return true;
        });

        popupMenuView.show(v);
    }

    //创建编辑对话框
    private void modifyDialog(NewsBean newsBean, boolean isLou) {
        if (newsBean.getIsEditPower() != 1){
            //没有编辑权限
            return;
        }
        String content = isLou ? newsBean.getChildContent() : newsBean.getReplyContent();
        ReplyEditDialog replyEditDialog = new ReplyEditDialog(activity, content);
        replyEditDialog.setCallback(new ReplyEditDialog.Callback() {
            @Override
            public void confirm(ReplyEditDialog dialog, String msg) {
                modify(msg, dialog, newsBean, isLou);

            }

            @Override
            public void cancel() {

            }
        });
        replyEditDialog.show();

    }

    //发送修改的评论
    private void modify(String msg, ReplyEditDialog dialog, NewsBean newsBean, boolean isLou) {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", PublicUtils.getUserIDInt());
            json.put("siteID", PublicUtils.getCityId());
            json.put("userName", PublicUtils.getUserName());
            json.put("replyID", Integer.parseInt(newsBean.getReplyID()));
            json.put("newsID", Integer.parseInt(newsId));
            json.put("content", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_EditCityNewsReplyInfo", json);
        showPb();
        HttpParamsTool.post(activity, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissPb();
                CommonResult commonResult = CommonResult.parserStatus(result);
                if (commonResult.success()) {
                    dialog.dismiss();
                    if (isLou) {
                        newsBean.setChildContent(msg);
                    } else {
                        newsBean.setReplyContent(msg);
                    }
                    EventBus.getDefault().post(newsBean);
                    adapter.notifyDataSetChanged();
                }
                CustomToast.showToast(activity, commonResult.getMsg());
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissPb();
                PublicUtils.showConnectFail(activity, t);
            }
        });
    }

    /**
     * A separate progress dialog, made on first use, for edits only.
     */
    private MyProgressDialog myProgressDialog;

    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    private void dismissPb() {
        if (myProgressDialog != null) myProgressDialog.dismiss();
    }

    /**
     * Fetches the news item and the comment for the push path; without a bean it shows an error
     * and closes, otherwise it shows the list and asks directly for the first page of child
     * replies.
     */
    private void loadPushData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("newsID", tId);
            jsonObject.put("replyID", rId);
            jsonObject.put("userID", PublicUtils.getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetCityReplyInfo_Base", jsonObject);
        HttpParamsTool.post(activity, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                parseJson(result);
                if (bean == null) {
                    toastAndFinish("数据出错了~");
                } else {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.GONE);
                    lv.setAdapter(adapter);

                    listTool1.addFootView();
                    flag1 = false;
                    flagMore1 = true;
                    // Both set to 1, so a failed first request rolls back to page 1; the flags
                    // mirror what MyMore1 sets for a load.
                    pageFlag1 = page1 = 1;
                    HttpParamsTool.post(activity, lvCreateParams(), lvhandler);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                PublicUtils.showConnectFail(activity, t);
                // The fail layout is shown in place of the list when the request itself fails.
                layoutFail.setVisibility(View.VISIBLE);
                layoutLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds bean from the first NewsInfo entry and then from the first ReplyList entry; parse
     * errors are caught, so bean stays null only when the error comes before it is created.
     */
    private void parseJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject serverInfo = jsonObject.optJSONObject("ServerInfo");
            if (serverInfo != null) {
                JSONArray newsInfo = serverInfo.optJSONArray("NewsInfo");
                if (newsInfo != null && newsInfo.length() > 0) {
                    JSONObject obj = newsInfo.optJSONObject(0);
                    bean = new NewsBean();
                    bean.setNewsID(obj.optString("NewsID"));
                    bean.setTitle(obj.optString("Title"));
                    bean.setShowTime(obj.optString("ShowTime"));
                    bean.setBrowse(obj.optString("Browse"));
                    bean.setDing(obj.optString("Ding"));
                    bean.setReplyNum(obj.optString("ReplyNum"));
                    bean.setWapSiteName(obj.optString("wapSiteName"));
                    // getString throws when the key is missing; bean already exists then, so
                    // loadPushData goes on with the later fields unset.
                    bean.setHasZan(obj.getString("hasZan"));

                    bean.setZwNavId(obj.optString("ZwNavId"));
                    bean.setZwUrl(obj.optString("ZwUrl"));
                    bean.setZwInfo(obj.optString("ZwInfo"));
                    bean.setZwInfoUrl(obj.optString("ZwInfoUrl"));
                    bean.setZwInfoNavId(obj.optString("ZwInfoNavId"));

                    //分享来的新闻相关
                    bean.setIsShareChannel(obj.optInt("IsShareChannel"));
                    bean.setShareChannelUserId(obj.optInt("ShareChannelUserId"));
                    bean.setShareChannelUserName(obj.getString("ShareChannelUserName"));
                    bean.setShareChannelUserNick(obj.optString("ShareChannelUserNick"));
                    bean.setShareChannelUserFace(obj.optString("ShareChannelUserFace"));
                    bean.setShareChannelUserHref(obj.optString("ShareChannelUserHref"));
                    bean.setShareChannelDesc(obj.optString("ShareChannelDesc"));
                    bean.setIsShareChannelUserFan(obj.optInt("IsShareChannelUserFan"));
                    JSONArray replyList = serverInfo.optJSONArray("ReplyList");
                    if (replyList != null && replyList.length() > 0) {
                        JSONObject rObj = replyList.optJSONObject(0);

                        if (rObj != null) {
                            bean.setIsEditPower(rObj.optInt("IsEditPower"));
                            bean.setReplyID(rObj.optString("ReplyID"));
                            bean.setParentID(rObj.optString("ParentID"));
                            bean.setUserId(rObj.optString("UserId"));
                            bean.setUserName(rObj.optString("UserName"));
                            bean.setUserFace(rObj.optString("UserFace"));
                            bean.setNickName(rObj.optString("NickName"));
                            bean.setLevel(rObj.optString("Level"));
                            bean.setUserMedal(rObj.optString("UserMedal"));
                            bean.setReplyTime(rObj.optString("ReplyTime"));
                            bean.setAddress(rObj.optString("Address"));
                            // Ding and ReplyNum from the reply replace the news values set above,
                            // so the counts drawn are the comment's.
                            bean.setDing(rObj.optString("Ding"));
                            bean.setReplyContent(rObj.optString("ReplyContent"));
                            bean.setReplyNum(rObj.optString("ReplyNum"));
                            bean.setLou(rObj.optString("Lou"));
                            // The comment counts as liked only when hasZan is exactly "1".
                            bean.setZan(rObj.optString("hasZan").equals("1"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
