package com.zalteno.ccoocity.ui.bbs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anet.channel.util.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.common.ShareNewActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.ShareSinaEntity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.commutil.widget.zan.SuperLikeLayout;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.widget.RedView;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener, View.OnClickListener {
    private ImageView btn_back;
    private ImageView btn_more;
    private TextView tv_title;
    private LinearLayout userinfo_lin;
    private SimpleDraweeView image_title;
    private TextView name_title;
    private LinearLayout guanzhuTitle_fl;
    private TextView guanzhuTitle_tv;
    private XuantingListview mainView;
    private ListView listview;
    private MyAdapter adapter;
    private LinearLayout bottomLayout;

    private RedView redView;
    private RedDialogActivity redDialogActivity;
    private ShareDialogTool shareDialogTool;
    private int color_333;
    private LayoutInflater mInflater;
    private int id;
    private boolean isWenShi;//是否是文史
    private int mIsAdd = 0 ;
    private int typepush = 0;//是否是推送
    private int shantiePos = -1;//删帖位置
    private boolean isJumpByPush;
    private boolean isJumpByRed = false;
    private boolean isNeedReRequestData = false;
    public ReplyBottomTool replyBottomTool;
    private ListviewTool listTool;

    private boolean isActivityShowing = false;
    private KeyboardChangeListener keyboardChangeListener;
    private DialogCommon returnDialog;

    private View failureView,loadingView;
    private SuperLikeLayout super_like_layout;
    private String shareUrl;
    private String shareTitle;
    private String shareMemo;
    private String shareImage;
    private String appShareTitle;
    private String appShareMemo;
    private IWXAPI iwxapi;
    private WXListener wxListener;
    public class WXListener implements ISetShare {

        @Override
        public void setShare(int currentthread) {
            // The share result goes to the handler as what 110 with the int boxed in obj. The
            // handler's case for 110 must read obj as an Integer.
            Message msg = new Message();
            msg.obj = currentthread;
            msg.what = 110;
            handler.sendMessage(msg);
        }
    }
    private AuthInfo mAuthInfo;
    private IWBAPI mWeiboShareAPI = null;

    private void showReturnDialog(){
        // The dialog is built once and reused. It is shown only when not already showing, so
        // repeated Back presses never stack copies.
        if(returnDialog == null){
            returnDialog = new DialogCommon(activity, "", "回复未完成，确定要退出吗？", "取消", "退出", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    // The draft is passed to saveEditData before dismiss and finish, while the
                    // activity is still alive.
                    replyBottomTool.saveEditData(1);
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            returnDialog.setLeftBold();
        }
        if(!returnDialog.isShowing()){
            returnDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the reply box holds text. Returning true consumes the
        // key, so the activity stays open until the dialog decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(replyBottomTool!=null){
                if(replyBottomTool.isEdittextHasData()){
                    showReturnDialog();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Keyboard changes are ignored while the activity is not showing or before the reply tool
        // exists.
        if(!isActivityShowing) return;
        if(replyBottomTool == null) return;
        // The edit layout stays up while the function panel is visible, even after the keyboard
        // hides.
        if(isShow || replyBottomTool.isGongnengLayoutVisible()){
            replyBottomTool.showEdit();
        }else{
            replyBottomTool.showDefault();
        }
    }

    private MyRedOnClickListener redListener = new MyRedOnClickListener();

    private void initShare(){
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxListener = new WXListener();
        PublicUtils.setweixinshare(wxListener, 2);
    }

    protected void initSinaShare() {
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mWeiboShareAPI = WBAPIFactory.createWBAPI(this);
        mWeiboShareAPI.registerApp(this, mAuthInfo);
    }

    /**
     * 分享朋友或朋友圈
     * @param isFriendCircle 朋友圈或朋友
     */
    private void shareToWeixin(final boolean isFriendCircle) {
        // The thumbnail download runs off the main thread through addSimpleTask. The request
        // itself is sent back on the UI thread from inside shareWeixin.
        addDisposable(PublicUtils.addSimpleTask(()->shareWeixin(isFriendCircle)));
    }

    private void shareWeixin(final boolean isFriendCircle){
        WXWebpageObject localWXWebpage = new WXWebpageObject();
        localWXWebpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(localWXWebpage);
        // Moments gets shareTitle and shareMemo. A chat session gets the separate app title and
        // memo.
        if(isFriendCircle){
            msg.title = shareTitle;
            msg.description = shareMemo;
        }else{
            msg.title = appShareTitle;
            msg.description = appShareMemo;
        }
        try {
            // Any failure here falls back to the launcher icon: a bad URL, a stream that fails to
            // open, or decodeStream returning null, which makes createScaledBitmap throw. The
            // thumbnail is always 100x100. The full-size bitmap is recycled only after the scaled
            // copy exists.
            Bitmap bm = BitmapFactory.decodeStream(
                    new URL(shareImage).openStream());
            Bitmap scaled = Bitmap.createScaledBitmap(bm, 100, 100,
                    true);
            bm.recycle();
            msg.thumbData = ShareNewActivity.bmpToByteArray(scaled, true);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            msg.thumbData = ShareNewActivity.bmpToByteArray(icon, true);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = isFriendCircle
                        ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;
                iwxapi.sendReq(req);
            }
        });
    }

    private boolean isQQShare = false;

    /**
     * 分享QQ
     */
    private void shareToQQ() {
        // Set before the share starts, so anything reading isQQShare from the callback sees a
        // QQ-family share.
        isQQShare = true;
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareMemo);
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeStream(
                    new URL(shareImage).openStream());
            bm = Bitmap.createScaledBitmap(bm, 100, 100, true);
            web.setThumb(new UMImage(this, bm));
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            web.setThumb(new UMImage(this, icon));
        }
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withMedia(web).share();
    }

    /**
     * 分享QQ空间
     */
    private void shareToQZone() {
        isQQShare = true;
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareMemo);
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeStream(
                    new URL(shareImage).openStream());
            bm = Bitmap.createScaledBitmap(bm, 100, 100, true);
            web.setThumb(new UMImage(this, bm));
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            web.setThumb(new UMImage(this, icon));
        }
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withMedia(web).share();
    }

    /**
     * 分享新浪微博
     */
    private void shareToSinaWeibo(){
        sendSinaMessage();
    }

    /**
     * 发送到新浪微博或客户端
     */
    private void sendSinaMessage(){
        addDisposable(PublicUtils.addSimpleTask(()->sendSinaMsg(shareTitle,shareMemo,shareImage,shareUrl)));
    }

    private void sendSinaMsg(String shareTitle,String shareMemo, String shareImage,String shareUrl){
        // Does nothing when initSinaShare never ran, which is the case when isDzOrSpecialDz was
        // true in onCreate.
        if(mWeiboShareAPI == null) return;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // These parameters shadow the share fields of the same names. The lambda reads the fields
        // when the task runs, not when it is queued.
        weiboMessage.mediaObject = ShareNewActivity.getWebpageObj(Utils.context,
                shareTitle,shareMemo,shareImage,shareUrl);
        mWeiboShareAPI.shareMessage(BbsTieInformation.this, weiboMessage, false);
    }

    private String buildTransaction(final String type) {
        // The type plus the current millis, e.g. "webpage" at 1234 gives "webpage1234". A null
        // type gives just the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sinaShareResult(ShareSinaEntity entity){
        // Same message shape as WXListener: the entity's what, with arg1 boxed as obj. It runs on
        // the main thread because of the subscription mode.
        if(entity!= null && handler!=null)
            handler.sendMessage(handler.obtainMessage(entity.getWhat(),Integer.valueOf(entity.getArg1())));
    }

    /*******************************分享      ************************************/
    private String createParamsShare() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("siteID", PublicUtils.getCityId());
            jsonobject.put("userID", PublicUtils.getUserIDInt());
            // The same action code 229 is passed to ShareDialogTool in onCreate, so both must
            // change together.
            jsonobject.put("actionID", 229);
            jsonobject.put("vID", id);
            jsonobject.put("toUserID", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetUserActionDispose", jsonobject);
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_bbs_info_lv);
        MyStatusBarUtil.setMyColorForSwipeBack(this,  this.getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);//设置黑色症状栏文字
        MyStatusBarUtil.assistActivity(this);
        // Must run before the typepush check below, which depends on the extras read here.
        receiveBundleData();
        mInflater = LayoutInflater.from(this);
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(this);
        color_333 = getResources().getColor(R.color.color_333);
        if(typepush==1){
            // A push entry takes the id from preferences, defaulting to 0. Any other entry reads
            // the "id" extra.
            id = PreferencesManager.getInt("push", "id", 0);
            requestPush(id);
        }else{
            id =getIntent().getExtras().getInt("id");
        }
        // Built only after id is resolved by one of the two branches above.
        shareDialogTool = new ShareDialogTool(this, this, 229, id);
        initView();
        requestDetailData();
        setBottom();
        initShare();
        // Weibo is set up only outside isDzOrSpecialDz. sendSinaMsg checks for the missing API and
        // returns.
        if(!PublicUtils.isDzOrSpecialDz()){
            initSinaShare();
        }
        initWebView();
    }

    private void receiveBundleData() {
        if (getIntent() != null) {
            isNeedReRequestData = getIntent().getBooleanExtra("isNeedQueryData", false);
            mIsAdd = getIntent().getIntExtra("isAdd", 0);
            isWenShi = getIntent().getBooleanExtra("isWenShi", false);
            shantiePos = getIntent().getIntExtra("pos", -1);
            if(getIntent().getExtras()!=null){
                // Stays 0 when the intent carries no extras.
                typepush = getIntent().getExtras().getInt("typepush",0);
            }
            isJumpByPush = getIntent().getBooleanExtra("isJumpByPush", false);
            if(getIntent().hasExtra("isJumpByRed")){
                isJumpByRed = getIntent().getBooleanExtra("isJumpByRed", false);
            }
            // isAdd of 1 forces a re-request whatever isNeedQueryData said.
            if (mIsAdd == 1) {
                isNeedReRequestData = true;
            }
        }
    }

    private void initView(){
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        userinfo_lin = (LinearLayout) findViewById(R.id.userinfo_lin);
        image_title = (SimpleDraweeView) findViewById(R.id.image_title);
        name_title = (TextView) findViewById(R.id.name_title);
        guanzhuTitle_fl = (LinearLayout) findViewById(R.id.guanzhuTitle_fl);
        guanzhuTitle_tv = (TextView) findViewById(R.id.guanzhuTitle_tv);
        mainView = (XuantingListview) findViewById(R.id.mainView);
        // The list inside XuantingListview must be taken before initData attaches the adapter to
        // it.
        listview = mainView.listview;
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        failureView = findViewById(R.id.failureView);
        loadingView = findViewById(R.id.loadingView);
        super_like_layout = (SuperLikeLayout) findViewById(R.id.super_like_layout);
        super_like_layout.setProvider(BitmapProviderFactory.getHDProvider(this));
        redView = (RedView) findViewById(R.id.red_view);
        // Runs only after every view above has been found, since the adapter, list tool and events
        // all use them.
        initData();
        initEvent();
    }

    private void initData(){
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listTool = new ListviewTool(listview,this);
        listTool.addFootView();
        listTool.setBgColor(getResources().getColor(R.color.gray_bg));

        redDialogActivity = new RedDialogActivity(this);
        // The red-envelope click listener is attached here, once, when the activity is created.
        redDialogActivity.setRedOnClickListener(redListener);
    }


}
