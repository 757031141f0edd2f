/*
 * Holds two separate helpers: one launches a mini program through the WeChat open SDK, and the
 * other parses a JSON string into SIYUInfo with Gson.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalteno.ccoocity.ui.info.SIYUInfo;

public class MiniJumpUtil {

    public static void jumpToMini(Activity activity, String appId, String pagePath) {
        // A new IWXAPI is built on every call, keyed by the app id string given here.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // 开发者的小程序原始id
        req.userName = appId;
        // 拉起的小程序的路径
        req.path = pagePath;
        // 拉起小程序的版本//正式版:0，测试版:1，体验版:2
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * Returns null when parsing throws, after only printing the stack trace, so callers must check
     * for null.
     */
    public static SIYUInfo gsonJsonStr(String siyu) {
        SIYUInfo siyugson = null;
        try {
            // 解析json字符串格式
            Gson gson = new Gson();
            siyugson = gson.fromJson(siyu, new TypeToken<SIYUInfo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return siyugson;
    }
}
