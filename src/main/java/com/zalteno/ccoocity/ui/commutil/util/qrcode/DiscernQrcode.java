/*
 * Turns the image address into a local file. An address that is not http is used as a path
 * directly. An http address is cached as "<image cache>/<md5>.jpg" and downloaded only when that
 * file is missing. The file is decoded on a new thread, and the ResultHandler or error text is
 * handed to the callback on the UI thread. The cleared flag is reset by each start and set by
 * clear(); it is checked when the answer runs, so late results are dropped.
 */
package com.zalteno.ccoocity.ui.commutil.util.qrcode;

import android.app.Activity;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.util.DiscernTools;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.wzxing.result.ResultHandler;
import com.zalteno.ccoocity.ui.wzxing.result.ResultHandlerFactory;

import java.io.File;

/**
 * Looks for a QR code in a picture (an address, fetched into the image cache, or a local path)
 * and answers on the UI thread.
 */
public class DiscernQrcode {

    private final Activity activity;
    private final DiscernQrcodeCallBack callBack;
    private String imageUrl;
    private boolean cleared;

    public DiscernQrcode(Activity activity, String imageUrl, DiscernQrcodeCallBack callBack) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.callBack = callBack;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** No answer is given after this. */
    public void clear() {
        cleared = true;
    }

    public void startDiscernQrcode() {
        cleared = false;
        if (TextUtils.isEmpty(imageUrl)) {
            answer(null, "图片地址为空");
            return;
        }
        if (!imageUrl.toLowerCase().startsWith("http")) {
            parse(imageUrl);
            return;
        }
        // The same address always maps to the same file, so a second scan of one picture skips the
        // download.
        final String path = StroageUtil.getCcooAppImageCachePath() + StroageUtil.getMD5(imageUrl) + ".jpg";
        if (new File(path).exists()) {
            parse(path);
            return;
        }
        HttpParamsTool.downloadFile(imageUrl, path, new CcooDownCallBack() {
            @Override
            public void onComplete() {
                // Without a network onError came first and nothing was fetched.
                if (new File(path).exists()) {
                    // If the file is absent here, onComplete gives no answer of its own.
                    parse(path);
                }
            }

            @Override
            public void onError(Throwable msg) {
                answer(null, msg == null ? "下载失败" : msg.getMessage());
            }
        });
    }

    private void parse(String path) {
        new Thread(() -> {
            // The decode runs off the UI thread, with one new thread per parse.
            Result result = new DiscernTools().parseQRcodeBitmap(path);
            ResultHandler handler = result == null ? null : ResultHandlerFactory.makeResultHandler(activity, result);
            answer(handler, handler == null ? "未识别到二维码" : null);
        }).start();
    }

    private void answer(ResultHandler handler, String error) {
        activity.runOnUiThread(() -> {
            // This is checked on the UI thread at delivery time, so a clear() made while decoding
            // is still running also suppresses the answer.
            if (cleared || callBack == null) {
                return;
            }
            if (handler != null) {
                callBack.success(handler);
            } else {
                callBack.error(error);
            }
        });
    }
}
