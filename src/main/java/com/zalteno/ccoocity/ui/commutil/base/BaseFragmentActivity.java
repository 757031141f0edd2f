/*
 * Base class for the app's activities. Through the lifecycle callbacks it registers each screen
 * with swipe-back, MobclickAgent analytics, PushAgent, the AppManager stack, status-bar styling
 * and Calligraphy font wrapping. It also offers helpers for progress dialogs, the soft keyboard,
 * camera permission and the post/publish popup. On every resume it reads the clipboard for a city
 * command: text with "#城口令#" is sent to the server, text with "#ccoo#" is parsed locally, and the
 * resulting mCityCommand opens a dialog, jumps to a page, or falls back to the update or ad
 * dialog. onResume also restarts the main screen after a long background stay and updates per-city
 * ad-interval timestamps in preferences.
 */
package com.zalteno.ccoocity.ui.commutil.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.ad.GDTExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GeestExAD;
import com.zalteno.ccoocity.ui.commutil.ad.TTADListener;
import com.zalteno.ccoocity.ui.commutil.ad.TTExpressAd;
import com.zalteno.ccoocity.ui.commutil.db.BayesAdModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.event.AdAndUpdateEvent;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.popwindow.VideoPhotoPublishPopupWindow;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.unity.AppInfo;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyCityCommandDialog;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.main.wel.MainIntroduceActivity;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.mes.activity.MesFriendDynamicActivity;
import com.zalteno.ccoocity.ui.mes.activity.ReplyToMeActivity;
import com.zalteno.ccoocity.ui.my.entity.CityCommand;
import com.zalteno.ccoocity.ui.my.page.PageActivity;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.act.dianzan.TiebaDianzanActivity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiInfo;
import com.zalteno.ccoocity.ui.tuji.activity.TujiDetailActivity;
import com.zalteno.ccoocity.ui.userpersonal.MeActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.web.H5WebActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.fabu.ShowFabuMediaActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * activity基类
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate so anonymous callbacks and helpers can reach the activity. It stays
     * null before onCreate, so helpers that use it must not run earlier.
     */
    public BaseFragmentActivity activity;
    public PublicUtils utils;
    /**
     * Starts true, becomes false in onResume and true again in onPause, so it is false only while
     * the activity is resumed.
     */
    public boolean IS_CCOOAPP_BACKGROUND = true;
    public MyProgressDialog mBaseMyProgressDialog;
    /**
     * Created lazily by addDisposable and emptied with clear() in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Built once and shared by both popup methods, so whichever method runs first decides the
     * callbacks the window keeps.
     */
    private VideoPhotoPublishPopupWindow videoPhotoPublishPopupWindow;
    protected ClipboardManager myClipboard;//口令
    /**
     * Holds the command parsed from the clipboard or returned by the server. awakenCommond,
     * springCommond, autoCommond, kuaZhanAndJump and peizhiHandler read it without a null check,
     * so they need it to be set first.
     */
    protected CityCommand mCityCommand;
    /**
     * Passed as the "huati" extra to the post screen, or kept in PageTurnUtils.mSerializable while
     * the login screen is shown.
     */
    protected TiebaHuatiInfo mTiebaHuatiInfo;//作为发帖参数数据
    /**
     * Replaced by a fresh handler on each getCityCommandHandler call.
     */
    protected PostHandler handler;
    /**
     * Assigned in onCreate, so getFocus and the keyboard hiding in onPause depend on onCreate
     * having run.
     */
    protected InputMethodManager imm;
    /**
     * Set by showVideoPhotoPublishPopupWindow(int). The popup callbacks read it when they fire,
     * not when they are built, so the latest call's type wins. A value of 2 adds the "selectType"
     * extra.
     */
    private int naonaoFabuType = 0;//0 闹闹

    /**
     * Creates the composite on first use so activities that never subscribe allocate nothing.
     * Everything added here is cleared when the activity is destroyed.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * onCreate执行完成后调用，初始化滑动返回
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Must run after onCreate, because SwipeBackHelper.onCreate in onCreate sets up the page
        // that this call finishes wiring.
        SwipeBackHelper.onPostCreate(this);
    }

    /**
     * 当前的Activity是否可以滑动返回上一个
     */
    protected boolean isCurrentActivityCanSwipeBack() {
        // Swipe-back is turned off only on API 26 (O), the same level that gets an opaque theme
        // forced in onCreate. Subclasses may override this to turn swipe-back off on other
        // screens.
        return Build.VERSION.SDK_INT != /*26*/Build.VERSION_CODES.O;
    }

    /**
     * The order here matters. On API 26 the theme is set before super.onCreate, because a theme
     * applied after it has no effect. Swipe-back, AppManager registration, utils and imm follow,
     * and every later helper relies on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //如果是8.0，检查是否透明主题
        if (Build.VERSION.SDK_INT == /*26*/Build.VERSION_CODES.O) {
            // Only runs on API 26 and reports whether the current window attributes are
            // translucent or floating.
            isTranslucentOrFloating();
        }
        //适配8.0 设置主题需要在onCreate之前调用，所以这个要放到super.onCreate()之前调用
        if (Build.VERSION.SDK_INT == /*26*/Build.VERSION_CODES.O) {
            //放在这里是需要在super.onCreate之前设置透明主题的！！！！！
            if (this instanceof MainCcooActivity) {
                // The main screen gets the splash theme, four full-screen detail pages get the
                // opaque full-screen theme, and every other screen gets the opaque app theme.
                setTheme(R.style.CcooSplashAppTheme);
            } else if (this instanceof MainIntroduceActivity || this instanceof TiebaDianzanActivity || this instanceof TujiDetailActivity || this instanceof ShowDetailActivity) {
                setTheme(R.style.ThemeNoTranslucentFullscreen);
            } else {
                setTheme(R.style.CcooAppThemeNoTranslucent);
            }
        }
        super.onCreate(savedInstanceState);
        // Enter animation. finish() plays the mirror pair (translate_to_right) when leaving.
        overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
        //增加当前页支持滑动退出的代码
        SwipeBackHelper.onCreate(this);
        //设置滑动返回占屏宽度的百分比
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(isCurrentActivityCanSwipeBack()).setSwipeEdgePercent(0.08f).setSwipeRelateEnable(false);
        activity = this;
        PushAgent.getInstance(this).onAppStart();
        // Adds the activity to the app-wide stack. judeData compares against the stack's last
        // element, and onDestroy removes the entry through finishActivity.
        AppManager.getAppManager().addActivity(this);
        utils = new PublicUtils(this);
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // we have to change the statue bar style according to the API degree.
        PublicUtils.changeStatueBarStyle(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Puts focus on the field and opens the keyboard. It uses imm, so it must be called after
     * onCreate.
     */
    protected void getFocus(EditText e) {
        e.requestFocus();
        e.setFocusable(true);
        e.setFocusableInTouchMode(true);
        imm.showSoftInput(e, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timer started in onResume under the same class-name key. Both calls have
        // to stay paired.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        IS_CCOOAPP_BACKGROUND = true;
        try {
            //关闭软键盘
            if (imm != null && imm.isActive()) {
                // Uses the content view's window token so the keyboard closes whatever view holds
                // focus. Any failure is caught and only logged, so a pause never crashes on this.
                imm.hideSoftInputFromWindow(this.findViewById(android.R.id.content).getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses clear(), which disposes the current subscriptions but leaves the composite usable, so
     * addDisposable still works after this call.
     */
    protected void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are cleared and the AppManager entry removed before super.onDestroy. The
        // progress dialog is dismissed so no window stays attached to a destroyed activity.
        clearDisposable();
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
        dismissProgress();
        /**
         * 将滑动退出的代码Destroy
         */
        SwipeBackHelper.onDestroy(this);
    }

    /**
     * 注入字体修改
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply the injected fonts to every view
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Opens the login screen with a route string in "str" and type "1". The callers pass different
     * route strings for the different publish actions.
     */
    private void jumpLogin(String ids) {
        Intent intent = new Intent(BaseFragmentActivity.this.activity, UsernameLoginActivity.class);
        intent.putExtra("str", ids);
        intent.putExtra("type", "1");
        intent.putExtra("title", "");
        intent.putExtra("url", "");
        startActivity(intent);
    }

    /**
     * Builds the popup once, capturing type in its callbacks, and later calls only show it again.
     * A different type on a later call does not change the callbacks. Type 1 takes the media
     * publish path and finishes this activity. Any other type opens the post screen when logged
     * in, or goes to login after stashing the topic info.
     */
    protected void showVideoPhotoPublishPop(final int type) {
        if (videoPhotoPublishPopupWindow == null) {
            videoPhotoPublishPopupWindow = new VideoPhotoPublishPopupWindow(this, type, new VideoPhotoPublishPopupWindow.CallBack() {
                @Override
                public void take() {
                    // take() adds tieziType 1. select() below leaves it out, and that difference
                    // tells the post screen which entry was used.
                    if (type != 1) {//帖子
                        if (PublicUtils.isLogin()) {//是否登录
                            Intent intent = new Intent(activity, TiebaFabuActivity.class);
                            intent.putExtra("tieziType", 1);
                            intent.putExtra("huati", mTiebaHuatiInfo);
                            startActivity(intent);
                        } else {
                            PageTurnUtils.mSerializable = mTiebaHuatiInfo;
                            jumpLogin("2,15,0,0");//跳转登录
                        }
                    } else {//秀场
                        // Opens the media publish screen (1 here, 0 in select) and then finishes,
                        // so this screen is left behind.
                        ShowFabuMediaActivity.jump(activity, 1);
                        finish();
                    }
                }

                @Override
                public void select() {
                    if (type != 1) {//帖子
                        if (PublicUtils.isLogin()) {//是否登录
                            Intent intent = new Intent(activity, TiebaFabuActivity.class);
                            intent.putExtra("huati", mTiebaHuatiInfo);
                            startActivity(intent);
                        } else {
                            PageTurnUtils.mSerializable = mTiebaHuatiInfo;
                            jumpLogin("2,7,0,0");//跳转登录
                        }
                    } else {//秀场
                        ShowFabuMediaActivity.jump(activity, 0);
                        finish();
                    }
                }

                //第三方发布(仅发帖)
                @Override
                public void thirdFabu() {
                    if (PublicUtils.isLogin()) {//是否登录
                        Intent intent = new Intent(activity, TiebaFabuActivity.class);
                        intent.putExtra("thridFabu", true);
                        intent.putExtra("huati", mTiebaHuatiInfo);
                        startActivity(intent);
                    } else {
                        PageTurnUtils.mSerializable = mTiebaHuatiInfo;
                        jumpLogin("2,7,0,1");//跳转登录
                    }
                }
            });
        }
        // Guards against calling showAtLocation twice while the window is already open.
        if (!videoPhotoPublishPopupWindow.isShowing()) {
            videoPhotoPublishPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Convenience overload for the default type 0.
     */
    public void showVideoPhotoPublishPopupWindow() {
        showVideoPhotoPublishPopupWindow(0);
    }

    /**
     * Shows the popup when the user is logged out, or when logged in and
     * PublicUtils.checkUserTelForReply returns true. In any other case nothing is shown. The
     * window's type is refreshed on every call, but its callbacks are built only once.
     */
    public void showVideoPhotoPublishPopupWindow(int type) {
        naonaoFabuType = type;
        //验证手机 已登录状态
        if (!PublicUtils.isLogin() || PublicUtils.checkUserTelForReply(activity)) {
            if (videoPhotoPublishPopupWindow == null) {
                videoPhotoPublishPopupWindow = new VideoPhotoPublishPopupWindow(this, 0, new VideoPhotoPublishPopupWindow.CallBack() {
                    @Override
                    public void take() {
                        if (!PublicUtils.isLogin()) {
                            PageTurnUtils.mSerializable = mTiebaHuatiInfo;
                            jumpLogin("2,15,0,0");
                        } else {
                            Intent intent = new Intent(activity, TiebaFabuActivity.class);
                            intent.putExtra("tieziType", 1);
                            // naonaoFabuType is read here at click time, so a popup built for type
                            // 0 still sends selectType 2 if the latest call passed 2.
                            if (naonaoFabuType == 2) {
                                intent.putExtra("selectType", 2);//区分话题发帖进入
                            }
                            intent.putExtra("huati", mTiebaHuatiInfo);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void select() {
                        if (!PublicUtils.isLogin()) {
                            PageTurnUtils.mSerializable = mTiebaHuatiInfo;
                            // With type 2 the select route uses the same login string as take;
                            // otherwise it uses the plain select route.
                            if (naonaoFabuType == 2) {
                                jumpLogin("2,15,0,0");
                            } else {
                                jumpLogin("2,7,0,0");
                            }
                        } else {
                            Intent intent = new Intent(activity, TiebaFabuActivity.class);
                            intent.putExtra("huati", mTiebaHuatiInfo);
                            if (naonaoFabuType == 2) {
                                intent.putExtra("selectType", 2);
                            }
                            startActivity(intent);
                        }
                    }

                    //第三方发布(仅发帖)
                    @Override
                    public void thirdFabu() {
                        if (PublicUtils.isLogin()) {//是否登录
                            Intent intent = new Intent(activity, TiebaFabuActivity.class);
                            intent.putExtra("huati", mTiebaHuatiInfo);
                            intent.putExtra("thridFabu", true);
                            startActivity(intent);
                        } else {
                            PageTurnUtils.mSerializable = mTiebaHuatiInfo;
                            jumpLogin("2,7,0,1");//跳转登录
                        }
                    }
                });
            }
            // Updated before showing, so a reused window reflects the current call's type.
            videoPhotoPublishPopupWindow.type = naonaoFabuType;
            if (!videoPhotoPublishPopupWindow.isShowing()) {
                videoPhotoPublishPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Sends a media-scanner broadcast for the file so it shows up in gallery apps. Exceptions are
     * caught and logged.
     */
    protected void sendNotice(File file) {
        try {
            final Uri uri = Uri.fromFile(file);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the permission group chosen by type 3 through PermissionPopCheckUtil. A grant calls
     * the cameraPermissionCallback hook. A denial and a never-ask both open the same settings
     * prompt, and errors are ignored.
     */
    protected void permissionCamera(View view) {
        PermissionPopCheckUtil.getInstance().withActivity(activity).withPermissionType(3).
                withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        cameraPermissionCallback();
                    }

                    @Override
                    public void onDeAgreed(List<String> permissionNames) {
                        showPerE(permissionNames);
                    }

                    @Override
                    public void onNeverAsk(List<String> permissionNames) {
                        showPerE(permissionNames);
                    }

                    @Override
                    public void onError() {

                    }
                }).questPermission();
    }

    /**
     * Empty hook. Subclasses override it to act once the camera permission is granted.
     */
    protected void cameraPermissionCallback() {
    }

    public void basePermissionCallback() {

    }

    /**
     * Shows a non-cancelable dialog. "去设置" hands the denied permission names to XXPermissions to
     * open the app's permission settings. Cancel only dismisses the dialog.
     */
    private void showPerE(List<String> permissionNames) {
        DialogCommon dialogCommon = new DialogCommon(activity, "", getString(R.string.permission_camera), "取消", "去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(BaseFragmentActivity.this.activity, permissionNames);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogCommon.setCancelable(false);
        dialogCommon.setRightBold();
        dialogCommon.show();
    }

    /**
     * Colors the status bar in a way that works together with swipe-back. statusBarAlpha sets how
     * opaque the overlay drawn over the color is.
     */
    public void setStatusBarColor(int color, int statusBarAlpha) {
        StatusBarUtil.setColorForSwipeBack(this, color, statusBarAlpha);
    }

    public void setGrayBar() {
        // Light gray bar with a partial overlay of 112.
        setStatusBarColor(getResources().getColor(R.color.color_fa), 112);
    }

    public void setTranslucentBar(View targetView) {
        // Makes the status bar transparent with alpha 0, with targetView offset beneath it.
        StatusBarUtil.setTranslucentForImageView(this, 0, targetView);
    }

    public void setRedBar() {
        // Red top color with no overlay, then dark mode for the status-bar content.
        setStatusBarColor(getResources().getColor(R.color.all_top_bg), 0);
        //暗色
        StatusBarUtil.setDarkMode(activity);
    }

    /**
     * Creates the dialog lazily and shows it only if it isn't showing, so repeated calls don't
     * stack dialogs. Exceptions, for example from showing on a finishing activity, are swallowed.
     */
    public void showProgress() {
        try {
            if (mBaseMyProgressDialog == null) {
                mBaseMyProgressDialog = new MyProgressDialog(activity);
            }
            if (!mBaseMyProgressDialog.isShowing()) {
                mBaseMyProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Safe to call when no dialog was ever created. onDestroy and both peizhiHandler callbacks
     * rely on that.
     */
    public void dismissProgress() {
        try {
            if (mBaseMyProgressDialog != null) {
                mBaseMyProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换城市判断
     */
    private void judePlace() {
        //非首页，且城市id有效或在引导页时判断口令
        if (!(activity instanceof MainCcooActivity) && (PublicUtils.getCityId() >= 0 || activity instanceof MainIntroduceActivity)) {
            // Runs on every resume except on the main screen. It needs a non-negative city id,
            // except on the intro screen, where the check is skipped.
            judeData();
        }
    }

    /**
     * 初始化城市口令  和首页广告判断跳转(请求版)
     */
    public void judeData() {//在父类中对口令进行一次处理
        // Reads the clipboard and picks a path by marker. "#城口令#" takes precedence over "#ccoo#".
        // If neither marker is present, nothing happens and mCityCommand is left untouched.
        try {
            String copyText = "";
            myClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            //获取剪切板中的内容
            if (myClipboard.getText() != null) {
                // A null clipboard text leaves copyText empty, so neither marker matches.
                copyText = myClipboard.getText().toString().trim();
            }
            int n2 = copyText.indexOf("#城口令#");
            if (n2 != -1) {
                // Only the activity at the top of the AppManager stack sends the request, so
                // several resumed instances don't each post it. An empty stack makes lastElement
                // throw, and the outer catch absorbs that.
                if (AppManager.getAppManager().getStack() != null && AppManager.getAppManager().getStack().lastElement() != null && AppManager.getAppManager().getStack().lastElement() == this) {
                    // Debounces rapid resumes so the same clipboard text is not posted twice in a
                    // row.
                    if (PublicUtils.isFastClick()) {
                        return;
                    }
                    // The whole clipboard text goes to the server as "code", and the reply arrives
                    // in the handler from getCityCommandHandler.
                    HttpParamsTool.post(this, cityCommand(copyText), getCityCommandHandler());
                }
            } else {
                int n3 = copyText.indexOf("#ccoo#");
                if (n3 != -1)
                    judeCityNOIntent(copyText);
            }
        } catch (
                Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 第二版判断网址的口令
     *
     * @param s2 网址口令
     */
    protected void judeCityNOIntent(String s2) {
        // The lookbehind anchors right after "#ccoo#", and [^#]+ takes text up to the next '#' or
        // the end. The empty lookahead always matches. For example, "x#ccoo#789,3,4,55,6,page#y"
        // yields "789,3,4,55,6,page".
        String etext2 = null;
        Pattern p2 = Pattern.compile("(?<=#ccoo#)([^#]+)(?=)");
        Matcher m2 = p2.matcher(s2);
        if (m2.find()) {
            etext2 = m2.group();
        }
        if (!TextUtils.isEmpty(etext2)) {
            try {
                // Needs at least five comma-separated fields. With fewer, strs2[4] throws and the
                // catch sets mCityCommand to null. If any of the first five is empty, mCityCommand
                // keeps its previous value.
                String[] strs2 = etext2.split(",");
                if (!TextUtils.isEmpty(strs2[0]) && !TextUtils.isEmpty(strs2[1]) && !TextUtils.isEmpty(strs2[2]) && !TextUtils.isEmpty(strs2[3]) && !TextUtils.isEmpty(strs2[4])) {
                    //如果口令中的地址ID不是789 ，认为口令无效
                    if (Integer.parseInt(strs2[0]) != 789) {
                        mCityCommand = null;
                    } else {
                        //解析口令获取本地进入口令的实体
                        mCityCommand = new CityCommand();
                        //个性化口令
                        mCityCommand.setCsstype(2);
                        // For "789,3,4,55,6,page" this gives siteid 789, firstid 3, secondid 4,
                        // infoid 55, partid 6 and tourl "page". A non-numeric field throws
                        // NumberFormatException and ends in the catch.
                        mCityCommand.setSiteid(Integer.parseInt(strs2[0]));
                        mCityCommand.setFirstid(Integer.parseInt(strs2[1]));
                        mCityCommand.setSecondid(Integer.parseInt(strs2[2]));
                        mCityCommand.setInfoid(Integer.parseInt(strs2[3]));
                        mCityCommand.setPartid(Integer.parseInt(strs2[4]));
                        // The sixth field is optional. Any fields after it are ignored.
                        if (strs2.length > 5) {
                            mCityCommand.setTourl(strs2[5]);
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                mCityCommand = null;
            }
        }
        // Always runs, even when no command text was found, so the update or ad fallback still
        // gets its turn.
        ringCityCommond();
    }

    /**
     * 弹出或关闭首页弹窗
     */
    protected void ringCityCommond() {
        //口令为空
        if (mCityCommand == null) {
            // With no command, the command dialog status is set to 30 and one pending dialog may
            // show. Status 21 rebuilds AppInfo from the cached "APK_INFO" preference for the
            // update dialog, and status 20 shows the ad dialog. The server handler below repeats
            // this block twice, so all three copies must stay in step.
            Constants.COMMOND_DIALOG = 30;
            if (Constants.UPDATE_DIALOG == 21) {
                PublicUtils.isShowUpdateDialog(activity, BaseJsonParser.fromJson(PreferencesManager.getString("APK_INFO", "APK_INFO", ""), new TypeToken<AppInfo>() {
                }));
            } else if (Constants.UPDATE_DIALOG == 20) {
                PublicUtils.isShowAdDialog(activity);
            }
        } else {
            awakenCommond();
        }
    }

    /**
     * Returns a new handler each time and also stores it in handler. Only status 1000 parses
     * serverInfo into mCityCommand. Any other status, and any network failure, takes the same
     * update/ad fallback as ringCityCommond.
     */
    public CcooStringCallBack getCityCommandHandler() {
        handler = new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CommonResult commonResult = CommonResult.parserStatus(content);
                if (commonResult.getStatus() == 1000) {
                    try {
                        // The reply may arrive after the user has left. A finishing activity drops
                        // it instead of opening dialogs or jumping.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        mCityCommand = BaseJsonParser.fromJson(commonResult.getServerInfo(), new TypeToken<CityCommand>() {
                        });
                        if (mCityCommand != null) {
                            awakenCommond();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Constants.COMMOND_DIALOG = 30;
                    if (Constants.UPDATE_DIALOG == 21) {
                        PublicUtils.isShowUpdateDialog(activity, BaseJsonParser.fromJson(PreferencesManager.getString("APK_INFO", "APK_INFO", ""), new TypeToken<AppInfo>() {
                        }));
                    } else if (Constants.UPDATE_DIALOG == 20) {
                        PublicUtils.isShowAdDialog(activity);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Constants.COMMOND_DIALOG = 30;
                if (Constants.UPDATE_DIALOG == 21) {
                    PublicUtils.isShowUpdateDialog(activity, BaseJsonParser.fromJson(PreferencesManager.getString("APK_INFO", "APK_INFO", ""), new TypeToken<AppInfo>() {
                    }));
                } else if (Constants.UPDATE_DIALOG == 20) {
                    PublicUtils.isShowAdDialog(activity);
                }
            }
        };
        return handler;
    }

    /**
     * Cached so springCommond reuses one dialog and can check whether it is already showing.
     */
    MyCityCommandDialog mMyCityCommandDialog;

    /**
     * mCityCommand must be non-null here. On the main screen an AdAndUpdateEvent is posted first.
     * Then csstype 2, which the local "#ccoo#" parser always sets, jumps automatically, and any
     * other type shows the command dialog.
     */
    public void awakenCommond() {
        if (activity instanceof MainCcooActivity) {
            EventBus.getDefault().post(new AdAndUpdateEvent());
        }
        if (mCityCommand.getCsstype() == 2) {
            //个性化口令--自动跳转--首页唤醒
            autoCommond();
        } else {
            //固定口令
            springCommond();
        }
    }

    /**
     * 口令弹窗只出现当前城市
     */
    public void springCommond() {
        // Ignores commands for another city: siteid must equal the current city id.
        if (mCityCommand.getSiteid() != PublicUtils.getCityId()) {
            return;
        }
        if (mMyCityCommandDialog == null) {
            mMyCityCommandDialog = new MyCityCommandDialog(activity);
        }
        if (mMyCityCommandDialog.isShowing()) {
            return;
        }
        mMyCityCommandDialog.show(mCityCommand);
    }

    //唤醒
    private void autoCommond() {
        try {
            // The clipboard is emptied before checking the site, so the same text is not handled
            // again on the next resume even when the site doesn't match.
            ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            myClipboard.setText("");
            if (mCityCommand.getSiteid() == PublicUtils.getCityId()) {//站点不等于口令站点id 不出现口令
                // Builds the route as "firstid,secondid,infoid,partid", for example "3,4,55,6",
                // and passes tourl as the target address. It only runs when the command's site
                // equals the current city.
                PageTurnUtils.turnPage(mCityCommand.getFirstid() + ","
                        + mCityCommand.getSecondid() + "," + mCityCommand.getInfoid()
                        + "," + mCityCommand.getPartid(), "1", mCityCommand.getTourl()
                        , "", activity);//自动跳转
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the "PHSocket_GetAppCommandConfig" request body with the raw clipboard text, a phone
     * id ("0" when CcooApp.PHONEID is empty) and the current city id.
     */
    private String cityCommand(String code) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("code", code);
            jObject.put("phoneid", TextUtils.isEmpty(CcooApp.PHONEID) ? "0" : CcooApp.PHONEID);
            jObject.put("siteID", PublicUtils.getCityId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppCommandConfig", jObject);
    }

    /**
     * Handles the "PHSocket_GetAppSetInfo" reply from requestHomeSetting. It switches the saved
     * city to the command's city, writes the cookie, applies the returned config and then calls
     * kuaZhanAndJump. The progress dialog is dismissed on success and on failure.
     */
    private PostHandler peizhiHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            try {
                dismissProgress();
                // With no csc, the city is saved by site id, but only if matchCity knows that id.
                // An unknown id stops here after the progress dialog has already been dismissed.
                // With a csc, the city is saved from it.
                if (mCityCommand.getCsc() == null) {
                    if (PublicUtils.matchCity(mCityCommand.getSiteid()) == null) {
                        return;
                    }
                    PublicUtils.saveByCityID(mCityCommand.getSiteid());
                } else {
                    PublicUtils.saveByCityCsc(mCityCommand.getCsc());
                }
                //写入cookie
                CcooCookieTools.writeCookie();
                //解析请求配置的数据
                PeizhiParserTools.parserResultPeizhi(activity, content);
                kuaZhanAndJump();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            error.printStackTrace();
            dismissProgress();
        }
    };

    /**
     * Posts the config request for cityID and then shows the progress dialog, which peizhiHandler
     * dismisses in both outcomes. mCityCommand must already be set, because the handler reads it.
     */
    protected void requestHomeSetting(int cityID) {
        try {
            HttpParamsTool.post(activity,
                    creatParamsPeizhi(cityID), peizhiHandler);
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String creatParamsPeizhi(int cityID) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("siteID", cityID);
            // type 2 marks the request as coming from a command jump, as the inline note says. The
            // user's phone number is included.
            jObject.put("type", 2);//口令跳转
            jObject.put("phone", PublicUtils.getUserTel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppSetInfo", jObject);
    }

    /**
     * 切换城市后的处理方法
     */
    public void kuaZhanAndJump() {
        try {
            Intent intent = new Intent();
            intent.setClass(activity, MainCcooActivity.class);
            intent.putExtra("welcomeFlag", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            PageTurnUtils.turnPage(mCityCommand.getFirstid() + ","
                    + mCityCommand.getSecondid() + "," + mCityCommand.getInfoid()
                    + "," + mCityCommand.getPartid(), "1", mCityCommand.getTourl()
                    , "", activity);//自动跳转
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message and closes the screen, so the toast must come from a context that outlives
     * this activity.
     */
    public void toastAndFinish(String s) {
        CustomToast.showToast(activity, s);
        finish();
    }

    /**
     * 检查透明主题
     */
    private boolean isTranslucentOrFloating() {
        // Reads the hidden Window styleable array and calls the hidden static
        // ActivityInfo.isTranslucentOrFloating through reflection. Any lookup or invoke failure is
        // caught and returns false.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the exit uses the right-sliding pair, mirroring the enter
        // animation in onCreate.
        overridePendingTransition(R.anim.translate_to_right, R.anim.translate_to_right_hide);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the per-page timer that onPause ends under the same class-name key.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);//统计时长

        IS_CCOOAPP_BACKGROUND = false;
        //开机广告
        if (CcooApp.home) {
            CcooApp.home = false;
            //--------------判断应用是不是从开机进入-------
            long currentTime = System.currentTimeMillis();
            long duration = currentTime - CcooApp.time;
            // Compares time in the background with CcooApp.duration in milliseconds. For example,
            // with a duration of 30000, a 45000 ms absence goes past the limit. If online, the
            // main screen is restarted in a cleared new task with welcomeFlag true, and this
            // activity finishes.
            if (duration > CcooApp.duration) {//超过定义的间隔时间，开屏广告出现
                if (Tools.isNetworkConnected(activity)) {
                    Intent intent = new Intent(activity, MainCcooActivity.class);
                    intent.putExtra("welcomeFlag", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    PublicUtils.flag = false;
                    finish();
                }
            }
        }
        //切换城市时判断请求版和口令
        judePlace();

        //更新穿山甲广告展示间隔记录
        if (!(this instanceof NewsInfoActivity || this instanceof MeActivity || this instanceof PageActivity || this instanceof MyPageMainActivity || this instanceof ReplyToMeActivity
                || this instanceof MesFriendDynamicActivity || this instanceof ChatActivity || this instanceof H5WebActivity
                || this instanceof BbsTieInformation || this instanceof TiebaInformationActivity || this instanceof ShowDetailActivity)) {
            boolean isShow = PreferencesManager.getBoolean("ESADSHOW", "ESADSHOW_TYPE" + PublicUtils.getCityId(), false);
            if (isShow) {
                long lastTime = PreferencesManager.getLong("ESADSHOW", "ESADSHOW_TIME_SPACE" + PublicUtils.getCityId(), 0);
                boolean isFirst = PreferencesManager.getBoolean("ESADSHOW", "ESADSHOW_TIME_FIRST_SPACE" + PublicUtils.getCityId(), true);
                int showTimeNum = 0;
                if (isFirst) {
                    //第一次的时间间隔
                    showTimeNum = AdManager.getInstance().getAdShowSpaceFirstTimeNum(110, 0);
                } else {
                    //以后的时间间隔
                    showTimeNum = AdManager.getInstance().getAdShowSpaceTimeNum(110, 0);
                }
                // Interval values are in seconds. For example, 60 gives 60000 ms. On the first
                // pass lastTime is 0, so the check passes at once, the time is stored and the
                // first flag is switched to false for later intervals.
                if (System.currentTimeMillis() - lastTime > showTimeNum * 1000) {
                    PreferencesManager.putLong("ESADSHOW", "ESADSHOW_TIME_SPACE" + PublicUtils.getCityId(), System.currentTimeMillis());
                    PreferencesManager.putBoolean("ESADSHOW", "ESADSHOW_TIME_FIRST_SPACE" + PublicUtils.getCityId(), isFirst = false);
                }
            }
        }
        // Always resets this city's ESADSHOW_TYPE flag, so the bookkeeping above runs at most once
        // per time the flag is set.
        PreferencesManager.putBoolean("ESADSHOW", "ESADSHOW_TYPE" + PublicUtils.getCityId(), false);
    }

    /**
     * Same interval bookkeeping as onResume, but without checking the ESADSHOW_TYPE flag. It
     * stores the time and clears the first flag only once the interval has passed.
     */
    public void showWebExAD() {
        long lastTime = PreferencesManager.getLong("ESADSHOW", "ESADSHOW_TIME_SPACE" + PublicUtils.getCityId(), 0);
        boolean isFirst = PreferencesManager.getBoolean("ESADSHOW", "ESADSHOW_TIME_FIRST_SPACE" + PublicUtils.getCityId(), true);
        int showTimeNum = 0;
        if (isFirst) {
            //第一次的时间间隔
            showTimeNum = AdManager.getInstance().getAdShowSpaceFirstTimeNum(110, 0);
        } else {
            //以后的时间间隔
            showTimeNum = AdManager.getInstance().getAdShowSpaceTimeNum(110, 0);
        }
        if (System.currentTimeMillis() - lastTime > showTimeNum * 1000) {
            PreferencesManager.putLong("ESADSHOW", "ESADSHOW_TIME_SPACE" + PublicUtils.getCityId(), System.currentTimeMillis());
            PreferencesManager.putBoolean("ESADSHOW", "ESADSHOW_TIME_FIRST_SPACE" + PublicUtils.getCityId(), isFirst = false);
        }
    }

    /**
     * 展示穿山甲广告逻辑
     */
    private void showEXAD() {
        // Counts shows per city. Since the test is adTimes <= times, a limit of 2 lets counts 0, 1
        // and 2 through, which means three shows.
        int adTimes = PreferencesManager.getInt("ESADSHOW", "ESADSHOW_TIME_TIMES" + PublicUtils.getCityId(), 0);
        int times = AdManager.getInstance().getAdLogoShowType(110, 0);
        if (!AdManager.getInstance().isOpenADs(110, 0)) {
            return;
        } else {
            if (adTimes <= times) {
                adTimes++;
                PreferencesManager.putInt("ESADSHOW", "ESADSHOW_TIME_TIMES" + PublicUtils.getCityId(), adTimes);
                // The ad size is 60% of the screen. On screens taller than 1920 px the height
                // drops to 50%. For example, 1080×2340 gives 648×1170.
                int height = (int) (CcooApp.mScreenHeight * 0.6);
                int width = (int) (CcooApp.mScreenWidth * 0.6);

                //高分辨率屏幕缩小高度比例
                if (CcooApp.mScreenHeight > 1920) {
                    height = (int) (CcooApp.mScreenHeight * 0.5);
                    width = (int) (CcooApp.mScreenWidth * 0.6);
                }
                // Uses GeestExAD when Constants.mExADInfo is set. Otherwise the platform value "2"
                // picks loadGDT and any other value picks loadTT.
                if (Constants.mExADInfo != null) {
                    GeestExAD.getInstance().withActivity(this).withHeight(height).withWidth(width).withInfo(Constants.mExADInfo).withListener(new TTADListener() {
                        @Override
                        public void onAdLoaded(Object object) {

                        }

                        @Override
                        public void onAdShow() {
                            BayesAdModel.saveShowModel(1102);
                        }

                        @Override
                        public void onAdClick() {
                            BayesAdModel.saveClickModel(1102);
                        }

                        @Override
                        public void onAdClose() {
                        }

                        @Override
                        public void onAdError() {
                        }
                    }).questAD();
                } else {
                    if (AdManager.getInstance().isOpenADs(110, 0)) {
                        if (AdManager.getInstance().getAdPlartForm(110, 0).equals("2")) {
                            loadGDT();
                        } else {
                            loadTT();
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests an express ad at a fixed 450×300 size. The shows and clicks are recorded under
     * 1101.
     */
    private void loadTT() {
        TTExpressAd.getInstance().withActivity(this).withHeight(450).withWidth(300).withListener(new TTADListener() {
            @Override
            public void onAdLoaded(Object object) {

            }

            @Override
            public void onAdShow() {
                BayesAdModel.saveShowModel(1101);
            }

            @Override
            public void onAdClick() {
                BayesAdModel.saveClickModel(1101);
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdError() {
            }
        }).questExpressAd();
    }

    /**
     * Requests the express ad with the library's default size. The shows and clicks are recorded
     * under 1100.
     */
    private void loadGDT() {
        GDTExpressAD.getInstance().withActivity(this).withListener(new TTADListener() {
            @Override
            public void onAdLoaded(Object object) {

            }

            @Override
            public void onAdShow() {
                BayesAdModel.saveShowModel(1100);
            }

            @Override
            public void onAdClick() {
                BayesAdModel.saveClickModel(1100);
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdError() {
            }
        }).requestAD();
    }

    //设置触屏时关闭键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the focused EditText was not touched, and the
        // event then goes through super. Other actions go straight to the window, falling back to
        // onTouchEvent as the framework's own path does.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)){
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (manager != null){
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)){
            return true;
        }
        // 必不可少，否则所有的组件都不会有TouchEvent事件了
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its on-screen bounds.
     * The bounds are exclusive. For a field at (100,200) sized 300×50, a touch at (150,220) keeps
     * the keyboard, while one at (100,220) or (50,220) hides it. A null or non-EditText view
     * returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {
                    0, 0
            };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the expired-login dialog on CcooApp's current activity rather than on this one, so it
     * appears on whatever screen is on top. It cannot be dismissed by outside taps, and "去登录"
     * opens the username login screen from that activity.
     */
    public void notifyUserError() {
        Activity currentActivity = CcooApp.getInstance().mActivity;
        DialogCommon dialog = new DialogCommon(currentActivity, "", "帐号已过期，请重新登录~", "不用了", "去登录", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                Intent dd = new Intent(currentActivity, UsernameLoginActivity.class);
                currentActivity.startActivity(dd);
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.notCancel();
        dialog.setRightBold();
        dialog.show();
    }

}
