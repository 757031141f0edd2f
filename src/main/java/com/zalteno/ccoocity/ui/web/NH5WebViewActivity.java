package com.zalteno.ccoocity.ui.web;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.ShareAutoBean;
import com.zalteno.ccoocity.ui.common.ShareNewActivity;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.baiduloc.LocationService;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.db.CollecUrlModel;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.dialog.CustomProgressDialog;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogAudioREC;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.event.BackHomeEvent;
import com.zalteno.ccoocity.ui.commutil.event.ChatCreateJianliEvent;
import com.zalteno.ccoocity.ui.commutil.event.CitySignEvent;
import com.zalteno.ccoocity.ui.commutil.event.ColArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.CollectEvent;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.event.SendAudioEvent;
import com.zalteno.ccoocity.ui.commutil.event.ShareEvent;
import com.zalteno.ccoocity.ui.commutil.event.TakeVideoPlugEvent;
import com.zalteno.ccoocity.ui.commutil.event.XqWanShanEvent;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.net.MHClient;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostBody;
import com.zalteno.ccoocity.ui.commutil.net.tool.RxUploadVideo;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.push.PushRequestTool;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ucrop.UCrop;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.util.FileUtil;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplayer.VideoPlayPlugActivity;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.VideoTakePlugActivity;
import com.zalteno.ccoocity.ui.commutil.tools.BitmapCompress;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.tools.MyLocationListenner;
import com.zalteno.ccoocity.ui.commutil.tools.Phosms;
import com.zalteno.ccoocity.ui.commutil.tools.QrcodeTools;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.unity.AppInfo;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.MainLocationTools;
import com.zalteno.ccoocity.ui.commutil.util.MapUtils;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.CompletionHandler;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.im.object.GiftEntity;
import com.zalteno.ccoocity.ui.login.activity.BandingTelActivity;
import com.zalteno.ccoocity.ui.login.activity.QuickRegisterActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainTool.DownApkTool;
import com.zalteno.ccoocity.ui.my.page.history.HistoryUtil;
import com.zalteno.ccoocity.ui.my.wxtool.WeiXinWebLoginCallBack;
import com.zalteno.ccoocity.ui.pay.ZFBpayTool;
import com.zalteno.ccoocity.ui.reward.model.UserRewardMoney;
import com.zalteno.ccoocity.ui.reward.view.InputPasswordDialog;
import com.zalteno.ccoocity.ui.reward.view.InputPasswordErrorDialog;
import com.zalteno.ccoocity.ui.reward.view.LockPasswordDialog;
import com.zalteno.ccoocity.ui.reward.view.SettingPasswordDialog;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;
import com.zalteno.ccoocity.ui.wxpay.WXPayTools;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both bridge interfaces, so each bridge method below is a page entry point. Bridge
 * calls can arrive off the UI thread, which is why most of them post their view work with
 * runOnUiThread.
 */
public class NH5WebViewActivity extends BaseFragmentActivity implements IJsCallNative, IJsBridgeNative {

    private TextView tv_title;
    private View btn_back;
    private View btn_edit;
    private View btn_more;
    private ProgressBar pbWeb;
    private X5WebView mWebView;
    private String mCurrentUrl;
    private ShareDialogTool shareTool;
    /**
     * Page to return to after login, taken from the reurl part of a login link. onActivityResult
     * loads it after a successful login; if the user is already logged in,
     * shouldOverrideUrlLoading loads it at once. It is cleared after use.
     */
    private String needRoloadUrl;
    /**
     * Progress bar value read just before each progress update. The animation starts from this
     * value and is skipped when it is higher than the new progress.
     */
    private int currentProgress;
    /**
     * Share target recorded by sharePicToWeixin (1 or 2). handlerBack sends it in each ShareEvent,
     * and shareSuccessEvent passes it on to the page.
     */
    private int platForm;
    private View loadingLayout;//全局加载页
    //微信登录
    private IWXAPI aIwxapi;
    /**
     * infoID from the last payMsgNew JSON (0 when absent). MyHandler appends it as the third
     * argument of payMsgCallBack, so the page can tell which item the result belongs to.
     */
    private int mPayIDInfo;
    private String mUrl;
    private View tv_close;
    //上传进度框
    private CustomProgressDialog customProgressDialog;
    //拍照裁剪
    private String beforeCropImgPath;
    /**
     * URL that was showing when back was pressed. onPageFinished compares it with the new URL to
     * spot a move away from an "?id=" page, then clears it, so only the first finished page after
     * a back press is checked.
     */
    private String oldUrl;

    /**
     * Set to true just before this activity opens a picker or camera. The EventBus media handlers
     * drop events while it is false and reset it once they handle one, so only the first result
     * after the activity's own request is processed.
     */
    private boolean isCurrentMeidaUploadPage;
    /**
     * Page title from the apptitle meta tag, or from the web view title when that tag is empty. It
     * feeds the toolbar, the share title fallback and the title check in jumpLink.
     */
    private String curTitle = "";
    /**
     * Handler given by videoRecord. uploadVideo completes it with the same JSON it pushes to the
     * page.
     */
    CompletionHandler<String> openVideoRecordHandler;
    /**
     * Shortened title from onReceivedTitle. shouldOverrideUrlLoading checks it for a phrase when
     * it maps app links to native pages.
     */
    public String htmlTitle = "";
    private String curPageDesc = "";
    /**
     * Selects which page callback successOne calls for each uploaded file: "openAppMedia",
     * "uploadHeadImg" or empty for chooseImageCallBack. It is cleared once every file in a batch
     * has uploaded.
     */
    private String webPageUploadType = "";
    /**
     * Upload endpoint supplied by the page. When it is empty, the head-image upload builds a
     * default URL from webappSourceType, city and user.
     */
    private String mServerPath = "";
    /**
     * Watermark text read from openAppMedia's JSON; it defaults to empty.
     */
    private String watermarkword = "";
    /**
     * True once a page has finished loading, or when the offline title is received. The more
     * button opens the share flow only while it is true, because that flow needs the loaded page
     * body.
     */
    private boolean isFinish = false;

    /**
     * Upload folder tag sent with uploads. It defaults to "app_com" and is replaced by
     * getWebappSourceType when the page HTML names a wap_ upload source.
     */
    public String webappSourceType = "app_com";

    /**
     * 视频播放
     */
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null while a page video is shown full screen. showCustomView uses it to reject a second
     * full-screen request.
     */
    private View customView = null;
    /**
     * Black holder added to the window decor view around the full-screen video; hideCustomView
     * removes it.
     */
    private FrameLayout fullscreenContainer = null;
    /**
     * Callback saved from onShowCustomView and told when the video leaves full screen, so the X5
     * player can return the video to the page.
     */
    private com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * Receives share results that WXListener posts with what 110 and an Integer flag. Flag 1 means
     * success, 2 cancel and 0 failure. Each shows a toast and posts a ShareEvent tagged with
     * platForm, and shareSuccessEvent relays it to the page. Other flag values do nothing.
     */
    private Handler handlerBack = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int what = msg.what;
                // Unboxes the Integer flag; a message whose obj is not an Integer throws here and
                // is caught below.
                int type = (int) msg.obj;
                if (what == 110) {
                    switch (type) {
                        case 1:
                            CustomToast.showToast(activity, "分享成功~");
                            EventBus.getDefault().post(new ShareEvent(platForm, 1));
                            break;
                        case 2:
                            CustomToast.showToast(activity, "分享取消~");
                            EventBus.getDefault().post(new ShareEvent(platForm, 2));
                            break;
                        case 0:
                            CustomToast.showToast(activity, "分享失败~");
                            EventBus.getDefault().post(new ShareEvent(platForm, 0));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Single busy dialog shared by the WeChat login, update check and balance payment flows;
     * showPb creates it on first use.
     */
    private MyProgressDialog myProgressDialog;
    /**
     * Kept so onDestroy can release the location helper built after the location settings screen
     * returns.
     */
    private MainLocationTools mainLocationTools;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the @Subscribe handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_nhwebview);
        mUrl = getIntent().getStringExtra("URL");
        // The URL extra is converted from a PC forum link to its app form before any routing
        // decisions are made.
        mUrl = PublicUtils.pcBbsUrl2AppUrl(mUrl);
        // Chooses whether the URL may map to a native page. Links on the app host always try
        // turnPage. Links on other hosts stay in the web view when they contain /bbs, /post or
        // /poly, and try turnPage otherwise.
        if (!mUrl.contains(Tools.getUrlApp())) {

            if (mUrl.contains("/bbs") || mUrl.contains("/post") || mUrl.contains("/poly")) {

                //不需要跳转
            } else {
                turnPage();
            }
        } else {
            // turnPage may call finish(), but initView and initData below still run, because
            // finish only takes effect after onCreate returns.
            turnPage();
        }
        initView();
        initData();
    }

    //按链接中的页面编号跳转到原生页面
    private void turnPage() {

        // getFourIds extracts a comma-separated id string such as "1,2,5,0" from the URL. When it
        // finds one, the matching native page opens and this activity closes. An empty result
        // leaves the URL for the web view.
        String fourIds = PublicUtils.getFourIds(mUrl);
        if (!TextUtils.isEmpty(fourIds)) {
            PageTurnUtils.turnPage(fourIds, activity);
            finish();
        }
    }

    /**
     * Binds the toolbar and web view. Back goes through onBackPressed so it walks the web history
     * first; the close button finishes the activity at once.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = findViewById(R.id.btn_back);
        tv_close = findViewById(R.id.tv_close);
        btn_more = findViewById(R.id.btn_more);
        btn_edit = findViewById(R.id.btn_edit);
        pbWeb = (ProgressBar) findViewById(R.id.pbWebView);
        mWebView = (X5WebView) findViewById(R.id.wbContent);
        btn_edit.setVisibility(View.GONE);
        btn_more.setBackgroundResource(R.drawable.ccoo_detail_more_btn);
        btn_more.setVisibility(View.VISIBLE);
        loadingLayout = findViewById(R.id.loadingLayout);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share panel is built from the page body and meta tags, so it stays
                // unavailable until onPageFinished sets isFinish.
                if (isFinish) {
                    showPop();

                } else {
                    CustomToast.showToast(activity, "加载中,请稍后~");
                }
            }
        });
        setWeb();
    }

    private void showPop() {
        // Asks the page to send its body HTML to app.getBodyHtmlFromAndroid. The share panel opens
        // only when that call comes back, in getBodyHtmlFromAndroid.
        mWebView.loadUrl("javascript:app.getBodyHtmlFromAndroid(document.body.innerHTML);");
    }

    private void setWeb() {
        WebSettings webSettings2 = mWebView.getSettings();
        webSettings2.setAllowContentAccess(true);
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setLoadsImagesAutomatically(true);
        webSettings2.setAllowFileAccess(true);
        webSettings2.setMediaPlaybackRequiresUserGesture(false);
        webSettings2.setUseWideViewPort(true); //关键点
        // Together with the wide viewport above, overview mode scales pages so their layout width
        // fits the screen.
        webSettings2.setLoadWithOverviewMode(true);
        webSettings2.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置页面默认缩放密度
        webSettings2.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings2.setSupportZoom(true);
        webSettings2.setBuiltInZoomControls(true);
        webSettings2.setDisplayZoomControls(false);
        webSettings2.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings2.setAppCacheEnabled(true);
        webSettings2.setDatabaseEnabled(true);
        mWebView.setClickable(true);
        mWebView.setLongClickable(true);
        mWebView.setScrollbarFadingEnabled(true);
        // Two script names are exposed: "app" for the JsApi object and "app_native" for this
        // activity. Injected scripts such as showPop's and getTitleAndDescByJs's call through
        // "app".
        mWebView.addJavascriptInterface(new JsApi(this), "app");
        mWebView.addJavascriptInterface(this, "app_native");

        // On a long press over an image or an image link, opens the QR identification popup for
        // the image URL. Returning true consumes the press; false leaves the default long-press
        // handling.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                try {
                    WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();

                    if (hitTestResult == null) {
                        return false;
                    }
                    // Only the three image hit types are handled; text and plain links fall
                    // through to return false.
                    int type = hitTestResult.getType();

                    //如果是图片类型或者是带有图片链接的类型
                    if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                            || type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                            || type == WebView.HitTestResult.IMAGE_TYPE) {

                        //获取图片的url
                        String picAddr = hitTestResult.getExtra();
                        if (!TextUtils.isEmpty(picAddr)) {

                            showIdentifyQrcodePop(picAddr);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Disables the more button while a new page loads.
                isFinish = false;

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // mCurrentUrl is updated only when a page finishes. Until then it still holds the
                // previous page, which onBackPressed relies on when it records oldUrl.
                mCurrentUrl = s;
                // PageConfig.isShow is static and decides whether the share panel offers a collect
                // item; it is recomputed for every finished page.
                PageConfig.isShow = PageConfig.checkIsCollect(mCurrentUrl);
                isCollection = checkCollection(mCurrentUrl);
                // For URLs WebUtils.isIntercept accepts, the page body is sent to
                // getWebappSourceType. That sets the upload folder tag and the fback flag.
                if (WebUtils.isIntercept(s)) {

                    webView.loadUrl("javascript:app_native.getWebappSourceType(document.body.innerHTML);");
                }

                // Treats leaving an "?id=" page by back navigation for one of the listed post
                // category paths as a completed post, and calls showWebExAD. For example, going
                // back from a post/fangwu?id= page to a post/fangwu list page triggers it.
                if (oldUrl != null && oldUrl.contains("?id=") && !mCurrentUrl.contains("?id=")) {
                    //发帖成功的改造

                    if (mCurrentUrl.contains("post/job") || mCurrentUrl.contains("post/zhaopin")
                            || mCurrentUrl.contains("post/qiuzhi") || mCurrentUrl.contains("post/jianzhi")
                            || mCurrentUrl.contains("post/fjzw") || mCurrentUrl.contains("post/lanling")
                            || mCurrentUrl.contains("post/fangwu") || mCurrentUrl.contains("post/xinloupan")) {
                        showWebExAD();
                    }
                }

                oldUrl = "";

                // The close button appears only when the web view has history, since back alone
                // would otherwise close the page.
                if (webView.canGoBack()) {
                    tv_close.setVisibility(View.VISIBLE);
                } else {
                    tv_close.setVisibility(View.GONE);
                }

                isFinish = true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

                // Logging only; the request is passed to the default handling unchanged.
                LogUtils.showErrorLog("shouldInterceptRequest");
                LogUtils.showErrorLog(webResourceRequest.getUrl() + ", " + webResourceRequest.getRequestHeaders() + ", " + webResourceRequest.getMethod()
                        + ", " + webResourceRequest.isForMainFrame()
                        + ", " + webResourceRequest.hasGesture()
                        + ", " + webResourceRequest.isRedirect()
                );
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                LogUtils.showErrorLog("shouldInterceptRequest(WebView webView, String s) ");
                LogUtils.showErrorLog(s);
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                LogUtils.showErrorLog("onReceivedError");
                LogUtils.showErrorLog(errorCode + ", " + description + ", " + failingUrl);
                // Only http and https failures are reported. The report is JSON with logContent,
                // url, the query string as param ("" when there is none or the URL cannot be
                // parsed) and fromtype "android", posted as PHSocket_SetAppLogMsg.
                if (!failingUrl.startsWith("http")) {
                    return;
                }
                JSONObject jsonParam = new JSONObject();
                try {
                    String errorMsg = "error: " + description;
                    jsonParam.put("logContent", errorMsg);
                    jsonParam.put("url", failingUrl);
                    URL urlInfo = parseUrl(failingUrl);
                    String query = urlInfo != null ? urlInfo.getQuery() : null;
                    jsonParam.put("param", query == null ? "" : query);
                    jsonParam.put("fromtype", "android");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String paramsInfo = Parameter.createnewsParam("PHSocket_SetAppLogMsg", jsonParam);
                HttpParamsTool.post(NH5WebViewActivity.this, paramsInfo);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Sends the same report as the older overload but adds the error code to
                // logContent. It has no http filter and does not check isForMainFrame, so
                // sub-resource failures are reported too.
                LogUtils.showErrorLog("onReceivedError(WebView webView, WebResourceRequest");
                LogUtils.showErrorLog(webResourceRequest.getUrl() + ", " + webResourceRequest.getRequestHeaders() + ", " + webResourceRequest.getMethod());
                LogUtils.showErrorLog(webResourceError.getErrorCode() + ", " + webResourceError.getDescription());
                try {

                    JSONObject jsonParam = new JSONObject();
                    try {
                        String errorMsg = "httpError: " + webResourceError.getErrorCode() + " " + webResourceError.getDescription();
                        jsonParam.put("logContent", errorMsg);
                        jsonParam.put("url", webResourceRequest.getUrl().toString());
                        Uri urlInfo = webResourceRequest.getUrl();
                        String query = urlInfo != null ? urlInfo.getQuery() : null;
                        jsonParam.put("param", query == null ? "" : query);
                        jsonParam.put("fromtype", "android");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String paramsInfo = Parameter.createnewsParam("PHSocket_SetAppLogMsg", jsonParam);
                    HttpParamsTool.post(NH5WebViewActivity.this, paramsInfo);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Checks run in a fixed order and the first match decides. Order: WeChat schemes,
                // the Alipay interceptor, user-agent tagging, then http/ftp routing, then every
                // other scheme.
                LogUtils.showErrorLog("shouldOverrideUrlLoading: " + url);
                // WeChat scheme links are handed to the system. A failed start, for example when
                // no app handles the scheme, is caught, and the link is still consumed so the web
                // view never tries to load it.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (url.startsWith("weixin://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // PayTask.payInterceptorWithUrl returns true when it takes the URL over as an H5
                // payment. Its callback reloads the page's return URL and, for three listed result
                // codes, goes back one page. Both steps are posted to the UI thread because they
                // touch the web view.
                PayTask payTask = new PayTask(NH5WebViewActivity.this);
                boolean payResult = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {


                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String payurl = result.getReturnUrl();
                        if (!TextUtils.isEmpty(payurl)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl(payurl);
                                }
                            });

                        }
                        if ("5000".equals(result.getResultCode())
                                || "6001".equals(result.getResultCode())
                                || "6002".equals(result.getResultCode())
                                ) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.goBack();
                                }
                            });

                        }


                    }
                });
                if (payResult) {
                    return true;
                }

                // Tags the user agent once per web view. Example: "Mozilla/5.0" becomes
                // "Mozilla/5.0;device=<PHONEID>;sign=<MD5 of lower-cased PHONEID plus key>;"
                // followed by the marker. The contains check stops repeated appending, and the new
                // agent applies to loads after this one.
                String agent = webView.getSettings().getUserAgentString();
                if (!agent.contains("ccoocity_android_")) {
                    String signstr = (CcooApp.PHONEID + "YOUR_SIGN_KEY").toLowerCase();
                    String sign = Parameter.encodeByMD5(signstr);
                    String userdevice = "device=" + CcooApp.PHONEID + ";" + "sign=" + sign
                            + ";" + "ccoocity_android_7.3.0";
                    if (!TextUtils.isEmpty(agent)) {
                        agent = agent + ";" + userdevice;
                    } else {
                        agent = userdevice;
                    }
                    webView.getSettings().setUserAgentString(agent);
                }

                if (url.startsWith("http") || url.startsWith("ftp")) {
                    if (WebUtils.isIntercept(url)) {


                        // Login links carry the page to return to after reurl=. String.split drops
                        // trailing empty strings, so "…/login/?reurl=" yields one element and
                        // needRoloadUrl becomes null, which sends the user to the login screen.
                        if (url.contains("/login/?") || url.contains("/login?") || url.contains("/login.html?")) {
                            //如果有reurl
                            if (url.contains("login/?reurl=")) {
                                String[] sps = url.split("login/\\?reurl=");
                                needRoloadUrl = sps.length > 1 ? WebUtils.pinUrl(sps[1]) : null;
                            } else if (url.contains("login?reurl=")) {
                                String[] sps = url.split("login\\?reurl=");
                                needRoloadUrl = sps.length > 1 ? WebUtils.pinUrl(sps[1]) : null;
                            } else if (url.contains("login.html?reurl=")) {
                                String[] sps = url.split("login\\.html\\?reurl=");
                                needRoloadUrl = sps.length > 1 ? WebUtils.pinUrl(sps[1]) : null;
                            } else {
                                needRoloadUrl = null;
                            }
                            // With no login or no return page, opens the login screen with request
                            // 100; onActivityResult then loads needRoloadUrl. When already logged
                            // in, cookies are written for both the return page and the login link
                            // before the return page loads.
                            if (!PublicUtils.isLogin() || TextUtils.isEmpty(needRoloadUrl)) {
                                Intent intent = new Intent(NH5WebViewActivity.this, UsernameLoginActivity.class);
                                startActivityForResult(intent, 100);
                                return true;
                            } else {
                                CcooCookieTools.writeCookie(NH5WebViewActivity.this, needRoloadUrl);
                                CcooCookieTools.writeCookie(NH5WebViewActivity.this, url);
                                webView.loadUrl(needRoloadUrl);
                                needRoloadUrl = null;
                            }


                        } else if (url.equals("http://" + PublicUtils.getWapSqUrl() + "/")
                                || url.equals("http://" + PublicUtils.getWapSqUrl())
                                || url.equals("https://" + PublicUtils.getWapSqUrl() + "/")
                                || url.equals("https://" + PublicUtils.getWapSqUrl())
                                ) {
                            // The site root, with either scheme and with or without a trailing
                            // slash, maps to the native home page with ids "0,0,0,0".
                            PageTurnUtils.turnPage("0,0,0,0", "1", url, "", NH5WebViewActivity.this);
                            return true;
                        } else if (url.equals("http://" + PublicUtils.getWapSqUrl() + "/reg/phonereg.aspx")
                                || url.equals("https://" + PublicUtils.getWapSqUrl() + "/reg/phonereg.aspx")) {

                            // The phone registration page opens QuickRegisterActivity with request
                            // 0. onActivityResult treats result 2016 as a completed registration
                            // and goes home.
                            Intent intent = new Intent(NH5WebViewActivity.this, QuickRegisterActivity.class);
                            startActivityForResult(intent, 0);
                            return true;
                        } else {
                            // Links off the app host load in this web view. Links on it open a
                            // native page when getFourIds finds ids, and load here otherwise.
                            if (!url.contains(Tools.getUrlApp())) {
                                webView.loadUrl(url);
                            } else {
                                String fourIds = PublicUtils.getFourIds(url);
                                if (!TextUtils.isEmpty(fourIds)) {
                                    try {
                                        String[] ids = fourIds.split(",");
                                        int sid = Integer.parseInt(ids[0]);
                                        int mid = Integer.parseInt(ids[1]);
                                        int tid = Integer.parseInt(ids[2]);
                                        int ssid = Integer.parseInt(ids[3]);

                                        // For ids 1,2,… or 13,1,tid with tid at least 1, when the
                                        // fourth id is not 1 and htmlTitle contains the phrase
                                        // checked here, the fourth id becomes -1000. Example:
                                        // "1,2,7,3" on such a page opens "1,2,7,-1000".
                                        // Non-numeric or short ids fall into the catch and open
                                        // the original string.
                                        if (sid == 1 && mid == 2) {
                                            if (ssid != 1 && !TextUtils.isEmpty(htmlTitle) && htmlTitle.contains("红包广场")) {
                                                fourIds = sid + "," + mid + "," + tid + "," + -1000;
                                                PageTurnUtils.turnPage(fourIds, "1", url, "", NH5WebViewActivity.this);
                                            } else {
                                                PageTurnUtils.turnPage(fourIds, "1", url, "", NH5WebViewActivity.this);
                                            }
                                        } else if (sid == 13 && mid == 1 && tid >= 1) {
                                            if (ssid != 1 && !TextUtils.isEmpty(htmlTitle) && htmlTitle.contains("红包广场")) {
                                                fourIds = sid + "," + mid + "," + tid + "," + -1000;
                                                PageTurnUtils.turnPage(fourIds, "1", url, "", NH5WebViewActivity.this);
                                            } else {
                                                PageTurnUtils.turnPage(fourIds, "1", url, "", NH5WebViewActivity.this);
                                            }
                                        } else {
                                            PageTurnUtils.turnPage(fourIds, "1", url, "", NH5WebViewActivity.this);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PageTurnUtils.turnPage(fourIds, "1", url, "", NH5WebViewActivity.this);
                                    }

                                    return true;
                                } else {
                                    webView.loadUrl(url);
                                }
                            }
                        }


                    } else if (url.contains("ccoo://")) {
                        WebUtils.jumpDeal(NH5WebViewActivity.this, url);
                        return true;
                    } else if (!url.startsWith("https://wx.tenpay.com")) {
                        // WeChat's pay page, opened from the app's own page, stays in the view.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        // Any other non-intercepted http/ftp link opens in an external browser;
                        // links starting with the WeChat pay host fall through to return false and
                        // stay in the view.
                        return true;
                    }
                } else {
                    // Every non-http scheme returns true below, so the web view never loads these
                    // links itself; unrecognised schemes are simply dropped.
                    if (url.contains("ccoo://")) {
                        WebUtils.jumpDeal(NH5WebViewActivity.this, url);
                        return true;
                    } else if (url.startsWith("intent://")) {
                        try {
                            Intent intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            // Clearing the component and selector makes the system resolve the
                            // parsed intent only by action, data and categories, not by a class
                            // named in the URL.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Phosms.parse recognises phone and SMS links. Phone numbers open the
                        // dialer, which does not place the call; SMS opens a compose screen. Start
                        // failures are ignored.
                        Phosms.Contact contact = Phosms.parse(url);
                        if (contact != null) {
                            String info = contact.getContent();
                            Intent intent;
                            switch (contact) {

                                case PHONE:
                                    try {
                                        Uri call = Uri.parse("tel:" + info);
                                        intent = new Intent(Intent.ACTION_DIAL, call);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (Exception e) {

                                    }

                                    break;
                                case SMS:
                                    try {
                                        Uri uri = Uri.parse("sms:" + info);
                                        intent = new Intent(Intent.ACTION_SENDTO, uri);
                                        startActivity(intent);
                                    } catch (Exception e) {

                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    return true;
                }
                // Returning false lets the web view load the URL itself, which is the case for
                // intercepted links handled above without an explicit return.
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(NH5WebViewActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                NH5WebViewActivity.this.showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                NH5WebViewActivity.this.hideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The offline title marks the page as finished so the more button still works.
                // Every non-empty title is shortened into htmlTitle, and the meta-tag scan runs on
                // each title change so curTitle and curPageDesc follow the page.
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    if (title.equals("网络无法连接")) {
                        isFinish = true;
                    }
                    htmlTitle = PublicUtils.getTextSplit(NH5WebViewActivity.this,
                            title, 4, 6, 8, "...");
                }
                //如果需要分享的话, 请先调用JS获取titile的方法先解析出来
                getTitleAndDescByJs();

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pbWeb.setVisibility(View.VISIBLE);
                currentProgress = pbWeb.getProgress();
                if (newProgress == 100) {
                    pbWeb.setProgress(0);
                    pbWeb.setVisibility(View.GONE);

                } else {
                    // 更新加载条
                    startProgressAnimation(newProgress, false);
                }
                if (newProgress >= 80) {
                    loadingLayout.setVisibility(View.GONE);
                }


            }
        });
    }

    public void getTitleAndDescByJs() {
        // Injects a script that finds the first meta tag named apptitle and the first named
        // description, and passes their content (empty strings when absent) to app.getMetaTitle.
        // That call sets curTitle and the toolbar text.
        mWebView.loadUrl("javascript:" + "function getMetaTitle() {" +
                "var metas = document.getElementsByTagName(\"meta\");" +
                "var apptitle = '';" +
                "var description = '';" +
                "for(i = 0;i < metas.length; i++){" +
                "if (metas[i].getAttribute(\"name\")==\"apptitle\"){apptitle=metas[i].getAttribute(\"content\");break;}" +
                "}" +
                "for(i = 0;i < metas.length; i++){" +
                "if (metas[i].getAttribute(\"name\")==\"description\"){description=metas[i].getAttribute(\"content\");break;}" +
                "}" +
                "app.getMetaTitle(apptitle, description);" +
                "}" +
                "getMetaTitle();");

    }

    /**
     * Returns null for a malformed URL, and callers then report an empty param.
     */
    private URL parseUrl(String url) {
        try {
            return new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether the current URL is in the collected-URL table. share() picks the collect or cancel
     * label from it, and nativeCollect updates it.
     */
    private boolean isCollection;

    private boolean checkCollection(String url) {
        LogUtils.showErrorLog("checkCollection: " + url);
        return CollecUrlModel.isHavaInfo(url);
    }

    /**
     * mCurrentUrl is set before the first page finishes so the share and login fallbacks have a
     * URL at once. PageConfig.isShow is only set to true here; onPageFinished later recomputes it
     * either way.
     */
    private void initData() {
        mWebView.loadUrl(mUrl);
        mCurrentUrl = mUrl;
        if (PageConfig.checkIsCollect(mCurrentUrl)) {
            PageConfig.isShow = true;
            //是否收藏了
            isCollection = checkCollection(mUrl);
        }

    }

    /**
     * Walks the web history before leaving. oldUrl takes mCurrentUrl after goBack because goBack
     * is asynchronous, so mCurrentUrl still holds the page being left; onPageFinished uses that
     * for post-completion detection.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {

            mWebView.goBack();
            oldUrl = mCurrentUrl;
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are tested in order and the first match wins. The UCrop error branch ignores
        // the request code, and the share tool only sees results no earlier branch matched.
        if (requestCode == 0 && resultCode == 2016) {
            PageTurnUtils.turnPage("0,0,0,0", "1", "", "", activity);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            //裁剪完成

            final Uri resultUri = UCrop.getOutput(data);
            // The cropped image becomes the only entry in uploadFiles. beforeCropImgPath still
            // holds the source image, so uploadHeadImageToServer sends both.
            String cropImagePath = resultUri.getPath();

            MutiMediaUploadView.MutiMediaEntity tmpObj = new MutiMediaUploadView.MutiMediaEntity();
            tmpObj.setVideo(false);
            tmpObj.setPath(cropImagePath);
            tmpObj.setType(0);
            tmpObj.setProgress(0);
            uploadFiles.clear();
            uploadFiles.add(tmpObj);
            uploadHeadImageToServer();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            //裁剪出错
            CustomToast.showToast(activity, "头像裁剪失败~");
        } else if (requestCode == 102) {
            //位置权限返回
            mainLocationTools = new MainLocationTools(this, new WebLocationInterface() {
                @Override
                public void LocationSuccess(boolean isLocationSucc) {

                    // Request 102 is the return from location settings. The new MainLocationTools
                    // reports whether location now works; on success getLocation runs again,
                    // otherwise a toast asks the user to choose the address by hand.
                    if (isLocationSucc) {
                        //获取定位信息
                        getLocation();
                    } else {
                        ToastUtils.show("获取位置信息失败，请手动选择配送地址");
                    }
                }
            });

        } else if (requestCode == 100 && (resultCode == 101 || resultCode == 666)) {
            //回退链接的登录页
            if (!TextUtils.isEmpty(needRoloadUrl)) {
                // Request 100 returning 101 or 666 is a completed login. The saved return page
                // loads when there is one, otherwise the current page reloads; cookies are written
                // for both before needRoloadUrl is cleared.
                mWebView.loadUrl(needRoloadUrl);

                CcooCookieTools.writeCookie(this, needRoloadUrl);
            } else {
                mWebView.loadUrl(mCurrentUrl);
            }
            CcooCookieTools.writeCookie(this, mCurrentUrl);
            needRoloadUrl = "";
        } else if (shareTool != null) {

            shareTool.shareCallBack(requestCode, resultCode, data);

        }

    }

    private void initShareTool() {

        // Creates the share dialog helper once per activity; later calls reuse it so its result
        // handling in onActivityResult stays attached.
        if (this.shareTool == null) {
            this.shareTool = new ShareDialogTool(this.activity, activity, 248, 0);
        }
    }

    @Override
    public void onShare(final String title, final String desc, final String link, final String imgUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initShareTool();

                String url = link;
                if (!TextUtils.isEmpty(link)) {
                    url = link;
                } else {
                    url = mCurrentUrl;
                }

                shareTool.show(title, url, imgUrl, desc);
            }
        });

    }

    @Override
    public void refresh() {
        LogUtils.showErrorLog("adsfadfasdfasdfasdf");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    @Override
    public void tips(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.showToast(activity, content);
            }
        });
    }

    @Override
    public void closeWindow() {
        finish();
    }

    @Override
    public void closePage() {
        onBackPressed();
    }

    @Override
    public void scan() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionPopCheckUtil.getInstance()
                        .withActivity(activity)
                        .withPermissionType(3)
                        .withListener(new PermissionListener() {

                            @Override
                            public void onAgreed() {
                                cameraPermissionCallback();
                            }

                            @Override
                            public void onDeAgreed(List<String> permissions) {
                                showPerE(permissions);
                            }

                            @Override
                            public void onNeverAsk(List<String> permissions) {
                                showPerE(permissions);
                            }

                            @Override
                            public void onError() {

                            }
                        }).questPermission();
            }
        });
    }

    @Override
    public void Dialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialogInfo(msg);
            }
        });
    }

    @Override
    public void getLocation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionPopCheckUtil.getInstance()
                        .withActivity(NH5WebViewActivity.this)
                        .withPermissionType(2)
                        .withListener(new PermissionListener() {

                            @Override
                            public void onAgreed() {
                                //去定位
                                final LocationService ls = new LocationService(NH5WebViewActivity.this);
                                ls.registerListener(new MyLocationListenner() {
                                    @Override
                                    public void onReceiveLocation(BDLocation bdLocation) {
                                        ls.stop();
                                        CcooApp.lat = "" + bdLocation.getLatitude();
                                        CcooApp.lon = "" + bdLocation.getLongitude();
                                        CcooApp.address = bdLocation.getAddrStr();

                                        // mWebView is null after onDestroy, so a late fix is
                                        // stored but not sent to the page.
                                        if (mWebView != null) {
                                            mWebView.loadUrl("javascript:getLocationCallBack('"
                                                    + bdLocation.getLatitude() + "', '" + bdLocation.getLongitude()
                                                    + "', '" + bdLocation.getAddrStr() + "');");
                                        }
                                    }

                                    @Override
                                    public void setContent(String s) {

                                    }
                                });
                                ls.start();
                            }

                            @Override
                            public void onDeAgreed(List<String> permissions) {
                                showPositionDialog();
                                if (mWebView != null) {
                                    mWebView.loadUrl("javascript:getLocationCallBack('"
                                            + CcooApp.lat + "', '" + CcooApp.lon + "', '" + CcooApp.address + "');");
                                }
                            }

                            @Override
                            public void onNeverAsk(List<String> permissions) {
                                showPositionDialog();
                                if (mWebView != null) {
                                    mWebView.loadUrl("javascript:getLocationCallBack('"
                                            + CcooApp.lat + "', '" + CcooApp.lon + "', '" + CcooApp.address + "');");
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        }).questPermission();
            }
        });
    }

    @Override
    public void jumpLink(String url, final String ids, final String type) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!TextUtils.isEmpty(ids)) {
                    String[] ids0 = ids.split(",");
                    int sid = Integer.parseInt(ids0[0]);
                    int mid = Integer.parseInt(ids0[1]);
                    int tid = Integer.parseInt(ids0[2]);
                    int ssid = Integer.parseInt(ids0[3]);


                    if (sid == 1 && mid == 2) {
                        if (ssid != 1 && !TextUtils.isEmpty(curTitle) && curTitle.contains("红包广场")) {
                            PageTurnUtils.turnPage(sid + "," + mid + "," + tid + "," + -1000, "1", url, "", NH5WebViewActivity.this);
                        } else {
                            PageTurnUtils.turnPage(ids, "1", url, "", NH5WebViewActivity.this);
                        }
                    } else if (sid == 13 && mid == 1 && tid >= 1) {
                        if (ssid != 1 && !TextUtils.isEmpty(curTitle) && curTitle.contains("红包广场")) {
                            PageTurnUtils.turnPage(sid + "," + mid + "," + tid + "," + -1000, "1", url, "", NH5WebViewActivity.this);
                        } else {
                            PageTurnUtils.turnPage(ids, "1", url, "", NH5WebViewActivity.this);
                        }
                    } else {
                        PageTurnUtils.turnPage(ids, type, url, "", activity);
                    }
                } else {
                    PageTurnUtils.turnPage(ids, type, url, "", activity);
                }

            }
        });
    }

    @Override
    public void getMetaTitle(String apptitle, String description) {
        if (!TextUtils.isEmpty(apptitle)) {
            curTitle = apptitle;
        }

        if (!TextUtils.isEmpty(description)) {
            curPageDesc = description;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(apptitle)) {
                    curTitle = mWebView.getTitle();
                }
                if (!TextUtils.isEmpty(curTitle)) {
                    tv_title.setText(PublicUtils.getTextSplit(NH5WebViewActivity.this.activity,
                            curTitle, 4, 6, 8, "..."));
                }
            }
        });
    }

    @Override
    public void QRCodeRecongnize(final String imagePath) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new QrcodeTools(activity).saveQrcodeImage(imagePath);
            }
        });
    }

    @Override
    public void openAppMedia(int openMediaType, int selectMediaType, String serverPath) {
        webPageUploadType = "openAppMedia";
        runOnUiThread(() -> {
            try {
                JSONObject jsonObject = new JSONObject(serverPath);
                mServerPath = jsonObject.optString("serverPath");
                int videoTime = jsonObject.optInt("takeLength", 15);
                int chooseLength  =  jsonObject.optInt("selectLength", 15);
                int camera = jsonObject.optInt("camera", -1);
                int isOpenList = jsonObject.optInt("isOpenList", 0);
                watermarkword = jsonObject.optString("watermarkword", "");
                isCurrentMeidaUploadPage = true;
                // A camera value of -1 (absent) uses the jump overload without a camera argument.
                if (camera == - 1) {
                    TukuDetailActivity.jump(activity, openMediaType, selectMediaType, videoTime, chooseLength, isOpenList);
                } else {
                    TukuDetailActivity.jump(activity, camera, openMediaType, selectMediaType, videoTime, chooseLength, isOpenList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                int videoTime = 15;
                int chooseLength  = 15;
                int isOpenList = 0;
                isCurrentMeidaUploadPage = true;
                TukuDetailActivity.jump(activity, openMediaType, selectMediaType, videoTime, chooseLength, isOpenList);
            }
        });

    }

    @Override
    public void openAppMedaia(final int openMediaType, final int selectMediaType, final String serverPath, final int camera) {
        webPageUploadType = "openAppMedia";
        runOnUiThread(() -> {
            try {
                JSONObject jsonObject = new JSONObject(serverPath);
                mServerPath = jsonObject.optString("serverPath");
                int videoTime = jsonObject.optInt("takeLength", 15);
                int chooseLength  =  jsonObject.optInt("selectLength", 15);
                int isOpenList = jsonObject.optInt("isOpenList", 0);
                isCurrentMeidaUploadPage = true;
                TukuDetailActivity.jump(activity, camera, openMediaType, selectMediaType, videoTime, chooseLength, isOpenList);
            } catch (Exception e) {
                e.printStackTrace();
                int videoTime = 15;
                int chooseLength  = 15;
                int isOpenList = 0;
                isCurrentMeidaUploadPage = true;
                TukuDetailActivity.jump(activity, camera, openMediaType, selectMediaType, videoTime, chooseLength, isOpenList);
            }
        });
    }

    @Override
    public void chooseImage(int type, int count, String uploadUrl) {
        mServerPath = uploadUrl;
        int isOpenList = 0;
        try {
            JSONObject jsonObject = new JSONObject(uploadUrl);
            mServerPath = jsonObject.optString("serverPath");
            isOpenList = jsonObject.optInt("isOpenList", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int finalIsOpenList = isOpenList;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StroageUtil.isSDExist()) {
                    CustomToast.showToast(activity, "SD卡不存在");
                    return;
                }
                openPhoto(count, finalIsOpenList);
            }
        });
    }

    @Override
    public void WXLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Registers WeixinWeblogin to receive the authorisation result, then sends the
                // auth request. A false return from sendReq shows the install hint; otherwise the
                // busy dialog stays up until a WeixinWeblogin callback dismisses it.
                PublicUtils.setWixinWebLogin(new WeixinWeblogin());
                aIwxapi = WXAPIFactory.createWXAPI(
                        activity, "YOUR_WX_APP_ID", true);
                aIwxapi.registerApp("YOUR_WX_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                boolean result = aIwxapi.sendReq(req);
                if (result) {
                    // 发送成功
                    showPb();

                } else {
                    CustomToast.showToast(activity, "登录失败，是否安装微信客户端");
                }
            }
        });

    }

    @Override
    public void payMsg(final String orderID, final String pType, final String amount, final String proInfo, final String userID) {
        if (TextUtils.isEmpty(amount)) {
            return;
        }

        if (!utils.isCanConnect()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                double sss = 0;
                try {
                    sss = PublicUtils.stringToDouble(amount);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Only the exact Alipay label selects ZFBpayTool; any other pType goes to WeChat
                // pay. Both report through payHandler, which calls payMsgCallBack on the page.
                if (pType.equals("支付宝")) {
                    ZFBpayTool m = new ZFBpayTool(activity, payHandler);
                    m.request(Integer.parseInt(orderID), Integer.parseInt(userID), sss, proInfo);

                } else {
                    // Constructing WXPayTools with payHandler is the whole call here; the instance
                    // is not kept.
                    WXPayTools pay = new WXPayTools(activity, payHandler, Integer.parseInt(orderID), Integer.parseInt(userID), sss, proInfo);
                }

            }
        });
    }

    @Override
    public void payMsgNew(final int payWay, String msg) {

        if (!utils.isCanConnect()) {
            return;
        }

        try {
            JSONObject object = new JSONObject(msg);
            mPayIDInfo = object.optInt("infoID");
            switch (payWay) {
                case 1:
                    WXPayTools pay = new WXPayTools(activity, payHandler, msg);
                    break;
                case 2:
                    ZFBpayTool m = new ZFBpayTool(activity, payHandler);
                    m.requestNew(msg);
                    break;
                case 3:
                    yuePay(object);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(activity, "支付参数异常~");
        }
    }

    @Override
    public void getBodyHtmlFromAndroid(String body) {
        if (body == null) {
            body = "";
        }
        String shareTitle = "";
        String shareUrl = "";
        String shareDesc = "";
        String sharePic = "";

        String sharePtitle = "";
        String sharePdesc = "";
        // Each lookbehind pattern takes the text after "fx_title:'" (one optional space allowed
        // before the quote) up to the next "',". Example: "fx_title: 'Spring fair'," gives "Spring
        // fair". A value with no following "'," is not matched.
        Pattern pattern = Pattern.compile("(?<=fx_title:\\s?').*?(?=',)");
        Matcher matcher = pattern.matcher(body);
        // The loop breaks at once, so only the first match is used.
        while (matcher.find()) {
            shareTitle = matcher.group();
            break;
        }
        if (TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(curTitle)) {
            shareTitle = curTitle;
        }
        pattern = Pattern.compile("(?<=fx_url:\\s?').*?(?=',)");
        matcher = pattern.matcher(body);
        while (matcher.find()) {
            shareUrl = matcher.group();
            break;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = mCurrentUrl;
        }
        pattern = Pattern.compile("(?<=fx_memo:\\s?').*?(?=',)");
        matcher = pattern.matcher(body);
        while (matcher.find()) {
            shareDesc = matcher.group();
            break;
        }
        if (TextUtils.isEmpty(shareDesc)) {
            if (!TextUtils.isEmpty(curPageDesc)) {
                shareDesc = curPageDesc;
            } else {
                shareDesc = shareTitle;
            }
        }
        pattern = Pattern.compile("(?<=fx_pic:\\s?').*?(?=',)");
        matcher = pattern.matcher(body);
        while (matcher.find()) {
            sharePic = matcher.group();
            break;
        }

        //应用推送分类
        pattern = Pattern.compile("(?<=fx_app_title:\\s?').*?(?=',)");
        matcher = pattern.matcher(body);
        while (matcher.find()) {
            sharePtitle = matcher.group();
            break;
        }

        //应用推送描述
        pattern = Pattern.compile("(?<=fx_app_memo:\\s?').*?(?=',)");
        matcher = pattern.matcher(body);
        while (matcher.find()) {
            sharePdesc = matcher.group();
            break;
        }
        initShareTool();
        share(shareTitle, shareUrl, sharePic, shareDesc, sharePtitle, sharePdesc);
    }

    @Override
    public void toBindTel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, BandingTelActivity.class);
                intent.putExtra("DAN_DU_BANG_DING", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void uploadHeadImg(String uploadUrl) {
        mServerPath = uploadUrl;
        webPageUploadType = "uploadHeadImg";
        isUploadHeadImg = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isCurrentMeidaUploadPage = true;
                TukuDetailActivity.jump(activity, 1, 1);

            }
        });

    }

    @Override
    public void recordAudio(final int time, final String serverPath) {

        runOnUiThread(() -> {
            DialogAudioREC.getInstanceAndShow(activity, time, serverPath);
        });
    }

    @Override
    public void openAppChat(final int type, final String jsonData) {
        runOnUiThread(() -> {

            if (PublicUtils.isLogin()) {
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("from", type);
                intent.putExtra("json", jsonData);
                startActivity(intent);
            } else {

                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("from", type);
                paramsMap.put("json", jsonData);
                UsernameLoginActivity.jump(activity, ChatActivity.class.getName(), paramsMap);
                H5Const.canGoBack = false;
            }
        });


    }

    @Override
    public void sendGiftSucc(final int toUserId, final int type, final String giftUrl, final String receiveDesc, final String paiidMsgContent) {

        runOnUiThread(() -> {
            GiftEntity giftEntity = new GiftEntity();
            giftEntity.setToUserId(toUserId);
            giftEntity.setGiftUrl(giftUrl);
            giftEntity.setType(type);
            giftEntity.setReceiverDesc(receiveDesc);
            giftEntity.setSenderDesc(paiidMsgContent);

            String json = GsonUtils.toJsonStr(giftEntity);
            try {
                for (int i = 0; i < AppManager.getAppManager().getStack().size(); i++) {
                    if (AppManager.getAppManager().getStack().get(i) instanceof ChatActivity) {
                        ChatActivity chatActivity = (ChatActivity)
                                AppManager.getAppManager().getStack().get(i);
                        if (chatActivity.getToUserID() == toUserId) {
                            chatActivity.sendGift(json);
                            finish();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void nativeCollect(final int collectType, String json) {
        LogUtils.showErrorLog("nativeCollect: " + json);
        // The nav field is split on "|" and its second part is used as the page URL. Example:
        // "News|/detail/12" gives nowUrl "/detail/12". Site, city, user and time are filled in
        // locally before any database work.
        CollectionModel collectionModel2 = BaseJsonParser.fromJson(json, new TypeToken<CollectionModel>() {
        });
        String nowUrl = collectionModel2.getNav().split("\\|")[1];
        LogUtils.showErrorLog("nativeCollect nowUrl: " + mCurrentUrl);
        LogUtils.showErrorLog("nativeCollect: " + nowUrl);
        collectionModel2.setAddTime(new Date());
        collectionModel2.setuSiteID(PublicUtils.getuSiteID());
        collectionModel2.setCityId(PublicUtils.getCityId() + "");
        collectionModel2.setUserID(PublicUtils.getUserID());
        // collectType 0 adds, 1 removes and 2 only queries. Each answers the page with
        // collectCallBack(type, 1 when collected else 0), posted to the UI thread because this
        // runs on the bridge thread.
        switch (collectType) {
            case 0:
                // An existing record for the same type and infoId is deleted first, so collecting
                // again replaces it instead of storing a duplicate.
                if (CollectionModel.isHavaInfo(collectionModel2.getType(), collectionModel2.getInfoId())) {
                    CollectionModel.delteInfo(collectionModel2.getType(), collectionModel2.getInfoId());
                    isCollection = false;
                    CollecUrlModel.delteInfo(nowUrl);
                }
                if (collectionModel2.save()) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:collectCallBack('" + collectType + "', '" + 1 + "');");
                        }
                    });
                    // A successful save also posts CollectEvent(1) and records nowUrl in the URL
                    // table that checkCollection reads.
                    EventBus.getDefault().post(new CollectEvent(1));
                    CollecUrlModel collecUrlModel = new CollecUrlModel();
                    collecUrlModel.setCityId(PublicUtils.getCityId() + "");
                    collecUrlModel.setUserID(PublicUtils.getUserID());
                    collecUrlModel.setWebUrl(nowUrl);
                    collecUrlModel.save();
                    isCollection = true;
                } else {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:collectCallBack('" + collectType + "', '" + 0 + "');");
                        }
                    });
                    isCollection = false;
                }
                break;
            case 2:
                if (CollectionModel.isHavaInfo(collectionModel2.getType(), collectionModel2.getInfoId())) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:collectCallBack('" + collectType + "', '" + 1 + "');");
                        }
                    });
                    isCollection = true;
                } else {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:collectCallBack('" + collectType + "', '" + 0 + "');");
                        }
                    });
                    isCollection = false;
                }
                break;
            case 1:
                // Removal always reports 0 and clears the URL record, whether or not a record
                // existed.
                CollectionModel.delteInfo(collectionModel2.getType(), collectionModel2.getInfoId());
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:collectCallBack('" + collectType + "', '" + 0 + "');");
                    }
                });
                isCollection = false;
                CollecUrlModel.delteInfo(nowUrl);
                EventBus.getDefault().post(new CollectEvent());
                break;
        }
    }


    @Override
    public void scanHistory(final int type, final String jsonData) {
        HistoryUtil.saveWebHistory(jsonData, type);
    }

    @Override
    public void saveImage(final String imageUrl) {

        LogUtils.showErrorLog("------ startdown SAVE------" + imageUrl);

        String ccooAppPath = StroageUtil.getCcooAppImageCachePath();
        String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String hz = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

        final String dicurl;
        dicurl = TextUtils.isEmpty(hz)
                ? StroageUtil.getMD5(imageUrl) + ".jpg" : StroageUtil.getMD5(imageUrl) + hz;

        final String finalName = dicurl;
        HttpParamsTool.downloadFile(imageUrl, ccooAppPath + dicurl, new CcooDownCallBack() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                CustomToast.showToast(NH5WebViewActivity.this.activity, "图片保存失败~");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Success is judged by the file existing after download; only then is sendNotice
                // given the file.
                File fss = new File(ccooAppPath + finalName);
                if (fss.exists()) {
                    NH5WebViewActivity.this.sendNotice(fss);
                    CustomToast.showToast(NH5WebViewActivity.this.activity, "图片保存成功~");
                } else {
                    CustomToast.showToast(NH5WebViewActivity.this.activity, "图片保存失败~");
                }
            }
        });
    }

    @Override
    public void openRecordVideoPlug(int timeLength, String uploadUrl) {
        // The recorder needs an API level above JELLY_BEAN_MR2. Its result arrives as
        // TakeVideoPlugEvent in receiveRecordVideoPlugEvent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            VideoTakePlugActivity.jump(activity, timeLength, uploadUrl);
        } else {
            CustomToast.showToast(activity, "手机系统过低，暂不支持~");
        }
    }

    @Override
    public void takePhoto(int type, String uploadUrl) {
        mServerPath = uploadUrl;
        if (type == 1) {
            webPageUploadType = "uploadHeadImg";
            isUploadHeadImg = true;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isCurrentMeidaUploadPage = true;
                PermissionUtils.jumpTakePhotoVideo(activity, 1);
            }
        });

    }

    @Override
    public void meetingMeansSucc() {
        EventBus.getDefault().post(new XqWanShanEvent());
    }

    @Override
    public void citySignGuanzhuCallBack(int isSign, int isFan) {
        EventBus.getDefault().post(new CitySignEvent(isSign, isFan));
    }

    @Override
    public void loginOut() {
        PublicUtils.clearUserInfo();
        PublicUtils.clearUserloginInfo();
        CcooCookieTools.clearLoginCookie();
        // 重新刷新最新的消息推送
        PushRequestTool.pushRequest(CcooApp.getInstance());
        EventBus.getDefault().post(new LoginBack(false));
    }

    @Override
    public void sharePicToWeixin(final int type, final String imgUrl) {

        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        platForm = 1;
        // type 0 tags results as platForm 1 and any other value as 2. The WeChat scene below is
        // chosen separately: timeline only for type 1.
        if (type == 0) {
            platForm = 1;
        } else {
            platForm = 2;
        }
        // Runs on a background task because it opens a network stream. The launcher icon is used
        // when the image cannot be downloaded or decoded.
        addDisposable(PublicUtils.addSimpleTask(() -> {
            Bitmap thumbBmp = null;
            try (InputStream in = new URL(imgUrl).openStream()) {
                thumbBmp = BitmapFactory.decodeStream(in);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (thumbBmp == null) {
                try {
                    thumbBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }

            }
            try {

                WXImageObject imgObj = new WXImageObject(thumbBmp);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The share thumbnail is a 100x100 scaled copy; the full bitmap goes in the image
                // object.
                Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 100, 100, true);
                msg.thumbData = ShareNewActivity.bmpToByteArray(bmp, true);

                activity.runOnUiThread(() -> {
                    if (aIwxapi == null) {
                        aIwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
                    }

                    // WXListener is registered before sending so the share result reaches
                    // handlerBack and then the page through ShareEvent.
                    PublicUtils.setweixinshare(new WXListener(), 2);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    aIwxapi.sendReq(req);
                });
                thumbBmp.recycle();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }));



    }

    @Override
    public void openSharePannel(int linkType, String shareAutoJson) {
        try {
            // linkType 3 shares the picture to a WeChat chat (whereShare 0) and 4 to the timeline
            // (1). Other types go to the share tool's automatic option. Parse errors are caught
            // and nothing is shown.
            if (linkType == 3 || linkType == 4) {
                ShareAutoBean shareAutoBean = BaseJsonParser.fromJson(shareAutoJson, new TypeToken<ShareAutoBean>() {
                });
                if (shareAutoBean.getData() != null) {

                    if (shareAutoBean.getData() != null) {
                        int whereShare = linkType == 3 ? 0 : 1;
                        sharePicToWeixin(whereShare, shareAutoBean.getData().getSharePicUrl());
                    }
                }
            } else {
                initShareTool();
                shareTool.autoOptionShare(linkType, shareAutoJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playVideoPlug(String json) {
        VideoPlayPlugActivity.jump(activity, json);
    }

    @Override
    public void checkAppUpdate() {
        String checkParam = PublicUtils.getAppVersionParams();
        showPb();
        HttpParamsTool.post(activity, checkParam, new CcooStringCallBack() {
            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                dissmissPb();
                PublicUtils.showConnectFail(activity, ex);
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                dissmissPb();
                parserResultVersion(str);
            }
        });
    }

    @Override
    public void openMapNav(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            double lat = jsonObject.optDouble("lat");
            double lon = jsonObject.optDouble("lon");
            String name = jsonObject.optString("name");
            MapUtils.getInstences().openMapList(this, lat, lon, name, 1, findViewById(R.id.webContainer));
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(activity, "参数错误~");
        }
    }

    @Override
    public void openMini(String miniId, String miniUrl) {
        MiniJumpUtil.jumpToMini(this, miniId, miniUrl);
    }

    /**
     * Every picker entry point sets isCurrentMeidaUploadPage first so the EventBus result is
     * accepted.
     */
    private void openPhoto(int count, int isOpenList) {

        isCurrentMeidaUploadPage = true;
        TukuDetailActivity.jump(activity, count, 1, isOpenList);
    }

    private void showDialogInfo(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        DialogCommon dg = new DialogCommon(activity, "操作提示", msg,
                "取消", "确定", new DialogCommon.CallBack() {

            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                mWebView.loadUrl("javascript:tankuang(1);");
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
                mWebView.loadUrl("javascript:tankuang(0);");
            }
        });
        dg.setLeftBold();
        dg.show();

    }

    /**
     * Not cancellable. Confirm opens the system permission settings for exactly the permissions
     * that were refused.
     */
    private void showPerE(final List<String> permissions) {
        DialogCommon dg = new DialogCommon(activity, "", getString(R.string.permission_camera),
                "取消", "去设置", new DialogCommon.CallBack() {

            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                //跳转到系统设置权限页面

                XXPermissions.startPermissionActivity(activity, permissions);

            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dg.setCancelable(false);
        dg.setRightBold();
        dg.show();

    }

    /**
     * Confirm opens the system permission settings for fine location; the dialog cannot be
     * cancelled by touching outside.
     */
    private void showPositionDialog() {
        DialogCommon dg = new DialogCommon(activity, "", "位置权限被禁用。请在设置-应用-示例资讯网-权限中开启获取位置权限。",
                "取消", "去设置", new DialogCommon.CallBack() {

            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();

                //跳转到系统设置权限页面
                XXPermissions.startPermissionActivity(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dg.setCancelable(false);
        dg.setRightBold();
        dg.show();

    }

    /**
     * One busy dialog is reused; every showPb should be matched by dissmissPb on both success and
     * failure paths.
     */
    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    private void dissmissPb() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    @Override
    public void closeNativePage() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @Override
    public void closeNativeWindow() {
        finish();
    }

    @Override
    public void videoRecord(Object args, CompletionHandler<String> handler) {
        try {
            JSONObject jsonObject = new JSONObject(args.toString());
            int timeLength = jsonObject.optInt("timeLength", 15);
            String uploadUrl = jsonObject.optString("serverPath");
            openVideoRecordHandler = handler;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                VideoTakePlugActivity.jump(activity, timeLength, uploadUrl);
            } else {
                CustomToast.showToast(activity, "手机系统过低，暂不支持~");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takePhotoCrop(Object args, CompletionHandler<String> handler) {
        try {
            JSONObject jsonObject = new JSONObject(args.toString());
            int type = jsonObject.optInt("type");
            mServerPath = jsonObject.optString("serverPath");
            if (type == 1) {
                webPageUploadType = "uploadHeadImg";
                isUploadHeadImg = true;
            }
            takePhotoCropHandler = handler;
            runOnUiThread(() -> {
                isCurrentMeidaUploadPage = true;
                PermissionUtils.jumpTakePhotoVideo(activity, 1, true);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectPhotoCrop(Object args, CompletionHandler<String> handler) {
        try {
            JSONObject jsonObject = new JSONObject(args.toString());
            mServerPath = jsonObject.optString("serverPath");
            webPageUploadType = "uploadHeadImg";
            isUploadHeadImg = true;
            takePhotoCropHandler = handler;
            runOnUiThread(() -> {
                isCurrentMeidaUploadPage = true;
                TukuDetailActivity.jump(activity, 1, 1);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity weakly so a queued payment result does not keep a closed activity alive;
     * messages arriving after the activity is gone or finishing are dropped. It calls
     * payMsgCallBack('<obj>', what, mPayIDInfo); for example, confirming a successful balance
     * payment sends what 0.
     */
    static class MyHandler extends Handler {
        WeakReference<NH5WebViewActivity> ref;

        public MyHandler(NH5WebViewActivity act) {
            ref = new WeakReference<NH5WebViewActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NH5WebViewActivity act = ref.get();

            if (act != null && !act.isFinishing()) {

                String jsStr = "javascript:payMsgCallBack('" + msg.obj + "'," + msg.what + "," + act.mPayIDInfo + ");";

                act.mWebView.loadUrl(jsStr);

            }
        }
    }

	/*
     * 微信登录
	 */


    public class WeixinWeblogin implements WeiXinWebLoginCallBack {

        /**
         * Success needs both an openID and a unionID. The pair is bound to the current user
         * through PHSocket_AddUserWithdrawalsInfo, and the page reloads when the server reports
         * success; otherwise the server message is shown. Each path dismisses the busy dialog
         * shown by WXLogin.
         */
        @Override
        public void success(String openID, String unID) {
            dissmissPb();

            if (!TextUtils.isEmpty(openID)
                    && !TextUtils.isEmpty(unID)) {
                showPb();
                HttpParamsTool.post(activity, weixinBindParams(openID, unID), new CcooStringCallBack() {
                    @Override
                    public void onFailure(Throwable ex) {
                        super.onFailure(ex);
                        dissmissPb();
                        PublicUtils.showConnectFail(activity, ex);
                    }

                    @Override
                    public void onSuccess(String str) {
                        super.onSuccess(str);
                        dissmissPb();
                        CommonResult common = CommonResult.parserStatus(str);
                        if (common.success()) {
                            mWebView.reload();
                        } else {
                            CustomToast.showToast(activity, common.getMsg());
                        }
                    }
                });
            } else {
                CustomToast.showToast(activity, "绑定失败~");
            }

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

    private String weixinBindParams(String openId, String unionId) {
        // JSON fields: username, openid, unionid and siteId (the city id), wrapped by
        // Parameter.createnewsParam for the named server method.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("username", PublicUtils.getUserName());
            jsonParam.put("openid", openId);
            jsonParam.put("unionid", unionId);
            jsonParam.put("siteId", PublicUtils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramsInfo = Parameter.createnewsParam("PHSocket_AddUserWithdrawalsInfo", jsonParam);
        return paramsInfo;
    }

    /*
     * 分享
	 */
    public class WXListener implements ISetShare {
        /**
         * Moves a share result onto handlerBack's thread as what 110 with the flag boxed in obj,
         * the shape handleMessage expects.
         */
        @Override
        public void setShare(int flag) {
            Message msg = new Message();
            msg.obj = Integer.valueOf(flag);
            msg.what = 110;
            handlerBack.sendMessage(msg);
        }
    }


    //余额支付需要用到
    private void yuePay(JSONObject object) {

        // Repeated taps are ignored. payCode 1 means a payment password exists, -9 means one must
        // be set first, and any other code shows payErrMsg. With a password, an IsLock of "1"
        // shows the locked dialog; a missing IsLock reads as empty, which counts as unlocked.
        if (PublicUtils.isFastClick()) {
            return;
        }
        int payCode = object.optInt("payCode");
        String message = object.optString("payErrMsg");
        total_amount = object.optDouble("total_amount");

        if (payCode == 1 || payCode == -9) {//
            boolean hasOpen = false;
            if (payCode == 1) {
                hasOpen = true;
            }
            boolean isLock = object.optString("IsLock").equals("1");//是否锁定


            orderid = object.optString("orderID");

            if (hasOpen) {
                //密码锁定
                if (isLock) {
                    new LockPasswordDialog(activity).show();
                } else {
                    //验证密码确认支付
                    UserRewardMoney dataRewardMoney = new UserRewardMoney();
                    dataRewardMoney.setTradeType(0);
                    dataRewardMoney.setApplyMoney(total_amount);
                    dataRewardMoney.setStype(10);
                    dataRewardMoney.setSiteId(PublicUtils.getCityId());
                    dataRewardMoney.setUserID(PublicUtils.getUserID());
                    dataRewardMoney.setUsername(PublicUtils.getUserName());
                    dataRewardMoney.setTheirID(0);
                    dataRewardMoney.setToUserID("");
                    dataRewardMoney.setToUserName("");
                    dataRewardMoney.setWhisperMemo("");
                    // The entered password is posted with orderid to the balance pay endpoint. The
                    // dialog closes on both outcomes, and the response's code and msg go to
                    // yuePaySucc.
                    mInputPasswordDialog = new InputPasswordDialog(activity, dataRewardMoney);
                    mInputPasswordDialog.setCallBack(new InputPasswordDialog.CallBack() {
                        @Override
                        public void success(String psw) {
                            showPb();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("orderid", orderid);
                            map.put("pwd", psw);
                            HttpParamsTool.post(activity, "https://pay.shop.example/payway/yueorderpay/yuepaysend.ashx", map, new CcooStringCallBack() {
                                @Override
                                public void onFailure(Throwable ex) {
                                    super.onFailure(ex);
                                    dissmissPb();
                                    mInputPasswordDialog.dismiss();
                                    PublicUtils.showConnectFail(activity, ex);
                                }

                                @Override
                                public void onSuccess(String str) {
                                    super.onSuccess(str);
                                    dissmissPb();
                                    mInputPasswordDialog.dismiss();
                                    String code = "";
                                    String msg = "";
                                    try {
                                        JSONObject object = new JSONObject(str);
                                        code = object.optString("code");
                                        msg = object.optString("msg");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    yuePaySucc(code,msg);
                                }
                            });


                        }
                    });
                    mInputPasswordDialog.setSex(1);
                    mInputPasswordDialog.show();
                }
            } else {
                new SettingPasswordDialog(activity).show();
            }
        } else {
            CustomToast.showToast(activity, message);
        }
    }


    private void yuePaySucc(String code,String msg) {
        // Codes -6 and -3 mean locked, -5 means a wrong password unless msg is "0" (then locked),
        // and -4 means set a password. Code "1" shows success and any other code shows failure
        // with the code appended. Only the result dialog path reports to the page, through
        // payHandler.
        if (code.equals("-6") || code.equals("-3")) {
            //被锁定
            new LockPasswordDialog(activity).show();
        } else if (code.equals("-5")) {

            if (!TextUtils.isEmpty(msg)&&msg.equals("0")) {
                //被锁定
                new LockPasswordDialog(activity).show();
            } else {
                //输入密码不正确
                new InputPasswordErrorDialog(activity, msg).show();
            }

        } else if (code.equals("-4")) {
            //设置密码
            new SettingPasswordDialog(activity).show();
        } else {
            // For the result dialog, rCode is 0 for success and stays -1 for failure. Example:
            // code "7" shows a failure title ending in "(code:7)", and confirming sends what -1.
            LayoutInflater layout = LayoutInflater.from(activity);
            View dialogView = layout.inflate(R.layout.pay_dialog_layout, null);
            ImageView img = (ImageView) dialogView.findViewById(R.id.image);
            TextView tvResultTitle = (TextView) dialogView.findViewById(R.id.title_text);
            int rCode = -1;
            String rMsg = "";
            if (code.equals("1")) {
                rMsg = "支付成功";

                tvResultTitle.setText("支付成功");
                img.setImageResource(R.drawable.pay_result1);
                rCode = 0;
            } else {
                rMsg = "支付失败(code:" + code + ")";
                tvResultTitle.setText(rMsg);
                img.setImageResource(R.drawable.pay_result2);

            }

            final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog2);
            dialog.setContentView(dialogView);
            // The key listener consumes every key, including back, and outside touches are off, so
            // the confirm button is the only way out; the page always receives the result.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            final int finalRCode = rCode;
            final String finalRMsg = rMsg;

            dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    msg.obj = finalRMsg;
                    msg.what = finalRCode;
                    msg.arg1 = mPayIDInfo;
                    payHandler.sendMessage(msg);
                    dialog.dismiss();
                }
            });

        }
    }


    //余额支付需要字段
    String orderid;
    /**
     * Amount and order id from the last balance payment request; they are read when the password
     * dialog submits.
     */
    double total_amount;

    InputPasswordDialog mInputPasswordDialog;




    /**
     * 支付回调
     */
    private MyHandler payHandler = new MyHandler(this);

    /**
     * Recomputes the collect state for the current URL before showing the panel. The panel's
     * collect item then says collect or cancel collect, or is removed when the page type does not
     * allow collecting, and a back-to-home item is added.
     */
    private void share(final String title, final String url, final String pic, final String desc,
                       final String shareAPPTitle, final String shareAPPDesc) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.showErrorLog("share url: " + url);
                PageConfig.isShow = PageConfig.checkIsCollect(mCurrentUrl);

                //是否收藏了
                isCollection = checkCollection(mCurrentUrl);

                shareTool.show(title, url, pic, desc, shareAPPTitle, shareAPPDesc, true);

                if (shareTool.mShareComAction != null) {
                    if (PageConfig.isShow) {
                        String content = "收藏";
                        if (isCollection) {
                            content = "取消收藏";
                        }
                        shareTool.mShareComAction.addWebCollection(content);
                    } else {
                        shareTool.mShareComAction.removeWebCollection();
                    }

                    //显示首页
                    shareTool.mShareComAction.addDealBackHome();
                }
            }
        });
    }


    private String buildTransaction(final String type) {
        // Builds a request tag from the type and the current time, for example "img" followed by
        // the milliseconds; a null type gives just the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 版本更新
     */
    private void parserResultVersion(String str) {

        // The minimum version is checked first, so a forced update takes precedence over an
        // ordinary one. An unparsable response shows nothing.
        AppInfo appInfo = AppInfo.parseAppInfo(str);
        if (appInfo != null) {


            if (PublicUtils.isNeedUpdate(appInfo.getMinVersion())) {
                //显示强制版本升级
                appInfo.setAppVersionIsTooLow(true);
                new DownApkTool(activity, appInfo).createDialog();

            } else {
                if (PublicUtils.isNeedUpdate(appInfo.getVersionCode())) {
                    //显示一般版本更新
                    new DownApkTool(activity, appInfo).createDialog();
                }
            }
        }
    }

    /**
     * 长按二维码识别
     */

    ImageIdentifyPop imageIdentifyPop;

    /**
     * A new popup is built on each long press, so the isShowing check applies to the new instance
     * and passes.
     */
    private void showIdentifyQrcodePop(String url) {
        try {
            imageIdentifyPop = new ImageIdentifyPop(this, url);
            if (!imageIdentifyPop.isShowing()) {
                try {

                    imageIdentifyPop.setImgUrl(url);

                    //显示窗口
                    imageIdentifyPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only successful logins reload the page and then open the target URL if one is given; logout
     * events posted by loginOut are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccEvent(LoginBack back) {

        if (back != null) {
            String targeUrl = back.getTargetUrl();
            if (back.isSuccess()) {
                mWebView.reload();
                if (!TextUtils.isEmpty(targeUrl)) {
                    PageTurnUtils.turnUrl(NH5WebViewActivity.this, targeUrl, "");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            mWebView.reload();
        }
    }

    //首页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackHomeEvent(BackHomeEvent backHomeEvent) {
        // CLEAR_TOP brings the existing main activity forward and removes the screens above it,
        // and this page closes too.
        Intent intent = new Intent(NH5WebViewActivity.this, MainCcooActivity.class);
        intent.putExtra("welcomeFlag", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /*
    收藏详情
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColArticleEvent(ColArticleEvent detailEvent) {
        // Tells the page to run its own collect action.
        mWebView.loadUrl("javascript:ShouCang()");
    }

    /**
     * 投递申请
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createChatJianli(ChatCreateJianliEvent event) {
        // Submits the application for the job id in the event, with '0' as the second argument.
        mWebView.loadUrl("javascript:SubmitApply('" + event.getJobId() + "', '0');");
    }

    /*
    *
    分享成功刷新界面

     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareSuccessEvent(ShareEvent shareEvent) {
        /**
         * status = 0 ---> fail
         * status = 1 ---> success
         * status = 2 ---> cancel
         */
        if (shareEvent != null) {
            // Success reports the platform from the event to sharePlatform; failure and cancel
            // report the status number to share.
            if (shareEvent.status == 1) {
                mWebView.loadUrl("javascript:sharePlatform('" + shareEvent.platform + "')");
            } else {
                mWebView.loadUrl("javascript:share('" + shareEvent.status + "')");
            }

        }
    }

    /*
         *
         录音成功
          */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendAudioSuccessEvent(SendAudioEvent sendAudioEvent) {
        if (sendAudioEvent != null) {
            mWebView.loadUrl("javascript:recordAudioBack('" + sendAudioEvent.getAudioUrl() + "','" + sendAudioEvent.getAudioTime() + "')");
        }
    }

    //绑定成功刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSuccRefreshUrl(UserInfo event) {
        if (event != null) {
            mWebView.reload();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean event) {
        if (!isCurrentMeidaUploadPage) {
            return;
        }
        isCurrentMeidaUploadPage = false;
        if (event != null && !TextUtils.isEmpty(event.getVideoPath())
                && !TextUtils.isEmpty(event.getVideoImagePath())) {
            if (!new File(event.getVideoPath()).exists()) {
                return;
            }
            String videoUrl = event.getVideoPath();
            File f = new File(videoUrl);
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(videoUrl);//videoPath为视频路径
            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            long duratimeTemp = Long.valueOf(duration);//这就是返回的毫秒数的播放时长

            //上传
            if (!PublicUtils.isNeedCompress(f.length(), duratimeTemp)) {
                MutiMediaUploadView.MutiMediaEntity tmpObj = new MutiMediaUploadView.MutiMediaEntity();
                tmpObj.setPath(event.getVideoPath());
                tmpObj.setVideoImagePath(event.getVideoImagePath());
                tmpObj.setVideo(true);
                tmpObj.setType(0);
                tmpObj.setProgress(0);
                tmpObj.setVideoSize(event.getSize());
                tmpObj.setVideoScale(event.getImageWidth() + "," + event.getImageHeight());
                tmpObj.setVideoTime(event.getDuration());
                videoEntity = tmpObj;
                uploadVideo();
            } else {
                showUploadDialog(videoUploadMsg);
                zipFile(event);
            }
        }
    }

    private void zipFile(VideoEventbusResultBean event) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
        // Writes to the trimmer cache with a name built from the current time in the dateFormat
        // pattern, ending in _ZIP.mp4, so each run gets its own output file.
        final String toPath = StroageUtil.getVideoTrimmerCachePath() + "VID_" + dateFormat.format(new Date()) + "_ZIP" + ".mp4";
        String videoUrl = event.getVideoPath();
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(videoUrl);//videoPath为视频路径
        String w = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String h = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotate = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long duratimeTemp = Long.valueOf(duration);//这就是返回的毫秒数的播放时长
        int width = 0;
        int height = 0;
        // Width and height start from the metadata and are replaced by the size of a frame near
        // the start when one can be read.
        width = Integer.parseInt(w);
        height = Integer.parseInt(h);
        try {
            Bitmap bitmap = retr.getFrameAtTime(1, 2);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(videoUrl);
        cmdlist.append("-b");
        cmdlist.append("3000k");
        cmdlist.append("-r");
        cmdlist.append("30");
        cmdlist.append("-vcodec");
        cmdlist.append("libx264");
        cmdlist.append("-vf");

        // Re-encodes at 3000k, 30 fps with libx264 and the superfast preset. Both rotation
        // branches pick the scale by shape: taller than wide gives 720:1280, otherwise 1280:720.
        // Example: a 1080x1920 frame becomes 720x1280.
        if (Integer.parseInt(rotate) == 180 || Integer.parseInt(rotate) == 0) {
            if (width < height) {
                cmdlist.append("scale=720:1280");
            } else {
                cmdlist.append("scale=1280:720");
            }
        } else {
            if (width < height) {
                cmdlist.append("scale=720:1280");
            } else {
                cmdlist.append("scale=1280:720");
            }
        }

        cmdlist.append("-preset");
        cmdlist.append("superfast");
        cmdlist.append(toPath);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmdlist.build())
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        // The compressed file replaces the path, but size, scale and duration are
                        // still taken from the original event.
                        MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = new MutiMediaUploadView.MutiMediaEntity();
                        mutiMediaEntity.setPath(toPath);
                        mutiMediaEntity.setVideoImagePath(event.getVideoImagePath());
                        mutiMediaEntity.setVideo(true);
                        mutiMediaEntity.setType(0);
                        mutiMediaEntity.setProgress(0);
                        mutiMediaEntity.setVideoSize(event.getSize());
                        mutiMediaEntity.setVideoScale(event.getImageWidth() + "," + event.getImageHeight());
                        mutiMediaEntity.setVideoTime(event.getDuration());
                        videoEntity = mutiMediaEntity;
                        uploadVideo();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String message) {
                        uploadDialogDismiss();
                        CustomToast.showToast(activity, "上传失败~");
                    }
                });
    }


    /**
     * 视频上传
     */
    private MutiMediaUploadView.MutiMediaEntity videoEntity;
    /**
     * Text for the upload dialog in every video flow. videoEntity holds the pending video; it
     * survives a failed upload so the retry dialog can resend it, and is cleared on success or
     * when the retry is declined.
     */
    private String videoUploadMsg = "视频较大，需处理一会，请稍后";
    /**
     * The list object given to WebUploadFileUtils when that helper is first created. Code here
     * clears and refills this same list rather than replacing it.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> uploadFiles = new ArrayList<MutiMediaUploadView.MutiMediaEntity>();

    private void uploadVideo() {
        // Nothing happens without a pending video or once the activity is finishing.
        if (videoEntity == null || isFinishing()) {
            return;
        }
        showUploadDialog(videoUploadMsg);
        addDisposable(RxUploadVideo.start(activity, webappSourceType, videoEntity
        ).subscribe(mutiMediaEntity -> {
            try {
                uploadDialogDismiss();
                // Success needs both the video URL and its cover URL. The page gets
                // appPushMediaDataToWeb with type 1, and a pending videoRecord handler gets the
                // same JSON.
                if (mutiMediaEntity != null && !TextUtils.isEmpty(mutiMediaEntity.getUrl())
                        && !TextUtils.isEmpty(mutiMediaEntity.getVideoImageUrl())) {
                    JSONObject jsonParam = new JSONObject();
                    try {
                        jsonParam.put("videoUrl", mutiMediaEntity.getUrl());
                        jsonParam.put("imgUrl", mutiMediaEntity.getVideoImageUrl());
                        if (null != videoEntity) {
                            jsonParam.put("videoTime", videoEntity.getVideoTime());
                            jsonParam.put("videoSize", videoEntity.getVideoSize());
                            jsonParam.put("videoScale", videoEntity.getVideoScale());
                        } else {
                            jsonParam.put("videoTime", "");
                            jsonParam.put("videoSize", "");
                            jsonParam.put("videoScale", "");
                        }
                        jsonParam.put("type", 1);
                        mWebView.loadUrl("javascript:appPushMediaDataToWeb('" + jsonParam.toString() + "')");
                        if (openVideoRecordHandler != null) {
                            openVideoRecordHandler.complete(jsonParam.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomToast.showToast(activity, "上传失败~");
                    }
                }
                videoEntity = null;
            } catch (Exception e) {
                e.printStackTrace();
                videoEntity = null;
            }
        }, throwable -> {

            // A failed upload keeps videoEntity and offers a retry through videoReUploadDialog.
            try {
                uploadDialogDismiss();
                CustomToast.showToast(activity, "上传失败~");
                videoReUploadDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }));
    }

    /**
     * 视频继续上传提示
     */
    private void videoReUploadDialog() {
        // The second button retries uploadVideo with the kept videoEntity; the first clears the
        // pending files and the video.
        DialogCommon dg = new DialogCommon(this, "", "抱歉！上传失败~", "完成", "续传", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                uploadVideo();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
                uploadFiles.clear();
                videoEntity = null;
            }
        });
        dg.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRecordVideoPlugEvent(TakeVideoPlugEvent event) {
        if (event == null || TextUtils.isEmpty(event.getLocalPath())) {
            return;
        }
        showUploadDialog(videoUploadMsg);
        addDisposable(Observable
                .just(event).map(new Function<TakeVideoPlugEvent, MutiMediaUploadView.MutiMediaEntity>() {
                    @Override
                    public MutiMediaUploadView.MutiMediaEntity apply(TakeVideoPlugEvent video) throws Exception {
                        File f = new File(video.getLocalPath());
                        if (f.exists()) {
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getLocalPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            final String imagePath = StroageUtil.getSavePhotoPath() + System.currentTimeMillis() + ".png";
                            boolean bl = FileUtil.saveBitmap(bitmap, imagePath);
                            if (bl) {
                                MutiMediaUploadView.MutiMediaEntity tmpObj = new MutiMediaUploadView.MutiMediaEntity();
                                tmpObj.setPath(video.getLocalPath());
                                tmpObj.setVideoImagePath(imagePath);
                                tmpObj.setVideo(true);
                                tmpObj.setType(0);
                                tmpObj.setProgress(0);
                                tmpObj.setVideoSize("" + f.length());
                                tmpObj.setVideoScale(bitmap.getWidth() + "," + bitmap.getHeight());
                                tmpObj.setVideoTime("" + video.getDuration());
                                return tmpObj;
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MutiMediaUploadView.MutiMediaEntity>() {
                    @Override
                    public void accept(MutiMediaUploadView.MutiMediaEntity mutiMediaEntity) {
                        videoEntity = mutiMediaEntity;
                        uploadVideo();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        uploadDialogDismiss();
                        CustomToast.showToast(activity, "上传失败~");
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity event) {
        if (!isCurrentMeidaUploadPage) {
            return;
        }
        isCurrentMeidaUploadPage = false;
        if (null != event) {
            uploadFiles.clear();

            if (event.isVideo()) {
                File f = new File(event.getVideoPath());

                if (!f.exists()) {
                    return;
                }
                MutiMediaUploadView.MutiMediaEntity tmpObj = new MutiMediaUploadView.MutiMediaEntity();
                tmpObj.setPath(event.getVideoPath());
                tmpObj.setVideoImagePath(event.getImagePath());
                tmpObj.setVideo(true);
                tmpObj.setType(0);
                tmpObj.setProgress(0);
                tmpObj.setVideoSize("" + f.length());
                tmpObj.setVideoScale("0,0");
                tmpObj.setVideoTime("0");
                uploadFiles.add(tmpObj);
                uploadFiles();
            } else if (isUploadHeadImg) {
                // The flag is cleared here, so the crop result in onActivityResult goes to the
                // head-image upload without passing this branch again.
                isUploadHeadImg = false;
                beforeCropImgPath = event.getImagePath();
                UCrop.startCrop(activity, beforeCropImgPath);
            } else {
                MutiMediaUploadView.MutiMediaEntity tmpObj = new MutiMediaUploadView.MutiMediaEntity();
                tmpObj.setVideo(false);
                tmpObj.setPath(event.getImagePath());
                tmpObj.setType(0);
                tmpObj.setProgress(0);
                uploadFiles.add(tmpObj);
                uploadFiles();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> event) {
        if (!isCurrentMeidaUploadPage) {
            return;
        }
        isCurrentMeidaUploadPage = false;

        if (isUploadHeadImg) {
            if (event != null && event.size() > 0) {
                //裁剪
                beforeCropImgPath = event.get(0).getPath();
                UCrop.startCrop(activity, beforeCropImgPath);
            }
            isUploadHeadImg = false;
            return;
        }
        //多媒体上传
        if (event != null && event.size() > 0) {
            uploadFiles.clear();
            uploadFiles.addAll(event);
            uploadFiles();
        }
    }

    private void uploadHeadImageToServer() {
        // Without a source image from cropping, the list goes through the general multi-file
        // upload.
        if (TextUtils.isEmpty(beforeCropImgPath)) {
            uploadFiles();
            return;
        }

        // With no network the retry dialog shows 0 done and 1 left; it uses the non-head form, so
        // retrying goes through uploadFiles.
        if (!PublicUtils.isNetworkAvailable(CcooApp.getInstance())) {
            CustomToast.showToastError1(activity);
            showUploadFailDialog(0, 1);
            return;
        }

        if (uploadFiles.size() > 0) {
            String uploadUrl;
            // An empty mServerPath builds the default upload URL from the source type (falling
            // back to "app_com"), city id and user id.
            if (TextUtils.isEmpty(mServerPath)) {
                String mWebappSourceType = webappSourceType;
                if (TextUtils.isEmpty(mWebappSourceType)) {
                    mWebappSourceType = "app_com";
                }
                uploadUrl = Constants.getFileUploadUrl(mWebappSourceType, PublicUtils.getCityId() + "", PublicUtils.getUserID());
            } else {
                uploadUrl = mServerPath;
            }
            showUploadDialog();
            final String finalUploadUlr = uploadUrl;
            addDisposable(Observable.just("").map(new Function<String, String>() {
                @Override
                public String apply(String s) throws Exception {
                    // Compresses both images on an io thread, honouring each file's rotation.
                    // beforeCropImgPath is replaced by the compressed original here.
                    beforeCropImgPath = BitmapCompress.getimage3(beforeCropImgPath, PublicUtils.getBitmapDegree(beforeCropImgPath));
                    return BitmapCompress.getimage3(uploadFiles.get(0).getPath(), PublicUtils.getBitmapDegree(uploadFiles.get(0).getPath()));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        String uploadImagePath;
                        String path = uploadFiles.get(0).getPath();
                        // An empty compression result falls back to the uncompressed cropped
                        // image; the error path below does the same.
                        uploadImagePath = TextUtils.isEmpty(s) ? path : s;
                        uploadS(beforeCropImgPath, uploadImagePath, finalUploadUlr);
                    }, throwable -> {
                        //压缩失败时上传原图
                        String uploadImagePath = uploadFiles.get(0).getPath();
                        uploadS(beforeCropImgPath, uploadImagePath, finalUploadUlr);
                    }));
        }
    }

    private void uploadS(String originImagePath, String uploadImagePath, String uploadUlr) {

        //多文件列表
        ArrayList<File> multiFiles = new ArrayList<>();
        // Sends two multipart parts, both named "file": the original first, then the cropped
        // image.
        multiFiles.add(new File(originImagePath));
        multiFiles.add(new File(uploadImagePath));

        List<MultipartBody.Part> tempList = new ArrayList<>(multiFiles.size());
        for (File file : multiFiles) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            tempList.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
        }

        MHClient.INSTANCE.getService().uploadFileMultiFile(uploadUlr, tempList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ResponseBody resultBodyResponse) {
                        // The raw response body goes to uploadHeadImgBack and to any
                        // takePhotoCropHandler. Clearing beforeCropImgPath ends the head-image
                        // upload.
                        String mResult = PostBody.INSTANCE.getResponseBody(resultBodyResponse);
                        uploadDialogDismiss();
                        beforeCropImgPath = null;
                        mWebView.loadUrl("javascript:uploadHeadImgBack('" + mResult + "')");
                        if (takePhotoCropHandler != null) {
                            takePhotoCropHandler.complete(mResult);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        uploadDialogDismiss();
                        // Uses the head-image retry form, so retrying compresses and uploads both
                        // images again.
                        showUploadFailDialog(0, 1, true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //多媒体上传
    private void uploadFiles() {
        // The helper is created once with this callback. Its upload folder and server path are
        // reset before each start because later calls can change webappSourceType and mServerPath.
        showUploadDialog();
        if (webUploadFileUtils == null) {
            webUploadFileUtils = new WebUploadFileUtils(activity, uploadFiles, new WebUploadFileUtils.Callback() {
                @Override
                public void finish() {
                    uploadDialogDismiss();
                    int failCount = 0;
                    int successCount = 0;
                    for (MutiMediaUploadView.MutiMediaEntity mutiMediaEntity : uploadFiles) {
                        // An entity counts as uploaded only when its type is 1. Example: three
                        // files with two at type 1 give 2 done and 1 left, and the retry dialog
                        // offers to resend.
                        if (mutiMediaEntity.getType() != 1) {
                            failCount++;
                        } else {
                            successCount++;
                        }
                    }
                    // On full success the list and webPageUploadType are cleared; after a failure
                    // both are kept so a retry resends the same batch to the same callback.
                    if (failCount > 0) {
                        showUploadFailDialog(successCount, failCount);
                    } else {
                        webPageUploadType = "";
                        uploadFiles.clear();
                    }

                }

                @Override
                public void successOne(MutiMediaUploadView.MutiMediaEntity mutiMediaEntity) {
                    // Picker uploads send appPushMediaDataToWeb with type 1 and video fields, or
                    // type 0 with the image URL. Head images call uploadHeadImgBack and any crop
                    // handler. Anything else calls chooseImageCallBack with the URL.
                    if (webPageUploadType.equals("openAppMedia")) {
                        JSONObject jsonParam = new JSONObject();
                        try {
                            if (mutiMediaEntity.isVideo()) {
                                jsonParam.put("type", 1);
                                jsonParam.put("videoUrl", mutiMediaEntity.getUrl());
                                jsonParam.put("imgUrl", mutiMediaEntity.getVideoImageUrl());
                                jsonParam.put("videoSize", mutiMediaEntity.getVideoSize());
                                jsonParam.put("videoScale", mutiMediaEntity.getVideoScale());
                                jsonParam.put("videoTime", mutiMediaEntity.getVideoTime());
                            } else {
                                jsonParam.put("type", 0);
                                jsonParam.put("imgUrl", mutiMediaEntity.getUrl());
                            }
                            mWebView.loadUrl("javascript:appPushMediaDataToWeb('" + jsonParam.toString() + "')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (webPageUploadType.equals("uploadHeadImg")) {
                        mWebView.loadUrl("javascript:uploadHeadImgBack('" + mutiMediaEntity.getUrl() + "')");
                        if (takePhotoCropHandler != null) {
                            takePhotoCropHandler.complete(mutiMediaEntity.getUrl());
                        }
                    } else {
                        mWebView.loadUrl("javascript:chooseImageCallBack('" + mutiMediaEntity.getUrl() + "')");
                    }
                }
            });
        }
        webUploadFileUtils.setUploadDir(webappSourceType);
        webUploadFileUtils.setServerPath(mServerPath);
        webUploadFileUtils.startUpload();
    }

    private void showUploadFailDialog(int successCount, int failCount) {
        showUploadFailDialog(successCount, failCount, false);
    }

    private void showUploadFailDialog(int successCount, int failCount, boolean headImg) {
        // The message shows the counts of uploaded and remaining files. Retry resends the head
        // images or the whole list; declining clears the list.
        String str = String.format("抱歉！上传成功%s，还有%s未上传", successCount, failCount);
        DialogCommon dg = new DialogCommon(activity, "", str, "完成", "续传", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                //重新上传错误的
                if (headImg) {
                    //处理头像上传
                    uploadHeadImageToServer();
                } else {
                    uploadFiles();
                }
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
                uploadFiles.clear();
            }
        });
        // show() is guarded because the dialog can be requested after the window has gone.
        try {
            dg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示上传进度框
     */
    protected void showUploadDialog() {
        // One progress dialog is reused, and it cannot be cancelled so uploads are not abandoned
        // silently. Each call resets the hint text, so this form replaces any message set by the
        // other.
        if (customProgressDialog == null) {
            customProgressDialog = new CustomProgressDialog(this);

            customProgressDialog.setCancelable(false);
            customProgressDialog.setCanceledOnTouchOutside(false);
        }
        customProgressDialog.setHintMsg("上传中...");
        if (!customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    protected void showUploadDialog(String msg) {
        if (customProgressDialog == null) {
            customProgressDialog = new CustomProgressDialog(this, msg);

            customProgressDialog.setCancelable(false);
            customProgressDialog.setCanceledOnTouchOutside(false);
        }
        customProgressDialog.setHintMsg(msg);
        if (!customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    /**
     * 进度条销毁
     */
    protected boolean uploadDialogDismiss() {
        // Returns true only when a showing dialog was actually dismissed.
        try {
            if (null != customProgressDialog && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }


    private WebUploadFileUtils webUploadFileUtils = null;
    //上传图片,拍照,录像
    private boolean isUploadHeadImg;

    /**
     * Crop handler set by takePhotoCrop or selectPhotoCrop and completed with the upload result.
     * isUploadHeadImg, declared above, marks the next media result for cropping and is reset once
     * that result is routed.
     */
    CompletionHandler<String> takePhotoCropHandler;

    @JavascriptInterface
    public void getWebappSourceType(String body) {
        // Example: a body containing "upload.ashx?filesrc=wap_house&" sets webappSourceType to
        // "app_house"; with no match it is reset to "app_com".
        Pattern pattern = Pattern.compile("(?<=upload.ashx\\?filesrc=wap_)([a-zA-Z]+)(?=&)");
        Matcher matcher = pattern.matcher(body);
        String mSourceType = "app_com";
        while (matcher.find()) {
            LogUtils.showErrorLog("upload");
            mSourceType = "app_" + matcher.group();
            break;
        }

        pattern = Pattern.compile("function fback");
        matcher = pattern.matcher(body);

        webappSourceType = mSourceType;
        // hasBackFlag is true when the body defines fback, but pages whose URL contains
        // clshow.aspx?id= force it to false.
        hasBackFlag = matcher.find();
        if (mCurrentUrl.contains("clshow.aspx?id=")) {
            hasBackFlag = false;
        }
    }

    private void startProgressAnimation(int newProgress, final boolean hide) {
        // Progress values below the bar's current value are skipped so the bar does not run
        // backwards.
        if (currentProgress > newProgress) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(pbWeb, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hide) {
                    pbWeb.setProgress(0);
                    pbWeb.setVisibility(View.GONE);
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
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed and nulled, so callbacks that check mWebView for null, such as
        // location results, stop touching it.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (mainLocationTools != null) {
            mainLocationTools.destory();
        }
        EventBus.getDefault().unregister(this);
    }


    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second full-screen request while one is showing is refused by reporting it hidden
            // at once.
            callback.onCustomViewHidden();
            return;
        }
        if (isFinishing()) {
            return;
        }
        // 横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The holder is added to the window's decor view so it covers the toolbar as well as the
        // web view. customView and customViewCallback are stored for hideCustomView.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(NH5WebViewActivity.this);
        fullscreenContainer.addView(view, layoutParams);
        decor.addView(fullscreenContainer, layoutParams);
        customView = view;
        // Hides the status bar for the full-screen video; hideCustomView restores it.
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * 关闭视频
     */
    private void hideCustomView() {
        // Does nothing when no video is full screen. Otherwise it returns to portrait, removes the
        // holder, and tells the saved callback the view is gone.
        if (customView == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();

    }

    private void setStatusBarVisibility(Boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask either sets that flag (hidden) or clears it
        // (visible) and leaves the other window flags alone.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 视频播放全屏
    class FullscreenHolder extends FrameLayout {

        /**
         * Black background behind the video.
         */
        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so taps on the full-screen video area do not fall through to
            // the page underneath.
            return true;
        }
    }

    /**
     * Set by getWebappSourceType from whether the page defines fback.
     */
    private boolean hasBackFlag = false;
}
