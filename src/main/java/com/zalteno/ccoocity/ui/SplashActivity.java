/*
 * Runs the launch screen: on first use it shows a consent dialog with four tappable agreement
 * links and brings it back until the user agrees or exits, while later launches skip straight
 * ahead. Once consent exists it starts image loading and the app's SDKs, then chains two remote
 * checks, a backup server address list and then a forced-update description, before routing to the
 * main, introduction or location screen. A forced update either offers a browser page or opens the
 * inner download dialog. That dialog fetches the package, compares its signing certificates with
 * this app's and installs it only when they match. The download manager and its task are activity
 * fields that the dialog's callbacks, finish and onDestroy all release and null out.
 */
package com.zalteno.ccoocity.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.DoQuest;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.tools.SharedPreferencesMgr;
import com.zalteno.ccoocity.ui.commutil.util.CheckPermission;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.util.fresco.ImageLoaderConfig;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.main.wel.MainIntroduceActivity;
import com.zalteno.ccoocity.ui.main.wel.MainLocationActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载页
 *
 */
public class SplashActivity extends AppCompatActivity {


    /**
     * The download task run by the update dialog; set in startDown and cleared by the terminal
     * download callbacks, finish and onDestroy, so a non-null value means a task is still
     * registered with mDownloadManager.
     */
    DownloadInfo mDownloadInfo;
    /**
     * Created only when a download starts; while it is non-null, startDown does not launch another
     * download.
     */
    DownloadManager mDownloadManager;
    /**
     * Built lazily on the first forced update and reused afterwards, so a later startDownAPK call
     * shows the first call's title, info and links.
     */
    GeestExADDialog mGeestExAdDialog;
    /**
     * Set once the browser-download prompt has been shown; it stops that prompt from opening twice
     * and stops onRemoved from finishing the activity underneath it.
     */
    private boolean isShowWeb = false;

    /**
     * XIEYI is stored as 1 by jumpToMian, so any launch after consent has been given once takes
     * the first branch. That branch repeats the consent dialog's ok steps: fill the device id if
     * empty, initialize Fresco, init and initAllSDK, then continue with jumpToMian.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SharedPreferencesMgr.getInt("XIEYI", 0) == 1) {
            if (TextUtils.isEmpty(CcooApp.PHONEID)) {
                CcooApp.PHONEID = PublicUtils.getAndroidId(CcooApp.getInstance());
            }
            Fresco.initialize(this, ImageLoaderConfig.getInstance(this).getImagePipelineConfig());
            CcooApp.getInstance().init();
            CcooApp.getInstance().initAllSDK();
            jumpToMian();
        } else {
            yinsiXieyi();
        }
    }


    /**
     * Builds the consent text and shows it in a two-button dialog; agreeing runs the same setup as
     * onCreate's returning-user branch, and refusing moves on to showAgreeAgain.
     */
    private void yinsiXieyi() {
        String content = "感谢您信任并使用" +
                "示例城市网" +
                "APP！我们非常重视用户的隐私和个人信息保护。我们将通过《用户协议》与《隐私政策》帮助您了解我们如何收集、处理个人信息。" +
                "\n1. 使用时，我们会申请系统设备权限并收集设备信息，用于推送和安全风控。同时，我们也会申请存储权限，用于下载及缓存相关文件信息。" +
                "\n2. 我们会申请位置权限，用于帮助您进入到您所在的城市站点，及相关周边城市推荐。也用于帮助您在发布时，展示更丰富的信息维度。" +
                "\n3. 我们会在您在找工作、找房子或找商家时，方便您直接跟企业、房主（或中介）或商家直接联系，我们会在对应位置申请拨打电话或发送短信的权限。" +
                "\n4. 为关联三方登录、信息分享、参与相关活动、综合统计分析等目的所必需，我们会调用剪切板并使用与功能相关的最少必要信息（口令、链接、统计参数等）。" +
                "\n5. 我们会申请存储权限、摄像头、麦克风、相册等权限，当您在发布信息时，便于您能够调用手机相册和拍摄视频或照片。丰富您的发布信息。" +
                "\n6. 上述权限以及日历、GPS等均不会默认或强制开启。" +
                "\n7、您可以查看完整版《用户协议》与《隐私政策》以便了解我们收集、使用、共享、存储信息情况以及对信息的保护措施。" +
                "\n请您充分阅读并理解上述协议，点击同意按钮即表示您已同意上述协议及以上约定；如不同意，将可能导致无法继续使用我们的产品与服务。";
        // Each agreement title occurs twice in content, once in the opening sentence and once in
        // point 7, so the first and last index of each give four spans in total; a title is six
        // characters including its brackets, hence the +6 end offsets.
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // If a title were absent its index would be -1 and setSpan would throw; the catch then
        // keeps whatever spans were set before the failure, and the dialog still shows the text.
        try {
            int yhxy1 = content.indexOf("《用户协议》");
            int zc1 = content.indexOf("《隐私政策》");
            int yhxy2 = content.lastIndexOf("《用户协议》");
            int zc2 = content.lastIndexOf("《隐私政策》");
            // Opens WebForYiActivity with type xieyi; the updateDrawState override keeps the
            // default link styling but forces the colour #0099ff.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, WebForYiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "xieyi");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0099ff"));
                }
            }, yhxy2, yhxy2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Same handler for the policy title, passing type zhengce instead.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, WebForYiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "zhengce");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0099ff"));
                }
            }, zc2, zc2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The spans on the first occurrences repeat the two handlers above, so both mentions
            // of each title open the same page.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, WebForYiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "xieyi");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0099ff"));
                }
            }, yhxy1, yhxy1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, WebForYiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "zhengce");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0099ff"));
                }
            }, zc1, zc1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogCommon mDialogCommon = new DialogCommon(this, "个人隐私保护指引", "", "不同意", "同意", new DialogCommon.CallBack() {
            @Override
            public void ok(final Dialog dialog) {
                dialog.dismiss();
                // privacy_agreement is recorded here, while XIEYI, the flag onCreate reads, is
                // written later in jumpToMian.
                SharedPreferencesMgr.saveBoolean("privacy_agreement", true);
                if (TextUtils.isEmpty(CcooApp.PHONEID)) {
                    CcooApp.PHONEID = PublicUtils.getAndroidId(CcooApp.getInstance());
                }
                // Passes the application instance as context to Fresco, whereas onCreate passes
                // the activity.
                Fresco.initialize(CcooApp.getInstance(), ImageLoaderConfig.getInstance(CcooApp.getInstance()).getImagePipelineConfig());
                CcooApp.getInstance().init();
                CcooApp.getInstance().initAllSDK();
                jumpToMian();
            }

            @Override
            public void cancel(final Dialog dialog) {
                dialog.dismiss();
                // Declining does not exit directly; showAgreeAgain offers a second chance and can
                // bring this dialog back.
                showAgreeAgain();
            }
        });
        mDialogCommon.content_tv.setGravity(Gravity.CENTER_VERTICAL);
        PublicUtils.setTypeFace(14, new TextView[]{mDialogCommon.content_tv});
        mDialogCommon.content_tv.setText(style);

        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the titles would
        // only be coloured.
        mDialogCommon.content_tv.setMovementMethod(LinkMovementMethod.getInstance());

        mDialogCommon.notCancel();
        mDialogCommon.setRightBold();
        mDialogCommon.show();
    }

    /**
     * Second-chance prompt: 去同意 reopens the consent dialog through yinsiXieyi, so the two dialogs
     * can alternate any number of times, while 退出应用 finishes the activity with none of the setup
     * having run and XIEYI still unset.
     */
    private void showAgreeAgain() {
        DialogCommon mDialogCommon = new DialogCommon(this, "操作提醒", "", "退出应用", "去同意", new DialogCommon.CallBack() {
            @Override
            public void ok(final Dialog dialog) {
                dialog.dismiss();
                yinsiXieyi();
            }

            @Override
            public void cancel(final Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        mDialogCommon.content_tv.setGravity(Gravity.CENTER_VERTICAL);
        PublicUtils.setTypeFace(16, new TextView[]{mDialogCommon.content_tv});
        mDialogCommon.content_tv.setText("您需要同意后，才能继续使用我们的服务。");
        mDialogCommon.notCancel();
        mDialogCommon.setRightBold();
        mDialogCommon.show();
    }

    /**
     * Reached only after consent, from onCreate or the consent dialog. It resets the per-city
     * ESADSHOW counters, stores XIEYI = 1 and starts checkUrl, which leads on to checkDown and
     * jump. It also fires two cached configuration posts whose callbacks only parse or store data
     * and never affect routing.
     */
    private void jumpToMian() {
        // Each key has the current city id appended, e.g. city 12 gives ESADSHOW_TYPE12, so only
        // that city's record is reset: flag cleared, first-interval flag set, timestamp set to now
        // and count set to 0.
        PreferencesManager.putBoolean("ESADSHOW", "ESADSHOW_TYPE" + PublicUtils.getCityId(), false);
        PreferencesManager.putBoolean("ESADSHOW", "ESADSHOW_TIME_FIRST_SPACE" + PublicUtils.getCityId(), true);
        PreferencesManager.putLong("ESADSHOW", "ESADSHOW_TIME_SPACE" + PublicUtils.getCityId(), System.currentTimeMillis());
        PreferencesManager.putInt("ESADSHOW", "ESADSHOW_TIME_TIMES" + PublicUtils.getCityId(), 0);

        CcooApp.getInstance().requestCitiesSyn();
        // Both entry paths pass through here, so the next launch's onCreate finds XIEYI = 1 and
        // skips the consent dialog.
        SharedPreferencesMgr.saveInt("XIEYI", 1);

        checkUrl();

        // Site configuration request; its reply goes to PeizhiParserTools with this activity as
        // context.
        HttpParamsTool.postCacheFirst(6L,
                creatParamsPeizhi(), new PostHandler() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        PeizhiParserTools.parserResultPeizhi(SplashActivity.this, result);
                    }
                });

        // Publish configuration request; the raw reply is stored under HOME_FABU plus the city id
        // only when CommonResult reports success, so a failed reply leaves any earlier stored
        // value in place.
        HttpParamsTool.postCacheFirst(60L,
                creatParamsPbPeizhi(), new PostHandler() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (CommonResult.parserStatus(result).success()) {
                            PreferencesManager.putString("HOME_FABU", "HOME_FABU" + PublicUtils.getCityId(), result);
                        }
                    }

                });
    }

    /**
     * Fetches a list of backup API addresses and passes one to getServerAddr, then continues with
     * checkDown after both success and network error.
     */
    private void checkUrl() {
        DoQuest.INSTANCE.startGet("https://appconfig.example/backupapi.txt", new PostHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.showErrorLog(result);
                // An empty body skips getServerAddr entirely; a body without configData, an empty
                // configData array or unparseable JSON each fall back to getServerAddr(false,
                // true, false, false, "").
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("configData")) {
                            LogUtils.showErrorLog("NOWURL: " + Constants.SERVER_ADDRESS_RELEASE + ", jsonObject: " + object.toString());
                            JSONArray array = object.getJSONArray("configData");
                            LogUtils.showErrorLog("NOWURL: " + Constants.SERVER_ADDRESS_RELEASE + ", jsonArray: " + array.length());
                            if (array != null && array.length() > 0) {
                                // One entry is picked at random, e.g. three entries give an index
                                // from 0 to 2; an entry without an api key makes no getServerAddr
                                // call at all.
                                JSONObject jsonObject = (JSONObject) array.get(new Random().nextInt(array.length()));
                                if (jsonObject != null && jsonObject.has("api")) {
                                    String url = jsonObject.getString("api");
                                    // The two calls differ only in the second argument, which
                                    // follows isDzOrSpecialDz; the fourth argument is true only on
                                    // this path, where an address was found.
                                    if (PublicUtils.isDzOrSpecialDz()) {
                                        CcooApp.getInstance().getServerAddr(false, true, false, true, url);
                                    } else {
                                        CcooApp.getInstance().getServerAddr(false, false, false, true, url);
                                    }
                                }
                            } else {
                                CcooApp.getInstance().getServerAddr(false, true, false, false, "");
                            }
                        } else {
                            CcooApp.getInstance().getServerAddr(false, true, false, false, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CcooApp.getInstance().getServerAddr(false, true, false, false, "");
                    }
                }
                checkDown();
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                checkDown();
            }
        });
    }


    /**
     * Reads the forced-update description and chooses between routing on and updating. An update
     * is offered only when the reply has url or downurl, has all of title, Info and var, and var
     * passes isNeedUpdate; in that case jump is not called and the user stays on this screen.
     */
    private void checkDown() {
        DoQuest.INSTANCE.startGet("https://appconfig.example/forceup.txt", new PostHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.showErrorLog(result);
                // An empty body, a network error, a missing title, Info or var (getString throws)
                // and a JSON parse failure all route to jump.
                if (TextUtils.isEmpty(result)) {
                    jump();
                } else {
                    try {
                        JSONObject forceObject = new JSONObject(result);
                        if (forceObject.has("url") || forceObject.has("downurl")) {
                            String title = forceObject.getString("title");
                            String info = forceObject.getString("Info");
                            String url = forceObject.optString("url");
                            String downUrl = forceObject.optString("downurl");

                            String version = forceObject.getString("var");
                            if (PublicUtils.isNeedUpdate(version)) {
                                // Without a direct package link the user is only offered the
                                // browser page at url; with one, the in-app download dialog is
                                // shown.
                                if (TextUtils.isEmpty(downUrl))
                                    opePermission(url);
                                else
                                    showDownAPK(title, info, version, url, downUrl);
                            } else {
                                jump();
                            }
                        } else {
                            jump();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        jump();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                jump();
            }
        });
    }


    /**
     * Picks the next screen. With the introduction flag at 1 and a stored city (id neither -1 nor
     * 0 and a non-empty name), MainCcooActivity opens after a one-second delay. With the flag at 1
     * but no usable city, isDzOrSpecialDz chooses between the introduction and location screens.
     * Any other flag value shows the introduction.
     */
    private void jump() {
        LogUtils.showErrorLog("NOWURL: " + Constants.SERVER_ADDRESS_RELEASE);
        int mainintroducetype = PreferencesManager.getInt("MAININTRODUCE", "code", 0);// 0：未引导、 1：引导过
        if (mainintroducetype == 1) {// 引导过了
            if (PublicUtils.getCityId() != -1 && PublicUtils.getCityId() != 0 && !PublicUtils.getCityName().equals("")) {
                // The splash stays visible for 1000 ms before start launches the main screen.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        start();
                    }
                }, 1000);
            } else {// 需要定位
                if (PublicUtils.isDzOrSpecialDz())
                    startActivity(new Intent(SplashActivity.this, MainIntroduceActivity.class));
                else
                    startActivity(new Intent(SplashActivity.this, MainLocationActivity.class));
                finish();
            }
        } else {// 引导
            startActivity(new Intent(this, MainIntroduceActivity.class));
            finish();
        }
    }

    /**
     * finish here also runs the overridden teardown of the update dialog and download state.
     */
    private void start() {
        startActivity(new Intent(SplashActivity.this, MainCcooActivity.class));
        finish();
    }

    /**
     * 功能：
     * 说明：获取站点配置信息
     */
    private String creatParamsPeizhi() {
        // Site id, the fixed type 2 and the user's phone go into the JSON body, which
        // Parameter.createnewsParam wraps with the PHSocket_GetAppSetInfo method name; a failed
        // put is only logged, and the request is still built from whatever fields were set.
        JSONObject params = new JSONObject();
        try {
            params.put("siteID", PublicUtils.getCityId());
            params.put("type", 2);
            params.put("phone", PublicUtils.getUserTel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppSetInfo", params);
    }


    /**
     * 功能：
     * 说明：获取发布配置信息
     */
    private String creatParamsPbPeizhi() {
        // This request sends the key in lower case, siteid, unlike siteID in creatParamsPeizhi;
        // keep each spelling as it is when editing.
        JSONObject params = new JSONObject();
        try {
            params.put("siteid", PublicUtils.getCityId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetPubConfigInfo", params);
    }

    /**
     * Forwards every argument unchanged to startDownAPK.
     */
    private void showDownAPK(String title, String info, String version, String url, String downUrl) {
        startDownAPK(title, info, version, url, downUrl);
    }

    /**
     * Returns true only when the archive at apkPath and the installed app report equal signature
     * arrays, compared element by element and in order by Arrays.equals. An unreadable archive, an
     * empty signature list or any exception gives false, and the caller then deletes the file.
     */
    private boolean hasSameSigner(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || self == null || self.signatures == null) {
                return false;
            }
            return Arrays.equals(archive.signatures, self.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void startDownAPK(String title, String info, String version, String url, String downUrl) {
        // The package is always saved under the same file name in the app storage path, so each
        // attempt reuses that path; startDown deletes any leftover file there first.
        String appPath = StroageUtil.getCcooAppPath() + "Special-version-com.brivono.ui-ccoocity.apk";
        if (null == mGeestExAdDialog) {
            mGeestExAdDialog = new GeestExADDialog(this, title, info, version, url, downUrl, appPath);
        }
        mGeestExAdDialog.show();

    }


    /**
     * Converts a byte count to two decimals in the largest unit whose value is at least 1, e.g.
     * 1536 gives d1 = 1.5 and d2 below 1, so "1.50K"; 500 gives "500Byte"; 0 and any negative
     * value give "0K". String.format uses the default locale, so the decimal separator can vary.
     */
    public static String formatFileSize(long fileS) {
        String fileSizeString = "";
        String wrongSize = "0K";
        if (fileS == 0) {
            return wrongSize;
        }
        if (fileS > 0) {
            double d1 = fileS / (double) 1024;
            if (!(d1 >= 1)) {// 小于1K
                if (d1 > 0) {
                    fileSizeString = fileS + "Byte";
                } else {
                    fileSizeString = wrongSize;
                }
                return fileSizeString;
            }
            double d2 = d1 / (double) 1024;
            if (!(d2 >= 1)) {// 小于1M
                fileSizeString = String.format("%.2f", d1)
                        + "K";
                return fileSizeString;
            }
            // e.g. 3,221,225,472 bytes gives d3 = 3.0 and d4 below 1, so "3.00G".
            double d3 = d2 / (double) 1024;
            if (!(d3 >= 1)) {// 小于1G
                fileSizeString = String.format("%.2f", d2)
                        + "M";
                return fileSizeString;
            }

            double d4 = d3 / (double) 1024;
            if (!(d4 >= 1)) {// 小于1T
                fileSizeString = String.format("%.2f", d3)
                        + "G";
                return fileSizeString;

            }
            fileSizeString = String.format("%.2f", d4) + "T";
            return fileSizeString;
        }
        return wrongSize;
    }


    /**
     * Shows the browser-download prompt at most once per activity instance, and both buttons
     * finish the activity. The confirm button first tries to open the link with an ACTION_VIEW
     * intent, logging any failure such as no app to handle it. Callers pass the url field here,
     * not downurl.
     */
    private void opePermission(final String downUrl) {
        if (isShowWeb) return;
        isShowWeb = true;
        DialogCommon mDialogCommon = new DialogCommon(this, "", "下载失败，您可以去网页下载新版本", "取消", "去下载新版本", new DialogCommon.CallBack() {
            @Override
            public void ok(final Dialog dialog) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(downUrl); //json 里传过来的下载地址
                    intent.setData(content_url);
                    startActivity(intent); //启动系统浏览器 下载链接
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                finish();
            }

            @Override
            public void cancel(final Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        // Back presses do not dismiss it, so the user has to pick one of the two finishing
        // buttons.
        mDialogCommon.setCancelable(false);
        mDialogCommon.setRightBold();
        mDialogCommon.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.showErrorLog("onPause " + mDownloadManager);
    }

    /**
     * Releases the update dialog and any running download before the activity closes; the task is
     * removed from the manager before the manager is destroyed. Because the fields are nulled, the
     * same steps in onDestroy find nothing left to release.
     */
    @Override
    public void finish() {
        LogUtils.showErrorLog("finish " + mDownloadManager);
        if (mGeestExAdDialog != null) {
            if (mGeestExAdDialog.isShowing()) {
                mGeestExAdDialog.dismiss();
            }
            mGeestExAdDialog = null;
        }

        if (mDownloadInfo != null) {
            mDownloadManager.remove(mDownloadInfo);
            mDownloadInfo = null;
        }

        if (mDownloadManager != null) {
            mDownloadManager.destroy();
            mDownloadManager = null;
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.showErrorLog("onResume");
        LogUtils.showErrorLog("onResume " + mDownloadManager);
    }

    /**
     * Repeats finish's teardown for the case where the activity is destroyed without finish being
     * called.
     */
    @Override
    protected void onDestroy() {
        LogUtils.showErrorLog("onDes");
        if (mGeestExAdDialog != null) {
            if (mGeestExAdDialog.isShowing()) {
                mGeestExAdDialog.dismiss();
            }
            mGeestExAdDialog = null;
        }

        if (mDownloadInfo != null) {
            mDownloadManager.remove(mDownloadInfo);
            mDownloadInfo = null;
        }

        if (mDownloadManager != null) {
            mDownloadManager.destroy();
            mDownloadManager = null;
        }
        super.onDestroy();
    }

    /**
     * Update dialog shown by startDownAPK. It shows the version and notes, asks for storage
     * permission when the download button is tapped, then runs one download through the activity's
     * mDownloadManager and mDownloadInfo, updating its own progress views from the listener.
     */
    class GeestExADDialog extends Dialog {

        TextView tv_down_title, tv_down_version, tv_down_info, tv_do_down;
        ConstraintLayout down_tip_part, conl_down_part;
        ProgressBar down_progress_other;
        TextView down_text_other, down_tips_start;
        /**
         * Copied from the constructor; url is the browser fallback page and downUrl the package
         * fetched into appPath.
         */
        String title, info, version, url, downUrl, appPath;

        public GeestExADDialog(Context context, String title, String info, String version, String url, String downUrl, String appPath) {
            // setContentView must come before initView because the findViewById calls need the
            // inflated layout, and initData runs after both because it writes the stored strings
            // into those views.
            super(context, R.style.CustomDialog);
            setContentView(R.layout.dialog_pro_layout);
            this.title = title;
            this.info = info;
            this.version = version;
            this.url = url;
            this.downUrl = downUrl;
            this.appPath = appPath;
            initView();
            initData();
            initEvent();
        }


        private void initView() {

            tv_down_title = findViewById(R.id.tv_down_title);
            tv_down_version = findViewById(R.id.tv_down_version);

            down_tip_part = findViewById(R.id.down_tip_part);
            tv_down_info = findViewById(R.id.tv_down_info);

            tv_do_down = findViewById(R.id.tv_do_down);

            conl_down_part = findViewById(R.id.conl_down_part);
            down_tips_start = findViewById(R.id.down_tips_start);
            down_progress_other = findViewById(R.id.down_progress_other);
            down_text_other = findViewById(R.id.down_text_other);

            // Neither outside taps nor back presses close it, so it leaves only through its own
            // dismiss calls.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        private void initData() {
            Window dialogWindow = getWindow();
            WindowManager manager = getWindowManager();
            WindowManager.LayoutParams wl = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // 设置程序显示大小
            Display d = manager.getDefaultDisplay();
            // Both dimensions are 80% of the display width, e.g. a 1080-pixel-wide screen gives an
            // 864 x 864 dialog.
            wl.width = (int) (d.getWidth() * 0.8);
            wl.height = (int) (d.getWidth() * 0.8);
            dialogWindow.setAttributes(wl);

            tv_down_title.setText(title);
            tv_down_version.setText("V " + version);

            // Starts in the notes state, with the tip part visible and the progress bar at 0;
            // startDown swaps this for conl_down_part.
            down_tip_part.setVisibility(View.VISIBLE);
            tv_down_info.setText(info);
            down_tips_start.setText("正在下载更新包，请稍后…");
            down_progress_other.setProgress(0);
        }


        private void initEvent() {
            tv_do_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //做下载、判断权限等
                    downAPK();
                }
            });
        }

        /**
         * Storage permission is required before downloading. If it is missing,
         * PermissionPopCheckUtil asks for it and only agreement proceeds to startDown. Refusal,
         * never-ask or an error close this dialog and fall back to the browser prompt with url.
         */
        private void downAPK() {
            if (CheckPermission.lacksPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                PermissionPopCheckUtil.getInstance().withActivity(SplashActivity.this).withPermissionType(1)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onAgreed() {
                                startDown();
                            }

                            @Override
                            public void onError() {
                                opePermission(url);
                                dismiss();
                            }

                            @Override
                            public void onDeAgreed(List<String> permissionList) {
                                opePermission(url);
                                dismiss();
                            }

                            @Override
                            public void onNeverAsk(List<String> permissionList) {
                                opePermission(url);
                                dismiss();
                            }
                        }).questPermission();
            } else {
                startDown();
            }
        }

        /**
         * Because of the null check on mDownloadManager, a second tap during an active download
         * only switches the views again; a new task starts only after a terminal callback or
         * teardown has cleared the manager.
         */
        private void startDown() {
            down_tip_part.setVisibility(View.GONE);
            conl_down_part.setVisibility(View.VISIBLE);
            if (mDownloadManager == null) {
                File fileOther = new File(appPath);
                // A leftover file at appPath from an earlier attempt is removed so the new
                // download starts from an empty path.
                if (fileOther.exists()) {
                    fileOther.delete();
                }
                mDownloadManager = DownloadService.getDownloadManager(CcooApp.getInstance());
                mDownloadInfo = new DownloadInfo.Builder().setUrl(downUrl)
                        .setPath(appPath)
                        .build();
                mDownloadInfo.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onStart() {
                        LogUtils.showErrorLog("mDown onStart");
                        down_text_other.setText("开始下载");
                    }

                    @Override
                    public void onWaited() {
                        down_progress_other.setProgress(0);
                        down_text_other.setText("正在获取安装包...");
                    }

                    @Override
                    public void onPaused() {
                        LogUtils.showErrorLog("mDown onPaused");
                    }

                    @Override
                    public void onDownloading(long progress, long size) {
                        LogUtils.showErrorLog("onDownloading");
                        LogUtils.showErrorLog("onDownloading " + progress);
                        // The percentage is truncated toward zero, e.g. 1,000,000 of 3,000,000
                        // bytes gives 33.33 and shows 33.
                        int progresss = (int) (Double.valueOf(progress) * 1.0 / Double.valueOf(size) * 1.0 * 100);
                        down_progress_other.setProgress(progresss);
                        down_text_other.setText("已下载:" + progresss + "%    " + formatFileSize(progress) + "/" + formatFileSize(size));
                        down_tip_part.setVisibility(View.GONE);
                        conl_down_part.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRemoved() {
                        LogUtils.showErrorLog("mDown onRemoved");
                        if (mDownloadInfo != null) {
                            mDownloadManager.remove(mDownloadInfo);
                            mDownloadInfo = null;
                        }

                        if (mDownloadManager != null) {
                            mDownloadManager.destroy();
                            mDownloadManager = null;
                        }
                        dismiss();
                        if (!isShowWeb) {
                            finish();
                        }
                    }

                    @Override
                    public void onDownloadSuccess() {
                        if (mDownloadInfo != null) {
                            mDownloadManager.remove(mDownloadInfo);
                            mDownloadInfo = null;
                        }

                        if (mDownloadManager != null) {
                            mDownloadManager.destroy();
                            mDownloadManager = null;
                        }
                        if (hasSameSigner(appPath)) {
                            PublicUtils.installApk(SplashActivity.this, appPath);
                            down_text_other.setText("下载成功");
                        } else {
                            File apkFile = new File(appPath);
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            down_progress_other.setProgress(0);
                            down_text_other.setText("下载失败");
                            opePermission(url);
                            dismiss();
                            return;
                        }
                        dismiss();
                        finish();
                    }

                    @Override
                    public void onDownloadFailed(DownloadException e) {
                        e.printStackTrace();
                        LogUtils.showErrorLog(e.getMessage());
                        if (mDownloadInfo != null) {
                            mDownloadManager.remove(mDownloadInfo);
                            mDownloadInfo = null;
                        }

                        if (mDownloadManager != null) {
                            mDownloadManager.destroy();
                            mDownloadManager = null;
                        }
                        down_progress_other.setProgress(0);
                        down_text_other.setText("下载失败");
                        opePermission(url);
                        dismiss();
                    }
                });
                // The listener is attached before the task is queued, so it receives the start and
                // progress callbacks.
                mDownloadManager.download(mDownloadInfo);
            }

        }
    }

}
