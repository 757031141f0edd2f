/*
 * Runs the app's main screen: a top bar, a bottom bar of four or five tabs, and a publish panel
 * laid over the content. Each tab's fragment is added to one container on its first visit and is
 * shown or hidden after that. Startup has two stages. onCreate either closes a launcher-started
 * activity that is not its task's root, or hands off to MainWelcomeTool. When a city is already
 * chosen, a delayed message to onCreateHandler builds the tool objects, views, tab lists and menu,
 * then checks the stored login. Tab state lives in parallel lists that setData and setSelect fill
 * in the same order, and that setColor and refreshMenuIcon read by index. Preferences in the "cla"
 * file decide which tabs appear, which top-bar buttons they get and how publishing works, while
 * EventBus events, HTTP callbacks and several Handlers keep the avatar, unread marks, red-packet
 * popup and ad data current.
 */
package com.zalteno.ccoocity.ui.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.bbsnew.BbsSearchActivity;
import com.zalteno.ccoocity.ui.bbsnew.simple.BbsSimpleMainKantieFm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsWeiduFm;
import com.zalteno.ccoocity.ui.blinddate.BlindDateFragment;
import com.zalteno.ccoocity.ui.city.CityChoiceActivity;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.IndexFmBase;
import com.zalteno.ccoocity.ui.common.NoMatchFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.bean.MenuModelBean;
import com.zalteno.ccoocity.ui.commutil.db.AccoutModel;
import com.zalteno.ccoocity.ui.commutil.db.CcooReadStatusModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.MenuPicEntity;
import com.zalteno.ccoocity.ui.commutil.event.BgTimeoutEvent;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.event.HomeMsgCountEvent;
import com.zalteno.ccoocity.ui.commutil.event.PressHomeKeyEvent;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.CityListParser;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.push.PushRequestTool;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.unity.LoginGet;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.MainLocationTools;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.util.icon.IconUpdate;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.util.screen.ScreenshotDetector;
import com.zalteno.ccoocity.ui.commutil.view.TopNavLinearlayout;
import com.zalteno.ccoocity.ui.find.FindMainFragment2;
import com.zalteno.ccoocity.ui.find.HouseMainFragment;
import com.zalteno.ccoocity.ui.find.ZhaoPinFragment;
import com.zalteno.ccoocity.ui.find.ZhaoPinNewFragment;
import com.zalteno.ccoocity.ui.find.house.HouseHomeFragment;
import com.zalteno.ccoocity.ui.hongbao.HongBaoCatchUtils;
import com.zalteno.ccoocity.ui.huodong.HuodongMainFragment;
import com.zalteno.ccoocity.ui.life.NewLifeFragment1;
import com.zalteno.ccoocity.ui.life.newlife.LifeNewFragment;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;
import com.zalteno.ccoocity.ui.main.fabu.FabuFragment;
import com.zalteno.ccoocity.ui.main.info.MainOpenInfo;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.main.mainall.PriviligeFragment;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.main.newhead.NewHeadFragment;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.mes.activity.MesNotificationActivity;
import com.zalteno.ccoocity.ui.my.cover.fragment.CoverMainFragment;
import com.zalteno.ccoocity.ui.my.entity.CityCommand;
import com.zalteno.ccoocity.ui.news.citynews.fragment.NewsNewFragment;
import com.zalteno.ccoocity.ui.publishserver.PublishMuliService;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaMainFragment;
import com.zalteno.ccoocity.ui.tieba.act.fragment.TiebaSimpleMainFm;
import com.zalteno.ccoocity.ui.topline.entity.TopFabuBean;
import com.zalteno.ccoocity.ui.userpersonal.MeActivity;
import com.zalteno.ccoocity.ui.web.WebUtils;
import com.zalteno.ccoocity.ui.weilife.WshMainFragment;
import com.zalteno.ccoocity.ui.wzxing.CaptureActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses fields and helpers inherited from BaseFragmentActivity, such as activity, utils,
 * addDisposable, setTranslucentBar, setRedBar and the permission callbacks; none of them is
 * declared in this class.
 */
public class MainCcooActivity extends BaseFragmentActivity {

    /**
     * Latest profile. parserResult sets it from the profile response and refreshMsgCount sets it
     * from PublicUtils.getUserInfo. It stays null until one of them runs, which is why homeTopIcon
     * checks it before reading the unread count.
     */
    private UserInfo userInfo;

    private MainWelcomeTool mMainWelcomeTool;

    /**
     * User id captured at the end of onCreate. onResume swaps in the stored id whenever it
     * differs, so the field follows account changes made while the screen was in the background.
     */
    String nowUserid;

    /**
     * Set only when onCreate closes this activity as an extra launcher-started copy. onDestroy
     * reads it and skips stopping PublishMuliService for such a copy.
     */
    private boolean isDuplicateInstance = false;

    // 网络变化监听
    private NetworkChangeReceiver receiver;

    private MainLocationTools mainLocationTools;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent reaching an activity that is not its task's root means the task
        // already holds activities below this one. This instance then finishes at once and returns
        // before any setup, including EventBus registration and setContentView.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                isDuplicateInstance = true;
                AppManager.getAppManager().finishActivity();
                return;
            }
        }

        // Registers before the layout is inflated, so the @Subscribe methods can receive events as
        // soon as the views exist. onDestroy unregisters without a condition.
        EventBus.getDefault().register(this);
        setContentView(R.layout.main_theall_activity);
        main_theall_right_toobar_iv = (SimpleDraweeView) findViewById(R.id.main_theall_right_toobar_iv);
        top_rl = (RelativeLayout) findViewById(R.id.top);
        // Starts the customised city-config request straight away. Its callback saves the parsed
        // City on its own, apart from the rest of startup.
        fetchCustomerCityInfo();
        // welcomeFlag defaults to true, so only an intent that passes false explicitly skips the
        // welcome stage. In that case the fullscreen flag is cleared here, the stored city command
        // is checked, and onAfterShow runs directly instead of being reached through
        // intentHandler.
        if (!getIntent().getBooleanExtra("welcomeFlag", true)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            checkCommond(); // 检查口令
            onAfterShow();
        }

        CcooReadStatusModel.selectReadStatus2Map();

        boolean linkToMain = getIntent().getBooleanExtra("welcomeFlag", true);


        // intentHandler is passed to the welcome tool so the tool can post to it; that handler's
        // handleMessage completes the move from the welcome view to the main screen.
        mMainWelcomeTool = new MainWelcomeTool(this, linkToMain, intentHandler);

        mMainWelcomeTool.init();
        // Only when a city is already chosen: push navigation runs now, and 500 ms later an empty
        // message reaches onCreateHandler, which builds the main UI. Without a chosen city neither
        // happens here, and the tabs stay unbuilt.
        if (MainWelcomeTool.isAlreadySelectCity()) {
            pushStart(); // 通知过来的请求
            onCreateHandler.postDelayed(new Runnable() {
                public void run() {
                    Message msg = onCreateHandler.obtainMessage();
                    onCreateHandler.sendMessage(msg);
                }
            }, 500);
        }

        nowUserid = PublicUtils.getUserID();

        // mExRun runs once, 15000 ms after creation, to fetch the mall ad. onDestroy removes it if
        // the activity ends sooner.
        mExHandler.postDelayed(mExRun, 15000);

    }

    /**
     * Asks PermissionPopCheckUtil for permission type 0 on behalf of this activity. All four
     * listener callbacks have empty bodies, so none of the outcomes changes anything here.
     */
    private void chePhone() {
        PermissionPopCheckUtil.getInstance()
                .withActivity(activity)
                .withPermissionType(0)
                .withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {

                    }

                    @Override
                    public void onDeAgreed(List<String> permissionName) {

                    }

                    @Override
                    public void onNeverAsk(List<String> permissionName) {
                    }

                    @Override
                    public void onError() {

                    }
                }).questPermission();
    }

    /**
     * Checks the stored login against the server using the saved MD5 password hash. Every path
     * that lets the user go on ends in resumeMethod, which publishes the city, refreshes the
     * profile and redraws the avatar. A logged-out user or a missing hash skips the request and
     * goes straight to resumeMethod.
     */
    private void checkPwd() {

        String md5Pwd = PreferencesManager.getMdPwd(PublicUtils.getUserName());
        if (!PublicUtils.isLogin() || TextUtils.isEmpty(md5Pwd)) {
            resumeMethod();
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("loginName", PublicUtils.getUserName());
            // Only the stored hash travels in mdPWD; the plain-text password field is sent as an
            // empty string.
            obj.put("userPWD", "");
            obj.put("mdPWD", md5Pwd);
            obj.put("ip", CcooApp.ip);
            obj.put("post", "8000");
            obj.put("version", "android 4.3");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parameter.createnewsParam wraps the method name and JSON body into the URL posted below.
        String url = Parameter.createnewsParam("PHSocket_CheckUserLogin", obj);

        HttpParamsTool.post(activity, url, new CcooStringCallBack() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CommonResult result = CommonResult.parserStatus(content);
                // Status 1001 shows a one-button dialog that cannot be cancelled, carrying the
                // account-disabled message; its ok callback logs out, dismisses the dialog and
                // resumes. Status 1002 logs out and resumes with no dialog, and status 1000 just
                // resumes. Any other status leaves resumeMethod uncalled.
                if (result.getStatus() == 1001) {
                    DialogCommon.CallBack call = new DialogCommon.CallBack() {
                        @Override
                        public void ok(Dialog dialog) {
                            PublicUtils.logout();
                            dialog.dismiss();
                            resumeMethod();
                        }

                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    };
                    DialogCommon common = new DialogCommon(activity, "", "账号被禁用，请联系管理员~",
                            "", "确定", call);
                    common.setCancelable(false);
                    common.setCanceledOnTouchOutside(false);
                    common.setOneBtn();
                    common.show();
                } else if (result.getStatus() == 1002) {
                    PublicUtils.logout();
                    resumeMethod();
                } else if (result.getStatus() == 1000) {
                    resumeMethod();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                resumeMethod();
            }
        });
    }

    /**
     * Applies the stored city command at most once per gate value. Only while
     * Constants.COMMOND_DIALOG is 31 and a CITY_COMMOND JSON is stored does it parse the JSON into
     * mCityCommand, call awakenCommond and move the gate to 32. If parsing returns null or throws,
     * the gate stays at 31 and a later call tries again.
     */
    private void checkCommond() {
        try {
            if (Constants.COMMOND_DIALOG == 31) {
                String json = PreferencesManager.getString("CITY_COMMOND", "CITY_COMMOND", "");
                if (!TextUtils.isEmpty(json)) {
                    mCityCommand = BaseJsonParser.fromJson(json,
                            new TypeToken<CityCommand>() {
                            });
                    if (mCityCommand != null) {
                        awakenCommond();
                        Constants.COMMOND_DIALOG = 32;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (getIntent().getBooleanExtra("welcomeFlag", true)) {
            onCreateHandler.postDelayed(
                    () -> judeData(), 500);
        } else {
            judeData();
        }
    }

    /**
     * 推送消息跳转
     */
    public void pushStart() {
        // Reads the push extras from the launching intent. The page turn happens only when both
        // pushStr and pushType are non-null and non-empty; pushUrl is passed on as it is, and it
        // may be null.
        String ids = getIntent().getStringExtra("pushStr");
        String type = getIntent().getStringExtra("pushType");
        String url = getIntent().getStringExtra("pushUrl");
        if (ids != null && !ids.equals("") && type != null && !type.equals("")) {
            PageTurnUtils.turnPage(ids, type, url, "", this);
        }

    }

    /**
     * 检查版本
     */
    private PostHandler handlerVer;

    /**
     * Builds the version-check callback that onAfterShow posts with. On success the body goes to
     * parserResultVersion. On failure Constants.UPDATE_DIALOG is set to 20 and the ad-dialog check
     * runs directly, so the ad step is reached either way.
     */
    public void initHandler() {
        handlerVer = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parserResultVersion(content);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Constants.UPDATE_DIALOG = 20;
                PublicUtils.isShowAdDialog(activity);
            }
        };
    }

    /**
     * 点开红包请求接口
     */
    private String createParamHB() {

        // Request body for the red-packet scan: the current site, the current user and type 1,
        // turned into a URL by Parameter.createParam. If a put throws, the object keeps whatever
        // it already holds and the URL is still built.
        JSONObject pamas = new JSONObject();
        try {
            pamas.put("siteID", PublicUtils.getCityId());
            pamas.put("userID", PublicUtils.getUserID());
            pamas.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_ScanUserHb", pamas);
    }

    /**
     * 获取版本
     */
    private String createParamsVer() {
        // The whole version-request URL comes from PublicUtils.getAppVersionParams; this method
        // adds nothing to it.
        return PublicUtils.getAppVersionParams();
    }

    public void parserResultVersion(String data) {
        // Hands the raw version response to PublicUtils.isNeedUpdate, which receives the activity
        // and so can raise any update prompt here.
        PublicUtils.isNeedUpdate(activity, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Only the no-welcome path runs judeData on every resume. The welcome path gets it from
        // intentHandler after the fade, or from onRestart.
        if (!intent.getBooleanExtra("welcomeFlag", true)) {
            judeData();
        }

        // resumeFlag turns true only after onCreateHandler has built the views, so resumes before
        // that skip this block and never touch headImageview while it is null. If more than 5 * 60
        // * 1000 = 300000 ms have passed since the last resume, the full resumeMethod refresh
        // runs; a shorter gap only redraws the avatar from the cached login.
        if (resumeFlag) {
            long time = System.currentTimeMillis() - lastResumeTime;
            boolean isRequest = time > 5 * 60 * 1000;
            if (isRequest) {
                resumeMethod();
            } else {
                try {
                    if (!PublicUtils.isLogin()) {
                        imageUrl = "";
                        headImageview.setImageURI(Uri.parse("res:///2131232136"));
                    } else {
                        ImageLoaderTools.displayCircle(PublicUtils.getLoginUserRoleImg(), headImageview);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Updated after both branches, so the five minutes count from the latest resume, not
            // the latest full refresh. Example: resumes at 0, 200 s and 400 s never refresh,
            // because each gap is 200 s.
            lastResumeTime = System.currentTimeMillis();

        }
        // Takes the newly stored id when the account has changed. The null check skips this if
        // onCreate captured no id.
        if (nowUserid != null && !nowUserid.equals(PublicUtils.getUserID())) {
            nowUserid = PublicUtils.getUserID(); // 取缓存数据
        }
        // Cleared here and set by onPause, so the popup check that follows and showHongBao both
        // see the screen as active.
        isPause = false;
        // A red packet that came in while the screen was paused is shown now. showHongBao empties
        // both strings after showing, so it appears only once.
        if (!TextUtils.isEmpty(hongBaoMsg) && !TextUtils.isEmpty(hongBaoDesc)) {
            showHongBao(hongBaoMsg, hongBaoDesc);
        }

    }

    /**
     * 是否 Pause
     */
    private boolean isPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Refreshes state that depends on the session. It publishes the city id to CcooApp and, for a
     * logged-in user, sets CcooApp.userId and requests the profile, whose response goes through
     * personHandler to parserResult. If reading the numeric user id or posting throws, the stored
     * login info is cleared. The avatar then shows either the login image or the default resource,
     * and push registration is requested in every case.
     */
    public void resumeMethod() {

        CcooApp.cityId = PublicUtils.getCityId();

        if (PublicUtils.isLogin()) {
            try {
                CcooApp.userId = PublicUtils.getUserIDInt();
                HttpParamsTool.post(activity,
                        createParamsPerson(), personHandler);
            } catch (Exception e) {
                PublicUtils.clearUserloginInfo();
            }
        }
        try {
            if (!PublicUtils.isLogin()) {
                imageUrl = "";
                headImageview.setImageURI(Uri.parse("res:///2131232136"));
            } else {
                ImageLoaderTools.displayCircle(PublicUtils.getLoginUserRoleImg(), headImageview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushRequestTool.pushRequest(MainCcooActivity.this);
    }

    /**
     * 初始化
     */
    private void initTool() {
        // Resets the shared bottom position to the first tab and creates the handlers and
        // listeners that initView, setRightView and setColor use. onCreateHandler runs this first
        // because the listeners must exist before they are attached.
        CcooApp.BOTTOM_POSITION = 0;
        personHandler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parserResult(content);
            }

            @Override
            public void onFailure(Throwable error) {
            }
        };

        otherOnClick = new OtherOnClick();
        bottomLister = new BottomOnClick();
        // Five open-state slots, one for each bottom-bar position, whatever the tab count.
        // setColor reads a slot to choose between showing an added fragment and adding a new one.
        for (int i = 0; i < 5; i++) {
            dataOpen.add(new MainOpenInfo());
        }
    }

    /**
     * Callback for the profile request in resumeMethod. Its failure handler is empty, so a failed
     * request leaves the current userInfo and views unchanged.
     */
    private PostHandler personHandler;

    private IntentFilter intentFilter;

    /**
     * True once loadMenuIcon has swapped the bundled tab icons for configured ones.
     * receiveHomePressEvent tries again only while this is false.
     */
    private boolean isAlreadLoadIcon;

    private FrameLayout fabu_frame;// 菜单内容布局
    private LinearLayout bottomLayout2;// 底部菜单栏

    private RelativeLayout headLayout;// 头像
    private LinearLayout titleLayout;// 标题
    private TextView titleTextview;// 标题文本
    private ImageView titleImageview;// 标题图片

    private BottomOnClick bottomLister;// 底部菜单
    private OtherOnClick otherOnClick;
    private ImageView editImageview;// 编辑按钮
    private SimpleDraweeView headImageview;// 头像
    private ImageView scanImageview;// 发布按钮
    private ImageView search_famous;
    private TopNavLinearlayout top_nav_ll;

    private ImageView circleImage;// 小红点

    private ImageView messageImageview;// 消息显示
    private RelativeLayout top_rl;// 最顶部整个布局

    private TextView bottomOne;// 底部菜单
    private TextView bottomTwo;
    private TextView bottomThree;
    private TextView bottomFour;
    private TextView bottomFive;

    private RelativeLayout guideRelay;// 导航页面
    private ImageView guideImage1;
    private ImageView guideImage2;
    private ImageView guideImage3;
    private ImageView guideImage4;

    /**
     * Tab index selected before the current call to setColor. setColor resets that slot's icon to
     * the normal image before recording the new index.
     */
    private int lastPosition = 0;// 上次选择位置
    /**
     * dataIcon, dataIconAfter, dataTitle, cacheOriginDataTitle and dataFragments grow together,
     * one entry per tab, so a single index addresses the same tab in each. dataIconAfter holds the
     * selected-state icons.
     */
    private List<Bitmap> dataIcon = new ArrayList<Bitmap>();// 图标数据
    private List<Bitmap> dataIconAfter = new ArrayList<Bitmap>();// 图标数据2
    private List<ImageView> dataIconIv = new ArrayList<ImageView>();// 图标数据3
    private List<TextView> dataTextView = new ArrayList<TextView>();// 文字底部
    private List<Fragment> dataFragments = new ArrayList<Fragment>();// 内容加载区

    private List<String> dataTitle = new ArrayList<String>();// 底部栏文本
    /**
     * Built-in tab names, kept apart from dataTitle, which may hold a server-configured display
     * name. checkTitle and the defend lookup compare against these originals, so a renamed tab
     * keeps its buttons.
     */
    private List<String> cacheOriginDataTitle = new ArrayList<String>();// 底部栏文本（原-）
    private SimpleDraweeView main_theall_right_toobar_iv;

    /**
     * Navigation target set through setType, setIds and setUrl. intentHandler opens it after the
     * welcome screen when type and ids are both non-empty.
     */
    private String type = "", ids = "", url = "";
    private List<MainOpenInfo> dataOpen = new ArrayList<MainOpenInfo>();
    private String imageUrl = "";

    /**
     * Fragment currently on screen. BottomOnClick hides it before setColor shows the next one, and
     * updateOther points it at a fragment it recreates.
     */
    private Fragment lastFra = null;

    private FabuFragment fabuFragment;

    private RelativeLayout mSub;
    private TextView mFabuText;
    private ImageView menuFabuIv;
    /**
     * Local file paths of the publish-button images for tabs 1 to 3. loadMenuIcon builds each one
     * from the config icon directory plus the md5 of the image URL, and setColor loads the one for
     * the selected shortcut tab.
     */
    private String fabuPic1, fabuPic2, fabuPic3;

    /**
     * Unread-message state. setData clears it, a message tab in setSelect sets it, and
     * refreshMsgCount and the HOME_CHAT_NONE event update it from the count.
     */
    boolean mesFlag = false;
    /**
     * Turns true once the main UI exists, which enables the refresh timing in onResume.
     */
    boolean resumeFlag = false;
    /**
     * Absorbs the first repeat selection of a tab. The home auto-click in onAfterShow hits
     * setColor(0) while pressItem is still 0, which only clears this flag; later repeat taps call
     * autoRefresh on the fragment.
     */
    private boolean isPerform = true;

    /**
     * Only one ad countdown is kept: loadAd cancels the old one before making a new one, and
     * onDestroy cancels whatever is left.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 启动页面
     */
    final Handler intentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            onAfterShow();
            if (type != null && !type.equals("") && ids != null && !ids.equals("")) {
                PageTurnUtils.turnPage(ids, type, url, "",
                        MainCcooActivity.this);
            }

            PublicUtils.isShowAdDialog(activity);

            // view alpha获取消失的过程
            final View view = findViewById(R.id.welcome_view);
            final AlphaAnimation animation = new AlphaAnimation(1f, 0.0f);
            animation.setDuration(500);
            view.startAnimation(animation);
            // Drops the welcome tool reference; nothing later in this class reads
            // mMainWelcomeTool.
            if (mMainWelcomeTool != null) {
                mMainWelcomeTool = null;
            }
            // Runs after the same 500 ms as the fade. It removes the welcome view from the layout,
            // clears and cancels its animation, and calls judeData only when the MAININTRODUCE
            // preference code is 1.
            postDelayed(() -> {
                view.setVisibility(View.GONE);
                view.clearAnimation();
                animation.cancel();
                if (PreferencesManager.getInt("MAININTRODUCE",
                        "code", 0) == 1) {
                    judeData();
                }
            }, 500);

        }
    };

    Handler onCreateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initTool();
            initView();
            setMain();
            setData();
            // Set only after the tabs exist. lastResumeTime starts here, so the next full refresh
            // from onResume comes at least five minutes later, in addition to the checkPwd refresh
            // right below.
            resumeFlag = true;
            lastResumeTime = System.currentTimeMillis();
            checkPwd();
            sendErrorMsg();
        }
    };

    // 发现判断变量
    private int timeStep = 2000;
    /**
     * Page counter for the head-share request. The runnable sends page 1 to 6, and when it would
     * send 7 it resets to 1 together with the cursor values.
     */
    int page = 1;
    private int minID = 0;
    private int minHisId = 0;
    private int intellGroupLast = 0;
    private String IntelligcenGroupRequireData = "";

    private Handler mHHHandler = new Handler();

    /**
     * Each run posts one head-share request with the current page and the intelligent-group cursor
     * from the previous response, increments page, and schedules itself again after timeStep,
     * which is 2000 ms. Example: runs send pages 1, 2, 3, 4, 5, 6, and the seventh run finds page
     * at 7, resets, and sends 1 again.
     */
    private Runnable mHHRunnable = new Runnable() {

        @Override
        public void run() {
            if (page > 6) {
                page = 1;
                minID = 0;
                minHisId = 0;
                intellGroupLast = 0;
                IntelligcenGroupRequireData = "";
            }
            JSONObject pamas = new JSONObject();
            try {
                pamas.put("appid", CcooApp.PHONEID);
                pamas.put("siteID", PublicUtils.getCityId());
                pamas.put("userID", PublicUtils.getUserIDInt());
                pamas.put("page", page);
                pamas.put("pageSize", 16);
                pamas.put("intellGroupCount", 3);
                pamas.put("minID", 0);
                pamas.put("operate", 1);
                pamas.put("intellGroup", intellGroupLast);
                pamas.put("IntelligcenGroupRequireData", IntelligcenGroupRequireData);
                pamas.put("minHisId", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            page++;
            String url = Parameter.createnewsParam("PHSocket_GetHeadShareInfo", pamas);
            HttpParamsTool.post(activity, url, new CcooStringCallBack() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        JSONObject ob = new JSONObject(content);
                        JSONObject ob1 = ob.optJSONObject("ServerInfo");
                        // Missing keys keep the previous minID and minHisId, while
                        // IntelligcenGroupItem falls back to 0 and the require-data string to
                        // empty through the opt defaults.
                        minID = ob1.optInt("minID", minID);
                        minHisId = ob1.optInt("minHisId", minHisId);
                        intellGroupLast = ob1.optInt("IntelligcenGroupItem");
                        IntelligcenGroupRequireData = ob1.optString("IntelligcenGroupRequireData");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);

                }
            });

            Log.e("测试签名验证", url);
            // Re-posting at the end keeps the poll going with a fixed gap between request starts,
            // whether or not the previous response has arrived.
            mHHHandler.postDelayed(mHHRunnable, timeStep);

        }
    };
    private long lastResumeTime = 0;

    /**
     * 点菜单
     */
    public static String BOTTOM_FM_CLASS = "";

    /**
     * Looks up every view used by the tabs and the top bar. It fills dataIconIv and dataTextView
     * in slot order 0 to 4, which refreshMenuIcon and setColor index directly, and opens the
     * errormsg preferences that sendErrorMsg reads later.
     */
    private void initView() {
        sp = getSharedPreferences("errormsg", MODE_PRIVATE);

        fabu_frame = (FrameLayout) findViewById(R.id.fabu_frame);
        top_nav_ll = (TopNavLinearlayout) findViewById(R.id.top_nav_ll);
        titleTextview = (TextView) findViewById(R.id.main_theall_right_title_textview);

        bottomOne = (TextView) findViewById(R.id.mainactivity_bottom_one_textview);
        bottomTwo = (TextView) findViewById(R.id.mainactivity_bottom_two_textview);
        bottomThree = (TextView) findViewById(R.id.mainactivity_bottom_three_textview);
        bottomFour = (TextView) findViewById(R.id.mainactivity_bottom_four_textview);
        bottomFive = (TextView) findViewById(R.id.mainactivity_bottom_five_textview);

        dataIconIv.add((ImageView) findViewById(R.id.bottomIcon0));
        dataIconIv.add((ImageView) findViewById(R.id.bottomIcon1));
        dataIconIv.add((ImageView) findViewById(R.id.bottomIcon2));
        dataIconIv.add((ImageView) findViewById(R.id.bottomIcon3));
        dataIconIv.add((ImageView) findViewById(R.id.bottomIcon4));

        circleImage = (ImageView) findViewById(R.id.circle_image);
        headImageview = (SimpleDraweeView) findViewById(R.id.main_theall_right_head_imageview);
        scanImageview = (ImageView) findViewById(R.id.main_theall_right_scan_imageview);
        search_famous = (ImageView) findViewById(R.id.search_famous);
        messageImageview = (ImageView) findViewById(R.id.main_theall_right_message_imageview);
        editImageview = (ImageView) findViewById(R.id.main_theall_right_edit_imageview);

        titleImageview = (ImageView) findViewById(R.id.title_imageview);
        // The title arrow appears only in special custom builds, where tapping the title opens the
        // city chooser through OtherOnClick.
        if (PublicUtils.isSpecialDingZhi()) {
            titleImageview.setVisibility(View.VISIBLE);
        } else {
            titleImageview.setVisibility(View.GONE);
        }
        headLayout = (RelativeLayout) findViewById(R.id.main_theall_right_head_layout);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        bottomLayout2 = (LinearLayout) findViewById(R.id.main_theall_right_bottom_layout2);
        mSub = (RelativeLayout) findViewById(R.id.fabu_sub);
        menuFabuIv = (ImageView) findViewById(R.id.menuFabuIv);
        mFabuText = (TextView) findViewById(R.id.fabu_text);

        // The floating publish button carries the index of its tab as a tag, set by setColor. A
        // fast repeat click is ignored, and an untagged button does nothing.
        mSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicUtils.isFastClick()) {
                    return;
                }
                if (mSub.getTag() != null) {
                    jumpTo((int) mSub.getTag());
                }
            }
        });

        guideRelay = (RelativeLayout) findViewById(R.id.homepage_guide_relay);
        guideImage1 = (ImageView) findViewById(R.id.guide_image1);
        guideImage2 = (ImageView) findViewById(R.id.guide_image2);
        guideImage3 = (ImageView) findViewById(R.id.guide_image3);
        guideImage4 = (ImageView) findViewById(R.id.guide_image4);
        // First-run guide bubbles. The guide flag is cleared right after they are set up, so they
        // appear on only one launch, even if the user never dismisses them.
        if (PreferencesManager.getBoolean("guide", "guide", true)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip2px(335),
                    dip2px(230));
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dip2px(255),
                    dip2px(200));
            // With HasTool set, the system status_bar_height dimension is added to both top
            // margins. Example at density 3 with a 72 px bar: dip2px(5.0f) is 15, so the top
            // margin is 87 px, and the side margins are dip2px(8) = 24 px.
            if (PreferencesManager.getBoolean("cla", "HasTool", false)) {
                Resources resources = this.getResources();
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                int height = resources.getDimensionPixelSize(resourceId);
                params.topMargin = dip2px(5.0f) + height;
                params.leftMargin = dip2px(8);
                params2.topMargin = dip2px(5.0f) + height;
                params2.rightMargin = dip2px(8);
            } else {
                params.topMargin = dip2px(5);
                params.leftMargin = dip2px(8);
                params2.topMargin = dip2px(5);
                params2.rightMargin = dip2px(8);
            }
            guideImage1.setLayoutParams(params);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            guideImage2.setLayoutParams(params2);
            guideImage1.setImageDrawable(SetImageTool.getDrawable(MainCcooActivity.this,
                    R.drawable.homepage_guide1));
            guideImage2.setImageDrawable(SetImageTool.getDrawable(MainCcooActivity.this,
                    R.drawable.homepage_guide2));
            guideImage3.setImageDrawable(SetImageTool.getDrawable(MainCcooActivity.this,
                    R.drawable.homepage_guide3));

            guideRelay.setVisibility(View.VISIBLE);

            // Tapping order: the first bubble gives way to the third, and tapping the third hides
            // the whole guide layer along with the second bubble inside it.
            guideImage1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    guideImage1.setVisibility(View.GONE);
                    guideImage3.setVisibility(View.VISIBLE);
                }
            });
            guideImage3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    guideImage3.setVisibility(View.GONE);
                    guideRelay.setVisibility(View.GONE);
                }
            });

            PreferencesManager.putBoolean("guide", "guide", false);

        }

        /**
         * 底部菜单
         */
        dataTextView.add(bottomOne);
        dataTextView.add(bottomTwo);
        dataTextView.add(bottomThree);
        dataTextView.add(bottomFour);
        dataTextView.add(bottomFive);

        initFabu();

    }

    /**
     * Converts dp to pixels, adding 0.5 before truncating so that positive values round to
     * nearest. Example: 8 dp at density 2.75 gives 22.0 + 0.5 = 22.5, which becomes 22; 335 dp at
     * density 3.0 gives 1005.5, which becomes 1005.
     */
    public int dip2px(float dpValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 发布
     */
    private void initFabu() {
        // Creates the publish panel once and adds it into fabu_frame. The end callback spins the
        // plus icon back when isJiahao is set, clears PublicUtils.flag and hides the frame, so the
        // panel's open state always ends as closed.
        fabuFragment = new FabuFragment();
        fabuFragment.setmEndCallBack(() -> {
            if (isJiahao) {
                animation = AnimationUtils.loadAnimation(MainCcooActivity.this,
                        R.anim.return_revolve);
                animation.setFillAfter(true);
                scanImageview.setImageResource(R.drawable.jiahao);
                scanImageview.startAnimation(animation);
            }
            PublicUtils.flag = false;
            fabu_frame.setVisibility(View.GONE);
        });
        addFragment(R.id.fabu_frame, fabuFragment);
    }

    public void addFragment(int ViewId, Fragment fragment) {
        // Adds without a back-stack entry and with commitAllowingStateLoss, so it still works
        // after state has been saved. Once the activity is finishing it adds nothing.
        if (isFinishing()) {
            return;
        }
        getFragmentTransaction().add(ViewId, fragment).commitAllowingStateLoss();
    }

    private void setMain() {
        // Gives the title a default value before setRightView replaces it with the city name.
        setTitleText("首页");
    }

    /**
     * Count of configurable middle tabs, read in setData. A value of 2 gives four tabs: slot 3 of
     * the bar is hidden and data index 3 is drawn in view slot 4. Any other value counts as three
     * middle tabs and five in all.
     */
    private int main_menu_num = 3;
    /**
     * True when setSelect has added a message tab. The unread dot is shown or hidden only when it
     * is set.
     */
    private boolean isMessageShow = false;

    /**
     * 设置数据
     */
    private void setData() {
        // Builds the tab lists in order: home at index 0, then the configured middle tabs through
        // setSelect, then the find tab last through addLastMenu. Only after that is the home
        // fragment added and the bar drawn with index 0 selected.
        mesFlag = false;
        dataFragments.add(new NewHeadFragment());
        // Publishes the class name of the selected fragment as static state; setColor updates it
        // on every tab change.
        BOTTOM_FM_CLASS = dataFragments.get(0).getClass().getName();

        // A MAINFRAGMENT value of 0 labels tab 0 "首页" with the home icons. Any other value,
        // including the default 1, uses the "头条" icons and label. The fragment is NewHeadFragment
        // in both cases.
        if (PreferencesManager.getInt("cla", "MAINFRAGMENT", 1) == 0) {
            addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_main);
            addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_main_after);
            dataTitle.add("首页");
            cacheOriginDataTitle.add("首页");
        } else {
            addBottomMenuIcon(dataIcon, R.drawable.toutiao);
            addBottomMenuIcon(dataIconAfter, R.drawable.toutiao_over);
            dataTitle.add("头条");
            cacheOriginDataTitle.add("头条");
        }

        // A value of 2 adds middle tabs from MAINMENU1 and MAINMENU2, which default to 3 and 2.
        // Any other value adds a third from MAINMENU3, which defaults to 6. With nothing stored,
        // setSelect receives 3, 2 and 6 for slots 1, 2 and 3, so five tabs are built.
        main_menu_num = PreferencesManager.getInt("cla", "main_menu_num", 3);
        if (main_menu_num == 2) {
            setSelect(PreferencesManager.getInt("cla", "MAINMENU1", 3), 1);
            setSelect(PreferencesManager.getInt("cla", "MAINMENU2", 2), 2);
        } else {
            setSelect(PreferencesManager.getInt("cla", "MAINMENU1", 3), 1);
            setSelect(PreferencesManager.getInt("cla", "MAINMENU2", 2), 2);
            setSelect(PreferencesManager.getInt("cla", "MAINMENU3", 6), 3);
        }

        // Only the home fragment is added now and its slot marked open, so later visits to tab 0
        // take the show branch in setColor. Other tabs are added on their first visit.
        addLastMenu();
        addFragment(R.id.mainactivity_right_frame, dataFragments.get(0));
        lastFra = dataFragments.get(0);

        dataOpen.get(0).setIpOpen(true);
        homeTopIcon();
        setRightView();


    }

    /**
     * The find tab is always last, which is why setColor treats index size - 1 as the find tab.
     */
    private void addLastMenu() {
        // 发现
        addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_find);
        addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_find_after);
        dataFragments.add(new FindMainFragment2());
        dataTitle.add("发现");
        cacheOriginDataTitle.add("发现");
    }

    /**
     * Decodes a bundled drawable into a Bitmap and appends it. loadMenuIcon may later replace it
     * at the same index.
     */
    private void addBottomMenuIcon(List<Bitmap> list, int id) {
        list.add(BitmapFactory.decodeResource(getResources(), id));
    }

    /**
     * Redraws every tab's label and icon: the tab at index gets red text and its selected icon,
     * and all others get grey text and the normal icon. In the four-tab layout slot 3 is hidden
     * and data index 3 is drawn in view slot 4, so an incoming 4 is mapped to 3 first. Example:
     * index 4 with two middle tabs highlights dataTitle.get(3) in bottomFive.
     */
    private void refreshMenuIcon(int index) {
        int size = dataIconAfter.size();
        if (main_menu_num == 2) {
            findViewById(R.id.itemMenu3).setVisibility(View.GONE);
            if (index == 4) {
                index = 3;
            }
            for (int i = 0; i < size; i++) {
                if (i == 3) {
                    TextView mTextView = dataTextView.get(4);
                    mTextView.setText(dataTitle.get(i));
                    mTextView.setTextColor(getResources().getColor(R.color.color_999));
                    dataIconIv.get(4).setImageBitmap(dataIcon.get(i));
                } else {
                    TextView mTextView = dataTextView.get(i);
                    mTextView.setText(dataTitle.get(i));
                    mTextView.setTextColor(getResources().getColor(R.color.color_999));
                    dataIconIv.get(i).setImageBitmap(dataIcon.get(i));
                }

            }

            if (index == 3) { // 最第5个菜单
                bottomFive.setText(dataTitle.get(index));
                bottomFive.setTextColor(getResources().getColor(R.color.red_text));
                dataIconIv.get(dataIconIv.size() - 1).setImageBitmap(dataIconAfter.get(index));

            } else {
                TextView mTextView = dataTextView.get(index);
                mTextView.setText(dataTitle.get(index));
                mTextView.setTextColor(getResources().getColor(R.color.red_text));
                dataIconIv.get(index).setImageBitmap(dataIconAfter.get(index));
            }
        } else {
            findViewById(R.id.itemMenu3).setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                if (i == index) {
                    TextView mTextView = dataTextView.get(i);
                    mTextView.setText(dataTitle.get(i));
                    mTextView.setTextColor(getResources().getColor(R.color.red_text));
                    dataIconIv.get(i).setImageBitmap(dataIconAfter.get(i));
                } else {
                    TextView mTextView = dataTextView.get(i);
                    mTextView.setText(dataTitle.get(i));
                    mTextView.setTextColor(getResources().getColor(R.color.color_999));
                    dataIconIv.get(i).setImageBitmap(dataIcon.get(i));
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bgTimeout(BgTimeoutEvent event) {
        try {
            checkPwd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听首页Home事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHomePressEvent(PressHomeKeyEvent pressHomeKeyEvent) {
        // Each home-key event restarts the 30 s ad countdown. While the custom icons are not yet
        // in place, it tries loading them again and redraws the bar with the current selection
        // only if that attempt succeeded.
        try {
            loadAd();
            if (!isAlreadLoadIcon) {
                try {
                    loadMenuIcon();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isAlreadLoadIcon) {
                    refreshMenuIcon(curSelectPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFabuPressEvent(TopFabuBean TopLabelBean) {
        // Opens or closes the publish panel only for events whose hash string equals this
        // instance's toString(), so other instances ignore them. Null events and fast repeats are
        // dropped.
        if (TopLabelBean == null) {
            return;
        }
        if (PublicUtils.isFastClick()) {
            return;
        }
        try {
            if (TopLabelBean.getHashString().equals(this.toString())) {
                showFabu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMsgCount(HomeMsgCountEvent event) {
        try {
            // Reloads the cached profile. On the home tab the top icons are rebuilt so their
            // badges match the new count.
            userInfo = PublicUtils.getUserInfo();
            if (curSelectPosition == 0) {
                homeTopIcon();

            }
            // A count of "" or "0" clears mesFlag and any other count sets it. The dot itself
            // changes only when a message tab exists.
            if (userInfo.getMsgCount().equals("") || userInfo.getMsgCount().equals("0")) {
                mesFlag = false;
                if (isMessageShow) {
                    circleImage.setVisibility(View.GONE);
                }
            } else {
                mesFlag = true;
                if (isMessageShow) {
                    circleImage.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a 30000 ms countdown with 1000 ms ticks that do nothing. When it finishes, the ad
     * image is requested only if CcooApp.IS_QIANTAI is false at that moment.
     */
    private void loadAd() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!CcooApp.IS_QIANTAI) {
                    MainWelcomeTool.requestAdvImage();
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Replaces the bundled tab icons with configured images cached under the config icon
     * directory, each file named by the md5 of its URL. It returns early when storage cannot be
     * read or written, when the icon lists do not hold exactly one entry per tab (5 with three
     * middle tabs, otherwise 4), or when the config list is empty.
     */
    private void loadMenuIcon() {

        if (!PublicUtils.isCanReadWriteStorage(activity)) {
            return;
        }

        int size;
        if (main_menu_num == 3) {
            size = 5;
        } else {
            size = 4;
        }

        if (dataIcon.size() != size || dataIconAfter.size() != size) {
            return;
        }

        ArrayList<MenuPicEntity> menuList = PeizhiParserTools.getMenuPicList();
        if (!(menuList.size() > 0)) {
            return;
        }
        String config_dir = StroageUtil.getCcooAppConfigIconPath();
        boolean loadSucess = true;
        // Publish-button images are taken only when the config has exactly one entry per tab:
        // entries 1 and 2, plus 3 when there are five tabs. Each non-empty URL is then turned into
        // its local cache path.
        if (menuList.size() == size) {
            fabuPic1 = menuList.get(1).getRelPic();
            fabuPic2 = menuList.get(2).getRelPic();
            if (size == 5) {
                fabuPic3 = menuList.get(3).getRelPic();
            }
            if (!TextUtils.isEmpty(fabuPic1)) {
                fabuPic1 = config_dir + Md5Util.md5(fabuPic1);
            }
            if (!TextUtils.isEmpty(fabuPic2)) {
                fabuPic2 = config_dir + Md5Util.md5(fabuPic2);
            }
            if (!TextUtils.isEmpty(fabuPic3)) {
                fabuPic3 = config_dir + Md5Util.md5(fabuPic3);
            }
        }
        // 所有已配置的图标文件都存在才算加载成功
        for (MenuPicEntity entity : menuList) {
            String url = entity.getDefPic();
            if (!TextUtils.isEmpty(url)) {
                String path = config_dir + Md5Util.md5(url);
                if (!new File(path).exists()) {
                    loadSucess = false;
                    break;
                }
            }

            url = entity.getSelPic();
            if (!TextUtils.isEmpty(url)) {
                String path = config_dir + Md5Util.md5(url);
                if (!new File(path).exists()) {
                    loadSucess = false;
                    break;
                }
            }
        }
        if (loadSucess) {
            // Config entries map to tabs by position: entry i fills dataIcon and dataIconAfter at
            // index i.
            for (int i = 0; i < menuList.size(); i++) {
                MenuPicEntity entity = menuList.get(i);
                String url = entity.getDefPic();
                if (!TextUtils.isEmpty(url)) {
                    String path = config_dir + Md5Util.md5(url);
                    dataIcon.set(i, BitmapFactory.decodeFile(path));
                }
                url = entity.getSelPic();
                if (!TextUtils.isEmpty(url)) {
                    String path = config_dir + Md5Util.md5(url);
                    dataIconAfter.set(i, BitmapFactory.decodeFile(path));
                }
            }
        }
        // Set only after a full pass. A failed file check leaves it false, so the home-key handler
        // tries again later.
        isAlreadLoadIcon = loadSucess;
    }

    /**
     * 设置右边
     */
    private void setRightView() {
        // Loads the custom icons first so refreshMenuIcon(0) can draw them, then attaches
        // BottomOnClick to all five slot containers. The title becomes the city name cut by
        // PublicUtils.getTextSplit with the limits 4, 6 and 8 and a "." suffix.
        try {
            loadMenuIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            refreshMenuIcon(0);
            findViewById(R.id.itemMenu0).setOnClickListener(bottomLister);
            findViewById(R.id.itemMenu1).setOnClickListener(bottomLister);
            findViewById(R.id.itemMenu2).setOnClickListener(bottomLister);
            findViewById(R.id.itemMenu3).setOnClickListener(bottomLister);
            findViewById(R.id.itemMenu4).setOnClickListener(bottomLister);
            headLayout.setOnClickListener(otherOnClick);
            titleLayout.setOnClickListener(otherOnClick);

            setTitleText(PublicUtils.getTextSplit(activity,
                    PublicUtils.getCityName(), 4, 6, 8, "."));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户创建接口
     */
    private String createParamsPerson() {
        // Profile request body: the site id and login name, wrapped by Parameter.createParam
        // around the PHSocket_GetBBSUsersInfoNew method.
        JSONObject param = new JSONObject();
        try {
            param.put("siteID", PublicUtils.getCityId());
            param.put("userName", PublicUtils.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createParam("PHSocket_GetBBSUsersInfoNew", param);
    }

    /**
     * 解析数据
     *
     * @param data
     */
    private void parserResult(String data) {
        // Handles the profile response. It resets userInfo, and when ServerInfo is present it
        // starts a red-packet check for a logged-in user, parses the profile, and saves the
        // changed fields on a background task tracked by addDisposable. A null body returns before
        // setLoginView runs, and any parse error falls back to the cached profile.
        PacyLogUtils.i("个人信息数据----" + data);
        userInfo = null;

        if (data == null) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(data);
            String serverInfo = obj.getString("ServerInfo");
            if (serverInfo != null) {
                if (PublicUtils.isLogin()) {
                    scanHongBao();
                }
                userInfo = UserInfoParseTool.parseUserInfo(data);
                if (userInfo != null) {
                    final UserInfo savedInfo = userInfo;
                    try {

                        addDisposable(PublicUtils.addSimpleTask(() -> {
                            /**-------------- 更新数据库 --------------**/
                            if (!LoginGet.getUserNick().equals(savedInfo.getNick())) {
                                LoginGet.saveUserNick(savedInfo.getNick());
                            }

                            if (!LoginGet.getUserFace().equals(savedInfo.getUserFace())) {
                                LoginGet.saveUserFace(savedInfo.getUserFace());
                            }

                            if (!PublicUtils.getUserTel().equals(savedInfo.getTel())) {
                                PublicUtils.saveUserTel(savedInfo.getTel());
                                // 将手机号恢复到 Cookie 中
                                CcooCookieTools.writeCookie();
                            }

                            /**-------------- 更新缓存数据 --------------**/
                            AccoutModel.saveLoginAccount();
                            PublicUtils.saveUserInfo(savedInfo);
                        }));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Calls the home fragment's onResume directly once the profile is parsed; this
                // does not go through the fragment lifecycle.
                dataFragments.get(0).onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = PublicUtils.getUserInfo();
        }
        setLoginView();
    }

    /**
     * 设置登陆视图
     */
    public void setLoginView() {
        // Shows the profile face for a logged-in user. Otherwise it shows the default avatar
        // resource and publishes the current city id again.
        if (PublicUtils.isLogin()) {
            imageUrl = userInfo.getUserFace();
            ImageLoaderTools.displayCircle(imageUrl, headImageview);
        } else {
            try {
                imageUrl = "";
                headImageview.setImageURI(Uri.parse("res:///2131232136"));
                CcooApp.cityId = PublicUtils.getCityId();
            } catch (Exception e) {
            }

        }
        // A count of "0" or "" picks the plain message icon and anything else the badged one. The
        // icon is changed only while the bottom position is 0 and the index1 or index2 slot is set
        // up as the message button, meaning its value is "2".
        if ("0".equals(userInfo.getMsgCount()) || "".equals(userInfo.getMsgCount())) {
            if (CcooApp.BOTTOM_POSITION == 0) {
                String index1 = PreferencesManager.getString("cla", "index1", "");
                if ("2".equals(index1)) {
                    messageImageview.setImageResource(R.drawable.btn_message);
                }
            }
            if (CcooApp.BOTTOM_POSITION == 0) {
                String index2 = PreferencesManager.getString("cla", "index2", "");
                if ("2".equals(index2)) {
                    search_famous.setImageResource(R.drawable.btn_message);
                }
            }
        } else {
            if (CcooApp.BOTTOM_POSITION == 0) {
                String index1 = PreferencesManager.getString("cla", "index1", "");
                if ("2".equals(index1)) {
                    messageImageview.setImageResource(R.drawable.btn_message2);
                }
            }
            if (CcooApp.BOTTOM_POSITION == 0) {
                String index2 = PreferencesManager.getString("cla", "index2", "");
                if ("2".equals(index2)) {
                    search_famous.setImageResource(R.drawable.btn_message2);
                }
            }

        }

        headLayout.setOnClickListener(otherOnClick);
    }

    private FragmentTransaction getFragmentTransaction() {
        // Each call opens a new transaction, which the caller must commit.
        return getSupportFragmentManager().beginTransaction();
    }

    /**
     * Closes the publish panel with no closing animation. The plus icon is reset only if it was
     * spun open, and PublicUtils.flag is false afterwards in every case.
     */
    private void hideFabu() {
        if (isJiahao && PublicUtils.flag) {
            scanImageview.clearAnimation();
            scanImageview.setImageResource(R.drawable.jiahao);
            PublicUtils.flag = false;
        }
        fabu_frame.setVisibility(View.GONE);
        PublicUtils.flag = false;
    }

    public void showFabu() {

        // PublicUtils.flag holds the panel's open state. When the panel is open, it plays its end
        // animation, and its end callback then hides the frame.
        if (PublicUtils.flag) {
            fabuFragment.endAnim();
            PublicUtils.flag = false;
        } else {
            // When the panel is closed, the plus icon spins first, even if the panel then cannot
            // open for lack of data.
            if (isJiahao) {
                animation = AnimationUtils.loadAnimation(this, R.anim.revolve);
                animation.setFillAfter(true);
                scanImageview.setImageResource(R.drawable.jiahao);
                scanImageview.startAnimation(animation);
            }
            if (fabuFragment.isHaveData()) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (PreferencesManager.getBoolean("cla", "HasTool", false)) {
                    Resources resources = this.getResources();
                    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                    int height = resources.getDimensionPixelSize(resourceId);
                    // Places the panel just under the top bar. Example: a 168 px bar with a 72 px
                    // status bar and HasTool set gives a top margin of 240 px.
                    rl.topMargin = top_rl.getHeight() + height;
                } else {
                    rl.topMargin = top_rl.getHeight();
                }
                fabu_frame.setLayoutParams(rl);
                fabu_frame.setVisibility(View.VISIBLE);
                PublicUtils.flag = true;
                fabuFragment.isHaveData();
                fabuFragment.startAnim();
            } else {
                CustomToast.showToast(activity, "数据正在加载中，请稍后再试~");
            }

        }

    }

    /**
     * 更新其他页面
     */
    public void updateOther(Fragment fm) {
        // Recreates a tab's fragment in the same position. Only ZhaoPinFragment, HouseMainFragment
        // and PriviligeFragment instances are rebuilt; other types, and a fragment not in
        // dataFragments, are left alone. The old fragment is removed in its own transaction, the
        // new one is added at the same index, and lastFra points to it.
        int position = dataFragments.indexOf(fm);

        if (position < 0) {
            return;
        }

        IndexFmBase newFragment = null;

        if (fm instanceof ZhaoPinFragment) {
            newFragment = new ZhaoPinFragment();
        } else if (fm instanceof HouseMainFragment) {
            newFragment = new HouseMainFragment();
        } else if (fm instanceof PriviligeFragment) {
            newFragment = new PriviligeFragment();
        }

        if (newFragment != null) {
            dataFragments.remove(position);
            lastFra = newFragment;
            getFragmentTransaction().remove(fm)
                    .commitAllowingStateLoss();
            dataFragments.add(position, newFragment);
            addFragment(R.id.mainactivity_right_frame, dataFragments.get(position));
        }
    }

    /**
     * 底部菜单栏(选中与非选中)切换
     */
    private int curSelectPosition = 0;
    /**
     * Index of the previous tab press. setColor compares against it to detect a repeat tap.
     */
    int pressItem = 0;
    /**
     * Set to true when homeTopIcon puts the plus button on the top bar. The publish-panel
     * animations spin that icon only while it is set.
     */
    public boolean isJiahao = false;

    private void setColor(int index) {
        try {
            // Changes the selected tab. It handles repeat taps, shows or adds the tab's fragment,
            // rebuilds the top bar and the bottom highlight, and places the floating publish
            // button when the tab is set up as a shortcut. With two middle tabs an index of 4
            // becomes 3 first. One outer try wraps all of this, so an exception midway leaves the
            // UI as far as it got.
            if (main_menu_num == 2 && index == 4) {
                index = 3;
            }
            curSelectPosition = index;
            if (PublicUtils.flag) {
                hideFabu();
            }
            try {
                // A second tap on the same tab opens that tab's shortcut target when judge reports
                // one. Otherwise it asks the fragment, cast to HomePressRefresh, to auto-refresh,
                // except on the very first repeat, which only clears isPerform. A tap on a
                // different tab sets HOME_REFRESH_FLAG.
                if (index == pressItem) {
                    if (judge(index)) {
                        jumpTo(index);
                    } else {
                        if (isPerform) {
                            isPerform = false;
                        } else {
                            ((HomePressRefresh) dataFragments.get(index)).autoRefresh();
                        }
                    }
                } else { //跳转其它页面
                    CcooApp.HOME_REFRESH_FLAG = true;
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            pressItem = index;

            top_nav_ll.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            // A fragment that has already been added is only shown; the first visit adds it. The
            // slot is then marked open so later visits take the show branch.
            if (dataOpen.get(index).isIpOpen()) {
                getFragmentTransaction().show(dataFragments.get(index))
                        .commitAllowingStateLoss();
            } else {
                addFragment(R.id.mainactivity_right_frame, dataFragments.get(index));
            }
            lastFra = dataFragments.get(index);
            // Publishes the selected tab's fragment class and index as static state. setLoginView,
            // for example, updates the message icons only while the index is 0.
            BOTTOM_FM_CLASS = dataFragments.get(index).getClass().getName();
            CcooApp.BOTTOM_POSITION = index;
            // Calls dealOnResume directly on IndexFmBase fragments, because showing a hidden
            // fragment does not trigger its onResume.
            if (lastFra instanceof IndexFmBase) {
                ((IndexFmBase) lastFra).dealOnResume();
            }
            dataOpen.get(index).setIpOpen(true);
            if (index == 0) {
                // The home title is the city name cut by getTextSplit with the limits 7, 7 and 8.
                // The title is tappable only in special custom builds.
                setTitleText(PublicUtils.getTextSplit(activity, PublicUtils.getCityName(), 7, 7, 8, "."));
                if (PublicUtils.isSpecialDingZhi()) {
                    titleImageview.setVisibility(View.VISIBLE);
                    titleLayout.setOnClickListener(otherOnClick);
                } else {
                    titleImageview.setVisibility(View.GONE);
                    titleLayout.setOnClickListener(null);
                }
            } else {
                // For a TiebaSimpleMainFm tab the title is replaced by the top navigation strip,
                // wired both ways: a strip change sets the fragment's page, and a page change
                // inside the fragment updates the strip.
                if (dataFragments.get(index) instanceof TiebaSimpleMainFm) {
                    top_nav_ll.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                    final TiebaSimpleMainFm fragment = (TiebaSimpleMainFm) dataFragments.get(index);
                    top_nav_ll.setNavChangeListener(current -> {
                        fragment.setPage(current);
                    });
                    fragment.setiTopThreeNav(position -> {
                        top_nav_ll.setChangeStatus(position);
                    });
                } else {
                    top_nav_ll.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                    setTitleText(dataTitle.get(index));
                    titleImageview.setVisibility(View.GONE);
                    titleLayout.setOnClickListener(null);
                }
            }
            int size;

            if (main_menu_num == 3) {
                size = 5;
            } else {
                size = 4;
            }

            // Every label is reset to grey and visible, and its listener is attached again, before
            // the selected one is marked.
            for (int i = 0; i < bottomLayout2.getChildCount(); i++) {
                TextView mTextView = dataTextView.get(i);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setTextColor(getResources().getColor(R.color.color_999));
                mTextView.setOnClickListener(bottomLister);

            }

            // In the four-tab layout view slot 3 is skipped and data index 3 is drawn in slot 4,
            // which is why this loop stops at i == 3.
            if (main_menu_num == 2) {
                for (int i = 0; i < dataIconIv.size(); i++) {
                    if (i == 3) {
                        dataIconIv.get(4).setImageBitmap(dataIcon.get(i));
                        break;
                    } else {
                        dataIconIv.get(i).setImageBitmap(dataIcon.get(i));
                    }
                }
            } else {
                for (int i = 0; i < dataIconIv.size(); i++) {
                    dataIconIv.get(i).setImageBitmap(dataIcon.get(i));
                }
            }

            if (main_menu_num == 2 && index == 3) {
                dataTextView.get(4).setTextColor(getResources().getColor(R.color.red_text));
                dataIconIv.get(4).setImageBitmap(dataIcon.get(index));
            } else {
                dataTextView.get(index).setTextColor(getResources().getColor(R.color.red_text));
                dataIconIv.get(lastPosition).setImageBitmap(dataIcon.get(lastPosition));
            }

            TextView textView;

            if (main_menu_num == 2 && index == 3) {
                textView = dataTextView.get(4);
            } else {
                textView = dataTextView.get(index);
            }

            mSub.setVisibility(View.GONE);
            // A shortcut tab hides its label and draws mSub over the slot. The width is screen
            // width / size and the left margin is that width * index; for example, 1080 px over
            // five tabs at index 2 gives a button 216 px wide starting at 432 px. The button text
            // follows the shown label, and the image comes from the cached publish picture for
            // that slot, or the bundled issue icon when it is missing.
            if (judge(index)) {
                textView.setVisibility(View.INVISIBLE);
                int leftMargin = (CcooApp.mScreenWidth / size) * index;
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                        CcooApp.mScreenWidth / size,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (textView.getText().toString() != null) {
                    if ("闹闹".equals(textView.getText().toString().trim())) {
                        mFabuText.setText("拍摄");
                    } else if ("社区".equals(textView.getText().toString().trim())) {
                        mFabuText.setText("发帖");
                    } else if ("秀场".equals(textView.getText().toString().trim())) {
                        mFabuText.setText("秀啊");
                    } else {
                        mFabuText.setText("发布");
                    }
                } else {
                    mFabuText.setText("发布");
                }
                mParams.setMargins(leftMargin, 0, 0, 0);
                if (index == 1) {
                    if (!TextUtils.isEmpty(fabuPic1)) {
                        if (new File(fabuPic1).exists()) {
                            menuFabuIv.setImageBitmap(BitmapFactory.decodeFile(fabuPic1));
                        } else {
                            menuFabuIv.setBackgroundResource(R.drawable.ccoo_icon_menu_issue);
                        }
                    } else {
                        menuFabuIv.setBackgroundResource(R.drawable.ccoo_icon_menu_issue);
                    }
                } else if (index == 2) {
                    if (!TextUtils.isEmpty(fabuPic2)) {
                        if (new File(fabuPic2).exists()) {
                            menuFabuIv.setImageBitmap(BitmapFactory.decodeFile(fabuPic2));
                        } else {
                            menuFabuIv.setBackgroundResource(R.drawable.ccoo_icon_menu_issue);
                        }
                    } else {
                        menuFabuIv.setBackgroundResource(R.drawable.ccoo_icon_menu_issue);
                    }
                } else if (index == 3) {
                    if (!TextUtils.isEmpty(fabuPic3)) {
                        if (new File(fabuPic3).exists()) {
                            menuFabuIv.setImageBitmap(BitmapFactory.decodeFile(fabuPic3));
                        } else {
                            menuFabuIv.setBackgroundResource(R.drawable.ccoo_icon_menu_issue);
                        }
                    } else {
                        menuFabuIv.setBackgroundResource(R.drawable.ccoo_icon_menu_issue);
                    }
                }
                mSub.setLayoutParams(mParams);
                // The tag stores the tab index that mSub's click listener passes to jumpTo.
                mSub.setTag(index);
                mSub.setVisibility(View.VISIBLE);
            } else {
                if (main_menu_num == 2 && index == 3) {
                    dataIconIv.get(4).setImageBitmap(dataIconAfter.get(index));
                } else {
                    dataIconIv.get(index).setImageBitmap(dataIconAfter.get(index));
                }
                textView.setVisibility(View.VISIBLE);
                mSub.setVisibility(View.GONE);
            }

            lastPosition = index;
            // Middle tabs, index 1 to size - 2, get their buttons from checkTitle, and the home
            // tab gets homeTopIcon. The last tab, which is the find tab, gets a search button and
            // a QR-scan button. With five tabs, indices 1, 2 and 3 go to checkTitle and index 4 to
            // the find layout.
            final String title = cacheOriginDataTitle.get(index);
            if ((index > 0) && (index < (size - 1))) {
                checkTitle(title);
            } else if (index == 0) {
                homeTopIcon();
            } else {
                editImageview.setVisibility(View.GONE);
                messageImageview.setVisibility(View.GONE);
                scanImageview.clearAnimation();
                scanImageview.setVisibility(View.GONE);
                messageImageview.setVisibility(View.VISIBLE);

                messageImageview.setImageResource(R.drawable.search_select);
                messageImageview.setVisibility(View.VISIBLE);
                messageImageview.setOnClickListener(view -> startActivity(new Intent(activity, BbsSearchActivity.class)));


                search_famous.setVisibility(View.VISIBLE);
                search_famous.setImageResource(R.drawable.ccoo_icon_erweima);
                // The scan button asks for the camera permission first. The scanner itself opens
                // from cameraPermissionCallback.
                search_famous.setOnClickListener(view -> permissionCamera(findViewById(R.id.fl_parent_pop_main)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void cameraPermissionCallback() {
        super.cameraPermissionCallback();
        startActivity(new Intent(MainCcooActivity.this, CaptureActivity.class));
    }

    /**
     * 直接跳过中转页
     *
     * @param ids
     */
    private void jumpTo(String ids) {
        // The target "2,7,0,0" opens the video/photo publish popup, and any other id string is
        // passed to PageTurnUtils. An empty stored target still goes to PageTurnUtils.
        if (ids.equals("2,7,0,0")) {
            showVideoPhotoPublishPopupWindow();
        } else {
            PageTurnUtils.turnPage(ids, activity);
        }
    }

    private void jumpTo(int position) {
        // Reads the stored shortcut target for tab 1, 2 or 3 from mOneToUrl, mTwoToUrl or
        // mThteeToUrl; any other position does nothing.
        try {
            switch (position) {
                case 1:
                    jumpTo(PreferencesManager.getString("cla",
                            "mOneToUrl", ""));
                    break;
                case 2:
                    jumpTo(PreferencesManager.getString("cla",
                            "mTwoToUrl", ""));
                    break;
                case 3:
                    jumpTo(PreferencesManager.getString("cla",
                            "mThteeToUrl", ""));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean judge(int position) {
        // A tab counts as a shortcut when its stored state (mOneStates, mTwoStates or
        // mThreeStates) is 0. Missing values default to 1, and positions 0 and 4 are never
        // shortcuts.
        boolean flag = false;
        switch (position) {
            case 1:
                flag = (PreferencesManager.getInt("cla",
                        "mOneStates", 1) == 0);
                break;
            case 2:
                flag = (PreferencesManager.getInt("cla",
                        "mTwoStates", 1) == 0);
                break;
            case 3:
                flag = (PreferencesManager.getInt("cla",
                        "mThreeStates", 1) == 0);
                break;
        }
        return flag;
    }

    // 0首页时(扫一扫\我的资料图标显示)
    public void homeTopIcon() {
        // Rebuilds the home top bar from two preference slots. index1 drives scanImageview or
        // messageImageview, and index2 drives scanImageview or search_famous. A value of 1 places
        // the plus button that toggles the publish panel, 2 a message button with a badge, and 3 a
        // search button; any other value leaves the slot hidden. The defend check at the end hides
        // the edit, search and message buttons but leaves the plus button alone.
        editImageview.setVisibility(View.GONE);
        messageImageview.setVisibility(View.GONE);
        scanImageview.setVisibility(View.GONE);
        search_famous.setVisibility(View.GONE);
        if ("1".equals(PreferencesManager.getString("cla", "index1", ""))) {
            isJiahao = true;
            scanImageview.setImageResource(R.drawable.jiahao);
            scanImageview.setVisibility(View.VISIBLE);
            scanImageview.setOnClickListener(view -> {

                if (PublicUtils.isFastClick()) {
                    return;
                }
                showFabu();
            });
        } else if ("2".equals(PreferencesManager.getString("cla", "index1", ""))) {
            // The badge is used only when a profile is loaded and its count is neither "0" nor
            // empty.
            if (userInfo != null && !userInfo.getMsgCount().equals("0")
                    && !userInfo.getMsgCount().equals("")) {
                messageImageview.setImageResource(R.drawable.btn_message2);
            } else {
                messageImageview.setImageResource(R.drawable.btn_message);
            }
            messageImageview.setVisibility(View.VISIBLE);
            messageImageview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This message button sends a logged-out user to the login page. The index2
                    // message button opens notifications directly.
                    if (PublicUtils.isLogin()) {
                        startActivity(new Intent(activity, MesNotificationActivity.class));
                    } else {
                        startActivity(new Intent(activity, UsernameLoginActivity.class));
                    }
                }
            });
        } else if ("3".equals(PreferencesManager.getString("cla", "index1", ""))) {
            messageImageview.setImageResource(R.drawable.search_select);
            messageImageview.setVisibility(View.VISIBLE);
            messageImageview.setOnClickListener(view -> startActivity(new Intent(activity, BbsSearchActivity.class)));

        }
        if ("1".equals(PreferencesManager.getString("cla", "index2", ""))) {
            isJiahao = true;
            scanImageview.setImageResource(R.drawable.jiahao);
            scanImageview.setVisibility(View.VISIBLE);
            scanImageview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PublicUtils.isFastClick()) {
                        return;
                    }
                    showFabu();
                }
            });
        } else if ("2".equals(PreferencesManager.getString("cla", "index2", ""))) {
            if (userInfo != null && !userInfo.getMsgCount().equals("0")
                    && !userInfo.getMsgCount().equals("")) {
                search_famous.setImageResource(R.drawable.btn_message2);
            } else {
                search_famous.setImageResource(R.drawable.btn_message);
            }
            search_famous.setVisibility(View.VISIBLE);
            search_famous.setOnClickListener(view -> startActivity(new Intent(activity, MesNotificationActivity.class)));
        } else if ("3".equals(PreferencesManager.getString("cla", "index2", ""))) {
            search_famous.setImageResource(R.drawable.search_select);
            search_famous.setVisibility(View.VISIBLE);
            search_famous.setOnClickListener(view -> startActivity(new Intent(activity, BbsSearchActivity.class)));
        }
        // A non-null DefendBean for slot 0 hides the home buttons that the preferences just turned
        // on.
        if (CcooApp.getDefendBean(0) != null) {
            editImageview.setVisibility(View.GONE);
            search_famous.setVisibility(View.GONE);
            messageImageview.setVisibility(View.GONE);
        }

    }

    /**
     * Shared rotation for the plus icon, loaded again on each spin. setFillAfter keeps the end
     * angle until clearAnimation runs.
     */
    private Animation animation;

    // title专用
    private void checkTitle(final String title) {
        // Sets the top-bar buttons for a middle tab from its original title. All buttons are
        // hidden first, and a matching title then turns on an edit button (publish, filter popup,
        // contacts or blind-date screen) and/or a search button. It also shows the one-time guides
        // for the "闹闹" and forum tabs, and finally hides the edit and search buttons when
        // CcooApp.getDefendBean returns a value for the tab.
        editImageview.setVisibility(View.GONE);
        messageImageview.setVisibility(View.GONE);
        scanImageview.setVisibility(View.GONE);
        scanImageview.setImageResource(R.color.transparent);
        search_famous.setVisibility(View.GONE);
        if (title.equals("活动") || title.equals(CcooApp.getInstance().getString(R.string.tieba))
                || title.equals("视频") || title.equals("秀场") || title.equals("招聘")
                || title.equals("生活") || title.equals("房产")) {
            if (title.equals(CcooApp.getInstance().getString(R.string.tieba))
                    || title.equals("视频") || title.equals("秀场")) {
                editImageview.setImageResource(R.drawable.camera_selector);
                editImageview.setOnClickListener(v -> setPublish(title));
            } else if (title.equals("招聘") || title.equals("房产")) {
                editImageview.setImageResource(R.drawable.ic_right_deal);
                editImageview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // For "房产" and "招聘" the popup belongs to the fragment, so the fragment at
                        // curSelectPosition has to be the HouseHomeFragment or ZhaoPinNewFragment
                        // that setSelect adds for those titles.
                        if (title.equals("房产")) {
                            ((HouseHomeFragment) dataFragments.get(curSelectPosition))
                                    .showPop(editImageview);
                        } else if (title.equals("招聘")) {
                            ((ZhaoPinNewFragment) dataFragments.get(curSelectPosition))
                                    .showPop(editImageview);
                        }
                    }
                });
            } else if (title.equals("生活")) {
                editImageview.setImageResource(R.drawable.btn_edit);
                editImageview.setOnClickListener(v -> setPublish(title));
            } else {
                editImageview.setImageResource(R.drawable.btn_edit);
                editImageview.setOnClickListener(v -> setPublish(title));
            }
            editImageview.setVisibility(View.VISIBLE);
        } else if (title.equals("名店")) {
            search_famous.setVisibility(View.VISIBLE);
            search_famous.setImageResource(R.drawable.search_select);

            search_famous.setOnClickListener(v -> PageTurnUtils.turnUrl(activity,
                    "/store/shop/store_list.aspx#1", "商家列表"));
        } else if (title.equals(CcooApp.getInstance().getString(R.string.bbs))) {
            editImageview.setVisibility(View.VISIBLE);
            editImageview.setImageResource(R.drawable.btn_edit);
            editImageview.setOnClickListener(view -> {
                if (PublicUtils.isLogin()) {
                    startActivity(new Intent(getApplicationContext(), BbsFatieActicity.class));
                } else {
                    UsernameLoginActivity.jumpLoginPage(MainCcooActivity.this,
                            "1,10,0,0", "1", "", "社区发布");
                }
            });
            // An alltype4 value of 2 hides the forum search button; any other value, including the
            // default 0, shows it.
            if (PreferencesManager.getInt("cla", "alltype4", 0) == 2) {
                search_famous.setVisibility(View.GONE);
            } else {
                search_famous.setVisibility(View.VISIBLE);
                search_famous.setImageResource(R.drawable.search_select);
                search_famous.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(activity, BbsSearchActivity.class));
                    }
                });
            }
        } else if (title.equals("城事")) {
        } else if (title.equals("优选")) {
            search_famous.setVisibility(View.VISIBLE);
            search_famous.setImageResource(R.drawable.search_select);
            search_famous.setOnClickListener(v -> PageTurnUtils.turnUrl(activity,
                    WebUtils.getWshSearchUrl(), "优选"));
        } else if (title.equals("消息")) {
            editImageview.setVisibility(View.VISIBLE);
            editImageview.setImageResource(R.drawable.sel_home_tongxunlu);
            editImageview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageTurnUtils.turnPage("6,6,0,0",
                            "1", "", "", activity);
                }
            });
        } else if (title.equals("城缘相亲")) {
            editImageview.setVisibility(View.VISIBLE);
            editImageview.setImageResource(R.drawable.screen_selector);
            editImageview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The screen URL comes from preferences. Until one is stored, the button only
                    // shows a wait toast.
                    if (TextUtils.isEmpty(PreferencesManager.getString("cla", "blind_date_screen", ""))) {
                        ToastUtils.show("请稍候");
                    } else {
                        PageTurnUtils.turnUrl(MainCcooActivity.this, PreferencesManager
                                .getString("cla", "blind_date_screen", ""));
                    }
                }
            });
        }

        // 闹闹教程
        if (title.equals("闹闹")) {
            // Shown once: the flag is cleared as soon as the guide is laid out. Its position uses
            // the same margin rule as the first-run guide.
            if (PreferencesManager.getBoolean("guide", "hometieba_guide", true)) {
                guideImage4.setImageDrawable(SetImageTool.getDrawable(MainCcooActivity.this,
                        R.drawable.tiebaguide1));
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dip2px(255),
                        dip2px(200));
                if (PreferencesManager.getBoolean("cla", "HasTool", false)) {
                    Resources resources = this.getResources();
                    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                    int height = resources.getDimensionPixelSize(resourceId);
                    params2.topMargin = dip2px(5.0f) + height;
                    params2.rightMargin = dip2px(8);
                } else {
                    params2.topMargin = dip2px(5);
                    params2.rightMargin = dip2px(8);
                }
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                guideImage4.setLayoutParams(params2);
                guideImage4.setVisibility(View.VISIBLE);
                guideImage1.setVisibility(View.GONE);
                guideRelay.setVisibility(View.VISIBLE);
                guideImage4.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        guideImage4.setVisibility(View.GONE);
                        guideRelay.setVisibility(View.GONE);
                    }
                });
                PreferencesManager.putBoolean("guide", "hometieba_guide", false);
            }

        }


        // 论坛教程
        if (title.equals(CcooApp.getInstance().getString(R.string.bbs))) {
            // Same one-time guide as the 闹闹 one, with the forum image and its own flag.
            if (PreferencesManager.getBoolean("guide", "homebbs_guide", true)) {
                guideImage4.setImageDrawable(SetImageTool.getDrawable(MainCcooActivity.this,
                        R.drawable.luntanguide1));
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dip2px(255),
                        dip2px(200));
                if (PreferencesManager.getBoolean("cla", "HasTool", false)) {
                    Resources resources = MainCcooActivity.this.getResources();
                    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                    int height = resources.getDimensionPixelSize(resourceId);
                    params2.topMargin = dip2px(5.0f) + height;
                    params2.rightMargin = dip2px(8);
                } else {
                    params2.topMargin = dip2px(5);
                    params2.rightMargin = dip2px(8);
                }
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                guideImage4.setLayoutParams(params2);
                guideImage4.setVisibility(View.VISIBLE);
                guideImage1.setVisibility(View.GONE);
                guideRelay.setVisibility(View.VISIBLE);
                guideImage4.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        guideImage4.setVisibility(View.GONE);
                        guideRelay.setVisibility(View.GONE);
                    }
                });
                PreferencesManager.putBoolean("guide", "homebbs_guide", false);
            }
        }
        // Maps each original title to a defend slot number. A non-null DefendBean hides the edit
        // and search buttons for that tab, and titles not listed here, such as "视频", leave defend
        // null.
        DefendBean defend = null;
        switch (title) {
            case "名店":
                defend = CcooApp.getDefendBean(9);
                break;
            case "活动":
                defend = CcooApp.getDefendBean(5);
                break;
            case "闹闹":
                defend = CcooApp.getDefendBean(2);
                break;
            case "房产":
                defend = CcooApp.getDefendBean(8);
                break;
            case "城事":
                defend = CcooApp.getDefendBean(1);
                break;
            case "招聘":
                defend = CcooApp.getDefendBean(7);
                break;
            case "生活":
                defend = CcooApp.getDefendBean(6);
                break;
            case "优选":
                defend = CcooApp.getDefendBean(12);
                break;
            case "社区":
                defend = CcooApp.getDefendBean(3);
                break;
            case "消息":
                defend = CcooApp.getDefendBean(10);
                break;
            case "秀场":
                defend = CcooApp.getDefendBean(4);
                break;
        }
        if (defend != null) {
            editImageview.setVisibility(View.GONE);
            search_famous.setVisibility(View.GONE);
        }
    }

    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares the next press
     * against it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exiting takes two back presses within 2000 ms. Example: presses at 10.0 s and 11.5 s
        // exit; presses at 10.0 s and 12.5 s show the toast again and restart the window. On exit
        // the shangchuan folder on external storage is deleted, the app is marked as gone home,
        // and every activity is finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) <= 2000) {
                File file = new File(Environment.getExternalStorageDirectory() + File.separator
                        + "shangchuan");
                if (file.exists()) {
                    PublicUtils.deleteDir(file);
                }

                CcooApp.home = true;
                CcooApp.CCOOAPP_BACKGROUND_TIME = -1;
                // The festival icon update runs only on API levels above 28.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    IconUpdate.get().updateFestival();
                }
                HongBaoCatchUtils.getInstense().hidden();
                finish();
                AppManager.getAppManager().finishAllActivity();

            } else {
                CustomToast.showToast(MainCcooActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            }
            // Back is always consumed here, so the system's default back handling never runs for
            // this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发布方法
     */
    private void setPublish(String title) {
        // Routes a publish tap for a middle tab. Titles equal to the tieba string or "视频" open the
        // video/photo popup first and then carry on. A logged-out user goes to the login page with
        // the publish target for the title and the method returns; a mapped value with no login
        // case, such as -1 or 6, just returns. A logged-in user gets the title's own publish page,
        // and the forum one also needs PublicUtils.isCanConnect.
        if (title.equals(CcooApp.getInstance().getString(R.string.tieba))) {
            showVideoPhotoPublishPopupWindow();
        }
        if (title.equals("视频")) {
            showVideoPhotoPublishPopupWindow(2);
        }
        if (!PublicUtils.isLogin()) {
            int p;
            switch (title) {
                case "活动":
                    p = 0;
                    break;
                case "招聘":
                    p = 1;
                    break;
                case "房产":
                    p = 2;
                    break;
                case "生活":
                    p = 3;
                    break;
                case "秀场":
                    p = 4;
                    break;
                case "社区":
                    p = 5;
                    break;
                case "优选":
                    p = 6;
                    break;
                default:
                    p = -1;
            }
            switch (p) {
                case 0:
                    UsernameLoginActivity.jumpLoginPage(MainCcooActivity.this,
                            "0,0,0,0", "2", "hd/add.aspx", "活动发布");
                    return;
                case 1:
                    UsernameLoginActivity.jumpLoginPage(MainCcooActivity.this,
                            "5,19,0,0", "1", "", "招聘信息发布");
                    return;
                case 2:
                    UsernameLoginActivity.jumpLoginPage(MainCcooActivity.this,
                            "5,20,0,0", "1", "", "房产信息发布");
                    return;
                case 3:
                    UsernameLoginActivity.jumpLoginPage(MainCcooActivity.this,
                            "0,0,0,0", "2", "/post/fabu/",
                            "发布分类信息");
                    return;
                case 4:
                    UsernameLoginActivity.jumpLoginPage(MainCcooActivity.this,
                            "3,9,0,0", "1", "", "");
                    return;
                case 5:
                    UsernameLoginActivity.jumpLoginPage(MainCcooActivity.this,
                            "1,10,0,0", "1", "", "社区发布");
            }
            return;
        }
        if (title.equals("活动")) {
            PageTurnUtils.turnUrl(MainCcooActivity.this, "hd/add.aspx", "活动发布");
        }
        if (title.equals(CcooApp.getInstance().getString(R.string.bbs)) && PublicUtils.isCanConnect(activity)) {
            startActivity(new Intent(getApplicationContext(), BbsFatieActicity.class));
        }
        if (title.equals("招聘")) {
            PageTurnUtils.turnPage("5,19,0,0", "1",
                    "", "招聘信息发布", activity);
        }
        if (title.equals("房产")) {
            PageTurnUtils.turnPage("5,20,0,0", "1",
                    "", "房产信息发布", activity);
        }
        if (title.equals("生活")) {
            PageTurnUtils.turnUrl(MainCcooActivity.this, "/post/fabu/", "发布分类信息");
        }
        if (title.equals("秀场")) {
            PageTurnUtils.turnPage("3,9,0,0", activity);
        }
        if (title.equals("优选")) {
            PageTurnUtils.turnUrl(activity, WebUtils.getWshSearchUrl(), "优选");
        }

    }

    // 选中菜单
    private void setSelect(int choice, int i) {
        // Appends one tab for menu choice id choice at middle slot i, which is 1 to 3. It adds
        // both icons, the fragment, the original title and the display title, keeping the parallel
        // lists aligned. The slot's typeN preference, default 2, picks a fragment variant where a
        // choice has more than one. The display title is the custom name from CcooApp's menu model
        // unless that is empty or the text "null".
        int mType;
        if (i == 1) {
            mType = PreferencesManager.getInt("cla", "type1", 2);
        } else if (i == 2) {
            mType = PreferencesManager.getInt("cla", "type2", 2);
        } else {
            mType = PreferencesManager.getInt("cla", "type3", 2);
        }
        MenuModelBean mModel = CcooApp.getMenuModelById(choice);
        String disPlayName = null;
        if (mModel != null) {
            disPlayName = mModel.getCustomName();
        }
        switch (choice) {
            case 9:// 名店
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_mingdian);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_mingdian_after);

                PriviligeFragment mPriviligeFragment = new PriviligeFragment();
                dataFragments.add(mPriviligeFragment);
                cacheOriginDataTitle.add("名店");
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add("名店");
                }
                break;
            case 1:// 城事
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_news);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_news_after);

                NewsNewFragment mNewsMainActivity = new NewsNewFragment();
                dataFragments.add(mNewsMainActivity);
                cacheOriginDataTitle.add("城事");
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add("城事");
                }
                break;
            case 6:// 生活
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_shenghuo);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_shenghuo_after);

                // A type of 1 picks NewLifeFragment1; 2 or any other value picks LifeNewFragment.
                if (mType == 1) {
                    dataFragments.add(new NewLifeFragment1());
                } else if (mType == 2) {
                    dataFragments.add(new LifeNewFragment());
                } else {
                    dataFragments.add(new LifeNewFragment());
                }
                cacheOriginDataTitle.add("生活");
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add("生活");
                }
                break;
            case 8:// 房产
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_house);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_house_after);

                HouseHomeFragment mHouseFM = new HouseHomeFragment();
                dataFragments.add(mHouseFM);
                cacheOriginDataTitle.add("房产");
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add("房产");
                }
                break;
            case 7:// 招聘
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_job);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_job_after);
                dataFragments.add(new ZhaoPinNewFragment());
                cacheOriginDataTitle.add("招聘");
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add("招聘");
                }
                break;
            case 5:// 活动
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_huodong);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_huodong_after);

                HuodongMainFragment mHuodongMainFragment = new HuodongMainFragment();
                dataFragments.add(mHuodongMainFragment);
                cacheOriginDataTitle.add("活动");
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add("活动");
                }
                break;
            case 3:// 论坛
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_bbs);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_bbs_after);

                BbsWeiduFm bbtSharePagerFM = new BbsWeiduFm();
                Bundle bd = new Bundle();
                // For the forum, types 0 and 1 use BbsWeiduFm with version 0 or 1, other values
                // use version 0, and type 2 uses the shared BbsSimpleMainKantieFm instance
                // instead.
                switch (mType) {
                    case 0:
                        bd.putInt("version", 0);
                        dataFragments.add(bbtSharePagerFM);
                        break;
                    case 1:
                        bd.putInt("version", 1);
                        dataFragments.add(bbtSharePagerFM);
                        break;
                    case 2:
                        dataFragments.add(BbsSimpleMainKantieFm.getInstances());
                        break;
                    default:
                        bd.putInt("version", 0);
                        dataFragments.add(bbtSharePagerFM);
                        break;
                }
                bbtSharePagerFM.setArguments(bd);

                cacheOriginDataTitle.add(CcooApp.getInstance().getString(R.string.bbs));
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add(CcooApp.getInstance().getString(R.string.bbs));
                }
                break;
            case 2:// 闹闹
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_tieba);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_tieba_after);
                TiebaMainFragment tiebaMainArticleFM = new TiebaMainFragment();
                // Type 2 picks TiebaSimpleMainFm, which setColor pairs with the top navigation
                // strip; every other type uses TiebaMainFragment.
                switch (mType) {
                    case 0:
                        dataFragments.add(tiebaMainArticleFM);
                        break;
                    case 1:
                        dataFragments.add(tiebaMainArticleFM);
                        break;
                    case 2:
                        dataFragments.add(new TiebaSimpleMainFm());
                        break;
                    default:
                        dataFragments.add(tiebaMainArticleFM);
                        break;
                }

                cacheOriginDataTitle.add(CcooApp.getInstance().getString(R.string.tieba));
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add(CcooApp.getInstance().getString(R.string.tieba));
                }
                break;

            case 4:// 秀场
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_show);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_show_after);

                CoverMainFragment coverMainFragment = new CoverMainFragment();
                dataFragments.add(coverMainFragment);
                cacheOriginDataTitle.add("秀场");
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add("秀场");
                }
                break;
            case 10:// 消息
                int size;
                if (main_menu_num == 3) {
                    size = 5;
                } else {
                    size = 4;
                }
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_mes);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_mes_after);

                dataFragments.add(new MesFragment());
                isMessageShow = true;
                cacheOriginDataTitle.add("消息");
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add("消息");
                }

                if (1 == (i)) {
                    // Puts the unread dot over this tab: left margin = slot width * i + slot width
                    // * 0.6, 6 dp from the top. Example: 1080 px over five tabs at i = 2 gives 432
                    // + 129.6, truncated to 561 px. Slots 3 and up use the i = 3 position.
                    int left = (int) ((CcooApp.mScreenWidth / size) * 1 + (CcooApp.mScreenWidth / size) * 0.6);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) circleImage
                            .getLayoutParams();
                    rlp.setMargins(left, PublicUtils.dip2px(6), 0, 0);
                    circleImage.setLayoutParams(rlp);
                } else if (2 == (i)) {
                    int left = (int) ((CcooApp.mScreenWidth / size) * 2 + (CcooApp.mScreenWidth / size) * 0.6);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) circleImage
                            .getLayoutParams();
                    rlp.setMargins(left, PublicUtils.dip2px(6), 0, 0);
                    circleImage.setLayoutParams(rlp);
                } else {
                    int left = (int) ((CcooApp.mScreenWidth / size) * 3 + (CcooApp.mScreenWidth / size) * 0.6);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) circleImage
                            .getLayoutParams();
                    rlp.setMargins(left, PublicUtils.dip2px(6), 0, 0);
                    circleImage.setLayoutParams(rlp);
                }

                mesFlag = true;
                break;
            case 13:// 视频
                // Reuses the activity-tab icons and shows a NoMatchFragment as its content.
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_huodong);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_huodong_after);

                dataFragments.add(NoMatchFragment.newInstance());
                cacheOriginDataTitle.add("视频");
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add("视频");
                }
                break;
            case 14:// 婚恋
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_blanddate);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_blanddate_after);

                BlindDateFragment blindFragment = new BlindDateFragment();

                dataFragments.add(blindFragment);
                cacheOriginDataTitle.add(CcooApp.getInstance().getString(R.string.blind_date));
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add(CcooApp.getInstance().getString(R.string.blind_date));
                }
                break;
            case 12: // 优选
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_weilife);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_weilife_after);

                WshMainFragment weilife = new WshMainFragment();

                dataFragments.add(weilife);
                cacheOriginDataTitle.add("优选");
                if (!TextUtils.isEmpty(disPlayName) && !disPlayName.equals("null")) {
                    dataTitle.add(disPlayName);
                } else {
                    dataTitle.add("优选");
                }
                break;
            default:
                // Any id not listed falls back to a message tab, which always has the title "消息",
                // with no custom display name.
                isMessageShow = true;
                addBottomMenuIcon(dataIcon, R.drawable.ccoo_icon_mes);
                addBottomMenuIcon(dataIconAfter, R.drawable.ccoo_icon_mes_after);
                dataFragments.add(new MesFragment());
                dataTitle.add("消息");
                cacheOriginDataTitle.add("消息");
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, drops pending startup messages and runnables, stops the
        // location tools, the ad countdown and the delayed mall-ad request, and clears lastFra.
        // PublishMuliService is stopped unless this instance was the extra copy closed in
        // onCreate.
        EventBus.getDefault().unregister(this);
        if (onCreateHandler != null) {
            onCreateHandler.removeCallbacksAndMessages(null);
        }

        if (mainLocationTools != null) {
            mainLocationTools.destory();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mExHandler.removeCallbacks(mExRun);

        lastFra = null;
        if (!isDuplicateInstance) {
            stopService(new Intent(activity, PublishMuliService.class));
        }
        super.onDestroy();
    }

    /**
     * Accessors for the navigation target that intentHandler opens once the welcome screen ends.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 底部栏处理
     */
    private class BottomOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Hides the current fragment, then records in Constants.HOME_KEJIAN whether the home
            // slot was tapped (1 for home, 0 otherwise). A slot's container and its label map to
            // the same setColor index, and tapping the current tab hides its fragment and shows it
            // again.
            PublicUtils.isFastClick();
            if (lastFra != null) {
                try {
                    getFragmentTransaction().hide(lastFra).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (v.getId() == R.id.itemMenu0 || v.getId() == R.id.mainactivity_bottom_one_textview) {
                Constants.HOME_KEJIAN = 1;
            } else {
                Constants.HOME_KEJIAN = 0;
            }
            switch (v.getId()) {
                case R.id.itemMenu0:// 首页
                    setColor(0);
                    break;
                case R.id.itemMenu1:
                    setColor(1);
                    break;
                case R.id.itemMenu2:
                    setColor(2);
                    break;

                case R.id.itemMenu3:
                    setColor(3);
                    break;
                case R.id.itemMenu4:
                    setColor(4);
                    break;
                case R.id.mainactivity_bottom_one_textview:
                    setColor(0);
                    break;
                case R.id.mainactivity_bottom_two_textview:
                    setColor(1);
                    break;
                case R.id.mainactivity_bottom_three_textview:
                    setColor(2);
                    break;
                case R.id.mainactivity_bottom_four_textview:
                    setColor(3);
                    break;
                case R.id.mainactivity_bottom_five_textview:
                    setColor(4);
                    break;

            }

        }

    }

    /**
     * 其他按钮处理
     */
    private class OtherOnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Handles the avatar (profile screen), the plus button (publish panel, ignoring fast
            // repeats), the message button and the title. The title opens the city chooser with
            // the current city only in special custom builds.
            switch (v.getId()) {
                case R.id.main_theall_right_head_layout:
                    startActivity(new Intent(MainCcooActivity.this, MeActivity.class));
                    break;
                case R.id.main_theall_right_scan_imageview:
                    if (PublicUtils.isFastClick()) {
                        return;
                    }
                    showFabu();
                    break;

                case R.id.main_theall_right_message_imageview:
                    startActivity(new Intent(MainCcooActivity.this, MesNotificationActivity.class));
                    break;

                case R.id.title_layout:
                    if (PublicUtils.isSpecialDingZhi()) {
                        Intent intent = new Intent(MainCcooActivity.this, CityChoiceActivity.class);
                        intent.putExtra("currentCity",
                                PublicUtils.matchCity(PublicUtils.getCityId()));
                        startActivity(intent);
                    }
                    break;

            }

        }

    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        // Turns off swipe-back for the main screen.
        return false;
    }

    private void onAfterShow() {
        // Completes the visible setup after the welcome stage. It picks the top-bar style from the
        // stored toolbar picture, selects the home tab by clicking slot 0, and writes cookies.
        // While CcooApp.DOWN_TIME is 0 it also starts the version check, with Constants.AD_DIALOG
        // reset to 0. It returns early when the activity is null or finishing.
        try {

            if (activity == null || activity.isFinishing()) {
                return;
            }
            String url = PreferencesManager.isOpenToolBarPic();
            if (TextUtils.isEmpty(url)) {
                setToolbarType(false, null);
            } else {
                setToolbarType(true, PreferencesManager.isOpenToolBarPic());
            }
            // performClick reaches BottomOnClick only once setRightView has attached it to
            // itemMenu0.
            findViewById(R.id.itemMenu0).performClick();
            CcooCookieTools.writeCookie();


            if (CcooApp.DOWN_TIME == 0) {
                initHandler();
                Constants.AD_DIALOG = 0;
                HttpParamsTool.post(activity, createParamsVer(), handlerVer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 切换顶部栏样式，true 时显示图片背景
     */
    private void setToolbarType(boolean type, String data) {
        // With true, the configured picture fills the top bar, the bar becomes translucent, and a
        // tap opens the stored NavId/Url target. With false, the picture is hidden and the red bar
        // is used.
        if (type) {
            loadToolbarBg(data);
            main_theall_right_toobar_iv.setVisibility(View.VISIBLE);
            setTranslucentBar(top_rl);

            main_theall_right_toobar_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageTurnUtils.turnPage(PreferencesManager.getString("cla",
                            "NavId", ""), "1", PreferencesManager.getString(
                                    "cla", "Url", ""), "",
                            MainCcooActivity.this);
                }
            });
        } else {
            main_theall_right_toobar_iv.setVisibility(View.GONE);
            setRedBar();
        }
    }

    /**
     * 加载顶部栏的背景图片
     */
    private void loadToolbarBg(String picUrl) {
        // Loads the toolbar picture scaled to the screen width.
        ImageLoaderTools.display(picUrl, main_theall_right_toobar_iv, CcooApp.mScreenWidth, 0);
    }

    /**
     * 申请完权限之后
     */
    @Override
    public void basePermissionCallback() {
        // After the base permissions are granted, starts the screenshot listener. Errors from
        // starting it are printed and ignored.
        super.basePermissionCallback();
        try {
            addScreenListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 截图监听
     */
    private void addScreenListener() {
        // Watches for screenshots on an IO thread and shows the share panel for each image path on
        // the main thread. addDisposable tracks the subscription, and errors are printed.
        addDisposable(ScreenshotDetector.start(activity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imagePath -> {
                    PublicUtils.showShareScreen(imagePath);
                }, throwable -> {
                    throwable.printStackTrace();
                })
        );
    }

    private void fetchCustomerCityInfo() {
        // Requests the customised app config for site 789 and, on a successful status, saves the
        // parsed City when it is not null. It dismisses the progress indicator before parsing.
        JSONObject obj = new JSONObject();

        try {
            obj.put("siteID", 789);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Parameter.createnewsParam("PHSocket_GetCustomizedAPPConfig", obj);
        HttpParamsTool.post(activity, url, new CcooStringCallBack() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissProgress();
                CommonResult result = CommonResult.parserStatus(content);
                if (result.success()) {
                    City city = CityListParser.parseCityByJson(result.getServerInfo());
                    if (city != null) {
                        PublicUtils.saveCity(city);
                    }
                }
            }

        });
    }

    private void setTitleText(String text) {
        // Titles under 7 characters use 22 dp and longer ones 20 dp: a 6-character title stays at
        // 22, a 7-character one drops to 20.
        if (text.length() < 7) {
            titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        } else {
            titleTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        titleTextview.setText(text);
    }

    private void getImUserSig() {
        // Fetches a sign-in signature for the current user and, when the status is success and
        // fromsig is present, passes it to initIm. A JSON error skips the login.
        JSONObject params = new JSONObject();
        try {
            params.put("from_userid", PublicUtils.getUserIDInt());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Parameter.createnewsParam("PHSocket_LoginTLSUserFromSig", params);
        HttpParamsTool.post(activity, url, new CcooStringCallBack() {


            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CommonResult result = CommonResult.parserStatus(content);
                if (result.success()) {
                    try {
                        JSONObject resultObject = new JSONObject(result.getServerInfo());
                        String data = resultObject.getString("fromsig");
                        initIm(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

        });
    }

    private void initIm(String UserSig) {
        // Logs into the instant-messaging SDK with the stored user id and the fetched signature.
        // Both callbacks have empty bodies.
        V2TIMManager.getInstance().login(PublicUtils.getUserID(), UserSig,
                new V2TIMCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
    }

    /**
     * The errormsg preferences, opened in initView. sendErrorMsg reads it, so initView has to run
     * first.
     */
    SharedPreferences sp;

    private void sendErrorMsg() {
        // Uploads the saved error_msg text with fromtype "android" and clears it only on a
        // successful status, so a failed upload keeps it for the next startup.
        String error = sp.getString("error_msg", "");
        if (!TextUtils.isEmpty(error)) {
            JSONObject object = new JSONObject();
            try {
                object.put("logContent", error);
                object.put("fromtype", "android");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = Parameter.createnewsParam("PHSocket_SetAppLogMsg", object);
            HttpParamsTool.post(CcooApp.getInstance(), url, new CcooStringCallBack() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    CommonResult result = CommonResult.parserStatus(content);
                    if (result.success()) {
                        sp.edit().putString("error_msg", "").commit();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                }
            });
        }

    }

    @Override
    // 点击空白区域，隐藏键盘
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, if the focused view is an EditText and the touch falls outside it,
        // the keyboard is hidden and focus cleared. The event is passed on normally either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断点击位置是否在输入框之外
    private boolean isHideInput(View v, MotionEvent ev) {
        // Checks the touch against the view's window rectangle using strict comparisons, so a
        // touch exactly on an edge counts as outside. Example: a field at left 100 and width 200
        // keeps the keyboard for x = 150 but not for x = 100 or x = 300. A non-EditText view
        // returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    //关闭软键盘
    private void HideSoftInput(IBinder token) {
        // A null token means no window is attached, and the call is skipped.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * HONGBAOSCAN：弹红包弹框
     * HOME_CHAT_HAS：消息小红点
     * HOME_CHAT_NONE:取消消息小红点
     * UserMessageError:登录失效
     *
     * @param string
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(String string) {
        // Handles string events. HONGBAOSCAN checks for red packets again, and HOME_CHAT_HAS
        // switches a message button set up in index1 or index2 to the badged icon. HOME_CHAT_NONE
        // clears mesFlag, hides the dot and restores the plain icon, and UserMessageError logs out
        // and calls notifyUserError. Other strings are ignored.
        if (string.equals("HONGBAOSCAN")) { //弹红包弹框
            scanHongBao();
        } else if (string.equals("HOME_CHAT_HAS")) { //消息小红点
            String index1 = PreferencesManager.getString("cla", "index1", "");
            if ("2".equals(index1)) {
                messageImageview.setImageResource(R.drawable.btn_message2);
            }
            String index2 = PreferencesManager.getString("cla", "index2", "");
            if ("2".equals(index2)) {
                search_famous.setImageResource(R.drawable.btn_message2);
            }

        } else if (string.equals("HOME_CHAT_NONE")) {//取消消息小红点
            mesFlag = false;
            circleImage.setVisibility(View.GONE);
            String index1 = PreferencesManager.getString("cla", "index1", "");
            if ("2".equals(index1)) {
                messageImageview.setImageResource(R.drawable.btn_message);
            }

            String index2 = PreferencesManager.getString("cla", "index2", "");
            if ("2".equals(index2)) {
                search_famous.setImageResource(R.drawable.btn_message);
            }
        } else if (string.equals("UserMessageError")) {//登录失效
            PublicUtils.logout();
            notifyUserError();
        }
    }


    /**
     * Sponsor and description of a pending red packet. They are kept while the screen is paused
     * and cleared once shown.
     */
    private String hongBaoMsg = "";
    private String hongBaoDesc = "";

    private void scanHongBao() {
        // Asks the server whether a red packet is available. A result of 1000 from
        // utils.getResult2 stores the sponsor and description and shows the popup; any other
        // result, or a request failure, hides the red-packet view.
        HttpParamsTool.post(activity, createParamHB(), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                int result = utils.getResult2(content);
                utils.getResult(content);
                if (result == 1000) {
                    try {
                        JSONObject object = new JSONObject(content).getJSONObject("ServerInfo");
                        hongBaoMsg = object.optString("Sponsor");
                        hongBaoDesc = object.optString("desc");
                        showHongBao(hongBaoMsg, hongBaoDesc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    HongBaoCatchUtils.getInstense().hidden();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                HongBaoCatchUtils.getInstense().hidden();
            }
        });
    }

    private void showHongBao(String msg, String desc) {
        // Shows the popup only while the screen is active. A paused screen keeps the text, and
        // onResume shows it later.
        if (!isPause) {
            HongBaoCatchUtils.getInstense().openShow(msg, desc);
            hongBaoMsg = "";
            hongBaoDesc = "";
        }
    }

    private Handler mExHandler = new Handler();

    /**
     * Single-shot task that onCreate schedules 15 s after creation and onDestroy removes.
     */
    private Runnable mExRun = new Runnable() {

        @Override
        public void run() {
            questEx();
        }
    };

    private void questEx() {
        // Requests ad div info for the current site with the fixed btype and stype values and
        // rtype -1. A MessageList code of 1000 passes the whole body to setGuangGaoData; any other
        // code clears Constants.mExADInfo.
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("btype", 2567);
            object.put("stype", 2743);
            object.put("rtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpParamsTool.post(this, Parameter.createnewsParam("PHSocket_GetDivInfo", object), new CcooStringCallBack() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    JSONObject object1 = new JSONObject(object.getString("MessageList"));
                    int status = object1.getInt("code");
                    if (status == 1000) {
                        setGuangGaoData(content);
                    } else {
                        Constants.mExADInfo = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取商城半透广告
     */
    public void setGuangGaoData(String json) {
        // Fills Constants.mExADInfo from DivBrandInfoList. Each entry creates a new object, so
        // after the loop it holds the last entry: a list of three leaves the third. Missing fields
        // become empty strings through optString. A ServerInfo equal to the text "null", or a list
        // that is absent or empty, leaves the earlier value.
        if (json != null && !json.equals("")) {
            try {
                JSONObject firObj = new JSONObject(json);
                if (firObj.get("ServerInfo") != null
                        && !firObj.getString("ServerInfo").equals("null")) {
                    JSONObject secObj = new JSONObject(firObj.getString("ServerInfo"));
                    if (secObj.has("DivBrandInfoList")) {
                        JSONArray thrArr = secObj.getJSONArray("DivBrandInfoList");
                        for (int i = 0; i < thrArr.length(); i++) {
                            JSONObject forObj = thrArr.optJSONObject(i);
                            Constants.mExADInfo = new MallMainBean();
                            Constants.mExADInfo.setTitle(forObj.optString("Title"));
                            Constants.mExADInfo.setMemo(forObj.optString("Memo"));
                            Constants.mExADInfo.setPic(forObj.optString("Pic"));
                            Constants.mExADInfo.setBottomPic(forObj.optString("BottomPic"));
                            Constants.mExADInfo.setUrlType(forObj.optString("UrlType"));
                            Constants.mExADInfo.setWeburl(forObj.optString("Weburl"));
                            Constants.mExADInfo.setNId(forObj.optString("NId"));
                            Constants.mExADInfo.setChannelType(forObj.optString("channelType"));
                            Constants.mExADInfo.setChannelUrl(forObj.optString("channelUrl"));
                            Constants.mExADInfo.setChannelInfo(forObj.optString("channelInfo"));
                            Constants.mExADInfo.setVideoUrl(forObj.optString("VideoUrl"));
                            Constants.mExADInfo.setVideoPic(forObj.optString("VideoPic"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取网络变化的广播
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs whether an active, available network exists when the broadcast arrives; no
            // state of this activity changes.
            CcooApp myApplication = (CcooApp) getApplication();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isAvailable()) {
                PacyLogUtils.i("网络可用");
            } else {
                PacyLogUtils.i("网络不可用");
            }
        }

    }
}
