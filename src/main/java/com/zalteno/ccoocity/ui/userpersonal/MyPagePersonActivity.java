/*
 * Shows a user's profile: a header with the user's details above a list area that switches between
 * a medal grid, a paged list of received gifts and an impression tag cloud. onCreate fires four
 * requests at once. Each response handler parses into shared fields, may install its adapter, and
 * bumps the loadfinish counter; the loading overlay hides when that counter reaches five. The text
 * of titleTextView records which tab is showing, and the scroll listener reads it to decide
 * whether to page gifts. After a gift is paid for, EventBus events restart the page on the gift
 * tab with a one-time success dialog.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.SendGiftSuccessDialog;
import com.zalteno.ccoocity.ui.commutil.event.PaySuccessEvent;
import com.zalteno.ccoocity.ui.commutil.event.SongliInfoEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.MypageYinDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.mes.activity.MesMailListActivity;
import com.zalteno.ccoocity.ui.my.person.PersonInfoActivity;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageResiveGiftInfo;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageTagInfo;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageUserInfo;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageXunzhangInfo;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageYinInfo;
import com.zalteno.ccoocity.ui.userpersonal.usermainview.MyPageXunzhangDialog;
import com.zalteno.ccoocity.ui.xiuchang.activity.gift.ShowSendGiftActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick dispatches on view id. The header counters
 * and the top back and share buttons get this listener only in setData, after the profile has been
 * parsed, so taps on them before then do nothing.
 */
public class MyPagePersonActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Id of the profile owner, taken from the "UID" extra, and 0 when the extra is absent. It is
     * compared with the signed-in user's id throughout to choose between owner and visitor
     * behaviour.
     */
    private int uid = 0;
    private Context context;
    private ImageView topBack, topShare, topMOre;
    private TextView topTitle;
    private PublicUtils utils;
    private LayoutInflater inflater;
    private ListView lv;
    private MyMore1 myMore1;
    private RelativeLayout main_relay;
    /**
     * True while a gift page requested by scrolling is in flight. The gift failure handler uses it
     * to tell a failed "load more" (roll back page1, drop the footer) from a failed first load
     * (show the fail layout).
     */
    private boolean flagMore1 = false;
    /**
     * In-flight guard for paging. The scroll listener sets it false before requesting a gift page,
     * and the onFinish of the medal, gift and impression handlers sets it true again, so only one
     * "load more" request runs at a time.
     */
    private boolean flag1 = true;
    private LinearLayout main_menu_layout;
    private PostHandler handler, guanzhuHandler;
    private PostHandler lvMedalHandler;
    private PostHandler lvGiftHandler;
    private PostHandler lvImpressionHandler;
    private MedalAdapter medalAdapter;
    private GiftAdapter giftAdapter;
    private ImpressionAdapter impressionAdapter;
    private MyPageUserInfo myPageUserInfo;

    private ImageView sexImageView, cameraImage, guanzhuImageView;
    private LinearLayout allLayout, fengmianLayout, loadLayout, failLayout,sexLayout;
    /**
     * Initial tab chosen by the launcher. set() titles 2 as "礼物", 4 as "印象", and 1, 3 or any other
     * value as "勋章". The list handlers install their adapter only on a match: medal for 1, gift
     * for 2, impression for 4.
     */
    private int type = 1;
    /**
     * Becomes true once a gift page returns fewer than 20 items or fails to parse. From then on
     * paging stops, and reopening the gift tab shows the "no more" footer.
     */
    private boolean isAll1 = false;
    /**
     * Gift page index sent as pageIndex; pageFlag1 keeps its value from before a "load more" so a
     * failed request can restore it. Page 1 replaces the gift list and later pages append to it.
     */
    private int page1 = 1;
    private int pageFlag1 = 1;
    private ListviewTool listTool1;
    private LinearLayout sixinLayout, songliLayout, yinxiangLayout, guanzhuLayout;
    private View bottom_view;
    private LinearLayout bottomLayout;
    /**
     * Impression tags the user can pick from. parserResultYin fills it and nothing in this class
     * clears it, so its emptiness decides whether tapping an impression button fetches the tags or
     * reopens the existing dialog.
     */
    private ArrayList<MyPageYinInfo> dataYin = new ArrayList<MyPageYinInfo>();
    private TextView main_menu_text;
    private TextView titleTextView, qianming_text, ageTextView, locationTextView, dengjiTextView, tagTextView, yinxiangTextView, guanzhuTextView, fensiTextView, xunzhangTextView, giftTextView;
    private TextView fengmianTextView, typeTextView, guanzhuStateTextview;
    private SimpleDraweeView headImageView;
    /**
     * Holds 101 "#AARRGGBB" strings from rgba(), reversed so that index i has i percent of full
     * opacity. onScroll picks one by scroll distance to fade in the top bar. The list stays empty
     * until setData runs, and while it is empty scrolling leaves the bar colour unchanged.
     */
    private List<String> colorList = new ArrayList<String>();
    private MypageYinDialogTool mypageYinDialogTool;
    /**
     * The three lists are filled from the "MedalList_NO", "MedalList_Now" and "MedalList_OK"
     * arrays, in that order. MedalAdapter counts lvMedalData3 as lit and lvMedalData1 as unlit.
     */
    private List<MyPageXunzhangInfo> lvMedalData1 = new ArrayList<MyPageXunzhangInfo>();
    private List<MyPageXunzhangInfo> lvMedalData2 = new ArrayList<MyPageXunzhangInfo>();
    private List<MyPageXunzhangInfo> lvMedalData3 = new ArrayList<MyPageXunzhangInfo>();
    /**
     * Gift rows accumulated across pages. giftNum holds the server's "Count" string and giftPerson
     * the comma-joined "TuHaoList" nicknames; both appear in the first gift row's heading.
     */
    private List<MyPageResiveGiftInfo> lvGiftData = new ArrayList<MyPageResiveGiftInfo>();
    private String giftNum = "";
    private String giftPerson = "";
    /**
     * Impression tags with their counts, shown by ImpressionGVAdapter. A successful vote updates
     * the counts in place instead of reloading them.
     */
    private List<MyPageTagInfo> lvImpressionData = new ArrayList<MyPageTagInfo>();
    private PopupWindow popupWindow;
    private MyProgressDialog mMyProgressDialog;
    private LinearLayout top_lay;
    /**
     * Counts completed startup responses. The profile response adds two, because setData
     * increments it and then its handler does again, and the medal, gift and impression responses
     * add one each, so five means everything has arrived. The fail layout's retry resets it to 0.
     * Later gift pages push it past five, so the completion block does not run again.
     */
    private int loadfinish = 0;
    /**
     * isReward and rewardResult come from the launch extras after a gift payment.
     * showRewardDialogOnce clears isReward and isFirstShowRewardDialog, so the success dialog
     * appears at most once per instance.
     */
    private boolean isReward = false;
    private String rewardResult;
    private boolean isFirstShowRewardDialog = true;

    /**
     * parserResult fills these with optInt and optString, so they are 0 or an empty string when
     * the keys are missing. setData reads only IsXQUser and XQUrl.
     */
    private int XQUserId ;// XQ 员工id
    private int XQSiteId ;// XQ 平台
    private String XQUrl ;// XQ 跳转的地址

    private int IsXQUser ;//是否是 XQ 用户（0 不是  1 是）
    private View xqView;

    /**
     * Starts this activity for one profile. The four bundle keys match what initTools reads.
     * dealSongli calls this to restart the page with type 2, isReward true and the payment result.
     */
    public static void jump(Context context, int uid,int type, boolean isReward, String result ){
        Intent intent = new Intent(context, MyPagePersonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("UID",uid);
        bundle.putInt("TYPE",type);

        bundle.putBoolean("isReward", isReward);
        bundle.putString("rewardResult", result);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Order matters here. initTools reads uid and type from the extras before initView uses them,
     * and initHandler must create the handlers before the four requests below reference them.
     * Completion is tracked by the loadfinish counter, not by which handler happens to run last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypage_person_layout);
        initTools();
        initView();
        initHandler();
        // Paired with unregister in onDestroy. While registered, PaySuccessEvent and
        // SongliInfoEvent reach dealSongli, which acts only if this instance has set isCurPage.
        EventBus.getDefault().register(this);

        // 沉浸状态栏
        MyStatusBarUtil.setMyColorForSwipeBack(activity, getResources().getColor(R.color.color_fa),0);

        HttpParamsTool.Post(creatParams(), handler, context);
        HttpParamsTool.Post(lvMedalCreateParams(), lvMedalHandler, context);
        HttpParamsTool.Post(lvGiftCreateParams(), lvGiftHandler, context);
        HttpParamsTool.Post(impressionCreateParams(), lvImpressionHandler, context);

    }

    /**
     * Unregisters from EventBus before the base teardown, matching the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the launch extras. getInt gives 0 for a missing key, and the boolean and String reads
     * use explicit defaults. This must run before initView so uid and type are already set.
     */
    public void initTools() {
        context = this;

        shareDialogTool = new ShareDialogTool(this, this, 236, 0);

        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("TYPE");
            uid = getIntent().getExtras().getInt("UID");

            isReward = getIntent().getExtras().getBoolean("isReward",false);
            rewardResult = getIntent().getExtras().getString("rewardResult",null);
        }
        mMyProgressDialog = new MyProgressDialog(activity);
        utils = new PublicUtils(this);
        inflater = LayoutInflater.from(this);

    }

    /**
     * Binds the fixed views and applies the owner layout. The owner test parses
     * PublicUtils.getUserID() only after isLogin() succeeds. For the owner, the bottom action bar
     * and its divider collapse to zero height and the camera and "more" buttons appear. Visitors
     * and logged-out users get those buttons INVISIBLE, which keeps their space.
     */
    public void initView() {
        main_relay = (RelativeLayout) findViewById(R.id.main_relay);
        lv = (ListView) findViewById(R.id.lv);
        // Type 4 starts with white backgrounds, the same colour the impression tab switches to
        // when selected by click.
        if (type == 4) {
            main_relay.setBackgroundResource(R.color.white);
            lv.setBackgroundResource(R.color.white);
        }
        xqView = findViewById(R.id.xqView);
        top_lay = (LinearLayout) findViewById(R.id.top_lay);
        topTitle = (TextView) findViewById(R.id.top_title);
        topBack = (ImageView) findViewById(R.id.top_back);
        topShare = (ImageView) findViewById(R.id.top_share);
        topMOre = (ImageView) findViewById(R.id.top_more);
        loadLayout = (LinearLayout) findViewById(R.id.load_layout);
        failLayout = (LinearLayout) findViewById(R.id.fail_layout);
        // Retry after a failure. It resets loadfinish to 0 and repeats all four startup requests,
        // since any of them may have been the one that failed.
        failLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                loadfinish = 0;
                HttpParamsTool.Post(creatParams(), handler, context);
                HttpParamsTool.Post(lvMedalCreateParams(), lvMedalHandler, context);
                HttpParamsTool.Post(lvGiftCreateParams(), lvGiftHandler, context);
                HttpParamsTool.Post(impressionCreateParams(), lvImpressionHandler, context);
            }
        });

        main_menu_layout = (LinearLayout) findViewById(R.id.menu_layout);
        main_menu_text = (TextView) findViewById(R.id.title_textview);

        cameraImage = (ImageView) findViewById(R.id.camera_image);

        bottom_view = findViewById(R.id.bottom_view);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        sixinLayout = (LinearLayout) findViewById(R.id.sixin_layout);
        songliLayout = (LinearLayout) findViewById(R.id.songli_layout);
        yinxiangLayout = (LinearLayout) findViewById(R.id.yinxiang_layout);
        guanzhuLayout = (LinearLayout) findViewById(R.id.guanzhu_layout);
        guanzhuImageView = (ImageView) findViewById(R.id.guanzhu_imageview);
        guanzhuStateTextview = (TextView) findViewById(R.id.guanzhu_state_textview);
        sixinLayout.setOnClickListener(this);
        songliLayout.setOnClickListener(this);
        yinxiangLayout.setOnClickListener(this);
        guanzhuLayout.setOnClickListener(this);

        topMOre.setOnClickListener(this);

        if (PublicUtils.isLogin()) {
            if (uid == Integer.parseInt(PublicUtils.getUserID())) {
                RelativeLayout.LayoutParams bottomPar = (RelativeLayout.LayoutParams) bottomLayout
                        .getLayoutParams();
                bottomPar.height = 0;
                bottomLayout.setLayoutParams(bottomPar);

                RelativeLayout.LayoutParams bottomPar2 = (RelativeLayout.LayoutParams) bottom_view
                        .getLayoutParams();
                bottomPar2.height = 0;
                bottom_view.setLayoutParams(bottomPar2);
                cameraImage.setVisibility(View.VISIBLE);
                cameraImage.setOnClickListener(this);

                topMOre.setVisibility(View.VISIBLE);
            } else {
                cameraImage.setVisibility(View.INVISIBLE);
                topMOre.setVisibility(View.INVISIBLE);
            }
        } else {
            cameraImage.setVisibility(View.INVISIBLE);
            topMOre.setVisibility(View.INVISIBLE);
        }
        initListView();
    }

    /**
     * Creates the footer helper with its loading footer, installs MyMore1 as the scroll listener,
     * and inflates the profile header whose views setData fills.
     */
    public void initListView() {
        listTool1 = new ListviewTool(lv, context);
        listTool1.MyChangeFootView2();
        myMore1 = new MyMore1();
        lv.setOnScrollListener(myMore1);
        final View view = inflater.inflate(R.layout.my_page_person_header, null);

        titleTextView = (TextView) view.findViewById(R.id.title_textview);
        qianming_text = (TextView) view.findViewById(R.id.qianming_text);
        ageTextView = (TextView) view.findViewById(R.id.age_textview);
        locationTextView = (TextView) view.findViewById(R.id.location_textview);
        dengjiTextView = (TextView) view.findViewById(R.id.dengji_textview);
        tagTextView = (TextView) view.findViewById(R.id.tag_textview);

        yinxiangTextView = (TextView) view.findViewById(R.id.yinxiang_textview);
        guanzhuTextView = (TextView) view.findViewById(R.id.guanzhu_textview);
        fensiTextView = (TextView) view.findViewById(R.id.fensi_textview);
        xunzhangTextView = (TextView) view.findViewById(R.id.xunzhang_textview);
        giftTextView = (TextView) view.findViewById(R.id.gift_textview);

        fengmianTextView = (TextView) view.findViewById(R.id.fengmian_textview);
        typeTextView = (TextView) view.findViewById(R.id.type_textview);
        headImageView = (SimpleDraweeView) view.findViewById(R.id.head_imageview);
        sexImageView = (ImageView) view.findViewById(R.id.sex_imageview);
        allLayout = (LinearLayout) view.findViewById(R.id.all_layout);
        fengmianLayout = (LinearLayout) view.findViewById(R.id.fengmian_layout);
        sexLayout = (LinearLayout) view.findViewById(R.id.sex_layout);

        // The header is added here, before any response handler calls setAdapter on the list.
        lv.addHeaderView(view);

    }

    /**
     * 礼物再赠
     */
    private void rewardAgain() {
        // Returns early when the profile is not loaded, because the gender and user name come from
        // it. Setting isCurPage marks this instance as the one that started the gift flow, so the
        // following payment event is handled here.
        if(myPageUserInfo == null)return;
        isCurPage = true;

        // Gender "女" maps to reward type 2; any other value, including empty, maps to 3.
        boolean isGirl = myPageUserInfo.getGender().equals("女") ? true:false;
        int rewardType = isGirl ? 2 : 3;
        ShowSendGiftActivity.jump(activity, uid,rewardType,0,isGirl,0,
                myPageUserInfo.getUserName(),0);
    }

    /**
     * EventBus 接收支付成功事件
     * @param paySuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAliWxReward(PaySuccessEvent paySuccessEvent){
        // Routed through dealSongli, which ignores the event unless this page started the gift
        // flow.
        dealSongli(paySuccessEvent.getResult());

    }

    /**
     * Parses the payment result JSON: CharmValue and WealthValue from "Extend", and the integral
     * of the first "reTask" entry. It then raises the shown gift count by one locally instead of
     * refetching the profile. A null result, missing keys or a bad count are caught and printed,
     * and the dialog is then not shown.
     */
    private void showSendGiftSuccDialog(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject extendObj = jsonObject.optJSONObject("Extend");
            String charmValue = extendObj.optString("CharmValue");
            String wealthValue = extendObj.optString("WealthValue");

            // getJSONArray throws when "reTask" is absent. For an empty array optJSONObject(0)
            // returns null and the next line throws. Both cases land in the catch.
            JSONArray reTaskArr = extendObj.getJSONArray("reTask");
            // 取第一个任务的积分
            JSONObject reTaskObj = reTaskArr.optJSONObject(0);
            String integralValue = reTaskObj.optString("integral");

            // Example: GiftNum "12" becomes "13". A non-numeric value throws NumberFormatException
            // before the label changes.
            int giftNumTemp = Integer.parseInt(myPageUserInfo.getGiftNum()) + 1;
            myPageUserInfo.setGiftNum(giftNumTemp + "");
            giftTextView.setText("礼物 " + myPageUserInfo.getGiftNum());

            String desc = "你的财富值增加+" + wealthValue + " 成长值增加+" + integralValue;
            // Gender "男" selects the first wording; any other value, including empty, selects the
            // second.
            String desc2 = myPageUserInfo.getGender().equals("男") ? ("男神魅力值增加+" + charmValue) : "女神魅力值增加+" + charmValue;
            SendGiftSuccessDialog dialog = new SendGiftSuccessDialog(activity, desc2, desc, new SendGiftSuccessDialog.CallBack() {
                @Override
                public void sendAgain() {
                    // "Send again" reopens the gift flow for the same user through rewardAgain.
                    rewardAgain();
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called only from the completion blocks, so it waits until all startup data is in. The two
     * flags make it fire once per instance even if a completion block runs again.
     */
    private void showRewardDialogOnce() {
        // 送礼成功提示只弹出一次
        if(isFirstShowRewardDialog && isReward){
            isFirstShowRewardDialog = false;
            isReward = false;
            showSendGiftSuccDialog(rewardResult);
        }
    }
    /**
     * True from rewardAgain until the next payment event is handled. Only an instance that set it
     * reacts to that event.
     */
    private boolean isCurPage = false;
    private void dealSongli(String result) {
        if(!isCurPage)return;
        isCurPage = false;

        // Relaunches this activity on the gift tab (type 2) with the result, so the new instance
        // reloads the gift list and shows the success dialog, then finishes this one.
        jump(activity, uid,2,true,result);
        finish();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterSongli(final SongliInfoEvent bean) {
        dealSongli(bean.getResult());
    }

    /**
     * Creates the profile, follow, medal, gift and impression handlers once, and the request
     * methods reuse them. The onFinish of each list handler resets flag1, so the scroll listener
     * may page again after any of them completes.
     */
    public void initHandler() {

        handler = new PostHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parserResult(content);
                // parserResult leaves myPageUserInfo unchanged when parsing fails. On the first
                // load it is still null, so the page stays on the fail layout and the counter is
                // not bumped.
                if (myPageUserInfo == null) {
                    failLayout.setVisibility(View.VISIBLE);
                    return;
                }
                setData();

                // Second increment for the profile response; setData has already added one.
                loadfinish++;
                if (loadfinish == 5) {
                    failLayout.setVisibility(View.GONE);
                    loadLayout.setVisibility(View.GONE);
                    showRewardDialogOnce();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                failLayout.setVisibility(View.VISIBLE);
                utils.showConnectFail(t);
            }

            public void onFinish() {

            }

        };

        // Follow request handler. When utils.getConnectState accepts the response, the local
        // follow flag and the follow button switch to the followed state without reloading the
        // profile.
        guanzhuHandler = new PostHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (utils.getConnectState(content, "你已关注此网友~")) {
                    myPageUserInfo.setIsFollow("1");
                    guanzhuStateTextview.setText("已关注");
                    guanzhuStateTextview.setTextColor(getResources().getColor(R.color.red_text));
                    guanzhuImageView.setImageResource(R.drawable.mypage_guanzhu_after);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                utils.showConnectFail(t);
            }

        };

        lvMedalHandler = new PostHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                medalParserResult(content);
                // Only a launch with type 1 puts the medal adapter in place. For other types the
                // medal data waits until the "勋章" counter is tapped.
                if (type == 1) {
                    medalAdapter = new MedalAdapter();
                    lv.setAdapter(medalAdapter);
                    listTool1.removeFootView();
                }
                loadfinish++;
                if (loadfinish == 5) {
                    failLayout.setVisibility(View.GONE);
                    loadLayout.setVisibility(View.GONE);
                    showRewardDialogOnce();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                utils.showConnectFail(t);
                failLayout.setVisibility(View.VISIBLE);
            }

            // Resets the paging guard; the gift and impression handlers do the same.
            public void onFinish() {
                flag1 = true;
            }

        };

        lvGiftHandler = new PostHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                giftParserResult(content);

                // On the first page the gift adapter is installed only if the page opened on the
                // gift tab. On later pages (page1 > 1) it is created if missing, or refreshed so
                // the appended rows appear.
                if (page1 > 1||type == 2) {
                    if (giftAdapter == null) {
                        giftAdapter = new GiftAdapter();
                        lv.setAdapter(giftAdapter);
                    } else {
                        giftAdapter.notifyDataSetChanged();
                    }
                }
                loadfinish++;
                if (loadfinish == 5) {
                    failLayout.setVisibility(View.GONE);
                    loadLayout.setVisibility(View.GONE);
                    showRewardDialogOnce();
                }
            }

            // A failed "load more" drops the footer and rolls page1 back to pageFlag1, so the same
            // page is requested next time. A failed first load shows the fail layout.
            @Override
            public void onFailure(Throwable t) {
                utils.showConnectFail(t);
                if (flagMore1) {
                    listTool1.removeFootView();
                    page1 = pageFlag1;
                    flagMore1 = false;
                } else {
                    failLayout.setVisibility(View.VISIBLE);
                }
            }

            public void onFinish() {
                flag1 = true;
            }

        };

        lvImpressionHandler = new PostHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                impressionParserResult(content);
                // Only a launch with type 4 shows impressions at once. Otherwise they appear when
                // the "印象" counter is tapped.
                if (type == 4) {
                    impressionAdapter = new ImpressionAdapter();
                    lv.setAdapter(impressionAdapter);
                    listTool1.removeFootView();
                }
                loadfinish++;
                if (loadfinish == 5) {
                    failLayout.setVisibility(View.GONE);
                    loadLayout.setVisibility(View.GONE);
                    showRewardDialogOnce();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                utils.showConnectFail(t);
                failLayout.setVisibility(View.VISIBLE);
            }

            public void onFinish() {
                flag1 = true;
            }

        };

    }

    /**
     * Builds the fade palette for the top bar. temp starts at 1.00 and drops by 0.01, re-rounded
     * to two decimals on each pass to stop floating-point drift, giving 101 entries from alpha FF
     * down to 00. Each alpha is round(255 × temp) in upper-case hex, placed in front of colorStr.
     * Example: temp 0.50 gives 127.5, rounded to 128, hex "80", so "#80" followed by colorStr.
     */
    public List rgba(String colorStr) throws Exception {
        List list = new ArrayList();
        double temp = 1.0;
        while (temp >= 0) {
            temp = Math.round(temp * 100.0) / 100.0;
            long temp1 = Math.round(255 * temp);
            String str = Integer.toHexString((int) temp1);
            str = str.toUpperCase();
            // Pads single-digit hex so every alpha has two characters. For example, temp 0.02
            // gives round(5.1) = 5, hex "5", padded to "05".
            if (str.length() == 1) {
                str = "0" + str;
            }
            list.add("#" + str + colorStr);
            temp = temp - 0.01;
        }
        return list;
    }

    /**
     * Maps type to the tab title. Every place in this class that sets titleTextView also sets the
     * collapsed bar's main_menu_text to the same label. The click handler compares titleTextView's
     * text to skip re-selecting the current tab.
     */
    public void set() {
        try {
            switch (type) {
                case 1:
                    titleTextView.setText("勋章");
                    main_menu_text.setText("勋章");
                    break;
                case 2:
                    titleTextView.setText("礼物");
                    main_menu_text.setText("礼物");
                    break;
                case 3:
                    titleTextView.setText("勋章");
                    main_menu_text.setText("勋章");
                    break;
                case 4:
                    titleTextView.setText("印象");
                    main_menu_text.setText("印象");
                    break;
                default:
                    titleTextView.setText("勋章");
                    main_menu_text.setText("勋章");
                    break;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Fills the header from myPageUserInfo. The profile handler calls it only after confirming
     * myPageUserInfo is non-null.
     */
    public void setData() {
        // XQ 用户显示跳转按钮
        if(IsXQUser == 1){
            // Shown only when the profile response carries IsXQUser 1. A tap passes XQUrl to
            // PublicUtils.splitTiaoZhuanNavAndTurn.
            xqView.setVisibility(View.VISIBLE);
            xqView.setOnClickListener((v)->{
                PublicUtils.splitTiaoZhuanNavAndTurn(XQUrl, activity);
            });
        }else{
            xqView.setVisibility(View.GONE);
        }



        // Gender selects the base colour of the fade palette. The reversal puts the transparent
        // entry at index 0, so a larger scroll distance picks a more opaque colour. A failure here
        // keeps the previous palette, which is empty on the first load.
        try {
            if (myPageUserInfo.getGender().equals("男")) {
                colorList = rgba("34d6fe");
            } else {
                colorList = rgba("ff85ad");
            }
            Collections.reverse(colorList);
        } catch (Exception e) {
        }

        if(myPageUserInfo != null){
            topTitle.setText(myPageUserInfo.getUserNick());
        }

        // Only "男" applies the alternate header styling. Every other gender, including empty, only
        // swaps the background and keeps the layout's default colours and icons.
        if(myPageUserInfo != null && !TextUtils.isEmpty(myPageUserInfo.getGender()) && myPageUserInfo.getGender().equals("男")){
            allLayout.setBackgroundResource(R.drawable.boy_top_bg);
            fengmianLayout.setBackgroundResource(R.drawable.fengmian_nan);
            fengmianTextView.setTextColor(getResources().getColor(R.color.color_0f));
            sexLayout.setBackgroundResource(R.drawable.ccoo_dra_mypage_sexnan);
            guanzhuTextView.setTextColor(getResources().getColor(R.color.color_09f));
            fensiTextView.setTextColor(getResources().getColor(R.color.color_09f));
            xunzhangTextView.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
            giftTextView.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
            yinxiangTextView.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
            yinxiangTextView.setTextColor(getResources().getColor(R.color.color_0783fe));
            giftTextView.setTextColor(getResources().getColor(R.color.color_0783fe));
            xunzhangTextView.setTextColor(getResources().getColor(R.color.color_0783fe));
            sexImageView.setImageResource(R.drawable.ccoo_icon_boy_white);

        }else{

            allLayout.setBackgroundResource(R.drawable.girl_top_bg);
        }

        // The cover badge is hidden when IsFigure is empty or "0". The issue label is set in
        // either case.
        try {
            if (TextUtils.isEmpty(myPageUserInfo.getIsFigure()) || myPageUserInfo.getIsFigure().equals("0")) {
                fengmianLayout.setVisibility(View.GONE);
            }
            fengmianTextView.setText("第" + myPageUserInfo.getIssue() + "期");
        } catch (Exception e) {
        }

        headImageView.setImageURI(Uri.parse(myPageUserInfo.getUserFace()));

        ageTextView.setText(myPageUserInfo.getAge());
        PublicUtils.setLevelBg(dengjiTextView, myPageUserInfo.getLevel());
        qianming_text.setText(myPageUserInfo.getSignInfo());
        locationTextView.setText(myPageUserInfo.getAddress());
        tagTextView.setText(myPageUserInfo.getHonorName());
        yinxiangTextView.setText("印象 " + myPageUserInfo.getUserImpressionCount());
        guanzhuTextView.setText("关注 " + myPageUserInfo.getFollowNum());
        fensiTextView.setText("粉丝 " + myPageUserInfo.getFansNum());
        xunzhangTextView.setText("勋章 " + myPageUserInfo.getMedalNum());
        giftTextView.setText("礼物 " + myPageUserInfo.getGiftNum());
        // Empty Address and HonorName values fall back to fixed placeholder texts.
        if (myPageUserInfo.getAddress().equals("")) {
            locationTextView.setText("火星");
        }
        if (myPageUserInfo.getHonorName().equals("")) {
            tagTextView.setText("新居民");
        }
        // Counter and top-bar listeners are attached only now, so these views do not react before
        // the profile loads.
        xunzhangTextView.setOnClickListener(this);
        giftTextView.setOnClickListener(this);
        yinxiangTextView.setOnClickListener(this);
        topBack.setOnClickListener(this);
        topShare.setOnClickListener(this);

        fensiTextView.setOnClickListener(this);
        guanzhuTextView.setOnClickListener(this);
        // Only "1" marks the user as followed; any other value keeps the layout's unfollowed look.
        if ("1".equals(myPageUserInfo.getIsFollow())) {
            guanzhuStateTextview.setText("已关注");
            guanzhuStateTextview.setTextColor(getResources().getColor(R.color.red_text));
            guanzhuImageView.setImageResource(R.drawable.mypage_guanzhu_after);
        }
        // Tapping the avatar opens PersonInfoActivity only on the signed-in user's own page; on
        // other pages it does nothing.
        headImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PublicUtils.getUserIDInt() == uid) {
                    startActivity(new Intent(getApplicationContext(), PersonInfoActivity.class));
                }
            }
        });

        set();
        // First of the two increments for the profile response. This block hides the overlay, but
        // unlike the handler's block it does not show the reward dialog.
        loadfinish++;
        if (loadfinish == 5) {
            failLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Medal request: site and profile owner only, with no paging.
     */
    private String lvMedalCreateParams() {
        String params = "";

        JSONObject pJson = new JSONObject();
        try {
            pJson.put("uSiteId", PublicUtils.getCityId());
            pJson.put("userId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params = Parameter.createnewsParam("PHSocket_GetUserMedalList", pJson);
        return params;
    }

    private String lvGiftCreateParams() {
        String params = "";

        JSONObject pJson = new JSONObject();
        try {
            pJson.put("uSiteId", PublicUtils.getCityId());
            pJson.put("userId", uid);
            // Pages by page1 with 20 rows per page. giftParserResult treats a shorter page as the
            // last one.
            pJson.put("pageIndex", page1);
            pJson.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params = Parameter.createnewsParam("PHSocket_GetUserGiftList", pJson);
        return params;
    }

    private String impressionCreateParams() {
        String params = "";

        JSONObject pJson = new JSONObject();
        try {
            pJson.put("uSiteId", PublicUtils.getCityId());
            pJson.put("userId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params = Parameter.createnewsParam("PHSocket_GetUserImpressionList", pJson);
        return params;
    }

    /**
     * Fills the three medal lists. getString throws when a key is missing, so the ServerInfo test
     * passes whenever the key exists, and a missing key goes to the catch. The lists are cleared
     * only after the first array is found, so a malformed response keeps the previous medals. An
     * exception in a later array leaves the earlier lists refilled and the remaining ones empty.
     */
    private void medalParserResult(String result) {
        if (result != null) {
            try {
                JSONObject fromServerRoot = new JSONObject(result);
                if (fromServerRoot.getString("ServerInfo") != null) {
                    JSONObject fromServerJsonObject = fromServerRoot
                            .getJSONObject("ServerInfo");
                    JSONArray fromServerJsonArray = fromServerJsonObject
                            .getJSONObject("MedalList_NO").getJSONArray(
                                    "Content");
                    lvMedalData1.clear();
                    lvMedalData2.clear();
                    lvMedalData3.clear();
                    for (int i = 0; i < fromServerJsonArray.length(); i++) {
                        JSONObject fromServerSubObject = fromServerJsonArray
                                .getJSONObject(i);
                        String mId = fromServerSubObject.getString("MId");
                        String medalName = fromServerSubObject.getString("MedalName");
                        String description = fromServerSubObject.getString("Description");
                        String coin = fromServerSubObject.getString("Coin");
                        String integral = fromServerSubObject.getString("Integral");
                        String image = fromServerSubObject.getString("Image");
                        String icon = fromServerSubObject.getString("Icon");


                        MyPageXunzhangInfo dataItem = new MyPageXunzhangInfo(mId, medalName, description, coin, integral, image, icon);
                        lvMedalData1.add(dataItem);
                    }
                    fromServerJsonArray = fromServerJsonObject.getJSONObject("MedalList_Now").getJSONArray("Content");
                    for (int i = 0; i < fromServerJsonArray.length(); i++) {
                        JSONObject fromServerSubObject = fromServerJsonArray.getJSONObject(i);
                        String mId = fromServerSubObject.getString("MId");
                        String medalName = fromServerSubObject.getString("MedalName");
                        String description = fromServerSubObject.getString("Description");
                        String coin = fromServerSubObject.getString("Coin");
                        String integral = fromServerSubObject.getString("Integral");
                        String image = fromServerSubObject.getString("Image");
                        String icon = fromServerSubObject.getString("Icon");

                        MyPageXunzhangInfo dataItem = new MyPageXunzhangInfo(mId, medalName, description, coin, integral, image, icon);
                        lvMedalData2.add(dataItem);
                    }
                    fromServerJsonArray = fromServerJsonObject.getJSONObject("MedalList_OK").getJSONArray("Content");
                    for (int i = 0; i < fromServerJsonArray.length(); i++) {
                        JSONObject fromServerSubObject = fromServerJsonArray.getJSONObject(i);
                        String mId = fromServerSubObject.getString("MId");
                        String medalName = fromServerSubObject.getString("MedalName");
                        String description = fromServerSubObject.getString("Description");
                        String coin = fromServerSubObject.getString("Coin");
                        String integral = fromServerSubObject.getString("Integral");
                        String image = fromServerSubObject.getString("Image");
                        String icon = fromServerSubObject.getString("Icon");

                        MyPageXunzhangInfo dataItem = new MyPageXunzhangInfo(mId, medalName, description, coin, integral, image, icon);
                        lvMedalData3.add(dataItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses one gift page. On page 1 the previous rows and summary texts are reset; later pages
     * append. Any exception marks the list complete (isAll1) and shows the end footer, which stops
     * paging.
     */
    private void giftParserResult(String result) {
        if (result != null) {
            try {
                JSONObject fromServerRoot2 = new JSONObject(result);

                // The int read is only a validity check: its value is discarded, and a non-numeric
                // Count fails here before any state changes.
                fromServerRoot2.getInt("Count");
                if (page1 == 1) {
                    giftNum = "";
                    giftPerson = "";
                    lvGiftData.clear();
                }

                giftNum = fromServerRoot2.getString("Count");
                // Same getString-based presence test as in the other parsers; a missing ServerInfo
                // goes to the catch.
                if (fromServerRoot2.getString("ServerInfo") != null) {
                    // 土豪获取开始
                    JSONObject fromServerRoot = fromServerRoot2.getJSONObject("ServerInfo");
                    JSONArray fromServerJsonArray = fromServerRoot.getJSONArray("TuHaoList");
                    // The first nickname starts the string and later ones follow after a comma,
                    // e.g. "A,B,C". The string is rebuilt on every page, and an empty TuHaoList
                    // leaves it as page 1's reset left it.
                    for (int i = 0; i < fromServerJsonArray.length(); i++) {

                        if (i == 0) {
                            giftPerson = fromServerJsonArray.getJSONObject(i).getString("UserNick");
                        } else {
                            giftPerson = giftPerson + "," + fromServerJsonArray.getJSONObject(i).getString("UserNick");
                        }
                    }
                    fromServerJsonArray = fromServerRoot.getJSONArray("GiftList");
                    List<MyPageResiveGiftInfo> lvGiftDataTemp = new ArrayList<MyPageResiveGiftInfo>();
                    for (int i = 0; i < fromServerJsonArray.length(); i++) {
                        JSONObject fromServerSubObject = fromServerJsonArray.getJSONObject(i);
                        String userId = fromServerSubObject.getString("UserId");
                        String userName = fromServerSubObject.getString("UserName");
                        String userNick = fromServerSubObject.getString("UserNick");
                        String userFace = fromServerSubObject.getString("UserFace");
                        String age = fromServerSubObject.getString("Age");
                        String gender = fromServerSubObject.getString("Gender");
                        String address = fromServerSubObject.getString("Address");
                        String cName = fromServerSubObject.getString("CID");
                        String images = fromServerSubObject.getString("Images");
                        String total = fromServerSubObject.getString("Total");
                        String sendTime = fromServerSubObject.getString("SendTime");


                        MyPageResiveGiftInfo dataItemTemp = new MyPageResiveGiftInfo(userId, userName, userNick, userFace, age, gender, address, cName, images, total, sendTime);
                        lvGiftDataTemp.add(dataItemTemp);
                    }
                    // A page shorter than the page size of 20 is the last one. Example: 45 gifts
                    // arrive as 20, 20 and 5, and the third page sets isAll1.
                    if (lvGiftDataTemp.size() < 20) {
                        listTool1.MyChangeFootView();
                        isAll1 = true;
                    }
                    lvGiftData.addAll(lvGiftDataTemp);
                    // With no gifts at all the footer is removed, and GiftAdapter then shows its
                    // single placeholder row.
                    if (lvGiftData.size() == 0) {
                        listTool1.removeFootView();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                listTool1.MyChangeFootView();
                isAll1 = true;
            }
        }
    }

    /**
     * Here ServerInfo is an array of tags. The list is cleared before it is refilled, so a parse
     * error after the clear leaves only the tags read so far, possibly none.
     */
    private void impressionParserResult(String result) {
        if (result != null) {
            try {
                JSONObject fromServerRoot = new JSONObject(result);
                if (fromServerRoot.getString("ServerInfo") != null) {
                    lvImpressionData.clear();
                    JSONArray fromServerJsonArray = fromServerRoot.getJSONArray("ServerInfo");
                    for (int i = 0; i < fromServerJsonArray.length(); i++) {
                        JSONObject fromServerSubObject = fromServerJsonArray.getJSONObject(i);
                        String imId = fromServerSubObject.getString("ImId");
                        String imName = fromServerSubObject.getString("ImName");
                        String imSum = fromServerSubObject.getString("ImSum");


                        MyPageTagInfo dataItem = new MyPageTagInfo(imId, imName, imSum);
                        lvImpressionData.add(dataItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Profile request. userId is the viewer (getUserIDInt) and touserid the profile owner; isAdd 1
     * is sent only when they are the same.
     */
    public String creatParams() {
        String params = "";

        JSONObject pJson = new JSONObject();
        try {
            pJson.put("uSiteId", PublicUtils.getCityId());
            pJson.put("userId", PublicUtils.getUserIDInt());
            pJson.put("touserid", uid);

            if (uid == PublicUtils.getUserIDInt()) {
                pJson.put("isAdd", 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params = Parameter.createnewsParam("PHSocket_GetUser_Info", pJson);
        return params;
    }

    /**
     * Requests the pickable impression tags: page 1, 30 per page. Category is 0 when the profile
     * gender is "女" and 1 otherwise, so the profile must already be loaded.
     */
    public String creatParamsTag() {
        String params = "";
        JSONObject pJson = new JSONObject();
        int category = 1;
        if (myPageUserInfo.getGender().equals("女")) {
            category = 0;
        }
        try {
            pJson.put("curPage", 1);
            pJson.put("pageSize", 30);
            pJson.put("Category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params = Parameter.createnewsParam("PHSocket_GetToTCoverUserTagList", pJson);
        return params;
    }

    /**
     * Vote request for one impression id and name, sent for the signed-in user (myuserID) about
     * the profile owner (userID).
     */
    public String creatParamsSubYin(String id, String name) {
        String params = "";

        JSONObject pJson = new JSONObject();
        try {
            pJson.put("siteID", PublicUtils.getCityId());
            pJson.put("userID", uid);
            pJson.put("myuserID", PublicUtils.getUserIDInt());
            pJson.put("imID", (id));
            pJson.put("imName", (name));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params = Parameter.createnewsParam("PHSocket_SetCoverPeopleImpressionDing", pJson);
        return params;
    }

    /**
     * Follow request by user names. fUserName comes from the loaded profile, so this needs
     * myPageUserInfo to be set.
     */
    public String creatParamsGuan() {
        String params = "";

        JSONObject pJson = new JSONObject();
        try {
            pJson.put("siteID", PublicUtils.getCityId());
            pJson.put("userName", PublicUtils.getUserName());
            pJson.put("fUserName", myPageUserInfo.getUserName());
            pJson.put("status", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params = Parameter.createnewsParam("PHSocket_SetAddFriend", pJson);
        return params;
    }

    /**
     * Builds myPageUserInfo from the profile response. The share fields are read with opt and cast
     * to String: an absent field gives null, while a non-string value throws ClassCastException
     * into the catch. On an exception before the assignment, myPageUserInfo keeps its previous
     * value, which is null on the first load; the handler treats null as failure.
     */
    public void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject fromServerRoot = new JSONObject(result);
                if (fromServerRoot.getString("ServerInfo") != null) {
                    JSONObject fromServerJsonObject = fromServerRoot
                            .getJSONObject("ServerInfo");
                    String UserNick = fromServerJsonObject
                            .getString("UserNick");
                    String UserFace = fromServerJsonObject
                            .getString("UserFace");
                    String Gender = fromServerJsonObject
                            .getString("Gender");
                    String Age = fromServerJsonObject
                            .getString("Age");
                    String Address = fromServerJsonObject
                            .getString("Address");
                    String Level = fromServerJsonObject
                            .getString("Level");
                    String HonorName = fromServerJsonObject
                            .getString("HonorName");
                    String UserImpressionName = fromServerJsonObject
                            .getString("UserImpressionName");
                    String MedalNum = fromServerJsonObject
                            .getString("MedalNum");
                    String GiftNum = fromServerJsonObject
                            .getString("GiftNum");
                    String FollowNum = fromServerJsonObject
                            .getString("FollowNum");
                    String FansNum = fromServerJsonObject
                            .getString("FansNum");
                    String Info = fromServerJsonObject
                            .getString("Info");
                    String UserImpressionCount = fromServerJsonObject
                            .getString("UserImpressionCount");
                    String IsFigure = fromServerJsonObject
                            .getString("IsFigure");
                    String Issue = fromServerJsonObject
                            .getString("Issue");
                    String UserName = fromServerJsonObject
                            .getString("UserName");
                    JSONObject shareMessage = fromServerJsonObject
                            .getJSONObject("ShareMessage");
                    String title = (String) shareMessage.opt("Title");
                    String url = (String) shareMessage.opt("Url");
                    String image = (String) shareMessage.opt("Image");
                    MyPageUserInfo.ShareMessage share = new MyPageUserInfo.ShareMessage(title, url, image);

                    // optInt and optString give 0 and an empty string for missing keys, so these
                    // four never throw.
                    IsXQUser = fromServerJsonObject.optInt("IsXQUser");
                    XQUserId = fromServerJsonObject.optInt("XQUserId");
                    XQSiteId = fromServerJsonObject.optInt("XQSiteId");
                    XQUrl = fromServerJsonObject.optString("XQUrl");

                    myPageUserInfo = new MyPageUserInfo(UserNick, UserFace,
                            Gender, Age, Address, Level, HonorName,
                            UserImpressionName, MedalNum, GiftNum, FollowNum,
                            FansNum, IsFigure, Issue, UserName, share, Info, UserImpressionCount);
                    myPageUserInfo.setIsFollow(fromServerJsonObject.getString("IsFollow"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the pickable tags to dataYin, then builds a fresh MypageYinDialogTool over it and
     * shows it. The dialog is created even when parsing fails, with whatever dataYin already
     * holds. Both callers reach this only while dataYin is empty, so tags are not added twice.
     */
    public void parserResultYin(String result) {
        if (result != null) {
            try {
                JSONObject fromServerRoot = new JSONObject(result);
                if (fromServerRoot.getString("ServerInfo") != null) {
                    JSONArray fromServerJsonArray = fromServerRoot
                            .getJSONObject("ServerInfo")
                            .getJSONObject("GetToTCoverUserTagList")
                            .getJSONArray("GetToTCoverUserTagList");

                    for (int i = 0; i < fromServerJsonArray.length(); i++) {
                        String Id = fromServerJsonArray.getJSONObject(i).getString("Id");
                        String Name = fromServerJsonArray.getJSONObject(i).getString("Name");

                        MyPageYinInfo dataItem = new MyPageYinInfo(Id, Name);
                        dataYin.add(dataItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mypageYinDialogTool = new MypageYinDialogTool(activity, dataYin);
        mypageYinDialogTool.setOnYinSubmit(new MypageYinDialogTool.OnYinSubmit() {

            @Override
            public void onsubmit(String id, String name) {
                // The progress dialog covers the vote request and is dismissed on both success and
                // failure.
                mMyProgressDialog.show();
                HttpParamsTool.Post(creatParamsSubYin(id, name), new PostHandler() {

                    @Override
                    public void onFailure(Throwable t) {
                        mMyProgressDialog.dismiss();
                        utils.showConnectFail(t);
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        mMyProgressDialog.dismiss();
                        int state = utils.getResult2(content);
                        String stateString = utils.getResult(content);
                        // 1000 from utils.getResult2 means success. Any other code shows the
                        // server message from utils.getResult as a toast.
                        if (state == 1000) {
                            utils.setMessageShow(content, "评论印象成功");
                            // Merges the dialog's chosen ids and names into the local tag list
                            // instead of refetching. The two lists are walked together, so they
                            // must be the same length. A name already present has its count raised
                            // by one; a new name is added with count "1". Example: choosing "A"
                            // and "B" when "A" has "3" leaves "A" at "4" and appends "B" with "1".
                            if (mypageYinDialogTool != null && mypageYinDialogTool.id != null && mypageYinDialogTool.name != null && mypageYinDialogTool.id.size() == mypageYinDialogTool.name.size()) {
                                for (int i = 0; i < mypageYinDialogTool.name.size(); i++) {
                                    boolean flag = true;
                                    for (int j = 0; j < lvImpressionData.size(); j++) {
                                        if (lvImpressionData.get(j).getImName().equals(mypageYinDialogTool.name.get(i))) {
                                            flag = false;
                                            int ImCount = Integer.parseInt(lvImpressionData.get(j).getImSum()) + 1;
                                            lvImpressionData.get(j).setImSum(String.valueOf(ImCount));

                                            break;
                                        }
                                    }
                                    if (flag) {
                                        String id1 = mypageYinDialogTool.id.get(i);
                                        String name1 = mypageYinDialogTool.name.get(i);
                                        MyPageTagInfo dataItemTemp = new MyPageTagInfo(id1, name1, "1");
                                        lvImpressionData.add(dataItemTemp);
                                    }
                                }

                                // Then switches to the impression tab the same way a tap on its
                                // counter does.
                                titleTextView.setText("印象");
                                main_menu_text.setText("印象");
                                // A new ImpressionAdapter reads lvImpressionData, so the updated
                                // counts appear.
                                lv.setAdapter(new ImpressionAdapter());
                                listTool1.removeFootView();

                                new Thread(new MyRunnable()).start();
                                main_relay.setBackgroundResource(R.color.white);
                                lv.setBackgroundResource(R.color.white);

                            } else {
                                // When the chosen lists are not usable, restarts this page on the
                                // impression tab so the tags are reloaded from the server.
                                Intent intent = new Intent(getApplicationContext(), MyPagePersonActivity.class);
                                intent.putExtra("TYPE", 4);
                                intent.putExtra("UID", uid);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            CustomToast.showToast(activity, stateString);
                        }
                    }
                }, activity);
            }
        });

        mypageYinDialogTool.show();
    }

    /**
     * The tab counters compare titleTextView's text, so tapping the current tab does nothing. Each
     * switch installs a fresh adapter over already-loaded data and starts MyRunnable, which
     * scrolls the list by the last recorded scrollHeight.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.top_back:
                finish();
                break;

            case R.id.xunzhang_textview:
                if (!titleTextView.getText().toString().equals("勋章")) {
                    titleTextView.setText("勋章");
                    main_menu_text.setText("勋章");
                    lv.setAdapter(new MedalAdapter());
                    listTool1.removeFootView();
                    new Thread(new MyRunnable()).start();
                    main_relay.setBackgroundResource(R.color.gray_bg);
                    lv.setBackgroundResource(R.color.gray_bg);
                }
                break;
            case R.id.gift_textview:
                if (!titleTextView.getText().toString().equals("礼物")) {
                    titleTextView.setText("礼物");
                    main_menu_text.setText("礼物");
                    giftAdapter = new GiftAdapter();
                    lv.setAdapter(giftAdapter);
                    // The footer follows the paging state: "no more" when isAll1 is set, the
                    // loading footer otherwise, and none when the list is empty.
                    if (isAll1) {
                        listTool1.MyChangeFootView();
                    } else {
                        listTool1.MyChangeFootView2();
                    }
                    if (lvGiftData.size() == 0) {
                        listTool1.removeFootView();
                    }
                    new Thread(new MyRunnable()).start();
                    main_relay.setBackgroundResource(R.color.gray_bg);
                    lv.setBackgroundResource(R.color.gray_bg);
                }
                break;
            case R.id.yinxiang_textview:
                if (!titleTextView.getText().toString().equals("印象")) {
                    titleTextView.setText("印象");
                    main_menu_text.setText("印象");
                    lv.setAdapter(new ImpressionAdapter());
                    listTool1.removeFootView();

                    new Thread(new MyRunnable()).start();
                    main_relay.setBackgroundResource(R.color.white);
                    lv.setBackgroundResource(R.color.white);
                }
                break;
            case R.id.fensi_textview:
                // On the owner's page the fans and follow counters open MesMailListActivity, the
                // follow counter with itemFlag "guanzhu". On other pages they open
                // UserMainFansActivity with type 1 for fans or 2 for follows, plus the owner's
                // user name.
                if (PublicUtils.getUserIDInt() == uid) {
                    startActivity(new Intent(activity,MesMailListActivity.class));
                    return;
                }
                intent = new Intent(getApplicationContext(), UserMainFansActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("username", myPageUserInfo.getUserName());
                startActivity(intent);
                break;
            case R.id.guanzhu_textview:
                if (PublicUtils.getUserIDInt() == uid) {
                    intent = new Intent(activity,MesMailListActivity.class);
                    intent.putExtra("itemFlag", "guanzhu");
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getApplicationContext(), UserMainFansActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("username", myPageUserInfo.getUserName());
                startActivity(intent);
                break;
            // The nickname is read before the connectivity check. Exceptions from
            // ChatActivity.jump are caught and printed.
            case R.id.sixin_layout:
                String name1 = myPageUserInfo.getUserNick();

                if (!utils.isCanConnect()) {
                    return;
                }

                try {
                    ChatActivity.jump(activity, (uid), myPageUserInfo.getUserFace(), name1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Gift sending needs connectivity and goes through rewardAgain, which marks this page
            // for the payment event.
            case R.id.songli_layout:
                if (!utils.isCanConnect()) {
                    return;
                }

                rewardAgain();

                break;
            // Impression voting. While dataYin is empty, each tap requests the tag list, and
            // parserResultYin builds and shows the dialog; after that, the existing dialog is
            // reopened.
            case R.id.yinxiang_layout:
                if (!utils.isCanConnect()) {
                    return;
                }
                if (dataYin.size() == 0) {
                    mMyProgressDialog.show();
                    HttpParamsTool.Post(creatParamsTag(), new PostHandler() {

                        @Override
                        public void onFailure(Throwable t) {
                            mMyProgressDialog.dismiss();
                            utils.showConnectFail(t);
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            mMyProgressDialog.dismiss();
                            parserResultYin(content);
                        }
                    }, activity);
                } else {
                    mypageYinDialogTool.show();
                }

                break;
            case R.id.guanzhu_layout:
                if (!utils.isCanConnect()) {
                    return;
                }
                // Only an IsFollow of "0" sends the follow request; any other value shows a toast
                // instead.
                if (myPageUserInfo.getIsFollow().equals("0")) {
                    HttpParamsTool.Post(creatParamsGuan(), guanzhuHandler, activity);
                } else {
                    CustomToast.showToast(this, "已关注此好友~");
                }
                break;
            // Both branches use the server-supplied share message when its URL has at least five
            // characters. Otherwise they build a title from the city name and a profile URL
            // carrying the uid. The owner's fallback URL uses the base from Tools.getUrlApp(); a
            // visitor's uses a fixed base.
            case R.id.top_share:
                if (PublicUtils.getUserIDInt() == uid) {
                    if (myPageUserInfo.getShareMessage().getUrl().length() >= 5) {
                        shareDialogTool.show(myPageUserInfo.getShareMessage().getTitle(),
                                myPageUserInfo.getShareMessage().getUrl(),
                                myPageUserInfo.getShareMessage().getImage(), "", PublicUtils.pinFourIds(6, 20, uid + "", ""));
                    } else {
                        shareDialogTool.show("我的“手机" + PublicUtils.getCityName() + "”个人空间",
                                Tools.getUrlApp() + "/uzone/?uid=" + uid,
                                myPageUserInfo.getUserFace(), "", PublicUtils.pinFourIds(6, 20, uid + "", ""));
                    }
                } else {
                    if (myPageUserInfo.getShareMessage().getUrl().length() >= 5) {
                        shareDialogTool.show(myPageUserInfo.getShareMessage().getTitle(),
                                myPageUserInfo.getShareMessage().getUrl(),
                                myPageUserInfo.getShareMessage().getImage(), "", PublicUtils.pinFourIds(6, 20, uid + "", ""));
                    } else {
                        shareDialogTool.show("我的“手机" + PublicUtils.getCityName() + "”个人空间",
                                "http://m.city.example/uzone/?uid=" + uid,
                                myPageUserInfo.getUserFace(), "", PublicUtils.pinFourIds(6, 20, uid + "", ""));
                    }
                }
                break;
            // The "more" button is visible only on the owner's page (see initView), so showMore
            // serves the owner.
            case R.id.top_more:
                showMore();
                break;
            default:
                break;
        }
    }

    /**
     * 遮罩popupWindow
     */
    public void showMore() {
        // Builds a new drop-down menu on each call. The "资料管理" entry opens PersonInfoActivity,
        // "照片管理" opens MyPagePhotoManageActivity, and the share entry is hidden. Each entry
        // dismisses the window before starting its activity.
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.phone_top_more, null);

        ImageView imageView = (ImageView) popupWindowView.findViewById(R.id.image1);
        imageView.setImageResource(R.drawable.cover_homepage_topimage3);
        TextView textView = (TextView) popupWindowView.findViewById(R.id.text1);
        textView.setText("资料管理");


        ImageView image_more_guanzhu = (ImageView) popupWindowView.findViewById(R.id.image_more_guanzhu);
        image_more_guanzhu.setImageResource(R.drawable.cover_homepage_topimage4);
        TextView text_more_guanzhu = (TextView) popupWindowView.findViewById(R.id.text_more_guanzhu);
        text_more_guanzhu.setText("照片管理");

        LinearLayout bbsinformation_more_message = (LinearLayout) popupWindowView.findViewById(R.id.bbsinformation_more_message);
        bbsinformation_more_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getApplicationContext(), PersonInfoActivity.class);
                startActivity(intent);

            }
        });

        LinearLayout bbsinformation_more_guanzhu = (LinearLayout) popupWindowView.findViewById(R.id.bbsinformation_more_guanzhu);
        bbsinformation_more_guanzhu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getApplicationContext(), MyPagePhotoManageActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout share_more_guanzhu = (LinearLayout) popupWindowView.findViewById(R.id.bbsinformation_more_share);
        share_more_guanzhu.setVisibility(View.GONE);

        // The window is 140 dp wide and wrap-content tall. It is focusable and outside-touchable,
        // so a tap outside closes it.
        int width = PublicUtils.dip2px(140.0F);
        popupWindow = new PopupWindow(popupWindowView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(topMOre, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * The whole medal section is one list row holding three grids, so getCount is fixed at 1 and
     * the header stays above it.
     */
    private class MedalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mypage_xunzhang_item,
                        null);
            }

            TextView typeTextView = (TextView) convertView
                    .findViewById(R.id.type_textview);
            // Example: 4 lit and 9 unlit medals give "已点亮勋章4枚，未点亮9枚".
            typeTextView.setText("已点亮勋章" + lvMedalData3.size() + "枚，未点亮" + lvMedalData1.size() + "枚");

            GridView gridView1 = (GridView) convertView
                    .findViewById(R.id.gridview1);

            GridView gridView2 = (GridView) convertView
                    .findViewById(R.id.gridview2);

            GridView gridView3 = (GridView) convertView
                    .findViewById(R.id.gridview3);

            TextView line1 = (TextView) convertView
                    .findViewById(R.id.textview1);

            TextView line2 = (TextView) convertView
                    .findViewById(R.id.textview2);
            LinearLayout midLayout = (LinearLayout) convertView
                    .findViewById(R.id.mid_layout);
            // line1 is shown when the first grid's list is empty, and line2 when the second grid's
            // list is.
            if (lvMedalData3.size() == 0) {
                line1.setVisibility(View.VISIBLE);
            }

            if (lvMedalData2.size() == 0) {
                line2.setVisibility(View.VISIBLE);
            }

            // lvMedalData3 goes to gridview1 with type 0, lvMedalData2 to gridview2 with type 1,
            // and lvMedalData1 to gridview3 with type 2. Each GvMedalAdapter copies its list, so a
            // later parse shows only when getView runs again and builds new grid adapters.
            GvMedalAdapter adapter1 = new GvMedalAdapter(lvMedalData3, 0);
            gridView1.setAdapter(adapter1);

            GvMedalAdapter adapter2 = new GvMedalAdapter(lvMedalData2, 1);
            gridView2.setAdapter(adapter2);

            GvMedalAdapter adapter3 = new GvMedalAdapter(lvMedalData1, 2);
            gridView3.setAdapter(adapter3);

            // mid_layout is revealed only on the signed-in user's own page.
            if (PublicUtils.isLogin() && uid == Integer.parseInt(PublicUtils.getUserID())) {
                midLayout.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }

    /**
     * One-row adapter for the impression section: a heading, a tag grid and an empty-state block,
     * inside a view sized from the screen height.
     */
    private class ImpressionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mypage_tag_item, null);
            }

            View scrollView = convertView.findViewById(R.id.view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            // Height is the screen height in dp minus 117 on the owner's page, or minus 167
            // elsewhere, converted back to pixels. Example: a 640 dp screen gives 523 dp or 473
            // dp.
            if (("" + uid).equals(PublicUtils.getUserID())) {
                layoutParams.height = PublicUtils.dip2px(PublicUtils.px2dip(CcooApp.getScreenHeight(activity)) - 117);
            } else {
                layoutParams.height = PublicUtils.dip2px(PublicUtils.px2dip(CcooApp.getScreenHeight(activity)) - 167);
            }
            scrollView.setLayoutParams(layoutParams);


            TextView typeTextView = (TextView) convertView.findViewById(R.id.type_textview);
            typeTextView.setVisibility(View.VISIBLE);

            if (PublicUtils.getUserIDInt() == uid) {
                typeTextView.setText("网友对你的印象");
            } else {
                typeTextView.setText("网友对TA的印象");
            }

            GridView gridView = (GridView) convertView
                    .findViewById(R.id.gridview);

            LinearLayout kongbai_layout = (LinearLayout) convertView
                    .findViewById(R.id.kongbai_layout);
            TextView noneTextView = (TextView) convertView
                    .findViewById(R.id.none_text);

            TextView dianpingTextView = (TextView) convertView
                    .findViewById(R.id.dianping);

            ImpressionGVAdapter adapter1 = new ImpressionGVAdapter();
            gridView.setAdapter(adapter1);
            try {
                // On the owner's page the empty-state text changes and the vote button is hidden.
                // A failed id parse is caught and leaves the visitor texts.
                if (uid == Integer.parseInt(PublicUtils.getUserID())) {
                    noneTextView.setText("还没有人评价过~");
                    dianpingTextView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            if (lvImpressionData.size() == 0) {
                typeTextView.setVisibility(View.GONE);
                kongbai_layout.setVisibility(View.VISIBLE);
            }
            // Same fetch-or-reopen logic as the yinxiang_layout button in onClick.
            dianpingTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!utils.isCanConnect()) {
                        return;
                    }
                    if (dataYin.size() == 0) {
                        mMyProgressDialog.show();
                        HttpParamsTool.Post(creatParamsTag(), new PostHandler() {

                            @Override
                            public void onFailure(Throwable t) {
                                mMyProgressDialog.dismiss();
                                utils.showConnectFail(t);
                            }

                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                mMyProgressDialog.dismiss();
                                parserResultYin(content);
                            }
                        }, context);
                    } else {
                        mypageYinDialogTool.show();
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * One cell per entry in lvImpressionData, read directly each time, so a new adapter or a
     * notify shows vote updates.
     */
    private class ImpressionGVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lvImpressionData.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mypage_tag_item_item,
                        null);
            }

            TextView nameTextView = (TextView) convertView
                    .findViewById(R.id.name_textview);
            TextView numTextView = (TextView) convertView
                    .findViewById(R.id.num_textview);
            nameTextView.setText(lvImpressionData.get(position).getImName());
            numTextView.setText(lvImpressionData.get(position).getImSum());

            // Cycles five tag styles by position, testing divisors from 5 down to 2 so the first
            // match wins. Positions 0, 5 and 10 take style 5, and 8 takes 4 (8 % 5 = 3, 8 % 4 =
            // 0). Positions 6 and 9 take 3, 14 takes 2, and 1, 7 and 11 take 1.
            if (position % 5 == 0) {
                nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag5);
                nameTextView.setTextColor(getResources().getColor(
                        R.color.mypage_tag5));
            } else if (position % 4 == 0) {
                nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag4);
                nameTextView.setTextColor(getResources().getColor(
                        R.color.mypage_tag4));
            } else if (position % 3 == 0) {
                nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag3);
                nameTextView.setTextColor(getResources().getColor(
                        R.color.mypage_tag3));
            } else if (position % 2 == 0) {
                nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag2);
                nameTextView.setTextColor(getResources().getColor(
                        R.color.mypage_tag2));
            } else {
                nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag1);
                nameTextView.setTextColor(getResources().getColor(
                        R.color.mypage_tag1));
            }
            return convertView;
        }

    }

    /**
     * Gift list adapter. An empty list still reports one row, so the empty-state view can appear
     * in the list area.
     */
    private class GiftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (lvGiftData == null || lvGiftData.size() == 0) {
                return 1;
            } else {
                return lvGiftData.size();
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // The empty-state view is inflated fresh each time rather than recycled. Its upload
            // button opens a fixed page through PageTurnUtils.turnPage. On other users' pages that
            // button is hidden and a different message is shown.
            if (lvGiftData == null || lvGiftData.size() == 0) {
                View view = inflater.inflate(R.layout.mypage_giftnull_item,
                        null);

                View scrollView = view.findViewById(R.id.view);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                if (("" + uid).equals(PublicUtils.getUserID())) {
                    layoutParams.height = PublicUtils.dip2px(PublicUtils.px2dip(CcooApp.getScreenHeight(activity)) - 117);
                } else {
                    layoutParams.height = PublicUtils.dip2px(PublicUtils.px2dip(CcooApp.getScreenHeight(activity)) - 167);
                }
                scrollView.setLayoutParams(layoutParams);

                TextView shangchuanTextView = (TextView) view.findViewById(R.id.shangchuan);
                TextView messageTextView = (TextView) view.findViewById(R.id.message);

                shangchuanTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage("3,9,0,0", activity);
                    }
                });

                if (PublicUtils.getUserIDInt() != uid) {
                    shangchuanTextView.setVisibility(View.GONE);
                    messageTextView.setText("礼物空空如也~");
                }

                return view;
            }
            // The holder is stored as the row's tag on first inflation and reused for recycled
            // rows.
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.mypage_gift_item, null);
                viewHolder = new ViewHolder();

                viewHolder.type_textview = (TextView) convertView.findViewById(R.id.type_textview);
                viewHolder.line = (TextView) convertView.findViewById(R.id.line);
                viewHolder.head = (SimpleDraweeView) convertView.findViewById(R.id.head_imageview);
                viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.imageview);
                viewHolder.sexLayout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
                viewHolder.sex = (ImageView) convertView.findViewById(R.id.sex);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.age = (TextView) convertView.findViewById(R.id.age);
                viewHolder.address = (TextView) convertView.findViewById(R.id.address);
                viewHolder.num = (TextView) convertView.findViewById(R.id.num);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.zhanwei = convertView.findViewById(R.id.zhanwei);
                // 相当于给convertView设置了一个标记
                convertView.setTag(viewHolder);
            }

            // Only the first row shows the summary heading. It gives the total count, plus the
            // giftPerson names highlighted through utils.setColer when that string is not empty.
            if (position == 0) {
                viewHolder.type_textview.setVisibility(View.VISIBLE);
                if (giftPerson.equals("")) {
                    viewHolder.type_textview.setText("共收到" + giftNum + "件礼物");
                } else {
                    utils.setColer("共收到" + giftNum + "件礼物" + "," + giftPerson + " 最土豪", new String[]{giftPerson}, R.color.yellow, viewHolder.type_textview);
                }
            } else {
                viewHolder.type_textview.setVisibility(View.GONE);
            }

            // With fewer than 8 gifts, the last row gets a filler view that grows as the count
            // shrinks. On the owner's page it is 450 − 56 × n dp, elsewhere 400 − 50 × n dp.
            // Example: 3 gifts give 282 dp or 250 dp.
            if (lvGiftData.size() < 8 && position == lvGiftData.size() - 1) {
                viewHolder.zhanwei.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.zhanwei.getLayoutParams();
                if (("" + uid).equals(PublicUtils.getUserID())) {
                    layoutParams.height = PublicUtils.dip2px(450 - lvGiftData.size() * 56);
                } else {
                    layoutParams.height = PublicUtils.dip2px(400 - lvGiftData.size() * 50);
                }
                viewHolder.zhanwei.setLayoutParams(layoutParams);
            } else {
                viewHolder.zhanwei.setVisibility(View.GONE);
            }

            MyPageResiveGiftInfo dataItem = lvGiftData.get(position);
            // The first row hides its separator with INVISIBLE, which keeps its space; the other
            // rows show it.
            if (position == 0) {
                viewHolder.line.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }

            // The nickname is shortened by utils.getTextSplit with limits 4, 6 and 8 and a "..."
            // suffix.
            viewHolder.name.setText(utils.getTextSplit(dataItem.getUserNick(), 4, 6, 8, "..."));

            viewHolder.age.setText(dataItem.getAge());
            viewHolder.address.setText(dataItem.getAddress());
            viewHolder.num.setText(dataItem.getTotal());
            viewHolder.time.setText(TimeTool.getTime(dataItem.getSendTime()));

            if (dataItem.getGender().equals("女")) {
                viewHolder.sex.setImageResource(R.drawable.my_main_women);
                viewHolder.sexLayout.setBackgroundResource(R.drawable.level_bg2);
            } else {
                viewHolder.sex.setImageResource(R.drawable.my_main_man);
                viewHolder.sexLayout.setBackgroundResource(R.drawable.sex_bg2);
            }

            ImageLoaderTools.display(dataItem.getImages(), viewHolder.image);
            ImageLoaderTools.display(dataItem.getUserFace(), viewHolder.head);
            // Tapping a sender's avatar opens MyPageMainActivity for that sender. UserId must
            // parse as an int, or the tap throws NumberFormatException.
            viewHolder.head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyPageMainActivity.class);
                    intent.putExtra("UID", Integer.parseInt(dataItem.getUserId()));
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }


    /**
     * Does two jobs. It loads the next gift page when scrolling stops at the bottom of the gift
     * tab, and it fades the top bar by the distance scrolled. That distance comes from its own
     * getScrollY, which adds up the recorded heights of rows that have scrolled past.
     */
    private class MyMore1 implements AbsListView.OnScrollListener {

        private int mCurrentfirstVisibleItem = 0;
        /**
         * Maps a list position to the height and top recorded when that row was the first visible
         * one. Rows never seen in that spot have no record and count as zero height.
         */
        private SparseArray recordSp = new SparseArray(0);

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滚动到底部
            if (isAll1 || !flag1) {
                // Nothing to load once every page has arrived, or while a request is running.
                return;
            }
            // The tab title decides whether paging applies; only the "礼物" tab pages.
            if (titleTextView.getText().toString().equals("礼物")) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    listTool1.addFootView();
                    // A request starts only when the last visible position is the last row; the
                    // header and footer are included in that count.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        flag1 = false;
                        flagMore1 = true;
                        // Remembers the page so a failure can roll back. page1 advances only when
                        // some gifts are already loaded, so an empty list re-requests page 1.
                        pageFlag1 = page1;
                        if (lvGiftData.size() != 0) {
                            page1++;
                        }
                        HttpParamsTool.Post(lvGiftCreateParams(), lvGiftHandler, context);
                    }
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // 按滚动距离（240dp 内）渐变顶部标题栏颜色
            int ymid = 240;
            // scrollHeight is in pixels and is converted to dp for the 240 dp threshold. Up to 240
            // dp the collapsed title bar stays hidden; beyond it, the bar shows.
            int heightTemp = PublicUtils.px2dip(scrollHeight);

            if (heightTemp <= ymid) {
                main_menu_layout.setVisibility(View.GONE);
            } else {
                main_menu_layout.setVisibility(View.VISIBLE);
            }

            // Converts the distance to a percentage of the 240 dp range and uses it as an index
            // into colorList. Example: 120 dp gives 0.5, index 50, the "#80…" entry. 300 dp gives
            // 125, which is clamped to the last, fully opaque entry.
            double changeDistance = (double) heightTemp / ymid;
            int ganDu = (int) (changeDistance * 100);

            if (colorList.size() > 0 && ganDu >= 0) {

                if (ganDu < colorList.size()) {
                    top_lay.setBackgroundColor(Color.parseColor(colorList.get(ganDu)));

                } else {
                    top_lay.setBackgroundColor(Color.parseColor(colorList.get(colorList.size() - 1)));
                }
            }

            // 获取当前显示的第一个item
            mCurrentfirstVisibleItem = firstVisibleItem;
            View child = view.getChildAt(0);

            // 取出当前显示的第一个view
            if (child != null) {
                // Records the first visible row's height and top under its position, reusing an
                // earlier record when one exists.
                ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                itemRecod.height = child.getHeight();
                // 记录新的top
                itemRecod.top = child.getTop();
                // 第一个显示的item为key
                recordSp.append(firstVisibleItem, itemRecod);

                // scrollHeight is overwritten only with non-zero values, so at the very top of the
                // list it keeps the previous non-zero distance.
                if(getScrollY()!=0){
                    scrollHeight = getScrollY();
                }
            }

        }

        /**
         * Adds the recorded heights of rows above the first visible one, then subtracts its top,
         * which is zero or negative. Example: rows of 300 px and 100 px above, with the third row
         * at top −40, give 440.
         */
        private int getScrollY() {
            int h = 0;
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                // 循环获取view
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                if (null != itemRecod) {
                    // 累加
                    h += itemRecod.height;
                }
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return h - itemRecod.top;
        }

        // 记录item高度，偏移量
        class ItemRecod {
            int height = 0;
            int top = 0;
        }

    }

    /**
     * 列表已滚动的高度
     */
    int scrollHeight;
    /**
     * Runs on a new thread only to post to scrollHandler; the scroll itself happens in
     * handleMessage on the main thread.
     */
    class MyRunnable implements Runnable {

        @Override
        public void run() {
            // 需要做的事:发送消息
            Message message = scrollHandler.obtainMessage();
            scrollHandler.sendMessage(message);
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. smoothScrollBy uses scrollHeight as both the distance in pixels and the duration in
     * milliseconds.
     */
    final Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            lv.smoothScrollBy(scrollHeight,scrollHeight);
        }

    };

    /**
     * Activity-level estimate that assumes every row has the first visible row's height: −top +
     * position × height. Example: position 3, row height 200 px and top −50 give 650. MyMore1
     * calls its own getScrollY, not this one.
     */
    public int getScrollY() {
        View c = lv.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = lv.getFirstVisiblePosition();
        int top = c.getTop();

            return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Created in initTools; onActivityResult forwards results to it.
     */
    private ShareDialogTool shareDialogTool;

    /**
     * Forwards every activity result to the share helper's callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareDialogTool.shareCallBack(requestCode, resultCode, data);
    }

    /**
     * Grid adapter over a private copy of one medal list. Its type field shadows the activity's
     * type inside this class and is passed to MyPageXunzhangDialog when a cell is tapped.
     */
    private class GvMedalAdapter extends BaseAdapter {
        private List<MyPageXunzhangInfo> list = new ArrayList<MyPageXunzhangInfo>();
        private int type = 0;

        public GvMedalAdapter(List<MyPageXunzhangInfo> myPageXunzhangInfos, int type) {
            list.clear();
            list.addAll(myPageXunzhangInfos);
            this.type = type;
        }

        @Override
        public int getCount() {
            return list.size();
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
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mypage_xunzhang_item_item,
                        null);
            }

            SimpleDraweeView imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.imageview);
            SimpleDraweeView imageViewSmall = (SimpleDraweeView) convertView
                    .findViewById(R.id.imageview_small);

            // The large view loads getImage and the small view getIcon, both parsed straight into
            // Uris.
            imageView.setImageURI(Uri.parse(list.get(position).getImage()));
            imageViewSmall.setImageURI(Uri.parse(list.get(position).getIcon()));

            // A new listener is set on every bind, so a recycled cell opens the dialog for its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyPageXunzhangDialog dialog = new MyPageXunzhangDialog(
                            context, list.get(position), type);
                    dialog.show();
                }
            });

            return convertView;
        }

    }

    /**
     * Holds the views of one gift row and is stored as that row's tag.
     */
    class ViewHolder {

        TextView line, type_textview, name, age, address, num, time;

        SimpleDraweeView head, image;

        View zhanwei;

        LinearLayout sexLayout;

        ImageView sex;

    }
}
