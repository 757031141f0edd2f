/*
 * Exposes Java methods to page JavaScript through the WebView JavascriptInterface mechanism and
 * passes every call except makePhoneCall, arguments unchanged, to an IJsCallNative delegate given
 * at construction. Most methods log their arguments first, then call the delegate method of the
 * same name only when the delegate is non-null, so a null delegate makes them silent no-ops.
 * makePhoneCall does its own work, launching the dialer through the application instance without
 * the delegate. The class keeps no state besides the delegate reference.
 */
package com.zalteno.ccoocity.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;

/**
 * 定义 js 需要调用的方法
 * JS调用 Native 通知
 */
public class JsApi {
    private final static String TAG = "---JsApi---";
    /**
     * Receiver of all forwarded calls; it may be null, and no shown code reassigns it after
     * construction.
     */
    private IJsCallNative jsCallNative;

    /**
     * Accepts null; instead of failing here, each bridge method checks the delegate before its
     * call.
     */
    public JsApi(IJsCallNative jsCallNative) {
        this.jsCallNative = jsCallNative;
    }

    //Js去读取分享时
    @JavascriptInterface
    public void onShare(String title, String content, String url, String picUrl) {
        // The four strings arrive from JavaScript and are passed on untouched; url and picUrl are
        // not checked here.
        if (jsCallNative != null) {
            jsCallNative.onShare(title, content, url, picUrl);
        }
    }

    //js告知Android屏幕刷新
    @JavascriptInterface
    public void refresh() {
        if (jsCallNative != null) {
            jsCallNative.refresh();
        }
    }

    //js调用提示
    @JavascriptInterface
    public void tips(String content) {
        // Logging happens before the null check, so the message still appears when no delegate is
        // attached.
        LogUtils.showLog(TAG, "tips:" + content);
        if (jsCallNative != null) {
            jsCallNative.tips(content);
        }
    }

    //js调用关闭webview
    @JavascriptInterface
    public void closeWindow() {
        LogUtils.showLog(TAG, "closeWindow()");
        if (jsCallNative != null) {
            jsCallNative.closeWindow();
        }
    }

    //js调用关闭页面
    @JavascriptInterface
    public void closePage() {
        LogUtils.showLog(TAG, "closePage()");
        if (jsCallNative != null) {
            jsCallNative.closePage();
        }
    }

    //js调用扫一扫
    @JavascriptInterface
    public void scan() {
        LogUtils.showLog(TAG, "scan()");
        if (jsCallNative != null) {
            jsCallNative.scan();
        }
    }

    /**
     * JavaScript reaches this method by its Java name exactly as written, capital letter included,
     * so renaming it breaks page calls.
     */
    @JavascriptInterface
    public void Dialog(String msg) {
        LogUtils.showLog(TAG, "Dialog()=" + msg);
        if (jsCallNative != null) {
            jsCallNative.Dialog(msg);
        }
    }

    @JavascriptInterface
    public void getLocation() {
        // Logs through PacyLogUtils rather than LogUtils, unlike the other methods; forwarding
        // still needs a non-null delegate.
        PacyLogUtils.i("getLocation()");
        if (jsCallNative != null) {
            jsCallNative.getLocation();
        }
    }

    /**
     * No logging here; url, ids and type go to the delegate in the order the page supplies them.
     */
    @JavascriptInterface
    public void jumpLink(String url, String ids, String type) {
        if (jsCallNative != null) {
            jsCallNative.jumpLink(url, ids, type);
        }
    }


    @JavascriptInterface
    public void getMetaTitle(String title, String description) {
        LogUtils.showLog(TAG, "getMetaTitle() title=" + title + " description=" + description);
        if (jsCallNative != null) {
            jsCallNative.getMetaTitle(title, description);
        }
    }

    @JavascriptInterface
    public void QRCodeRecongnize(String imagePath) {
        LogUtils.showLog(TAG, "QRCodeRecongnize() imagePath=" + imagePath);
        if (jsCallNative != null) {
            jsCallNative.QRCodeRecongnize(imagePath);
        }
    }

    /**
     * The log labels count as totalCount, type as selectType and action as serverPath; the
     * delegate gets them in count, type, action order.
     */
    @JavascriptInterface
    public void openAppMedia(int count, int type, String action) {
        LogUtils.showLog(TAG, "openAppMedia() totalCount=" + count + " selectType=" + type + " serverPath="
                + action);
        if (jsCallNative != null) {
            jsCallNative.openAppMedia(count, type, action);
        }
    }

    /**
     * Separate four-argument method with its own spelling; pages must call openAppMedaia to reach
     * it, and camera is forwarded as the last argument.
     */
    @JavascriptInterface
    public void openAppMedaia(int count, int type, String action, int camera) {
        LogUtils.showLog(TAG, "openAppMedia() totalCount=" + count + " selectType=" + type + " serverPath="
                + action + "camera=" + camera);
        if (jsCallNative != null) {
            jsCallNative.openAppMedaia(count, type, action, camera);
        }
    }

    /**
     * Parameter order is type then count, the reverse of openAppMedia, so a page moving between
     * the two must swap its first two arguments.
     */
    @JavascriptInterface
    public void chooseImage(int type, int count, String serverPath) {
        LogUtils.showLog(TAG, "chooseImage() type=" + type + " count=" + count + " serverPath=" + serverPath);
        if (jsCallNative != null) {
            jsCallNative.chooseImage(type, count, serverPath);
        }
    }

    @JavascriptInterface
    public void WXLogin() {
        LogUtils.showLog(TAG, "WXLogin()");
        if (jsCallNative != null) {
            jsCallNative.WXLogin();
        }
    }

    /**
     * Ids and price arrive as strings rather than numbers, so any parsing or format checks are
     * left to the delegate.
     */
    @JavascriptInterface
    public void payMsg(String infoId, String payType, String price, String attachInfo, String typeID) {
        if (jsCallNative != null) {
            jsCallNative.payMsg(infoId, payType, price, attachInfo, typeID);
        }
    }

    /**
     * paramsJson stays a raw string here; decoding it is the delegate's job.
     */
    @JavascriptInterface
    public void payMsgNew(int type, String paramsJson) {
        if (jsCallNative != null) {
            jsCallNative.payMsgNew(type, paramsJson);
        }
    }

    @JavascriptInterface
    public void getBodyHtmlFromAndroid(String value) {
        // Only the method name is logged; the value, which may be a whole page body, is not
        // written to the log.
        LogUtils.showLog(TAG, "getBodyHtmlFromAndroid() html=");
        if (jsCallNative != null) {
            jsCallNative.getBodyHtmlFromAndroid(value);
        }
    }

    @JavascriptInterface
    public void toBindTel() {
        LogUtils.showLog(TAG, "toBindTel()");
        if (jsCallNative != null) {
            jsCallNative.toBindTel();
        }
    }

    @JavascriptInterface
    public void recordAudio(int time, String action) {
        LogUtils.showLog(TAG, "recordAudio()");
        if (jsCallNative != null) {
            jsCallNative.recordAudio(time, action);
        }
    }


    @JavascriptInterface
    public void uploadHeadImg(String action) {
        LogUtils.showLog(TAG, "uploadHeadImg()");
        if (jsCallNative != null) {
            jsCallNative.uploadHeadImg(action);
        }
    }

    /**
     * 拍照
     */
    @JavascriptInterface
    public void takePhoto(int type, String action) {
        LogUtils.showLog(TAG, "takePhoto(" + type + ", " + action + ")");
        if (jsCallNative != null) {
            jsCallNative.takePhoto(type, action);
        }
    }

    /**
     * 打开聊天
     */
    @JavascriptInterface
    public void openAppChat(int vipStatus, String json) {
        LogUtils.showLog(TAG, "openAppChat(" + vipStatus + ", " + json + ")");
        if (jsCallNative != null) {
            jsCallNative.openAppChat(vipStatus, json);
        }
    }

    @JavascriptInterface
    public void sendGiftSucc(int toUserId, int type, String giftUrl, String receiverDesc, String senderDesc) {
        LogUtils.showLog(TAG, "sendGiftSucc(" + toUserId + ", " + type + ", " + giftUrl + ", " + receiverDesc
                + ", " + senderDesc + ")");
        if (jsCallNative != null) {
            jsCallNative.sendGiftSucc(toUserId, type, giftUrl, receiverDesc, senderDesc);
        }
    }

    /**
     * 原生收藏
     */
    @JavascriptInterface
    public void nativeCollect(int type, String json) {
        // Type and json are joined with no separator, so type 2 with json {"a":1} logs as
        // nativeCollect(2{"a":1}).
        LogUtils.showLog(TAG, "nativeCollect(" + type + json + ")");
        if (jsCallNative != null) {
            jsCallNative.nativeCollect(type, json);
        }
    }

    @JavascriptInterface
    public void scanHistory(int fromType, String json) {
        if (jsCallNative != null) {
            jsCallNative.scanHistory(fromType, json);
        }
    }

    @JavascriptInterface
    public void meetingMeansSucc() {
        if (jsCallNative != null) {
            jsCallNative.meetingMeansSucc();
        }
    }

    @JavascriptInterface
    public void saveImage(String path) {
        LogUtils.showLog(TAG, "saveImage(" + path + ")");
        if (jsCallNative != null) {
            jsCallNative.saveImage(path);
        }
    }

    // 视频录制
    @JavascriptInterface
    public void openRecordVideoPlug(int timeLength, String uploadUrl) {
        LogUtils.showLog(TAG, "openRecordVideoPlug(" + timeLength + ", " + uploadUrl + ")");
        if (jsCallNative != null) {
            jsCallNative.openRecordVideoPlug(timeLength, uploadUrl);
        }
    }

    //城市签关注 userid 视频用户id
    @JavascriptInterface
    public void citySignGuanzhuCallBack(int status, int userid) {
        LogUtils.showLog(TAG, "citySignGuanzhuCallBack(" + status + ", " + userid + ")");
        if (jsCallNative != null) {
            jsCallNative.citySignGuanzhuCallBack(status, userid);
        }
    }

    /**
     * h5通知android退出
     */
    @JavascriptInterface
    public void loginOut() {
        LogUtils.showLog(TAG, "loginOut()");
        if (jsCallNative != null) {
            jsCallNative.loginOut();
        }
    }

    /**
     * 分享图片到微信
     */
    @JavascriptInterface
    public void sharePicToWeixin(int isTimeLine, String shareUrl) {
        // isTimeLine is an int flag rather than a boolean and is forwarded as received.
        LogUtils.showLog(TAG, "sharePicToWeixin(" + isTimeLine + ", " + shareUrl + ")");
        if (jsCallNative != null) {
            jsCallNative.sharePicToWeixin(isTimeLine, shareUrl);
        }
    }

    /**
     * 打开分享面板
     */
    @JavascriptInterface
    public void openSharePannel(int type, String value) {
        LogUtils.showLog(TAG, "openSharePannel(" + type + ", " + value + ")");
        if (jsCallNative != null) {
            jsCallNative.openSharePannel(type, value);
        }
    }

    //播放视频
    @JavascriptInterface
    public void playVideoPlug(String json) {
        LogUtils.showLog(TAG, "playVideoPlug(" + json + ")");
        if (jsCallNative != null) {
            jsCallNative.playVideoPlug(json);
        }
    }

    //检测更新
    @JavascriptInterface
    public void checkAppUpdate() {
        LogUtils.showLog(TAG, "checkAppUpdate()");
        if (jsCallNative != null) {
            jsCallNative.checkAppUpdate();
        }
    }

    //打开地图导航
    @JavascriptInterface
    public void openMapNav(String jsonStr) {
        LogUtils.showLog(TAG, "openMapNav(" + jsonStr + ")");
        if (jsCallNative != null) {
            jsCallNative.openMapNav(jsonStr);
        }
    }

    /**
     * Handled entirely here and never sent to the delegate, so it works even when jsCallNative is
     * null.
     */
    @JavascriptInterface
    public void makePhoneCall(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; tel
        // is appended as given, so 123 becomes the URI tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // Needed because the activity is started from the application object, which has no task of
        // its own, rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CcooApp.getInstance().startActivity(intent);
    }

    /**
     * 打开小程序
     */
    @JavascriptInterface
    public void openMini(String id,String path) {
        // Both id and path are forwarded as given, with no logging.
        if (jsCallNative != null) {
            jsCallNative.openMini(id,path);
        }
    }
}
