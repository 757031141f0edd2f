/*
 * Decodes a QR code from an image URL. The image is cached as a file named by the URL's MD5 under
 * the app image cache path. If that file exists, DiscernTools decodes it, ResultHandlerFactory
 * builds a handler, isQrcode is set, and ImageIdentifyPop is shown at the bottom of the window.
 * The url field is shared with the popup, which shows the most recent URL.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.zxing.Result;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.util.DiscernTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.wzxing.result.ResultHandler;
import com.zalteno.ccoocity.ui.wzxing.result.ResultHandlerFactory;

import java.io.File;

/**
 * @des  解析二维码
 */
public class QrcodeTools {
    private Activity context;
    private DiscernTools discernTools;
    private ResultHandler resultHandler = null;
    boolean isQrcode = false;
    private ImageIdentifyPop imageIdentifyPop;

    private String url;

    public QrcodeTools(Activity context) {
        this.context = context;
        this.discernTools = new DiscernTools();
    }


    /**
     * 解析网络中的二维码图片
     */
    public void saveQrcodeImage(String url) {
        // The URL is stored before the checks, so it is kept even when the method returns early.
        this.url = url;
        // 判断URL是否为空
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 判断SD卡是否存在
        if (!StroageUtil.isSDExist()) {
            return;
        }
        String filePath = StroageUtil.getCcooAppImageCachePath();

        // The download target uses the same MD5-based name, so a later call for the same URL finds
        // the cached file.
        File file = new File(filePath + StroageUtil.getMD5(url) + ".jpg");
        if (file.exists()) {
            parseQRcodeFromFile(file);
        } else {
            HttpParamsTool.downloadFile(url, filePath + StroageUtil.getMD5(url) + ".jpg", new CcooDownCallBack() {



            });
        }
    }

    private void parseQRcodeFromFile(File file) {
        String path = file.getAbsolutePath();
        // 判断路径
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // 解析二维码图片

        Result result = discernTools.parseQRcodeBitmap(path);
        // isQrcode is reset on each parse and becomes true only when decoding gives a result and
        // the factory returns a handler.
        isQrcode = false;
        if (result != null) {
            resultHandler = ResultHandlerFactory.makeResultHandler(context, result);
            if (null != resultHandler)
                isQrcode = true;
        }
        // The popup is shown whether or not decoding succeeded.
        showIdentifyQrcodePop();
    }


    /**
     * 记录二维码的内容并执行对应的处理。
     */
    private void handleDecodeInternally(ResultHandler resultHandler) {
        // Logs the decoded display text at error level, then runs the handler's action.
        final CharSequence displayContents = resultHandler.getDisplayContents();
        LogUtils.showErrorLog(getClass(), "handleDecodeInternally: " + displayContents.toString());
        resultHandler.execute();
    }


    private void showIdentifyQrcodePop() {
        // The popup is created once with the first URL, and later calls refresh its URL through
        // setImgUrl.
        if (imageIdentifyPop == null)
            imageIdentifyPop =
                    new ImageIdentifyPop(context, url);
        if (!imageIdentifyPop.isShowing()) {
            imageIdentifyPop.setImgUrl(url);
            // Showing is posted with runOnUiThread so it runs on the main thread whichever thread
            // calls this method.
            context.runOnUiThread(() -> imageIdentifyPop.showAtLocation(context.getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0));
        }
    }

}
