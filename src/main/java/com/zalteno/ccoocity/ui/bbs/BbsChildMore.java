/*
 * Shows one floor of a forum topic with its nested replies, and lets the user add, like, copy and
 * edit replies there. The floor (info) comes either from the launching intent or, when the isPush
 * extra is set, from a request in loadPushData that parseInfoData reads. In both cases set() and
 * addVideoLayout draw the header, then requestReplayList pages the nested replies into data, which
 * MyAdapter renders. Posting runs from the bottom reply bar through requestHuitie,
 * creatParamsHuitie and parseHuitieResult. That last step appends a local copy to data and tmpList
 * and posts the updated floor on the default EventBus.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.BbsZhengZeTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsChildInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.FaceTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PointTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.view.ListviewChild;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.PushReplyHeaderView;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.web.VideoH5Activity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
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
 * 论坛楼中楼回复页面
 */
public class BbsChildMore extends BaseActivity {

    /**
     * Used to show the soft keyboard when the reply field takes focus, and to hide it after a
     * reply is posted.
     */
    private InputMethodManager imm;
    private TextView lou, time, name, zanNum;
    SimpleDraweeView imageTou;
    /**
     * Prefix such as "回复  name:" that creatParamsHuitie puts before the typed text. onSubmit
     * strips it when testing for an empty reply. It is reset to empty after a successful post or
     * when the target is the floor itself.
     */
    private String huiCon = "";
    /**
     * Key under which clickContent saves the unsent draft before switching targets. It holds the
     * user name of the reply being answered, or empty when the floor is the target.
     */
    private String lastLouUserId = "0";

    /**
     * Filled by parseInfoData from TopicInfo on the push path and handed to pushReplyHeaderView
     * once the floor has loaded.
     */
    private String hintTxt;
    private String pushTitle;
    /**
     * Read once in onCreate. It decides both how info is obtained and whether back opens the topic
     * page before finishing.
     */
    private boolean isPush;
    /**
     * The floor being viewed. set(), dianzan and the edit flow read or change it.
     * parseHuitieResult fills its Info1 and Info2 slots with new replies while they are empty, and
     * MyAdapter draws Info2 at row 1 when present.
     */
    private BbsHuifuInfo info;

    private PushReplyHeaderView pushReplyHeaderView;
    private MyProgressDialog dialog;
    private SimpleDraweeView medal_image1, medal_image2, medal_image3;//勋章照片
    private LinearLayout gifLay, videoLl;//表情图标布局,视频播放布局

    /**
     * Sent as curPage. The more button raises it before the request, and listHandler lowers it
     * again on failure so the same page can be asked for again.
     */
    private int page = 1;
    /**
     * Sent as pageSize. parserResult separately subtracts a fixed 20 from count for each loaded
     * page.
     */
    private int pagesize = 20;
    /**
     * Set in onCreate to count when count is 2 or less, otherwise to 2.
     */
    private int size = 0;
    /**
     * Topic id, from the id extra or from tId on the push path. It is sent with every request here
     * and passed to the topic page when back is pressed on the push path.
     */
    private int topicid;
    /**
     * Comes from the replyid extra, or from rId when pushed, and becomes -1 if parsing the lou or
     * replyid extra fails. It is sent as replyID both when posting a reply and when editing the
     * floor.
     */
    private int replyid;//回复Id,用以输入评论

    private MyAdapter adapter;
    private ListviewChild listview;
    private View zan_tv_iv;//点赞
    private ImageView back;
    private TextView title;
    private ReplyBottomTool replyBottomTool;
    private LinearLayout bottomReplyLayout;
    private EditText editText;
    /**
     * demo is the hint text from the caller, bool equal to "1" makes set() open the keyboard, and
     * user is sent as replyUser when posting.
     */
    private String demo = "";
    private String bool = "";
    private String louname = "";
    private String user = "";

    private View layout_load, layout_fail;
    private LinearLayout load;
    private TextView full, click;
    private View listzan_image;//点赞icon
    private LinearLayout layDong;
    private int cityid;
    private View discuss_image;//评论icon
    /**
     * count starts as the floor's reply total and parserResult lowers it by 20 per loaded page to
     * label the more button. louInt is the floor number sent as replyUserLou.
     */
    private int count, louInt;
    private int supostion;
    /**
     * suname and sutime are captured in onSubmit, read back by parseHuitieResult for the reply
     * object it posts, and then reset to null together with sucontent.
     */
    private String sucontent, suname, sutime;
    private TextView dengji;

    private View loadAndFailView;//初始布局：加载中和加载失败
    /**
     * Rows shown by MyAdapter: server rows in the order they arrived, then any locally added
     * replies.
     */
    private List<BbsChildInfo> data = new ArrayList<BbsChildInfo>();
    /**
     * Unsent drafts keyed by the user name they were addressed to, so switching targets in
     * clickContent keeps each draft. The empty key holds the draft for the floor.
     */
    private Map<String, String> replyTempMap = new HashMap<>();
    /**
     * Draft that clickContent restores into the field; empty when none was saved for the new
     * target.
     */
    private String lastReplyMsg = "";

    /**
     * Style extra. A value of 1 keeps all medal icons hidden in addModal.
     */
    private int Style = 0;
    //本地临时添加的回复
    private List<BbsChildInfo> tmpList = new ArrayList<BbsChildInfo>();

    /**
     * Holds the activity only through a weak reference. onDestroy clears its queue and nulls the
     * field.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Builds the reply bar and header views, then branches on the isPush extra. A pushed launch
     * fetches the floor first and draws after the response. A normal launch reads the floor from
     * the extras and draws at once. Both paths end in requestReplayList for page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PacyLogUtils.i( "进入论坛楼中楼---");
        setContentView(R.layout.bbs_activity_child);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);

        pushReplyHeaderView = findViewById(R.id.pushReplyHeaderView);
        bottomReplyLayout = findViewById(R.id.bottom);
        // ReplyBottomTool owns the input field, emoji panel and submit button inside the bottom
        // layout. Here it is set up through setTypeLou with its location row hidden.
        replyBottomTool = new ReplyBottomTool(this, false);
        replyBottomTool.set(bottomReplyLayout);
        replyBottomTool.setFromType(1);
        replyBottomTool.setTypeLou();
        replyBottomTool.hideLocationLayout();
        editText = replyBottomTool.getEditText();
        // Checks run in order: login, the PublicUtils reply phone check, length, then two
        // emptiness tests. Only when all of them pass is the progress dialog shown and
        // requestHuitie called.
        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {
            @Override
            public void onSubmit(String content, List<String> photoPath) {
                // An empty stored UserName counts as not logged in. The user is sent to the login
                // screen and nothing is posted.
                if (PreferencesManager.getString("loginuser", "UserName", "").equals("")) {
                    CustomToast.showToast(BbsChildMore.this, "请先登录~", 0);
                    startActivity(new Intent(BbsChildMore.this, UsernameLoginActivity.class));
                } else {
                    if (!PublicUtils.checkUserTelForReply(BbsChildMore.this)) {
                        return;
                    }
                    // The 1000 limit counts the field text only. The huiCon prefix is added later
                    // in creatParamsHuitie and is not part of this count.
                    if (editText.getText().toString().length() > 1000) {
                        CustomToast.showToast(BbsChildMore.this, "回复内容过多,最多1000字");
                    } else if (TextUtils.isEmpty(editText.getText().toString().replace(huiCon, "").trim())) {
                        CustomToast.showToast(BbsChildMore.this, "请说点什么吧~");
                    } else {
                        // Second emptiness test with every space and newline removed, not only
                        // those at the ends.
                        if (editText.getText().toString().replace(huiCon, "").replace(" ", "").replace("\n", "").length() == 0) {
                            CustomToast.showToast(BbsChildMore.this, "请填写内容");
                        } else {
                            dialog.showProgressDialog();
                            // 请求网络
                            suname = PreferencesManager.getString("loginuser", "RoleName", "游客");
                            // suname and sutime fix the sender name and send time at submit;
                            // parseHuitieResult copies them into the reply object it posts after
                            // success.
                            sucontent = editText.getText().toString();
                            // The pattern puts two spaces between the date and the time.
                            sutime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", new Date()).toString();
                            requestHuitie();
                        }
                    }
                }
            }
        });
        replyBottomTool.getMessageView().setVisibility(View.GONE);

        // Returning false lets the EditText still handle the touch itself after the cursor is
        // shown and the message view hidden.
        replyBottomTool.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.setCursorVisible(true);
                replyBottomTool.getMessageView().setVisibility(View.GONE);
                return false;
            }
        });

        title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_more).setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.btn_back);
        name = (TextView) findViewById(R.id.name);
        zanNum = (TextView) findViewById(R.id.listzan_text);
        zan_tv_iv = findViewById(R.id.zan_tv_iv);
        listzan_image = findViewById(R.id.listzan_image);
        discuss_image = findViewById(R.id.discuss_image);
        dengji = (TextView) findViewById(R.id.dengji);
        time = (TextView) findViewById(R.id.time);
        lou = (TextView) findViewById(R.id.lou);
        medal_image1 = (SimpleDraweeView) findViewById(R.id.medal_image1);
        medal_image2 = (SimpleDraweeView) findViewById(R.id.medal_image2);
        medal_image3 = (SimpleDraweeView) findViewById(R.id.medal_image3);
        layDong = (LinearLayout) findViewById(R.id.dongLayout);
        listview = (ListviewChild) findViewById(R.id.listview);
        load = (LinearLayout) findViewById(R.id.ll_load);
        full = (TextView) findViewById(R.id.tv_full);
        click = (TextView) findViewById(R.id.tv_click);
        gifLay = (LinearLayout) findViewById(R.id.gif_lay);
        imageTou = (SimpleDraweeView) findViewById(R.id.image_tou);
        videoLl = findViewById(R.id.videoLl);

        loadAndFailView = findViewById(R.id.loadAndFailView);
        layout_load = findViewById(R.id.layout_load);
        layout_fail = findViewById(R.id.layout_fail);
        // Tapping the failure view swaps back to the loading view and repeats the push request.
        // The view is only shown on the push path, because loadAndFailView is hidden on a normal
        // launch.
        layout_fail.setOnClickListener(v -> {
            layout_load.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            loadPushData();

        });
        // City id read once. creatParams and creatParamsHuitie send it as siteID.
        cityid = PublicUtils.getCityId();
        adapter = new MyAdapter();
        // Shown by onSubmit before a post and closed by huitieHandler or by MyHandler case 1.
        dialog = new MyProgressDialog(this, "操作进行中...");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        listview.setAdapter(adapter);
        // On the push path, back opens the topic page with topicid under id before finishing. The
        // push header's callback also comes here through performClick.
        back.setOnClickListener(v -> {
            if (isPush) {
                //关闭自己的页面，直接跳转到帖子的页面
                Intent intent = new Intent(activity, BbsTieInformation.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", topicid);
                intent.putExtras(bundle);
                startActivity(intent);
                this.finish();
            } else {
                finish();
            }
        });

        // 点击查看更多
        click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // page is raised before creatParams reads it. listHandler.onFailure undoes the
                // increase and shows the button again.
                page += 1;

                //在线请求
                requestReplayList();

                // The button stays hidden while the page loads. parserResult shows it again, with
                // a new count, if more replies remain.
                click.setVisibility(View.GONE);
                load.setVisibility(View.VISIBLE);
            }
        });

        // The field is focused and the soft keyboard requested as the screen opens. set() repeats
        // this when bool is "1".
        editText.setClickable(true);
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        imm.showSoftInput(editText, 0);
        //点击空白隐藏键盘
        findViewById(R.id.scrollview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll area closes the keyboard through hideKeyBoard. Returning
                // false below leaves the touch to the scroll view.
                if (replyBottomTool != null) {
                    replyBottomTool.hideKeyBoard();
                }
                return false;
            }
        });

        isPush = getIntent().getBooleanExtra("isPush", false);
        if (isPush) {
            //推送进入，先加载回复数据
            topicid = getIntent().getIntExtra("tId", 0);
            // tId and rId carry the topic and floor ids when pushed. info stays null until
            // loadPushData succeeds.
            replyid = getIntent().getIntExtra("rId", 0);


            // The loading cover stays over the page until the floor is fetched. loadPushData hides
            // it on success or switches it to the failure view.
            loadAndFailView.setVisibility(View.VISIBLE);
            loadPushData();
            pushReplyHeaderView.setVisibility(View.VISIBLE);

        } else {

            loadAndFailView.setVisibility(View.GONE);

            Style = getIntent().getIntExtra("Style", 0);
            // A normal launch needs a data bundle holding the floor as a Serializable under info.
            Bundle bundle = getIntent().getExtras().getBundle("data");
            info = (BbsHuifuInfo) bundle.getSerializable("info");
            topicid = getIntent().getExtras().getInt("id");
            //count是总条数
            try {
                // count arrives as a string. On a parse failure it stays 0 and still goes through
                // the count <= 2 branch below.
                count = Integer.parseInt(getIntent().getExtras().getString("count"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The last character of lou is dropped before parsing, so "12" followed by one
                // unit character gives 12. Both parses share one try, so a failure in either sets
                // replyid to -1.
                louInt = Integer.parseInt(getIntent().getExtras().getString("lou").substring(0, getIntent().getExtras().getString("lou").length() - 1));
                replyid = Integer.parseInt(getIntent().getExtras().getString("replyid"));
            } catch (Exception e) {
                e.printStackTrace();
                replyid = -1;
            }


            user = getIntent().getExtras().getString("user");
            demo = getIntent().getExtras().getString("demo");
            // Picks the reply prefix from demo. If demo contains the current user's role name,
            // there is no prefix and no hint. If it contains the floor author's role name, there
            // is no prefix and demo is the hint. Otherwise demo itself becomes both the prefix and
            // the hint.
            if (demo.contains(PublicUtils.getRoleName())) {
                huiCon = "";
                replyBottomTool.getEditText().setHint("");
            } else if (demo.contains(info.getRoleName())) {
                huiCon = "";
                replyBottomTool.getEditText().setHint(demo);
            } else {
                huiCon = demo;
                replyBottomTool.getEditText().setHint(huiCon);
            }
            // A missing lastUserId becomes the empty key that replyTempMap uses for floor drafts.
            lastLouUserId = getIntent().getStringExtra("lastUserId");
            if (TextUtils.isEmpty(lastLouUserId)) {
                lastLouUserId = "";
            }
            bool = getIntent().getExtras().getString("bool");
            louname = getIntent().getExtras().getString("louname");
            supostion = getIntent().getExtras().getInt("postion");
            // A count of 2 or less is checked against the two stored replies: no Info2 means at
            // most 1, and neither slot means 0. Example: count 2 with only Info1 set becomes 1.
            if (count <= 2) {
                if (info.getInfo2() == null) {
                    count = 1;
                }
                if (info.getInfo2() == null && info.getInfo1() == null) {
                    count = 0;
                }
                size = count;
            } else {
                size = 2;
            }
            // With nothing to show, the list is hidden and the end marker shown, but
            // requestReplayList still runs below.
            if (count == 0) {
                listview.setVisibility(View.GONE);
                full.setVisibility(View.VISIBLE);
                load.setVisibility(View.GONE);
            }
            set();
            if (info != null)
                addVideoLayout(videoLl, info);
            //在线请求
            requestReplayList();
        }

    }

    //    add video
    private void addVideoLayout(LinearLayout videoLl, BbsHuifuInfo bean) {
        // Rebuilt from scratch on each call. A non-empty ReplyVideoMemo adds a tappable line that
        // opens VideoH5Activity with that memo. Non-null VideoData adds a VideoHintView through
        // PublicUtils.addDetailReplyVideo.
        videoLl.removeAllViews();

//          check hasTitle
        if (!TextUtils.isEmpty(bean.getReplyVideoMemo())) {

            // This local title hides the activity's title field; only the new TextView is styled
            // here.
            TextView title = new TextView(activity);
            PublicUtils.setTypeFace(14, new TextView[]{title});
            PublicUtils.setTypeFace(activity, new TextView[]{title});

            String src = "三方视频，点击播放";
            SpannableStringBuilder builder = new SpannableStringBuilder(src);
            MyClickableSpan myClickableSpan = new MyClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    VideoH5Activity.jump(activity, bean.getReplyVideoMemo());
                }
            };
            // The span covers the whole text. LinkMovementMethod below is what lets a tap reach
            // onClick.
            builder.setSpan(myClickableSpan, 0, src.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(builder);
            title.setMovementMethod(LinkMovementMethod.getInstance());
            videoLl.addView(title);
        }

//         check hasVideo
        if (!(bean.getVideoData() == null)) {

            VideoHintView videoHintView = new VideoHintView(activity, bean.getVideoData().getVideoUrl(), bean.getVideoData().getVideoPic(), bean.getVideoData().getVideoTime(), bean.getVideoData().getHit(), bean.getReplyID());
            int id = 0;
            // A non-numeric reply id leaves id at 0 instead of stopping the video from being
            // added.
            try {
                id = Integer.parseInt(bean.getReplyID());
            } catch (Exception e) {
                e.printStackTrace();
            }
            PublicUtils.addDetailReplyVideo(activity, videoLl, videoHintView, bean.getVideoData(), 3, topicid, id);
        }
    }

    /**
     * Draws the floor header from info: title, name, like state, time and place, level, medals and
     * avatar. It then draws the text and image body, sets up the reply prompt and adds gif
     * stickers. Views are appended to layDong without clearing it, so each call adds the body
     * again.
     */
    private void set() {
        lou.setText(info.getRtitle());
        name.setText(info.getRoleName());
        zanNum.setText(info.getUP() + "");
        // IsDz 1 marks a floor the user has already liked. dianzan checks the same flag to refuse
        // a second like.
        if (info.getIsDz() == 1) {
            listzan_image.setBackgroundResource(R.drawable.ccoo_icon_zan_1);
        } else {
            listzan_image.setBackgroundResource(R.drawable.ccoo_icon_zan);
        }

        // The comment icon resets the reply target to the floor through clickContent(null).
        discuss_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discuss();
            }
        });

        zan_tv_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianzan();
            }
        });

        String rtitle = info.getRtitle();
        // A title containing 最佳答案 is cut to its first two characters before the time is appended.
        if (rtitle.contains("最佳答案")) {
            rtitle = rtitle.substring(0, 2);
        }
        time.setText(rtitle + " " + TimeTool.getTime(info.getAddTime()));
        // The place name is appended only when PublicUtils.isShowAddress accepts it.
        if (PublicUtils.isShowAddress(info.getMapName())) {
            time.setText(time.getText() + " " + info.getMapName());
        }

        PublicUtils.setLevelBg(dengji, info.getLevel());

        addModal(medal_image1, medal_image2, medal_image3, info.getMedalInfo());

        ImageLoaderTools.display(info.getRoleImg(),imageTou);

        imageTou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyPageMainActivity.class);
                intent.putExtra("UID", info.getUserID());
                intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                startActivity(intent);
            }
        });
        //标示只设置一次长按事件
        boolean hasOneContentLongClickDone = false;
        // Listzi holds the body text split at each [img] marker, and List holds the image strings.
        // Segment i is drawn together with image i, while the last segment gets no image. Example:
        // "A[img]B" with one image gives A with the image, then B alone.
        for (int i = 0; i < info.getListzi().size(); i++) {
            final int num = i;
            View view = LayoutInflater.from(this).inflate(R.layout.layout_add, null);
            // The last segment is added only when its text is not blank.
            if (num == info.getListzi().size() - 1) {
                TextView tv = (TextView) view.findViewById(R.id.textView);
                final SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.imageview);

                // Text size comes from PublicUtils.getluntanTex, in dip units.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, new PublicUtils(BbsChildMore.this).getluntanTex());
                // Any leftover [img] markers are stripped, and FaceTools renders smileys at size
                // 18.
                FaceTools.addBiaoqing(info.getListzi().get(num).replaceAll("\\[img\\]", "").trim(), tv, 18);
                sdv.setVisibility(View.GONE);
                if (TextUtils.isEmpty(info.getListzi().get(num)) || info.getListzi().get(num).trim().equals("")) {
                    tv.setVisibility(View.GONE);
                } else {
                    // Only the first non-blank text view gets the copy and edit long-click, so the
                    // popup is bound once per floor.
                    if (!hasOneContentLongClickDone) {
                        tv.setOnLongClickListener(new MyOnLongClickListener(info, 0));
                        hasOneContentLongClickDone = true;
                    }

                    layDong.addView(view);
                }
            } else {

                TextView tv = (TextView) view.findViewById(R.id.textView);
                final SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.imageview);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, new PublicUtils(BbsChildMore.this).getluntanTex());
                FaceTools.addBiaoqing(info.getListzi().get(num).replaceAll("\\[img\\]", "").trim(), tv, 18);
                // The image view is shown for every segment except the last. An image is loaded
                // into it only when List has an entry at this index.
                sdv.setVisibility(View.VISIBLE);

                if (num < info.getList().size()) {
                    ImageLoaderTools.loadBbbsInfoReplyImage(sdv, info.getList().get(num));
                    // Opens the photo viewer at this index, with the full image list.
                    sdv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BbsChildMore.this, BbsPhotoShowActivity.class);
                            intent.putExtra("num", num);
                            intent.putExtra("list", (Serializable) info.getList());
                            startActivity(intent);
                        }
                    });
                }
                if (TextUtils.isEmpty(info.getListzi().get(num)) || info.getListzi().get(num).trim().equals("")) {
                    tv.setVisibility(View.GONE);
                } else {

                    tv.setVisibility(View.VISIBLE);
                    if (!hasOneContentLongClickDone) {
                        tv.setOnLongClickListener(new MyOnLongClickListener(info, 0));
                        hasOneContentLongClickDone = true;
                    }
                }

                // sdv is always visible in this branch, so every segment except the last ends up
                // in layDong.
                if (tv.getVisibility() == View.GONE && sdv.getVisibility() == View.GONE) {
                } else {
                    if (tv.getVisibility() == View.GONE) {
                        tv.setVisibility(View.GONE);
                        layDong.addView(view);
                    } else {
                        if (sdv.getVisibility() == View.GONE) {
                            layDong.addView(view);
                        } else {
                            layDong.addView(view);
                        }
                    }
                }
            }
        }

        // If no text segment took the long-click, the whole body container gets it, so an
        // image-only floor can still be copied or edited.
        if (!hasOneContentLongClickDone) {
            layDong.setOnLongClickListener(new MyOnLongClickListener(info, 0));
        }

        // bool "1" from the caller focuses the field and opens the keyboard with the huiCon hint.
        if (bool.equals("1")) {
            editText.setClickable(true);
            editText.requestFocus();
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setHint(huiCon);
            imm.showSoftInput(editText, 0);
        }

        // Expression lists gif stickers separated by "|". The part of each item before its first
        // comma is the URL, shown 60dp square. Example: "u1,x|u2" shows u1 and u2.
        if (!TextUtils.isEmpty(info.getExpression())) {
            gifLay.setVisibility(View.VISIBLE);
            String[] gifUrls = info.getExpression().split("\\|");
            gifLay.removeAllViews();
            for (int i = 0; i < gifUrls.length; i++) {
                SimpleDraweeView sd = new SimpleDraweeView(this);
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(PublicUtils.dip2px(60.0F), PublicUtils.dip2px(60.0F));
                sd.setLayoutParams(params);
                ImageLoaderTools.displayGif(gifUrls[i].split(",")[0], sd);
                gifLay.addView(sd);
            }
            // An Expression made only of separators splits to an empty array, which hides the
            // sticker row again.
            if (gifUrls.length > 0) {
                gifLay.setVisibility(View.VISIBLE);
            } else {
                gifLay.setVisibility(View.GONE);
            }
        } else {
            // 隐藏gif图标列表
            gifLay.setVisibility(View.GONE);
        }

    }

    /**
     * Shows up to three medal icons from a comma-joined string. All three start hidden. Style 1,
     * an empty string or an empty first entry leaves them hidden. Each further entry returned by
     * Tools.imageMethod2 reveals the next view, so two entries show the first two icons.
     */
    private void addModal(SimpleDraweeView sd1, SimpleDraweeView sd2, SimpleDraweeView sd3, String Medals) {
        sd1.setVisibility(View.GONE);
        sd2.setVisibility(View.GONE);
        sd3.setVisibility(View.GONE);
        if (Style == 1) return;
        if (TextUtils.isEmpty(Medals)) return;
        String[] strings = Tools.imageMethod2(Medals, ',');

        if (strings[0].equals("")) return;

        sd1.setImageURI(Uri.parse(strings[0]));
        sd1.setVisibility(View.VISIBLE);
        if (strings.length >= 2) {
            sd2.setImageURI(Uri.parse(strings[1]));
            sd2.setVisibility(View.VISIBLE);
            if (strings.length >= 3) {
                sd3.setImageURI(Uri.parse(strings[2]));
                sd3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the reply target back to the floor itself, which also makes the draft key empty.
     */
    private void discuss() {
        clickContent(null);
    }

    /**
     * Handles the like response. Code 1000 shows the server message through setMessageShow and
     * posts info on the EventBus. Any other code toasts the message. dianzan has already applied
     * the like locally before this runs.
     */
    private PostHandler zanHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            String message = utils.getResult(content);
            int flag = utils.getResult2(content);
            if (flag == 1000) {
                utils.setMessageShow(content, "点赞成功");
                EventBus.getDefault().post(info);
            } else {
                CustomToast.showToast(activity, message);
            }

        }
    };

    /**
     * Likes the floor at most once. With no connection it does nothing, and an IsDz of 1 only
     * shows a toast. Otherwise the label, icon and info fields change before the request goes out,
     * so the screen does not wait for zanHandler.
     */
    private void dianzan() {
        if (!PublicUtils.isCanConnect(activity)) {
            return;
        }
        if (info.getIsDz() == 1) {
            CustomToast.showToast(activity, "您已点过赞啦~");
        } else {
            // addZanNum computes the new count. It is called twice, once for the label and once
            // for info.
            zanNum.setText(PublicUtils.addZanNum(info.getUP()) + "");
            listzan_image.setBackgroundResource(R.drawable.ccoo_icon_zan_1);
            info.setUP(PublicUtils.addZanNum(info.getUP()));
            info.setIsDz(1);
            utils.startAnim(listzan_image);

            HttpParamsTool.Post(creatParamsZan(topicid, info.getReplyID()), zanHandler, activity);
        }


    }

    /**
     * Builds the like request for one reply. If replyID is not numeric, parseInt throws after
     * siteId, userName and topicId were put, and the JSON is sent without replyId.
     */
    private String creatParamsZan(int topicId, String replyID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("topicId", topicId);
            jsonObject.put("replyId", Integer.parseInt(replyID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTopic_Sup", jsonObject);
    }

    /**
     * Requests the current page. listHandler appends the result, so callers change page before
     * calling this.
     */
    private void requestReplayList() {
        HttpParamsTool.post(activity, creatParams(page), listHandler);
    }

    // 楼主回帖-楼中楼回帖参数

    private String creatParams(int pageCount) {
        // Builds the request for the nested replies of the floor in info at the given page. A
        // non-numeric floor id makes parseInt throw, which leaves curPage and pageSize out of the
        // JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("siteID", cityid);
            jsonObject.put("topicID", topicid);
            jsonObject.put("replyID", Integer.parseInt(info.getReplyID()));
            jsonObject.put("curPage", pageCount);
            jsonObject.put("pageSize", pagesize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Parameter.createnewsParam("PHSocket_GetBBSTopicReplyToReplyList", jsonObject);
        return Parameter.createnewsParam("PHSocket_GetBBSTopicReplyToReplyList", jsonObject);
    }

    /**
     * Handles each page of nested replies. On success parserResult appends the rows, then every
     * reply in tmpList is removed from data, so local copies of replies posted here do not outlive
     * the next page load. On failure page is stepped back so the more button asks for the same
     * page again.
     */
    PostHandler listHandler = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (!TextUtils.isEmpty(content)) {
                parserResult(content);
                // 移除本地临时添加的回复
                for(BbsChildInfo bbsChildInfo:tmpList){
                    data.remove(bbsChildInfo);
                }
                tmpList.clear();
                adapter.notifyDataSetChanged();
            }
            if (load != null) {
                load.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            utils.showConnectFail(error);
            if (load != null) {
                load.setVisibility(View.GONE);
            }
            // Only pages after the first are retried through the button; a failed first page
            // leaves page at 1 with the button hidden.
            if (page > 1) {
                page -= 1;
                click.setVisibility(View.VISIBLE);
            }
        }

    };

    //静态handler避免内存泄漏
    private static class MyHandler extends Handler {
        /**
         * Weak reference, so a queued message does not keep a destroyed activity alive.
         * handleMessage returns at once if the activity has been collected.
         */
        WeakReference<BbsChildMore> ref;

        public MyHandler(BbsChildMore fragment) {
            ref = new WeakReference<>(fragment);
        }

        /**
         * Dispatches on msg.what, with the response text in msg.obj. -2 hides the loader and -1
         * toasts a network error. 0 appends a page as listHandler does, 1 handles a posted reply
         * much like parseHuitieResult, and 2 replaces data with a fresh page.
         */
        @Override
        public void handleMessage(Message msg) {

            BbsChildMore theO = ref.get();
            if (theO == null) {
                return;
            }
            switch (msg.what) {
                case -2:
                    if (theO.load != null) {
                        theO.load.setVisibility(View.GONE);
                    }
                    break;
                case -1:
                    CustomToast.showToast(theO, "哎呀 网络连接不上~");
                    if (theO.load != null) {
                        theO.load.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                    String content = (String) msg.obj;
                    theO.parserResult(content);
                    // Same cleanup as listHandler: local copies leave data once a page has been
                    // parsed.
                    for (BbsChildInfo bbsChildInfo : theO.tmpList) {
                        theO.data.remove(bbsChildInfo);
                    }
                    theO.tmpList.clear();
                    theO.adapter.notifyDataSetChanged();
                    break;
                // 回帖结果
                case 1:
                    // Unlike parseHuitieResult, this case sets only IsEditPower on
                    // tmpBbsChildInfo, not its ReplyID. It also leaves info untouched and posts
                    // nothing on the EventBus.
                    String content2 = (String) msg.obj;
                    int code = 0;
                    try {
                        JSONObject jb = new JSONObject(content2);
                        String message = "";
                        message = jb.getJSONObject("MessageList").getString("message");
                        code = jb.getJSONObject("MessageList").getInt("code");
                        if (code == 1000) {
                            theO.listview.setVisibility(View.VISIBLE);
                            PreferencesManager.putString("time", "time", jb.getJSONObject("ServerInfo").getString("NowTime"));
                            theO.utils.setMessageShow(content2, "回帖成功");
                            theO.imm.hideSoftInputFromWindow(theO.editText.getWindowToken(), 0);
                            theO.huiCon = "";
                            theO.editText.setText("");
                            theO.replyBottomTool.hideAll();
                            // 只有不是查看更多的时候才会将数据添加到data中
                            if (theO.click.getVisibility() != View.VISIBLE) {
                                // Only the first ReplyList entry is read.
                                JSONArray replyObjArray = jb.getJSONObject("ServerInfo").optJSONArray("ReplyList");
                                if (replyObjArray != null && replyObjArray.length() > 0) {
                                    JSONObject replyObj = replyObjArray.optJSONObject(0);
                                    if (replyObj != null) {
                                        int isEditPower = replyObj.optInt("IsEditPower");
                                        theO.tmpBbsChildInfo.setIsEditPower(isEditPower);
                                    }
                                }


                                theO.data.add(theO.tmpBbsChildInfo);
                                theO.tmpList.add(theO.tmpBbsChildInfo);
                                theO.adapter.notifyDataSetChanged();
                            }
                        } else if (code == 1002) {
                            if (!TextUtils.isEmpty(message)) {
                                CustomToast.showToast(theO, message);
                            }
                            theO.editText.setText("");
                            theO.replyBottomTool.hideAll();
                        } else if (!TextUtils.isEmpty(message)) {
                            CustomToast.showToast(theO, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The progress dialog closes for every code, and also after a JSON error,
                    // because this line is outside the try.
                    theO.dialog.closeProgressDialog();

                    break;

                case 2:

                    String content3 = (String) msg.obj;
                    // data is cleared before parsing, so this case shows only the new page.
                    // tmpList is left as it is.
                    theO.data.clear();
                    theO.parserResult(content3);
                    theO.adapter.notifyDataSetChanged();

                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Set by requestHuitie and cleared by both huitieHandler callbacks. While it is true, a second
     * submit only shows a toast.
     */
    private boolean isPostReplying = false;

    /**
     * Ends the post in every outcome by clearing isPostReplying and dismissing the dialog. Only a
     * non-empty body is parsed.
     */
    PostHandler huitieHandler = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isPostReplying = false;
            if ((dialog != null) && (dialog.isShowing())) {
                dialog.dismiss();
            }
            if (!TextUtils.isEmpty(content)) {
                parseHuitieResult(content);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            isPostReplying = false;
            if ((dialog != null) && (dialog.isShowing())) {
                dialog.dismiss();
            }
            utils.showConnectFail(error);
        }
    };


    //发布回帖
    private void requestHuitie() {
        // Blocks a second post until the first response, success or failure, has arrived.
        if (isPostReplying) {
            CustomToast.showToast(activity, "评论发布中，请稍后~");
            return;
        } else {
            isPostReplying = true;
            HttpParamsTool.post(activity, creatParamsHuitie(), huitieHandler);
        }
    }

    /**
     * Reads MessageList.code from the post response. Code 1000 stores NowTime, resets the input,
     * appends the new reply locally when all pages are loaded, updates info and posts it on the
     * EventBus. Code 1002 toasts and clears the input, and any other code only toasts. A JSON
     * error skips all of this.
     */
    private void parseHuitieResult(String str) {
        try {
            JSONObject jb = new JSONObject(str);
            String message = "";
            int code = 0;
            message = jb.getJSONObject("MessageList").getString("message");
            code = jb.getJSONObject("MessageList").getInt("code");

            if (code == 1000) {
                listview.setVisibility(View.VISIBLE);
                // NowTime is kept in the time preference that creatParamsHuitie sends as lastTime
                // on the next post.
                PreferencesManager.putString("time", "time", jb.getJSONObject("ServerInfo").getString("NowTime"));
                utils.setMessageShow(str, "回帖成功");
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                huiCon = "";
                editText.setText("");
                replyBottomTool.hideAll();

                final String replyId;
                final int isEditPower;
                // The new reply's id and edit right come from the first ReplyList entry. They
                // default to an empty id and 0 when the entry is absent.
                JSONArray replyObjArray = jb.getJSONObject("ServerInfo").optJSONArray("ReplyList");
                if (replyObjArray != null && replyObjArray.length() > 0) {
                    JSONObject replyObj = replyObjArray.optJSONObject(0);
                    if (replyObj != null) {
                        isEditPower = replyObj.optInt("IsEditPower");
                        // 新添加的回帖是否能编辑，需要通过返回的数据确定
                        replyId = replyObj.optString("ReplyID");
                    } else {
                        isEditPower = 0;
                        replyId = "";
                    }
                } else {
                    isEditPower = 0;
                    replyId = "";
                }

                // 只有不是查看更多的时候才会将数据添加到data中
                if (click.getVisibility() != View.VISIBLE) {
                    // A visible more button means later pages are not loaded yet. Appending now
                    // would place the new reply before replies from those pages.
                    tmpBbsChildInfo.setReplyID(replyId);
                    tmpBbsChildInfo.setIsEditPower(isEditPower);
                    data.add(tmpBbsChildInfo);
                    // tmpList marks this entry so the next page load drops the local copy.
                    tmpList.add(tmpBbsChildInfo);
                    adapter.notifyDataSetChanged();
                }
                // 回帖成功更新外部adapter
                BbsChildInfo info1 = new BbsChildInfo();
                info1.setReplyID(replyId);
                info1.setIsEditPower(isEditPower);
                info1.setRoleName(suname);
                info1.setReplyMemo(tmpBbsChildInfo.getReplyMemo());
                info1.setAddTime(sutime);
                info1.setUserID(tmpBbsChildInfo.getUserID());
                info1.setFatherReplyId(info.getReplyID());
                // Clild is kept as a numeric string, so "4" becomes "5".
                info.setClild(String.valueOf(Integer.parseInt(info.getClild()) + 1));


                // Fills the first empty slot of the two. When both are filled, only the count
                // changes.
                if (info.getInfo1() == null) {
                    info.setInfo1(info1);
                } else if (info.getInfo2() == null) {
                    info.setInfo2(info1);
                }
                // Subscribers receive info with its new count and filled slot.
                EventBus.getDefault().post(info);

                // Clears the captured values so the next post starts from new ones.
                suname = null;
                sucontent = null;
                sutime = null;
            } else if (code == 1002) {
                CustomToast.showToast(this, message);
                editText.setText("");
                replyBottomTool.hideAll();
            } else {
                CustomToast.showToast(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local copy of the reply being sent. creatParamsHuitie creates it with replyid as its id,
     * plus the current user's names, the time and the full content. parseHuitieResult sets the
     * real ReplyID and edit right before adding it to data.
     */
    private BbsChildInfo tmpBbsChildInfo;


    /**
     * Builds the post request from the field. huiCon is put before the trimmed text, so a reply
     * prefix reaches the server as part of content. Example: huiCon "回复  Ann:" and text " ok "
     * send "回复  Ann:ok". userName is put twice, and JSONObject keeps the second value, the stored
     * login name.
     */
    private String creatParamsHuitie() {
        JSONObject jsonObject = new JSONObject();
        try {
            String content = editText.getText().toString().trim();
            content = huiCon + content;
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("siteID", cityid);
            jsonObject.put("userName", PreferencesManager.getString("loginuser", "UserName", ""));
            jsonObject.put("usiteID", PreferencesManager.getString("loginuser", "uSiteID", ""));
            jsonObject.put("roleName", PreferencesManager.getString("loginuser", "RoleName", ""));
            jsonObject.put("IP", CcooApp.ip);
            jsonObject.put("topicID", topicid);
            jsonObject.put("content", content);
            jsonObject.put("lastTime", PreferencesManager.getString("time", "time", "2014-02-10 11:54:01"));
            jsonObject.put("images", "");
            jsonObject.put("replyUserLou", louInt);
            jsonObject.put("replyUser", user);
            //回复id
            jsonObject.put("replyID", replyid);
            //2为android
            jsonObject.put("isMobile", 2);
            // Created before the response arrives, so parseHuitieResult can add it after the field
            // has been cleared on success.
            tmpBbsChildInfo = new BbsChildInfo(replyid + "", PreferencesManager.getString("loginuser", "UserName", ""), PreferencesManager.getString("loginuser", "RoleName", ""), TimeTool.getNowTimeStr(), content, Integer.parseInt(PublicUtils.getUserID()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_SetTopicInfoReply", jsonObject);
        PacyLogUtils.i("回帖参数----" + param);
        return param;
    }

    /**
     * Appends each item of the ServerInfo array to data as a BbsChildInfo, passing ReplyMemo
     * through BbsZhengZeTool.TurnString and copying IsEditPower. After a non-empty page, count
     * drops by 20 and labels the more button, or the end marker shows when 20 or fewer remained.
     * Example: count 45 gives buttons for 25, then 5, then the end marker. An empty or missing
     * array changes neither.
     */
    private void parserResult(String result) {

        if (null != result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if ((null != jsonObject.optString("ServerInfo"))) {
                    JSONArray jsonArray = jsonObject.optJSONArray("ServerInfo");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String ReplyID = jsonObject1.optString("ReplyID");
                            String UserName = jsonObject1.optString("UserName");
                            String RoleName = jsonObject1.optString("RoleName");
                            String AddTime = jsonObject1.optString("AddTime");
                            String ReplyMemo = BbsZhengZeTool.TurnString(jsonObject1.optString("ReplyMemo"));
                            int UserID = jsonObject1.optInt("UserID");

								/*
                                 * 回复信息
								 */
                            BbsChildInfo bbsChildInfo = new BbsChildInfo(ReplyID, UserName, RoleName, AddTime, ReplyMemo, UserID);
                            bbsChildInfo.setIsEditPower(jsonObject1.optInt("IsEditPower"));
                            data.add(bbsChildInfo);

                        }
                        if (count > 20) {
                            count = count - 20;
                            click.setVisibility(View.VISIBLE);
                            click.setText("点击查看更多" + count + "条回复");
                        } else {
                            full.setVisibility(View.VISIBLE);
                        }
                        // The loader hides here only after a non-empty page. listHandler also
                        // hides it after every response.
                        load.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        LogUtils.showErrorLog(getClass(), "---data.size---" + data.size());
    }

    /**
     * Shared by the two long-click listeners and the popup callback. A listener stores the pressed
     * item and which kind it is, and the chosen menu action reads them later.
     */
    private boolean longClickIsLou;
    private int longClickPosition;
    private BbsChildInfo longClickBbsChildInfo;
    private BbsHuifuInfo longClickBbsHuifuInfo;

    /**
     * Long-click for a nested reply row. It records the row's BbsChildInfo and position, marks the
     * press as a nested reply and opens the popup, offering 编辑 only when IsEditPower is 1. A null
     * bean returns false, so the press is not consumed.
     */
    class MyOnLongClickListenerLou implements View.OnLongClickListener {

        private int longClickPos = 0;
        private BbsChildInfo longClickBean;

        public MyOnLongClickListenerLou(BbsChildInfo bean, int position) {
            longClickBean = bean;
            longClickPos = position;
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != longClickBean) {
                longClickBbsChildInfo = longClickBean;
                longClickPosition = longClickPos;
                longClickIsLou = true;
                showLongClickPop(v, longClickBean.getIsEditPower() == 1 ? true : false);

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Long-click for the floor body. It works like MyOnLongClickListenerLou but stores a
     * BbsHuifuInfo and clears longClickIsLou, so the popup then acts on the floor.
     */
    class MyOnLongClickListener implements View.OnLongClickListener {

        private int longClickPos = 0;
        private BbsHuifuInfo longClickBean;

        public MyOnLongClickListener(BbsHuifuInfo bean, int position) {
            longClickBean = bean;
            longClickPos = position;
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != longClickBean) {
                longClickBbsHuifuInfo = longClickBean;
                longClickPosition = longClickPos;
                longClickIsLou = false;
                showLongClickPop(v, longClickBean.getIsEditPower() == 1 ? true : false);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Shows a horizontal popup with 复制 and, when isShowEdit is true, 编辑. The handler switches on
     * the item title, so the titles added here and the case labels must match. It acts on
     * whichever item the last long-click stored.
     */
    private void showLongClickPop(View view, boolean isShowEdit) {
        List<OptionMenu> optionMenus = new ArrayList<>();
        optionMenus.add(new OptionMenu("复制"));
        if (isShowEdit) {
            optionMenus.add(new OptionMenu("编辑"));
        }

        //设置长按弹出menu
        PopupMenuView popupMenuView = new PopupMenuView(activity);
        popupMenuView.setOrientation(LinearLayout.HORIZONTAL);
        popupMenuView.setMenuItems(optionMenus);
        popupMenuView.setOnMenuClickListener((mPosition, option) -> {
            switch (option.getTitle().toString()) {
                case "复制":
                    try {
                        if (longClickIsLou) {
                            PublicUtils.copy(activity, longClickBbsChildInfo.getReplyMemo());
                        } else {
                            PublicUtils.copy(activity, longClickBbsHuifuInfo.getReplyMemo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CustomToast.showToast(activity, "复制成功！");
                    break;
                case "编辑":
                    try {
                        // The stored kind picks the overload: a nested reply goes on to
                        // modifyReplyLou, the floor to modifyReply.
                        if (longClickIsLou) {
                            showModifyReplyDialogLou(longClickBbsChildInfo);
                        } else {
                            showModifyReplyDialogLou(longClickBbsHuifuInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
        popupMenuView.show(view);
    }

    /**
     * Opens the edit dialog for the floor, prefilled with its text minus [img] markers. Nothing
     * happens without edit right. Confirming passes the dialog to modifyReply so it can be closed
     * on success.
     */
    private void showModifyReplyDialogLou(BbsHuifuInfo bbsHuifuInfo) {
        if (bbsHuifuInfo.getIsEditPower() == 1) {
            ReplyEditDialog dialog = new ReplyEditDialog(activity, bbsHuifuInfo.getReplyMemo().replaceAll("\\[img\\]", "").trim());
            dialog.setCallback(new ReplyEditDialog.Callback() {
                @Override
                public void confirm(ReplyEditDialog dialog, String content) {
                    modifyReply(content, dialog, bbsHuifuInfo);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the edited floor text. The replyID sent is the activity's replyid, and lastTime is the
     * floor's AddTime. On success the memo is updated, the object is posted on the EventBus and
     * the body text is redrawn in place. The server message is toasted in both cases.
     */
    private void modifyReply(String content, ReplyEditDialog dialog, BbsHuifuInfo bbsHuifuInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("topicID", topicid);
            jsonObject.put("replyID", replyid);
            jsonObject.put("content", content);
            jsonObject.put("lastTime", bbsHuifuInfo.getAddTime());
            jsonObject.put("images", "");
            jsonObject.put("isMobile", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = Parameter.createnewsParam("PHSocket_EditTopicInfoReply", jsonObject);
        // showProgress is ended by dismissProgress in both callbacks.
        showProgress();
        HttpParamsTool.post(activity, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dismissProgress();
                CommonResult commonResult = CommonResult.parserStatus(response);
                if (commonResult.success()) {
                    dialog.dismiss();
                    bbsHuifuInfo.setReplyMemo(content);
                    EventBus.getDefault().post(bbsHuifuInfo);

                    // The first pass blanks every TextView inside each child group of layDong, so
                    // the old segments disappear. The second pass writes the whole new text into
                    // the first TextView found and stops, leaving the image views as they were.
                    if (layDong.getChildCount() > 0) {
                        int contentSize = layDong.getChildCount();
                        for (int i = 0; i < contentSize; i++) {
                            if (layDong.getChildAt(i) instanceof ViewGroup) {
                                ViewGroup tempViewGroup = (ViewGroup) layDong.getChildAt(i);
                                int count = tempViewGroup.getChildCount();
                                for (int j = 0; j < count; j++) {
                                    if (tempViewGroup.getChildAt(j) instanceof TextView) {
                                        ((TextView) tempViewGroup.getChildAt(j)).setText("");
                                    }
                                }
                            }
                        }
                        // The label lets the break leave both loops once the first TextView has
                        // been filled.
                        all_loop:
                        for (int i = 0; i < contentSize; i++) {
                            if (layDong.getChildAt(i) instanceof ViewGroup) {
                                ViewGroup tempViewGroup = (ViewGroup) layDong.getChildAt(i);
                                int count = tempViewGroup.getChildCount();
                                for (int j = 0; j < count; j++) {
                                    if (tempViewGroup.getChildAt(j) instanceof TextView) {
                                        TextView textView = (TextView) tempViewGroup.getChildAt(j);
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, utils.getluntanTex());
                                        // Every MyOnLongClickListener shown here is built with
                                        // info, so the edited object is info and its memo already
                                        // holds the new text.
                                        FaceTools.addBiaoqing(info.getReplyMemo(), textView);

                                        break all_loop;
                                    }
                                }
                            }
                        }
                    }
                }
                CustomToast.showToast(activity, commonResult.getMsg());
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissProgress();
                PublicUtils.showConnectFail(activity, error);
            }
        });
    }

    /**
     * The same edit dialog for a nested reply; confirming calls modifyReplyLou.
     */
    private void showModifyReplyDialogLou(BbsChildInfo bbsChildInfo) {
        if (bbsChildInfo.getIsEditPower() == 1) {
            ReplyEditDialog dialog = new ReplyEditDialog(activity, bbsChildInfo.getReplyMemo().replaceAll("\\[img\\]", "").trim());
            dialog.setCallback(new ReplyEditDialog.Callback() {
                @Override
                public void confirm(ReplyEditDialog dialog, String content) {
                    modifyReplyLou(content, dialog, bbsChildInfo);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the edited nested reply using its own numeric id from getReplyIDInt. On success the
     * memo changes in place, the list redraws and the object is posted on the EventBus. The server
     * message is toasted in both cases.
     */
    private void modifyReplyLou(String content, ReplyEditDialog dialog, BbsChildInfo bbsChildInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("topicID", topicid);
            jsonObject.put("replyID", bbsChildInfo.getReplyIDInt());
            jsonObject.put("content", content);
            jsonObject.put("lastTime", bbsChildInfo.getAddTime());
            jsonObject.put("images", "");
            jsonObject.put("isMobile", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String param = Parameter.createnewsParam("PHSocket_EditTopicInfoReply", jsonObject);
        showProgress();
        HttpParamsTool.post(activity, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dismissProgress();
                CommonResult commonResult = CommonResult.parserStatus(response);
                if (commonResult.success()) {
                    dialog.dismiss();
                    bbsChildInfo.setReplyMemo(content);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(bbsChildInfo);
                }
                CustomToast.showToast(activity, commonResult.getMsg());
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissProgress();
                PublicUtils.showConnectFail(activity, error);
            }
        });
    }

    /**
     * Renders data as one styled line per nested reply: name, colon and text, then the relative
     * time, each with its own text style. When info has Info2, row 1 draws that object instead of
     * data[1], while taps on the row still use data[1]. A tap on the text starts a reply to that
     * row, and a tap on the name opens the user's page.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row object; rows are read from data directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * All three branches build the same three spans from different sources. Any exception is
         * printed and the view is returned as it stands.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                // Views are recycled through the ViewHolder stored as the tag.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(BbsChildMore.this).inflate(R.layout.item_bbs_child, null);
                    holder.huifu = (TextView) convertView.findViewById(R.id.huifu);
                    holder.huifu_zhanwei = (TextView) convertView.findViewById(R.id.huifu_zhanwei);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Row 0 uses the full-width colon ：, while all other rows use the ASCII colon.
                if (position == 0) {
                    String time = TimeTool.getTime(data.get(position).getAddTime());
                    String content = "：" + data.get(position).getReplyMemo() + " ";
                    SpannableString sp;
                    String auditName = data.get(position).getRoleName();
                    String arrayContent = JTools.ArrayMethod1(content, SmileyParser.getSmileyTexts());
                    String str = auditName + arrayContent + time;//做时间的格式化
                    sp = new SpannableString(str);
                    // Span ranges follow the string pieces: name [0, n), text [n, n+c), time [n+c,
                    // n+c+t). Example: a name of 3 chars, text of 4 and time of 5 give [0,3),
                    // [3,7) and [7,12).
                    sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_namestyle), 0, auditName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_infostyle), auditName.length(), auditName.length() + arrayContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_datestyle), auditName.length() + arrayContent.length(), auditName.length() + arrayContent.length() + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Smiley spans are added on top of the styled text at size 14.
                    holder.huifu.setText(SmileyParser.getInstances().addSmileySpans(sp, false, 14), TextView.BufferType.SPANNABLE);
                    // huifu_zhanwei holds only the name and carries the profile click set below.
                    holder.huifu_zhanwei.setText(auditName);
                    holder.huifu.setOnLongClickListener(new MyOnLongClickListenerLou(data.get(position), position));
                    PacyLogUtils.i( "position==0,getInfo1=null--数据---" + data.get(position).toString());


                } else if (position == 1) {
                    // When info has Info2, row 1 draws and long-presses that object instead of
                    // data[1].
                    if (info.getInfo2() == null) {
                        String time = TimeTool.getTime(data.get(position).getAddTime());
                        String content = ":" + data.get(position).getReplyMemo() + " ";
                        SpannableString sp;
                        String auditName = data.get(position).getRoleName();
                        String arrayContent = JTools.ArrayMethod1(content, SmileyParser.getSmileyTexts());
                        String str = auditName + arrayContent + time;//做时间的格式化
                        sp = new SpannableString(str);
                        sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_namestyle), 0, auditName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_infostyle), auditName.length(), auditName.length() + arrayContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_datestyle), auditName.length() + arrayContent.length(), auditName.length() + arrayContent.length() + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.huifu.setText(SmileyParser.getInstances().addSmileySpans(sp, false, 14), TextView.BufferType.SPANNABLE);
                        holder.huifu_zhanwei.setText(auditName);

                        holder.huifu.setOnLongClickListener(new MyOnLongClickListenerLou(data.get(position), position));
                    } else {
                        String time = TimeTool.getTime(info.getInfo2().getAddTime());
                        String content = ":" + info.getInfo2().getReplyMemo() + " ";
                        SpannableString sp;
                        String auditName = info.getInfo2().getRoleName();
                        String arrayContent = JTools.ArrayMethod1(content, SmileyParser.getSmileyTexts());
                        String str = auditName + arrayContent + time;//做时间的格式化
                        sp = new SpannableString(str);
                        sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_namestyle), 0, auditName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_infostyle), auditName.length(), auditName.length() + arrayContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_datestyle), auditName.length() + arrayContent.length(), auditName.length() + arrayContent.length() + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        holder.huifu.setText(SmileyParser.getInstances().addSmileySpans(sp, false, 14), TextView.BufferType.SPANNABLE);
                        holder.huifu_zhanwei.setText(auditName);
                        holder.huifu.setOnLongClickListener(new MyOnLongClickListenerLou(info.getInfo2(), position));
                    }

                } else {
                    String time = TimeTool.getTime(data.get(position).getAddTime());
                    String content = ":" + data.get(position).getReplyMemo() + " ";
                    SpannableString sp;
                    String auditName = data.get(position).getRoleName();
                    String arrayContent = JTools.ArrayMethod1(content, SmileyParser.getSmileyTexts());
                    String str = auditName + arrayContent + time;//做时间的格式化
                    sp = new SpannableString(str);
                    sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_namestyle), 0, auditName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_infostyle), auditName.length(), auditName.length() + arrayContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.reply_datestyle), auditName.length() + arrayContent.length(), auditName.length() + arrayContent.length() + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.huifu.setText(SmileyParser.getInstances().addSmileySpans(sp, false, 14), TextView.BufferType.SPANNABLE);
                    holder.huifu_zhanwei.setText(auditName);

                    holder.huifu.setOnLongClickListener(new MyOnLongClickListenerLou(data.get(position), position));
                }

                // 点击回复内容，回复该用户
                holder.huifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses data[position] even on row 1, whatever that row displays.
                        clickContent(data.get(position));
                    }
                });

                // 点击用户名，进入个人主页
                holder.huifu_zhanwei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(activity, MyPageMainActivity.class);
                            intent.putExtra("UID", data.get(position).getUserID());
                            intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
                            startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView huifu;
            TextView huifu_zhanwei;
        }
    }

    /**
     * Switches the reply target and keeps one draft per target. The current text is first saved
     * under lastLouUserId. A null bean targets the floor; a bean targets that reply's author and
     * restores the author's saved draft. Example: "hi" typed for ann is saved when bob's row is
     * tapped, and tapping ann's row again restores "hi".
     */
    private void clickContent(final BbsChildInfo bean) {
        replyTempMap.put(lastLouUserId, editText.getText().toString());

        lastReplyMsg = "";
        if (bean == null) {
            // The floor prompt drops demo when it contains the current user's role name. Floor
            // drafts are not restored, because lastReplyMsg stays empty here.
            String hint = demo;
            if (demo.contains(PublicUtils.getRoleName())) {
                hint = "";
            }
            huiCon = "";
            lastLouUserId = "";
            editText.requestFocus();
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            imm.showSoftInput(editText, 0);
            editText.setText("");
            editText.append(lastReplyMsg);
            editText.setHint(hint);

        } else {
            if (replyTempMap.containsKey("" + bean.getUserName())) {
                lastReplyMsg = replyTempMap.get("" + bean.getUserName());
            }
            // There is no prefix when replying to oneself. Otherwise the prefix is "回复", two
            // spaces, the role name and a colon.
            if (bean.getRoleName().equals(PublicUtils.getRoleName())) {
                huiCon = "";
            } else {
                huiCon = "回复  " + bean.getRoleName() + ":";
            }
            lastLouUserId = bean.getUserName();
            editText.requestFocus();
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            imm.showSoftInput(editText, 0);
            editText.setText("");
            editText.append(lastReplyMsg);
            editText.setHint(huiCon);

        }


    }

    /**
     * Drops pending messages before the handler is released, then frees the shared SmileyParser
     * instance.
     */
    @Override
    protected void onDestroy() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        //清除表情实例
        SmileyParser.delInstance();
        super.onDestroy();
    }

    /**
     * replyBottomTool.setCurrent runs each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        replyBottomTool.setCurrent();
    }

    /**
     * While the emoji panel is open, a touch outside bottomReplyLayout closes the panels and
     * returns false, so that touch reaches no other view. All other touches are dispatched
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //表情面板显示时，点击bottomView以外的区域都要隐藏
        if (replyBottomTool.isBiaoqingLayoutVisible()) {
            if (!PointTools.isInChangeImageZone(bottomReplyLayout, (int) ev.getX(), (int) ev.getY())) {
                replyBottomTool.hideAll();
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Push path only: fetches the floor by topicid and replyid. On success parseInfoData fills
     * info, and a null info toasts and finishes. Otherwise the header, body, video and page 1 of
     * replies load as on a normal launch. On failure the failure view replaces the loader, and
     * tapping it calls this again.
     */
    private void loadPushData() {
        //请求接口，得到回复信息
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("topicID", topicid);
            jsonObject.put("replyID", replyid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetBBSReplyInfo_Base", jsonObject);
        HttpParamsTool.post(activity, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parseInfoData(content);
                if (info == null) {
                    toastAndFinish("数据出错了~");
                    return;
                }
                loadAndFailView.setVisibility(View.GONE);

                pushReplyHeaderView.initDataByUi(pushTitle, hintTxt);
                // The header's callback reuses the back button, which on this path opens the topic
                // page before finishing.
                pushReplyHeaderView.setCallBack(() -> {
                    back.performClick();
                });
                set();
                addVideoLayout(videoLl, info);
                //在线请求
                requestReplayList();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                PublicUtils.showConnectFail(activity, error);
                layout_fail.setVisibility(View.VISIBLE);
                layout_load.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills pushTitle and hintTxt from TopicInfo, and info and count from the first ReplyList
     * item. info stays null only when both are missing.
     */
    private void parseInfoData(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject serverInfoObj = jsonObject.optJSONObject("ServerInfo");
            if (null != serverInfoObj) {
                //解析第一环节：获取发帖数据
                JSONObject topicInfoObj = serverInfoObj.optJSONObject("TopicInfo");
                if (null != topicInfoObj) {
                    // An empty BbsHuifuInfo marks that TopicInfo was found. The ReplyList block
                    // below replaces it with a filled one.
                    info = new BbsHuifuInfo();
                    pushTitle = topicInfoObj.optString("Title");
                    hintTxt = topicInfoObj.optString("Role") + " " + TimeTool.getTime(topicInfoObj.optString("Addtime"));
                }

                //解析第二环节：获取回复数据
                JSONArray replyListObjArray = serverInfoObj.optJSONArray("ReplyList");

                if (replyListObjArray != null && replyListObjArray.length() > 0) {
                    JSONObject tempObj = replyListObjArray.optJSONObject(0);
                    if (tempObj != null) {
                        info = new BbsHuifuInfo();
                        info.setReplyID(tempObj.optString("ReplyID"));
                        info.setRtitle(tempObj.optString("Rtitle"));
                        info.setUserName(tempObj.optString("UserName"));
                        info.setUserID(tempObj.optInt("UserID"));
                        info.setRoleName(tempObj.optString("RoleName"));
                        info.setRoleImg(tempObj.optString("RoleImg"));
                        info.setLevel(tempObj.optString("Level"));
                        info.setAddTime(tempObj.optString("AddTime"));
                        info.setMapName(tempObj.optString("MapName"));
                        info.setReplyMemo(tempObj.optString("ReplyMemo"));
                        info.setImages(tempObj.optString("Images"));
                        // Clild is the floor's reply total, the "count" extra of the normal path.
                        count = tempObj.optInt("Clild");


                        // Non-empty medal entries are joined with commas for addModal, so
                        // ["a","","b"] gives "a,b".
                        JSONArray medalArray = tempObj.optJSONArray("MedalInfo");
                        String medals = "";
                        if (medalArray != null && medalArray.length() > 0) {
                            for (int j = 0; j < medalArray.length(); j++) {
                                if (!TextUtils.isEmpty(medalArray.getString(j))) {
                                    if (medals.equals("")) {
                                        medals = medalArray.getString(j);
                                    } else {
                                        medals += "," + medalArray.getString(j);
                                    }
                                }
                            }
                        }

                        info.setMedalInfo(medals);

//                 获取Listzi字段
                        List<String> listZi = new ArrayList<>();

                        // Listzi is the memo split at [img] markers, the form set() expects.
                        // String.split drops trailing empty pieces.
                        String[] strings = tempObj.optString("ReplyMemo").split("\\[img\\]");
                        for (int j = 0; j < strings.length; j++) {
                            listZi.add(strings[j]);
                        }
                        info.setListzi(listZi);

//                    获取List字段

                        List<String> list = new ArrayList<>();
                        // List keeps the Images array in order, so its indexes line up with the
                        // segment indexes in set().
                        final JSONArray IMGJson = tempObj.optJSONArray("Images");
                        if (IMGJson != null) {
                            for (int j = 0; j < IMGJson.length(); j++) {
                                list.add(IMGJson.getString(j));
                            }
                        }
                        info.setList(list);
                    }
                }
            }
        } catch (Exception e) {
            // A parse error leaves info with the fields set so far, and a missing ServerInfo
            // leaves it unchanged.
            e.printStackTrace();
        }
    }

}
