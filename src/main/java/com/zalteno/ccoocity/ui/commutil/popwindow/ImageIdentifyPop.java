/*
 * A popup of actions for one image: find a QR code in it, save it to the device, share it to
 * in-app friends, or send it to a WeChat chat or the WeChat timeline. When it is shown, a
 * translucent dimming window is added behind it and QR detection starts. The recognize option
 * appears only after detection succeeds. Every tap dismisses the popup first, which removes the
 * mask, disposes any pending share task and clears the detector. WeChat share results come back
 * through WXListener, pass through handlerBack and are posted as ShareEvent with the platform
 * chosen last.
 */
package com.zalteno.ccoocity.ui.commutil.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.ShareFriendActivity;
import com.zalteno.ccoocity.ui.common.ShareNewActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.event.ShareEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.util.Base64Util;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.util.qrcode.DiscernQrcode;
import com.zalteno.ccoocity.ui.commutil.util.qrcode.DiscernQrcodeCallBack;
import com.zalteno.ccoocity.ui.im.object.ShareEntity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.wzxing.result.ResultHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageIdentifyPop extends PopupWindow implements View.OnClickListener {
    Activity mActivity;
    private View maskView;
    private WindowManager windowManager;
    private int platForm;// 1 微信 2 朋友圈
    private IWXAPI iwxapi;
    TextView qrcode_tv;
    private Disposable mDisposable;// addSimpleTask
    private WXListener wxListener;
    private DiscernQrcode mDiscernQrcode;
    private String imgUrl;
    /**
     * Set only by the detector's success callback, so it stays null until a QR code has been
     * found.
     */
    private ResultHandler mResultHandler;
    /**
     * These three share entries are shown only when imgUrl is an http(s) address; see
     * showQrcodeSel.
     */
    private View shareImg, shareWXImg, sharePyqImg;

    /**
     * imgUrl must be stored before initUI, because showQrcodeSel and the detector both read it
     * there.
     */
    public ImageIdentifyPop(Activity context, String imgUrl) {
        super(context);
        mActivity = context;
        this.imgUrl = imgUrl;
        initUI(context);
    }

    /**
     * setListener must run before showQrcodeSel, since it looks up the share views that
     * showQrcodeSel toggles. The detector is only built here; showAtLocation starts it.
     */
    private void initUI(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_pic_deed, null);
        setListener(mContext, view);
        setContentView(view);
        windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        int width = mContext.getResources().getDisplayMetrics().widthPixels;

        this.setWidth(width);
        // A transparent background drawable, so the layout's own background is what shows.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.VideoPhotoPublish);

        iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        wxListener = new WXListener();
        // Registers wxListener so that WeChat share results reach handlerBack.
        PublicUtils.setweixinshare(wxListener, 2);
        showQrcodeSel();
        // On success the handler is kept and the recognize option is revealed. On error nothing
        // changes, so the option stays hidden.
        mDiscernQrcode = new DiscernQrcode(mActivity, imgUrl, new DiscernQrcodeCallBack() {
            @Override
            public void success(ResultHandler resultHandler) {
                mResultHandler = resultHandler;
                qrcode_tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void error(String error) {
            }
        });
    }

    public void showQrcodeSel() {
        try {
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.toLowerCase().startsWith("http")) {
                shareImg.setVisibility(View.VISIBLE);
                shareWXImg.setVisibility(View.VISIBLE);
                sharePyqImg.setVisibility(View.VISIBLE);
            } else {
                shareImg.setVisibility(View.GONE);
                shareWXImg.setVisibility(View.GONE);
                sharePyqImg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener(Context context, View view) {

        shareImg = view.findViewById(R.id.share_friend);
        shareWXImg = view.findViewById(R.id.share_wx);
        sharePyqImg = view.findViewById(R.id.share_wx_pyq);

        // Everything starts visible, and showQrcodeSel then corrects this for the current URL.
        shareImg.setVisibility(View.VISIBLE);
        shareWXImg.setVisibility(View.VISIBLE);
        sharePyqImg.setVisibility(View.VISIBLE);

        qrcode_tv = view.findViewById(R.id.video_tv);
        TextView photo_tv = view.findViewById(R.id.photo_tv);
        TextView cancel_tv = view.findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        TextView share_tv = view.findViewById(R.id.share_tv);
        int color = context.getResources().getColor(R.color.color_333);
        qrcode_tv.setTextColor(color);
        qrcode_tv.setText("识别图中二维码");
        photo_tv.setTextColor(color);
        photo_tv.setText("保存图片");
        cancel_tv.setTextColor(color);
        share_tv.setTextColor(color);

        // Hidden until detection succeeds.
        qrcode_tv.setVisibility(View.GONE);
        qrcode_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);
        photo_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);

        shareWXImg.setOnClickListener(this);
        sharePyqImg.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dismissing before dispatch removes the mask and stops detection before the chosen action
        // runs.
        dismiss();
        switch (v.getId()) {
            case R.id.video_tv:
                identifyQrcode();
                break;
            case R.id.share_tv:
                share();
                break;
            case R.id.share_wx:
                sharewx();
                break;
            case R.id.share_wx_pyq:
                sharepyq();
                break;
            case R.id.photo_tv:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if detection has not succeeded or has not finished yet.
     */
    public void identifyQrcode() {
        if (mResultHandler != null) {
            mResultHandler.execute();
        }
    }

    public void save() {
        // Only onAgreed goes on to save. A denial or a never-ask answer shows a hint, and an error
        // is ignored.
        PermissionPopCheckUtil.getInstance().withActivity(mActivity)
                .withPermissionType(1)
                .withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        doSave();
                    }

                    @Override
                    public void onDeAgreed(List<String> reqPermission) {
                        ToastUtils.show("请先开启存储权限~");
                    }

                    @Override
                    public void onNeverAsk(List<String> reqPermission) {
                        ToastUtils.show("请先开启存储权限~");
                    }

                    @Override
                    public void onError() {
                    }
                }).questPermission();
    }

    /**
     * Takes one of three paths. An empty URL only shows a toast. An inline base64 image is decoded
     * on an IO thread and inserted into MediaStore. An http URL is downloaded into the photo
     * folder.
     */
    private void doSave() {
        if (!TextUtils.isEmpty(imgUrl)) {
            CustomToast.showToast(mActivity, "保存中~");
        } else {
            CustomToast.showToast(mActivity, "图集列表下载中~");
            return;
        }

        // For a non-http value, only data URIs with a PNG or JPEG prefix are handled. Any other
        // value returns without a message.
        if (TextUtils.isEmpty(imgUrl) || !imgUrl.toLowerCase().startsWith("http")) {
            if (imgUrl.contains("data:image/png;base64,") || imgUrl.contains("data:image/jpeg;base64,")) {
                Disposable disposable = Observable.just(imgUrl).map(s -> {
                    Bitmap base64FromMap = null;
                    try {
                        base64FromMap = Base64Util.getBitmapBase64FromXq(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning null from an RxJava 2 map makes it signal a NullPointerException,
                    // so a failed decode reaches the error consumer and its failure toast.
                    if (base64FromMap == null)
                        return null;
                    return base64FromMap;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
                    if (bitmap != null) {
                        try {
                            // insertImage writes the bitmap into the shared image store. Any
                            // exception from the insert or the scan notice is turned into the
                            // failure toast.
                            String path = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap,
                                    "images", "ccoo");
                            sendNotice(new File(path));
                            CustomToast.showToast(mActivity, "图片保存成功~");
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToast(mActivity, "图片保存失败~");
                        }
                    }
                }, throwable -> {
                    CustomToast.showToast(mActivity, "图片保存失败~");
                });

                // Handing the subscription to the activity lets the activity's lifecycle dispose
                // it. For other activity types it is not tracked.
                if (mActivity != null && mActivity instanceof BaseFragmentActivity)
                    ((BaseFragmentActivity) mActivity).addDisposable(disposable);
            }
            return;
        }
        if (!HttpParamsTool.isNetworkConnected(mActivity)) {
            CustomToast.showToastError1(mActivity);
            return;
        }

        LogUtils.showErrorLog("------ startdown POP------" + imgUrl);
        String mFileType = imgUrl.substring(imgUrl.lastIndexOf("."));
        String path = "";
        if (TextUtils.isEmpty(mFileType)) {
            path = StroageUtil.getMD5(imgUrl) + ".jpg";
        } else if (mFileType.endsWith(".png") || mFileType.endsWith(".jpg") || mFileType.endsWith(".jpeg")) {
            path = StroageUtil.getMD5(imgUrl) + mFileType;
        } else {
            path = StroageUtil.getMD5(imgUrl) + ".jpg";
        }

        // The file name is the MD5 of the URL, so saving the same URL again finds the existing
        // file and stops early.
        String sdPath = StroageUtil.getSavePhotoPath();
        File downFile = new File(sdPath + path);
        if (downFile.exists()) {
            CustomToast.showToast(mActivity, "图片已经保存~");
            return;
        }
        final String finalPath = path;
        // The callbacks run after this method returns. Success shows a toast and asks the media
        // scanner to index the new file.
        HttpParamsTool.downloadFile(imgUrl, sdPath + path, new CcooDownCallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                CustomToast.showToast(mActivity, "图片保存失败~");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                CustomToast.showToast(mActivity, "图片保存成功~");
                String picPath = sdPath + finalPath;
                sendNotice(new File(picPath));
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onProgress(long progress, long total) {
                super.onProgress(progress, total);
            }

        });
    }

    /**
     * Serializes a ShareEntity of type 1 that carries the image URL. A logged-in user goes
     * straight to ShareFriendActivity with it. Otherwise the login screen receives the target
     * class name and the same "SHARE_CONTENT" extra.
     */
    public void share() {
        try {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareType(1);
            shareEntity.setShareImage(imgUrl);

            String content = GsonUtils.toJsonStr(shareEntity);

            if (PublicUtils.isLogin()) {
                Intent i = new Intent(mActivity, ShareFriendActivity.class);
                i.putExtra("SHARE_CONTENT", content);
                mActivity.startActivity(i);
            } else {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("SHARE_CONTENT", content);
                UsernameLoginActivity.jump(mActivity, ShareFriendActivity.class.getName(), extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * platForm is set before sharing, so the ShareEvent posted later reports this target.
     */
    public void sharewx() {
        platForm = 1;
        shareToWeixin(false);
    }

    public void sharepyq() {
        platForm = 2;
        shareToWeixin(true);
    }

    /**
     * Receives WeChat share result codes and forwards each one as message 110 to handlerBack,
     * which moves the handling onto the handler's thread.
     */
    public class WXListener implements ISetShare {

        public WXListener() {

        }

        @Override
        public void setShare(int code) {
            Message message = new Message();
            message.obj = code;
            message.what = 110;
            handlerBack.sendMessage(message);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the popup. Code 0 means failure, 1 success and 2 cancel. Any other code is
     * ignored. Each event carries the platForm set last.
     */
    private Handler handlerBack = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                int mid = msg.what;
                // Unboxes the Integer result code. An obj of another type throws, and the catch
                // below absorbs it.
                int back = (int) msg.obj;
                if (110 == mid) {
                    switch (back) {
                        case 0:
                            CustomToast.showToast(mActivity, "分享失败~");
                            EventBus.getDefault().post(new ShareEvent(platForm, 0));
                            break;
                        case 1:
                            CustomToast.showToast(mActivity, "分享成功~");
                            EventBus.getDefault().post(new ShareEvent(platForm, 1));
                            break;
                        case 2:
                            CustomToast.showToast(mActivity, "分享取消~");
                            EventBus.getDefault().post(new ShareEvent(platForm, 2));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Disposing mDisposable here cancels a share still in progress. clear assumes the detector
     * exists, which initUI guarantees.
     */
    @Override
    public void dismiss() {
        removeMask();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDiscernQrcode.clear();
        super.dismiss();
    }

    /**
     * The mask is added first, using the parent's window token, so it sits below the popup window
     * added next. Detection starts only once the popup is on screen.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        addMask(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
        mDiscernQrcode.startDiscernQrcode();
    }

    /**
     * Changes the alpha of the whole activity window, from 0 for transparent to 1 for opaque.
     */
    private void setBgAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Runs the share off the main thread. The disposable is kept so that a later dismiss can
     * cancel it.
     */
    private void shareToWeixin(boolean pengyouquan) {
        mDisposable = PublicUtils.addSimpleTask(() -> {
            sharePicWeixin(pengyouquan);
        });
    }

    /**
     * Downloads the image synchronously and falls back to the launcher icon if decoding fails. The
     * request is sent on the UI thread, with timeline or chat chosen by the flag.
     */
    private void sharePicWeixin(boolean pengyouquan) {
        try {
            Bitmap bitmap = null;
            try (InputStream in = new URL(imgUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);
            }
            WXImageObject imageObject = new WXImageObject(bitmap);
            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = imageObject;
            // The thumbnail is always 100x100 pixels, whatever the source's aspect ratio.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            message.thumbData = ShareNewActivity.bmpToByteArray(thumbBmp, true);
            mActivity.runOnUiThread(() -> {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = message;
                req.scene = pengyouquan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                iwxapi.sendReq(req);
            });
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a transaction id that is unique per millisecond. For example, "img" at 123456 ms gives
     * "img123456", and a null type gives just "123456".
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Lets the popup be reused for another image. The recognize option is hidden again until the
     * next detection, which showAtLocation starts, succeeds.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        if (mDiscernQrcode != null) {
            mDiscernQrcode.setImageUrl(imgUrl);
        }
        showQrcodeSel();
        if (qrcode_tv != null) {
            qrcode_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the media scanner to index the file so that gallery apps can see it. Failures are only
     * logged.
     */
    private void sendNotice(File file) {
        try {
            Uri uri = Uri.fromFile(file);
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            mActivity.sendBroadcast(intentBc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a full-screen black overlay at about half opacity (alpha 0x7F of 0xFF) as a panel
     * attached to the given token. The back key on the overlay removes only the overlay.
     */
    private void addMask(IBinder binder) {
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.format = PixelFormat.TRANSLUCENT;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.token = binder;
            maskView = new View(mActivity);
            maskView.setBackgroundColor(0x7F000000);
            maskView.setFitsSystemWindows(false);
            maskView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        removeMask();
                        return true;
                    }
                    return false;
                }
            });
            windowManager.addView(maskView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling maskView makes repeated calls, for example from both the back key and dismiss, do
     * nothing after the first.
     */
    private void removeMask() {
        try {
            if (maskView != null) {
                windowManager.removeViewImmediate(maskView);
                maskView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
