/*
 * Shows a full-screen share panel, fills it from Intent extras, and sends one piece of content (a
 * web page or an image) to WeChat, QQ/QZone through Umeng, Weibo, the in-app chat friend list, or
 * the clipboard. Every click first runs initShareData to fill in default text, image and URL, and
 * sets platForm before the platform-specific method runs. Each SDK reports its outcome through
 * `handler` as what 110 with an Integer result: 0 for failure, 1 for success, 2 for cancel. On
 * success the server is told about the action on a worker thread, and handlerPeizhi's reply closes
 * the panel. The activity is registered on EventBus from onCreate to onDestroy, so Weibo results
 * can also arrive as ShareSinaEntity events.
 */
package com.zalteno.ccoocity.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.conshare.ShareArticleConActivity;
import com.zalteno.ccoocity.ui.common.share.ShareComAction;
import com.zalteno.ccoocity.ui.commutil.base.BaseWebActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.entity.ShareSinaEntity;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.event.ShareEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.unity.ShareEnvBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.im.object.ShareEntity;
import com.zalteno.ccoocity.ui.login.activity.BandingTelActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.web.WebUtils;
import com.zalteno.ccoocity.ui.commutil.util.bitutil.BitmapUtils;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Works as a dialog-like overlay: its launchers play a scale-in animation, finish() plays the
 * matching scale-out, and any touch not taken by a button closes it.
 */
public class ShareNewActivity extends Activity implements View.OnClickListener {
    /**
     * These defaults hold only until onCreate, which overwrites them with getStringExtra and may
     * store null. initShareData fills empty values again before each share.
     */
    private String shareTitle = "", shareUrl = "", shareImUrl = "", shareCon = "";
    /**
     * actionID and vID default to 0 when the extra is absent. They go into the server report built
     * by creatParamsPeizhi, and actionID 107 changes the WeChat Moments title.
     */
    private int actionID = 0, vID;
    /**
     * Set by onClick: 1 for WeChat chat, 2 for Moments, 3 for QQ, 4 for QZone, 0 for Weibo. Copy,
     * chat-friend and refresh leave the previous value. `handler` and handlerPeizhi read it when
     * they report the result.
     */
    private int platForm = 0;
    private String shareAppTitle, shareAppDesc;
    /**
     * Red-packet status code passed to setShareTitle. 0, and any value outside 101..106, hides the
     * label row.
     */
    private int type = 0;
    private String shareIds;
    private boolean isFullScreen;
    private boolean isShareCon = false;
    /**
     * Read from the "isPicShare" extra, which none of the startActivity helpers below put. It is
     * true only when a caller builds its own Intent with that key.
     */
    private boolean isPicShare;
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv100;
    private TextView cancelTv;
    private Activity mActivity;
    private PublicUtils utils;
    private Disposable mDisposable;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity. Only what 110 is handled, and msg.obj must be an Integer result code. Any
     * other object makes the cast throw, and the catch below swallows the exception.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                final int what = msg.what;
                // Unboxing cast: WXListener, umShareListener, the Weibo callback and
                // sinaShareResult all put an int, boxed, into obj.
                int resultCode = (int) msg.obj;
                switch (what) {
                    case 110:
                        switch (resultCode) {
                            // Failure: show a toast, tell a live BaseWebActivity with what 0,
                            // publish ShareEvent(platForm, 0), and close.
                            case 0:
                                CustomToast.showToast(ShareNewActivity.this, "分享失败~");
                                if (BaseWebActivity.getHandler() != null) {
                                    BaseWebActivity.getHandler().sendEmptyMessage(0);
                                }
                                EventBus.getDefault().post(new ShareEvent(platForm, 0));
                                finish();
                                break;
                            // Success does not finish here. The panel stays open behind the
                            // progress dialog until handlerPeizhi gets the server reply, and both
                            // of its branches then call finish().
                            case 1:
                                if (myProgressDialog != null) {
                                    myProgressDialog.show();
                                }
                                // HttpParamsTool.Post runs on a new thread so the request does not
                                // block the handler's looper. Its outcome comes back through
                                // handlerPeizhi.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, ShareNewActivity.this);
                                    }
                                }).start();
                                if (BaseWebActivity.getHandler() != null) {
                                    // what 1 means success, and arg1 carries the platform code, so
                                    // the web page knows which channel was used.
                                    Message msg1 = BaseWebActivity.getHandler().obtainMessage(1, platForm, 0);
                                    BaseWebActivity.getHandler().sendMessage(msg1);
                                }
                                EventBus.getDefault().post(new ShareEvent(platForm, 1));
                                break;
                            // Cancel follows the same pattern as failure, with result 2.
                            case 2:
                                CustomToast.showToast(ShareNewActivity.this, "分享取消~");
                                if (BaseWebActivity.getHandler() != null) {
                                    BaseWebActivity.getHandler().sendEmptyMessage(2);
                                }
                                EventBus.getDefault().post(new ShareEvent(platForm, 2));
                                finish();
                                break;
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Registered with PublicUtils.setweixinshare in initShare so WeChat results reach `handler`.
     * It is set to null in onDestroy.
     */
    private WXListener wxListener;
    private MyProgressDialog myProgressDialog;
    /**
     * Receives the server's reply to the action report sent after a successful share. Both the
     * success and failure paths dismiss the dialog and close the panel.
     */
    private PostHandler handlerPeizhi = new PostHandler() {
        @Override
        public void onSuccess(String responseBody) {
            super.onSuccess(responseBody);
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            if (utils != null) {
                // Publishes the platform-specific ShareEnvBean, then lets PublicUtils show the
                // server message, with "分享成功~" as the fallback text.
                EventBus.getDefault().post(ShareEnvBean.getInstance(platForm));
                utils.setMessageShow(responseBody, "分享成功~");
            }
            // Checked again because setMessageShow may have shown the dialog again. Dismiss only
            // runs while it is showing, so calling it twice is harmless.
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            finish();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // An error message of exactly "1001" shows the "network not open" string. Any other
            // failure closes without a toast.
            if (error.getMessage() != null) {
                if (error.getMessage().equals("1001")) {
                    CustomToast.showToast(ShareNewActivity.this,
                            getString(R.string.net_not_open));
                }
            }
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            finish();
        }
    };
    private IWXAPI iwxapi;
    /**
     * Created in initSinaShare. onActivityResult and sendSinaMsg both check it for null before
     * use.
     */
    private IWBAPI mWeiboShareAPI = null;
    private ImageView lable_iv;
    private TextView lable_tv;
    private TextView toPhone_tv;
    private TextView line_tv;
    private LinearLayout red_lin;
    /**
     * When true, initView leaves the refresh slot as the layout defines it.
     */
    private boolean isShowRefresh;
    private View refreshRl;
    private TextView textView9;
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;
    private boolean weixin, qqmo;

    /**
     * Launcher with a refresh flag. Like every launcher here, it starts the panel and applies the
     * scale-in enter animation on the calling activity.
     */
    public static void startActivity(Activity ctx, int actionID, int vID,
                                     String shareTitle, String shareCon, String shareImUrl,
                                     String shareUrl, String shareAppTitle, String shareAppDesc,
                                     String ids, boolean isShowRefresh) {
        Intent intent = new Intent(ctx, ShareNewActivity.class);
        intent.putExtra("actionID", actionID);
        intent.putExtra("vID", vID);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareCon", shareCon);
        intent.putExtra("shareImUrl", shareImUrl);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareAppTitle", shareAppTitle);
        intent.putExtra("shareAppDesc", shareAppDesc);
        intent.putExtra("ids", ids);
        intent.putExtra("isShowRefresh", isShowRefresh);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.share_act_scale_in, 0);
    }

    /**
     * Same as the basic launcher but sets isShareCon, which shows the "图文分享" slot. Clicking that
     * slot opens ShareArticleConActivity.
     */
    public static void startConActivity(Activity ctx, int actionID, int vID,
                                        String shareTitle, String shareCon, String shareImUrl,
                                        String shareUrl, String shareAppTitle, String shareAppDesc,
                                        String ids, boolean isShareCon) {
        Intent intent = new Intent(ctx, ShareNewActivity.class);
        intent.putExtra("actionID", actionID);
        intent.putExtra("vID", vID);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareCon", shareCon);
        intent.putExtra("shareImUrl", shareImUrl);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareAppTitle", shareAppTitle);
        intent.putExtra("shareAppDesc", shareAppDesc);
        intent.putExtra("ids", ids);
        intent.putExtra("isShareCon", isShareCon);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.share_act_scale_in, 0);
    }

    /**
     * Adds the red-packet status code that setShareTitle turns into the label above the buttons.
     */
    public static void startActivity(Activity ctx, int actionID, int vID,
                                     String shareTitle, String shareCon, String shareImUrl,
                                     String shareUrl, String shareAppTitle, String shareAppDesc,
                                     String ids, int type) {
        Intent intent = new Intent(ctx, ShareNewActivity.class);
        intent.putExtra("actionID", actionID);
        intent.putExtra("vID", vID);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareCon", shareCon);
        intent.putExtra("shareImUrl", shareImUrl);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareAppTitle", shareAppTitle);
        intent.putExtra("shareAppDesc", shareAppDesc);
        intent.putExtra("ids", ids);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.share_act_scale_in, 0);
    }

    /**
     * Combines the status code with the image-text share slot.
     */
    public static void startActivity(Activity ctx, int actionID, int vID,
                                     String shareTitle, String shareCon, String shareImUrl,
                                     String shareUrl, String shareAppTitle, String shareAppDesc,
                                     String ids, int type, boolean isShareCon) {
        Intent intent = new Intent(ctx, ShareNewActivity.class);
        intent.putExtra("actionID", actionID);
        intent.putExtra("vID", vID);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareCon", shareCon);
        intent.putExtra("shareImUrl", shareImUrl);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareAppTitle", shareAppTitle);
        intent.putExtra("shareAppDesc", shareAppDesc);
        intent.putExtra("ids", ids);
        intent.putExtra("type", type);
        intent.putExtra("isShareCon", isShareCon);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.share_act_scale_in, 0);
    }

    /**
     * Minimal launcher: no status code and no flags, so the label row is hidden and the refresh
     * slot is invisible.
     */
    public static void startActivity(Activity ctx, int actionID, int vID,
                                     String shareTitle, String shareCon, String shareImUrl,
                                     String shareUrl, String shareAppTitle, String shareAppDesc,
                                     String ids) {
        Intent intent = new Intent(ctx, ShareNewActivity.class);
        intent.putExtra("actionID", actionID);
        intent.putExtra("vID", vID);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareCon", shareCon);
        intent.putExtra("shareImUrl", shareImUrl);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareAppTitle", shareAppTitle);
        intent.putExtra("shareAppDesc", shareAppDesc);
        intent.putExtra("ids", ids);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.share_act_scale_in, 0);
    }

    /**
     * Full-screen launcher. It passes no app title, so WeChat chat shares fall back to shareTitle
     * and shareCon.
     */
    public static void startActivity(Activity ctx, int actionID, int vID,
                                     String shareTitle, String shareCon, String shareImUrl,
                                     String shareUrl, boolean isFullScreen, String ids) {
        Intent intent = new Intent(ctx, ShareNewActivity.class);
        intent.putExtra("actionID", actionID);
        intent.putExtra("vID", vID);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareCon", shareCon);
        intent.putExtra("shareImUrl", shareImUrl);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("isFullScreen", isFullScreen);
        intent.putExtra("ids", ids);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.share_act_scale_in, 0);
    }

    /**
     * EventBus entry for Weibo results. getArg1() is boxed into msg.obj, so it must be one of the
     * 0/1/2 codes that `handler` expects under what 110.
     */
    @Subscribe
    public void sinaShareResult(ShareSinaEntity shareSinaEntity) {
        if (handler != null && shareSinaEntity != null) {
            handler.sendMessage(handler.obtainMessage(shareSinaEntity.getWhat(), shareSinaEntity.getArg1()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so a ShareSinaEntity posted while the panel is open is delivered.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Window window = this.getWindow();
        // Removing the decor padding and using MATCH_PARENT makes the window cover the screen, so
        // taps outside the buttons reach onTouchEvent and close the panel.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setContentView(R.layout.act_share_new);
        actionID = getIntent().getIntExtra("actionID", 0);
        vID = getIntent().getIntExtra("vID", 0);
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareCon = getIntent().getStringExtra("shareCon");
        shareImUrl = getIntent().getStringExtra("shareImUrl");
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareAppTitle = getIntent().getStringExtra("shareAppTitle");
        shareAppDesc = getIntent().getStringExtra("shareAppDesc");
        shareIds = getIntent().getStringExtra("ids");
        isFullScreen = getIntent().getBooleanExtra("isFullScreen", false);
        isPicShare = getIntent().getBooleanExtra("isPicShare", false);
        isShowRefresh = getIntent().getBooleanExtra("isShowRefresh", false);
        isShareCon = getIntent().getBooleanExtra("isShareCon", false);
        type = getIntent().getIntExtra("type", 0);
        if (isFullScreen) {
            this.setStyleFullScreen();
        }
        mActivity = ShareNewActivity.this;
        utils = new PublicUtils(ShareNewActivity.this);
        myProgressDialog = new MyProgressDialog(ShareNewActivity.this);
        // pinUrl runs on the raw extra. initShareData later adds the host, decodes and rewrites
        // the result on every click.
        shareUrl = WebUtils.pinUrl(shareUrl);
        // The Weibo slot is hidden and a placeholder slot is shown in its place. iv5 still gets a
        // click listener in initView.
        findViewById(R.id.sinaRl).setVisibility(View.GONE);
        findViewById(R.id.sinaTv).setVisibility(View.GONE);
        findViewById(R.id.zhanweiRl).setVisibility(View.VISIBLE);
        findViewById(R.id.zhanweiTv).setVisibility(View.VISIBLE);
        // initView must run before initShare, because setShareTitle writes into the label views
        // that initView looks up. initSinaShare creates mWeiboShareAPI, which later calls depend
        // on.
        initView();
        initShare();
        initSinaShare();
    }

    /**
     * Must run after setContentView has created the window. onCreate calls it only when the
     * isFullScreen extra is true.
     */
    public void setStyleFullScreen() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Undoes onPause, which makes the panel invisible while another app (a share target) is in
        // front.
        getWindow().getDecorView().setAlpha(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Makes the panel transparent while paused, so it does not flash when the user returns
        // from a share app.
        getWindow().getDecorView().setAlpha(0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its custom fonts apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView() {
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv6 = (ImageView) findViewById(R.id.iv6);
        iv7 = (ImageView) findViewById(R.id.iv7);
        iv8 = (ImageView) findViewById(R.id.iv8);
        iv100 = (ImageView) findViewById(R.id.iv100);
        // Uses the fully qualified R; onClick compares against the same id.
        cancelTv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        textView9 = (TextView) findViewById(R.id.textView9);
        refreshRl = findViewById(R.id.refreshRl);

        lable_iv = (ImageView) findViewById(R.id.lable_iv);
        lable_tv = (TextView) findViewById(R.id.lable_tv);
        toPhone_tv = (TextView) findViewById(R.id.toPhone_tv);
        red_lin = (LinearLayout) findViewById(R.id.red_lin);
        line_tv = (TextView) findViewById(R.id.line_tv);
        // This default listener leads to the phone-binding screen in onClick. setShareTitle
        // replaces it for logged-out users and for code 101.
        toPhone_tv.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);
        iv6.setOnClickListener(this);
        iv7.setOnClickListener(this);
        iv8.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        // The refresh slot changes only when isShowRefresh is false. The image-text slot then
        // replaces it, or it becomes invisible but still takes up space.
        if (!isShowRefresh) {
            if (isShareCon) {
                refreshRl.setVisibility(View.VISIBLE);
                textView9.setVisibility(View.VISIBLE);
                iv100.setImageResource(R.drawable.ic_share_con);
                textView9.setText("图文分享");
            } else {
                refreshRl.setVisibility(View.INVISIBLE);
                textView9.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before every branch, including cancel, so every share path sees a non-empty title,
        // content, image and absolute URL.
        initShareData();
        // the cancel button's id lives in another module's R class
        if (v.getId() == com.zalteno.ccoocity.ui.R.id.cancel_tv) {
            finish();
            return;
        }
        switch (v.getId()) {
            // Pic mode shares only the image; otherwise a web page with a thumbnail is shared.
            case R.id.iv1:
                platForm = 1;
                shareToWeixin(false, isPicShare);
                break;
            case R.id.iv2:
                platForm = 2;
                shareToWeixin(true, isPicShare);
                break;
            case R.id.iv3:
                platForm = 3;
                if (isPicShare) {
                    sharePicToQQ();
                } else {
                    shareToQQ();
                }
                break;
            case R.id.iv4:
                platForm = 4;
                if (isPicShare) {
                    sharePicToQZone();
                } else {
                    shareToQZone();
                }
                break;
            case R.id.iv5:
                // Weibo is recorded as platform 0.
                platForm = 0;
                shareToSinaWeibo();
                break;
            case R.id.iv6:
                // The copied link uses the city host instead of the WapSq host, and only the
                // clipboard gets this form. For example, a URL containing getWapSqUrl() is copied
                // with that part replaced by getCityUrl().
                if (shareUrl.contains(PublicUtils.getWapSqUrl())) {
                    utils.copy(shareUrl.replace(PublicUtils.getWapSqUrl(),
                            PublicUtils.getCityUrl()));
                } else {
                    utils.copy(shareUrl);
                }
                CustomToast.showToast(mActivity, "复制成功！");
                finish();
                break;
            // The in-app chat share does not set platForm. Both variants finish the panel at once,
            // without waiting for a result.
            case R.id.iv7:
                if (isPicShare) {
                    sharePicToChatFriend();
                } else {
                    shareToChatFriend();
                }
                break;
            // With isShareCon this opens the image-text editor for the article, passing vID as
            // articleID. Otherwise it publishes RefreshEvent for whoever is listening and closes.
            case R.id.iv8:
                if (isShareCon) {
                    Intent intent = new Intent(this, ShareArticleConActivity.class);
                    intent.putExtra("actionID", actionID);
                    intent.putExtra("articleID", vID);
                    intent.putExtra("shareTitle", shareTitle);
                    startActivity(intent);
                    finish();
                } else {
                    EventBus.getDefault().post(new RefreshEvent());
                    finish();
                }
                break;
            // Reached only while the default listener from initView is still on toPhone_tv.
            case R.id.toPhone_tv:
                Intent intent = new Intent(this, BandingTelActivity.class);
                intent.putExtra("DAN_DU_BANG_DING", true);
                intent.putExtra("AUTHID", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Login is checked before the status code, so a logged-out user always sees the login prompt
     * whatever type says. 104 is the only code with the positive icon, and 0 or unknown codes hide
     * the row and its divider.
     */
    private void setShareTitle(int type) {

        if (!PublicUtils.isLogin()) {
            lable_tv.setText("您还没有登录，登录后才可领取分享红包。");
            lable_iv.setImageResource(R.drawable.share_lable_false);
            toPhone_tv.setVisibility(View.VISIBLE);
            toPhone_tv.setText("去登录 >");
            red_lin.setVisibility(View.VISIBLE);
            line_tv.setVisibility(View.VISIBLE);
            // Replaces the phone-binding listener from initView, so the link opens the login
            // screen instead. ShareComAction's simple name is passed as the jump target.
            toPhone_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UsernameLoginActivity.jump(ShareNewActivity.this, ShareComAction.class.getSimpleName());
                }
            });
            return;
        }
        switch (type) {
            case 0:
                red_lin.setVisibility(View.GONE);
                line_tv.setVisibility(View.GONE);
                break;
            case 101:
                lable_tv.setText("您还没有绑定手机号，分享后无法领取红包。");
                lable_iv.setImageResource(R.drawable.share_lable_false);
                toPhone_tv.setVisibility(View.VISIBLE);
                toPhone_tv.setText("现在去绑定手机号 >");
                red_lin.setVisibility(View.VISIBLE);
                line_tv.setVisibility(View.VISIBLE);
                toPhone_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShareNewActivity.this, BandingTelActivity.class);
                        intent.putExtra("DAN_DU_BANG_DING", true);
                        intent.putExtra("AUTHID", true);
                        startActivity(intent);
                    }
                });
                break;
            case 102:
                // Html.fromHtml turns the font tag into a red span inside the label.
                lable_tv.setText(Html.fromHtml("您的等级不足，分享后无法领取红包。<font color='#F13631'>签到、发帖、点赞、分享,</font>可以快速提升个人等级"));
                lable_iv.setImageResource(R.drawable.share_lable_false);
                toPhone_tv.setVisibility(View.GONE);
                red_lin.setVisibility(View.VISIBLE);
                line_tv.setVisibility(View.VISIBLE);
                break;
            case 103:
                lable_tv.setText("您的账号存在异常，可能无法正常领取红包。");
                lable_iv.setImageResource(R.drawable.share_lable_false);
                toPhone_tv.setVisibility(View.GONE);
                red_lin.setVisibility(View.VISIBLE);
                line_tv.setVisibility(View.VISIBLE);
                break;
            case 104:
                lable_tv.setText("您今天还没有分享此帖，立即分享拿红包");
                lable_iv.setImageResource(R.drawable.share_lable_true);
                toPhone_tv.setVisibility(View.GONE);
                red_lin.setVisibility(View.VISIBLE);
                line_tv.setVisibility(View.VISIBLE);
                break;
            case 105:
                lable_tv.setText("您今天已经分享过此帖，换个帖子分享吧");
                lable_iv.setImageResource(R.drawable.share_lable_false);
                toPhone_tv.setVisibility(View.GONE);
                red_lin.setVisibility(View.VISIBLE);
                line_tv.setVisibility(View.VISIBLE);
                break;
            case 106:
                lable_tv.setText("今天的分享红包全部被您找到了，明日继续哦");
                lable_iv.setImageResource(R.drawable.share_lable_false);
                toPhone_tv.setVisibility(View.GONE);
                red_lin.setVisibility(View.VISIBLE);
                line_tv.setVisibility(View.VISIBLE);
                break;
            default:
                red_lin.setVisibility(View.GONE);
                line_tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns early on an empty URL. Otherwise it sends an ACTION_VIEW intent, leaving the choice
     * of app to the system.
     */
    private void openUrltoUc() {
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(shareUrl));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Builds a type-1 ShareEntity that carries only the image URL. A logged-in user goes to
     * ShareFriendActivity; otherwise the login screen gets the target class and payload so it can
     * continue there. finish() runs even if building the payload threw.
     */
    private void sharePicToChatFriend() {
        try {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareType(1);
            shareEntity.setShareImage(shareImUrl);
            String shareContent = GsonUtils.toJsonStr(shareEntity);
            if (PublicUtils.isLogin()) {
                Intent intent = new Intent(mActivity, ShareFriendActivity.class);
                intent.putExtra("SHARE_CONTENT", shareContent);
                startActivityForResult(intent, 100);
            } else {
                HashMap<String, Object> param = new HashMap<>();
                param.put("SHARE_CONTENT", shareContent);
                UsernameLoginActivity.jump(mActivity, ShareFriendActivity.class.getName(), param);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Reads title, description and image from the raw extras, not the defaulted fields. An empty
     * title becomes "外部链接", and an empty description becomes the normalized shareUrl. The link and
     * the ids string go along so the chat message can point back to the content.
     */
    private void shareToChatFriend() {

        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setShareTitle(TextUtils.isEmpty(this.getIntent().getStringExtra("shareTitle")) ? "外部链接" : this.getIntent().getStringExtra("shareTitle"));
        shareEntity.setShareDesc(TextUtils.isEmpty(this.getIntent().getStringExtra("shareCon")) ? shareUrl : this.getIntent().getStringExtra("shareCon"));
        shareEntity.setShareImage(this.getIntent().getStringExtra("shareImUrl"));
        shareEntity.setLink(shareUrl);
        shareEntity.setIds(shareIds);

        String shareContent = GsonUtils.toJsonStr(shareEntity);
        if (PublicUtils.isLogin()) {
            Intent intent = new Intent(mActivity, ShareFriendActivity.class);
            intent.putExtra("SHARE_CONTENT", shareContent);
            // Request code 100, but the panel calls finish() just after, so this activity's
            // onActivityResult does not handle that result.
            startActivityForResult(intent, 100);
        } else {
            HashMap<String, Object> param = new HashMap<>();
            param.put("SHARE_CONTENT", shareContent);
            UsernameLoginActivity.jump(mActivity, ShareFriendActivity.class.getName(), param);
        }
        finish();
    }

    /**
     * Sets the label, creates the WeChat API with the app id, and registers the listener so WeChat
     * results feed `handler`. The 2 passed to setweixinshare is given as is.
     */
    private void initShare() {
        setShareTitle(type);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxListener = new WXListener();
        PublicUtils.setweixinshare(wxListener, 2);
    }

    private void shareToSinaWeibo() {
        sendSinaMessage();
    }

    /**
     * Hands sendSinaMsg to PublicUtils.addSimpleTask, passing the current field values. The
     * Disposable is kept so onDestroy can dispose a task still running; a later share overwrites
     * it.
     */
    private void sendSinaMessage() {
        mDisposable = PublicUtils.addSimpleTask(() -> sendSinaMsg(shareTitle, shareCon, shareImUrl, shareUrl));
    }

    /**
     * Makes the share fields usable. For example, with shareUrl "/a" and a base B from
     * Tools.getUrlApp(), the URL becomes B + "/a". It is then decoded, moved to the site host if
     * needed, and trimmed of signed vote parameters.
     */
    private void initShareData() {
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "示例城市网";
        }
        /** 判断图片地址是否可用 */
        if (TextUtils.isEmpty(shareImUrl) || !shareImUrl.contains("http")) {
            shareImUrl = "http://img.sharesite.example/wap/webapp/images/applogo108.png";
        }
        if (TextUtils.isEmpty(shareCon)) {
            shareCon = "示例城市网";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = Tools.getUrlApp();
        }
        // A root-relative path gets the app base prefixed. A relative path without a leading
        // slash, such as "a.html", is caught only by the next check.
        if (shareUrl.startsWith("/")) {
            shareUrl = Tools.getUrlApp() + shareUrl;
        }
        if (!shareUrl.startsWith("http")) {
            shareUrl = Tools.getUrlApp() + shareUrl;
        }
        // Percent-escapes and '+' are decoded as UTF-8. A malformed escape throws
        // IllegalArgumentException, which is caught, so the URL is kept as it was.
        try {
            shareUrl = URLDecoder.decode(shareUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The WapSq host is swapped for the site host only when a site host is configured. An
        // empty site host leaves the URL alone.
        if (shareUrl.contains(PublicUtils.getWapSqUrl())) {
            if (!TextUtils.isEmpty(PublicUtils.getWapSiteUrl())) {
                shareUrl = shareUrl.replace(PublicUtils.getWapSqUrl(),
                        PublicUtils.getWapSiteUrl());
            }
        }
        // For signed vote links everything from the first "&device=" on is dropped. For example,
        // "…/appvote/x?id=5&device=a&sign=b" becomes "…/appvote/x?id=5".
        if (shareUrl.contains(PublicUtils.getWapSiteUrl()) || shareUrl.contains(PublicUtils.getWapSqUrl())) {
            if (shareUrl.contains("&device=") && shareUrl.contains("&sign=")
                    && shareUrl.contains("/appvote/")) {
                String[] str = shareUrl.split("&device=");
                shareUrl = str[0];
            }
        }
        if (shareUrl.startsWith("http:///")) {
            shareUrl = shareUrl.replace("http:///", "http://");
        }
    }

    /**
     * Applies the scale-out exit animation on every close, including the ones started by result
     * handlers and touches.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.share_act_scale_out);
    }

    /**
     * Stops event delivery, cancels a running share task and drops queued handler messages, so a
     * late SDK result does not show toasts or start requests for a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mDisposable != null)
            mDisposable.dispose();
        wxListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        utils = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Both SDKs read the same result Intent. Weibo's callback turns into the standard 110
        // message with 1, 0 or 2.
        super.onActivityResult(requestCode, resultCode, data);
        // 新浪跳转回调
        if (mWeiboShareAPI != null)
            mWeiboShareAPI.doResultIntent(data, new WbShareCallback() {
                @Override
                public void onComplete() {
                    handler.sendMessage(handler.obtainMessage(110, 1));
                }

                @Override
                public void onError(UiError uiError) {
                    handler.sendMessage(handler.obtainMessage(110, 0));
                }

                @Override
                public void onCancel() {
                    handler.sendMessage(handler.obtainMessage(110, 2));
                }
            });
        // The Umeng result is forwarded only when a QQ or QZone share began in this panel. The
        // flag is cleared after every result so a later result is not forwarded by mistake.
        if (isQQShare) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        isQQShare = false;

    }

    /**
     * Touches that no child view handles, such as on the dimmed area, close the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * Builds the report sent after a successful share: city, user, action and content ids, with
     * toUserID fixed at 0. It is wrapped by Parameter.createnewsParam under the
     * PHSocket_SetUserActionDispose method name. A JSONException only leaves out the fields that
     * follow.
     */
    private String creatParamsPeizhi() {
        JSONObject jsonObjec1t = new JSONObject();
        try {
            jsonObjec1t.put("siteID", PublicUtils.getCityId());
            jsonObjec1t.put("userID", PublicUtils.getUserIDInt());
            jsonObjec1t.put("actionID", this.actionID);
            jsonObjec1t.put("vID", this.vID);
            jsonObjec1t.put("toUserID", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserActionDispose",
                jsonObjec1t);

    }

    /**
     * Registers the app with Weibo, giving its app key, OAuth redirect page and requested scopes.
     * It must run before sendSinaMsg, which returns quietly while the API is null.
     */
    protected void initSinaShare() {
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mWeiboShareAPI = WBAPIFactory.createWBAPI(this);
        mWeiboShareAPI.registerApp(this, mAuthInfo);
    }

    /**
     * The title, content, image and URL come in as arguments, captured when the task was queued.
     * isPicShare chooses between an image-only message and a web-page card.
     */
    private void sendSinaMsg(String shareTitle, String shareCon, String shareImUrl, String shareUrl) {
        if (mWeiboShareAPI == null) {
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        if (isPicShare) {
            message.mediaObject = getImageObj();
        } else {
            message.mediaObject = getWebpageObj(mActivity, shareTitle, shareCon,
                    shareImUrl, shareUrl);
        }
        mWeiboShareAPI.shareMessage(this, message, false);
    }

    /**
     * Downloads the full image. If an IOException occurs, the bitmap stays null and is passed to
     * the ImageObject unchanged.
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap bm = null;
        try {
            bm = BitmapUtils.decodeUrlBitmap(new URL(shareImUrl));
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageObject.setImageData(bm);
        return imageObject;
    }

    /**
     * Static, so it uses only the given Context for resources. Each call gets a random UUID as its
     * identify. The thumbnail is the launcher icon when the image URL is empty or when any
     * exception occurs in download or scaling; otherwise it is the image scaled to 100×100. The
     * result is JPEG at quality 85.
     */
    public static WebpageObject getWebpageObj(Context context, String shareText,
                                              String shareCon, String shareImg, String shareUrl) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = shareText;
        mediaObject.description = shareCon;
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(shareImg)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
        } else {
            try {
                bitmap = BitmapUtils.decodeUrlBitmap(new URL(shareImg));
                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher);
            }
        }
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            // Compression writes into memory, so closing the stream in finally frees nothing
            // outside the process. The try only keeps a failing compress from aborting the share.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            mediaObject.thumbData = os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        mediaObject.actionUrl = shareUrl;
        // Text Weibo uses when the card carries none of its own.
        mediaObject.defaultText = "示例城市网";
        return mediaObject;
    }

    /**
     * 分享到微信
     *
     * @param isPengyouquan :分享到朋友圈
     */
    private void shareToWeixin(final boolean isPengyouquan, final boolean isPicShare) {
        // Builds and sends the message inside a PublicUtils.addSimpleTask task. The build methods
        // download images, and each one sends its request through runOnUiThread.
        mDisposable = PublicUtils.addSimpleTask(() -> {
            if (isPicShare) {
                sharePicWeixin(isPengyouquan);
            } else {
                shareWebPagerWeixin(isPengyouquan);
            }
        });
    }

    /**
     * Uses the full image as the payload, or the launcher icon if download fails, with a 100×100
     * thumbnail. Moments or chat is picked by the flag, and the transaction is "img" plus the
     * current time in milliseconds.
     */
    private void sharePicWeixin(final boolean isPengyouquan) {
        Bitmap bmp;
        try {
            bmp = BitmapUtils.decodeUrlBitmap(new URL(shareImUrl));
        } catch (Exception e) {
            e.printStackTrace();
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        // The original bitmap is recycled only after the scaled thumbnail has been made from it.
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);  //设置缩略图
        runOnUiThread(() -> {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isPengyouquan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            iwxapi.sendReq(req);
        });
    }

    /**
     * Moments, or a missing app title, uses shareTitle/shareCon. A chat share with an app title
     * uses shareAppTitle/shareAppDesc instead. For actionID 107, a Moments share puts the content
     * text in the title.
     */
    private void shareWebPagerWeixin(final boolean isPengyouquan) {
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        if (isPengyouquan || TextUtils.isEmpty(shareAppTitle)) {
            msg.title = shareTitle;
            msg.description = shareCon;
        } else {
            msg.title = shareAppTitle;
            msg.description = shareAppDesc;
        }
        if (isPengyouquan && actionID == 107) {
            msg.title = shareCon;
        }
        try {
            // Any failure in download, URL parsing or scaling falls back to the launcher icon as
            // the thumbnail, so the page share still goes ahead.
            Bitmap bmp = Bitmap.createScaledBitmap(
                    BitmapUtils.decodeUrlBitmap(new URL(shareImUrl)),
                    100, 100, true);
            msg.thumbData = bmpToByteArray(bmp, true);  //设置缩略图
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bmp = BitmapFactory.decodeResource(
                    getResources(), R.drawable.ic_launcher);
            msg.thumbData = bmpToByteArray(bmp, true);  //设置缩略图
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = isPengyouquan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                iwxapi.sendReq(req);
            }
        });
    }

    /**
     * Gives WeChat a request label, for example "webpage" followed by System.currentTimeMillis().
     * A null type yields only the millisecond count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Scales any input to 100×100 and encodes it as PNG; PNG is lossless, so the quality value 100
     * has no effect. An empty array is returned when scaling or compressing throws.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        byte[] result = {};
        ByteArrayOutputStream output = null;
        try {
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            output = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.PNG, 100, output);
            result = output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Set by the four Umeng share methods and cleared in onActivityResult, so only those shares
     * forward their result Intent to UMShareAPI.
     */
    private boolean isQQShare = false;

    /**
     * Builds a Umeng web card with title, description and a 100×100 thumbnail, falling back to the
     * launcher icon. The result arrives through umShareListener.
     */
    private void shareToQQ() {
        isQQShare = true;
        UMImage thumb;
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        web.setDescription(shareCon);//描述

        try {
            Bitmap bitmap = Bitmap.createScaledBitmap(
                    BitmapUtils.decodeUrlBitmap(new URL(shareImUrl)),
                    100, 100, true);
            thumb = new UMImage(ShareNewActivity.this, bitmap);
            web.setThumb(thumb);  //缩略图
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            thumb = new UMImage(ShareNewActivity.this, bitmap);
            web.setThumb(thumb);  //缩略图
        }
        new ShareAction(ShareNewActivity.this).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Same card as shareToQQ, sent to QZone instead of QQ.
     */
    private void shareToQZone() {
        isQQShare = true;
        UMImage thumb;
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        web.setDescription(shareCon);//描述

        try {
            Bitmap bitmap = Bitmap.createScaledBitmap(
                    BitmapUtils.decodeUrlBitmap(new URL(shareImUrl)),
                    100, 100, true);
            thumb = new UMImage(ShareNewActivity.this, bitmap);
            web.setThumb(thumb);  //缩略图
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            thumb = new UMImage(ShareNewActivity.this, bitmap);
            web.setThumb(thumb);  //缩略图
        }
        new ShareAction(ShareNewActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * 分享图片到QQ
     */
    private void sharePicToQQ() {
        // Shares the full downloaded image with a 100×100 thumbnail, and SCALE compression lets
        // Umeng shrink it. If the download throws IOException, nothing is sent, no result reaches
        // `handler`, and the panel stays open.
        isQQShare = true;
        try {
            Bitmap bitmap = BitmapUtils.decodeUrlBitmap(new URL(shareImUrl));
            UMImage image = new UMImage(this, bitmap);//bitmap文件
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            image.setThumb(new UMImage(this, bmp));//缩略图
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
            new ShareAction(ShareNewActivity.this).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .withMedia(image)
                    .share();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片到QQ空间
     */
    private void sharePicToQZone() {
        // QZone version of sharePicToQQ: same image, thumbnail and compression settings, and the
        // same behaviour on IOException.
        isQQShare = true;
        try {
            Bitmap bitmap = BitmapUtils.decodeUrlBitmap(new URL(shareImUrl));
            UMImage image = new UMImage(this, bitmap);//bitmap文件
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            image.setThumb(new UMImage(this, bmp));//缩略图
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
            new ShareAction(ShareNewActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(umShareListener)
                    .withMedia(image)
                    .share();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 友盟分享
    private UMShareListener umShareListener = new UMShareListener() {
        // Maps Umeng's outcome onto the result codes `handler` expects: success 1, error 0, cancel
        // 2.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            handler.sendMessage(handler.obtainMessage(110, 1));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            handler.sendMessage(handler.obtainMessage(110, 0));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            handler.sendMessage(handler.obtainMessage(110, 2));
        }

        // Nothing happens when the share starts; only the final outcome is reported.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Passes the result code that WeChat's callback gives to setShare on to `handler` as what 110.
     * The code must be 0, 1 or 2 to have any effect.
     */
    public class WXListener implements ISetShare {
        @Override
        public void setShare(int type) {
            Message msg = new Message();
            msg.obj = type;
            msg.what = 110;
            handler.sendMessage(msg);
        }
    }

}
