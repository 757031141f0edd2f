/*
 * Shows a full-window grid of share targets and sends a title, description, link and picture, or a
 * picture alone, to the one the user taps. Callers start it through startActivity, whose extras
 * receiveData turns into the option list and share fields. A tap runs shareforOption, which first
 * normalizes the fields with initShareData and then dispatches to a WeChat, Weibo, QQ/Qzone
 * (through Umeng), in-app friend, copy, browser or refresh path. Results from the WeChat listener,
 * the Weibo result intent, the Umeng listener and EventBus ShareSinaEntity posts all become
 * message 110 on handler with code 0 (failure), 1 (success) or 2 (cancel). Success posts a
 * ShareEvent and reports the action to the server before closing, while failure and cancel post
 * the event and close at once.
 */
package com.zalteno.ccoocity.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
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
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.share.ShareComAction;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.entity.ShareSinaEntity;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.event.ShareEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.im.object.ShareEntity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.web.WebUtils;
import com.zalteno.ccoocity.ui.commutil.util.bitutil.BitmapUtils;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享Activity
 **/
@SuppressLint("HandlerLeak")
public class ShareAutoActivity extends Activity {

    private View mCancel;
    private GridView mGridView;
    private ShareAutoAdapter mShareAutoAdapter;
    private Tencent mTencent;
    private WXListener wxListener;
    private IWXAPI iwxapi;
    private boolean weixin, qqmo;
    private String shareIds;
    private PublicUtils utils;
    private MyProgressDialog myProgressDialog;
    private Activity mActivity;
    /**
     * Only the value 2 has an effect here: receiveData then sets isPicShare, which switches every
     * platform path to image-only sharing.
     */
    private int type;
    private String shareAppTitle;
    private String shareAppDesc;
    private Disposable mDisposable;
    private String shareTitle = "";
    private String shareUrl = "";
    private String sharePicUrl = "";
    private String shareMemo = "";
    /**
     * Both values go into the server report built by creatParamsPeizhi. receiveData overwrites
     * them from the intent, so 248 only holds until onCreate, and a missing extra gives 0.
     */
    private int actionID = 0;
    private int vID = 248;

    /**
     * The extra keys written here must match the ones receiveData reads. The scale-in animation
     * pairs with the scale-out animation in finish.
     */
    public static void startActivity(Activity ctx, int actionId, int vId, String data, int type, boolean isFullScreen) {
        Intent intent = new Intent(ctx, ShareAutoActivity.class);
        intent.putExtra("actionID", actionId);
        intent.putExtra("vID", vId);
        intent.putExtra("json", data);
        intent.putExtra("type", type);
        intent.putExtra("isFullScreen", isFullScreen);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.share_act_scale_in, 0);
    }

    private void receiveData() {
        actionID = getIntent().getIntExtra("actionID", 0);
        vID = getIntent().getIntExtra("vID", 0);
        String data = getIntent().getStringExtra("json");
        type = getIntent().getIntExtra("type", 0);
        // With no "json" extra, defaultOption stays empty and the grid shows no targets, although
        // the other extras are still read below.
        if (data != null) {
            //首先尝试获取json
            ShareAutoBean shareAutoBean = BaseJsonParser.fromJson(data, new TypeToken<ShareAutoBean>() {
            });
            // Fields left unset keep their "" defaults; initShareData fills any that are empty
            // when an option is tapped.
            if (shareAutoBean != null && shareAutoBean.getData() != null) {
                shareTitle = shareAutoBean.getData().getShareTitle();
                sharePicUrl = shareAutoBean.getData().getSharePicUrl();
                shareMemo = shareAutoBean.getData().getShareMemo();
                shareUrl = shareAutoBean.getData().getShareUrl();
            }
            // A non-empty option list from the JSON replaces the defaults. Any "weibo" entry is
            // then removed from that list in place when PublicUtils.isDzOrSpecialDz() is true.
            if (shareAutoBean != null && shareAutoBean.getOption() != null && shareAutoBean.getOption().size() > 0) {
                defaultOption = shareAutoBean.getOption();
                if (PublicUtils.isDzOrSpecialDz()) {
                    for (Iterator<String> iterator = defaultOption.iterator(); iterator.hasNext(); ) {
                        String opt = iterator.next();
                        if (opt.equals("weibo")) {
                            iterator.remove();
                        }
                    }
                }
            } else {
                // Fallback when the JSON has no bean or an empty option list: these seven options
                // in this order, which is the order the grid shows. "weibo" and "liulanqi" can
                // only appear through the JSON list.
                defaultOption.add("weixin");
                defaultOption.add("pengyouquan");
                defaultOption.add("qq");
                defaultOption.add("qqzone");
                defaultOption.add("haoyou");
                defaultOption.add("fuzhi");
                defaultOption.add("shuaxin");
            }
        }

        // type 2 selects picture sharing; any other value keeps the web-page share.
        isFullScreen = getIntent().getBooleanExtra("isFullScreen", false);
        if (type == 2) {
            isPicShare = true;
        }
    }

    /**
     * Backs both the adapter and the click handler, so a grid position maps directly to an option
     * string in this list.
     */
    private List<String> defaultOption = new ArrayList<>();
    private boolean isFullScreen, isPicShare;

    /**
     * Receives EventBus posts, registered in onCreate and unregistered in onDestroy. The entity's
     * what and arg1 are forwarded as message what and message object, so a post with what 110 and
     * arg1 0, 1 or 2 takes the same result path as the SDK callbacks.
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
        // Registering first lets sinaShareResult receive posts during the rest of setup.
        EventBus.getDefault().register(this);
        Window window = getWindow();
        //去除底部margin
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获取对话框当前的参数值
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions are set to MATCH_PARENT so touches outside the grid still land on this
        // window and reach onTouchEvent, which closes it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度充满全屏
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.act_share_auto);
        // Must run before pinUrl below, because shareUrl is only filled in from the intent here.
        receiveData();
        mActivity = this;
        utils = new PublicUtils(this);
        myProgressDialog = new MyProgressDialog(this);
        shareUrl = WebUtils.pinUrl(shareUrl);
        // Applied after setContentView, so the full-screen flag is added to a window that is
        // already set up.
        if (isFullScreen) {
            setStyleFullScreen();
        }
        initView();
        initShare();
        initSinaShare();
    }

    public void setStyleFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The adapter gets mActivity, so this must run after mActivity is set in onCreate.
     */
    private void initView() {
        mShareAutoAdapter = new ShareAutoAdapter(mActivity, defaultOption);
        mCancel = findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        mGridView = (GridView) findViewById(R.id.option_blank);
        mGridView.setAdapter(mShareAutoAdapter);

        mCancel.setOnClickListener(view -> finish());

        // The tapped position indexes defaultOption, the same list the adapter shows.
        mGridView.setOnItemClickListener((parent, view, position, id) -> shareforOption(defaultOption.get(position)));
    }

    /**
     * initShareData runs on every tap so each path sees a non-empty title, memo and picture URL
     * and an absolute, decoded shareUrl. platForm is set only for the SDK paths, so a later
     * ShareEvent carries the most recently chosen SDK target.
     */
    public void shareforOption(String option) {
        initShareData();
        switch (option) {
            // Opens shareUrl in whatever app handles ACTION_VIEW, then closes this screen.
            case "liulanqi":
                openUrltoUc();
                finish();
                break;
            case "fuzhi":
                // When the link contains the WapSq host it is rewritten to the city URL before
                // copying; any other link is copied unchanged.
                if (shareUrl.contains(PublicUtils.getWapSqUrl())) {
                    utils.copy(shareUrl.replace(PublicUtils.getWapSqUrl(), PublicUtils.getCityUrl()));
                } else {
                    utils.copy(shareUrl);
                }
                CustomToast.showToast(mActivity, "复制成功！");
                finish();
                break;
            // For "weixin" and "pengyouquan" the result comes back through wxListener, which is
            // registered in initShare.
            case "weixin":
                platForm = 1;
                shareToWeixin(false, isPicShare);
                break;
            case "pengyouquan":
                platForm = 2;
                shareToWeixin(true, isPicShare);
                break;
            // Weibo reports its result either through onActivityResult or through a
            // ShareSinaEntity EventBus post.
            case "weibo":
                platForm = 0;
                shareToSinaWeibo();
                break;
            // The in-app friend share leaves platForm untouched and closes this activity itself
            // instead of waiting for message 110.
            case "haoyou":
                if (isPicShare) {
                    sharePicToChatFriend();
                } else {
                    shareToChatFriend();
                }
                break;
            case "qq":
                platForm = 3;
                if (isPicShare) {
                    sharePicToQQ();
                } else {
                    shareToQQ();
                }
                break;
            case "qqzone":
                platForm = 4;
                if (isPicShare) {
                    sharePicToQZone();
                } else {
                    shareToQZone();
                }
                break;
            // Posts a RefreshEvent for subscribers elsewhere and closes without sharing anything.
            case "shuaxin":
                EventBus.getDefault().post(new RefreshEvent());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 用浏览器打开分享地址
     */
    private void openUrltoUc() {
        // Does nothing when shareUrl is empty. Since initShareData always fills shareUrl before
        // this runs, the check only matters when the method is called on its own.
        Intent intent;
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        intent = new Intent();
        intent.setData(Uri.parse(shareUrl));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Sends only the picture, as ShareEntity type 1, to the in-app friend picker, serialized as
     * JSON under "SHARE_CONTENT".
     */
    private void sharePicToChatFriend() {
        try {
            ShareEntity entity = new ShareEntity();
            entity.setShareType(1);
            entity.setShareImage(sharePicUrl);
            String content = GsonUtils.toJsonStr(entity);
            // Logged-in users go straight to ShareFriendActivity with request code 100. Everyone
            // else goes to the login screen, which is given the target class name and the same
            // content map.
            if (PublicUtils.isLogin()) {
                Intent intent = new Intent(mActivity, ShareFriendActivity.class);
                intent.putExtra("SHARE_CONTENT", content);
                startActivityForResult(intent, 100);
            } else {
                HashMap<String, Object> objectHashMap = new HashMap<>();
                objectHashMap.put("SHARE_CONTENT", content);
                UsernameLoginActivity.jump(mActivity, ShareFriendActivity.class.getName(), objectHashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs in every case, including after a caught exception, so this screen closes while
        // ShareFriendActivity is starting.
        finish();
    }

    private void shareToChatFriend() {
        ShareEntity entity = new ShareEntity();
        // The empty-text fallbacks here only take effect if the fields are blank; after
        // initShareData they are normally filled. An empty memo falls back to the link itself.
        entity.setShareTitle(TextUtils.isEmpty(shareTitle) ? "外部链接" : shareTitle);
        entity.setShareDesc(TextUtils.isEmpty(shareMemo) ? shareUrl : shareMemo);
        entity.setShareImage(sharePicUrl);
        entity.setLink(shareUrl);
        entity.setIds(shareIds);
        String content = GsonUtils.toJsonStr(entity);

        if (PublicUtils.isLogin()) {
            Intent intent = new Intent(mActivity, ShareFriendActivity.class);
            intent.putExtra("SHARE_CONTENT", content);
            startActivityForResult(intent, 100);
        } else {
            HashMap<String, Object> objectHashMap = new HashMap<>();
            objectHashMap.put("SHARE_CONTENT", content);
            UsernameLoginActivity.jump(mActivity, ShareFriendActivity.class.getName(), objectHashMap);
        }
        finish();
    }

    /**
     * 处理分享结果
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Single place where share results are handled. Only what 110 is acted on, and msg.obj
        // must be an Integer code; a null or non-Integer object throws inside the try and the
        // message is dropped.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {

                int what = msg.what;
                int resultCode = (int) msg.obj;
                // Codes outside 0, 1 and 2 match no case and leave the screen open.
                switch (what) {
                    case 110:
                        switch (resultCode) {
                            case 0:
                                //分享失败
                                CustomToast.showToast(ShareAutoActivity.this, "分享失败~");
                                EventBus.getDefault().post(new ShareEvent(platForm, 0));
                                finish();
                                break;
                            case 1:
                                //分享成功
                                if (myProgressDialog != null) {
                                    myProgressDialog.show();
                                }
                                EventBus.getDefault().post(new ShareEvent(platForm, 1));
                                // Reports the completed action to the server using actionID and
                                // vID from the intent.
                                HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, ShareAutoActivity.this);
                                break;
                            case 2:
                                //取消分享
                                CustomToast.showToast(ShareAutoActivity.this, "分享取消~");
                                EventBus.getDefault().post(new ShareEvent(platForm, 2));
                                finish();
                                break;
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Must run in onCreate before any tap, since the WeChat paths call iwxapi.sendReq and need
     * wxListener registered.
     */
    private void initShare() {
        // 下面是腾讯的分享
        mTencent = Tencent.createInstance(getString(R.string.tencent_appid), this);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxListener = new WXListener();
        // Hands the listener to PublicUtils, so a later setShare call from there reaches this
        // activity's handler.
        PublicUtils.setweixinshare(wxListener, 2);

    }


    /**
     * Turns a setShare(type) call into message 110 with type as the result code, so it follows the
     * same 0/1/2 handling as the other platforms.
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

    /**
     * Platform code sent in every ShareEvent: 0 for weibo, 1 for weixin, 2 for pengyouquan, 3 for
     * qq and 4 for qqzone, as set in shareforOption.
     */
    private int platForm = 0;

    private void shareToSinaWeibo() {
        sendSinaMessage();
    }

    private void sendSinaMessage() {
        // The task's Disposable is kept so onDestroy can cancel it. shareToWeixin writes the same
        // field, so only the latest task is held.
        mDisposable = PublicUtils.addSimpleTask(() -> sendSinaMsg(shareTitle, shareMemo, sharePicUrl, shareUrl));
    }

    /**
     * Fills blanks and normalizes shareUrl in a fixed order: make it absolute, URL-decode it, swap
     * the WapSq host for the site host, strip signed vote parameters, then repair a triple slash.
     * Each later check relies on the text produced by the earlier ones.
     */
    private void initShareData() {
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "示例城市网";
        }
        // A picture URL that lacks "http" anywhere in it is treated as unusable and replaced with
        // the default logo URL.
        if (TextUtils.isEmpty(sharePicUrl) || !sharePicUrl.contains("http")) {
            sharePicUrl = "http://img.example/wap/webapp/images/applogo108.png";
        }

        if (TextUtils.isEmpty(shareMemo)) {
            shareMemo = "示例城市网";
        }

        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = Tools.getUrlApp();
        }
        // A root-relative path such as "/a/b.html" gets the app base URL prefixed. A path without
        // the slash, such as "a/b.html", is caught by the next check instead.
        if (shareUrl.startsWith("/")) {
            shareUrl = Tools.getUrlApp() + shareUrl;
        }
        if (!shareUrl.startsWith("http")) {
            shareUrl = Tools.getUrlApp() + shareUrl;
        }
        // Decoding turns "%3A" into ":" and so on. A malformed escape throws
        // IllegalArgumentException, which is caught, leaving shareUrl as it was.
        try {
            shareUrl = URLDecoder.decode(shareUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The WapSq host is swapped for the site host only when a site URL is configured;
        // otherwise the link keeps the WapSq host.
        if (shareUrl.contains(PublicUtils.getWapSqUrl()) && !TextUtils.isEmpty(PublicUtils.getWapSiteUrl())) { // 省钱地址替换为主站地址
            shareUrl = shareUrl.replace(PublicUtils.getWapSqUrl(), PublicUtils.getWapSiteUrl());
        }

        // For an "/appvote/" link on either host that carries both "&device=" and "&sign=",
        // everything from the first "&device=" on is dropped. For example,
        // ".../appvote/x?id=1&device=a&sign=b" becomes ".../appvote/x?id=1".
        if ((shareUrl.contains(PublicUtils.getWapSiteUrl()) || shareUrl.contains(PublicUtils.getWapSqUrl()))
                && shareUrl.contains("&device=")
                && shareUrl.contains("&sign=")
                && shareUrl.contains("/appvote/")) {
            shareUrl = shareUrl.split("&device=")[0];
        }
        if (shareUrl.startsWith("http:///")) {
            shareUrl = shareUrl.replace("http:///", "http://");
        }
    }

    /**
     * Every close path goes through here, so the scale-out exit animation always plays.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.share_act_scale_out);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no EventBus post reaches sinaShareResult while the activity is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        wxListener = null;
        // Clearing all pending messages also cancels the 800 ms delayed finish posted by
        // handlerPeizhi.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        // handlerPeizhi.onSuccess checks utils for null, so a server reply that arrives after
        // destroy skips the message display.
        utils = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mWeiboShareAPI is created in onCreate, so every result, including request 100 from
        // ShareFriendActivity, is offered to the Weibo SDK. Its three callbacks map to codes 1, 0
        // and 2.
        if (mWeiboShareAPI != null) {
            //接收微博客户端的分享结果，由IWBAPI.doResultIntent(...)方法处理数据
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
        }
        // Only results that follow a QQ or Qzone share are forwarded to Umeng, and the flag is
        // cleared afterward so a later unrelated result is not.
        if (isQQShare) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        isQQShare = false;
    }

    /**
     * Any touch that the grid and cancel view do not consume closes the screen, including touches
     * on the transparent area around the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * 记录次数
     */
    private PostHandler handlerPeizhi = new PostHandler() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            // The reply and the success text are both handed to PublicUtils.setMessageShow, which
            // decides what the user sees.
            if (utils != null) {
                utils.setMessageShow(response, "分享成功~");
            }
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            // The 800 ms delay before closing gives that message time to show. onDestroy removes
            // the pending close if the activity goes away first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800L);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Only an error whose message is exactly "1001" shows the net_not_open text. Any other
            // failure closes silently after the same 800 ms delay.
            if (error.getMessage() != null
                    && error.getMessage().equals("1001")) {
                CustomToast.showToast(ShareAutoActivity.this, getString(R.string.net_not_open));
            }
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800L);
        }
    };

    /**
     * Report body for the success path: site, current user, the intent's actionID and vID, and a
     * fixed toUserID of 0. A JSONException leaves the fields already added and still sends the
     * request.
     */
    private String creatParamsPeizhi() {
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("siteID", PublicUtils.getCityId());
            jsObject.put("userID", PublicUtils.getUserIDInt());
            jsObject.put("actionID", actionID);
            jsObject.put("vID", vID);
            jsObject.put("toUserID", 0);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        // The JSON is wrapped for the named server action PHSocket_SetUserActionDispose by
        // Parameter.createnewsParam.
        return Parameter.createnewsParam("PHSocket_SetUserActionDispose", jsObject);
    }

    /**
     * Must run before sendSinaMsg or onActivityResult use mWeiboShareAPI. The app key, redirect
     * URL and scope list are passed to the Weibo SDK unchanged.
     */
    protected void initSinaShare() {
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mWeiboShareAPI = WBAPIFactory.createWBAPI(this);
        mWeiboShareAPI.registerApp(this, mAuthInfo);
    }

    /**
     * 创建多媒体（图片或网页）分享消息对象并发送到微博
     *
     * @param title
     * @param content
     * @param shareImage
     * @param shareUrl
     */
    private void sendSinaMsg(String title, String content, String shareImage, String shareUrl) {

        // Returns without sharing, and so without sending any result message, if initSinaShare has
        // not run yet.
        if (mWeiboShareAPI == null) {
            return;
        }
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Picture mode sends only the downloaded picture. Otherwise a web page with its thumbnail
        // is sent.
        if (isPicShare) {
            weiboMessage.mediaObject = getImageObj();
        } else {
            weiboMessage.mediaObject = getWebpageObj(mActivity, title, content, shareImage, shareUrl);
        }
        // 2. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.shareMessage(this, weiboMessage, false);
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        // If the URL is malformed or the download throws IOException, bmp stays null and is still
        // set as the image data.
        ImageObject imageObject = new ImageObject();
        Bitmap bmp = null;
        try {
            URL url = new URL(sharePicUrl);
            bmp = BitmapUtils.decodeUrlBitmap(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageObject.setImageData(bmp);
        return imageObject;
    }

    /**
     * @param context
     * @param title
     * @param content
     * @param shareImg
     * @param shareUrl
     * @return 创建多媒体（网页）消息对象。
     */
    public static WebpageObject getWebpageObj(Context context, String title, String content,
                                              String shareImg, String shareUrl) {
        // A random identify is generated on every call, so no two page objects share one.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = title;
        mediaObject.description = content;
        // 设置缩略图
        Bitmap bitmap = null;
        // The thumbnail URL is read from the static ShareComAction.mShareImgUrl, not from the
        // shareImg argument. When it is empty, or any step of download and scaling throws, the
        // launcher icon is used instead.
        if (TextUtils.isEmpty(ShareComAction.mShareImgUrl)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        } else {
            try {
                bitmap = BitmapUtils.decodeUrlBitmap(new URL(ShareComAction.mShareImgUrl));
                bitmap=Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            }
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The thumbnail is stored as JPEG at quality 85 in thumbData. Any compression error is
            // caught, leaving thumbData unset.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            mediaObject.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "示例城市网";
        return mediaObject;
    }

    private IWBAPI mWeiboShareAPI = null;
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;

    private boolean isQQShare = false;

    /**
     * 分享到微信，先异步获取图片后再分享
     */
    private void shareToWeixin(final boolean isPengyouquan, final boolean isPicShare) {
        // Both branches download a picture before sending. The SDK call at their end is posted
        // back to the UI thread with runOnUiThread.
        mDisposable = PublicUtils.addSimpleTask(() -> {
            if (isPicShare) {
                sharePicWeixin(isPengyouquan);
            } else {
                shareWebPagerWeixin(isPengyouquan);
            }
        });
    }

    /**
     * 图片分享给微信
     *
     * @param isPengyouquan
     */
    private void sharePicWeixin(final boolean isPengyouquan) {
        // A failed download or a bad URL falls back to the launcher icon, so a bitmap is normally
        // available for the steps below.
        Bitmap bitmap = null;
        try {
            URL url = new URL(sharePicUrl);
            bitmap = BitmapUtils.decodeUrlBitmap(url);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }
        // The message wraps the full bitmap, and a 100x100 thumbnail is made from it before the
        // original is recycled, so this order must be kept.
        WXImageObject msgOb = new WXImageObject(bitmap);
        final WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = msgOb;
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        bitmap.recycle();
        message.thumbData = bmpToByteArray(thumbBitmap, true);
        runOnUiThread(() -> {
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is "img" followed by the current milliseconds, which keeps
            // requests distinct. The scene selects the timeline for "pengyouquan" and a chat for
            // "weixin".
            req.transaction = buildTransaction("img");
            req.message = message;
            req.scene = isPengyouquan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            iwxapi.sendReq(req);
        });
    }

    /**
     * 异步获取图片之后，分享给微信
     *
     * @param isPengyouquan
     */
    private void shareWebPagerWeixin(final boolean isPengyouquan) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        // 非朋友圈方式的直接设为指定的title和description
        if (!isPengyouquan && !TextUtils.isEmpty(shareAppTitle)) {
            msg.title = shareAppTitle;
            msg.description = shareAppDesc;
        } else {
            msg.title = shareTitle;
            msg.description = shareMemo;
        }
        // For actionID 107 on the timeline, the memo replaces the title.
        if (isPengyouquan && actionID == 107) {
            msg.title = shareMemo;
        }

        Bitmap bitmap = null;
        try {
            URL url = new URL(sharePicUrl);
            bitmap = BitmapUtils.decodeUrlBitmap(url);
            // The thumbnail is scaled to 100x100 here and again inside bmpToByteArray. Any failure
            // falls back to the launcher icon as thumbData.
            bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            msg.thumbData = bmpToByteArray(bitmap, true);
        } catch (Exception e) {
            e.printStackTrace();
            msg.thumbData = bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), true);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = isPengyouquan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                iwxapi.sendReq(req);
            }
        });
    }

    /**
     * Builds the prefix followed by the current milliseconds, for example "webpage" and 1234 give
     * "webpage1234". A null prefix gives the milliseconds alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToByteArray(final Bitmap thumb, final boolean needRecycle) {

        // Returned as an empty array when scaling or compression throws.
        byte[] result = new byte[0];
        ByteArrayOutputStream output = null;
        try {
            // Every input is scaled to 100x100 first, whatever its size, and then encoded as PNG;
            // PNG is lossless, so the quality value of 100 has no effect on it.
            Bitmap bitmap = Bitmap.createScaledBitmap(thumb, 100, 100, true);
            output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            result = output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If scaling threw before output was created, the close call throws a
        // NullPointerException, which this catch also absorbs.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加qq好友的代码
     */
    private void shareToQQ() {
        // Set before sharing so onActivityResult forwards the QQ result to Umeng. The web page
        // gets a 100x100 thumbnail from sharePicUrl, or the launcher icon if that fails.
        isQQShare = true;
        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);
        umWeb.setDescription(shareMemo);
        try {
            URL url = new URL(sharePicUrl);
            Bitmap bitmap = BitmapUtils.decodeUrlBitmap(url);
            bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            umWeb.setThumb(new UMImage(this, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            umWeb.setThumb(new UMImage(this, bitmap));
        }
        // umShareListener turns the Umeng result into message 110.
        new ShareAction(ShareAutoActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(umWeb).share();
    }


    /**
     * 添加QQ空间分享的代码
     */
    private void shareToQZone() {
        // Same as shareToQQ except that the target platform is QZONE.
        isQQShare = true;
        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);
        umWeb.setDescription(shareMemo);
        try {
            URL url = new URL(sharePicUrl);
            Bitmap bitmap = BitmapUtils.decodeUrlBitmap(url);
            bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            umWeb.setThumb(new UMImage(this, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            umWeb.setThumb(new UMImage(this, bitmap));
        }
        new ShareAction(ShareAutoActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(umWeb).share();
    }

    private void sharePicToQQ() {
        // The full picture is shared with a 100x100 thumbnail and SCALE compression. Only
        // IOException is caught; in that case nothing is shared and isQQShare stays true until the
        // next onActivityResult.
        isQQShare = true;
        try {
            URL url = new URL(sharePicUrl);
            Bitmap bitmap = BitmapUtils.decodeUrlBitmap(url);
            UMImage image = new UMImage(ShareAutoActivity.this, bitmap);
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            image.setThumb(new UMImage(ShareAutoActivity.this, bitmap1));
            image.compressStyle = UMImage.CompressStyle.SCALE;//压缩方式
            new ShareAction(ShareAutoActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(image).share();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sharePicToQZone() {
        // Picture-only counterpart of shareToQZone, built the same way as sharePicToQQ.
        isQQShare = true;
        try {
            URL url = new URL(sharePicUrl);
            Bitmap bitmap = BitmapUtils.decodeUrlBitmap(url);
            UMImage image = new UMImage(ShareAutoActivity.this, bitmap);
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            image.setThumb(new UMImage(ShareAutoActivity.this, bitmap1));
            image.compressStyle = UMImage.CompressStyle.SCALE;//压缩方式
            new ShareAction(ShareAutoActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(image).share();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加UMeng 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Maps the Umeng outcomes to the handler codes: onResult gives 1, onError gives 0 and
        // onCancel gives 2.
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

        // The start of a share needs no action here, so nothing is posted until a result arrives.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

    };
}
