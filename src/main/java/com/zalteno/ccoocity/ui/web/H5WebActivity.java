/*
 * Takes a URL from the starting intent, normalises it with WebUtils.pinUrl, then in onCreate
 * passes it to NH5WebViewActivity and finishes. The rest of the class is a native host for web
 * pages: a stack of up to ten H5View pages, one shown at a time in mContainer as curH5View. Page
 * scripts call in through IJsCallNative and IJsBridgeNative, and results return as javascript:
 * strings passed to loadJs or through CompletionHandler callbacks. Media picks, crops, compression
 * and uploads arrive as EventBus events gated by isCurrentMeidaUploadPage, then run through
 * WebUploadFileUtils, RxUploadVideo or a direct multipart upload.
 */
package com.zalteno.ccoocity.ui.web;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.zalteno.ccoocity.ui.commutil.tools.QrcodeTools;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.unity.AppInfo;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.MainLocationTools;
import com.zalteno.ccoocity.ui.commutil.util.MapUtils;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.CompletionHandler;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.im.object.GiftEntity;
import com.zalteno.ccoocity.ui.login.activity.BandingTelActivity;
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
import com.zalteno.ccoocity.ui.wzxing.CaptureActivity;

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
 * 详情Activity类
 */
public class H5WebActivity extends BaseFragmentActivity implements View.OnClickListener, IJsCallNative, IJsBridgeNative {
    private View btn_back;
    private View btn_edit;
    private View btn_more;
    private MyProgressDialog mPd;// 进度条
    private String mUrl; // 详情地址
    private View tv_close;
    private TextView tv_title;
    private FrameLayout mContainer;
    /**
     * The page in mContainer and the target of nearly every loadJs callback; onPageAdd and goBack
     * keep it equal to the last entry of fragmentStack.
     */
    private H5View curH5View;
    /**
     * Set false when a page is added and true when that page's pageFinished callback fires.
     */
    private boolean curPageIsFinished;
    /**
     * Latest page title from getMetaTitle; jumpLink checks it for a marker word and
     * getBodyHtmlFromAndroid uses it when the page supplies no share title.
     */
    private String curTitle = "";
    /**
     * Description from getMetaTitle, used as the share description when the page body has none.
     */
    private String curDesc;
    /**
     * Whether the current URL is stored as a favourite; share reads it to label the collect item
     * in the share panel.
     */
    private boolean isCollection = false;
    /**
     * Chooses the JavaScript callback in the uploader's successOne: "openAppMedia" pushes media
     * JSON, "uploadHeadImg" returns an avatar URL, and anything else calls chooseImageCallBack. It
     * is reset to "" only after every file in a batch succeeds.
     */
    private String webPageUploadType = ""; // 上传--是--什么类型
    /**
     * Upload target set by the page bridge calls and handed to WebUploadFileUtils;
     * uploadHeadImageToServer builds its own path when this is empty.
     */
    private String serverPath = "";
    /**
     * When true, the next picked or captured image goes to UCrop for cropping instead of straight
     * to upload; the receiver that consumes it clears the flag.
     */
    private boolean isUploadHeadImg; // 是否正在上传头像
    /**
     * Pages in open order, newest last; onPageAdd trims it to ten and goBack pops the top entry.
     */
    private List<H5View> fragmentStack = new ArrayList<H5View>(); // 页面堆栈
    /**
     * Files of the current upload batch. It is given to WebUploadFileUtils when that helper is
     * first built, and the helper's finish callback counts entries of type 1 in it as successes.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> uploadFiles = new ArrayList<MutiMediaUploadView.MutiMediaEntity>(); // 所有资源的路径
    private MainLocationTools mainLocationTools; // 获取位置
    /**
     * Set just before a picker or camera is launched. The media receivers return early unless it
     * is true and reset it at once, so one launch consumes only one result event.
     */
    private boolean isCurrentMeidaUploadPage; // 为了控制 只有此页面处于可见状态才 能上传头像或者视频
    /**
     * If non-empty when a login returns successfully, this URL is opened as a new page instead of
     * reloading the current one.
     */
    private String needRoloadUrl = ""; // 执行reload
    private WebUploadFileUtils webUploadFileUtils; // 上传
    private String watermarkword = ""; // 水印语
    private IWXAPI shareApi;
    private WXListener wxListener;
    private ShareDialogTool shareTool;
    private PopupWindow topPopupWindow;
    /**
     * Share target for ShareEvent: sharePicToWeixin sets 1 for a chat share and 2 for every other
     * openType.
     */
    private int platForm;// 1分享到微信,2分享到朋友圈

    private IWXAPI loginApi = null;

    /**
     * Holds the activity through a WeakReference so queued payment messages do not keep it alive,
     * and drops a message if the activity is gone, finishing, or has no current page.
     */
    static class MyHandler extends Handler {
        WeakReference<H5WebActivity> ref;

        public MyHandler(H5WebActivity act) {
            ref = new WeakReference<H5WebActivity>(act);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            H5WebActivity activity = ref.get();
            if (activity != null && !activity.isFinishing()
                    && activity.curH5View != null) {
                // The script call carries the message text, the message what code and the
                // activity's infoID field, not msg.arg1. Example: obj "ok", what 0, infoID 42
                // gives javascript:payMsgCallBack('ok',0,42);.
                String url = "javascript:payMsgCallBack('" + msg.obj + "',"
                        + msg.what + "," + activity.infoID + ");";
                LogUtils.showLog("payMsgCallBack", "" + "payMsgCallBack()");
                activity.curH5View.loadJs(url);
            }
        }
    }

    /**
     * Passed to the payment tools and used by yuePaySucc, so all payment results reach the page
     * through MyHandler.
     */
    private MyHandler payHandler = new MyHandler(this);

    /**
     * Original image path before cropping. uploadHeadImageToServer sends it next to the cropped
     * file, and it is cleared only after that upload succeeds.
     */
    private String beforeCropImgPath; // 头像裁剪之前的图片路径
    /**
     * Video waiting to upload. It stays set after an upload error so the retry dialog can resend
     * it.
     */
    private MutiMediaUploadView.MutiMediaEntity videoEntity; // 视频复合类
    private String videoUploadMsg = "视频较大，需处理一会，请稍后";
    /**
     * One shared, non-cancelable progress dialog for all uploads; uploadDialogDismiss reports
     * whether it was showing.
     */
    private CustomProgressDialog customProgressDialog;

    //分享按钮监听
    public class WXListener implements ISetShare {
        public void setShare(int code) {
            Message msg = new Message();
            msg.obj = code;
            msg.what = 110;
            handlerBack.sendMessage(msg);
        }
    }

    /**
     * Turns share result codes from WXListener into toasts and ShareEvent posts: 0 failed, 1
     * succeeded, 2 cancelled. Other codes and other what values do nothing.
     */
    private Handler handlerBack = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int what = msg.what;
                // msg.obj has to be an Integer; any other object throws ClassCastException, which
                // the catch below prints and then ignores.
                int result = (Integer) msg.obj;
                if (110 == what) {
                    switch (result) {
                        case 0:
                            CustomToast.showToast(activity, "分享失败~");
                            EventBus.getDefault().post(new ShareEvent(platForm, 0));
                            break;
                        case 1:
                            CustomToast.showToast(activity, "分享成功~");
                            EventBus.getDefault().post(new ShareEvent(platForm, 1));
                            break;
                        case 2:
                            CustomToast.showToast(activity, "分享取消~");
                            EventBus.getDefault().post(new ShareEvent(platForm, 2));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early finish paths so that onDestroy's unregister always has a
        // matching registration.
        EventBus.getDefault().register(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_h5web);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = findViewById(R.id.btn_back);
        tv_close = findViewById(R.id.tv_close);
        btn_more = findViewById(R.id.btn_more);
        btn_edit = findViewById(R.id.btn_edit);
        btn_edit.setVisibility(View.GONE);
        btn_more.setBackgroundResource(R.drawable.ccoo_detail_more_btn);
        btn_more.setVisibility(View.VISIBLE);
        mContainer = (FrameLayout) findViewById(R.id.mContainer);
        btn_more.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        // Fills mUrl from the "url" extra; an empty result ends the activity right away.
        receiveData();
        if(TextUtils.isEmpty(mUrl)){
            finish();
            return;
        }
        // 转交给 NH5WebViewActivity 打开
        Intent intent = new Intent(this, NH5WebViewActivity.class);
        intent.putExtra("URL",mUrl);
        startActivity(intent);
        // This activity finishes right after forwarding, so the page stack below is built only by
        // code paths that run while it is still alive.
        finish();
    }

    /**
     * 跳到二级页面
     */
    private void turnPage() {
        String ids = PublicUtils.getFourIds(mUrl);
        if (!TextUtils.isEmpty(ids)) {
            PageTurnUtils.turnPage(ids, activity);
            this.finish();
        }
    }

    /**
     * 接收数据
     */
    private void receiveData() {
        // A null intent leaves mUrl null, and that null is what WebUtils.pinUrl receives.
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("url");
        }
        mUrl = WebUtils.pinUrl(mUrl);
    }

    /**
     *
     * @param url 实际出入的地址
     * @param parent 主页地址，主要是判断权限
     */
    private void addFm(String url, String parent) {
        // Empty or null URLs are ignored, so no blank page is pushed.
        if (TextUtils.isEmpty(url))
            return;
        else
            onPageAdd(url, parent);
    }

    /**
     * Creates the page, makes it current, hooks its callbacks, trims the stack, attaches it as the
     * only child of mContainer, starts loading, and looks up its favourite state.
     */
    private void onPageAdd(String url, String parentUrl) {
        H5View h5View = new H5View(activity, url, parentUrl, this, this, activity);
        curH5View = h5View;
        curPageIsFinished = false;
        h5View.setCallBack(new H5View.CallBack() {
            @Override
            public void addH5Fm(String url, String parent) {
                addFm(url, parent);
            }
            @Override
            public void deletePage(H5View h5View) {
                // Only a page still in the stack is removed and destroyed. curH5View is not
                // changed here, even when the removed page is the current one.
                if(fragmentStack.contains(h5View)){
                    fragmentStack.remove(h5View);
                    h5View.destory();
                }
            }
            @Override
            public void pageFinished() {
                curPageIsFinished = true;
            }
        });
        // 最多保留10个页面，超出以后就删除第一个
        if (fragmentStack.size() > 9) {
            H5View first = fragmentStack.get(0);
            fragmentStack.remove(first);
            first.destory();
        }
        fragmentStack.add(h5View);
        // The close button shows once there is a page to go back to, and goBack hides it again
        // when one page remains.
        if (fragmentStack.size() > 1) {
            tv_close.setVisibility(View.VISIBLE);
        }
        // Only the current page is attached; earlier pages stay in fragmentStack, detached but not
        // destroyed.
        mContainer.removeAllViews();
        // Both -1 values are MATCH_PARENT, so the page fills the container.
        mContainer.addView(h5View, -1, -1);
        curH5View.loadUrl();
        // Only URLs that PageConfig marks as collectable turn on the collect item and look up
        // their saved favourite state.
        if (PageConfig.checkIsCollect(url)) {
            PageConfig.isShow = true;
            isCollection = checkCollection(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                keyBack();
                break;
            case R.id.tv_close:
                finish();
                break;
            case R.id.btn_more:
                // The share panel needs the page's body HTML, so it is offered only once the
                // current page reports isFinish; otherwise a loading toast is shown.
                if (curH5View != null && curH5View.isFinish) {
                    showPop();
                } else {
                    CustomToast.showToast(activity,"加载中,请稍后~");
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        keyBack();
    }

    /**
     * Cancels tracked background work and empties the upload batch; back navigation uses it when a
     * back press only closes the upload dialog.
     */
    private void cancelTask() {
        clearDisposable();
        uploadFiles.clear();

    }

    private void goBack() {
        // A back press while the upload dialog is showing cancels the upload and does not
        // navigate.
        if (uploadDialogDismiss()) {
            cancelTask();
            return;
        }
        int fmcount = fragmentStack.size();
        if (fmcount > 1) {
            // 更新title
            H5View fmPre = fragmentStack.get(fmcount - 1);
            String oldUrl = fmPre.mCurrentUrl;
            fragmentStack.remove(fmPre);
            fmPre.destory();
            mContainer.removeAllViews();
            // After the removal, index fmcount - 2 is the new top of the stack.
            curH5View = fragmentStack.get(fmcount - 2);
            String newUrl = curH5View.mCurrentUrl;
            // Asks the revealed page to send its title and description again, so the toolbar and
            // share data follow it.
            curH5View.getTitleAndDescByJs();
            PageConfig.isShow = PageConfig.checkIsCollect(curH5View.mCurrentUrl);
            isCollection = checkCollection(curH5View.mCurrentUrl);
            mContainer.addView(curH5View);
            if (fragmentStack.size() == 1) {
                tv_close.setVisibility(View.INVISIBLE);
            }
            /**
             * 逛版--退回到--列表页面 显示插屏广告
             */
            if(oldUrl.contains("?id=") && !newUrl.contains("?id=") && (newUrl.contains("post/job")
                || newUrl.contains("post/zhaopin") || newUrl.contains("post/qiuzhi")
                || newUrl.contains("post/jianzhi") || newUrl.contains("post/fjzw")
                    || newUrl.contains("post/lanling") || newUrl.contains("post/fangwu") || newUrl.contains("post/xinloupan"))){
                showWebExAD();
            }
        } else {
            // With one page left, going back closes the activity.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from a payment page, the page's apiHandler gets message 0 with a delay:
        // 1000 ms after stepping back from the payment host, 100 ms when history exists on another
        // URL, and 500 ms with no history.
        if(curH5View != null && curH5View.isWeiXinPay){
            if(curH5View.x5WebView.canGoBack()){
                if(curH5View.x5WebView.getUrl().startsWith("https://wx.tenpay.com")){
                    curH5View.x5WebView.goBack();
                    curH5View.apiHandler.sendEmptyMessageDelayed(0,1000);
                }else{
                    curH5View.apiHandler.sendEmptyMessageDelayed(0,100);
                }
            }else{
                curH5View.apiHandler.sendEmptyMessageDelayed(0,500);
            }
        }
    }

    private void keyBack() {
        //判断当前是非自己----拦截----顶部
        if (curH5View != null && WebUtils.isIntercept(curH5View.mCurrentUrl) && curH5View.hasBackFlag) {
            if (uploadDialogDismiss()) {
                cancelTask();
                return;
            }
            LogUtils.showErrorLog("keyBack");
            curH5View.loadJs("javascript:fback();");
        } else {
            LogUtils.showErrorLog("goBack");
            goBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContainer.removeAllViews();
        // Every page in the stack, attached or not, is destroyed so none keeps its web view alive.
        if (fragmentStack.size() > 0) {
            for (int i = 0; i < fragmentStack.size(); i++) {
                H5View f = fragmentStack.get(i);
                if (f != null)
                    f.destory();
            }
        }
        if (mainLocationTools != null) {
            mainLocationTools.destory();
        }
        fragmentStack.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 with result 2016 leads to a native page with id string "0,0,0,0" and closes
        // this activity.
        if (requestCode == 0 && resultCode == 2016) {// 登录成功
            PageTurnUtils.turnPage("0,0,0,0", "1", "", "", activity);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            /**
             * 裁剪头像-----上传到服务器--然后回调到js，取值-上传
             */
            Uri resultUri = UCrop.getOutput(data);
            // A successful crop replaces the upload batch with just the cropped image.
            // beforeCropImgPath is still set, so uploadHeadImageToServer sends the original and
            // the crop together.
            String cutImgPath = resultUri.getPath(); // 返回值 : cutImgPath
            MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
            entity.setVideo(false);
            entity.setPath(cutImgPath);
            entity.setType(0);
            entity.setProgress(0);
            uploadFiles.clear();
            uploadFiles.add(entity);
            uploadHeadImageToServer();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            CustomToast.showToast(activity,"头像裁剪失败~");
        } else if (requestCode == 100) {// 登录返回
            // A successful login (result 101) reloads the current page, or opens needRoloadUrl as
            // a new page that is also its own parent.
            if (resultCode == 101) {// 登录成功
                if (curH5View != null) {
                    if (TextUtils.isEmpty(needRoloadUrl)) {
                        curH5View.loadNeedReLoadUrl();
                    } else {
                        addFm(needRoloadUrl, needRoloadUrl);
                    }
                }
            } else {
                LogUtils.showErrorLog("onActivityResult");
                // For any other login result, H5Const.canGoBack first pops a native page; the
                // checks below then act on whichever page is current afterwards.
                if (H5Const.canGoBack) {
                    LogUtils.showErrorLog("onActivityResult H5Const.canGoBack");
                    goBack();
                }
                if (!curH5View.x5WebView.canGoBack()) {
                    LogUtils.showErrorLog("onActivityResult !curH5View.x5WebView.canGoBack()");
                    if (fragmentStack.size() == 1) {
                        LogUtils.showErrorLog("onActivityResult fragmentStack");
                    } else {
                        LogUtils.showErrorLog("onActivityResult reload");
                    }
                } else {
                    LogUtils.showErrorLog("onActivityResult curH5View.x5WebView.goBack()");
                    // The web view steps back in its own history only if the page did not mark
                    // itself as jumping to login.
                    if (!curH5View.isJumpToLogin) {
                        curH5View.x5WebView.goBack();
                    }
                }
            }
        } else if (requestCode == 102) {
            // Request 102 is the return from the location settings screen opened by showCodeLogin;
            // a new MainLocationTools checks the location and, on success, runs getLocation again.
            mainLocationTools = new MainLocationTools(this, new WebLocationInterface() {
                @Override
                public void LocationSuccess(boolean bSuccess) {
                    if (bSuccess) {
                        getLocation();
                    } else {
                        ToastUtils.show("获取位置信息失败，请手动选择配送地址");
                    }
                }
            });
        }else  {
            // All remaining results go to the share tool, which may be waiting for a share result.
            if(shareTool != null){
                shareTool.shareCallBack(requestCode,resultCode,data);
            }
        }
    }


    /**
     * On a successful login the current page reloads, and a target URL from the event is opened
     * afterwards through PageTurnUtils.turnUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccEvent(LoginBack loginBack) {
        if (loginBack != null) {
            String targetUrl = loginBack.getTargetUrl();
            if (loginBack.isSuccess()) {
                if (curH5View != null) {
                    curH5View.reload();
                }
                if (!TextUtils.isEmpty(targetUrl)) {
                    PageTurnUtils.turnUrl(activity, targetUrl, "");
                }
            }
        }
    }

    /**
     * 刷新
     *
     * @param refreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            if (curH5View != null) {
                curH5View.reload();
            }
        }
    }

    /**
     * Runs after the base class grants camera permission and opens the QR scanner.
     */
    @Override
    protected void cameraPermissionCallback() {
        super.cameraPermissionCallback();
        Intent it = new Intent(activity, CaptureActivity.class);
        startActivity(it);
    }

    /**
     * Two-button confirm dialog; the page learns the choice through tankuang(1) for confirm and
     * tankuang(0) for cancel.
     */
    private void showDialogInfo(final String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        DialogCommon dialogCommon = new DialogCommon(activity, "操作提示", msg, "取消", "确定",
                new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog d) {
                        d.dismiss();
                        if (curH5View != null)
                            curH5View.loadJs("javascript:tankuang(1);");
                    }

                    @Override
                    public void cancel(Dialog d) {
                        d.dismiss();
                        if (curH5View != null)
                            curH5View.loadJs("javascript:tankuang(0);");
                    }
                });
        dialogCommon.setLeftBold();
        dialogCommon.show();
    }

    private void openPhoto(int maxCount, int openType) {
        isCurrentMeidaUploadPage = true;
        // Launches the gallery for up to maxCount items with mode 1 and the given openType; the
        // result comes back through receiveImageInfo.
        TukuDetailActivity.jump(activity, maxCount, 1, openType);
    }

    /**
     * Bridge calls can arrive off the main thread, so the share dialog is built inside
     * runOnUiThread; an empty url falls back to the current page URL.
     */
    @Override
    public void onShare(final String title, final String desc, final String url, final String pic) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initShareTool();
                String shareUrl = url;
                if (TextUtils.isEmpty(shareUrl) && curH5View != null)
                    shareUrl = curH5View.mCurrentUrl;
                shareTool.show(title, shareUrl, pic, desc);
            }
        });

    }

    @Override
    public void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (curH5View != null) {
                    curH5View.reload();
                }
            }
        });
    }

    @Override
    public void tips(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.showToast(activity,title);
            }
        });
    }

    @Override
    public void closeWindow() {
        finish();
    }

    @Override
    public void closeNativeWindow() {
        finish();
    }

    @Override
    public void closeNativePage() {
        // Closes one native page, or the whole activity when only one page is open.
        runOnUiThread(() -> {
            goBack();
        });
    }

    @Override
    public void closePage() {
        runOnUiThread(() -> {
            goBack();
        });
    }

    @Override
    public void scan() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parent view is passed to the base permission check, which anchors its prompt
                // there and calls cameraPermissionCallback once the camera is allowed.
                permissionCamera(findViewById(R.id.ll_parent_pop_h5));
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
                if (curH5View != null) {
                    // A cached position is reused only when latitude and address are both set and
                    // the address is not the literal "null"; longitude is not checked.
                    if (!TextUtils.isEmpty(CcooApp.lat)
                            && !TextUtils.isEmpty(CcooApp.address)
                            && !CcooApp.address.equals("null")) {
                        curH5View.loadJs("javascript:getLocationCallBack('" + CcooApp.lat + "', '"
                                + CcooApp.lon + "', '" + CcooApp.address + "');");
                    } else {
                        // Without a cached position, the permission prompt runs first: agreeing
                        // starts a location service that stores its first fix in CcooApp, returns
                        // it to the page and stops.
                        PermissionPopCheckUtil.getInstance()
                                .withActivity(H5WebActivity.this)
                                .withPermissionType(2)
                                .withListener(new PermissionListener() {
                                    @Override
                                    public void onAgreed() {
                                        LocationService locationService = new LocationService(H5WebActivity.this);
                                        locationService.registerListener(new MyLocationListenner() {
                                            @Override
                                            public void setContent(String s) {
                                            }

                                            @Override
                                            public void onReceiveLocation(BDLocation bdLocation) {
                                                CcooApp.lat = bdLocation.getLatitude() + "";
                                                CcooApp.lon = bdLocation.getLongitude() + "";
                                                CcooApp.address = bdLocation.getAddrStr();
                                                curH5View.loadJs("javascript:getLocationCallBack('" + CcooApp.lat
                                                        + "', '" + CcooApp.lon + "', '" + CcooApp.address + "');");
                                                locationService.stop();
                                            }
                                        });
                                        locationService.start();
                                    }

                                    @Override
                                    public void onDeAgreed(List<String> deniedPermissions) {
                                        // On denial the page still gets getLocationCallBack, built
                                        // from whatever CcooApp holds, which may be empty.
                                        showPositionDialog();
                                        curH5View.loadJs("javascript:getLocationCallBack('" + CcooApp.lat
                                                + "', '" + CcooApp.lon + "', '" + CcooApp.address + "');");
                                    }

                                    @Override
                                    public void onNeverAsk(List<String> deniedPermissions) {
                                        showPositionDialog();
                                        curH5View.loadJs("javascript:getLocationCallBack('" + CcooApp.lat
                                                + "', '" + CcooApp.lon + "', '" + CcooApp.address + "');");
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                }).questPermission();
                    }
                }
            }
        });
    }

    /**
     * Offers to open this app's permission screen for fine location when the user has denied it.
     */
    private void showPositionDialog(){
        DialogCommon dialogCommon = new DialogCommon(activity, "",
                "位置权限被禁用。请在设置-应用-示例应用-权限中开启获取位置权限。", "取消", "去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog d) {
                d.dismiss();
                XXPermissions.startPermissionActivity(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
            }

            @Override
            public void cancel(Dialog d) {
                d.dismiss();
            }
        });
        dialogCommon.setCancelable(false);
        dialogCommon.setRightBold();
        dialogCommon.show();
    }

    private void showCodeLogin() {
        // Opens system location settings with request 102, so onActivityResult can retry the
        // location lookup after the user returns.
        DialogCommon dialogCommon = new DialogCommon(activity, "", "未打开定开关,立即打开定位开关？", "取消", "去打开", new DialogCommon.CallBack() {

            @Override
            public void ok(Dialog d) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 102); // 此为设置完成后返回到获取界面
                d.dismiss();
            }

            @Override
            public void cancel(Dialog d) {
                d.dismiss();
            }
        });
        dialogCommon.setLeftBold();
        dialogCommon.show();
    }

    @Override
    public void jumpLink(final String url, final String ids, final String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(ids)) {
                    // ids must hold at least four comma-separated integers, or the parsing below
                    // throws inside the runnable.
                    String[] idsArray = ids.split(",");
                    int type1 = Integer.parseInt(idsArray[0]);
                    int type2 = Integer.parseInt(idsArray[1]);
                    int type3 = Integer.parseInt(idsArray[2]);
                    int sType = Integer.parseInt(idsArray[3]);
                    // For type pairs 1,2 and 13,1 with a third field of 1 or more, the fourth
                    // field becomes -1000 when the title contains the marker word and sType is not
                    // 1. Example: "1,2,5,0" on such a page turns into "1,2,5,-1000" with type "1".
                    if (type1 == 1 && type2 == 2) {
                        if (sType == 1 || TextUtils.isEmpty(curTitle)
                                || (!curTitle.contains("红包广场"))) {
                            PageTurnUtils.turnPage(ids, "1", url, "", H5WebActivity.this);
                        } else {
                            PageTurnUtils.turnPage(type1 + "," + type2 + ","
                                    + type3 + ",-1000", "1", url, "", H5WebActivity.this);
                        }
                    } else if (type1 == 13 && type2 == 1 && type3 >= 1) {
                        if (sType == 1 || TextUtils.isEmpty(curTitle)
                                || (!curTitle.contains("红包广场"))) {
                            PageTurnUtils.turnPage(ids, "1", url, "", H5WebActivity.this);
                        } else {
                            PageTurnUtils.turnPage(type1 + "," + type2 + ","
                                    + type3 + ",-1000", "1", url, "", H5WebActivity.this);
                        }
                    } else {
                        // Every other id combination, and an empty ids, uses the page's own type
                        // argument without change.
                        PageTurnUtils.turnPage(ids, type, url, "", activity);
                    }
                } else {
                    PageTurnUtils.turnPage(ids, type, url, "", activity);
                }
            }
        });
    }

    @Override
    public void getMetaTitle(final String title, String desc) {

        // An empty title from the page falls back to the web view's own htmlTitle; an empty
        // description leaves the previous curDesc in place.
        if (!TextUtils.isEmpty(title)) {
            curTitle = title;
        } else {
            if (curH5View != null) {
                curTitle = curH5View.htmlTitle;
            }
        }
        if (!TextUtils.isEmpty(desc)) {
            curDesc = desc;
        }
        if (!TextUtils.isEmpty(curTitle)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The title is shortened by PublicUtils.getTextSplit before display; the view
                    // is updated on the main thread because this call can arrive from the bridge.
                    tv_title.setText(PublicUtils.getTextSplit(activity,curTitle,4,6,8,"..."));
                }
            });
        }
    }

    @Override
    public void QRCodeRecongnize(final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hands the image path to QrcodeTools to save; the scanning and saving happen
                // inside that helper.
                QrcodeTools qrcodeTools = new QrcodeTools(activity);
                qrcodeTools.saveQrcodeImage(filePath);
            }
        });
    }

    @Override
    public void openAppMedia(final int count, final int openType, String attr) {
        PacyLogUtils.i("openAppMedia========" + attr);

        // Set before the runnable, so successOne pushes every upload from this pick back to the
        // page as media JSON.
        webPageUploadType = "openAppMedia";
        runOnUiThread(() -> {
            // Defaults cover a missing or bad attr: 15 shots, 15 picks, no camera type, list
            // closed. A JSON parse failure leaves serverPath unchanged.
            JSONObject obj = null;
            int cameraType = -1;
            int takeCount = 15;
            int selectCount = 15;
            int imagesListStatus = 0;
            try {
                obj = new JSONObject(attr);
                serverPath = obj.optString("serverPath");
                takeCount = obj.optInt("takeLength", 15);
                selectCount = obj.optInt("selectLength", 15);
                cameraType = obj.optInt("camera", -1);
                imagesListStatus = obj.optInt("isOpenList", 0);
                watermarkword = obj.optString("watermarkword", "");

            } catch (Exception e) {
                e.printStackTrace();
            }

            isCurrentMeidaUploadPage = true;
            // Camera -1 means no camera type was given, so the overload without it is used.
            if (cameraType == -1) {
                TukuDetailActivity.jump(activity, count, openType, takeCount, selectCount, imagesListStatus);
            } else {
                TukuDetailActivity.jump(activity, cameraType, count, openType, takeCount, selectCount, imagesListStatus);
            }
        });
    }



    @Override
    public void openAppMedaia(int count, int openType, String attr, int camera) {
        webPageUploadType = "openAppMedia";
        PacyLogUtils.i("openAppMedaia========" + attr);

        runOnUiThread(() -> {
            JSONObject obj = null;
            int takeCount = 15;
            int selectCount = 15;
            int imagesListStatus = 0;
            try {
                obj = new JSONObject(attr);
                serverPath = obj.optString("serverPath");
                takeCount = obj.optInt("takeLength", 15);
                selectCount = obj.optInt("selectLength", 15);
                imagesListStatus = obj.optInt("isOpenList", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            isCurrentMeidaUploadPage = true;
            TukuDetailActivity.jump(activity, camera, count, openType, takeCount, selectCount, imagesListStatus);
        });
    }

    /**
     * 图片选择
     */
    @Override
    public void chooseImage(int type, final int count, String json) {
        PacyLogUtils.i("chooseImage========" + json);
        serverPath = json;
        int openType = 0;
        try {
            JSONObject obj = new JSONObject(json);
            serverPath = obj.optString("serverPath");
            openType = obj.optInt("isOpenList", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int finalOpenType = openType;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No picker is opened without external storage; the page gets only a toast.
                if (!StroageUtil.isSDExist()) {
                    CustomToast.showToast(activity, "SD卡不存在");
                    return;
                }
                openPhoto(count, finalOpenType);
            }
        });
    }


    /**
     * Registers a WeixinWeblogin callback with PublicUtils, then sends an auth request with scope
     * snsapi_userinfo through the WeChat SDK. The progress dialog shown when sendReq returns true
     * is closed by that callback.
     */
    @Override
    public void WXLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WeixinWeblogin weixinWeblogin = new WeixinWeblogin();
                PublicUtils.setWixinWebLogin(weixinWeblogin);
                loginApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
                loginApi.registerApp("YOUR_WX_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                // 应用授权作用域，如获取用户信息
                req.scope = "snsapi_userinfo";
                // 用于保持请求和回调的状态，授权请求后原样带回给第三方
                req.state = "wechat_sdk_demo";
                boolean result = loginApi.sendReq(req);
                if (result) {
                    showPb();
                } else {
                    CustomToast.showToast(activity, "登录失败，是否安装微信客户端");
                }
            }
        });
    }


    @Override
    public void payMsg(final String infoID, final String requestCode,// 微信/支付宝
                       final String total_amount, final String body, final String goodsCode) {
        // An empty amount means nothing to pay, so the call is ignored.
        if (TextUtils.isEmpty(total_amount)) {
            return;
        }
        if (utils.isCanConnect()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An amount that fails to parse is sent as 0.0. infoID and goodsCode have to
                    // be decimal integers for Integer.parseInt.
                    double total = 0.0;
                    try {
                        total = PublicUtils.stringToDouble(total_amount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The literal in requestCode picks ZFBpayTool; any other value builds
                    // WXPayTools. WXPayTools is only constructed here, with no further call on it.
                    // This path does not set the infoID field, so payMsgCallBack carries the last
                    // value from payMsgNew.
                    if (requestCode.equals("支付宝")) {
                        ZFBpayTool zfbTool = new ZFBpayTool(activity, payHandler);
                        zfbTool.request(Integer.parseInt(infoID), Integer.parseInt(goodsCode), total, body);
                    } else {
                        WXPayTools wxpayTool = new WXPayTools(activity, payHandler,
                                Integer.parseInt(infoID), Integer.parseInt(goodsCode), total, body);
                    }
                }
            });
        }
    }

    /**
     * Order id from the latest payMsgNew; MyHandler sends it to the page with every payment
     * result.
     */
    private int infoID;

    /**
     * 支付行为
     *
     * @param payType 1-微信 2-支付宝 3-余额
     * @param content //data
     */
    @Override
    public void payMsgNew(int payType, String content) {

        LogUtils.showLog("---payMsgNew---", "payMsgNew:" + "payway=" + payType + " json=" + content);
        if (utils.isCanConnect()) {

            try {
                JSONObject obj = new JSONObject(content);
                infoID = obj.optInt("infoID");

                switch (payType) {
                    case 1:  // 微信
                        WXPayTools wxpayTool = new WXPayTools(activity, payHandler, content);
                        break;

                    case 2:  // 支付宝
                        ZFBpayTool zfbTool = new ZFBpayTool(activity, payHandler);
                        zfbTool.requestNew(content);
                        break;

                    case 3:  // 余额
                        yuePay(obj);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToast(activity, "支付参数异常~");
            }
        }
    }


    @Override
    public void getBodyHtmlFromAndroid(String content) { // 获取详情标题等
        if (null == content) {
            content = "";
        }
        // Lookbehind and lookahead keep only the quoted value: fx_title: 'News',fx_url:... gives
        // News. The value has to end with "'," or nothing matches.
        Pattern pat2 = Pattern.compile("(?<=fx_title:\\s?').*?(?=',)");
        Matcher matcher2 = pat2.matcher(content);
        String title = "";
        if (matcher2.find()) {
            title = matcher2.group();
        }
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(curTitle)) {
                title = curTitle;
            }
        }

        Pattern pat1 = Pattern.compile("(?<=fx_url:\\s?').*?(?=',)");
        Matcher matcher1 = pat1.matcher(content);
        String url = "";
        if (matcher1.find()) {
            url = matcher1.group();
        }
        // No fx_url in the body means the current page URL is shared.
        if (TextUtils.isEmpty(url)) {
            // 否则分享当前url
            if (curH5View != null)
                url = curH5View.mCurrentUrl;
        }

        Pattern pat3 = Pattern
                .compile("(?<=fx_memo:\\s?').*?(?=',)");
        Matcher matcher3 = pat3.matcher(content);
        String desc = "";
        if (matcher3.find()) {
            desc = matcher3.group();
        }
        // The description falls back to curDesc, then to the title, so the panel never gets an
        // empty description while a title exists.
        if (TextUtils.isEmpty(desc)) {
            if (!TextUtils.isEmpty(curDesc)) {
                desc = curDesc;
            } else {
                desc = title;
            }
        }

        Pattern pat5 = Pattern.compile("(?<=fx_pic:\\s?').*?(?=',)");
        Matcher matcher5 = pat5.matcher(content);
        String pic = "";
        if (matcher5.find()) {
            pic = matcher5.group();
        }


        Pattern pattern6 = Pattern.compile("(?<=fx_app_title:\\s?').*?(?=',)");
        Matcher matcher6 = pattern6.matcher(content);
        String shareAPPTitle = "";
        if (matcher6.find()) {
            shareAPPTitle = matcher6.group();
        }

        Pattern pattern7 = Pattern.compile("(?<=fx_app_memo:\\s?').*?(?=',)");
        Matcher matcher7 = pattern7.matcher(content);
        String shareAppDesc = "";
        if (matcher7.find()) {
            shareAppDesc = matcher7.group();
        }

        // The app-specific title and memo stay empty when absent, and share hands them to the
        // dialog as they are.
        initShareTool();
        share(title, url, pic, desc,shareAPPTitle,shareAppDesc);
    }

    /**
     * 跳转到绑定手机号页面
     */
    @Override
    public void toBindTel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, BandingTelActivity.class);
                // The extra tells BandingTelActivity to open as a standalone phone-binding screen.
                intent.putExtra("DAN_DU_BANG_DING", true);
                startActivity(intent);
            }
        });
    }

    /**
     * 录制音频
     * 事件：sendAudioEvent 发送audioUrl、audio time
     */
    @Override
    public void recordAudio(final int time, final String path) {
        // The recording dialog uploads to this path; its result returns as a SendAudioEvent, which
        // calls recordAudioBack on the page.
        serverPath = path;
        runOnUiThread(()->DialogAudioREC.getInstanceAndShow(activity, time, path));

    }

    /**
     * 跳到会话页面
     *
     * @param from 来源
     * @param json 详情
     */
    @Override
    public void openAppChat(int from, String json) {
        runOnUiThread(() -> {
            // A logged-out user goes to login first, with ChatActivity and the same extras as the
            // target. H5Const.canGoBack is cleared so the failed-login branch of onActivityResult
            // does not pop a page.
            if (PublicUtils.isLogin()) {
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("json", json);
                startActivity(intent);
            } else {
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("from", from);
                maps.put("json", json);
                UsernameLoginActivity.jump(activity, ChatActivity.class.getName(), maps);
                H5Const.canGoBack = false;
            }
        });
    }

    /**
     * 发送礼物成功
     *
     * @param toUserID          接收者id
     * @param type              类型
     * @param giftPictureUrl    礼物图片
     * @param lowerLeftContent  接收者描述
     * @param upperRightContent 发送者描述
     */
    @Override
    public void sendGiftSucc(int toUserID, int type, String giftPictureUrl, String lowerLeftContent, String upperRightContent) {
        runOnUiThread(() -> {
            GiftEntity giftEntity = new GiftEntity();
            giftEntity.setToUserId(toUserID);
            giftEntity.setGiftUrl(giftPictureUrl);
            giftEntity.setType(type);
            giftEntity.setReceiverDesc(lowerLeftContent);
            giftEntity.setSenderDesc(upperRightContent);
            String toJson = GsonUtils.toJsonStr(giftEntity);

            try {
                // Only the first ChatActivity in the app stack is checked; if its user matches
                // toUserID, the gift is sent there and this activity finishes, otherwise nothing
                // is sent.
                for (int i = 0; i < AppManager.getAppManager().getStack().size(); i++) {
                    if (AppManager.getAppManager().getStack().get(i) instanceof ChatActivity) {
                        ChatActivity chatActivity = (ChatActivity) AppManager.getAppManager().getStack().get(i);
                        if (chatActivity.getToUserID() == toUserID) {
                            chatActivity.sendGift(toJson);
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

    /**
     * 保存图片
     *
     * @param imgUrl
     */
    @Override
    public void saveImage(String imgUrl) {
        // The file name is the MD5 of the URL plus ".png", so saving the same URL again writes to
        // the same file.
        String savePath = StroageUtil.getCcooAppImageCachePath();
        String imgName = StroageUtil.getMD5(imgUrl) + ".png";
        String finalSavePath = savePath + imgName;
        HttpParamsTool.downloadFile(imgUrl, finalSavePath, new CcooDownCallBack() {
            @Override
            public void onComplete() {
                super.onComplete();
                File file = new File(savePath + imgName);
                // Success is judged by the file existing after the download; sendNotice is called
                // with it before the success toast.
                if (file.exists()) {
                    sendNotice(file);
                    CustomToast.showToast(activity, "图片保存成功~");
                } else {
                    CustomToast.showToast(activity, "图片保存失败~");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                CustomToast.showToast(activity, "图片保存失败~");
            }
        });
    }

    /**
     * 打开视频录制插件
     *
     * @param time 视频时长
     */
    @Override
    public void openRecordVideoPlug(int time, String path) {
        // Recording requires an SDK level above JELLY_BEAN_MR2; older devices only get a toast.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            VideoTakePlugActivity.jump(activity, time, path);
        } else {
            CustomToast.showToast(activity, "手机系统过低，暂不支持~");
        }
    }

    /**
     * Bridge handlers kept until the recorded video upload or the avatar upload finishes, which
     * calls complete with the result JSON or URL.
     */
    CompletionHandler<String> openVideoRecordHandler; // 录制视频句柄
    CompletionHandler<String> takePhotoCropHandler; // 裁剪头像句柄

    /**
     * 打开视频 录制
     */
    @Override
    public void videoRecord(Object data, CompletionHandler<String> handler) {
        try {
            // The local serverPath hides the field, so this path goes only to the recorder and the
            // upload field is left unchanged. timeLength defaults to 15.
            JSONObject jsonObject = new JSONObject(data.toString());
            int timeLength = jsonObject.optInt("timeLength", 15);
            String serverPath = jsonObject.optString("serverPath");
            openVideoRecordHandler = handler;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                VideoTakePlugActivity.jump(activity, timeLength, serverPath);
            } else {
                CustomToast.showToast(activity, "手机系统过低，暂不支持~");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照--裁剪头像
     */
    @Override
    public void takePhotoCrop(Object data, CompletionHandler<String> handler) {
        try {

            JSONObject jsonObject = new JSONObject(data.toString());
            // type: 1-上传头像; serverPath: 上传路径
            int type = jsonObject.optInt("type");
            serverPath = jsonObject.optString("serverPath");
            if (type == 1) { // 头像
                webPageUploadType = "uploadHeadImg";
                isUploadHeadImg = true;
            }
            takePhotoCropHandler = handler;
            runOnUiThread(() -> {
                isCurrentMeidaUploadPage = true;

                // The captured photo comes back as a PhotoVideoTakeEntity in
                // receiveTakePhotoVideo, which sends it to cropping while isUploadHeadImg is set.
                PermissionUtils.jumpTakePhotoVideo(activity, 1, true);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改头像
    @Override
    public void selectPhotoCrop(Object data, CompletionHandler<String> handler) {
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            serverPath = jsonObject.optString("serverPath");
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

    //-------------------------------------------------------------------------
    // 收藏相关
    //-------------------------------------------------------------------------

    /**
     * 查询Cache列表是否存在
     *
     * @param url2
     * @return
     */
    private boolean checkCollection(String url2) {
        // Looks up the URL in the saved favourite URLs; onPageAdd and goBack use it to set
        // isCollection.
        return CollecUrlModel.isHavaInfo(url2);
    }

    /**
     * 收藏方法
     *
     * @param type 0-添加 1-删除 2-查询
     * @param info 数据
     */
    @Override
    public void nativeCollect(int type, String info) {
        // info must hold a nav with at least one "|"; the part after the first "|" is the URL
        // stored in CollecUrlModel. Example: "Title|pageurl" gives "pageurl". User, city and time
        // are stamped before the switch.
        CollectionModel collectionModel = BaseJsonParser.fromJson(info, new TypeToken<CollectionModel>() {
        });
        String webUrl = collectionModel.getNav().split("\\|")[1];
        collectionModel.setAddTime(new Date());
        collectionModel.setuSiteID(PublicUtils.getuSiteID());
        collectionModel.setCityId(PublicUtils.getCityId() + "");
        collectionModel.setUserID(PublicUtils.getUserID());
        switch (type) {
            case 0: // 添加
                // Adding replaces any existing entry with the same type and infoId, in both
                // favourite tables, before saving again.
                if (CollectionModel.isHavaInfo(collectionModel.getType(), collectionModel.getInfoId())) {
                    CollectionModel.delteInfo(collectionModel.getType(), collectionModel.getInfoId());
                    isCollection = false;
                    CollecUrlModel.delteInfo(webUrl);
                }
                if (collectionModel.save()) {
                    if (curH5View != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // collectCallBack echoes the request type and a state: '1' for
                                // stored, '0' for not stored. The CollectEvent(1) post happens
                                // only when a page is present.
                                curH5View.loadJs("javascript:collectCallBack('" + type + "', '1');");
                            }
                        });
                        EventBus.getDefault().post(new CollectEvent(1));
                    }
                    CollecUrlModel collecUrlModel = new CollecUrlModel();
                    collecUrlModel.setCityId(PublicUtils.getCityId() + "");
                    collecUrlModel.setUserID(PublicUtils.getUserID());
                    collecUrlModel.setWebUrl(webUrl);
                    collecUrlModel.save();
                    isCollection = true;
                } else {
                    if (curH5View != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                curH5View.loadJs("javascript:collectCallBack('" + type + "', '0');");
                            }
                        });
                    }
                    isCollection = false;
                }
                break;
            case 1:// 删除
                // Deleting removes both the item and its URL record, tells the page '0', and posts
                // a CollectEvent with no argument.
                CollectionModel.delteInfo(collectionModel.getType(), collectionModel.getInfoId());
                if (curH5View != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            curH5View.loadJs("javascript:collectCallBack('" + type + "', '0');");
                        }
                    });
                }
                isCollection = false;
                CollecUrlModel.delteInfo(webUrl);
                EventBus.getDefault().post(new CollectEvent());
                break;
            case 2:// 查询
                // A query changes no stored data; isCollection is updated only when there is a
                // current page to reply to.
                if (CollectionModel.isHavaInfo(collectionModel.getType(), collectionModel.getInfoId())) {
                    if (curH5View != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                curH5View.loadJs("javascript:collectCallBack('" + type + "', '1');");// 表示存在
                            }
                        });
                        isCollection = true;
                    }
                } else {
                    if (curH5View != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                curH5View.loadJs("javascript:collectCallBack('" + type + "', '0');");// 表示不存在
                            }
                        });
                        isCollection = false;
                    }
                }
                break;
        }
    }

    /**
     * 浏览记录
     *
     * @param type 类型
     * @param info 信息
     */
    @Override
    public void scanHistory(int type, String info) {
        // Saves a history entry through HistoryUtil.saveWebHistory with the page's info and type.
        HistoryUtil.saveWebHistory(info, type);
    }

    /**
     * 从相册选择头像上传
     */
    @Override
    public void uploadHeadImg(String json) {
        // Unlike selectPhotoCrop, the json argument is stored whole as serverPath, not parsed.
        this.serverPath = json;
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

    /**
     * 拍照 ，可裁剪头像
     * type = 1 头像 裁剪上传
     * type = 0 多图 不裁剪
     */
    @Override
    public void takePhoto(int type, String json) {
        this.serverPath = json;
        // Type 1 turns on avatar cropping; type 0 leaves the mode as it was, so the photo joins a
        // plain upload.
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
        // Only forwards the page's notice as an XqWanShanEvent for other screens.
        EventBus.getDefault().post(new XqWanShanEvent());
    }

    @Override
    public void citySignGuanzhuCallBack(int signType, int refresh) {
        EventBus.getDefault().post(new CitySignEvent(signType, refresh));
    }

    /**
     * 退出
     */
    @Override
    public void loginOut() {
        // Clears stored user data, login data and login cookies, refreshes push registration, then
        // posts a failed LoginBack to listeners.
        PublicUtils.clearUserInfo();
        PublicUtils.clearUserloginInfo();
        CcooCookieTools.clearLoginCookie();
        PushRequestTool.pushRequest(CcooApp.getInstance());
        EventBus.getDefault().post(new LoginBack(false));
    }

    /**
     * 分享图到微信
     */
    @Override
    public void sharePicToWeixin(int openType, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // openType 0 records platform 1; any other value records 2. Only openType 1 sends to the
        // timeline scene, all others to a chat session.
        platForm = openType == 0 ? 1 : 2;
        addDisposable(PublicUtils.addSimpleTask(() -> {
            Bitmap bmp = null;
            // The image is downloaded in a background task; if decoding gives no bitmap, the
            // launcher icon is shared instead.
            try (InputStream in = new URL(url).openStream()) {
                bmp = BitmapFactory.decodeStream(in);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (bmp == null) {
                try {
                    bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);

                } catch (Exception e) {
                    e.printStackTrace();
                    return ;
                }
            }
            try{
                WXImageObject imgObj = new WXImageObject(bmp); // 设置文件参数
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                // 设置缩略图
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                msg.thumbData = ShareNewActivity.bmpToByteArray(thumbBmp, true);

                // The share API and listener are created lazily and the request is sent on the
                // main thread; the result comes back through WXListener to handlerBack.
                activity.runOnUiThread(() -> {
                    if (shareApi == null) {

                        shareApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
                    }
                    if (wxListener == null) {
                        wxListener = new WXListener();
                    }
                    PublicUtils.setweixinshare(wxListener, 2);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is "img" followed by the current milliseconds.
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = (openType == 1) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession; // 控制发送哪
                    shareApi.sendReq(req);
                });
                // 释放资源
                bmp.recycle();
            }catch (Exception e){
                e.printStackTrace();
            }
        }));
    }

    /**
     * 分享 新接口
     *
     * @param type
     * @param shareAutoJson
     */
    @Override
    public void openSharePannel(int type, String shareAutoJson) {
        try {
            // Types 3 and 4 share only an image: 3 goes to a chat session and 4 to the timeline,
            // using sharePicUrl from the JSON. Other types go to the share tool's automatic option
            // share.
            if(type == 3 || type == 4){// 纯图片
                ShareAutoBean info = BaseJsonParser.fromJson(shareAutoJson, new TypeToken<ShareAutoBean>() {});
                if(info.getData() != null && info.getData() != null){
                    sharePicToWeixin(type == 3? 0 : 1,info.getData().getSharePicUrl());
                }
                return;
            }

            initShareTool();
            shareTool.autoOptionShare(type,shareAutoJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void playVideoPlug(String info) {
        VideoPlayPlugActivity.jump(activity, info);
    }

    /**
     * 检查app，如果有更新
     */
    @Override
    public void checkAppUpdate() {
        // The version query shows a progress dialog that is closed on both success and failure
        // before the result is handled.
        String appVersionParams = PublicUtils.getAppVersionParams();
        showPb();
        HttpParamsTool.post(activity, appVersionParams, new CcooStringCallBack() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dissmissPb();
                PublicUtils.showConnectFail(activity, e);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dissmissPb();
                parserResultVersion(response);
            }
        });
    }

    @Override
    public void openMapNav(String gdJson) {
        // Missing lat or lon keys make optDouble return NaN, which then flows through the
        // conversion unchanged.
        try {
            JSONObject obj = new JSONObject(gdJson);
            double g_lat = obj.optDouble("lat");
            double g_lng = obj.optDouble("lon");
            String g_title = obj.optString("name");
            String g_address = obj.optString("address");

            // Turns the point into polar form, nudges radius and angle by small sine and cosine
            // terms of the coordinate times 3000, converts back, and adds fixed offsets of 0.0065
            // to longitude and 0.006 to latitude before opening the map chooser.
            double x = g_lng, y = g_lat;
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            double b_lng = z * Math.cos(theta) + 0.0065;
            double b_lat = z * Math.sin(theta) + 0.006;

            MapUtils.getInstences().openMapList(this, b_lat, b_lng, g_title, 1, mContainer);

        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(activity, "参数错误~");
        }
    }

    @Override
    public void openMini(String id, String path) {
        MiniJumpUtil.jumpToMini(activity, id, path);
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type so each request gets its own transaction
        // id; a null type gives just the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享
     *
     * @param title
     * @param url
     * @param imgPath
     */
    private void share(final String title, final String url, final String imgPath, final String desc,final String shareAPPTitle ,final String shareAppDesc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The final true is passed on to the share dialog's show call.
                shareTool.show(title, url, imgPath, desc,shareAPPTitle,shareAppDesc,true);
                // When the panel has actions, the collect item appears only on collectable pages,
                // labelled by isCollection, and a back-home action is always added.
                if (shareTool.mShareComAction != null) {
                    if (PageConfig.isShow) {
                        String name = isCollection ? "取消收藏" : "收藏";
                        shareTool.mShareComAction.addWebCollection(name);
                    } else {
                        shareTool.mShareComAction.removeWebCollection();
                    }
                    shareTool.mShareComAction.addDealBackHome();
                }
            }
        });

    }

    private void initShareTool() {
        // Built once and reused by onShare, getBodyHtmlFromAndroid and openSharePannel;
        // onActivityResult forwards share results to it.
        if (shareTool == null) {
            // 初始化
            shareTool = new ShareDialogTool(activity,activity,248,0);
        }
    }


    /**
     * 分享点击事件
     */
    private void showPop() {
        // Asks the page to send its body HTML to getBodyHtmlFromAndroid, which parses the share
        // fields and opens the panel; curH5View must not be null.
        curH5View.loadJs("javascript:app.getBodyHtmlFromAndroid(document.body.innerHTML);");
    }


    /**
     * 显示加载框
     */
    private void showPb() {
        // A single lazily built dialog is shared by all progress displays, so one dismiss closes
        // any of them.
        if (mPd == null) {
            mPd = new MyProgressDialog(activity);
        }
        mPd.show();
    }


    /**
     * 隐藏加载
     */
    private void dissmissPb() {
        if (mPd != null) {
            mPd.dismiss();
        }
    }


    /**
     * 绑定微信参数
     *
     * @param openid
     * @param unionid
     * @return
     */
    private String weixinBindParams(String openid, String unionid) {
        // Builds the request that links the WeChat openid and unionid to the logged-in user for
        // the named server method; WeixinWeblogin.success posts it.
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", PublicUtils.getUserName());
            obj.put("openid", openid);
            obj.put("unionid", unionid);
            obj.put("siteId", PublicUtils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam(
                "PHSocket_AddUserWithdrawalsInfo", obj);
        return param;

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createChatJianli(ChatCreateJianliEvent jianliEvent) {
        // A resume created in chat is reported to the page as SubmitApply with the job id and 0.
        if (curH5View != null)
            curH5View.loadJs("javascript:SubmitApply('" + jianliEvent.getJobId() + "', '" + 0 + "');");
    }

    /**
     * 分享成功事件
     *
     * @param shareEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareSuccessEvent(ShareEvent shareEvent) {
        if (shareEvent == null)
            return;
        if (curH5View != null) {
            // Status 1 reports the platform through sharePlatform; any other status goes through
            // share. Example: a cancelled share calls share('2').
            if(shareEvent.status == 1){
                curH5View.loadJs("javascript:sharePlatform('" + shareEvent.platform + "')");
            }else{
                curH5View.loadJs("javascript:share('" + shareEvent.status + "')");
            }
        }
    }

    /**
     * 录制音频成功
     *
     * @param sendAudioEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendAudioSuccessEvent(SendAudioEvent sendAudioEvent) {
        if (sendAudioEvent == null)
            return;
        if (curH5View != null) {
            // The recorded audio URL and length go to the page's recordAudioBack.
            curH5View.loadJs("javascript:recordAudioBack('" + sendAudioEvent.getAudioUrl() + "','" + sendAudioEvent.getAudioTime() + "')");
        }
    }
    /**
     * 绑定成功--页面刷新
     *
     * @param userInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSuccRefreshUrl(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (curH5View != null) {
            // A user-info update loads the page URL again instead of reloading the web view.
            curH5View.loadUrl();
        }
    }

    // ====================================视频=============================================

    /**
     * 接收 视频详情页--传递过来的 数据
     *
     * @param videoInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean videoInfo) {
        // Ignored unless this activity launched the picker; the flag resets before the other
        // checks, so even an invalid event consumes the launch.
        if (!isCurrentMeidaUploadPage) {
            return;
        }
        isCurrentMeidaUploadPage = false;
        if (videoInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(videoInfo.getVideoPath()) || TextUtils.isEmpty(videoInfo.getVideoImagePath())) {
            return;
        }
        File videoFile = new File(videoInfo.getVideoPath());
        if(!videoFile.exists()){
            return ;
        }
        String videoPath = videoInfo.getVideoPath();
        File file = new File(videoPath);

        // Only the duration is read here, and the retriever is released even when reading fails.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration;
        try {
            retriever.setDataSource(videoPath);
            duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            releaseRetriever(retriever);
        }

        // PublicUtils.isNeedCompress decides from file size and duration; large videos are
        // compressed before upload, others go up as they are.
        if (PublicUtils.isNeedCompress(file.length(), duration)) {
            // 压缩视频
            showUploadDialog(videoUploadMsg);
            zipFile(videoInfo);

        } else {
            MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
            entity.setPath(videoInfo.getVideoPath());
            entity.setVideoImagePath(videoInfo.getVideoImagePath());
            entity.setVideo(true);
            entity.setType(0);
            entity.setProgress(0);
            entity.setVideoSize(videoInfo.getSize());
            entity.setVideoScale(videoInfo.getImageWidth() + "," + videoInfo.getImageHeight());
            entity.setVideoTime(videoInfo.getDuration());
            videoEntity = entity;
            uploadVideo();
        }
    }

    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            // Any exception from releasing the retriever is printed and ignored, so cleanup never
            // interrupts the upload flow.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩视频
     *
     * @param videoInfo
     */
    private void zipFile(VideoEventbusResultBean videoInfo) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
        // The output name carries a timestamp to the second, so two compressions started in the
        // same second write to the same file.
        String zipDestPath = StroageUtil.getVideoTrimmerCachePath() + "VID_" + dateFormat.format(new Date()) + "_ZIP.mp4";

        String videoPath = videoInfo.getVideoPath();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String sduration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long duration = Long.valueOf(sduration);

        int w = Integer.parseInt(width);
        int h = Integer.parseInt(height);

        try {
            // The first frame's size replaces the metadata width and height when a frame can be
            // decoded; if not, the metadata values are kept.
            Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            w = bitmapW;
            h = bitmapH;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            releaseRetriever(retriever);
        }


        // Builds an ffmpeg command: input, 3000k bitrate, 30 fps, libx264, a scale filter, the
        // superfast preset, then the output path.
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(videoPath);
        cmdlist.append("-b");
        cmdlist.append("3000k"); // 设置码率
        cmdlist.append("-r");
        cmdlist.append("30"); // 设置帧数
        cmdlist.append("-vcodec");
        cmdlist.append("libx264");
        cmdlist.append("-vf");
        // rotation has to parse as an integer, but both branches choose the same way, so the
        // result depends only on w and h. Example: a 1080x1920 frame gives scale=720:1280, and
        // 1920x1080 gives scale=1280:720.
        if (Integer.parseInt(rotation) == 180 || Integer.parseInt(rotation) == 0) {
            if (w < h) {
                cmdlist.append("scale=720:1280"); //竖屏
            } else {
                cmdlist.append("scale=1280:720"); // 横屏
            }
        } else {
            if (w < h) {
                cmdlist.append("scale=720:1280"); //竖屏
            } else {
                cmdlist.append("scale=1280:720"); // 横屏
            }
        }

        cmdlist.append("-preset");
        cmdlist.append("superfast");
        cmdlist.append(zipDestPath);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmdlist.build())
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        // The compressed file is uploaded, but size, scale and duration are taken
                        // from the original video info.
                        MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
                        entity.setPath(zipDestPath);
                        entity.setVideoImagePath(videoInfo.getVideoImagePath());
                        entity.setVideo(true);
                        entity.setType(0);
                        entity.setProgress(0);
                        entity.setVideoSize(videoInfo.getSize());
                        entity.setVideoScale(videoInfo.getImageWidth() + "," + videoInfo.getImageHeight());
                        entity.setVideoTime(videoInfo.getDuration());
                        videoEntity = entity;
                        uploadVideo();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String message) {
                        // A failed compression closes the upload dialog and shows a failure toast;
                        // nothing is uploaded.
                        uploadDialogDismiss();
                        CustomToast.showToast(activity, "上传失败~");
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                    }
                });
    }

    /**
     * 接收录制的视频
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRecordVideoPlugEvent(TakeVideoPlugEvent event) {
        // Unlike the picker receivers, recorder results are not gated by isCurrentMeidaUploadPage.
        if (event == null)
            return;
        if (TextUtils.isEmpty(event.getLocalPath()))
            return;
        showUploadDialog(videoUploadMsg);

        addDisposable(Observable.just(event)
                .map(new Function<TakeVideoPlugEvent, MutiMediaUploadView.MutiMediaEntity>() {
                    @Override
                    public MutiMediaUploadView.MutiMediaEntity apply(TakeVideoPlugEvent event) throws Exception {
                        // Runs on an io thread: the thumbnail is saved as a PNG and the entity
                        // uses the file length, thumbnail size and recorder duration. A missing
                        // file or a failed save returns null, which RxJava 2 turns into an error
                        // for the consumer below.
                        File file = new File(event.getLocalPath());
                        if (file.exists()) {
                            // 生成视频缩略图
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(event.getLocalPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            String path = StroageUtil.getSavePhotoPath() + System.currentTimeMillis() + ".png";
                            boolean bool = FileUtil.saveBitmap(bitmap, path);
                            if (bool) {
                                MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
                                entity.setPath(event.getLocalPath());
                                entity.setVideoImagePath(path);
                                entity.setVideo(true);
                                entity.setType(0);
                                entity.setProgress(0);
                                entity.setVideoSize(file.length() + "");
                                entity.setVideoScale(bitmap.getWidth() + "," + bitmap.getHeight());
                                entity.setVideoTime(event.getDuration() + "");
                                return entity;
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MutiMediaUploadView.MutiMediaEntity>() {
                    @Override
                    public void accept(MutiMediaUploadView.MutiMediaEntity entity) throws Exception {
                        // The entity reaches the main thread and is uploaded through uploadVideo.
                        videoEntity = entity;
                        uploadVideo();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        uploadDialogDismiss();
                        CustomToast.showToast(activity, "上传失败~");
                    }
                }));
    }

    /**
     * 上传视频
     */
    private void uploadVideo() {
        // Without a pending video, a context or a current page there is nowhere to report, so
        // nothing starts.
        if (videoEntity == null || activity == null || curH5View == null) {
            return;
        }
        showUploadDialog(videoUploadMsg);
        // The page's webappSourceType is passed to RxUploadVideo, and the subscription is kept so
        // cancelTask can stop it.
        addDisposable(RxUploadVideo.start(activity, curH5View.webappSourceType, videoEntity)
                .subscribe(new Consumer<MutiMediaUploadView.MutiMediaEntity>() {
                    @Override
                    public void accept(MutiMediaUploadView.MutiMediaEntity entity) throws Exception {
                        try {
                            uploadDialogDismiss();
                            if (null != entity) {
                                try {
                                    // A result without both a video URL and a cover URL is dropped
                                    // without telling the page.
                                    if (TextUtils.isEmpty(entity.getUrl()) || TextUtils.isEmpty(entity.getVideoImageUrl())) {
                                        videoEntity = null;
                                        return;
                                    }
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("videoUrl", entity.getUrl());
                                    jsonObject.put("imgUrl", entity.getVideoImageUrl());
                                    if (videoEntity != null) {
                                        jsonObject.put("videoTime", videoEntity.getVideoTime());
                                        jsonObject.put("videoSize", videoEntity.getVideoSize());
                                        jsonObject.put("videoScale", videoEntity.getVideoScale());
                                    } else {
                                        jsonObject.put("videoTime", "");
                                        jsonObject.put("videoSize", "");
                                        jsonObject.put("videoScale", "");
                                    }
                                    jsonObject.put("type", 1);
                                    // The page gets JSON with videoUrl, imgUrl, videoTime,
                                    // videoSize, videoScale and type 1 through
                                    // appPushMediaDataToWeb, and the same JSON completes the
                                    // recording handler if one is set.
                                    curH5View.loadJs("javascript:appPushMediaDataToWeb('" + jsonObject.toString() + "')");
                                    if (openVideoRecordHandler != null)
                                        openVideoRecordHandler.complete(jsonObject.toString());

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    CustomToast.showToast(activity, "上传失败~");
                                }
                            }
                            videoEntity = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            videoEntity = null;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        try {
                            uploadDialogDismiss();
                            CustomToast.showToast(activity, "上传失败~");
                            // videoEntity is kept on error so the retry dialog can upload the same
                            // video again.
                            videoReUploadDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 视频上传错误--重新上传
     */
    private void videoReUploadDialog() {
        // The right button resends the pending video; the left button drops it and clears the
        // upload batch.
        DialogCommon dialogCommon = new DialogCommon(this, "", "抱歉！上传失败~", "完成", "续传", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog d) {
                d.dismiss();
                uploadVideo();
            }

            @Override
            public void cancel(Dialog d) {
                d.dismiss();
                uploadFiles.clear();
                videoEntity = null;
            }
        });
        dialogCommon.show();
    }

    // =============================================================================
    // 拍照上传头像
    // =============================================================================

    /**
     * 接收--拍照过来的图片 或者视频
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity event) {
        // Camera results are consumed once and only when this activity launched the camera; each
        // result replaces the upload batch.
        if (!isCurrentMeidaUploadPage) {
            return;
        }
        isCurrentMeidaUploadPage = false;
        if (event != null) {
            uploadFiles.clear();
            if (event.isVideo()) {
                File oldVideoFile = new File(event.getVideoPath());
                if(oldVideoFile.exists()){
                    MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
                    entity.setPath(event.getVideoPath());
                    entity.setVideoImagePath(event.getImagePath());
                    entity.setVideo(true);
                    entity.setType(0);
                    entity.setProgress(0);
                    entity.setVideoSize(oldVideoFile.length()+"");
                    // Camera videos carry placeholder scale "0,0" and time "0" with the real file
                    // length.
                    entity.setVideoScale("0,0");
                    entity.setVideoTime("0");
                    uploadFiles.add(entity);
                    uploadFiles();
                }
            } else {
                // In avatar mode the photo is cropped first and uploaded from onActivityResult;
                // the flag clears so the next photo uploads normally.
                if (isUploadHeadImg) {
                    isUploadHeadImg = false;
                    beforeCropImgPath = event.getImagePath();
                    UCrop.startCrop(activity, beforeCropImgPath);
                } else {
                    MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
                    entity.setVideo(false);
                    entity.setPath(event.getImagePath());
                    entity.setType(0);
                    entity.setProgress(0);
                    uploadFiles.add(entity);
                    uploadFiles();
                }
            }
        }
    }

    /**
     * 接收 图片
     *
     * @param imageInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> imageInfo) {
        if (!isCurrentMeidaUploadPage) {
            return;
        }
        isCurrentMeidaUploadPage = false;
        // In avatar mode only the first image is cropped, and the flag clears even when the list
        // is empty.
        if (isUploadHeadImg) {
            if (imageInfo != null && imageInfo.size() > 0) {
                beforeCropImgPath = imageInfo.get(0).getPath();
                UCrop.startCrop(activity, beforeCropImgPath);
            }
            isUploadHeadImg = false;
            return;
        }
        if (imageInfo != null && imageInfo.size() > 0) {
            uploadFiles.clear();
            // Gallery picks replace the whole upload batch and upload as one batch.
            uploadFiles.addAll(imageInfo);
            uploadFiles();
        }


    }

    // =============================================================================
    // 头像上传
    // =============================================================================

    /**
     * 上传头像
     */
    private void uploadHeadImageToServer() {
        // Without an original image there is no avatar pair to send, so the batch goes through the
        // normal file upload.
        if (TextUtils.isEmpty(beforeCropImgPath)) {
            uploadFiles();
            return;
        }
        if (!PublicUtils.isNetworkAvailable(CcooApp.getInstance())) {// 网络不可用
            CustomToast.showToastError1(activity);
            // The offline failure dialog is the non-avatar variant, so its retry calls
            // uploadFiles.
            showUploadFailDialog(0, 1);
            return;
        }
        if (uploadFiles.size() > 0) {
            String serverPath_local = "";
            // With no serverPath from the page, the URL is built from the page's webappSourceType,
            // or "app_com" when that is empty, plus city and user ids.
            if (TextUtils.isEmpty(this.serverPath)) {
                String uploadDir = null;
                if (curH5View != null) {
                    uploadDir = curH5View.webappSourceType;
                }
                if (TextUtils.isEmpty(uploadDir)) {
                    uploadDir = "app_com";
                }
                serverPath_local = Constants.getFileUploadUrl(uploadDir, PublicUtils.getCityId() + "", PublicUtils.getUserID());
            } else {
                serverPath_local = this.serverPath;
            }
            showUploadDialog();
            String finalServerPath_local = serverPath_local;
            addDisposable(Observable.just("")
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String string) throws Exception {
                            // On an io thread both the original and the cropped image are
                            // compressed with their rotation; the compressed original replaces
                            // beforeCropImgPath.
                            beforeCropImgPath = BitmapCompress.getimage3(beforeCropImgPath, PublicUtils.getBitmapDegree(beforeCropImgPath));
                            String compressPath = BitmapCompress.getimage3(uploadFiles.get(0).getPath(), PublicUtils.getBitmapDegree(uploadFiles.get(0).getPath()));
                            return compressPath;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String compressPath) throws Exception {
                            String filePath = uploadFiles.get(0).getPath();
                            // An empty compression result falls back to the uncompressed crop.
                            if (TextUtils.isEmpty(compressPath)) {
                                compressPath = filePath;
                            }
                            uploadS(beforeCropImgPath, compressPath, finalServerPath_local);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // If compression throws, the uncompressed crop is uploaded with
                            // whatever beforeCropImgPath now holds.
                            String filePath = uploadFiles.get(0).getPath();
                            uploadS(beforeCropImgPath, filePath, finalServerPath_local);
                        }
                    }));

        }


    }

    private void uploadS(String a, String b, String str) {

        ArrayList<File> files = new ArrayList<>();
        files.add(new File(a));
        files.add(new File(b));
        List<MultipartBody.Part> fileListParts = new ArrayList<MultipartBody.Part>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            fileListParts.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
        }
        Observable<ResponseBody> observable = MHClient.INSTANCE.getService().uploadFileMultiFile(str, fileListParts);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        final String result = PostBody.INSTANCE.getResponseBody(responseBody);
                        uploadDialogDismiss();
                        // The original path is cleared only on success, so a retry from the
                        // failure dialog can resend the same pair.
                        beforeCropImgPath = null;
                        // The raw response body goes back to the page inside single quotes and to
                        // the crop handler if one is set.
                        curH5View.loadJs("javascript:uploadHeadImgBack('" + result + "')");
                        if (takePhotoCropHandler != null)
                            takePhotoCropHandler.complete(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadDialogDismiss();
                        // Uses the avatar variant, so the retry calls uploadHeadImageToServer.
                        showUploadFailDialog(0, 1, true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    // =============================================================================
    // 头像上传--结束
    // =============================================================================


    // =============================================================================
    // 文件上传
    // =============================================================================

    /**
     * 上传所有的 照片
     */
    private void uploadFiles() {
        showUploadDialog();
        // The uploader and its callback are built once and reused; each later call only updates
        // its upload directory and serverPath before starting.
        if (webUploadFileUtils == null) {
            webUploadFileUtils = new WebUploadFileUtils(activity, uploadFiles, new WebUploadFileUtils.Callback() {
                @Override
                public void finish() {
                    uploadDialogDismiss();
                    int succCount = 0;
                    int failCount = 0;
                    // Entries marked type 1 count as uploaded. Example: three files with two
                    // marked 1 show "2 uploaded, 1 left" and keep the batch for a retry.
                    for (MutiMediaUploadView.MutiMediaEntity entity : uploadFiles) {
                        if (entity.getType() == 1) {
                            succCount++;
                        } else {
                            failCount++;
                        }
                    }
                    if (failCount > 0) {
                        showUploadFailDialog(succCount, failCount);
                    } else {
                        // Only a fully successful batch resets the upload mode and clears the
                        // list.
                        webPageUploadType = "";
                        uploadFiles.clear();
                    }
                }

                @Override
                public void successOne(MutiMediaUploadView.MutiMediaEntity entity) {
                    // Each uploaded file is reported at once; the upload mode decides which page
                    // function receives it.
                    if (webPageUploadType.equals("openAppMedia")) {
                        JSONObject obj = new JSONObject();
                        try {
                            if (entity.isVideo()) {
                                obj.put("type", 1);
                                obj.put("videoUrl", entity.getUrl());
                                obj.put("imgUrl", entity.getVideoImageUrl());
                                obj.put("videoSize", entity.getVideoSize()); // 视频大小
                                obj.put("videoScale", entity.getVideoScale()); // 视频比例
                                obj.put("videoTime", entity.getVideoTime()); // 视频时长
                            } else {
                                obj.put("type", 0);
                                obj.put("imgUrl", entity.getUrl());
                            }
                            if (curH5View != null)
                                curH5View.loadJs("javascript:appPushMediaDataToWeb('" + obj.toString() + "')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (webPageUploadType.equals("uploadHeadImg")) {
                        curH5View.loadJs("javascript:uploadHeadImgBack('" + entity.getUrl() + "')");
                        if (takePhotoCropHandler != null) {
                            takePhotoCropHandler.complete(entity.getUrl());
                        }
                    } else {
                        curH5View.loadJs("javascript:chooseImageCallBack('" + entity.getUrl() + "')");
                    }
                }
            });
        }

        if (curH5View != null)
            webUploadFileUtils.setUploadDir(curH5View.webappSourceType);

        webUploadFileUtils.setServerPath(serverPath);
        webUploadFileUtils.startUpload();
    }
    // =======================
    // 文件上传-结束
    // =======================

    /**
     * 上传失败--dialog
     *
     * @param successCount
     * @param failCount
     */
    private void showUploadFailDialog(int successCount, int failCount) {
        showUploadFailDialog(successCount, failCount, false);
    }

    /**
     * 上传失败--dialog
     *
     * @param successCount
     * @param failCount
     * @param isUploadHead 是否是上传头像
     */
    private void showUploadFailDialog(int successCount, int failCount, boolean isUploadHead) {
        // The message contains the success and remaining counts from the finished batch.
        String failMsg = String.format("抱歉！上传成功%s，还有%s未上传", successCount, failCount);
        DialogCommon dialogCommon = new DialogCommon(activity, "", failMsg, "完成", "续传", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog d) {
                d.dismiss();
                // The retry button resends either the avatar pair or the normal batch; the other
                // button drops the batch.
                if (isUploadHead) {
                    uploadHeadImageToServer();
                } else {
                    uploadFiles();
                }
            }

            @Override
            public void cancel(Dialog d) {
                d.dismiss();
                uploadFiles.clear();
            }
        });
        try {
            // Any exception from showing the dialog is printed and ignored.
            dialogCommon.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // =============================================================================
    // 文件上传结束
    // =============================================================================

    protected void showUploadDialog() {
        // The dialog cannot be cancelled by back or outside taps; the message is reset on every
        // call, and show runs only when it is not already showing.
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
            // On the first call the message is also passed to the constructor; later calls only
            // change the hint text.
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
     * 关闭上传框，原本显示时返回true
     */
    protected boolean uploadDialogDismiss() {
        // The return value tells goBack and keyBack that the back press closed an upload and
        // should not navigate.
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

    // ==============================================================================
    // 余额支付
    // ==============================================================================
    String orderid; // 订单号
    double total_amount;
    InputPasswordDialog mInputPasswordDialog;

    /**
     * payCode 1 means a password exists and -9 means none is set; any other code shows payErrMsg.
     * A locked account ("IsLock" equal to "1") gets the lock dialog instead of the password
     * prompt.
     */
    private void yuePay(JSONObject result) {

        // Calls that come in quick succession are ignored, so a double tap does not open two
        // payment flows.
        if (PublicUtils.isFastClick()) {
            return;
        }
        int payCode = result.optInt("payCode");
        String payMsg = result.optString("payErrMsg"); // 错误信息
        total_amount = result.optDouble("total_amount");
        if (payCode == 1 || payCode == -9) {
            boolean hasPayPassword = payCode == 1 ? true : false;
            boolean isLock = result.optString("IsLock").equals("1");
            // 弹出余额支付dialog
            orderid = result.optString("orderID");
            if (hasPayPassword) {
                if (isLock) {// 账户锁定
                    new LockPasswordDialog(activity).show();
                } else {
                    // Describes the charge for the password dialog: trade type 0, stype 10, this
                    // amount and the current user, with no recipient.
                    UserRewardMoney userRewardMoney = new UserRewardMoney();
                    userRewardMoney.setTradeType(0);
                    userRewardMoney.setApplyMoney(total_amount);
                    userRewardMoney.setStype(10);
                    userRewardMoney.setSiteId(PublicUtils.getCityId());
                    userRewardMoney.setUserID(PublicUtils.getUserID());
                    userRewardMoney.setUsername(PublicUtils.getUserName());

                    userRewardMoney.setTheirID(0);
                    userRewardMoney.setToUserID("");
                    userRewardMoney.setToUserName("");
                    userRewardMoney.setWhisperMemo("");
                    mInputPasswordDialog = new InputPasswordDialog(activity, userRewardMoney);
                    mInputPasswordDialog.setCallBack(new InputPasswordDialog.CallBack() {
                        @Override
                        public void success(String msg) {
                            showPb();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("orderid", orderid);
                            params.put("pwd", msg);
                            // The entered password and order id are posted to the balance-payment
                            // endpoint; the reply's code and msg decide which dialog follows.
                            HttpParamsTool.post(
                                    activity,
                                    "https://pay.example/payway/yueorderpay/yuepaysend.ashx",
                                    params, new CcooStringCallBack() {
                                        @Override
                                        public void onSuccess(String content) {
                                            super.onSuccess(content);
                                            dissmissPb();
                                            mInputPasswordDialog.dismiss();
                                            String code = "";
                                            String payMsg = "";
                                            try {
                                                JSONObject result = new JSONObject(content);
                                                code = result.optString("code");
                                                payMsg = result.optString("msg"); // 错误信息
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            yuePaySucc(code, payMsg);
                                        }

                                        @Override
                                        public void onFailure(Throwable error) {
                                            super.onFailure(error);
                                            dissmissPb();
                                            mInputPasswordDialog.dismiss();
                                            PublicUtils.showConnectFail(activity, error);
                                        }
                                    });
                        }
                    });
                    mInputPasswordDialog.setSex(1);
                    mInputPasswordDialog.show();
                }

            } else {
                // 没有余额支付密码
                new SettingPasswordDialog(activity).show();

            }
        } else {
            CustomToast.showToast(activity, payMsg);
        }
    }

    /**
     * @param code 1 成功 -6/-3 账户锁定 -5 密码错误 -4 设置密码
     * @param msg  错误信息
     */
    private void yuePaySucc(String code, String msg) {
        // 状态码的枚举
        if (code.equals("-6") || code.equals("-3")) {// 账户锁定
            new LockPasswordDialog(activity).show();
        } else if (code.equals("-5")) { // 密码错误
            // A -5 reply whose msg is "0" shows the lock dialog; any other msg is shown in the
            // wrong-password dialog.
            if (!TextUtils.isEmpty(msg) && msg.equals("0")) {
                new LockPasswordDialog(activity).show();
            } else {
                new InputPasswordErrorDialog(activity, msg).show();
            }
        } else if (code.equals("-4")) {// 输入密码重置
            new SettingPasswordDialog(activity).show();
        } else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialog = inflater.inflate(R.layout.pay_dialog_layout, null);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
            TextView titleText = (TextView) dialog.findViewById(R.id.title_text);
            int what = -1;
            String message = "";

            //通过判断接收的code 来显示是支付成功 还是支付失败
            if (code.equals("1")) {
                message = "支付成功";
                what = 0;
                titleText.setText(message);
                imageView.setImageResource(R.drawable.pay_result1);
            } else {
                message = "支付失败" + "(code:" + code + ")";
                what = -1;
                titleText.setText(message);
                imageView.setImageResource(R.drawable.pay_result2);
            }

            final Dialog dialog2 = new Dialog(activity, R.style.Theme_CustomDialog2);
            dialog2.setContentView(dialog);

            final String messageFinal = message;
            final int whatFinal = what;

            //取消返回键作用
            dialog2.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface di, int i, KeyEvent keyEvent) {
                    return true;
                }
            });
            //设置触摸无效
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.show();

            dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirm sends the shown text and what code through payHandler. Example: code
                    // "-2" calls payMsgCallBack with the failure text containing -2, then -1 and
                    // the current infoID.
                    Message msg = new Message();
                    msg.obj = messageFinal;
                    msg.what = whatFinal;
                    msg.arg1 = infoID;
                    payHandler.sendMessage(msg);
                    dialog2.dismiss();
                }
            });
        }
    }

    // ==============================版本更新==================================

    /**
     * 解析版本更新内容
     *
     * @param result
     */
    private void parserResultVersion(String result) {
        // The minimum-version check runs first and marks the update as required; only when it
        // passes is the normal version code checked for an optional update. A null parse result
        // shows nothing.
        AppInfo info = AppInfo.parseAppInfo(result);
        if (info != null) {
            if (PublicUtils.isNeedUpdate(info.getMinVersion())) {
                info.setAppVersionIsTooLow(true);
                DownApkTool downApkTool = new DownApkTool(activity, info);
                downApkTool.createDialog();
            } else {
                if (PublicUtils.isNeedUpdate(info.getVersionCode())) {
                    DownApkTool downApkTool = new DownApkTool(activity, info);
                    downApkTool.createDialog();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackHomeEvent(BackHomeEvent backHomeEvent) {
        // CLEAR_TOP brings back the existing main activity instead of stacking a new one;
        // welcomeFlag false is passed with it, and this activity then finishes.
        Intent intentHome = new Intent(activity, MainCcooActivity.class);
        intentHome.putExtra("welcomeFlag", false);
        intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentHome);
        closeWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColArticleEvent(ColArticleEvent colArticleEvent) {
        // Triggers the page's ShouCang function; there has to be a current page when this event
        // arrives.
        curH5View.loadJs("javascript:ShouCang()");
    }

    /**
     * Receives the result of the WeChat login started by WXLogin; it always closes that progress
     * dialog and, with both ids present, links them to the user and reloads the page on success.
     */
    public class WeixinWeblogin implements WeiXinWebLoginCallBack {

        @Override
        public void success(String openid, String unionid) {
            dissmissPb();
            // An empty openid or unionid cannot be linked, so it is treated as a failed bind.
            if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(unionid)) {
                CustomToast.showToast(activity, "绑定失败~");
                return;
            }
            showPb();
            HttpParamsTool.post(
                    activity,
                    weixinBindParams(openid, unionid),
                    new CcooStringCallBack() {
                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            dissmissPb();
                            PublicUtils.showConnectFail(activity, error);
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            dissmissPb();
                            CommonResult status = CommonResult.parserStatus(content);
                            if (status.success()) {
                                if (curH5View != null)
                                    curH5View.reload();
                            } else {
                                CustomToast.showToast(activity, status.getMsg());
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

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }
}
