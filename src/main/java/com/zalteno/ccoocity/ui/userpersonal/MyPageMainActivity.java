/*
 * Displays a user's profile page: the UID and TYPE extras choose the user and the starting tab,
 * one profile request fills myPageUserInfo, and that response's handler builds a four-tab pager
 * and styles the header by gender. onCreate sends the request, then starts NMyPageCenterActivity
 * with the same UID and TYPE and finishes. Most click paths return early while myPageUserInfo is
 * still null. onPause sets isStop, which makes onResume refetch and keeps the handler from
 * inflating the tabs a second time. Gift results arrive as EventBus events and are counted only
 * after sendGift has set isCurPageSendGift.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyListMainActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.event.PaySuccessEvent;
import com.zalteno.ccoocity.ui.commutil.event.SongliInfoEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.MypageYinDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.mogujieScroll.view.AutoHorizontalScrollView;
import com.zalteno.ccoocity.ui.commutil.tools.mogujieScroll.view.MoguLayout;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PhotoShowActivity;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.mes.activity.MesMailListActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.my.person.PersonInfoActivity;
import com.zalteno.ccoocity.ui.userpersonal.article.MyPageArticleFragment;
import com.zalteno.ccoocity.ui.userpersonal.article.MyPageVideoFragment;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageUserInfo;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageYinInfo;
import com.zalteno.ccoocity.ui.userpersonal.nmy.NMyPageCenterActivity;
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
 * One onClick switch, keyed by view id, serves the header counters, the back, share and more
 * buttons, the bottom bar actions and the six empty-state shortcuts.
 */
public class MyPageMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    MyProgressDialog mMyProgressDialog;
    PublicUtils utils;
    /**
     * Profile owner's user id from the UID extra. It stays 0 when the intent has no extras, and
     * onResume overwrites it with the signed-in id when isSelf is set.
     */
    int uid = 0;
    /**
     * Start-tab selector from the TYPE extra, defaulting to 1. Value 1 asks for page 0, 2 for page
     * 3 (资料) and 3 for item 4; see initViews and the profile handler for where each one actually
     * lands.
     */
    private int type = 1;
    private LinearLayout allLayout;
    private TextView fengmianTextView, ageTextView, locationTextView, dengjiTextView,
            yinxiangTextView, tagTextView, guanzhuTextView, fensiTextView,
            xunzhangTextView, giftTextView, guanzhuStateTextview,
            nullMessage, coverTextview, qianming_text;
    private LinearLayout sexLayout, fengmianLayout, sixinLayout, songliLayout,
            yinxiangLayout, guanzhuLayout, nullLayout1, nullLayout2, nullLayout3,
            nullLayout4, nullLayout5, nullLayout6;
    private MoguLayout moguLayout;
    private ImageView cameraImage;
    private SimpleDraweeView headImageView;
    private ImageView sexImageView;
    private View loadLayout, failLayout;
    /**
     * handler receives the profile response and drives the whole page build; guanzhuHandler
     * receives only the follow request's reply.
     */
    private PostHandler handler, guanzhuHandler;
    private TextView topTitle;
    private ImageView topBack, top_more, TopShare;
    private ImageView guanzhuImageView;
    //底部布局
    private LinearLayout bottomLayout;
    private AutoHorizontalScrollView id_horizontalmenu;
    private LinearLayout tab_layout;
    /**
     * Tab titles, indexed like fragmentList; initFragments clears both lists and refills each with
     * four entries.
     */
    private ArrayList<String> dataTitle = new ArrayList<String>();
    /**
     * Impression tags cached for the picker dialog. While the list is empty, a tap on the
     * impression button fetches the tags again; once it has entries, the dialog already built is
     * reused.
     */
    private ArrayList<MyPageYinInfo> dataYin = new ArrayList<MyPageYinInfo>();
    private LinearLayout userSiYuPart;
    private ViewPager id_viewpager;
    private PopupWindow popupWindow;
    private RelativeLayout top_lay;          //头部背景颜色
    /**
     * Alpha ramp produced by rgba() and reversed in setData so it runs from transparent to opaque,
     * then handed to moguLayout together with top_lay.
     */
    private List<String> colorList = new ArrayList<String>();
    private boolean isSelf = false;     //是否是本人的主页
    /**
     * fragmentList, textViews and lines are parallel lists: entry i of each belongs to tab i, and
     * setSelector indexes all three with the same number.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private List<TextView> textViews = new ArrayList<TextView>();
    private List<View> lines = new ArrayList<View>();
    /**
     * Built in parserResultYin and null until the tag list has been fetched once; onClick only
     * calls show() on it after dataYin has entries, which happens only on that path.
     */
    private MypageYinDialogTool mypageYinDialogTool;
    private ShareDialogTool shareDialogTool;
    /**
     * Null until parserResult succeeds. A failed parse leaves the previous value in place, which
     * is why so many click paths test it first.
     */
    private MyPageUserInfo myPageUserInfo;  //个人资料

    private View xqView;
    /**
     * Read from the profile response with optInt and optString, so absent fields give 0 or an
     * empty string. IsXQUser == 1 makes setData show xqView, and a tap on it follows XQUrl.
     */
    private int IsXQUser, XQSiteId, XQUserId;
    private String XQUrl;

    private int ChkPower, TimePower, IsChkPower;

    /**
     * Holds the response's syippage value. An empty string hides the entry in setData; a non-empty
     * one is passed unchanged as the path for the mini-program jump.
     */
    private String SiYuDetailShow = ""; //此用户是否有私语


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the two @Subscribe methods stop receiving
        // events once the activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainpage_main_activity);
        EventBus.getDefault().register(this);
        // Order matters: initTools must set uid before initView compares it with the signed-in id
        // to size the pager and show the owner controls, and initHandler must create handler
        // before the Post below uses it.
        initTools();
        initView();
        initHandler();
        HttpParamsTool.Post(creatParams(), handler, activity);

        if (uid == PublicUtils.getUserIDInt()) {
            PublicUtils.checkUserInfo(this);
        }
        MyStatusBarUtil.setMyColorForSwipeBack(activity, getResources().getColor(R.color.color_fa), 0);

        // Forwards the same UID and TYPE to NMyPageCenterActivity, and finish() runs right after
        // the profile request has been queued.
        Intent intent2 = new Intent(this, NMyPageCenterActivity.class);
        intent2.putExtra("UID", uid);
        intent2.putExtra("TYPE", type);
        startActivity(intent2);
        finish();

    }

    public void initTools() {

        utils = new PublicUtils(this);
        shareDialogTool = new ShareDialogTool(this, this, 236, 0);


        // Without extras, uid stays 0 and type stays 1. Any exception while reading the extras is
        // caught and only shown as a toast, so the fields keep whatever values they had reached.
        if (getIntent().getExtras() != null) {
            try {
                uid = getIntent().getExtras().getInt("UID");
                type = getIntent().getIntExtra("TYPE", 1);
                // isSelf is decided once, from the launch extras; onResume relies on it to re-read
                // the signed-in id.
                if (uid == PublicUtils.getUserIDInt()) {
                    isSelf = true;
                }
            } catch (Exception e) {
                CustomToast.showToast(MyPageMainActivity.this, "主页异常，无法访问~");
            }
        }
    }

    public void initHandler() {
        // Profile response: parse it, build the tabs only on the first load, attach a fresh
        // adapter, fill the header, colour the top bar, select the starting tab, then hide the
        // loader.
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                parserResult(content);

                // isStop is true only when this response answers the onResume refetch. The tabs
                // already exist then, so they are not inflated again, and the flag is cleared for
                // the next pause.
                if (!isStop) {
                    initFragments();
                } else {
                    isStop = false;
                }
                initViews();
                setData();
                // colorList is rebuilt inside setData, so this call has to come after setData.
                moguLayout.setColorView(utils, colorList, top_lay);
                // TYPE 2 lands on tab 3 (资料). Every other TYPE, including 3, ends on tab 0,
                // because this call runs after setCurrentItem in initViews.
                if (type == 2) {
                    setSelector(3);
                } else {
                    setSelector(0);
                }
                loadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                failLayout.setVisibility(View.VISIBLE);
                utils.showConnectFail(error);
                loadLayout.setVisibility(View.GONE);
            }
        };

        guanzhuHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // getConnectState receives the raw response and the message text to use. Only a
                // true result switches the button to the followed look.
                boolean isSuccess = utils.getConnectState(content, "你已关注此网友~");
                if (isSuccess) {
                    guanzhuStateTextview.setText("已关注");
                    guanzhuStateTextview.setTextColor(getResources().getColor(R.color.red_text));
                    guanzhuImageView.setImageResource(R.drawable.mypage_guanzhu_after);
                }

            }

            @Override
            public void onFailure(Throwable error) {
                utils.showConnectFail(error);
            }
        };
    }

    private void initView() {

        userSiYuPart = findViewById(R.id.userSiYuPart);

        xqView = findViewById(R.id.xqView);


        moguLayout = (MoguLayout) findViewById(R.id.MoguLayout);
        moguLayout.setIsMyHome();
        id_horizontalmenu = (AutoHorizontalScrollView) findViewById(R.id.id_horizontalmenu);
        tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
        id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
        // Pager height is the screen height minus fixed dp offsets. On the user's own page it
        // loses 67dp, plus another 50dp on screens up to 1920px tall. Other users' pages also lose
        // 70dp, or 100dp on the shorter screens. For example, on a 2400px screen a visitor's pager
        // gets 2400 minus the pixels of 137dp. The own-page test here compares uid as a string
        // with getUserID().
        if (("" + uid).equals(PublicUtils.getUserID())) {
            if (CcooApp.getScreenHeight(activity) > 1920) {
                ViewGroup.LayoutParams layoutParams = id_viewpager.getLayoutParams();
                layoutParams.height = CcooApp.getScreenHeight(activity) - PublicUtils.dip2px(67);
                id_viewpager.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = id_viewpager.getLayoutParams();
                layoutParams.height = CcooApp.getScreenHeight(activity) - PublicUtils.dip2px(67) - PublicUtils.dip2px(50);
                id_viewpager.setLayoutParams(layoutParams);
            }
        } else {
            if (CcooApp.getScreenHeight(activity) > 1920) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_viewpager.getLayoutParams();
                layoutParams.height = CcooApp.getScreenHeight(activity) - PublicUtils.dip2px(67) - PublicUtils.dip2px(70);
                id_viewpager.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_viewpager.getLayoutParams();
                layoutParams.height = CcooApp.getScreenHeight(activity) - PublicUtils.dip2px(67) - PublicUtils.dip2px(100);
                id_viewpager.setLayoutParams(layoutParams);
            }
        }


        mMyProgressDialog = new MyProgressDialog(activity);

        cameraImage = (ImageView) findViewById(R.id.camera_image);
        top_lay = (RelativeLayout) findViewById(R.id.top_lay);
        topTitle = (TextView) findViewById(R.id.top_title);
        topBack = (ImageView) findViewById(R.id.top_back);
        top_more = (ImageView) findViewById(R.id.top_more);
        TopShare = (ImageView) findViewById(R.id.top_share);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        loadLayout = findViewById(R.id.load_layout);
        failLayout = findViewById(R.id.fail_layout);
        ageTextView = (TextView) findViewById(R.id.age_textview);
        locationTextView = (TextView) findViewById(R.id.location_textview);
        qianming_text = (TextView) findViewById(R.id.qianming_text);
        dengjiTextView = (TextView) findViewById(R.id.dengji_textview);
        tagTextView = (TextView) findViewById(R.id.tag_textview);


        yinxiangTextView = (TextView) findViewById(R.id.yinxiang_textview);
        guanzhuTextView = (TextView) findViewById(R.id.guanzhu_textview);
        fensiTextView = (TextView) findViewById(R.id.fensi_textview);
        xunzhangTextView = (TextView) findViewById(R.id.xunzhang_textview);
        giftTextView = (TextView) findViewById(R.id.gift_textview);


        fengmianTextView = (TextView) findViewById(R.id.fengmian_textview);
        guanzhuStateTextview = (TextView) findViewById(R.id.guanzhu_state_textview);

        nullMessage = (TextView) findViewById(R.id.message_null);
        coverTextview = (TextView) findViewById(R.id.cover_textview);
        headImageView = (SimpleDraweeView) findViewById(R.id.head_imageview);
        guanzhuImageView = (ImageView) findViewById(R.id.guanzhu_imageview);
        sexImageView = (ImageView) findViewById(R.id.sex_imageview);

        allLayout = (LinearLayout) findViewById(R.id.all_layout);
        fengmianLayout = (LinearLayout) findViewById(R.id.fengmian_layout);
        sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
        sixinLayout = (LinearLayout) findViewById(R.id.sixin_layout);
        songliLayout = (LinearLayout) findViewById(R.id.songli_layout);
        yinxiangLayout = (LinearLayout) findViewById(R.id.yinxiang_layout);
        guanzhuLayout = (LinearLayout) findViewById(R.id.guanzhu_layout);
        nullLayout1 = (LinearLayout) findViewById(R.id.null_layout1);
        nullLayout2 = (LinearLayout) findViewById(R.id.null_layout2);
        nullLayout3 = (LinearLayout) findViewById(R.id.null_layout3);
        nullLayout4 = (LinearLayout) findViewById(R.id.null_layout4);
        nullLayout5 = (LinearLayout) findViewById(R.id.null_layout5);
        nullLayout6 = (LinearLayout) findViewById(R.id.null_layout6);

        xunzhangTextView.setOnClickListener(this);
        giftTextView.setOnClickListener(this);
        yinxiangTextView.setOnClickListener(this);
        sixinLayout.setOnClickListener(this);
        songliLayout.setOnClickListener(this);
        yinxiangLayout.setOnClickListener(this);
        guanzhuLayout.setOnClickListener(this);
        nullLayout1.setOnClickListener(this);
        nullLayout2.setOnClickListener(this);
        nullLayout3.setOnClickListener(this);
        nullLayout4.setOnClickListener(this);
        nullLayout5.setOnClickListener(this);
        nullLayout6.setOnClickListener(this);

        // Retry path: swaps the failure view for the loader and repeats the profile request with
        // the same handler, so a success runs the full build again.
        failLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failLayout.setVisibility(View.GONE);
                loadLayout.setVisibility(View.VISIBLE);
                HttpParamsTool.Post(creatParams(), handler, activity);
            }
        });

        // Owner controls appear only when the user is logged in and the login id parses to uid. An
        // unparsable id becomes -1, and the visitor branch is taken unless uid is also -1.
        if (PublicUtils.isLogin()) {
            int uid2;
            try {
                uid2 = Integer.parseInt(PublicUtils.getUserID());
            } catch (Exception e) {
                uid2 = -1;
            }
            if (uid == uid2) {
                // On the owner's page the more menu and the publish button are shown, and the
                // bottom bar is collapsed to zero height rather than hidden.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                params.height = 0;
                bottomLayout.setLayoutParams(params);
                top_more.setVisibility(View.VISIBLE);
                top_more.setOnClickListener(this);
                cameraImage.setVisibility(View.VISIBLE);

                cameraImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The publish button acts on the visible tab. Tabs 0 to 2 open the video
                        // and photo publish popup, tab 3 picks a PageTurnUtils route by gender,
                        // and any other index uses a third route string.
                        if (id_viewpager.getCurrentItem() == 0 || id_viewpager.getCurrentItem() == 1 || id_viewpager.getCurrentItem() == 2) {
                            showVideoPhotoPublishPopupWindow();
                        } else if (id_viewpager.getCurrentItem() == 3) {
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
                cameraImage.setVisibility(View.INVISIBLE);
            }
        } else {
            top_more.setVisibility(View.INVISIBLE);
            cameraImage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Set by onPause and read by onResume and the profile handler; it marks the next profile
     * response as a refresh rather than the first load.
     */
    boolean isStop = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds the four pages and their tab headers. When the profile failed to parse it returns
     * without touching anything, so fragmentList stays empty.
     */
    private void initFragments() {
        if (myPageUserInfo == null) {
            return;
        }
        dataTitle.clear();
        dataTitle.add("动态");
        dataTitle.add("文章");
        dataTitle.add("相册");
        dataTitle.add("资料");
        MyPageMainDongtaiFragment dongtai = new MyPageMainDongtaiFragment(uid);
        // The album page takes uid plus "gg" for male profiles and "mm" for all others.
        MypPageGrilFragment paris = null;
        if (myPageUserInfo.getGender().equals("男")) {
            paris = new MypPageGrilFragment(uid, "gg");
        } else {
            paris = new MypPageGrilFragment(uid, "mm");
        }
        MyPageMainziliaoFragment ziliao = new MyPageMainziliaoFragment(uid, myPageUserInfo.getGender());
        MyPageArticleFragment artile = new MyPageArticleFragment(uid);
        new MyPageVideoFragment(uid);
        fragmentList.clear();
        fragmentList.add(dongtai);
        fragmentList.add(artile);
        fragmentList.add(paris);
        fragmentList.add(ziliao);
        // Fixed at four, matching dataTitle and fragmentList; setSelector loops over the same four
        // indexes.
        for (int i = 0; i < 4; i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.top_nav_item2, null);
            TextView textView = (TextView) layout.findViewById(R.id.textview);
            View view = layout.findViewById(R.id.line);
            // Tab 0 starts highlighted (orange, 18dp, underline shown), matching the pager's
            // default item.
            if (i == 0) {
                textView.setTextColor(activity.getResources().getColor(R.color.orange));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.color.orange);
            }

            textView.setText(dataTitle.get(i));
            // Final copy of i, so each tab's click selects its own page.
            final int index = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelector(index);
                }
            });
            // textViews and lines grow in the same order as the headers added here, so index i in
            // each refers to header i.
            tab_layout.addView(layout);
            textViews.add(textView);
            lines.add(view);
        }

    }

    /**
     * Each call attaches a page listener and a new adapter over fragmentList. Returning
     * POSITION_NONE makes the pager treat every page as changed whenever the adapter is notified,
     * so pages are re-created rather than reused.
     */
    private void initViews() {

        id_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab headers and the publish icon in step with the visible
                // page.
                setSelector(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        id_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });

        // TYPE 3 asks for item 4, one past the last of the four pages. ViewPager clamps that to
        // the last page, and the handler's setSelector(0) then moves back to tab 0.
        switch (type) {
            case 1:
                id_viewpager.setCurrentItem(0);
                break;
            case 2:
                id_viewpager.setCurrentItem(3);
                break;

            case 3:
                id_viewpager.setCurrentItem(4);
                break;

            default:
                break;

        }
    }

    /**
     * Highlights tab id and scrolls the header strip to it, greys the other three tabs, and swaps
     * the publish icon. Out-of-range ids do nothing, and so does any id while fragmentList is
     * empty.
     */
    private void setSelector(final int id) {
        if (id >= 0 && id < fragmentList.size()) {
            for (int i = 0; i < 4; i++) {
                if (id == i) {
                    // Selecting a different page fires the pager listener in initViews, which
                    // calls this method again with the same id.
                    id_viewpager.setCurrentItem(id);
                    id_horizontalmenu.resetScrollWidth(id);
                    textViews.get(i).setTextColor(activity.getResources().getColor(R.color.orange));
                    textViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    lines.get(i).setVisibility(View.VISIBLE);
                    lines.get(i).setBackgroundResource(R.color.orange);
                } else {
                    textViews.get(i).setTextColor(activity.getResources().getColor(R.color.color_333));
                    textViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    lines.get(i).setVisibility(View.INVISIBLE);
                }
            }
            // Tabs 0 and 1 share the post icon, tab 2 gets the photo icon and tab 3 the profile
            // icon. cameraImage is invisible for visitors, so the icon only shows on the owner's
            // page.
            if (id == 0) {
                if (cameraImage != null) {
                    cameraImage.setImageResource(R.drawable.mypage_dongtai_fabu);
                }
            } else if (id == 1) {
                if (cameraImage != null) {
                    cameraImage.setImageResource(R.drawable.mypage_dongtai_fabu);
                }
            } else if (id == 2) {
                if (cameraImage != null) {
                    cameraImage.setImageResource(R.drawable.mypage_photo_fabu);
                }
            } else {
                if (cameraImage != null) {
                    cameraImage.setImageResource(R.drawable.mypage_ziliao_fabu);
                }
            }
        }
    }

    // rgba 渐变函数输出list
    public List rgba(String hexString) {
        // Returns 101 colour strings of the form "#AA" + hexString, with the alpha stepping from
        // FF down to 00 in 0.01 steps. With "34d6fe" the first is "#FF34d6fe", the 51st is
        // "#8034d6fe" (0.50 × 255 = 127.5, rounded to 128) and the last is "#0034d6fe".
        List list = new ArrayList<>();
        double rgbaJson;
        // 每步从取整后的透明度再减 0.01
        for (double i = 1; i >= 0; i = rgbaJson - 0.01) {
            // Rounding to two decimals on each pass stops floating-point drift from the repeated
            // subtraction. The loop therefore visits exactly 1.00, 0.99 … 0.00 and stops at -0.01.
            rgbaJson = Math.round(i * 100) / 100.0;
            int rgba = (int) Math.round(rgbaJson * 255);
            String r = Integer.toHexString(rgba).toUpperCase();
            // Alphas below 16 give a single hex digit, e.g. 0.02 × 255 = 5.1 → "5", which is
            // padded to "05" to keep the #AARRGGBB form.
            if (r.length() == 1) {
                r = "0" + r;
            }
            String rgbaResult = "#" + r + hexString;
            list.add(rgbaResult);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CcooApp.MYPAGE_REFRESH_FLAG = false;
        // Only resumes that follow a pause refetch; the first onResume after onCreate does not,
        // since onCreate has already sent the request.
        if (isStop) {
            if (isSelf) { // 如果是点击头像查看自己的主页 则需要切换了账号同步一下
                uid = PublicUtils.getUserIDInt();
            }
            HttpParamsTool.Post(creatParams(), handler, activity);
            if (uid == PublicUtils.getUserIDInt()) {
                PublicUtils.checkUserInfo(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isStop = true;
    }


    private void setData() {

        //网友无私语详页 则不显示此入口
        if (isSelf || TextUtils.isEmpty(SiYuDetailShow)) {
            userSiYuPart.setVisibility(View.GONE);
        } else {
            // A visitor sees the entry only when syippage is non-empty, and a tap passes that
            // value unchanged as the mini-program path.
            userSiYuPart.setVisibility(View.VISIBLE);
            userSiYuPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiniJumpUtil.jumpToMini(MyPageMainActivity.this, "MINI_PROGRAM_ORIGINAL_ID", SiYuDetailShow);
                }
            });
        }

        if (IsXQUser == 1) {
            xqView.setVisibility(View.VISIBLE);
            xqView.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(XQUrl, activity));
        } else {
            xqView.setVisibility(View.GONE);
        }


        // Picks the base colour by gender and reverses the ramp so it runs transparent to opaque.
        // The catch keeps a missing profile from stopping setData before the null check below can
        // report it.
        try {
            if (myPageUserInfo.getGender().equals("男")) {
                colorList = rgba("34d6fe");
            } else {
                colorList = rgba("ff85ad");
            }
            Collections.reverse(colorList);
        } catch (Exception e) {
        }

        // A tap by the owner opens profile editing; a visitor sees the large avatar from
        // UserFaceBig in PhotoShowActivity.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicUtils.getUserIDInt() == uid) {
                    startActivity(new Intent(getApplicationContext(), PersonInfoActivity.class));
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("imgUrl", myPageUserInfo.getUserFaceBig());
                    intent1.setClass(MyPageMainActivity.this, PhotoShowActivity.class);
                    startActivity(intent1);
                }
            }
        });

        // A failed parse ends here: a toast is shown, then the activity closes.
        if (myPageUserInfo == null) {
            CustomToast.showToast(MyPageMainActivity.this, "主页异常，无法访问~");
            finish();
            return;
        }
        if (myPageUserInfo.getGender().equals("男")) {
            coverTextview.setText("帅男秀");
        } else {
            coverTextview.setText("美女秀");
        }
        // Only the male branch restyles the cover badge, sex badge, counters and chips. For other
        // genders those views keep the look set by the layout, and only the header background
        // changes.
        if (myPageUserInfo.getGender().equals("男")) {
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
        } else {
            allLayout.setBackgroundResource(R.drawable.girl_top_bg);
        }


        // IsFigure of "0" or empty hides the cover badge; its "第N期" text is filled in either way.
        if (myPageUserInfo.getIsFigure().equals("0") || myPageUserInfo.getIsFigure().equals("")) {
            fengmianLayout.setVisibility(View.GONE);
        }
        fengmianTextView.setText("第" + myPageUserInfo.getIssue() + "期");
        topTitle.setText(myPageUserInfo.getUserNick());
        ImageLoaderTools.displayCircle(myPageUserInfo.getUserFace(), headImageView);
        ageTextView.setText(myPageUserInfo.getAge());
        PublicUtils.setLevelBg(dengjiTextView, myPageUserInfo.getLevel());


        qianming_text.setText(myPageUserInfo.getSignInfo());

        yinxiangTextView.setText("印象 " + myPageUserInfo.getUserImpressionCount());
        locationTextView.setText(myPageUserInfo.getAddress());
        tagTextView.setText(myPageUserInfo.getHonorName());
        guanzhuTextView.setText("关注 " + myPageUserInfo.getFollowNum());
        fensiTextView.setText("粉丝 " + myPageUserInfo.getFansNum());
        xunzhangTextView.setText("勋章 " + myPageUserInfo.getMedalNum());
        giftTextView.setText("礼物 " + myPageUserInfo.getGiftNum());
        // optString turns absent fields into "", so the checks below put "火星" in place of an
        // unknown address and "新居民" in place of a missing honour title, overwriting the texts set
        // just above.
        if (myPageUserInfo.getAddress().equals("")) {
            locationTextView.setText("火星");
        }
        if (myPageUserInfo.getHonorName().equals("")) {
            tagTextView.setText("新居民");
        }
        topBack.setOnClickListener(this);
        TopShare.setOnClickListener(this);

        fensiTextView.setOnClickListener(this);
        guanzhuTextView.setOnClickListener(this);


        // The empty-state text depends on whose page it is; the own-page check here compares uid
        // as a string, as initView does.
        if (PublicUtils.getUserID().equals(uid + "")) {
            nullMessage.setText("你还没参与任何互动~");
        } else {
            if (myPageUserInfo.getGender().equals("男")) {
                nullMessage.setText("这位帅哥初来乍到,还没有玩起来...");
            } else {
                nullMessage.setText("这位美女初来乍到,还没有玩起来...");
            }
        }

        // Only "1" shows the followed state; any other value keeps the layout's unfollowed look.
        if (myPageUserInfo.getIsFollow().equals("1")) {
            guanzhuStateTextview.setText("已关注");
            guanzhuStateTextview.setTextColor(getResources().getColor(R.color.red_text));
            guanzhuImageView.setImageResource(R.drawable.mypage_guanzhu_after);
        }
    }


    /**
     * 获取个人资料请求参数
     */
    private String creatParams() {
        // Profile request body: city id, the viewer's id, the target id, and isAdd = 1 only when
        // viewers open their own page. Parameter.createnewsParam wraps it under
        // PHSocket_GetUser_Info.
        JSONObject obj = new JSONObject();
        try {
            obj.put("uSiteId", PublicUtils.getCityId());
            obj.put("userId", PublicUtils.getUserIDInt());
            obj.put("touserid", uid);
            if (uid == PublicUtils.getUserIDInt()) {
                obj.put("isAdd", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetUser_Info", obj);
    }

    /**
     * 获取关注请求参数
     */
    private String creatParamsGuan() {
        // The follow request names both users by user name rather than id, so it needs
        // myPageUserInfo to be loaded. onClick sends it only when IsFollow is "0".
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("userName", PublicUtils.getUserName());
            obj.put("fUserName", myPageUserInfo.getUserName());
            obj.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAddFriend", obj);
    }

    /**
     * 获取印象标签列表请求参数
     */
    private String creatParamsTag() {
        JSONObject obj = new JSONObject();
        // Tag category is 0 for "女" and 1 for every other gender value, including an empty one.
        // The request asks for the first 30 tags.
        int sex = 0;
        if (myPageUserInfo.getGender().equals("女")) {
            sex = 0;
        } else {
            sex = 1;
        }
        try {
            obj.put("curPage", 1);
            obj.put("pageSize", 30);
            obj.put("Category", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetToTCoverUserTagList", obj);
    }

    /**
     * 获取提交印象请求参数
     */
    private String creatParamsSubYin(String msgID, String msgName) {
        // Submits one chosen impression tag, with the page owner's uid as userID, the viewer as
        // myuserID, and the tag's id and name as picked in the dialog.
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("userID", uid);
            obj.put("myuserID", PublicUtils.getUserIDInt());
            obj.put("imID", msgID);
            obj.put("imName", msgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetCoverPeopleImpressionDing", obj);
    }

    /**
     * 解析印象标签列表并弹出印象选择框
     *
     * @param result
     */
    private void parserResultYin(String result) {

        // Adds every Id/Name pair to dataYin, then builds and shows the picker even if parsing
        // failed; in that case the dialog gets whatever dataYin already holds. Id goes into the
        // first constructor slot and Name into the second.
        if (result != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                String ServerInfo = json.getString("ServerInfo");
                if (ServerInfo != null) {
                    JSONObject ServerInfos = json.getJSONObject("ServerInfo");
                    // Expects an array at
                    // ServerInfo.GetToTCoverUserTagList.GetToTCoverUserTagList; any missing key
                    // throws and is caught below.
                    JSONArray imgesArray = ServerInfos.getJSONObject("GetToTCoverUserTagList").getJSONArray("GetToTCoverUserTagList");
                    for (int i = 0; i < imgesArray.length(); i++) {
                        String name = imgesArray.getJSONObject(i).getString("Id");
                        String msg = imgesArray.getJSONObject(i).getString("Name");
                        MyPageYinInfo myPageYinInfo = new MyPageYinInfo(name, msg);
                        dataYin.add(myPageYinInfo);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mypageYinDialogTool = new MypageYinDialogTool(activity, dataYin);
        // Each submit shows the progress dialog and posts creatParamsSubYin. Code 1000 from
        // getResult2 counts as success and opens MyPagePersonActivity on TYPE 4; any other code
        // toasts the text from getResult.
        mypageYinDialogTool.setOnYinSubmit((id, name) -> {
            mMyProgressDialog.show();
            HttpParamsTool.Post(creatParamsSubYin(id, name), new PostHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    mMyProgressDialog.dismiss();
                    int retstates = utils.getResult2(content);
                    String errorstr = utils.getResult(content);
                    if (retstates == 1000) {
                        isCurPageSendGift = false;
                        utils.setMessageShow(content, "评论印象成功");
                        Intent intent = new Intent(getApplicationContext(), MyPagePersonActivity.class);
                        intent.putExtra("TYPE", 4);
                        intent.putExtra("UID", uid);
                        startActivity(intent);
                    } else {
                        CustomToast.showToast(activity, errorstr);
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
     * 解析服务器个人资料
     *
     * @param result
     */
    private void parserResult(String result) {
        // Builds a new MyPageUserInfo from ServerInfo. Scalar fields use optString and optInt, so
        // absent ones become "" or 0. ShareMessage is read with getJSONObject instead: a response
        // without it throws, shows the failure layout and leaves myPageUserInfo unchanged.
        if (result != null) {
            JSONObject json;
            try {
                json = new JSONObject(result);
                String ServerInfo = json.getString("ServerInfo");
                if (ServerInfo != null) {
                    JSONObject ServerInfos = json.getJSONObject("ServerInfo");
                    String UserNick = ServerInfos.optString("UserNick");
                    String UserFace = ServerInfos.optString("UserFace");
                    String UserFaceBig = ServerInfos.optString("UserFaceBig");
                    String Gender = ServerInfos.optString("Gender");
                    String Age = ServerInfos.optString("Age");
                    String Address = ServerInfos.optString("Address");
                    String Info = ServerInfos.optString("Info");
                    String Level = ServerInfos.optString("Level");
                    String HonorName = ServerInfos.optString("HonorName");
                    String UserImpressionName = ServerInfos.optString("UserImpressionName");
                    String UserImpressionCount = ServerInfos.optString("UserImpressionCount");

                    String MedalNum = ServerInfos.optString("MedalNum");
                    String GiftNum = ServerInfos.optString("GiftNum");

                    String FollowNum = ServerInfos.optString("FollowNum");
                    String FansNum = ServerInfos.optString("FansNum");


                    String IsFigure = ServerInfos.optString("IsFigure");
                    String Issue = ServerInfos.optString("Issue");
                    String userName = ServerInfos.optString("UserName");

                    JSONObject sharemessage = ServerInfos.getJSONObject("ShareMessage");
                    // opt returns null for a missing key and the cast accepts null. A non-string
                    // value throws ClassCastException, which is caught below along with the JSON
                    // errors.
                    String title = (String) sharemessage.opt("Title");
                    String url = (String) sharemessage.opt("Url");
                    String imageurl = (String) sharemessage.opt("Image");
                    MyPageUserInfo.ShareMessage message = new MyPageUserInfo.ShareMessage(title, url, imageurl);

                    IsXQUser = ServerInfos.optInt("IsXQUser");
                    XQUserId = ServerInfos.optInt("XQUserId");
                    XQSiteId = ServerInfos.optInt("XQSiteId");
                    XQUrl = ServerInfos.optString("XQUrl");

                    ChkPower = ServerInfos.optInt("ChkPower", 0);
                    TimePower = ServerInfos.optInt("TimePower", 0);
                    IsChkPower = ServerInfos.optInt("IsChkPower", 0);

                    SiYuDetailShow = ServerInfos.optString("syippage");


                    // Arguments are positional; Info and UserImpressionCount come last, after the
                    // share message.
                    myPageUserInfo = new MyPageUserInfo(UserNick, UserFace, Gender, Age, Address, Level, HonorName, UserImpressionName,
                            MedalNum, GiftNum, FollowNum, FansNum, IsFigure, Issue, userName, message, Info, UserImpressionCount);
                    myPageUserInfo.setUserFaceBig(UserFaceBig);
                    // An absent IsFollow becomes "", which the follow button treats as already
                    // followed because only "0" sends a request.
                    myPageUserInfo.setIsFollow(ServerInfos.optString("IsFollow"));

                }
            } catch (Exception e) {
                e.printStackTrace();
                failLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click clears the pending-gift marker, so a later gift event is counted only if
        // sendGift was the last click path taken.
        isCurPageSendGift = false;
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_more:
                if (myPageUserInfo == null) {
                    return;
                }
                showMore();
                break;
            case R.id.top_share:
                // Owner and visitor branches share the same logic. A server share URL of at least
                // 5 characters is used with its title and image. Shorter ones fall back to a
                // generated title containing the city name, a uid-based page link and the avatar.
                if (PublicUtils.getUserIDInt() == uid) {
                    if (myPageUserInfo == null) {
                        return;
                    }
                    if (myPageUserInfo.getShareMessage().getUrl().length() >= 5) {

                        shareDialogTool.show(myPageUserInfo.getShareMessage().getTitle(), myPageUserInfo.getShareMessage().getUrl(),
                                myPageUserInfo.getShareMessage().getImage(), "", PublicUtils.pinFourIds(6, 20, uid + "", ""));
                    } else {
                        shareDialogTool.show("我的“手机" + PublicUtils.getCityName() + "”个人空间", "http://m.city.example/uzone/?uid=" + uid,
                                myPageUserInfo.getUserFace(), "", PublicUtils.pinFourIds(6, 20, uid + "", ""));
                    }
                } else {
                    if (myPageUserInfo == null) {
                        return;
                    }
                    if (myPageUserInfo.getShareMessage().getUrl().length() >= 5) {

                        shareDialogTool.show(myPageUserInfo.getShareMessage().getTitle(), myPageUserInfo.getShareMessage().getUrl(),
                                myPageUserInfo.getShareMessage().getImage(), "", PublicUtils.pinFourIds(6, 20, uid + "", ""));
                    } else {
                        shareDialogTool.show("我的“手机" + PublicUtils.getCityName() + "”个人空间", "http://m.city.example/uzone/?uid=" + uid,
                                myPageUserInfo.getUserFace(), "", PublicUtils.pinFourIds(6, 20, uid + "", ""));
                    }
                }
                break;
            case R.id.fensi_textview:
                // On their own page the fans and follows counters open the message list, where the
                // itemFlag extra picks the follow list. Visitors open UserMainFansActivity, keyed
                // by user name, with type 1 for fans and 2 for follows.
                if (PublicUtils.getUserIDInt() == uid) {
                    startActivity(new Intent(activity, MesMailListActivity.class));
                } else {
                    if (myPageUserInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(getApplicationContext(), UserMainFansActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("username", myPageUserInfo.getUserName());
                    startActivity(intent);
                }
                break;
            case R.id.guanzhu_textview:
                if (PublicUtils.getUserIDInt() == uid) {
                    Intent intent = new Intent(activity, MesMailListActivity.class);
                    intent.putExtra("itemFlag", "guanzhu");
                    startActivity(intent);
                } else {
                    if (myPageUserInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(getApplicationContext(), UserMainFansActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("username", myPageUserInfo.getUserName());
                    startActivity(intent);
                }
                break;
            // Only an IsFollow of exactly "0" sends the follow request. Every other value,
            // including "" from an absent field, shows the already-followed toast.
            case R.id.guanzhu_layout://关注
                if (myPageUserInfo == null) {
                    return;
                }
                if (utils.isCanConnect()) {
                    if (myPageUserInfo != null && myPageUserInfo.getIsFollow().equals("0")) {
                        HttpParamsTool.Post(creatParamsGuan(), guanzhuHandler, activity);
                    } else {
                        CustomToast.showToast(MyPageMainActivity.this, "已关注此好友~");
                    }
                }
                break;
            case R.id.sixin_layout://私信
                if (utils.isCanConnect()) {
                    if (myPageUserInfo == null) {
                        return;
                    }

                    // Opens the chat with the numeric uid and the profile's avatar and nickname.
                    ChatActivity.jump(activity, uid, myPageUserInfo.getUserFace(), myPageUserInfo.getUserNick());
                }
                break;
            case R.id.songli_layout://送礼
                if (myPageUserInfo == null) {
                    return;
                }
                if (utils.isCanConnect()) {
                    sendGift();
                }
                break;

            // The three counters open MyPagePersonActivity with TYPE 1 for medals, 2 for gifts and
            // 4 for impressions.
            case R.id.xunzhang_textview:
                Intent intent = new Intent(activity, MyPagePersonActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("UID", uid);
                startActivity(intent);
                break;
            case R.id.gift_textview:
                Intent intent2 = new Intent(activity, MyPagePersonActivity.class);
                intent2.putExtra("TYPE", 2);
                intent2.putExtra("UID", uid);
                startActivity(intent2);
                break;
            case R.id.yinxiang_textview:
                Intent intent3 = new Intent(activity, MyPagePersonActivity.class);
                intent3.putExtra("TYPE", 4);
                intent3.putExtra("UID", uid);
                startActivity(intent3);
                break;
            case R.id.yinxiang_layout://评印象
                if (myPageUserInfo == null) {
                    return;
                }
                if (utils.isCanConnect()) {

                    // A tap while no tags are stored fetches the tag list and builds the dialog in
                    // parserResultYin; later taps reuse the dialog already built.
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
                break;

            // Empty-state shortcuts: layout 1 opens the male cover list only when the profile says
            // "男" and the general cover list otherwise. The rest open fixed screens or
            // MainAllActivity with a TAG extra naming the section.
            case R.id.null_layout1:
                if (myPageUserInfo != null && myPageUserInfo.getGender().equals("男")) {
                    startActivity(new Intent(activity, ManCoverListMainActivity.class));
                } else {
                    startActivity(new Intent(activity, CoverListMainActivity.class));
                }
                break;
            case R.id.null_layout2:
                startActivity(new Intent(activity, BabyListMainActivity.class));
                break;
            case R.id.null_layout3:
                Intent tieba = new Intent(activity, MainAllActivity.class);
                tieba.putExtra("TAG", CcooApp.getInstance().getString(R.string.tieba));
                startActivity(tieba);
                break;
            case R.id.null_layout4:
                Intent bbs = new Intent(activity, MainAllActivity.class);
                bbs.putExtra("TAG", CcooApp.getInstance().getString(R.string.bbs));
                startActivity(bbs);
                break;
            case R.id.null_layout5:
                Intent huodong = new Intent(activity, MainAllActivity.class);
                huodong.putExtra("TAG", "活动");
                startActivity(huodong);
                break;
            case R.id.null_layout6:
                Intent chengshi = new Intent(activity, MainAllActivity.class);
                chengshi.putExtra("TAG", "城事");
                startActivity(chengshi);
                break;
            default:
                break;
        }

    }


    public void showMore() {
        // Builds a new owner menu on each call, with two entries: profile editing and photo
        // management. The layout's share row is hidden.
        View view = LayoutInflater.from(this).inflate(R.layout.phone_top_more, null);
        ((ImageView) view.findViewById(R.id.image1)).setImageResource(R.drawable.cover_homepage_topimage3);
        ((TextView) view.findViewById(R.id.text1)).setText("资料管理");


        ((ImageView) view.findViewById(R.id.image_more_guanzhu)).setImageResource(R.drawable.cover_homepage_topimage4);
        ((TextView) view.findViewById(R.id.text_more_guanzhu)).setText("照片管理");

        LinearLayout ziliao = (LinearLayout) view.findViewById(R.id.bbsinformation_more_message);
        ziliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                startActivity(new Intent(getApplicationContext(), PersonInfoActivity.class));

            }
        });

        LinearLayout photo = (LinearLayout) view.findViewById(R.id.bbsinformation_more_guanzhu);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                startActivity(new Intent(getApplicationContext(), MyPagePhotoManageActivity.class));
            }
        });

        LinearLayout share = view.findViewById(R.id.bbsinformation_more_share);
        share.setVisibility(View.GONE);

        // Fixed at 140dp wide. It is focusable and has a background drawable set, so a touch
        // outside or the back key closes it.
        popupWindow = new PopupWindow(view, PublicUtils.dip2px(140),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(top_more, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }

    /**
     * Set only by sendGift and cleared by every click and by dealSongli; it ties an incoming gift
     * or payment event to a gift sent from this page.
     */
    boolean isCurPageSendGift = false;

    /**
     * Gift results and payment-success events both end in dealSongli on the main thread, so either
     * one can update the gift count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterSongli(final SongliInfoEvent bean) {
        dealSongli(bean.getResult());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAliWxReward(PaySuccessEvent event) {
        dealSongli(event.getResult());
    }

    /**
     * 送礼操作
     */
    public void sendGift() {
        // Must be set before the gift screen opens, so that the result event coming back is
        // counted here.
        isCurPageSendGift = true;
        // sex is true for "女": female profiles pass 2 and true, all others 3 and false, along with
        // the owner's uid and user name.
        boolean sex = myPageUserInfo.getGender().equals("女");
        ShowSendGiftActivity.jump(activity, uid, sex ? 2 : 3,
                0,
                sex, 0, myPageUserInfo.getUserName(), 0);

    }

    private void dealSongli(String result) {

        // For a gift sent from this page, adds one to the parsed gift count, e.g. "12" becomes "礼物
        // 13". A non-numeric count such as "" throws, is printed and leaves the label as it was,
        // but the jump below still happens.
        if (isCurPageSendGift) {
            try {
                int giftsssss=Integer.parseInt(myPageUserInfo.getGiftNum())+1;
                myPageUserInfo.setGiftNum(giftsssss+"");
                giftTextView.setText("礼物 "+myPageUserInfo.getGiftNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Opens MyPagePersonActivity through its jump helper on type 2, with the event's
            // result string.
            MyPagePersonActivity.jump(activity,uid,2,true,result);
        }
        // Cleared every time, so one gift is counted at most once, and events that arrive with no
        // gift pending change nothing.
        isCurPageSendGift = false;
    }
}
