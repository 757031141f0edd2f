/*
 * Settings screen that sends each row to another screen, reflects the login state in its button
 * label and head image, checks for a newer app version and clears cached data. onCreate builds the
 * version-check handler, looks up the views in init, then set attaches listeners and fills in the
 * first texts. A version reply flows through handlerVer into parserResultVersion, which stores the
 * parsed AppInfo in the info field that the update row later hands to DownApkTool. Cache clearing
 * runs deleteCache and removeCache on an io thread through RxJava, then returns to the main thread
 * for clearAfter. The static helpers walk directories recursively, and deleteDirWihtFile keeps apk
 * files while DownApkService.isDownLoading is true.
 */
package com.zalteno.ccoocity.ui.my.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.account.MyAccountManagerActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.AdBookSearchHistory;
import com.zalteno.ccoocity.ui.commutil.db.AddressBookModel;
import com.zalteno.ccoocity.ui.commutil.db.BabyModel;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.db.BbsSearchModel;
import com.zalteno.ccoocity.ui.commutil.db.BoyModel;
import com.zalteno.ccoocity.ui.commutil.db.CityModel;
import com.zalteno.ccoocity.ui.commutil.db.FindModel;
import com.zalteno.ccoocity.ui.commutil.db.GirlModel;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.db.HomeReadModel;
import com.zalteno.ccoocity.ui.commutil.db.HouseModel;
import com.zalteno.ccoocity.ui.commutil.db.HuodongModel;
import com.zalteno.ccoocity.ui.commutil.db.JobModel;
import com.zalteno.ccoocity.ui.commutil.db.LiuLanRecordModel;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.db.ShopModel;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.db.ToutiaoTujiModel;
import com.zalteno.ccoocity.ui.commutil.db.ToutiaoZhiboModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.download.DownLoadTaskPool;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.push.PushRequestTool;
import com.zalteno.ccoocity.ui.commutil.unity.AppInfo;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.login.activity.BandingTelActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.main.mainTool.DownApkService;
import com.zalteno.ccoocity.ui.main.mainTool.DownApkTool;
import com.zalteno.ccoocity.ui.my.about.AboutWeActivity;
import com.zalteno.ccoocity.ui.my.about.FeedbackActivity;
import com.zalteno.ccoocity.ui.my.auth.AuthIDActivity;
import com.zalteno.ccoocity.ui.my.person.NewsRemindActivity;
import com.zalteno.ccoocity.ui.my.person.PersonInfoActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class SetupActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleText, backText, cacheSizeText, tv_update_debug_address,
            versionTextView, versionCodeTextView;
    private TextView outBtn;
    private RelativeLayout blackRelay, passRelay, updateRelay, adviceRelay, wordSizeRelay,
            cleanCacheRelay, mesRemindRelay, yinsiRelay, weRelay, infoLayout, accountLayout, city_layout;
    private SimpleDraweeView mHeadImg;

    int porition = 0;

    /**
     * Holds the last parsed version info. It stays null until parserResultVersion runs, and it is
     * set even when parsing yields null. The update row passes it to DownApkTool.
     */
    private AppInfo info;

    AlertDialog alertDialog2;

    /**
     * Built in initHandler, which must run before the version request in onCreate posts its reply
     * to this handler.
     */
    private PostHandler handlerVer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_layout);

        // The order matters: the handler must exist before the request below, and init must assign
        // the views before set dereferences them.
        initHandler();

        init();

        set();
        // The version request is sent only when CcooApp.DOWN_TIME is 0. Otherwise the labels keep
        // the "已是最新版本" default from set, so the update row later only shows the latest-version
        // toast.
        if (CcooApp.DOWN_TIME == 0)
            HttpParamsTool.post(activity, createParamsVer(), handlerVer);
    }

    @Override
    protected void onStart() {
        // Refreshes the head image each time the screen becomes visible, so a login or logout done
        // elsewhere shows up on return.
        super.onStart();
        if (PublicUtils.isLogin()) {
            ImageLoaderTools.display(PublicUtils.getUserInfo().getUserFace(), mHeadImg);
        } else {
            mHeadImg.setImageResource(R.drawable.me_gray_head);
        }
    }

    public void initHandler() {
        // Replies go to parserResultVersion. Failures are ignored, which leaves the default
        // "latest version" labels in place.
        handlerVer = new PostHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // 解析版本
                parserResultVersion(result);
            }

            @Override
            public void onFailure(Throwable error) {
            }
        };

    }

    public void init() {
        // com.zalteno.ccoocity.ui.R is the same class as the imported R, so the qualified and
        // short ids here are interchangeable.
        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);

        outBtn = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.out_btn);

        cacheSizeText = (TextView) findViewById(R.id.cachesize_text);
        wordSizeRelay = (RelativeLayout) findViewById(R.id.wordsize_relay);
        cleanCacheRelay = (RelativeLayout) findViewById(R.id.cleancache_relay);
        mesRemindRelay = (RelativeLayout) findViewById(R.id.mesremind_relay);
        blackRelay = (RelativeLayout) findViewById(R.id.black_relay);
        passRelay = (RelativeLayout) findViewById(R.id.pass_relay);
        updateRelay = (RelativeLayout) findViewById(R.id.update_relay);
        adviceRelay = (RelativeLayout) findViewById(R.id.advice_relay);
        yinsiRelay = (RelativeLayout) findViewById(R.id.yinsi_relay);
        weRelay = (RelativeLayout) findViewById(R.id.we_relay);
        infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
        accountLayout = (RelativeLayout) findViewById(R.id.account_manager);
        city_layout = findViewById(R.id.city_layout);

        versionTextView = (TextView) findViewById(R.id.updatedescription_text);
        versionCodeTextView = (TextView) findViewById(R.id.versioncode);

        mHeadImg = findViewById(R.id.head_imageview);

        tv_update_debug_address = findViewById(R.id.tv_update_debug_address);
        // The debug address line is always hidden on this screen.
        tv_update_debug_address.setVisibility(View.GONE);
    }

    private void set() {
        titleText.setText("设置");
        // Shows the button as logout when logged in and as login/register otherwise. onClick for
        // out_btn checks the login state again rather than relying on this label.
        if (PublicUtils.isLogin()) {
            outBtn.setText("退出登录");
        } else {
            outBtn.setText("登录/注册");
        }
        outBtn.setOnClickListener(this);
        try {

            // If the cache size cannot be computed, the label falls back to "0.0K" instead of
            // failing screen setup.
            cacheSizeText.setText(StroageUtil.cacheSize());
        } catch (Exception e) {
            e.printStackTrace();
            cacheSizeText.setText("0.0K");
        }
        accountLayout.setOnClickListener(this);
        wordSizeRelay.setOnClickListener(this);
        cleanCacheRelay.setOnClickListener(this);
        mesRemindRelay.setOnClickListener(this);
        blackRelay.setOnClickListener(this);
        passRelay.setOnClickListener(this);
        updateRelay.setOnClickListener(this);
        adviceRelay.setOnClickListener(this);
        yinsiRelay.setOnClickListener(this);
        weRelay.setOnClickListener(this);
        if (PublicUtils.isLogin()) {
            ImageLoaderTools.display(PublicUtils.getUserInfo().getUserFace(), mHeadImg);
        } else {
            mHeadImg.setImageResource(R.drawable.me_gray_head);
        }
        // The profile row opens the personal info screen only when logged in and sends anonymous
        // users to the username login screen.
        infoLayout.setOnClickListener(v -> {
            if (PublicUtils.isLogin()) {
                Intent intent = new Intent(activity, PersonInfoActivity.class);
                activity.startActivity(intent);
            } else {
                startActivity(new Intent(activity, UsernameLoginActivity.class));
            }
        });

        // 默认显示为最新版本，检测到新版本后再更新
        versionTextView.setText("已是最新版本");
        // Shows the installed version with a "V" prefix. parserResultVersion replaces this with
        // the server version when a newer one is found.
        versionCodeTextView.setText("V" + utils.getapkver());

        // When PublicUtils.isDzOrSpecialDz() is true the city row is hidden and gets no listener.
        // Otherwise it opens UserCenterUpdateCity.
        if (PublicUtils.isDzOrSpecialDz()) {
            city_layout.setVisibility(View.GONE);
        } else {
            city_layout.setVisibility(View.VISIBLE);
            city_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转切换城市页面
                    startActivity(new Intent(SetupActivity.this, UserCenterUpdateCity.class));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onStart image logic and also resets the button text, so coming back from the
        // login screen updates both.
        if (PublicUtils.isLogin()) {
            outBtn.setText("退出登录");
            ImageLoaderTools.display(PublicUtils.getUserInfo().getUserFace(), mHeadImg);
        } else {
            outBtn.setText("登录/注册");
            mHeadImg.setImageResource(R.drawable.me_gray_head);
        }
    }

    private String createParamsVer() {
        return PublicUtils.getAppVersionParams();
    }

    /***
     * 解析版本
     *
     * @param result 接口返回的版本信息
     **/
    private void parserResultVersion(String result) {
        // The minimum-version check comes first. When it triggers, the app is flagged as too low
        // and the update dialog opens without changing the labels. Only when it does not trigger
        // is the latest versionCode compared. If neither check triggers, the default labels stay.
        AppInfo info = AppInfo.parseAppInfo(result);
        this.info = info;
        if (info != null) {
            if (PublicUtils.isNeedUpdate(info.getMinVersion())) {
                info.setAppVersionIsTooLow(true);
                new DownApkTool(activity, info).createDialog();
            } else if (PublicUtils.isNeedUpdate(info.getVersionCode())) {
                //当前版本不是最新版本的样式
                versionTextView.setText("发现新版本");
                // Switches the version badge to the "new version" style: the server version number
                // in white text on the setup_newversion_shape2 background.
                versionCodeTextView.setText("V" + info.getVersionCode());
                versionCodeTextView.setTextColor(getResources().getColor(R.color.white));
                versionCodeTextView.setBackgroundResource(R.drawable.setup_newversion_shape2);
                new DownApkTool(activity, info).createDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id that set or init registered with this listener. The info and
        // city rows have their own listeners instead.
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                finish();
                break;
            case R.id.account_manager://账号管理
                // Logged-in users open account management. Others are sent to login through
                // UsernameLoginActivity.jump with an empty title and null.
                if(PublicUtils.isLogin()) {
                    startActivity(new Intent(this, MyAccountManagerActivity.class));
                }else{
                    UsernameLoginActivity.jump(activity,"",null);
                }
                break;
            case R.id.wordsize_relay:
                DialogCommon common = new DialogCommon(activity, "", "请选择字体大小", "取消", "确定", new DialogCommon.CallBack() {

                    @Override
                    public void ok(Dialog dialog) {
                        // 确定
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        // 取消
                    }
                });
                common.setRightBold();
                common.show();
                break;
            case R.id.cleancache_relay:
                // 清除缓存
                DialogCommon cleanCacheCommon = new DialogCommon(activity, "确定要清除缓存吗?",
                        "清除缓存可能导致你在没有网络的时候无法查看信息或者图片，你确定操作吗？",
                        "取消", "清除", new DialogCommon.CallBack() {

                    @Override
                    public void ok(Dialog dialog) {
                        //清除缓存
                        dialog.dismiss();
                        showProgress();
                        // Observable.just(1) only starts the chain. The map step does the
                        // deletions on an io thread because of subscribeOn, and the results come
                        // back on the main thread. Success calls clearAfter, while an error
                        // dismisses the progress and shows a failure toast.
                        Disposable disposable = Observable.just(1)
                                .map(integer -> {
                                    // The steps run in this order: gifs, database rows and webview
                                    // data, then files on external storage, then this city's ad
                                    // record. For example, city id 12 clears the preference key
                                    // "LAST_AD_12".
                                    PublicUtils.clearGifs(CcooApp.getInstance());
                                    deleteCache();
                                    removeCache();
                                    //清除当前城市的广告记录
                                    PreferencesManager.clearSp("LAST_AD_" + PublicUtils.getCityId());
                                    return 1;
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(a -> clearAfter(), throwable -> {
                                    throwable.printStackTrace();
                                    dismissProgress();
                                    CustomToast.showToast(activity, "清除缓存失败");
                                });
                        // The subscription is registered with addDisposable from the base activity
                        // rather than kept locally.
                        addDisposable(disposable);
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                cleanCacheCommon.setLeftBold();
                cleanCacheCommon.show();
                break;
            case R.id.mesremind_relay:
                startActivity(new Intent(this, NewsRemindActivity.class));

                break;
            case R.id.black_relay:
                // The blacklist screen needs a login. Anonymous users go to login with "黑名单管理" as
                // the title.
                if (PublicUtils.isLogin()) {
                    startActivity(new Intent(this, YinSiSetupActivity.class));
                } else {
                    UsernameLoginActivity.jump(activity, "黑名单管理");
                }
                break;
            case R.id.pass_relay:
                /**
                 * 先判断是否登陆。没有跳转到登陆页面，登陆后未绑定手机号先去绑定，否则跳转到身份认证页面
                 */
                if (PublicUtils.isLogin()) {     //已登陆
                    // isTel is true only when both phone sources are empty, meaning no phone
                    // number is bound. In that case the user is sent to bind one before identity
                    // verification.
                    boolean isTel = TextUtils.isEmpty(PublicUtils.getUserTel()) && TextUtils.isEmpty(PublicUtils.getUserInfoTel()); //手机号
                    if (isTel) {
                        CustomToast.showToast(activity, "你还没有绑定手机号，请先绑定手机号~");
                        Intent intent = new Intent(activity, BandingTelActivity.class);
                        // Both boolean extras tell BandingTelActivity how it was reached, here
                        // from the identity verification path.
                        intent.putExtra("DAN_DU_BANG_DING", true);
                        intent.putExtra("AUTHID",true);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, AuthIDActivity.class));
                    }
                } else {
                    UsernameLoginActivity.jump(activity, "身份验证");
                }
                break;
            case R.id.update_relay:
                // 版本更新
                if (versionTextView.getText().toString().equals("已是最新版本")) {
                    CustomToast.showToast(activity, "已是最新版本~");
                } else {
                    // When DOWN_TIME is not 0, a background download is reported with a toast
                    // instead of opening a second dialog.
                    if (CcooApp.DOWN_TIME == 0)
                        new DownApkTool(activity, info).createDialog();
                    else
                        CustomToast.showToast(activity, "正在后台为你进行省流量下载~");
                }
                break;
            case R.id.advice_relay:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.yinsi_relay:
                startActivity(new Intent(this, YinSiActivity.class));

                break;
            case R.id.we_relay:
                startActivity(new Intent(this, AboutWeActivity.class));
                break;
            case com.zalteno.ccoocity.ui.R.id.out_btn:
                if (PublicUtils.isLogin()) {
                    common = new DialogCommon(activity, "", "您确定退出当前登录吗?", "取消",
                            "确定", new DialogCommon.CallBack() {

                        @Override
                        public void ok(Dialog dialog) {
                            // The logout sequence clears the stored user info, the username and
                            // the login cookie, re-sends the push request, and broadcasts
                            // LoginBack(false). It then closes this screen, dismisses the dialog
                            // and posts the "HONGBAOSCAN" string event.
                            PreferencesManager.clearAllValue("userinfo");
                            utils.clearUserName();
                            CcooCookieTools.clearLoginCookie();
                            PushRequestTool.pushRequest(CcooApp.getInstance());
                            EventBus.getDefault().post(new LoginBack(false));
                            finish();
                            dialog.dismiss();
                            //发送红包刷新事件
                            EventBus.getDefault().post("HONGBAOSCAN");
                        }

                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    common.setLeftBold();
                    common.show();
                } else {
                    // Anonymous users are sent to login, and this settings screen is closed rather
                    // than left in the back stack.
                    startActivity(new Intent(activity, UsernameLoginActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread after the background clearing. It hides the progress, shows a
     * success toast and resets the size label to "0.0B". Any exception is only printed.
     */
    private void clearAfter(){
        try {
            dismissProgress();
            CustomToast.showToast(activity, "清除缓存成功");
            cacheSizeText.setText("0.0B");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does the same success UI as clearAfter when a message arrives. It is created during activity
     * construction, so it is bound to the main thread's looper.
     */
    Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomToast.showToast(activity, "清除缓存成功");
            cacheSizeText.setText("0.0B");
            dismissProgress();
        }
    };

    //清除数据库数据 webview相关
    private void deleteCache() {
        // Each LitePal.deleteAll call removes every row of that model's table. HomeReadModel is
        // cleared through its own delteAllInfo method.
        LitePal.deleteAll(BabyModel.class);
        LitePal.deleteAll(BbsModel.class);
        LitePal.deleteAll(BoyModel.class);
        LitePal.deleteAll(FindModel.class);
        LitePal.deleteAll(GirlModel.class);
        LitePal.deleteAll(HomeModel.class);
        LitePal.deleteAll(HouseModel.class);
        LitePal.deleteAll(HuodongModel.class);
        LitePal.deleteAll(JobModel.class);
        LitePal.deleteAll(NewsModel.class);
        LitePal.deleteAll(ShopModel.class);
        LitePal.deleteAll(TiebaModel.class);
        LitePal.deleteAll(CityModel.class);
        LitePal.deleteAll(TouTiaoModel.class);
        LitePal.deleteAll(AddressBookModel.class);
        LitePal.deleteAll(AdBookSearchHistory.class);
        LitePal.deleteAll(ToutiaoTujiModel.class);
        LitePal.deleteAll(ToutiaoZhiboModel.class);
        LitePal.deleteAll(BbsSearchModel.class);
        LitePal.deleteAll(LiuLanRecordModel.class);
        HomeReadModel.delteAllInfo();

        //清除x5缓存数据
        String deleteSystem = "webview.db";
        String deleteSystemX5 = "webview_core_x5.db";
        String deleteSystemX5Cache = "webviewCache.db";
        // Context.deleteDatabase removes each named database from the app's database directory. It
        // returns false without throwing when a database does not exist.
        deleteDatabase(deleteSystem);
        deleteDatabase(deleteSystemX5);
        deleteDatabase(deleteSystemX5Cache);
        try {
            // The x5 webview directory is found from the cache directory path by replacing
            // "cache". For example, /data/user/0/pkg/cache becomes /data/user/0/pkg/app_x5webview.
            String dir = SetupActivity.this.getApplicationContext().getCacheDir().getAbsoluteFile().getAbsolutePath().replace("cache", "app_x5webview");
            File file = new File(dir);
            deleteDirWihtFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeCache() {
        // Pending download tasks are cleared before the ccoo folder on external storage, such as
        // /storage/emulated/0/ccoo/, is deleted.
        DownLoadTaskPool.getInstance().clearTask();  //清除缓存的时候把下载的任务清除
        deleteDir(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "ccoo" + File.separator);
    }

    /**
     * 删除文件夹和文件夹里面的文件
     *
     * @param pPath
     */
    public static void deleteDir(final String pPath) {
        // Wraps the path in a File and hands it to deleteDirWihtFile. A missing path or a plain
        // file leads to no deletion.
        File dir = new File(pPath);
        deleteDirWihtFile(dir);
    }

    public static void deleteDirWihtFile(File dir) {
        // Null, missing and non-directory inputs are ignored. listFiles can still return null on
        // an I/O error, which the next check covers.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isFile()) {
                // While DownApkService.isDownLoading is true, files whose names end in "apk" are
                // kept. Their folder is then not empty, so the dir.delete below fails quietly and
                // the folder stays.
                if (DownApkService.isDownLoading && file.getName().endsWith("apk")) {
                } else {
                    file.delete(); // 删除所有文件
                }
            } else if (file.isDirectory()) {
                // Subdirectories are emptied depth first, so each one can be removed before its
                // parent's delete.
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    /**************************************清理本地图片******************************************************/
    /**
     * 清理本地图片
     */
    public void deleteImage() {
        // Deletes only the top-level files of ccoo/ccoocity on external storage. Names containing
        // ".apk" are always kept, subfolders are left untouched, and errors are printed rather
        // than thrown.
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "ccoo/ccoocity" + File.separator;
            File photo = new File(path);
            File[] files = photo.listFiles();
            if (files == null || files.length < 1) {
            } else {
                for (File file : files) {
                    if (file.isFile()) {
                        if (file.getName().contains(".apk")) {
                        } else {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除指定文件夹下所有文件
    //param path 文件夹完整绝对路径
    public static boolean delAllFile(String path) {
        // Returns false at once for a missing path or a non-directory. Otherwise only the direct
        // child files are deleted, and subdirectories and their contents remain.
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();

                }

            }
        }
        return false;
    }

}
