package com.zalteno.ccoocity.ui.commutil.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.message.PushAgent;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.CustomProgressDialog;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.dialog.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Phosms;
import com.zalteno.ccoocity.ui.commutil.tools.QrcodeTools;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyDatePicker;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.login.activity.BandingTelActivity;
import com.zalteno.ccoocity.ui.login.activity.QuickRegisterActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.wxtool.WeiXinWebLoginCallBack;
import com.zalteno.ccoocity.ui.pay.ZFBpayTool;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;
import com.zalteno.ccoocity.ui.web.WebUploadFileUtils;
import com.zalteno.ccoocity.ui.wxpay.WXPayTools;
import com.zalteno.ccoocity.ui.wzxing.CaptureActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:该activity是专门为wap页面加载而写的通用模板
 */
public class BaseWebActivity extends BaseOldActivity {

    /**
     * URI scheme prefix put in front of the number that Phosms parses from a phone link, for the
     * dial intent in shouldOverrideUrlLoading.
     */
    public final static String TEL = "tel:";
    public final static String SMSTO = "smsto:";
    /**
     * Open instances in creation order. onCreate caps the list at 10 by finishing and removing the
     * oldest, onDestroy removes its own entry, and finishAllPage finishes and clears them all.
     * Only the last entry passes isCanReceiveImageData.
     */
    static ArrayList<Activity> cacheStack = new ArrayList<>();
    /**
     * Static handler pointing at one live instance: initHandler sets it on create and onResume
     * sets it again, so it follows the most recently resumed page. onDestroy nulls it only while
     * it still belongs to the instance being destroyed.
     */
    private static Handler mHandler = null;
    public static String needRoloadUrl = null;
    /**
     * Last off-site URL handed to PageTurnUtils.turnUrl. When the very same URL is requested again
     * right after, shouldOverrideUrlLoading loads it inside this WebView instead of handing it off
     * again. finishAllPage resets it.
     */
    private static String lastUrl302;

    /**
     * Returns null while no instance has run initHandler or after the owning instance was
     * destroyed, so callers must check before sending messages.
     */
    public static Handler getHandler() {
        return mHandler;
    }


    protected ImageView btn_back;

    protected ProgressBar progressBar;
    /**
     * Progress bar value read just before each animation; used as the animation's start value.
     */
    protected int currentProgress = 0;
    protected TextView btn_fault;
    protected ImageView btn_more;
    private MyProgressDialog myProgressDialog;
    protected ImageView btn_edit;
    protected TextView tv_title;
    protected RelativeLayout rl_fault;
    protected TextView tv_fault;
    /**
     * Once true, onProgressChanged ignores further progress events. Every in-place load, refresh
     * and reload sets it back to false and zeroes the bar so the next load animates again.
     */
    protected boolean isProgressFinish = false;
    protected RelativeLayout rlaytitle;
    protected String shareTitle = "";
    protected String shareUrl = "";
    protected String shareDesc = "";
    protected String sharePic = "";
    protected X5WebView webView;
    protected String url;
    /**
     * Never assigned in this class; while true, shouldOverrideUrlLoading loads every off-site URL
     * in place before any other check runs.
     */
    protected boolean oldUrlIsAppUrl = false;
    protected String refreshUrl = "";
    /**
     * Shortened browser title, shown in the title bar when no meta title has been received.
     */
    protected String titleStr = "在加载...";
    protected String metaTitle;
    protected String metaDescription;
    /**
     * Set after a successful login so the next getMetaTitle call rewrites the title bar once, even
     * if it already has text.
     */
    private boolean isNeedChangeTitle = false;
    protected boolean isFirstShowTitle = false;
    private ShareDialogTool shareTool;
    protected LinearLayout ll_loading;
    protected LinearLayout ll_fault;
    /**
     * Set by onPageFinished; the more button opens its menu only after this is true.
     */
    protected boolean isFinish = false;
    private DialogCommon xuchuanDialog;
    private CustomProgressDialog customProgressDialog;
    /**
     * 最近一次开始加载的url
     */
    protected String lastRecordUrl = "";
    /**
     * Set when an on-site link is routed to a native page through jumpPage. On return, onResume
     * finishes this page unless shareUrl matches lastRecordUrl.
     */
    protected boolean isAppUrl = false;
    /**
     * Pending file chooser callback from openFileChooser; onActivityResult answers it once and
     * then clears it so a later result cannot reuse it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code for the file chooser; onActivityResult tests for it first.
     */
    private final int FILECHOOSER_RESULTCODE = 1;
    private DialogCommon mDialog;
    private ShowPhotoChoseDialog showPhotoChoseDialog;
    /**
     * Request code that takePhoto passes with the camera intent.
     */
    private int XIANG_JI = 1001;
    private int XIANG_CE = 1000;
    /**
     * Animation loaded in onCreate; it is cancelled each time the progress bar is marked finished.
     */
    protected Animation anim;
    private IWXAPI weixinApi;
    private View close_view;
    private PopupWindow topPopupWindow;
    /**
     * Chrome client: updates titles, drives the progress bar and answers the page's file chooser.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // The raw title becomes the default share title; the shortened copy in titleStr is
            // what the title bar can show.
            shareTitle = title;
            titleStr = utils.getTextSplit(title, 4, 6, 8, "...");
            // The injected function reads the content of the meta tags named apptitle and
            // description (an empty string when a tag is absent) and passes both to getMetaTitle
            // through the "app" interface registered in onCreate.
            view.loadUrl("javascript:"
                    + "function getMetaTitle() {\n" +
                    "\t\t\tvar metas = document.getElementsByTagName(\"meta\");\n" +
                    "\t\t\tvar apptitle = '';\n" +
                    "\t\t\tvar description = '';\n" +
                    "\t\t\tfor(i = 0;i < metas.length; i++){\n" +
                    "\t\t\t\tif (metas[i].getAttribute(\"name\")==\"apptitle\"){\n" +
                    "\t\t\t\t\tapptitle=metas[i].getAttribute(\"content\");\n" +
                    "\t\t\t\t\tbreak;\n" +
                    "\t\t\t\t}\n" +
                    "\t\t\t}\n" +
                    "\t\t\tfor(i = 0;i < metas.length; i++){\n" +
                    "\t\t\t\tif (metas[i].getAttribute(\"name\")==\"description\"){\n" +
                    "\t\t\t\t\tdescription=metas[i].getAttribute(\"content\");\n" +
                    "\t\t\t\t\tbreak;\n" +
                    "\t\t\t\t}\n" +
                    "\t\t\t}\n" +
                    "\t\t\tapp.getMetaTitle(apptitle, description);\n" +
                    "\t\t}"
                    + "getMetaTitle();");
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: with the bar at 40, progress 70 animates 40 to 70 with no end action.
            // Progress 100 with the bar at 70 animates 70 to 100 and the end listener then hides
            // and zeroes the bar. If the bar is already at 100, it is hidden at once.
            if (!isProgressFinish) {
                currentProgress = progressBar.getProgress();
                if (newProgress == 100) {
                    if (currentProgress < newProgress) {
                        progressBar.setVisibility(View.VISIBLE);
                        startProgressAnimation(newProgress, true);
                    } else {
                        isProgressFinish = true;
                        anim.cancel();
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    startProgressAnimation(newProgress, false);
                }
                // From half loaded on, the full-screen loading layout is hidden while the thin bar
                // continues.
                if (newProgress >= 50) {
                    ll_loading.setVisibility(View.GONE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
            // Kept until onActivityResult delivers the chosen file or null.
            mUploadMessage = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // The chooser only offers images, whatever acceptType the page asked for.
            i.setType("image/*");
            BaseWebActivity.this.startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), FILECHOOSER_RESULTCODE);
        }
    };


    private Handler myHandler;

    private void initHandler() {
        // Message codes: 0 runs share(0) in the page, 1 runs sharePlatform with arg1 as its
        // number, 2 runs share(2), and 3 closes all web pages. Any other code does nothing, and
        // exceptions are only printed.
        mHandler = myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case 0:
                            webView.loadUrl("javascript:share(0);");
                            break;
                        case 1:
                            webView.loadUrl("javascript:sharePlatform(" + msg.arg1 + ");");
                            break;
                        case 2:
                            webView.loadUrl("javascript:share(2);");
                            break;
                        case 3:
                            closeWindow();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    protected void showUploadDialog() {
        // One dialog per activity, created on first use; showing it only when hidden keeps
        // repeated calls from stacking dialogs.
        if (customProgressDialog == null) {
            customProgressDialog = new CustomProgressDialog(this);
        }
        if (!customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    /**
     * Returns true only when a showing dialog was actually dismissed. The back button and back key
     * use that result to cancel the upload queue instead of navigating.
     */
    protected boolean uploadDialogDismiss() {
        try {
            if (customProgressDialog != null && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so the @Subscribe methods receive events; onDestroy
        // unregisters last.
        EventBus.getDefault().register(this);
        // Example: with 10 instances open, creating an 11th finishes and removes index 0, leaving
        // 9, and then this one is added to make 10.
        if (cacheStack.size() >= 10) {
            Activity act = cacheStack.get(0);
            if (act != null) {
                act.finish();
            }
            cacheStack.remove(0);
        }
        try {
            cacheStack.add(this);
        } catch (Exception e) {
        }
        PushAgent.getInstance(this).onAppStart();
        // Creating the handler here makes getHandler point at this instance from creation on.
        initHandler();
        setContentView(R.layout.activity_web);

        rlaytitle = (RelativeLayout) findViewById(R.id.titlebar);
        webView = (X5WebView) findViewById(R.id.webview);
        // JavaScript must be on for the injected meta script and every javascript: callback this
        // class sends.
        webView.getSettings().setJavaScriptEnabled(true);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        close_view = findViewById(R.id.close_view);
        btn_edit = (ImageView) findViewById(R.id.btn_edit);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setBackgroundResource(R.drawable.ccoo_detail_more_btn);
        btn_more.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_fault = (RelativeLayout) findViewById(R.id.rl_fault);
        tv_fault = (TextView) findViewById(R.id.tv_fault);
        btn_fault = (TextView) findViewById(R.id.btn_city);
        progressBar = (ProgressBar) findViewById(R.id.probar);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_loading.setVisibility(View.VISIBLE);
        ll_fault = (LinearLayout) findViewById(R.id.ll_fault);
        shareTool = new ShareDialogTool(this, this, 248, 0);
        btn_edit.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);
        close_view.setOnClickListener(this);
        btn_fault.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        anim = AnimationUtils.loadAnimation(this, R.anim.btn_refresh);
        // Both clients and the "app" interface must be set before any URL is loaded so the first
        // navigation and title are handled. The interface exposes every @JavascriptInterface
        // method here, including the getMetaTitle and refresh calls made by page script.
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptInterface(this, "app");
    }

    /**
     * Animates the bar's "progress" property from currentProgress to newProgress over 300 ms,
     * slowing toward the end. With isAddListener, the end of the animation marks loading finished,
     * stops anim, zeroes the bar and hides it.
     */
    private void startProgressAnimation(int newProgress, final boolean isAddListener) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the final step to 100 passes true; intermediate steps leave the bar
                // visible.
                if (isAddListener) {
                    isProgressFinish = true;
                    anim.cancel();
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes: 1 is the file chooser, 0 the quick register screen, 100 the login screen,
        // and any other code with a non-zero result goes to the share tool.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled chooser or one with no data still answers with null, so the page's file
            // input completes.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == 0) {
            // Result 2016 from the register screen opens the page for the ids "0,0,0,0" with isSq
            // "1" and then closes every web page.
            if (resultCode == 2016) {
                PageTurnUtils.turnPage("0,0,0,0", "1", "", "", BaseWebActivity.this);
                finishAllPage();
            }
        } else if (requestCode == 100) {
            // Only result 101 counts as a successful login here.
            int RESULT_FIRST_USER = 101;
            if (resultCode == RESULT_FIRST_USER) {
                isNeedChangeTitle = true;
                //登陆成功
                if (TextUtils.isEmpty(needRoloadUrl)) {
                    webView.reload();
                } else {
                    if (!needRoloadUrl.startsWith("http")) {
                        needRoloadUrl = "http://" + PublicUtils.getWapSqUrl() + needRoloadUrl;
                    }
                    webView.loadUrl(needRoloadUrl);
                }
                needRoloadUrl = null;
            } else {
                // A failed or cancelled login closes this page, unless loadReloadUrl has already
                // loaded a target page here.
                if (!isNotFinishPage) {
                    finish();
                }
            }
        } else {
            // Results carrying request code 0 or result code 0 are dropped instead of reaching the
            // share tool.
            if (requestCode != 0
                    && resultCode != 0
                    && shareTool != null) {
                shareTool.shareCallBack(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Set by loadReloadUrl so that a non-success login result no longer finishes this page.
     */
    private boolean isNotFinishPage = false;

    /**
     * Loads and consumes a pending post-login URL, putting the wap site prefix on relative paths.
     * It does nothing when no URL is pending or the WebView is not yet created.
     */
    public void loadReloadUrl() {
        if (!TextUtils.isEmpty(needRoloadUrl)) {
            if (webView != null) {
                if (!needRoloadUrl.startsWith("http")) {
                    needRoloadUrl = "http://" + PublicUtils.getWapSqUrl() + needRoloadUrl;
                }
                isNotFinishPage = true;
                webView.loadUrl(needRoloadUrl);
                needRoloadUrl = null;
            }
        }
    }


    /**
     * Cleared when a login link carries reurl. After that, back finishes the page instead of
     * walking the WebView history, and onPause no longer finishes it on an empty title.
     */
    protected boolean isNeedFinish = true;
    /**
     * View client: decides what every navigation does and records page start and finish.
     */
    private WebViewClient client = new WebViewClient() {

        @Override
        public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
            super.onReceivedError(webView, errorCode, s, s1);
            // Load errors are only logged; no error page is shown from here.
            LogUtils.showErrorLog(getClass(), "---onReceivedError---" + "errorCode:" + errorCode + "  s:" + s + "  s1:" + s1);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // Recorded URL is compared with shareUrl in onResume to decide whether a page left for
            // a native screen should stay open.
            lastRecordUrl = s;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Enables the more menu; it stays true for later loads on this page.
            isFinish = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {

                LogUtils.showErrorLog(getClass(), "url=:" + url);
                if (!isIntercept(url) && oldUrlIsAppUrl) {
                    // Resetting the flag and bar lets onProgressChanged animate the new load from
                    // zero.
                    isProgressFinish = false;
                    progressBar.setProgress(0);
                    view.loadUrl(url);
                    mCurrentUrl = url;
                    return true;
                }
                if (url.contains("ccoo://")) {
                    //处理原生平台的方法跳转
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    jumpDeal(url);
                } else if (isIntercept(url)) {
                    //站内链接
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (url.contains("/login/?") || url.contains("/login?")) {
                        if (url.contains("login/?reurl=")) {
                            String[] split = url.split("login/\\?reurl=");
                            needRoloadUrl = split.length > 1 ? split[1] : null;
                            isNeedFinish = false;
                        } else if (url.contains("login?reurl=")) {
                            String[] split = url.split("login\\?reurl=");
                            needRoloadUrl = split.length > 1 ? split[1] : null;
                            isNeedFinish = false;
                        } else {
                            needRoloadUrl = null;
                        }
                        // An absolute reurl outside the site is dropped, so after login the
                        // current page only reloads.
                        if (needRoloadUrl != null && needRoloadUrl.startsWith("http") && !isIntercept(needRoloadUrl)) {
                            needRoloadUrl = null;
                        }
                        //跳到登录页面
                        Intent intent = new Intent(BaseWebActivity.this, UsernameLoginActivity.class);
                        // The login screen reports back with request code 100 while the login URL
                        // itself also loads in this WebView.
                        startActivityForResult(intent, 100);
                        view.loadUrl(url);
                        mCurrentUrl = url;
                    } else if (url.equals("http://" + PublicUtils.getWapSqUrl() + "/choujiang.aspx")
                            || url.equals("http://" + PublicUtils.getWapSqUrl() + "/choujiang.aspx")
                            || url.equals("http://" + PublicUtils.getWapSqUrl() + "choujiang.aspx")
                            || url.equals("http://" + PublicUtils.getWapSqUrl() + "choujiang.aspx")) {
                        // This page loads in place with a fresh progress animation instead of
                        // being routed natively.
                        progressBar.setProgress(0);
                        isProgressFinish = false;
                        view.loadUrl(url);

                        mCurrentUrl = url;
                    } else {
                        // Any other on-site link is marked as routed natively, so onResume can
                        // close this page when the user comes back.
                        isAppUrl = true;
                        jumpPage(url, view);
                    }
                } else {//站外链接
                    // The off-site URL is stored in the url field before it is handled.
                    BaseWebActivity.this.url = url;
                    Intent intent = new Intent();
                    Phosms.Contact contact = Phosms.parse(url);
                    if (contact != null) {
                        switch (contact) {
                            case PHONE:
                                String number = contact.getContent();
                                // ACTION_DIAL only fills in the dialer; the user still places the
                                // call.
                                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(TEL + number));
                                startActivity(intent);
                                break;
                            case SMS:
                                String number1 = contact.getContent();
                                // SMS links open the messaging app addressed to the parsed number.
                                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(SMSTO + number1));
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Example: handing off A and then getting A again loads A here on the
                        // second request; A, then B, then A hands off all three, because each new
                        // URL replaces lastUrl302.
                        if (!TextUtils.isEmpty(lastUrl302)) {
                            if (lastUrl302.equals(url)) {
                                view.loadUrl(url);
                                mCurrentUrl = url;
                                return true;
                            } else {
                                lastUrl302 = url;
                            }
                        } else {
                            lastUrl302 = url;
                        }
                        PageTurnUtils.turnUrl(BaseWebActivity.this, url, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpAuthHandlerhost, String host, String realm) {
            // Every HTTP auth challenge is cancelled, so no credentials are ever supplied to a
            // site.
            httpAuthHandlerhost.cancel();
        }

    };

    /**
     * 判断url是否为站内链接
     */
    public boolean isIntercept(String weburl) {
        // Returns true when weburl contains any entry of the semicolon-separated old site URL
        // list. Example: the list "a.com;b.com" matches any URL containing either text. When the
        // saved list is empty it is rebuilt from the current city's info, with the current city
        // object as a last source; with no list at all the result is false.
        String sqOldUrls = PublicUtils.getWapSqOldUrl();
        LogUtils.showErrorLog(getClass(), "sqOldUrls=:" + sqOldUrls);
        if (TextUtils.isEmpty(sqOldUrls)) {
            try {
                String cityInfo = PublicUtils.matchCityInfo(PublicUtils.getCityId());
                JSONObject jObject = new JSONObject(cityInfo);
                String wapSqUrl = jObject.optString("wapSqUrl", "");
                String savedOldUrls = jObject.optString("wapSqOldUrl", "");
                // The wap site URL is saved only when none is stored yet, while the old URL list
                // is always overwritten.
                if (TextUtils.isEmpty(PublicUtils.getWapSqUrl())) {
                    PublicUtils.saveWapSqUrl(wapSqUrl);
                }
                PublicUtils.saveWapSqOldUrl(savedOldUrls);
                sqOldUrls = savedOldUrls;
                // Cookies are written again after the site settings are refreshed.
                CcooCookieTools.writeCookie();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(sqOldUrls)) {
            if (CcooApp.getInstance().getCurrentCity() != null) {
                sqOldUrls = CcooApp.getInstance().getCurrentCity().getWapSqOldUrl();
            }
        }
        if (!TextUtils.isEmpty(sqOldUrls)) {
            // Matching is a plain substring test, so an entry also matches inside query strings or
            // longer host names.
            String[] oldUrls = sqOldUrls.split(";");
            for (int i = 0; i < oldUrls.length; i++) {
                if (weburl.contains(oldUrls[i])) {
                    LogUtils.showErrorLog(getClass(), "isIntercept true");
                    return true;
                }
            }
        }
        LogUtils.showErrorLog(getClass(), "isIntercept false");
        return false;
    }

    /**
     * js调用原生平台的跳转
     *
     * @param url
     */
    private void jumpDeal(String url) {
        url = url.replace("ccoo://", "");
        String[] webUrl = url.split("\\?");
        switch (webUrl[0]) {
            case "closeWindow":
                //关闭窗口
                finishAllPage();
                break;
            case "refresh":
                //刷新整个页面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.showErrorLog(getClass(), "---refreshUrl---" + refreshUrl);
                        isProgressFinish = false;
                        progressBar.setProgress(0);
                        webView.loadUrl(refreshUrl);
                    }
                });
                break;
            case "jumpLink":
                //页面跳转
                String oldUrl = url.split("&url=")[1];
                String ccooUrl = webUrl[1];

                String[] ccooUrlParams = ccooUrl.split("&");
                String ids = "";
                String isSq = "";
                for (String param : ccooUrlParams) {
                    String[] info = param.split("=");
                    switch (info[0]) {
                        case "type":
                            isSq = info[1];
                            break;
                        case "ids":
                            ids = info[1];
                            break;
                    }
                }
                PageTurnUtils.turnPage(ids, isSq, oldUrl, "", BaseWebActivity.this);
                break;
            case "scan":
                //进入扫一扫
                permissionCamera(findViewById(R.id.fl_parent_pp_base));
                break;
            case "getLocation":
                //定位
                webView.loadUrl("javascript:getLocationBack('" + CcooApp.lat + "', '" + CcooApp.lon + "', '" + CcooApp.address + "');");
                break;
            case "date":
                //点击出现日期控件
                String defaultTime = "";
                String startTime = "";
                String endTime = "";
                int type = 0;
                // type must be numeric; a non-numeric value throws, and the catch in
                // shouldOverrideUrlLoading swallows it.
                String[] dateInfo = webUrl[1].split("&");
                for (String info : dateInfo) {
                    String[] dateInfoPar = info.split("=");
                    switch (dateInfoPar[0]) {
                        case "starttime":
                            startTime = dateInfoPar[1];
                            break;
                        case "endtime":
                            endTime = dateInfoPar[1];
                            break;
                        case "defaulttime":
                            defaultTime = dateInfoPar[1];
                            break;
                        case "type":
                            type = Integer.parseInt(dateInfoPar[1]);
                            break;
                    }
                }
                showDatePickerDialog(type, defaultTime, startTime, endTime);
                break;
            case "chooseImage":
                //js上传图片
                dateInfo = webUrl[1].split("&");
                String count = "9";
                String photoType = "2";
                for (String info : dateInfo) {
                    String[] dateInfoPar = info.split("=");
                    switch (dateInfoPar[0]) {
                        case "serverPath":
                            serverPath = dateInfoPar[1];
                            break;
                        case "type":
                            photoType = dateInfoPar[1];
                            break;
                        case "count":
                            count = dateInfoPar[1];
                            break;
                    }
                }
                int countInt = Integer.parseInt(!TextUtils.isEmpty(count) ? count : "9");
                if (countInt > 9) {
                    countInt = 9;
                }
                if (countInt < 0) {
                    countInt = 0;
                }
                // type "1" offers camera or gallery after a storage check; any other type goes
                // straight to the gallery picker.
                if (photoType.equals("1")) {
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {//判断SD卡是否存在
                        CustomToast.showToast(BaseWebActivity.this, "SD卡不存在");
                        // Returning here leaves jumpDeal with no picker shown.
                        return;
                    }
                    showChoosePhoto(countInt);
                } else {
                    openPhoto(countInt);
                }
                break;
            case "onShare":
                // Unmatched keys keep the previous share values, so a command that sets only the
                // title reuses the earlier link and picture.
                dateInfo = webUrl[1].split("&");
                for (String info : dateInfo) {
                    String[] dateInfoPar = info.split("=");
                    switch (dateInfoPar[0]) {
                        case "imgUrl":
                            sharePic = dateInfoPar[1];
                            break;
                        case "title":
                            shareTitle = dateInfoPar[1];
                            break;
                        case "link":
                            shareUrl = dateInfoPar[1];
                            break;
                        case "desc":
                            shareDesc = dateInfoPar[1];
                            break;
                    }
                }
                // Falls back to the meta description when the page sent no description, then opens
                // the share dialog on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(shareDesc)
                                && !TextUtils.isEmpty(metaDescription)) {
                            shareDesc = metaDescription;
                        }
                        shareTool.show(shareTitle, shareUrl, sharePic, shareDesc);
                    }
                });
                break;
            case "tips":
                dateInfo = webUrl[1].split("&");
                String con = "";
                for (String info : dateInfo) {
                    String[] dateInfoPar = info.split("=");
                    switch (dateInfoPar[0]) {
                        case "content":
                            con = dateInfoPar[1];
                            break;
                    }
                }
                if (!TextUtils.isEmpty(con)) {
                    // The toast uses the application context; an empty content shows nothing.
                    CustomToast.showToast(CcooApp.getInstance(), con);
                }
                break;
            case "Dialog":
                dateInfo = webUrl[1].split("&");
                String dialogMsg = "";
                for (String info : dateInfo) {
                    String[] dateInfoPar = info.split("=");
                    switch (dateInfoPar[0]) {
                        case "msg":
                            dialogMsg = dateInfoPar[1];
                            break;
                    }
                }
                // The page gets tankuang(1) or tankuang(0) back when the dialog closes.
                showDialogInfo(dialogMsg);
                break;
        }
    }

    @Override
    protected void cameraPermissionCallback() {
        // Runs only after the camera permission requested by scan is granted.
        super.cameraPermissionCallback();
        Intent it = new Intent(BaseWebActivity.this, CaptureActivity.class);
        startActivity(it);
    }

    private void openPhoto(int count) {
        // Opens the gallery picker with mode 1; the picked media comes back through the EventBus
        // subscribers.
        TukuDetailActivity.jump(activity, count, 1);
    }

    /**
     * Upload queue shared by the subscribers and WebUploadFileUtils. It is always refilled in
     * place rather than replaced, because the uploader is built with this list object on the first
     * upload.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> uploadFiles = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean bean) {
        if (bean == null) {
            return;
        }
        if (!isCanReceiveImageData()) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getVideoPath())
                && !TextUtils.isEmpty(bean.getVideoImagePath())) {
            //如果文件不存在
            if (!new File(bean.getVideoPath()).exists()) {
                return;
            }
            MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
            /**
             * 视频
             */
            entity.setPath(bean.getVideoPath());
            entity.setVideoImagePath(bean.getVideoImagePath());
            entity.setVideo(true);
            // Type 0 marks an item not yet uploaded; the finish callback counts only type 1 as a
            // success.
            entity.setType(0);
            entity.setProgress(0);
            entity.setVideoSize(bean.getSize());
            entity.setVideoScale(bean.getImageWidth() + "," + bean.getImageHeight());
            entity.setVideoTime(bean.getDuration());

            uploadFiles.clear();
            uploadFiles.add(entity);
            uploadFiles();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity bean) {
        if (bean == null) {
            return;
        }
        if (!isCanReceiveImageData()) {
            return;
        }
        MutiMediaUploadView.MutiMediaEntity entity = null;
        // The queue is cleared before the file check, so a missing video leaves the queue empty
        // and starts no upload.
        uploadFiles.clear();
        if (bean.isVideo()) {
            File file = new File(bean.getVideoPath());
            //如果文件不存在
            if (!file.exists()) {
                return;
            }
            entity = new MutiMediaUploadView.MutiMediaEntity();
            /**
             * 视频
             */
            entity.setPath(bean.getVideoPath());
            entity.setVideoImagePath(bean.getImagePath());
            entity.setVideo(true);
            entity.setType(0);
            entity.setProgress(0);
            // A captured video has no measured scale or duration, so "0,0" and "0" are sent with
            // its byte length.
            entity.setVideoSize("" + file.length());
            entity.setVideoScale("0,0");
            entity.setVideoTime("0");
            uploadFiles.add(entity);
        } else {
            entity = new MutiMediaUploadView.MutiMediaEntity();
            entity.setVideo(false);
            entity.setPath(bean.getImagePath());
            entity.setType(0);
            entity.setProgress(0);
            uploadFiles.add(entity);
        }
        uploadFiles();
    }
    /**
     * "openAppMedia" makes each uploaded item return as JSON to appPushMediaDataToWeb; any other
     * value returns the plain URL to chooseImageCallBack. It is reset only after a run with no
     * failures.
     */
    private String webPageUploadType = "";
    protected boolean isJsPhotoType = false;
    protected int allowPhotosNum = 9;
    protected int type_ = 0;
    @JavascriptInterface
    public void openAppMedia(int maxCount, int mediaModel,String serverPath) {
        this.serverPath = serverPath;
        webPageUploadType = "openAppMedia";
        TukuDetailActivity.jump(activity, maxCount, mediaModel);
    }
    private boolean isCanReceiveImageData() {
        // Example: with stack [A, B], only B accepts media events. An instance missing from an
        // empty stack also passes, because -1 equals 0 - 1.
        int index = cacheStack.indexOf(this);
        if (index == (cacheStack.size() - 1)) {
            return true;
        } else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> uploadFiles) {
        if (uploadFiles == null || uploadFiles.size() <= 0) {
            return;
        }
        if (!isCanReceiveImageData()) {
            return;
        }
        this.uploadFiles.clear();
        this.uploadFiles.addAll(uploadFiles);
        uploadFiles();
    }

    private WebUploadFileUtils webUploadFileUtils;

    private void uploadFiles() {
        // The uploader and its callbacks are built once per activity; each call, including a retry
        // from the fail dialog, resets the directory from serverPath and starts again.
        showUploadDialog();
        if (webUploadFileUtils == null) {
            webUploadFileUtils = new WebUploadFileUtils(activity, uploadFiles, new WebUploadFileUtils.Callback() {
                @Override
                public void finish() {
                    uploadDialogDismiss();
                    // Example: three items with two of type 1 give 2 successes and 1 failure,
                    // which opens the retry dialog; zero failures clears the queue and the
                    // callback style.
                    int failNum = 0;
                    int succNum = 0;
                    for (MutiMediaUploadView.MutiMediaEntity mediaEntity :
                            uploadFiles) {
                        if (mediaEntity.getType() == 1) {
                            succNum++;
                        } else {
                            failNum++;
                        }
                    }
                    if (failNum > 0) {
                        showUploadFailDialog(succNum, failNum);
                    } else {
                        webPageUploadType = "";
                        uploadFiles.clear();
                    }
                }

                @Override
                public void successOne(MutiMediaUploadView.MutiMediaEntity entity) {
                    /**
                     * 回调给webView
                     */
                    if (webPageUploadType.equals("openAppMedia")) {
                        JSONObject object = new JSONObject();
                        try {
                            if (entity.isVideo()) {
                                object.put("type", 1);
                                object.put("videoUrl", entity.getUrl());
                                object.put("imgUrl", entity.getVideoImageUrl());
                                object.put("videoSize", entity.getVideoSize());
                                object.put("videoScale", entity.getVideoScale());
                                object.put("videoTime", entity.getVideoTime());
                            } else {
                                object.put("type", 0);
                                object.put("imgUrl", entity.getUrl());
                            }
                            webView.loadUrl("javascript:appPushMediaDataToWeb('" + object.toString() + "')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String url = entity.getUrl();
                        webView.loadUrl("javascript:chooseImageCallBack('" + url + "')");
                    }
                }
            });
        }
        webUploadFileUtils.setUploadDir(serverPath);
        webUploadFileUtils.startUpload();
    }

    /**
     * Shows the success and failure counts. The ok callback runs the upload again on the same
     * queue, and cancel clears the queue so nothing more is sent.
     */
    private void showUploadFailDialog(int succ, int fail) {
        String tipContent = String.format("抱歉！上传成功%s，还有%s未上传", succ, fail);
        DialogCommon dialogCommon = new DialogCommon(this, "", tipContent, "完成", "续传", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog d) {
                d.dismiss();
                uploadFiles();
            }

            @Override
            public void cancel(Dialog d) {
                d.dismiss();

                // 用户选择不再上传，清除所有正在上传的任务
                uploadFiles.clear();
            }
        });
        dialogCommon.show();
    }

    /**
     * Timestamp base name of the last photo the camera was asked to take.
     */
    String imageName = "";

    protected void takePhoto() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // The name is built from the current time to the second (kk is the 1 to 24 hour), and it
        // is also stored in CcooApp.imagePath, even when the storage check below stops the
        // capture.
        CcooApp.imagePath = imageName = DateFormat.format(
                "yyyyMMddkkmmss", new Date()).toString();
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {//判断SD卡是否存在
            CustomToast.showToast(BaseWebActivity.this, "SD卡不存在");
            return;
        }

        // DCIM/Camera is created when missing so the camera can write the file there.
        File dirdir = new File(Environment.getExternalStorageDirectory().getPath()
                + File.separator + "DCIM/Camera");
        if (!dirdir.exists()) {
            dirdir.mkdirs();
        }
        // The camera writes its result to DCIM/Camera/<imageName>.jpg on external storage.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                Environment.getExternalStorageDirectory().getPath()
                        + File.separator + "DCIM/Camera", imageName + ".jpg")));
        startActivityForResult(openCameraIntent, XIANG_JI);
    }

    private void jumpPage(String url, WebView wv) {
        // The site root opens the page for "0,0,0,0" and closes every web page; the phone register
        // page opens QuickRegisterActivity with request code 0, whose 2016 result onActivityResult
        // handles.
        if (url.equals("http://" + PublicUtils.getWapSqUrl() + "/")) {
            PageTurnUtils.turnPage("0,0,0,0", "1", url, "", BaseWebActivity.this);
            finishAllPage();
        } else if (url.equals("http://" + PublicUtils.getWapSqUrl() + "/reg/phonereg.aspx")) {
            startActivityForResult(new Intent(BaseWebActivity.this, QuickRegisterActivity.class), 0);
        } else {
            // A link carrying four ids opens its native page; links without ids go to
            // PageTurnUtils.turnUrl.
            String ids = PublicUtils.getFourIds(url);
            if (TextUtils.isEmpty(ids)) {
                PageTurnUtils.turnUrl(BaseWebActivity.this, url, "");
            } else {
                PageTurnUtils.turnPage(ids, "1", url, "", BaseWebActivity.this);
            }
        }
    }

    private void finishAllPage() {
        // Finishes from newest to oldest, this instance included, then clears the list;
        // onDestroy's later remove calls then find nothing.
        lastUrl302 = null;
        for (int i = cacheStack.size() - 1; i >= 0; i--) {
            cacheStack.get(i).finish();
        }
        cacheStack.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An empty title bar when leaving means no title was set yet; the page then closes unless
        // a login redirect cleared isNeedFinish.
        if (tv_title.getText().toString().trim().equals("")) {
            if (isNeedFinish) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming makes this instance the target of getHandler again.
        mHandler = myHandler;
        LogUtils.showErrorLog(getClass(), "---onResume---shareUrl=" + shareUrl + "   lastRecordUrl=" + lastRecordUrl);
        if (isAppUrl) {
            // A page that routed a link natively closes on return, unless the last started URL is
            // the current share URL.
            if (!shareUrl.equals(lastRecordUrl)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // This page leaves the stack first so the top-of-stack check passes to the next instance.
        cacheStack.remove(this);
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        if (myHandler != null){
            myHandler.removeCallbacksAndMessages(null);
        }
        // The static handler is cleared only when it is still this page's, so a newer page keeps
        // its handler.
        if (mHandler == myHandler){
            mHandler = null;
        }
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, and EventBus is released last.
        if (webView != null) {
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    protected void cancelTask() {
        // Empties the queue; a later retry or finish callback then sees no items.
        uploadFiles.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                // The menu opens only after the first page finishes loading; before that a toast
                // asks the user to wait.
                if (isFinish) {
                    showPop();
                } else {
                    CustomToast.showToast(this, "未加载完成 请稍后");
                }
                break;
            case R.id.btn_back:
                // Back first closes a running upload dialog and empties the queue. After a login
                // redirect it finishes the page; otherwise it walks WebView history and finishes
                // when there is none.
                if (uploadDialogDismiss()) {
                    cancelTask();
                } else {
                    if (!isNeedFinish) {
                        finish();
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                }
                break;
            case R.id.close_view:
                // The close button closes every web page in the stack, not just this one.
                finishAllPage();
                break;
        }
    }

    /**
     * 按返回键 返回上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's down event, in the same order as the on-screen back button,
        // and consumes it by returning true.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (uploadDialogDismiss()) {
                cancelTask();
            } else {
                if (!isNeedFinish) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 展示菜单选项
     */
    private void showPop() {
        // Builds a new 140 dp popup with home, refresh and share items on every call. The new
        // window is not yet showing, so it drops down under btn_more, 1 pixel lower.
        View content = LayoutInflater.from(this).inflate(R.layout.web_pop, null);
        View home_layout = content.findViewById(R.id.home_layout);
        View refresh_layout = content.findViewById(R.id.refresh_layout);
        View share_layout = content.findViewById(R.id.share_layout);

        home_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                topPopupWindow.dismiss();
                // Home opens the main screen without its welcome page and with CLEAR_TOP, then
                // closes every web page.
                final Intent intent = new Intent(BaseWebActivity.this, MainCcooActivity.class);
                // 进入主页免欢迎页面
                intent.putExtra("welcomeFlag", false);
                // 防止栈顶有已存在的主页面实例而仅仅就是将它位于栈顶
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finishAllPage();
            }

        });
        refresh_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refresh resets the progress state so the reload animates from zero.
                isProgressFinish = false;
                progressBar.setProgress(0);
                webView.reload();
                topPopupWindow.dismiss();
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Share only marks a request as pending and asks the page for its body HTML;
                // getBodyHtmlFromAndroid opens the dialog.
                isSharePending = true;
                getShareDataInfo();
                topPopupWindow.dismiss();
            }
        });
        topPopupWindow = new PopupWindow(content, PublicUtils.dip2px(140.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        topPopupWindow.setOutsideTouchable(true);
        topPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        topPopupWindow.setFocusable(true);
        topPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        if (!topPopupWindow.isShowing()) {
            topPopupWindow.showAsDropDown(btn_more, 0, 1);
        } else {
            topPopupWindow.dismiss();
        }
    }

    /**
     * 调用分享方法
     *
     * @param title
     * @param desc
     * @param link
     * @param imageUrl
     */
    @JavascriptInterface
    public void onShare(String title, String desc, String link, String imageUrl) {
        // Called from page script on the bridge thread. The values are stored first and the dialog
        // opens on the UI thread, with the meta description as fallback.
        shareTitle = title;
        shareDesc = desc;
        sharePic = imageUrl;
        shareUrl = link;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(shareDesc) && !TextUtils.isEmpty(metaDescription)) {
                    shareDesc = metaDescription;
                }

                shareTool.show(shareTitle, shareUrl, sharePic, shareDesc);
            }
        });
    }

    /**
     * 刷新当前页面
     */
    @JavascriptInterface
    public void refresh() {
        // Reloads refreshUrl rather than the current page; the generated error page's refresh link
        // calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.showErrorLog(getClass(), "---refreshUrl---" + refreshUrl);
                isProgressFinish = false;
                progressBar.setProgress(0);
                webView.loadUrl(refreshUrl);
            }
        });
    }

    @JavascriptInterface
    public void tips(final String content) {
        if (!TextUtils.isEmpty(content)) {
            CustomToast.showToast(this, content);
        }
    }
    @JavascriptInterface
    public void toBindTel() {
        // Opens phone binding on its own, marked by the boolean extra.
        Intent intent = new Intent(activity,BandingTelActivity.class);
        intent.putExtra("DAN_DU_BANG_DING",true);
        activity.startActivity(intent);
    }

    /**
     * 关闭当前网页
     */
    @JavascriptInterface
    public void closeWindow() {
        // Closes every web page in the stack; closePage closes only this one.
        finishAllPage();
    }

    @JavascriptInterface
    public void closePage() {
        finish();
    }
    @JavascriptInterface
    public void scan(){
        permissionCamera(findViewById(R.id.fl_parent_pp_base));
    }

    @JavascriptInterface
    public void Dialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialogInfo(msg);
            }
        });
    }

    @JavascriptInterface
    public void getLocation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getLocationBack('" + CcooApp.lat + "', '" + CcooApp.lon + "', '" + CcooApp.address + "');");
            }
        });
    }

    @JavascriptInterface
    public void date(final int type, final String defaultTime, final String startTime, final String endTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDatePickerDialog(type, defaultTime, startTime, endTime);
            }
        });
    }

    @JavascriptInterface
    public void jumpLink(String url, String ids, String isSq) {
        PageTurnUtils.turnPage(ids, isSq, url, "", BaseWebActivity.this);
    }

    /**
     * 接收页面meta中的标题和描述
     */
    @JavascriptInterface
    public void getMetaTitle(String title, String description) {
        // Called by the injected meta script after each title. The description is always kept, but
        // the title bar changes only when it is empty, shows one of the error titles, or a login
        // forced it. An empty meta title keeps the earlier metaTitle, and when none exists
        // titleStr is shown.
        LogUtils.showErrorLog(getClass(), "---getMetaTitle---" + title + "  titleStr=" + titleStr);
        metaDescription = description;
        if (tv_title.getText().toString().equals("") || tv_title.getText().toString().equals("404")
                || tv_title.getText().toString().equals("404错误") || tv_title.getText().toString().equals("网络无法连接")
                || isNeedChangeTitle) {
            isNeedChangeTitle = false;
            if (!TextUtils.isEmpty(title)) {
                metaTitle = utils.getTextSplit(title, 4, 6, 8, "...");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(metaTitle)) {
                        tv_title.setText(titleStr);
                    } else {
                        tv_title.setText(metaTitle);
                    }
                }
            });
        }
    }

    /**
     * A single dialog is reused and only its message changes on later calls. Confirming sends
     * tankuang(1) to the page and cancelling sends tankuang(0).
     */
    private void showDialogInfo(String content) {
        if (mDialog == null) {
            mDialog = new DialogCommon(BaseWebActivity.this, "操作提示", content, "取消", "确定", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    webView.loadUrl("javascript:tankuang(1);");
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                    webView.loadUrl("javascript:tankuang(0);");
                }
            });
            mDialog.setLeftBold();
        } else {
            mDialog.setMsg(content);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private MyDatePicker myDatePicker = null;

    /**
     * A new picker is built unless one is already showing, so a visible picker keeps its settings.
     * An empty default time falls back to a fixed date string, and tag passes the page's type
     * through.
     */
    private void showDatePickerDialog(int tag, String defaultTime, String startTime, String endTime) {
        if (myDatePicker == null || !myDatePicker.isShowing()) {
            myDatePicker = new MyDatePicker(BaseWebActivity.this, tag, TextUtils.isEmpty(defaultTime) ? "2016-05-03" : defaultTime);
            myDatePicker.setMyPickerListener(new MyDatePicker.MyPickerListener() {
                @Override
                public void callBack(String result) {
                    webView.loadUrl("javascript:dateCallBack('" + result + "');");
                }
            });
        }
        if (!myDatePicker.isShowing()) {
            myDatePicker.show();
        }
    }

    /**
     * Builds an inline error page. With a network connection it shows errorCode; without one it
     * shows the net_not_open text. Its refresh link calls app.refresh through the bridge.
     */
    private String getErrorHtml(int errorCode) {
        String errrrrrrrorHtml = PublicUtils.isNetworkAvailable(this) ?
                "<!DOCTYPE html>" +
                        "<html>" +
                        "<head lang=\"en\">" +
                        "<meta charset=\"utf-8\">" +
                        "<meta http-equiv=\"Cache-Control\" content=\"no-cache\" />" +
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\" />" +
                        "<meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" />" +
                        "<meta content=\"yes\" name=\"apple-mobile-web-app-capable\" />" +
                        "<title>网络无法连接</title>" +
                        "<style type=\"text/css\">" +
                        "*{padding:0;margin:0;}" +
                        "html,body{height:100%;}" +
                        "body{background:#ebebeb;text-align: center;}" +
                        "section.wrap{height:100%;background:url(\"images/error-bg.jpg\") no-repeat center 100px;" +
                        "background-size:100%;}" +
                        "section.wrap p{font-size:16px;color:#999;}" +
                        "section.wrap p span{color:#09f;text-decoration: underline;margin:0 5px;}" +
                        "h3{padding-top:62%;margin-bottom:100px;font-size:14px;color:#999;}" +
                        "h3 em{font-style: normal;}" +
                        "@media screen and (min-width:375px) {" +
                        "h3{padding-top:58%;margin-bottom:120px;}" +
                        "}" +
                        "@media screen and (min-width:414px) {" +
                        "h3{padding-top:55%;margin-bottom:130px;}" +
                        "}" +
                        "</style>" +
                        "<script type=\"text/javascript\">" +
                        "function refresh() {app.refresh();}" +
                        "function changeErrorCode(code) {var oo = document.getElementById('e');oo.innerText = code;}" +
                        "</script>" +
                        "</head>" +
                        "<body>" +
                        "<section class=\"wrap\">" +
                        "<h3>（错误代码: <em id=\"e\">" + errorCode + "</em>）</h3>" +
                        "<p>请<span onclick=\"javascript:refresh();\">刷新</span>试试！</p>" +
                        "</section>" +
                        "</body>" +
                        "</html>" :
                "<!DOCTYPE html>" +
                        "<html>" +
                        "<head lang=\"en\">" +
                        "<meta charset=\"utf-8\">" +
                        "<meta http-equiv=\"Cache-Control\" content=\"no-cache\" />" +
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\" />" +
                        "<meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" />" +
                        "<meta content=\"yes\" name=\"apple-mobile-web-app-capable\" />" +
                        "<title>网络无法连接</title>" +
                        "<style type=\"text/css\">" +
                        "*{padding:0;margin:0;}" +
                        "html,body{height:100%;}" +
                        "body{background:#ebebeb;text-align: center;}" +
                        "section.wrap{height:100%;background:url(\"images/error-bg.jpg\") no-repeat center 100px;" +
                        "background-size:100%;}" +
                        "section.wrap p{font-size:16px;color:#999;}" +
                        "section.wrap p span{color:#09f;text-decoration: underline;margin:0 5px;}" +
                        "h3{padding-top:62%;margin-bottom:100px;font-size:14px;color:#999;}" +
                        "h3 em{font-style: normal;}" +
                        "@media screen and (min-width:375px) {" +
                        "h3{padding-top:58%;margin-bottom:120px;}" +
                        "}" +
                        "@media screen and (min-width:414px) {" +
                        "h3{padding-top:55%;margin-bottom:130px;}" +
                        "}" +
                        "</style>" +
                        "<script type=\"text/javascript\">" +
                        "function refresh() {app.refresh();}" +
                        "function changeErrorCode(code) {var oo = document.getElementById('e');oo.innerText = code;}" +
                        "</script>" +
                        "</head>" +
                        "<body>" +
                        "<section class=\"wrap\">" +
                        "<h3>（<em id=\"e\">" + getString(R.string.net_not_open) + "</em>）</h3>" +
                        "<p>请<span onclick=\"javascript:refresh();\">刷新</span>试试！</p>" +
                        "</section>" +
                        "</body>" +
                        "</html>";
        return errrrrrrrorHtml;
    }

    /**
     * Set each time shouldOverrideUrlLoading loads a URL inside this WebView.
     */
    protected String mCurrentUrl;

    /**
     * Upload directory from the last chooseImage or openAppMedia call; uploadFiles passes it on
     * every run.
     */
    private String serverPath;

    @JavascriptInterface
    public void chooseImage(int type, int count, String serverPath) {
        if (count > 9) {
            count = 9;
        }
        if (count < 0) {
            count = 0;
        }
        this.serverPath = serverPath;
        if (type == 1) {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                CustomToast.showToast(BaseWebActivity.this, "SD卡不存在");
                return;
            }
            final int chooseCount = count;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showChoosePhoto(chooseCount);
                }
            });
        } else {
            openPhoto(count);
        }
    }

    @JavascriptInterface
    public void WXLogin() {
        weixinLogin();
    }

    /**
     * Built when the activity is constructed, so its messages run on the main thread. Payment
     * tools report the result text in obj, the status in what and the id in arg1.
     */
    Handler callBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            int what = msg.what;
            int id = msg.arg1;
            payMsgCallBack(result, what, id);
        }
    };

    @JavascriptInterface
    public void payMsg(String infoId, String payType, String price, String payId, String typeID) {
        LogUtils.showErrorLog(getClass(), "infoId=" + infoId + " payType=" + payType + " price=" + price
                + "  attachInfo=" + payId + "  typeID=" + typeID);
        LogUtils.logToFile("支付 payMsg : infoId=" + infoId + " payType=" + payType + " price=" + price
                + "  attachInfo=" + payId + "  typeID=" + typeID);
        if (utils.isCanConnect()) {
            double totalPrice = PublicUtils.stringToDouble(price);
            if (payType.equals("支付宝")) {
                new ZFBpayTool(this, callBackHandler).request(Integer.parseInt(infoId), Integer.parseInt(typeID), totalPrice, payId);
            } else {
                new WXPayTools(this, callBackHandler, Integer.parseInt(infoId), Integer.parseInt(typeID), totalPrice, payId);
            }
        }
    }

    @JavascriptInterface
    public void QRCodeRecongnize(String imagePath) {
        LogUtils.showErrorLog(getClass(), "---QRCodeRecongnize---:imagePath=" + imagePath);
        QrcodeTools qrcodeTools = new QrcodeTools(activity);
        qrcodeTools.saveQrcodeImage(imagePath);
    }

    public void payMsgCallBack(String result, int status, int infoId) {
        // Example: result "ok", status 1, id 42 runs payMsgCallBack('ok',1,42) in the page.
        String CallBack = "javascript:payMsgCallBack('" + result + "'," + status + "," + infoId + ");";
        webView.loadUrl(CallBack);
    }

    /**
     * 显示上传图片的dialog框
     */
    public void showChoosePhoto(final int countInt) {
        // The dialog and its two listeners are built on first use: item one takes a photo and item
        // two opens the gallery.
        if (showPhotoChoseDialog == null) {
            showPhotoChoseDialog = new ShowPhotoChoseDialog(BaseWebActivity.this);
            showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoChoseDialog.dismiss();
                    takePhoto();
                }
            });
            showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoChoseDialog.dismiss();
                    openPhoto(countInt);
                }
            });
        }
        showPhotoChoseDialog.show();
    }

    public void getShareDataInfo() {
        // Makes the page pass its body HTML back through the bridge to getBodyHtmlFromAndroid.
        webView.loadUrl("javascript:app.getBodyHtmlFromAndroid(document.body.innerHTML);");
    }

    /**
     * Set from the UI thread by the share menu and read on the bridge thread, hence volatile.
     */
    private volatile boolean isSharePending = false;

    private void showPendingShare() {
        if (!isSharePending) {
            return;
        }
        isSharePending = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareUrl.startsWith("http://http://")) {
                    shareUrl = shareUrl.replaceFirst("http://http://", "http://");
                }
                if (TextUtils.isEmpty(shareDesc) && !TextUtils.isEmpty(metaDescription)) {
                    shareDesc = metaDescription;
                }
                shareTool.show(shareTitle, shareUrl, sharePic, shareDesc);
            }
        });
    }

    @JavascriptInterface
    public void getBodyHtmlFromAndroid(String html) {
        if (TextUtils.isEmpty(html)) {
            showPendingShare();
            return;
        }
        String patternStr = "(?<=fx_title:\\s').*?(?=',)";  //正则表达式
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(html); //正则匹配
        if (matcher.find()) {
            shareTitle = matcher.group();
        }
        // shareUrl
        patternStr = "(?<=fx_url:\\s').*?(?=',)";
        pattern = Pattern.compile(patternStr);
        matcher = pattern.matcher(html);
        if (matcher.find()) {
            shareUrl = matcher.group();
        }
        // shareDesc
        patternStr = "(?<=fx_memo:\\s').*?(?=',)";
        pattern = Pattern.compile(patternStr);
        matcher = pattern.matcher(html);
        if (matcher.find()) {
            shareDesc = matcher.group();
        }
        // sharePic
        patternStr = "(?<=fx_pic:\\s').*?(?=',)";
        pattern = Pattern.compile(patternStr);
        matcher = pattern.matcher(html);
        if (matcher.find()) {
            sharePic = matcher.group();
        }
        LogUtils.showErrorLog(getClass(), "shareUrl=" + shareUrl + " shareTitle=" + shareTitle + "  shareDesc=" + shareDesc + "  sharePic=" + sharePic);
        showPendingShare();
    }

    private void showPb(){
        // One progress dialog per activity, created on first use; dissmissPb does nothing if it
        // was never created.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    private void dissmissPb(){
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    public void weixinLogin() {
        // The callback object is stored in PublicUtils before the request is sent. The WeChat SDK
        // request asks for the snsapi_userinfo scope, and the progress dialog shows only when
        // sendReq accepts it.
        PublicUtils.setWixinWebLogin(new WeixinWeblogin());
        weixinApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        weixinApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";

        boolean state = weixinApi.sendReq(req);
        if (state) {
            showPb();
        } else {
            CustomToast.showToast(activity, "登录失败，是否安装微信客户端");
        }
    }

    /**
     * Receives the WeChat login outcome. Success with both ids posts a bind request and reloads
     * the page when the server reports success; a missing id, a failure or a cancel closes the
     * progress dialog.
     */
    public class WeixinWeblogin implements WeiXinWebLoginCallBack {

        @Override
        public void success(String openid, String unionid) {
            dissmissPb();
            if (TextUtils.isEmpty(openid)|| TextUtils.isEmpty(unionid)) {
                CustomToast.showToast(activity, "绑定失败~");
                return;
            }
            showPb();
            HttpParamsTool.post(activity, weixinBindParams(openid, unionid), new CcooStringCallBack() {
                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    dissmissPb();
                    PublicUtils.showConnectFail(activity, t);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    dissmissPb();
                    // A failed bind shows the server's message; a network failure is reported
                    // through PublicUtils.showConnectFail.
                    CommonResult result = CommonResult.parserStatus(t);
                    if (result.success()) {
                        webView.reload();
                    } else {
                        CustomToast.showToast(activity, result.getMsg());
                    }
                }
            });
        }

        @Override
        public void fail() {
            dissmissPb();
            CustomToast.showToast(activity, "绑定失败~");
        }

        @Override
        public void cancel() {
            dissmissPb();
        }
    }

    private String weixinBindParams(String openID, String unionID) {
        // The request carries the stored user name, both WeChat ids and the current city id under
        // the PHSocket_AddUserWithdrawalsInfo action.
        JSONObject js = new JSONObject();
        try {
            js.put("username", PublicUtils.getUserName());
            js.put("openid", openID);
            js.put("unionid", unionID);
            js.put("siteId", PublicUtils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_AddUserWithdrawalsInfo", js);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindRefreshUrl(UserInfo data) {
        if (data != null) {
            webView.reload();
        }
    }
}
