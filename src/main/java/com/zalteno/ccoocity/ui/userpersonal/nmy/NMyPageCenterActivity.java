/*
 * Shows one user's personal home page. It reads the target user id and the starting tab from the
 * launching intent, posts a PHSocket_GetUser_Info request, parses the reply into myPageUserInfo,
 * and then fills the header, the bottom actions and a five-tab pager from that object. Most later
 * steps read myPageUserInfo, so the header and the tabs are built only after a successful parse.
 * When the request or the parse fails, the loading view is swapped for a fail view, and tapping it
 * repeats the same request. On the viewer's own page, owner tools replace the bottom action bar;
 * visitors can instead chat, follow, send gifts or add an impression tag. Gift results arrive as
 * EventBus events, and the isCurPageSendGift flag limits the gift count update to gifts started on
 * this page.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.event.PaySuccessEvent;
import com.zalteno.ccoocity.ui.commutil.event.SongliInfoEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.MypageYinDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PhotoShowActivity;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.mes.activity.MesMailListActivity;
import com.zalteno.ccoocity.ui.my.person.PersonInfoActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPagePersonActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPagePhotoManageActivity;
import com.zalteno.ccoocity.ui.userpersonal.UserMainFansActivity;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageUserInfo;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageYinInfo;
import com.zalteno.ccoocity.ui.xiuchang.activity.gift.ShowSendGiftActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one user's page. currentUserID holds the page owner's id, and it is compared with
 * the logged-in id in several places to switch between owner and visitor behaviour.
 */
public class NMyPageCenterActivity extends BaseFragmentActivity {
    /**
     * Null until parserCurrentUser succeeds. Click handlers that can run before that return early
     * while it is still null.
     */
    private MyPageUserInfo myPageUserInfo;
    /**
     * Loading and failure overlays. A failed request hides load_layout and shows fail_layout,
     * which gets a retry click.
     */
    private View load_layout, fail_layout;
    private LinearLayout all_layout;
    /**
     * Built in parserResultYin after the impression tags load. It is reused only when dataYin is
     * non-empty, and a non-empty dataYin means parserResultYin has already run and built it.
     */
    private MypageYinDialogTool mypageYinDialogTool;
    MyProgressDialog mMyProgressDialog;
    private LinearLayout userCenterHeader;
    private LinearLayout fengmian_layout, sex_layout;
    private SimpleDraweeView head_imageview;
    private TextView fengmian_textview, xunzhang_textview, gift_textview, yinxiang_textview;
    private TextView age_textview, location_textview, dengji_textview, tag_textview, guanzhu_textview, fensi_textview;
    private ImageView sex_imageview, top_back, top_more, top_share, guanzhu_imageview, camera_image;
    private TextView top_title, qianming_text, guanzhu_state_textview;
    private LinearLayout sixin_layout, songli_layout, yinxiang_layout, bottom_layout, guanzhu_layout, userSiYuPart;
    private SlidingTabLayout tb_my_page;
    private ViewPager viewpager_mypage;
    /**
     * Titles and fragments are kept index-aligned. setTitles clears and refills both lists in the
     * same order.
     */
    private List<String> mTitlesArrays = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Reassigned on every showMore call, and its item handlers dismiss whichever window is
     * current.
     */
    private PopupWindow popupWindow;
    private ShareDialogTool shareDialogTool;
    private View xqView;
    /**
     * Set from IsXQUser in the user reply. A value of 1 shows xqView, and tapping it opens XQUrl.
     */
    private int IsXQUser;
    //签约主播信息
    private int XQUserId;
    private int XQSiteId;
    private String XQUrl;

    /**
     * Read from the user reply, with 0 when a key is absent.
     */
    private int ChkPower, TimePower, IsChkPower;

    /**
     * Starting tab taken from the TYPE extra: 1 opens index 0, 2 opens index 3, and any other
     * value opens index 4.
     */
    private int currentShowType = 1;//高亮

    /**
     * True when the UID extra equals the logged-in id. setCurrentUser uses it to hide the mini
     * program entry on one's own page.
     */
    private Boolean isMySelf = false;

    /**
     * Filled from syippage. An empty value keeps the entry hidden, and a non-empty one is passed
     * to MiniJumpUtil as the page to open.
     */
    private String SiYuDetailShow = "";   //小程序路径

    /**
     * Registers with EventBus first so that afterSongli and receiveAliWxReward can receive gift
     * results; onDestroy removes the registration. The extras must set currentUserID before
     * setUserDetail builds its request, and initView must bind the views before initEvent and the
     * network callbacks touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.mainpage_center_activity);
        MyStatusBarUtil.setMyColorForSwipeBack(
                activity,
                getResources().getColor(R.color.color_fa),
                0);
        if (getIntent().getExtras() != null) {
            try {
                currentUserID = getIntent().getExtras().getInt("UID");
                // Extras without TYPE keep the default of 1; a missing UID becomes 0.
                currentShowType = getIntent().getExtras().getInt("TYPE", 1);
                // A missing UID reads as 0, which matches here only if the logged-in id is also 0.
                if (currentUserID == PublicUtils.getUserIDInt()) {
                    isMySelf = true;
                }
            } catch (Exception e) {
                CustomToast.showToast(NMyPageCenterActivity.this, "主页异常，无法访问~");
            }
        }
        // The share dialog is created once here and reused by every tap on top_share.
        shareDialogTool = new ShareDialogTool(NMyPageCenterActivity.this, NMyPageCenterActivity.this, 236, 0);
        mMyProgressDialog = new MyProgressDialog(activity);
        initView();
        initEvent();
        setUserDetail();
    }

    /**
     * Balances the register call in onCreate so that gift events no longer reach this activity
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        load_layout = findViewById(R.id.load_layout);
        fail_layout = findViewById(R.id.fail_layout);
        userCenterHeader = findViewById(R.id.userCenterHeader);
        xqView = findViewById(R.id.xqView);
        top_back = findViewById(R.id.top_back);
        top_title = findViewById(R.id.top_title);
        top_more = findViewById(R.id.top_more);
        top_share = findViewById(R.id.top_share);
        all_layout = findViewById(R.id.all_layout);
        fengmian_layout = findViewById(R.id.fengmian_layout);
        fengmian_textview = findViewById(R.id.fengmian_textview);
        head_imageview = findViewById(R.id.head_imageview);
        sex_layout = findViewById(R.id.sex_layout);
        sex_imageview = findViewById(R.id.sex_imageview);
        age_textview = findViewById(R.id.age_textview);
        location_textview = findViewById(R.id.location_textview);
        dengji_textview = findViewById(R.id.dengji_textview);
        tag_textview = findViewById(R.id.tag_textview);
        guanzhu_textview = findViewById(R.id.guanzhu_textview);
        fensi_textview = findViewById(R.id.fensi_textview);
        qianming_text = findViewById(R.id.qianming_text);
        xunzhang_textview = findViewById(R.id.xunzhang_textview);
        gift_textview = findViewById(R.id.gift_textview);
        yinxiang_textview = findViewById(R.id.yinxiang_textview);
        userSiYuPart = (LinearLayout) findViewById(R.id.userSiYuPart);
        //底部UI
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        sixin_layout = (LinearLayout) findViewById(R.id.sixin_layout);
        songli_layout = (LinearLayout) findViewById(R.id.songli_layout);
        yinxiang_layout = (LinearLayout) findViewById(R.id.yinxiang_layout);
        guanzhu_layout = (LinearLayout) findViewById(R.id.guanzhu_layout);
        guanzhu_imageview = (ImageView) findViewById(R.id.guanzhu_imageview);
        guanzhu_state_textview = (TextView) findViewById(R.id.guanzhu_state_textview);
        //底部UI结束

        camera_image = (ImageView) findViewById(R.id.camera_image);
        tb_my_page = findViewById(R.id.tb_my_page);
        viewpager_mypage = findViewById(R.id.viewpager_mypage);
    }

    /**
     * Wires only the top bar here. The remaining handlers are attached in setCurrentUser once user
     * data has arrived.
     */
    private void initEvent() {
        top_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Taps are ignored until the user reply is parsed. A server share URL of 5 or more
        // characters is used together with its own title and image. A shorter one falls back to a
        // title built from the city name, a page link carrying currentUserID, and the user's
        // avatar.
        top_share.setOnClickListener(view -> {
            if (myPageUserInfo == null)
                return;
            if (myPageUserInfo.getShareMessage().getUrl().length() >= 5) {
                shareDialogTool.show(myPageUserInfo.getShareMessage().getTitle(),
                        myPageUserInfo.getShareMessage().getUrl(),
                        myPageUserInfo.getShareMessage().getImage(),
                        "",
                        PublicUtils.pinFourIds(6, 20, currentUserID + "", ""));
            } else {
                shareDialogTool.show("我的“手机" + PublicUtils.getCityName() + "”个人空间",
                        "http://m.city.example/uzone/?uid=" + currentUserID,
                        myPageUserInfo.getUserFace(),
                        "",
                        PublicUtils.pinFourIds(6, 20, currentUserID + "", ""));
            }
        });
    }

    /**
     * Target user's id from the UID extra, or 0 when absent. It is sent as touserid and compared
     * with the logged-in id to choose owner or visitor behaviour.
     */
    int currentUserID;

    /**
     * Posts creatParams and passes the reply to parserCurrentUser. On a transport error it shows
     * fail_layout, whose tap calls this method again, so every retry repeats the same request.
     */
    private void setUserDetail() {
        HttpParamsTool.Post(creatParams(), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parserCurrentUser(content);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                load_layout.setVisibility(View.GONE);
                fail_layout.setVisibility(View.VISIBLE);
                fail_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setUserDetail();
                    }
                });
            }
        }, activity);
    }

    /**
     * 加载个人信息数据
     */
    private void setCurrentUser() {
        if (myPageUserInfo == null) {
            CustomToast.showToast(NMyPageCenterActivity.this, "该用户主页已经关闭~");
            finish();
            return;
        }
        //显示签约主播页面
        if (IsXQUser == 1) {
            xqView.setVisibility(View.VISIBLE);
            xqView.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(XQUrl, activity));
        } else {
            xqView.setVisibility(View.GONE);
        }
        //男女不同的颜色
        if (myPageUserInfo.getGender().equals("男")) {
            userCenterHeader.setBackgroundColor(Color.parseColor("#34d6fe"));
        } else {
            userCenterHeader.setBackgroundColor(Color.parseColor("#ff85ad"));
        }
        ImageLoaderTools.displayCircle(myPageUserInfo.getUserFace(), head_imageview);
        head_imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the owner taps the avatar, profile editing opens. A visitor sees the large
                // avatar in a full-screen viewer, passed through the imgUrl extra.
                if (PublicUtils.getUserIDInt() == currentUserID) {
                    //设置头像
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), PersonInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("imgUrl", myPageUserInfo.getUserFaceBig());
                    intent2.setClass(NMyPageCenterActivity.this, PhotoShowActivity.class);
                    startActivity(intent2);
                }
            }
        });
        //根据性别 设置背景
        if (myPageUserInfo.getGender().equals("男")) {
            all_layout.setBackgroundColor(Color.parseColor("#34d6fe"));
            fengmian_layout.setBackgroundResource(R.drawable.fengmian_nan);
            fengmian_textview.setTextColor(getResources().getColor(R.color.color_0f));
            sex_layout.setBackgroundResource(R.drawable.ccoo_dra_mypage_sexnan);
            sex_imageview.setImageResource(R.drawable.ccoo_icon_boy_white);
            guanzhu_textview.setTextColor(getResources().getColor(R.color.color_09f));
            fensi_textview.setTextColor(getResources().getColor(R.color.color_09f));
            xunzhang_textview.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
            xunzhang_textview.setTextColor(getResources().getColor(R.color.color_0783fe));
            gift_textview.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
            gift_textview.setTextColor(getResources().getColor(R.color.color_0783fe));
            yinxiang_textview.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
            yinxiang_textview.setTextColor(getResources().getColor(R.color.color_0783fe));
        } else {
            all_layout.setBackgroundColor(Color.parseColor("#ff85ad"));
        }
        //设置不是封面的情况隐藏
        if (myPageUserInfo.getIsFigure().equals("0") || myPageUserInfo.getIsFigure().equals("")) {
            fengmian_layout.setVisibility(View.GONE);
        }
        fengmian_textview.setText("第" + myPageUserInfo.getIssue() + "期");
        top_title.setText(myPageUserInfo.getUserNick());
        age_textview.setText(myPageUserInfo.getAge());
        // An empty Level is shown as level 0.
        String level_ = "0";
        PublicUtils.setLevelBg(dengji_textview, (!TextUtils.isEmpty(myPageUserInfo.getLevel()) ? myPageUserInfo.getLevel() : level_) + "");
        qianming_text.setText(myPageUserInfo.getSignInfo());
        // Counter texts are built from the raw strings in the reply, so a count missing from the
        // reply shows only the label with an empty number.
        yinxiang_textview.setText("印象 " + myPageUserInfo.getUserImpressionCount());
        tag_textview.setText(myPageUserInfo.getHonorName());
        guanzhu_textview.setText("关注 " + myPageUserInfo.getFollowNum());
        fensi_textview.setText("粉丝 " + myPageUserInfo.getFansNum());
        xunzhang_textview.setText("勋章 " + myPageUserInfo.getMedalNum());
        gift_textview.setText("礼物 " + myPageUserInfo.getGiftNum());
        //抓取地址
        if (myPageUserInfo.getAddress().equals("")) {
            location_textview.setText("火星");
        } else {
            location_textview.setText(myPageUserInfo.getAddress());
        }
        if (myPageUserInfo.getHonorName().equals("")) {
            tag_textview.setText("新居民");
        }
        //判断是否已经关注
        if (myPageUserInfo.getIsFollow().equals("1")) {
            guanzhu_state_textview.setText("已关注");
            guanzhu_state_textview.setTextColor(getResources().getColor(R.color.red_text));
            guanzhu_imageview.setImageResource(R.drawable.mypage_guanzhu_after);
        }

        //是否显示小程序入口
        if (isMySelf || TextUtils.isEmpty(SiYuDetailShow)) {
            userSiYuPart.setVisibility(View.GONE);
        } else {
            userSiYuPart.setVisibility(View.VISIBLE);
            //跳转小程序对应的页面
            userSiYuPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiniJumpUtil.jumpToMini(NMyPageCenterActivity.this, "YOUR_MINI_PROGRAM_ID", SiYuDetailShow);
                }
            });
        }

        //主页权限控制
        if (PublicUtils.isLogin()) {
            // The value stays -1 when the stored id cannot be parsed, so it matches only a page
            // whose UID was also -1.
            int currentUserIDT = -1;
            try {
                currentUserIDT = Integer.parseInt(PublicUtils.getUserID());
            } catch (Exception ex) {
            }
            if (currentUserID == currentUserIDT) {
                bottom_layout.setVisibility(View.GONE);
                top_more.setVisibility(View.VISIBLE);
                camera_image.setVisibility(View.VISIBLE);
                top_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (myPageUserInfo == null) return;
                        showMore();
                    }
                });
                camera_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tab indices follow setTitles: 0 to 2 are the feed, article and video
                        // tabs, 3 is the album and 4 is the profile. The first three open the
                        // publish popup. The album opens a page whose code depends on whether the
                        // owner is 女, and any other index opens a further page.
                        if (viewpager_mypage.getCurrentItem() == 0 || viewpager_mypage.getCurrentItem() == 1 || viewpager_mypage.getCurrentItem() == 2) {
                            showVideoPhotoPublishPopupWindow();
                        } else if (viewpager_mypage.getCurrentItem() == 3) {
                            if (myPageUserInfo.getGender().equals("女")) {
                                PageTurnUtils.turnPage("3,9,0,0", "1", "", "", activity);
                            } else {
                                PageTurnUtils.turnPage("3,10,0,0", "1", "", "", activity);
                            }
                        } else {
                            PageTurnUtils.turnPage("6,17,0,0", "1", "", "", activity);
                        }
                    }
                });
            } else {
                top_more.setVisibility(View.INVISIBLE);
                camera_image.setVisibility(View.INVISIBLE);
            }
        } else {
            top_more.setVisibility(View.INVISIBLE);
            camera_image.setVisibility(View.INVISIBLE);
        }

        //底部控制
        sixin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless utils.isCanConnect() returns true. The chat screen
                // receives the owner's id, avatar and nickname.
                if (utils.isCanConnect()) {
                    if (myPageUserInfo == null) return;
                    ChatActivity.jump(activity, currentUserID, myPageUserInfo.getUserFace(), myPageUserInfo.getUserNick());
                }
            }
        });
        // The medal, gift and impression chips all open MyPagePersonActivity for currentUserID,
        // with TYPE 1, 2 and 4 respectively.
        xunzhang_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyPagePersonActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("UID", currentUserID);
                startActivity(intent);
            }
        });
        gift_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyPagePersonActivity.class);
                intent.putExtra("TYPE", 2);
                intent.putExtra("UID", currentUserID);
                startActivity(intent);
            }
        });
        yinxiang_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyPagePersonActivity.class);
                intent.putExtra("TYPE", 4);
                intent.putExtra("UID", currentUserID);
                startActivity(intent);
            }
        });
        // Gifts go through sendGift, which sets the flag that later lets dealSongli raise the gift
        // count.
        songli_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myPageUserInfo == null) return;
                if (utils.isCanConnect())
                    sendGift();
            }
        });
        yinxiang_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myPageUserInfo == null) return;
                if (utils.isCanConnect()) {
                    // Impression tags are fetched once. While dataYin is empty, each tap posts
                    // creatParamsTag, and parserResultYin fills the list and shows the dialog;
                    // after that, the dialog built then is reused. If the reply yields no tags,
                    // the list stays empty and the next tap fetches again.
                    if (dataYin.size() == 0) {
                        mMyProgressDialog.show();
                        HttpParamsTool.Post(creatParamsTag(), new PostHandler() {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                mMyProgressDialog.dismiss();
                                parserResultYin(content);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                mMyProgressDialog.dismiss();
                                utils.showConnectFail(error);
                            }
                        }, activity);
                    } else {
                        mypageYinDialogTool.show();
                    }
                }
            }
        });
        guanzhu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stored IsFollow of 0 sends a follow request. Any other value, including
                // the empty string from a reply without IsFollow, shows the already-followed toast
                // instead.
                if (myPageUserInfo == null) return;
                if (utils.isCanConnect()) {
                    // After success the follow state in myPageUserInfo and the views are updated.
                    if (myPageUserInfo != null && myPageUserInfo.getIsFollow().equals("0")) {
                        HttpParamsTool.Post(creatParamsGuan(), new PostHandler() {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                // getConnectState is passed the reply and the already-followed
                                // text and returns a flag. The local state changes only on true,
                                // so a failed follow leaves IsFollow at 0 and the next tap tries
                                // again.
                                boolean result = utils.getConnectState(content, "你已关注此网友~");
                                if (result) {
                                    myPageUserInfo.setIsFollow("1");
                                    guanzhu_state_textview.setText("已关注");
                                    guanzhu_state_textview.setTextColor(getResources().getColor(R.color.red_text));
                                    guanzhu_imageview.setImageResource(R.drawable.mypage_guanzhu_after);
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                utils.showConnectFail(error);
                            }
                        }, activity);
                    } else {
                        CustomToast.showToast(activity, "已关注此好友~");
                    }
                }
            }
        });
        // On one's own page, the follow and fan counters open the message contact list, and the
        // follow counter adds itemFlag guanzhu. A visitor gets UserMainFansActivity for the
        // owner's user name, with type 2 for follows and type 1 for fans.
        guanzhu_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicUtils.getUserIDInt() == currentUserID) {
                    Intent intent = new Intent(activity, MesMailListActivity.class);
                    intent.putExtra("itemFlag", "guanzhu");
                    startActivity(intent);
                } else {
                    if (myPageUserInfo == null) return;
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), UserMainFansActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("username", myPageUserInfo.getUserName());
                    startActivity(intent);
                }
            }
        });
        fensi_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicUtils.getUserIDInt() == currentUserID) {
                    Intent intent = new Intent(activity, MesMailListActivity.class);
                    startActivity(intent);
                } else {
                    if (myPageUserInfo == null) return;
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), UserMainFansActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("username", myPageUserInfo.getUserName());
                    startActivity(intent);
                }
            }
        });
        // Tabs are built last because setTitles reads myPageUserInfo, which is set by the time
        // setCurrentUser reaches this point.
        setTitles();
    }

    /**
     * Clears both lists before refilling so that a repeated call does not duplicate tabs. Titles
     * and fragments must stay in the same order, because setupViewPager and the camera handler
     * rely on the album being index 3 and the profile index 4.
     */
    private void setTitles() {
        mTitlesArrays.clear();
        mFragments.clear();
        mTitlesArrays.add("动态");
        mTitlesArrays.add("文章");
        mTitlesArrays.add("视频");
        mTitlesArrays.add("相册");
        mTitlesArrays.add("资料");
        mFragments.add(MyPageCenterDongTaiFragment.newInstance(currentUserID));
        mFragments.add(MyPageCenterWenZhangFragment.newInstance(currentUserID));
        mFragments.add(MyPageCenterShiPinFragment.newInstance(currentUserID, myPageUserInfo));
        // The album fragment gets gg for 男 and mm for any other gender value.
        String gender_type = myPageUserInfo.getGender().equals("男") ? "gg" : "mm";
        mFragments.add(MyPageCenterXiangCeFragment.newInstance(currentUserID, gender_type));
        mFragments.add(MyPageCenterZhiLiaoFragment.newInstance(currentUserID, myPageUserInfo.getGender()));
        setupViewPager();
    }

    /**
     * Builds a new adapter over the current lists. setViewPager is called after setAdapter because
     * the tab strip takes its titles from the pager's adapter.
     */
    public void setupViewPager() {
        CenterPageAdapter mAdapter = new CenterPageAdapter(getSupportFragmentManager(), mFragments, mTitlesArrays);
        viewpager_mypage.setAdapter(mAdapter);
        // An offscreen limit equal to the tab count, here 5, keeps every fragment alive instead of
        // recreating it when the user swipes away.
        viewpager_mypage.setOffscreenPageLimit(mTitlesArrays.size());
        tb_my_page.setViewPager(viewpager_mypage);
        // Example: TYPE 2 in the intent selects index 3, the 相册 tab. TYPE 5 falls to the else
        // branch and selects index 4, 资料.
        if (currentShowType == 1) {
            viewpager_mypage.setCurrentItem(0);
        } else if (currentShowType == 2) {
            viewpager_mypage.setCurrentItem(3);
        } else {
            viewpager_mypage.setCurrentItem(4);
        }
    }

    /*******************印象******************/

    private ArrayList<MyPageYinInfo> dataYin = new ArrayList<>();

    /**
     * Requests the first page of up to 30 impression tags. Category is 0 when the owner's gender
     * is 女 and 1 for any other value, including an empty one.
     */
    private String creatParamsTag() {
        JSONObject json = new JSONObject();
        int Category = 0;
        if (!myPageUserInfo.getGender().equals("女")) {
            Category = 1;
        }
        try {
            json.put("curPage", 1);
            json.put("pageSize", 30);
            json.put("Category", Category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetToTCoverUserTagList", json);
    }

    /**
     * Appends each Id and Name pair from ServerInfo.GetToTCoverUserTagList.GetToTCoverUserTagList
     * to dataYin. On a parse error the stack trace is printed and the entries added before it are
     * kept. The dialog is then built and shown even when the list is empty, and its submit
     * callback posts the chosen tag.
     */
    private void parserResultYin(String result) {
        if (result != null) {
            try {
                JSONObject item = new JSONObject(result);
                // A missing ServerInfo makes getString throw, and the catch below prints it.
                if (item.getString("ServerInfo") != null) {
                    JSONArray jsonArray = item.getJSONObject("ServerInfo").getJSONObject("GetToTCoverUserTagList").getJSONArray("GetToTCoverUserTagList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String Id = jsonArray.getJSONObject(i).getString("Id");
                        String TagString = jsonArray.getJSONObject(i).getString("Name");
                        MyPageYinInfo yi = new MyPageYinInfo(Id, TagString);
                        dataYin.add(yi);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mypageYinDialogTool = new MypageYinDialogTool(activity, dataYin);
        mypageYinDialogTool.setOnYinSubmit((impressionID, impressionName) -> {
            mMyProgressDialog.show();
            HttpParamsTool.Post(creatParamsSubYin(impressionID, impressionName), new PostHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    mMyProgressDialog.dismiss();
                    // getResult2 gives the numeric result code and getResult the message text.
                    // Code 1000 counts as success; any other code shows the message as a toast.
                    int result = utils.getResult2(content);
                    String str = utils.getResult(content);
                    if (result == 1000) {
                        // Clearing the gift flag means a gift event arriving later is ignored
                        // unless sendGift runs again.
                        isCurPageSendGift = false;
                        utils.setMessageShow(content, "评论印象成功");
                        // On success the owner's impressions list opens, using the same TYPE 4 as
                        // the impression chip.
                        Intent intent = new Intent(getApplicationContext(), MyPagePersonActivity.class);
                        intent.putExtra("TYPE", 4);
                        intent.putExtra("UID", currentUserID);
                        startActivity(intent);
                    } else {
                        CustomToast.showToast(activity, str);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    mMyProgressDialog.dismiss();
                    utils.showConnectFail(error);
                }
            }, activity);

        });
        mypageYinDialogTool.show();
    }

    /**
     * Tag vote request: userID is the page owner and myuserID the logged-in viewer, sent with the
     * chosen tag's id and name and the city site id.
     */
    private String creatParamsSubYin(String impressionID, String impressionName) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userID", currentUserID);
            json.put("myuserID", PublicUtils.getUserIDInt());
            json.put("imID", impressionID);
            json.put("imName", impressionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetCoverPeopleImpressionDing", json);
    }

    /*******************关注******************/
    private String creatParamsGuan() {
        // Follow request keyed by user names rather than ids: userName is the viewer and fUserName
        // the page owner, with status 0.
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userName", PublicUtils.getUserName());
            json.put("fUserName", myPageUserInfo.getUserName());
            json.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAddFriend", json);
    }


    /*******************获取用户信息数据******************/
    private String creatParams() {
        // User info request: userId is the logged-in viewer and touserid the page owner. isAdd 1
        // is added only when both are the same user and is left out otherwise.
        JSONObject json = new JSONObject();
        try {
            json.put("uSiteId", PublicUtils.getCityId());
            json.put("userId", PublicUtils.getUserIDInt());
            json.put("touserid", currentUserID);
            if (currentUserID == PublicUtils.getUserIDInt()) {
                json.put("isAdd", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetUser_Info", json);
    }

    /**
     * Turns the user reply into myPageUserInfo and the XQ, power and syippage fields, then calls
     * setCurrentUser. A null body or any exception while parsing shows the fail view with a retry
     * tap. A reply whose UserName is empty closes the page instead.
     */
    private void parserCurrentUser(String result) {
        if (result != null) {
            try {
                JSONObject item = new JSONObject(result);
                if (item.getString("ServerInfo") != null) {
                    JSONObject jsonArray = item.getJSONObject("ServerInfo");
                    // optString returns an empty string for an absent key, so missing profile
                    // fields become empty texts rather than errors.
                    String userNick = jsonArray.optString("UserNick");
                    String userFace = jsonArray.optString("UserFace");
                    String userFaceBig = jsonArray.optString("UserFaceBig");
                    String gender = jsonArray.optString("Gender");
                    String age = jsonArray.optString("Age");
                    String address = jsonArray.optString("Address");
                    String signInfo = jsonArray.optString("Info");
                    String level = jsonArray.optString("Level");
                    String honorName = jsonArray.optString("HonorName");
                    String userImpressionName = jsonArray.optString("UserImpressionName");
                    String userImpressionCount = jsonArray.optString("UserImpressionCount");
                    String medalNum = jsonArray.optString("MedalNum");
                    String giftNum = jsonArray.optString("GiftNum");
                    String followNum = jsonArray.optString("FollowNum");
                    String fansNum = jsonArray.optString("FansNum");
                    String isFigure = jsonArray.optString("IsFigure");
                    String issue = jsonArray.optString("Issue");
                    String userName = jsonArray.optString("UserName");
                    // Returning here leaves myPageUserInfo unset and skips setCurrentUser, so none
                    // of the page handlers are attached.
                    if (TextUtils.isEmpty(userName)) {
                        CustomToast.showToast(NMyPageCenterActivity.this, "该用户主页已经关闭~");
                        finish();
                        return;
                    }
                    // getJSONObject throws when ShareMessage is absent. That sends the whole reply
                    // to the catch and the fail view, even if the profile fields were present.
                    JSONObject item2 = jsonArray.getJSONObject("ShareMessage");
                    // opt returns null for an absent key, and a non-string value makes the cast
                    // throw into the catch.
                    String title = (String) item2.opt("Title");
                    String url = (String) item2.opt("Url");
                    String image = (String) item2.opt("Image");
                    MyPageUserInfo.ShareMessage sp = new MyPageUserInfo.ShareMessage(title, url, image);

                    // optInt gives 0 when the key is missing, so without IsXQUser the xqView stays
                    // hidden.
                    IsXQUser = jsonArray.optInt("IsXQUser");
                    XQUserId = jsonArray.optInt("XQUserId");
                    XQSiteId = jsonArray.optInt("XQSiteId");
                    XQUrl = jsonArray.optString("XQUrl");


                    ChkPower = jsonArray.optInt("ChkPower", 0);
                    TimePower = jsonArray.optInt("TimePower", 0);
                    IsChkPower = jsonArray.optInt("IsChkPower", 0);

                    SiYuDetailShow = jsonArray.optString("syippage");

                    myPageUserInfo = new MyPageUserInfo(
                            userNick,
                            userFace,
                            gender, age,
                            address,
                            level,
                            honorName,
                            userImpressionName,
                            medalNum,
                            giftNum,
                            followNum,
                            fansNum,
                            isFigure,
                            issue,
                            userName,
                            sp,
                            signInfo,
                            userImpressionCount
                    );
                    // IsFollow is read as a string. An absent key yields an empty string, which
                    // the follow button treats as already followed.
                    myPageUserInfo.setUserFaceBig(userFaceBig);
                    myPageUserInfo.setIsFollow(jsonArray.optString("IsFollow"));
                    // Both overlays are hidden before setCurrentUser fills the views.
                    load_layout.setVisibility(View.GONE);
                    fail_layout.setVisibility(View.GONE);
                    setCurrentUser();
                } else {
                    load_layout.setVisibility(View.GONE);
                    fail_layout.setVisibility(View.VISIBLE);
                    fail_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setUserDetail();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                load_layout.setVisibility(View.GONE);
                fail_layout.setVisibility(View.VISIBLE);
                fail_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setUserDetail();
                    }
                });
            }
        } else {
            load_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
            fail_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUserDetail();
                }
            });
        }
    }

    /**
     * 自己的更多
     */
    public void showMore() {
        // Builds a new popup on every tap with two owner actions, profile management and photo
        // management, and hides the share row. Each action dismisses the popup before opening its
        // screen.
        View view = LayoutInflater.from(NMyPageCenterActivity.this).inflate(R.layout.phone_top_more, null);
        ImageView image1 = (ImageView) view.findViewById(R.id.image1);
        image1.setImageResource(R.drawable.cover_homepage_topimage3);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        text1.setText("资料管理");
        ImageView image_more_guanzhu = (ImageView) view.findViewById(R.id.image_more_guanzhu);
        image_more_guanzhu.setImageResource(R.drawable.cover_homepage_topimage4);
        TextView text_more_guanzhu = (TextView) view.findViewById(R.id.text_more_guanzhu);
        text_more_guanzhu.setText("照片管理");
        LinearLayout bbsinformation_more_message = (LinearLayout) view.findViewById(R.id.bbsinformation_more_message);
        bbsinformation_more_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), PersonInfoActivity.class);
                startActivity(intent);
            }
        });
        LinearLayout bbsinformation_more_guanzhu = (LinearLayout) view.findViewById(R.id.bbsinformation_more_guanzhu);
        bbsinformation_more_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MyPagePhotoManageActivity.class);
                startActivity(intent);
            }
        });
        LinearLayout bbsinformation_more_share = (LinearLayout) view.findViewById(R.id.bbsinformation_more_share);
        bbsinformation_more_share.setVisibility(View.GONE);
        // The popup is 140 dp wide, wraps its height and is focusable. The background drawable
        // together with setOutsideTouchable lets a tap outside close it.
        popupWindow = new PopupWindow(view, PublicUtils.dip2px(140f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // The window was created just above, so this shows it below top_more at offset 0, 0.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(top_more, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    //打赏礼物
    boolean isCurPageSendGift = false;

    /**
     * Marks the gift as started on this page, then opens the gift screen for the owner. A 女 owner
     * is passed as an anchor with type 2; any other value gives type 3 and not an anchor.
     */
    public void sendGift() {
        isCurPageSendGift = true;
        boolean isAnchor = myPageUserInfo.getGender().equals("女");
        int anchorType = isAnchor ? 2 : 3;
        ShowSendGiftActivity.jump(activity, currentUserID, anchorType, 0, isAnchor, 0, myPageUserInfo.getUserName(), 0);
    }

    /**
     * Both subscribers run on the main thread because dealSongli updates gift_textview. A
     * SongliInfoEvent and a PaySuccessEvent are handled the same way through their result strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterSongli(final SongliInfoEvent bean) {
        dealSongli(bean.getResult());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAliWxReward(PaySuccessEvent paySuccessEvent) {
        dealSongli(paySuccessEvent.getResult());
    }

    /**
     * Acts only when this page started the gift. The count is parsed and raised by one (for
     * example, 12 becomes 13), then MyPagePersonActivity opens on type 2 with the result. A count
     * that is not a number, such as an empty string, is left as it is, and the jump still happens.
     * The flag is reset in every case, so a second event for the same gift does nothing.
     */
    private void dealSongli(final String result) {
        if (isCurPageSendGift) {
            try {
                int gift_num = Integer.parseInt(myPageUserInfo.getGiftNum());
                gift_num++;
                myPageUserInfo.setGiftNum(gift_num + "");
                gift_textview.setText("礼物 " + myPageUserInfo.getGiftNum());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            MyPagePersonActivity.jump(activity, currentUserID, 2, true, result);
        }
        isCurPageSendGift = false;
    }
}
