package com.zalteno.ccoocity.ui.commutil.util.qrcode;

import com.zalteno.ccoocity.ui.wzxing.result.ResultHandler;

/**
 * The result of looking for a QR code in a picture.
 */
public interface DiscernQrcodeCallBack {

    void success(ResultHandler resultHandler);

    void error(String error);
}
