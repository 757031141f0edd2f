/*
 * Sends this device's push token to the server, together with city, user and app details, under
 * the PHSocket_SetAppIOSToken method. Nothing is sent while CcooApp.PUSH_DEVICE_TOKEN is empty.
 */
package com.zalteno.ccoocity.ui.commutil.push;

import android.content.Context;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.json.JSONObject;

public class PushRequestTool {
    /**
     * 提交推送令牌
     */
    public static void pushRequest(Context context) {
        String str = request();
        if (!TextUtils.isEmpty(str)) {
            HttpParamsTool.post(context, str);
        }
    }

    /**
     * Returns null when there is no token, which makes pushRequest skip the post.
     */
    private static String request() {
        String devToken = CcooApp.PUSH_DEVICE_TOKEN;
        if (TextUtils.isEmpty(devToken)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("token", devToken);
            json.put("userName", PublicUtils.getUserName());
            // A user id that is not a number throws here; the catch leaves out the fields that
            // follow, but the request is still built and returned.
            json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            json.put("version", "7.3.0");
            json.put("type", 0);
            json.put("androidOrIOS", 2);
            json.put("PhoneBrand", "");// 手机的品牌厂商
            boolean isDzOrSpecialDz = PublicUtils.isDzOrSpecialDz();
            json.put("customized", isDzOrSpecialDz ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAppIOSToken", json);
    }
}
